/*
 * Applies caller-given saturation, contrast and brightness through the scb fragment shader. The
 * constructor stores the values and picks the shader. onInit builds with the fixed vertex shader
 * and resolves the three uniform locations. onApplyUniforms uploads the current field values, so
 * later edits to the public fields reach the next draw.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

/** Saturation contrast and brightness filter. */
public final class SaturationContrastBrightnessFilter extends GlFilter {
    public float saturation = 1.0F;
    public float contrast = 1.0F;
    public float brightness = 0.0F;


    public SaturationContrastBrightnessFilter(Context context, ShaderHandles shaderHandles, float saturation, float contrast, float brightness) {
        super();

        this.saturation = 1.0F;
        this.contrast = 1.0F;
        this.brightness = 0.0F;
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;

        this.setFragmentShader(context, R.raw.scb_fsh);
        setHandles(shaderHandles, false);
    }

    /**
     * These hold 0 until onInit resolves them. A uniform missing from the linked program gives -1,
     * which GLES ignores on upload.
     */
    public int saturationLocation ;
    public int contrastLocation ;
    public int brightnessLocation ;

    @Override public final void onApplyUniforms() {
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(contrastLocation, contrast);
        GLES20.glUniform1f(brightnessLocation, brightness);
    }

    @Override public final void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        saturationLocation = GLES20.glGetUniformLocation(program, "u_Saturation");
        contrastLocation = GLES20.glGetUniformLocation(program, "u_Contrast");
        brightnessLocation = GLES20.glGetUniformLocation(program, "u_Brightness");
    }
}
