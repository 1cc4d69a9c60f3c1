/*
 * Blurs its input in one pass of the node graph and adds grain. Each pixel averages 81 taps on a 9
 * by 9 grid, weighted by exp(-d·d/8) and normalised by the sum of those weights. Random noise is
 * then added and the result clamped. The constructor values are final and are sent to the shader
 * in onApplyUniforms.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

/**
 * Blur and grain node: a Gaussian of radius pixels whose taps are spread passes times further
 * apart, plus noise of the given amount.
 */
public final class BlurOp extends GlFilter {

    /**
     * Taps are radius * passes / 4 pixels apart, divided by u_Size to give texture units. With
     * radius 4, passes 1 and bounds 400 pixels wide, step.x is 0.0025, one pixel, so the taps
     * reach 4 pixels each way. The noise shifts each channel by at most half the noise amount
     * before clamping.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 v_TexCoord;\n"
            + "uniform sampler2D u_Texture0;\n"
            + "uniform vec2 u_Size;\n"
            + "uniform float u_Radius;\n"
            + "uniform float u_Noise;\n"
            + "uniform float u_Passes;\n"
            + "float rand(vec2 co) {\n"
            + "    return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n"
            + "}\n"
            + "void main() {\n"
            + "    vec2 step = u_Radius * u_Passes / 4.0 / u_Size;\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    float total = 0.0;\n"
            + "    for (int x = -4; x <= 4; x++) {\n"
            + "        for (int y = -4; y <= 4; y++) {\n"
            + "            vec2 d = vec2(float(x), float(y));\n"
            + "            float w = exp(-dot(d, d) / 8.0);\n"
            + "            sum += texture2D(u_Texture0, v_TexCoord + d * step) * w;\n"
            + "            total += w;\n"
            + "        }\n"
            + "    }\n"
            + "    vec4 c = sum / total;\n"
            + "    gl_FragColor = vec4(clamp(c.rgb + (rand(v_TexCoord) - 0.5) * u_Noise, 0.0, 1.0), c.a);\n"
            + "}\n";

    public final float radius;
    public final float noise;
    public final int passes;
    public int sizeLocation;
    public int radiusLocation;
    public int noiseLocation;
    public int passesLocation;

    public BlurOp(Context context, ShaderHandles shaderHandles, float radius, float noise, int passes) {
        super();
        this.radius = radius;
        this.noise = noise;
        this.passes = passes;
        setFragmentShaderSource(context, FRAGMENT_SHADER);
        setHandles(shaderHandles, false);
    }

    @Override
    public void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        // The vertexShaderDefault argument is not used; this node always compiles with
        // R.raw.vertext_shader.
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        radiusLocation = GLES20.glGetUniformLocation(program, "u_Radius");
        noiseLocation = GLES20.glGetUniformLocation(program, "u_Noise");
        passesLocation = GLES20.glGetUniformLocation(program, "u_Passes");
    }

    @Override
    public void onApplyUniforms() {
        // Width and height are raised to at least 1 so the shader never divides by zero. Passes is
        // also raised to at least 1, since a passes of 0 would give a step of 0 and no blur at
        // all.
        GLES20.glUniform2f(sizeLocation, Math.max(bounds.width(), 1), Math.max(bounds.height(), 1));
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(noiseLocation, noise);
        GLES20.glUniform1f(passesLocation, Math.max(passes, 1));
    }
}
