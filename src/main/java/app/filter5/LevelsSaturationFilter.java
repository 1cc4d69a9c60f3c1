/*
 * Sets up a single-input pass with one float uniform, choosing shader and uniform name by mode. In
 * the constructor, mode 1 loads the s1 shader and any other value loads mtrbl. In createProgram,
 * mode 0 binds u_Levels and any other value binds u_Saturation. The mode is fixed at construction
 * and read again in createProgram and applyUniforms, so mode 0 pairs mtrbl with u_Levels and mode
 * 1 pairs s1 with u_Saturation.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class LevelsSaturationFilter extends BaseFilter {
    public final int mode;
    public float value = 1.0f;
    public int valueLocation;

    public LevelsSaturationFilter(Context context, EffectContext effectContext, float value, int i) {
        // The field default of 1 never survives construction, because both branches below
        // overwrite value with the argument.
        mode = i;
        switch (mode) {
            default:
                this.value = value;
                loadShaders(context, R.raw.mtrbl_fsh);
                setupFramebuffer(effectContext, false);
                break;
            case 1:
                this.value = value;
                loadShaders(context, R.raw.s1_fsh);
                setupFramebuffer(effectContext, false);
                break;
        }
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        // This switch keys on 0 where the constructor keys on 1; with only modes 0 and 1 both pick
        // the matching pair.
        switch (mode) {
            case 0:
                super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
                valueLocation = GLES20.glGetUniformLocation(programId, "u_Levels");
                break;
            default:
                super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
                valueLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
                break;
        }
    }

    @Override
    public final void applyUniforms() {
        switch (mode) {
            default:
            case 0:
                // Both branches upload value identically to whichever location createProgram
                // bound, so a new value takes effect on the next draw.
                GLES20.glUniform1f(valueLocation, value);
                break;
            case 1:
                GLES20.glUniform1f(valueLocation, value);
                break;
        }
    }
}
