/*
 * Darkens the image toward its edges and adds grain in one fragment pass over input 0. The
 * constructor fixes strength and noise, and onApplyUniforms uploads them at each draw.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

/**
 * Vignette and grain node: the corners darkened by strength percent, plus noise of the given
 * amount.
 */
public final class VignetteOp extends GlFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 v_TexCoord;\n"
            + "uniform sampler2D u_Texture0;\n"
            + "uniform float u_Strength;\n"
            + "uniform float u_Noise;\n"
            + "float rand(vec2 co) {\n"
            + "    return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n"
            + "}\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
            + "    float d = distance(v_TexCoord, vec2(0.5));\n"
            + "    float v = 1.0 - smoothstep(0.3, 0.75, d) * u_Strength / 100.0;\n"
            + "    vec3 rgb = c.rgb * v + (rand(v_TexCoord) - 0.5) * u_Noise;\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    /**
     * Strength is a percent, since the shader divides it by 100, so 100 fully blackens where the
     * falloff reaches 1. At a corner, a distance of about 0.707 gives a smoothstep of about 0.97,
     * so a strength of 50 scales the colour by about 0.51.
     */
    public final float strength;
    /**
     * The added grain spans plus or minus half this value. It depends only on the texture
     * coordinate, so the pattern is the same every frame, and the sum is clamped to 0..1.
     */
    public final float noise;
    public int strengthLocation;
    public int noiseLocation;

    public VignetteOp(Context context, ShaderHandles shaderHandles, float strength, float noise) {
        super();
        this.strength = strength;
        this.noise = noise;
        setFragmentShaderSource(context, FRAGMENT_SHADER);
        setHandles(shaderHandles, false);
    }

    @Override
    public void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        strengthLocation = GLES20.glGetUniformLocation(program, "u_Strength");
        noiseLocation = GLES20.glGetUniformLocation(program, "u_Noise");
    }

    @Override
    public void onApplyUniforms() {
        GLES20.glUniform1f(strengthLocation, strength);
        GLES20.glUniform1f(noiseLocation, noise);
    }
}
