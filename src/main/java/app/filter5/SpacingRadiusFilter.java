/*
 * Sets up a single-input pass that uploads a fixed radius and spacing, set at construction,
 * together with the output size in pixels from the viewport.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class SpacingRadiusFilter extends BaseFilter {
    public int sizeLocation, radiusLocation, spacingLocation;
    public final float spacing;
    public final float radius;

    /**
     * The arguments come in the order radius then spacing, the reverse of the class name. Swapping
     * them at a call site still compiles, since both are floats.
     */
    public SpacingRadiusFilter(Context context, EffectContext effectContext, float radius, float spacing) {
        this.radius = radius;
        this.spacing = spacing;
        loadShaders(context, R.raw.zediuspacing_fsh);
        setupFramebuffer(effectContext, false);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        // The vertexShaderId argument is ignored. All three lookups read programId and so follow
        // this call.
        super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);

        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        radiusLocation = GLES20.glGetUniformLocation(programId, "u_Radius");
        spacingLocation = GLES20.glGetUniformLocation(programId, "u_Spacing");
    }

    @Override
    public final void applyUniforms() {

        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(spacingLocation, spacing);
        // This is the size in pixels, not a texel step, so 1080x1920 uploads (1080.0, 1920.0).
        GLES20.glUniform2f(sizeLocation, viewport.width(), viewport.height());
    }
}
