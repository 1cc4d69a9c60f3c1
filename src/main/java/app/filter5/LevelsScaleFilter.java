/*
 * Sets up a pass with one float uniform whose role depends on the constructor used. The
 * no-argument form is mode 0: a single-input gray levels shader with the value preset to 4,
 * uploaded as u_Levels. The bitmap form is mode 1: a two-input shader with the supplied bitmap on
 * input slot 1 and the value uploaded as u_Scaling.
 */
package app.filter5;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class LevelsScaleFilter extends BaseFilter {
    // 0 selects the gray levels shader, 1 the scaled texture shader.
    public final int mode;
    public float value = 1.0f;
    public int valueLocation;

    public LevelsScaleFilter(Context context, EffectContext effectContext) {
        mode = 0;

        // This overrides the field default of 1, so mode 0 draws start from 4 unless value is
        // changed later.
        value = 4.0f;
        loadShaders(context, R.raw.lvgray_fsh);
        setupFramebuffer(effectContext, false);
    }

    public LevelsScaleFilter(Context context, EffectContext effectContext, float value, Bitmap tex) {
        // Two inputs are reserved because slot 1 receives the bitmap at the end of this
        // constructor.
        super(2);
        mode = 1;

        this.value = value;
        loadShaders(context, R.raw.mtr_scale3_fsh);
        setupFramebuffer(effectContext, false);
        setInput(1, tex);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        // The constructors only ever set mode to 0 or 1, so the default label shares case 0 and is
        // not reached.
        switch (mode) {
            default:
            case 0:
                super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
                valueLocation = GLES20.glGetUniformLocation(programId, "u_Levels");
                break;
            case 1:
                super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
                valueLocation = GLES20.glGetUniformLocation(programId, "u_Scaling");
                break;
        }
    }

    @Override
    public final void applyUniforms() {
        // Both branches upload value the same way to the location bound for the current mode.
        switch (mode) {
            default:
            case 0:
                GLES20.glUniform1f(valueLocation, value);
                break;
            case 1:
                GLES20.glUniform1f(valueLocation, value);
                break;
        }
    }
}
