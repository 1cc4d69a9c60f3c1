/*
 * Two-texture filter built from the luminous fragment shader alone. preCompile runs the base step
 * first, then sets the base's textureUniformName to u_Texture1.
 */
package filters.highlight;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SecondTextureFilter;

public final class LuminousFilter extends SecondTextureFilter {
    public LuminousFilter() {
        super(ShaderAssets.loadAsset("akaf/pretio/highlight/luminous_fs.glsl"));
    }

    @Override
    public void postCompile() {
        super.postCompile();
    }

    @Override
    public void preCompile() {
        super.preCompile();
        textureUniformName = "u_Texture1";
    }
}
