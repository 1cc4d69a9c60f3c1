/*
 * Moves the sampling position by a quadratic offset that reaches zero at time 1.
 */
package app.effect;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Template effect: the picture drops in from above, fast at first (time 0..1).
 */
public final class DownFastFilter extends BaseFilter {

    /**
     * At time 0 the offset is 1.0, so every sample lies beyond the texture and becomes transparent
     * black; at 0.5 it is 0.25, and the uv.y check blanks the uncovered band rather than repeating
     * edge pixels.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float time;\n"
            + "void main() {\n"
            + "    float t = clamp(time, 0.0, 1.0);\n"
            + "    float offset = (1.0 - t) * (1.0 - t);\n"
            + "    vec2 uv = textureCoordinate + vec2(0.0, offset);\n"
            + "    vec4 c = texture2D(inputImageTexture, uv);\n"
            + "    gl_FragColor = uv.y > 1.0 ? vec4(0.0) : c;\n"
            + "}\n";

    public DownFastFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
