/*
 * Runs the texel fragment shader, passing only the size of one texel of the current bounds as two
 * floats. onInit resolves both locations, and the values are recomputed from bounds on each apply.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

/** Texel filter. */
public final class TexelFilter extends GlFilter {
    public TexelFilter(Context context, ShaderHandles shaderHandles) {
        super() ;

        this.setFragmentShader(context, R.raw.texel_fsh);
        setHandles(shaderHandles, true);
    }

    public int texelWidthLocation ;
    public int texelHeightLocation ;

    @Override public final void onApplyUniforms() {
        // For example, a 720×1280 bounds gives 1/720 ≈ 0.00139 and 1/1280 = 0.00078125; a zero
        // side gives Infinity.
        GLES20.glUniform1f(texelWidthLocation, 1.0F / bounds.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0F / bounds.height());
    }

    @Override public final void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        texelWidthLocation = GLES20.glGetUniformLocation(program, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(program, "u_TexelHeight");
    }
}
