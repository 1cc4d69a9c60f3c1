/*
 * Pulses a zoom twice in each second of time and tints red on each pulse.
 */
package app.effect;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Template effect: a double heartbeat (two pulses a second) with a slight red tint on the beat.
 */
public final class HeartBeat2Filter extends BaseFilter {

    /**
     * p is the position within each second; one pulse peaks at p = 0 and decays with exp(-10p),
     * the other peaks at p = 0.3 at 0.6 strength; a beat of 1 zooms 6% and adds 0.1 to red only.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float time;\n"
            + "void main() {\n"
            + "    float p = fract(time);\n"
            + "    float beat = exp(-p * 10.0) + 0.6 * exp(-abs(p - 0.3) * 10.0);\n"
            + "    vec2 uv = (textureCoordinate - 0.5) / (1.0 + 0.06 * beat) + 0.5;\n"
            + "    vec4 c = texture2D(inputImageTexture, uv);\n"
            + "    gl_FragColor = vec4(min(c.r + beat * 0.1, 1.0), c.g, c.b, c.a);\n"
            + "}\n";

    public HeartBeat2Filter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
