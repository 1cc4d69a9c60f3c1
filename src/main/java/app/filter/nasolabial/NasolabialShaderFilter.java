/*
 * Fragment-shader filter whose "strength" value and fineTexture and maskTexture uniforms
 * NasolabialFilter drives.
 */
package app.filter.nasolabial;

import com.alrilin.gl.filters.base.SizedFilter;

import app.util3.ShaderAssets;

public final class NasolabialShaderFilter extends SizedFilter {

    public int maskTextureLocation = -1;
    public int fineTextureLocation = -1;

    public NasolabialShaderFilter() {
        super(ShaderAssets.loadShaderSource("akaf/pretio/nasolabial/nasolabial_fs.glsl"));
    }

    @Override
    public final String registerValueId() {
        return "strength";
    }

    @Override
    public final void postCompile() {
        // The uniform lookups need the program the parent linked, so they follow
        // super.postCompile().
        super.postCompile();
        fineTextureLocation = getUniformLocation("fineTexture");
        maskTextureLocation = getUniformLocation("maskTexture");
    }
}
