/*
 * Zooms toward the centre at each whole second of time and then eases back.
 */
package app.effect;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Template effect: a heartbeat zoom pulse, once a second (time in seconds).
 */
public final class HeartBeatFilter extends BaseFilter {

    /**
     * At each whole second p is 0 and beat is 1, an 8% zoom; by p = 0.5 beat is exp(-4), about
     * 0.018, so the picture is nearly at normal size.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float time;\n"
            + "void main() {\n"
            + "    float p = fract(time);\n"
            + "    float beat = exp(-p * 8.0);\n"
            + "    vec2 uv = (textureCoordinate - 0.5) / (1.0 + 0.08 * beat) + 0.5;\n"
            + "    gl_FragColor = texture2D(inputImageTexture, uv);\n"
            + "}\n";

    public HeartBeatFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
