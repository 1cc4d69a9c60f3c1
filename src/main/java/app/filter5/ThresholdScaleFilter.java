/*
 * Sets up a pass with one float uniform whose role depends on the constructor. The no-argument
 * form is mode 1: a single-input threshold shader with the value preset to 0.4. The bitmap form is
 * mode 0: a two-input shader with the bitmap on slot 1 and the value uploaded as u_Scaling. The
 * mode numbering is the reverse of LevelsScaleFilter, where the no-argument form is mode 0.
 */
package app.filter5;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class ThresholdScaleFilter extends BaseFilter {
    public final int mode;
    public float value = 1.0f;
    public int valueLocation;

    public ThresholdScaleFilter(Context context, EffectContext effectContext) {
        mode = 1;

        // This overrides the field default of 1, so threshold draws start at 0.4 unless value is
        // changed later.
        value = 0.4f;
        loadShaders(context, R.raw.pr_abf_fsh);
        setupFramebuffer(effectContext, false);
    }

    public ThresholdScaleFilter(Context context, EffectContext effectContext, float value, Bitmap tex) {
        // Two inputs are reserved because slot 1 receives the bitmap at the end of this
        // constructor.
        super(2);
        mode = 0;

        this.value = value;
        loadShaders(context, R.raw.mtr_scale_fsh);
        setupFramebuffer(effectContext, false);
        setInput(1, tex);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        // The constructors only set mode to 0 or 1. The default label shares case 0 and binds
        // u_Scaling.
        switch (mode) {
            default:
            case 0:
                super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
                valueLocation = GLES20.glGetUniformLocation(programId, "u_Scaling");
                break;
            case 1:
                super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
                valueLocation = GLES20.glGetUniformLocation(programId, "u_Threshold");
                break;
        }
    }

    @Override
    public final void applyUniforms() {
        switch (mode) {
            default:
            case 0:
                // Both branches upload value the same way to the location createProgram bound for
                // this mode.
                GLES20.glUniform1f(valueLocation, value);
                break;
            case 1:
                GLES20.glUniform1f(valueLocation, value);
                break;
        }
    }
}
