/*
 * A second-texture filter whose fragment shader comes from an asset path and whose adjustable
 * value is registered under the id "intensity".
 */
package app.skin.filter;

import app.util3.ShaderAssets;
import com.alrilin.gl.filters.base.SecondTextureFilter;

public final class SkinBlendFilter extends SecondTextureFilter {

    public SkinBlendFilter() {
        super(ShaderAssets.loadShaderSource("akaf/pretio/blend/skin_tex_blen_fs.glsl"));
    }

    @Override
    public String registerValueId() {
        return "intensity";
    }

}
