/*
 * Sets up a two-input pass driven by a sigma value and the output size in pixels. The sigma is a
 * mutable field that is read again on every applyUniforms.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class ComposeBlurFilter extends BaseFilter {
    public int sizeLocation;
    public int sigmaLocation;
    public float sigma;

    public ComposeBlurFilter(Context context, EffectContext effectContext, float sigma) {
        // Two inputs are reserved, but the constructor connects neither one. Wiring is left to the
        // caller, for example through FilterChain.insertFilter(filter, 1).
        super(2);
        this.sigma = sigma;

        loadShaders(context, R.raw.compose_zegma_fsh);
        setupFramebuffer(effectContext, false);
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
        // This is the size in pixels, not a texel step. A 1080x1920 viewport uploads (1080.0,
        // 1920.0).
        GLES20.glUniform2f(sizeLocation, viewport.width(), viewport.height());
    }
}
