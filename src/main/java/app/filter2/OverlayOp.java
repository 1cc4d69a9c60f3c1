/*
 * Blends the node's input 0 with a second layer in a fragment shader, using either overlay or soft
 * light. Each constructor fixes mode and layered, and onApplyUniforms sends them as u_Mode and
 * u_TexCount at every draw. With u_TexCount at 0, the shader blends the image with itself.
 */
package app.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

/**
 * Overlay node. With a bitmap, or with a second input connected in the chain, the overlay layer
 * is that texture; with a mode only, the image is overlaid on itself (mode 0 overlay, 1 soft
 * light), which deepens the contrast.
 */
public final class OverlayOp extends GlFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 v_TexCoord;\n"
            + "uniform sampler2D u_Texture0;\n"
            + "uniform sampler2D u_Texture1;\n"
            + "uniform float u_Mode;\n"
            + "uniform float u_TexCount;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
            + "    vec3 b = c.rgb;\n"
            + "    vec3 t = u_TexCount > 0.5 ? texture2D(u_Texture1, v_TexCoord).rgb : c.rgb;\n"
            + "    vec3 overlay = mix(2.0 * b * t, 1.0 - 2.0 * (1.0 - b) * (1.0 - t), step(0.5, b));\n"
            + "    vec3 soft = mix(2.0 * b * t + b * b * (1.0 - 2.0 * t), sqrt(b) * (2.0 * t - 1.0) + 2.0 * b * (1.0 - t), step(0.5, t));\n"
            + "    gl_FragColor = vec4(u_Mode > 0.5 ? soft : overlay, c.a);\n"
            + "}\n";

    public final int mode;
    public final boolean layered;
    public int modeLocation;
    public int texCountLocation;

    /** Overlay of the second input (connected to input 1). */
    public OverlayOp(Context context, ShaderHandles shaderHandles) {
        // Every form has two inputs, so u_Texture1 always has a unit. In the mode-only form that
        // input stays unset (-1 binds texture 0), and the shader uses c.rgb in its place.
        super(2);
        mode = 0;
        layered = true;
        setFragmentShaderSource(context, FRAGMENT_SHADER);
        setHandles(shaderHandles, false);
    }

    /**
     * This is the self blend. Any mode above 0.5 in the shader, such as 1, picks soft light, and 0
     * picks overlay. In overlay, b = t = 0.25 gives 2*0.25*0.25 = 0.125, and b = t = 0.75 gives 1
     * - 2*0.25*0.25 = 0.875, so darks darken and lights lighten.
     */
    public OverlayOp(Context context, ShaderHandles shaderHandles, int mode) {
        super(2);
        this.mode = mode;
        layered = false;
        setFragmentShaderSource(context, FRAGMENT_SHADER);
        setHandles(shaderHandles, false);
    }

    public OverlayOp(Context context, ShaderHandles shaderHandles, Bitmap overlay) {
        super(2);
        mode = 0;
        layered = true;
        setFragmentShaderSource(context, FRAGMENT_SHADER);
        setHandles(shaderHandles, false);
        setTextureBitmap(1, overlay, true);
    }

    @Override
    public void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        // The vertex shader argument is ignored; the R.raw.vertext_shader resource is always
        // passed instead.
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        modeLocation = GLES20.glGetUniformLocation(program, "u_Mode");
        texCountLocation = GLES20.glGetUniformLocation(program, "u_TexCount");
    }

    @Override
    public void onApplyUniforms() {
        GLES20.glUniform1f(modeLocation, mode);
        GLES20.glUniform1f(texCountLocation, layered ? 1f : 0f);
    }
}
