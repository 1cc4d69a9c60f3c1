/*
 * Second-texture filter built from the compare-mix fragment shader asset, with its adjustable
 * value registered under the id "splitX".
 */
package app.filter4;

import app.util3.ShaderAssets;
import com.alrilin.gl.filters.base.SecondTextureFilter;

public final class CompareMixFilter extends SecondTextureFilter {
    public CompareMixFilter() {
        super(ShaderAssets.loadShader("akaf/trix/comparemix/compare_mix_fs.glsl"));
    }

    @Override
    public String registerValueId() {
        return "splitX";
    }
}
