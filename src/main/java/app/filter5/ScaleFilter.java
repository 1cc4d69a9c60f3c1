/*
 * Sets up a two-input pass whose second input is a bitmap fixed at construction. Its single float,
 * uploaded as u_Scaling, is the scale given to the constructor and can be changed later through
 * the public field.
 */
package app.filter5;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class ScaleFilter extends BaseFilter {
    public float scale = 1.0f;
    public int scalingLocation;

    public ScaleFilter(Context context, EffectContext effectContext, float scale, Bitmap tex) {
        // Two inputs are reserved because slot 1 receives the bitmap below.
        super(2);
        this.scale = scale;
        loadShaders(context, R.raw.mtr_scale2_fsh);
        setupFramebuffer(effectContext, false);
        setInput(1, tex);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        // The vertexShaderId argument is ignored, and the lookup reads programId after the super
        // call.
        super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
        scalingLocation = GLES20.glGetUniformLocation(programId, "u_Scaling");
    }

    @Override
    public final void applyUniforms() {
        GLES20.glUniform1f(scalingLocation, scale);
    }
}
