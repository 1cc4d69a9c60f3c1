/*
 * Sets up a single-input blur pass that pairs one fragment shader with the shared vertex shader.
 * On each applyUniforms call it uploads a per-texel step taken from the current viewport and a
 * fixed blur size. createProgram caches the uniform locations, and applyUniforms reuses them.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class BlurSizeFilter extends BaseFilter {
    /**
     * This is final and constant, so every instance uploads the same blur size of 0.17.
     */
    public final float blurSize = 0.17f;
    public int texelHeightLocation;
    public int texelWidthLocation;
    public int blurSizeLocation;

    public BlurSizeFilter(Context context, EffectContext effectContext) {
        loadShaders(context, R.raw.pr_adc_fsh);
        setupFramebuffer(effectContext, false);
    }

    @Override
    public final void applyUniforms() {
        // This is one texel in normalized coordinates, recomputed on every draw. A 720-pixel-wide
        // viewport gives 1/720 ≈ 0.00139. A zero width gives float Infinity, not an exception.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / viewport.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / viewport.height());

        GLES20.glUniform1f(blurSizeLocation, blurSize);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        // The vertexShaderId argument is ignored and the shared vertex shader is always used. The
        // lookups below read programId, so they follow this call.
        super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);

        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
        blurSizeLocation = GLES20.glGetUniformLocation(programId, "u_BlurSize");
    }
}
