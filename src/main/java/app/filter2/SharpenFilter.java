/*
 * Runs the texel_sharpen fragment shader, passing it the size of one texel of the current bounds
 * and a fixed sharpen amount. onInit resolves the three uniform locations with the fixed vertex
 * shader, and onApplyUniforms recomputes the texel size on each call.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

/** Sharpen filter. */
public final class SharpenFilter extends GlFilter {
    /**
     * A constant 1.5; the constructor takes no amount, so every instance sends the same value.
     */
    public final float sharpenAmount = 1.5f;

    public SharpenFilter(Context context, ShaderHandles shaderHandles) {
        super();

        this.setFragmentShader(context, R.raw.texel_sharpen_fsh);
        setHandles(shaderHandles, false);
    }

    public int texelWidthLocation;
    public int texelHeightLocation;

    public int sharpenAmountLocation;

    @Override
    public final void onApplyUniforms() {
        // Texel size is the reciprocal of the bounds size in pixels; for example, width 1080 gives
        // about 0.000926. The division is done in float, so a zero width yields Infinity rather
        // than an exception.
        GLES20.glUniform1f(texelWidthLocation, 1.0F / bounds.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0F / bounds.height());

        GLES20.glUniform1f(sharpenAmountLocation, sharpenAmount);
    }

    @Override
    public final void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        texelWidthLocation = GLES20.glGetUniformLocation(program, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(program, "u_TexelHeight");

        sharpenAmountLocation = GLES20.glGetUniformLocation(program, "u_SharpenAmount");
    }
}
