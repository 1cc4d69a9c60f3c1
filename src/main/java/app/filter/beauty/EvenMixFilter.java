/*
 * Two-input shader whose sources depend on mode: mode 1 loads the matte vertex shader and the
 * guide fragment shader, while any other mode passes a null vertex shader with the even-mix
 * fragment shader.
 */
package app.filter.beauty;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SecondTextureFilter;

public final class EvenMixFilter extends SecondTextureFilter {
    public final int mode;

    public EvenMixFilter(int mode) {
        super(mode == 1 ? ShaderAssets.readShader("akaf/pretio/matte/matte_vs.glsl") : null,
                ShaderAssets.readShader(mode == 1 ? "akaf/pretio/highlight/guide_a_fs.glsl" : "akaf/pretio/blend/even_mix_fs.glsl"));
        this.mode = mode;
    }

    @Override
    public String registerValueId() {
        // Mode 0 reports "intensity"; mode 1 and every other value fall through to "eps".
        switch (mode) {
            case 0:
                return "intensity";
            case 1:
            default:
                return "eps";
        }
    }
}
