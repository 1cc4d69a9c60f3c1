/*
 * Runs the zegma fragment shader with a fixed sigma of 2.0 and the current bounds size. Unlike
 * ComposeZegmaFilter, sigma is not a constructor argument. onInit resolves u_Size and u_Sigma with
 * the fixed vertex shader before onApplyUniforms uploads both.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

public final class ZegmaFilter extends GlFilter {
    public final float sigma = 2.0F ;

    public int sizeLocation ;
    public int sigmaLocation ;

    public ZegmaFilter(Context context, ShaderHandles shaderHandles) {
        super() ;

        this.setFragmentShader(context, R.raw.zegma_fsh);
        setHandles(shaderHandles, true);
    }

    @Override public final void onApplyUniforms() {
        GLES20.glUniform1f(sigmaLocation, sigma);
        GLES20.glUniform2f(sizeLocation, bounds.width(), bounds.height());
    }

    @Override public final void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        sigmaLocation = GLES20.glGetUniformLocation(program, "u_Sigma") ;
    }
}
