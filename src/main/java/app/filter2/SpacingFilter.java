/*
 * Runs the zediuspacing fragment shader with a radius and spacing fixed at construction, plus the
 * current bounds size. onInit resolves u_Size, u_Radius and u_Spacing against the program built
 * with the fixed vertex shader. onApplyUniforms then uploads all three on every call.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

/** Filter with radius and spacing uniforms. */
public final class SpacingFilter extends GlFilter {
    public final float radius ;
    public final float spacing ;

    public int sizeLocation ;
    public int radiusLocation ;
    public int spacingLocation ;

    public SpacingFilter(Context context, ShaderHandles shaderHandles, float radius, float spacing) {
        super() ;

        this.radius = radius ;
        this.spacing = spacing ;

        this.setFragmentShader(context, R.raw.zediuspacing_fsh);
        setHandles(shaderHandles, false);
    }

    @Override public final void onApplyUniforms() {
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(spacingLocation, spacing);
        // Size is read again on every call, so a change to bounds between draws is reflected
        // without rebuilding the filter.
        GLES20.glUniform2f(sizeLocation, bounds.width(), bounds.height());
    }

    @Override public final void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        radiusLocation = GLES20.glGetUniformLocation(program, "u_Radius");
        spacingLocation = GLES20.glGetUniformLocation(program, "u_Spacing");
    }
}
