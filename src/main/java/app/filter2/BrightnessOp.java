/*
 * Adjusts contrast and brightness in one pass. Each channel is pushed away from or toward 0.5 by
 * the contrast factor, then shifted by brightness / 100. The result is clamped to 0..1 and alpha
 * is kept. PaintPreset uses it with -4 and 1 on the branch that feeds input 0 of its merge.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

/**
 * Brightness and contrast node: brightness in percent (-4 is 4% darker), contrast as a factor
 * around mid grey.
 */
public final class BrightnessOp extends GlFilter {

    /**
     * With contrast 1.1 and brightness -4, a channel of 0.8 becomes 0.3 * 1.1 + 0.5 - 0.04 = 0.79;
     * contrast 1 with brightness 0 leaves every channel unchanged.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 v_TexCoord;\n"
            + "uniform sampler2D u_Texture0;\n"
            + "uniform float u_Brightness;\n"
            + "uniform float u_Contrast;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
            + "    vec3 rgb = (c.rgb - 0.5) * u_Contrast + 0.5 + u_Brightness / 100.0;\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public final float brightness;
    public final float contrast;
    public int brightnessLocation;
    public int contrastLocation;

    public BrightnessOp(Context context, ShaderHandles shaderHandles, float brightness, float contrast) {
        super();
        this.brightness = brightness;
        this.contrast = contrast;
        setFragmentShaderSource(context, FRAGMENT_SHADER);
        setHandles(shaderHandles, false);
    }

    @Override
    public void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        // As in BlurOp, the passed vertex shader is ignored and R.raw.vertext_shader is used
        // instead.
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        brightnessLocation = GLES20.glGetUniformLocation(program, "u_Brightness");
        contrastLocation = GLES20.glGetUniformLocation(program, "u_Contrast");
    }

    @Override
    public void onApplyUniforms() {
        GLES20.glUniform1f(brightnessLocation, brightness);
        GLES20.glUniform1f(contrastLocation, contrast);
    }
}
