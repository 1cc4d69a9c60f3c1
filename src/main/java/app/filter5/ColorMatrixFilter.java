/*
 * Applies a 4x4 colour matrix to a single input, together with an intensity that starts at 1 and
 * can be changed through the public field between draws. The matrix array is kept by reference, so
 * later edits to the caller's array show up at the next applyUniforms.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class ColorMatrixFilter extends BaseFilter {
    public final float[] colorMatrix;
    public float intensity = 1.0f;
    public int intensityLocation;
    public int colorMatrixLocation;

    public ColorMatrixFilter(Context context, EffectContext effectContext, float[] colorMatrix) {
        this.colorMatrix = colorMatrix;
        loadShaders(context, R.raw.pr_abc_fsh);
        setupFramebuffer(effectContext, false);
    }

    @Override
    public final void applyUniforms() {

        GLES20.glUniform1f(intensityLocation, intensity);
        // Uploads 16 floats from offset 0 with transpose false, so the array is read in
        // column-major order and must hold at least 16 values.
        GLES20.glUniformMatrix4fv(colorMatrixLocation, 1, false, colorMatrix, 0);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        // The vertexShaderId argument is ignored. The lookups read programId, so they follow the
        // super call.
        super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);

        intensityLocation = GLES20.glGetUniformLocation(programId, "u_Intensity");
        colorMatrixLocation = GLES20.glGetUniformLocation(programId, "u_ColorMatrix");
    }
}
