/*
 * Runs the compose_zegma fragment shader with a sigma fixed by the caller and the current bounds
 * size as uniforms. onInit builds with the fixed vertex shader, ignoring vertexShaderDefault, and
 * resolves u_Size and u_Sigma, so onApplyUniforms relies on it having run first.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

/** Compose zegma filter. */
public final class ComposeZegmaFilter extends GlFilter {
    public final float sigma;

    public int sizeLocation ;
    public int sigmaLocation ;

    public ComposeZegmaFilter(Context context, ShaderHandles shaderHandles, float sigma) {
        super(2);

        this.sigma = sigma;

        this.setFragmentShader(context, R.raw.compose_zegma_fsh);
        setHandles(shaderHandles, false);
    }

    @Override public final void onApplyUniforms() {
        GLES20.glUniform1f(sigmaLocation, sigma);
        // Size follows bounds at each call; for example, a 720×1280 bounds gives u_Size (720,
        // 1280).
        GLES20.glUniform2f(sizeLocation, bounds.width(), bounds.height());
    }

    @Override public final void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        sigmaLocation = GLES20.glGetUniformLocation(program, "u_Sigma") ;
    }
}
