/*
 * Sets up a single-input pass that sends three RGB colours, named light, medium and dark, to its
 * shader on each draw. The colour arrays are fixed references set once in the constructor.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class ThreeToneColorFilter extends BaseFilter {
    public final float[] lightColour;
    public final float[] mediumColour;
    public final float[] darkColour;
    public int lightColourLocation;
    public int mediumColourLocation;
    public int darkColourLocation;

    public ThreeToneColorFilter(Context context, EffectContext effectContext,
                                float[] lightColour, float[] mediumColour, float[] darkColour) {
        super(1);
        // The arrays are kept by reference, so edits to the caller's arrays change the next draw.
        // Each array needs at least three entries, and any extra entries are ignored.
        this.lightColour = lightColour;
        this.mediumColour = mediumColour;
        this.darkColour = darkColour;

        loadShaders(context, R.raw.lgt3col_fsh);
        setupFramebuffer(effectContext, false);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
        // The lookups read programId, so they must follow super.createProgram, which always
        // receives the shared vertex shader.
        lightColourLocation = GLES20.glGetUniformLocation(programId, "u_LightColour");
        mediumColourLocation = GLES20.glGetUniformLocation(programId, "u_MediumColour");
        darkColourLocation = GLES20.glGetUniformLocation(programId, "u_DarkColour");
    }

    @Override
    public final void applyUniforms() {
        // Each colour is uploaded as a vec3 from entries 0 to 2. A shorter array throws
        // ArrayIndexOutOfBoundsException here, at draw time rather than at construction.
        GLES20.glUniform3f(lightColourLocation, lightColour[0], lightColour[1], lightColour[2]);
        GLES20.glUniform3f(mediumColourLocation, mediumColour[0], mediumColour[1], mediumColour[2]);
        GLES20.glUniform3f(darkColourLocation, darkColour[0], darkColour[1], darkColour[2]);
    }
}
