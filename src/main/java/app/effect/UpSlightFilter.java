/*
 * Offsets the sampling position in y by an amount that shrinks to zero over time 0..1.
 */
package app.effect;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Template effect: the picture rises slightly into place (time 0..1).
 */
public final class UpSlightFilter extends BaseFilter {

    /**
     * At time 0 each pixel samples 0.05 less in y; clamping repeats the edge row instead of
     * reading outside, and from time 1 on the offset is zero.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float time;\n"
            + "void main() {\n"
            + "    float t = clamp(time, 0.0, 1.0);\n"
            + "    vec2 uv = textureCoordinate - vec2(0.0, 0.05 * (1.0 - t));\n"
            + "    gl_FragColor = texture2D(inputImageTexture, clamp(uv, 0.0, 1.0));\n"
            + "}\n";

    public UpSlightFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
