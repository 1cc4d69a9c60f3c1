/*
 * Sets up a single-input pass that feeds its shader an RGB colour and an intensity. Both are read
 * again on every draw.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class IntensityColorFilter extends BaseFilter {
    public final float[] colour;
    public float intensity = 1.0f;
    public int intensityLocation;
    public int colourLocation;

    public IntensityColorFilter(Context context, EffectContext effectContext, float[] colour) {
        // The array is kept by reference, so changes to the caller's array affect the next draw.
        this.colour = colour;
        loadShaders(context, R.raw.pr_abg_fsh);
        setupFramebuffer(effectContext, false);
    }

    @Override
    public final void applyUniforms() {

        GLES20.glUniform1f(intensityLocation, intensity);
        // Only entries 0 to 2 are sent. A shorter array throws ArrayIndexOutOfBoundsException here
        // at draw time, and a fourth entry is ignored.
        GLES20.glUniform3f(colourLocation, colour[0], colour[1], colour[2]);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);

        intensityLocation = GLES20.glGetUniformLocation(programId, "u_Intensity");
        colourLocation = GLES20.glGetUniformLocation(programId, "u_Colour");
    }
}
