/*
 * Wraps the blur mask merge fragment shader, loaded from assets, in a SizedFilter with two extra
 * texture samplers and a color uniform. postCompile looks up the uniform locations and onCompiled
 * sets color to 0. TextureUploadTask later binds textures through texture2Location and
 * texture3Location.
 */
package app.shader;

import app.util3.ShaderAssets;

import com.prilaren.utils.EncryptShaderUtil;
import com.alrilin.gl.filters.base.SizedFilter;

public final class BlurMaskMergeFilter extends SizedFilter {
    public int colorLocation = -1;
    public int texture2Location = -1;
    public int texture3Location = -1;

    public BlurMaskMergeFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("akaf/or/mask_merge/blur_mask_merge_fs.glsl"));
        // Forces ShaderAssets to be initialized
        float[] gaussianValues = ShaderAssets.arrGaussianValue;
    }

    @Override
    public final String registerValueId() {
        return "strength";
    }

    @Override
    public final void onCompiled() {
        super.onCompiled();
        this.setFloat(this.colorLocation, 0.0f);
    }

    @Override
    public final void postCompile() {
        super.postCompile();
        // All three location fields stay at -1 until this runs.
        this.colorLocation = this.getUniformLocation("color");
        this.texture2Location = this.getUniformLocation("inputImageTexture2");
        this.texture3Location = this.getUniformLocation("inputImageTexture3");
    }
}
