/*
 * Drives the s1 fragment shader with one u_Saturation uniform. The constructor takes no value, so
 * saturation stays 1.0 until a caller sets the public field. onApplyUniforms sends whatever the
 * field holds, once onInit has resolved the location.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

/** Saturation filter. */
public final class SaturationFilter extends GlFilter {
    public float saturation = 1.0F;

    public SaturationFilter(Context context, ShaderHandles shaderHandles) {
        super();

        this.saturation = 1.0F;

        this.setFragmentShader(context, R.raw.s1_fsh);
        this.setHandles(shaderHandles, false);
    }

    public int saturationLocation;

    @Override
    public final void onApplyUniforms() {
        GLES20.glUniform1f(saturationLocation, saturation);
    }

    @Override
    public final void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        saturationLocation = GLES20.glGetUniformLocation(program, "u_Saturation");
    }
}
