/*
 * Sets up a single-input pass that uploads a hue and a value to its shader on each draw. Both are
 * final and set once in the constructor.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class HueValueFilter extends BaseFilter {
    public final float hue;
    public final float value;
    public int hueLocation;
    public int valueLocation;

    public HueValueFilter(Context context, EffectContext effectContext, float hue, float value) {
        loadShaders(context, R.raw.pr_abe_fsh);
        setupFramebuffer(effectContext, false);
        // The fields are assigned after shader and framebuffer setup. In the code here they are
        // read only by applyUniforms.
        this.hue = hue;
        this.value = value;
    }

    @Override
    public final void applyUniforms() {
        GLES20.glUniform1f(hueLocation, hue);
        GLES20.glUniform1f(valueLocation, value);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        // The vertexShaderId argument is ignored in favour of the shared vertex shader. The
        // lookups read programId, so they follow this call.
        super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
        hueLocation = GLES20.glGetUniformLocation(programId, "u_Hue");
        valueLocation = GLES20.glGetUniformLocation(programId, "u_Value");
    }
}
