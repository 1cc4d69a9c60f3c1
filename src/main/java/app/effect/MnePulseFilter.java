/*
 * Zooms and offsets the red and blue channels by an amount that rises and falls once over time
 * 0..1.
 */
package app.effect;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Template effect: a pulse that zooms and splits the colour channels, fading over time 0..1.
 */
public final class MnePulseFilter extends BaseFilter {

    /**
     * pulse is 0 at times 0 and 1 and 1 at time 0.5, where the zoom is 5% and red is read 0.01 one
     * way and blue 0.01 the other way from green; green's sample also supplies the alpha.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float time;\n"
            + "void main() {\n"
            + "    float t = clamp(time, 0.0, 1.0);\n"
            + "    float pulse = sin(t * 3.14159);\n"
            + "    vec2 uv = (textureCoordinate - 0.5) / (1.0 + 0.05 * pulse) + 0.5;\n"
            + "    vec2 split = vec2(0.01 * pulse, 0.0);\n"
            + "    float r = texture2D(inputImageTexture, uv + split).r;\n"
            + "    vec4 g = texture2D(inputImageTexture, uv);\n"
            + "    float b = texture2D(inputImageTexture, uv - split).b;\n"
            + "    gl_FragColor = vec4(r, g.g, b, g.a);\n"
            + "}\n";

    public MnePulseFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
