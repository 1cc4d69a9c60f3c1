/*
 * A single-pass filter running the wrinkle fragment shader. postCompile looks up two extra sampler
 * uniforms, inputImageTexture2 and inputImageTexture3, which TextureRunnable kind 0 fills with
 * textures.
 */
package app.beauty;

import com.alrilin.gl.filters.base.SizedFilter;

import app.util3.ShaderAssets;

public final class WrinkleFilter extends SizedFilter {
    public int texture2Loc = -1;
    public int texture3Loc = -1;

    public WrinkleFilter() {
        super(ShaderAssets.readShader("akaf/pretio/wrinkle/wrinkle_fs.glsl"));
    }

    @Override
    public final void postCompile() {
        super.postCompile();
        this.texture2Loc = getUniformLocation("inputImageTexture2");
        this.texture3Loc = getUniformLocation("inputImageTexture3");
    }
}
