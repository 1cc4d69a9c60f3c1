/*
 * Sets up a single-input blur pass that uploads a sigma value and the output size in pixels. The
 * size is read from the viewport on every draw.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class SigmaBlurFilter extends BaseFilter {
    public int sizeLocation, sigmaLocation;
    public float sigma;

    public SigmaBlurFilter(Context context, EffectContext effectContext, float sigma) {
        this.sigma = sigma;
        loadShaders(context, R.raw.zegma_fsh);
        // This uses the same uniforms as the two-input ComposeBlurFilter, but passes true to
        // setupFramebuffer where that class passes false.
        setupFramebuffer(effectContext, true);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);

        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        sigmaLocation = GLES20.glGetUniformLocation(programId, "u_Sigma");
    }

    @Override
    public final void applyUniforms() {

        GLES20.glUniform1f(sigmaLocation, sigma);
        // A 720x1280 viewport uploads (720.0, 1280.0) as the size.
        GLES20.glUniform2f(sizeLocation, viewport.width(), viewport.height());
    }
}
