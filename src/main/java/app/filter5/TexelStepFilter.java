/*
 * Sets up a single-input pass whose only uniforms are the width and height of one texel. Both are
 * recomputed from the viewport on each draw.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class TexelStepFilter extends BaseFilter {
    public int texelHeightLocation;
    public int texelWidthLocation;

    public TexelStepFilter(Context context, EffectContext effectContext) {
        loadShaders(context, R.raw.pr_acc_fsh);
        // Like ImageSizeFilter and SigmaBlurFilter, this passes true to setupFramebuffer.
        setupFramebuffer(effectContext, true);
    }

    @Override
    public final void applyUniforms() {
        // For a 1280x720 viewport this uploads 1/1280 = 0.00078125 and 1/720 ≈ 0.00139.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / viewport.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / viewport.height());
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);

        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
    }
}
