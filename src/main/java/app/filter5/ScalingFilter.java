/*
 * Sets up a two-input pass with a bitmap on input slot 1 and one u_Scaling float, choosing its
 * fragment shader by mode: 1 loads mtrht and any other value loads mtrbp. createProgram and
 * applyUniforms also switch on mode, but both branches of each do the same work. After
 * construction, the mode therefore only mattered for picking the shader.
 */
package app.filter5;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class ScalingFilter extends BaseFilter {
    public final int mode;
    public float scale = 1.0f;
    public int scalingLocation;

    public ScalingFilter(Context context, EffectContext effectContext, float scale, Bitmap tex, int i) {
        super(2);
        mode = i;
        // Default shares the case 0 body, so negative or out-of-range modes behave as 0 and load
        // mtrbp.
        switch (mode) {
            default:
            case 0:
                this.scale = scale;
                loadShaders(context, R.raw.mtrbp_fsh);
                setupFramebuffer(effectContext, false);
                setInput(1, tex);
                break;
            case 1:
                this.scale = scale;
                loadShaders(context, R.raw.mtrht_fsh);
                setupFramebuffer(effectContext, false);
                setInput(1, tex);
                break;
        }
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        switch (mode) {
            default:
            case 0:
                super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
                // Both shaders expose the scale under the same uniform name, so one location field
                // serves either mode.
                scalingLocation = GLES20.glGetUniformLocation(programId, "u_Scaling");
                break;
            case 1:
                super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
                scalingLocation = GLES20.glGetUniformLocation(programId, "u_Scaling");
                break;
        }
    }

    @Override
    public final void applyUniforms() {
        switch (mode) {
            default:
            case 0:
                // Whichever branch runs, the current scale goes to the single bound location on
                // the next draw.
                GLES20.glUniform1f(scalingLocation, scale);
                break;
            case 1:
                GLES20.glUniform1f(scalingLocation, scale);
                break;
        }
    }
}
