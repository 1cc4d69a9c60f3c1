/*
 * Shifts each pixel's lookup by a pseudo-random offset computed from its own coordinates, scaled
 * by an integer strength and the output size. Those two uniforms are not handled by the base
 * filter: onInit looks up their locations, which stay -1 until then, onOutputSizeChanged uploads
 * the size, and setParamsWithParamMap uploads the strength.
 */
package app.effect;

import prilaren.com.pack.video.gpuimage.BaseFilter;
import android.opengl.GLES20;
/**
 * Template effect: frosted glass; each pixel reads a random neighbour up to strength pixels away.
 */
public final class GlassBlurFilter extends BaseFilter {

    /**
     * Each jitter axis lies in -0.5..0.5 and is scaled by strength * 2 texels, so strength 4 moves
     * a sample up to 4 pixels each way; size is clamped to at least 1 so texel never divides by
     * zero.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float time;\n"
            + "uniform int strength;\n"
            + "uniform vec2 size;\n"
            + "float rand(vec2 co) {\n"
            + "    return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n"
            + "}\n"
            + "void main() {\n"
            + "    vec2 texel = 1.0 / max(size, vec2(1.0));\n"
            + "    vec2 jitter = vec2(rand(textureCoordinate), rand(textureCoordinate.yx)) - 0.5;\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate + jitter * float(strength) * 2.0 * texel);\n"
            + "}\n";
    public int strength;
    public int strengthLocation = -1;
    public int sizeLocation = -1;

    public GlassBlurFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // onInit sets no strength, so the uniform keeps GLSL's default of 0 and pixels are not
        // moved until a parameter map supplies one.
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
        sizeLocation = GLES20.glGetUniformLocation(getProgram(), "size");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Sent in pixels so that texel in the shader is exactly one output pixel.
        setFloatVec2(sizeLocation, new float[]{width, height});
    }

    /** A template may set "strength" by name; the uniform is an int, so it is uploaded as one. */
    @Override
    public void setParamsWithParamMap(java.util.Map<String, Float> params) {
        // A null map or one without strength leaves the current value; a fraction is truncated,
        // e.g. 3.7 becomes 3.
        Float value = params == null ? null : params.get("strength");
        if (value != null) {
            strength = value.intValue();
            setInteger(strengthLocation, strength);
        }
    }
}
