/*
 * Single-pass blend shader that samples three textures besides its main input. After compiling, it
 * records the uniform locations that ProgressUpdateTask in mode 0 uses to attach those textures.
 */
package app.filter.beauty;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SizedFilter;

public final class EvenBlendFilter extends SizedFilter {
    public int texture2Location = -1;
    public int texture3Location = -1;
    public int texture4Location = -1;

    public EvenBlendFilter() {
        super(ShaderAssets.readShader("akaf/pretio/blend/even_blend_fs.glsl"));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        texture2Location = getUniformLocation("inputImageTexture2");
        texture3Location = getUniformLocation("inputImageTexture3");
        texture4Location = getUniformLocation("inputImageTexture4");
    }
}
