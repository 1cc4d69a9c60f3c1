/*
 * Gaussian blur whose kernel weights are computed on the CPU once the program compiles and then
 * uploaded with the blur radius and a one-pixel step. postCompile finds the uniform locations,
 * onCompiled builds the weights and queues the upload, and a size change only requeues the step.
 */
package blur;

import android.opengl.GLES20;

import com.alrilin.gl.filters.base.SizedFilter;

import app.util3.ShaderAssets;

/**
 * 模糊
 */
public final class SlowGaussianBlurFilter extends SizedFilter {

    public SlowGaussianBlurFilter () {
        super (ShaderAssets.load ("akaf/pretio/blur/gaussian_slow_blur_fs.glsl"));
        this.stepX = 1.0F;
        this.stepY = 1.0F;
        this.radius = 1;
        this.sigma = 2.0F;
        // Only the first radius + 1 entries are filled; the rest stay 0, yet all 17 are uploaded.
        this.weights = new float[17];

    }

    public final float stepX;
    public final float stepY;

    // Gaussian Var
    public final int radius;
    public final float sigma;
    public final float[] weights;

    public int oneStepLocation = -1;
    public int blurRadiusLocation = -1;
    public int weightsLocation = -1;

    public final void applyUniforms () {
        applyOneStep ();
        GLES20.glUniform1i (blurRadiusLocation, radius);
        GLES20.glUniform1fv (weightsLocation, 17, weights, 0);
    }

    public final void applyOneStep () {
        GLES20.glUniform2f (oneStepLocation, stepX / width , stepY / height);
    }

    @Override
    public final void onCompiled () {
        super.onCompiled ();
        float sum = 0;
        double s = 1.0 / Math.sqrt (2 * Math.pow (sigma, 2) * Math.PI);
        for (int i = 0; i <= radius; ++i) {
            // With sigma 2 and radius 1 this gives about 0.1995 and 0.1761, and with the side
            // weight doubled the sum is about 0.5517.
            weights[i] = (float) (s * Math.exp (-Math.pow (i, 2) / (2 * Math.pow (sigma, 2))));
            if (i == 0) {
                sum += weights[i];
            } else {
                sum += 2 * weights[i];
            }
        }
        for (int i = 0; i <= radius; ++i) {
            // Normalizing gives about 0.3616 and 0.3192, so the center plus both mirrored sides
            // sums to 1.
            weights[i] = weights[i] / sum;
        }
        runOnDraw (this::applyUniforms);
    }

    @Override
    public final void postCompile () {
        super.postCompile ();

        oneStepLocation = getUniformLocation ("oneStep");
        blurRadiusLocation = getUniformLocation ("blurRadius");
        weightsLocation = getUniformLocation ("weights");
    }

    @Override
    public final void onSizeChange (final int newWidth, final int newHeight) {
        super.onSizeChange (newWidth, newHeight);
        runOnDraw (this::applyOneStep);
    }
}
