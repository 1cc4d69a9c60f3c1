/*
 * Sets up a single-input pass that uploads texel steps from the viewport, a fixed threshold of 1
 * and a per-instance quantization value given at construction. createProgram looks up all four
 * uniform locations, and applyUniforms uploads them on each draw.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class QuantizationFilter extends BaseFilter {
    public final float quantization;
    /**
     * This is final and constant, so every instance uploads 1.0 and only quantization differs
     * between instances.
     */
    public final float threshold = 1.0f;
    public int texelHeightLocation;
    public int texelWidthLocation;
    public int thresholdLocation;
    public int quantizationLocation;

    public QuantizationFilter(Context context, EffectContext effectContext, float quantization) {
        this.quantization = quantization;
        loadShaders(context, R.raw.pr_ace_fsh);
        setupFramebuffer(effectContext, false);
    }

    @Override
    public final void applyUniforms() {
        // These are recomputed every draw, so they follow viewport changes. A 1080-wide viewport
        // gives 1/1080 ≈ 0.000926, and a zero width gives Infinity rather than an exception.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / viewport.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / viewport.height());

        GLES20.glUniform1f(thresholdLocation, threshold);
        GLES20.glUniform1f(quantizationLocation, quantization);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        // The vertexShaderId argument is ignored. The lookups read programId, so they must follow
        // this call.
        super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);

        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
        thresholdLocation = GLES20.glGetUniformLocation(programId, "u_Threshold");
        quantizationLocation = GLES20.glGetUniformLocation(programId, "u_Quantization");
    }
}
