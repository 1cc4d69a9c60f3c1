/*
 * Fragment-shader filter built from eye_bag_b_fs.glsl that takes two eye centres, two radii and
 * the image size as uniforms. postCompile looks up their locations; ValmeRenEffect sets the eye
 * values, and onSizeChange sets the image size.
 */
package valmeren;

import app.util3.ShaderAssets;
import com.alrilin.gl.filters.base.SizedFilter;

public final class ValmeRenShader extends SizedFilter {
    /**
     * Each location stays -1 until postCompile looks up its uniform, so values set before
     * compiling go to location -1.
     */
    public int rightEyeLocation = -1;
    public int rightRadiusLocation = -1;
    public int imageSizeLocation = -1;
    public int leftRadiusLocation = -1;
    public int leftEyeLocation = -1;

    public ValmeRenShader() {
        super(ShaderAssets.readShaderAsset("akaf/pretio/valmeren/eye_bag_b_fs.glsl"));
    }

    @Override
    public final void onSizeChange(int i, int i2) {
        super.onSizeChange(i, i2);
        // Frame size in pixels, the same space as the eye centres and radii set by ValmeRenEffect.
        setFloats(this.imageSizeLocation, new float[]{(float) i, (float) i2});
    }

    @Override
    public final void postCompile() {
        super.postCompile();
        this.imageSizeLocation = getUniformLocation("uImageSize");
        this.leftEyeLocation = getUniformLocation("lefteye");
        this.leftRadiusLocation = getUniformLocation("leftradius");
        this.rightEyeLocation = getUniformLocation("righteye");
        this.rightRadiusLocation = getUniformLocation("rightradius");
    }

    @Override
    public final void preCompile() {
        super.preCompile();
    }
}
