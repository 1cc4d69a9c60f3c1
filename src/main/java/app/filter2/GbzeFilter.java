/*
 * Runs the gbze fragment shader with a single u_Size uniform, read from the current bounds on
 * every apply, so a resized bounds is picked up without rebuilding. onInit resolves the location
 * against the program built with the fixed vertex shader.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

/** Gbze filter. */
public final class GbzeFilter extends GlFilter {
    public int sizeLocation ;

    public GbzeFilter(Context context, ShaderHandles shaderHandles) {
        super() ;

        this.setFragmentShader(context, R.raw.gbze_fsh);
        setHandles(shaderHandles, true);
    }

    @Override public final void onApplyUniforms() {
        GLES20.glUniform2f(sizeLocation, bounds.width(), bounds.height());
    }

    @Override public final void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
    }
}
