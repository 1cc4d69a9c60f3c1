/*
 * Spot shader with two extra input textures. postCompile records their uniform locations, which
 * stay -1 until then and are used by TextureBindingTask in mode 0.
 */
package app.filter.beauty;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SizedFilter;

public final class SpotFilter extends SizedFilter {
    public int texture2Location = -1;
    public int texture3Location = -1;

    public SpotFilter() {
        super(ShaderAssets.readShader("akaf/pretio/spot/spot_fs.glsl"));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        texture2Location = getUniformLocation("inputImageTexture2");
        texture3Location = getUniformLocation("inputImageTexture3");
    }
}
