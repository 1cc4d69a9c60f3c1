/*
 * Sets up a two-input pass with the image on slot 0 and a lookup bitmap on slot 1. It also passes
 * saturation, contrast and brightness uniforms to the shader. The three values are public and
 * mutable, and they are uploaded again on every draw.
 */
package app.filter5;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class SaturationContrastLutFilter extends BaseFilter {
    /**
     * The defaults of 1, 1 and 0 are overwritten by the only constructor.
     */
    public float saturation = 1.0f;
    public float contrast = 1.0f;
    public float brightness = 0.0f;

    public int saturationLocation;
    public int contrastLocation;
    public int brightnessLocation;

    public SaturationContrastLutFilter(Context context, EffectContext effectContext, float saturation,
                                       float contrast, float brightness, Bitmap lut) {
        // Two inputs are reserved because slot 1 holds the lookup bitmap set at the end of this
        // constructor.
        super(2);
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;

        loadShaders(context, R.raw.lut_sc_fsh);
        setupFramebuffer(effectContext, false);
        setInput(1, lut);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        // The vertexShaderId argument is ignored. The three lookups read programId and so follow
        // the super call.
        super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
        saturationLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
        contrastLocation = GLES20.glGetUniformLocation(programId, "u_Contrast");
        brightnessLocation = GLES20.glGetUniformLocation(programId, "u_Brightness");
    }

    @Override
    public final void applyUniforms() {
        // The fields are not final, so changes made between draws are uploaded on the next call.
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(contrastLocation, contrast);
        GLES20.glUniform1f(brightnessLocation, brightness);
    }
}
