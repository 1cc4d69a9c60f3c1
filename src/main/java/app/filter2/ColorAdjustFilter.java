/*
 * Configures a color filter whose saturation, contrast and brightness come from the caller and are
 * sent to the shader as float uniforms. The constructor picks the fragment shader by mode and
 * binds the supplied bitmap at texture index 1. onInit then builds the program with the fixed
 * vertex shader and looks up the three uniform locations, which onApplyUniforms later reads.
 * onInit must therefore run before onApplyUniforms.
 */
package app.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

public final class ColorAdjustFilter extends GlFilter {
    public float saturation = 1.0F;
    public float contrast = 1.0F;
    public float brightness = 0.0F;
    /**
     * Final, so the shader picked in the constructor cannot change later; onInit and
     * onApplyUniforms switch on the same value.
     */
    public final int mode;

    public ColorAdjustFilter(Context context, ShaderHandles shaderHandles, float saturation, float contrast, float brightness, Bitmap inputBitmap, int mode) {
        super(2);

        this.mode = mode;
        // Mode 1 uses the var_sc shader, any other mode the lut_sc shader
        if (this.mode == 1) {
            this.saturation = 1.0F;
            this.contrast = 1.0F;
            this.brightness = 0.0F;
            // The caller's values replace the defaults unchecked, so a saturation of 0 or a
            // negative contrast reaches the shader as given.
            this.saturation = saturation;
            this.contrast = contrast;
            this.brightness = brightness;
            this.setFragmentShader(context, R.raw.var_sc_fsh);
            this.setHandles(shaderHandles, false);
            setTextureBitmap(1, inputBitmap, true);
        } else {
            this.saturation = 1.0F;
            this.contrast = 1.0F;
            this.brightness = 0.0F;
            this.saturation = saturation;
            this.contrast = contrast;
            this.brightness = brightness;
            this.setFragmentShader(context, R.raw.lut_sc_fsh);
            this.setHandles(shaderHandles, false);
            setTextureBitmap(1, inputBitmap, true);
        }
    }


    /**
     * These stay at Java's default 0 until onInit fills them. A name the linked program lacks
     * yields -1, and GLES ignores uniform writes to location -1.
     */
    public int saturationLocation;
    public int contrastLocation;
    public int brightnessLocation;

    /**
     * Every mode uploads the current field values, so changes to the public fields after
     * construction take effect on the next call.
     */
    @Override public final void onApplyUniforms() {
        switch (this.mode) {
            case 0:
                GLES20.glUniform1f(this.saturationLocation, this.saturation);
                GLES20.glUniform1f(this.contrastLocation, this.contrast);
                GLES20.glUniform1f(this.brightnessLocation, this.brightness);
                break;
            default:
                GLES20.glUniform1f(this.saturationLocation, this.saturation);
                GLES20.glUniform1f(this.contrastLocation, this.contrast);
                GLES20.glUniform1f(this.brightnessLocation, this.brightness);
                break;
        }
    }

    @Override public final void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        switch (this.mode) {
            case 0:
                // The vertexShaderDefault argument is ignored; the fixed vertext_shader resource
                // is passed instead, and the lookups below read program only after the base init
                // has run.
                super.onInit(context, R.raw.vertext_shader, screenHeight);
                this.saturationLocation = GLES20.glGetUniformLocation(program, "u_Saturation");
                this.contrastLocation = GLES20.glGetUniformLocation(program, "u_Contrast");
                this.brightnessLocation = GLES20.glGetUniformLocation(program, "u_Brightness");
                break;
            default:
                super.onInit(context, R.raw.vertext_shader, screenHeight);
                this.saturationLocation = GLES20.glGetUniformLocation(program, "u_Saturation");
                this.contrastLocation = GLES20.glGetUniformLocation(program, "u_Contrast");
                this.brightnessLocation = GLES20.glGetUniformLocation(program, "u_Brightness");
                break;
        }
    }
}
