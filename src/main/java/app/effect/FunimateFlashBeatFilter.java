/*
 * Zooms toward the centre and brightens, at full strength at time 0 and gone at time 1.
 */
package app.effect;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Template effect: a beat that zooms in and brightens, fading over time 0..1.
 */
public final class FunimateFlashBeatFilter extends BaseFilter {

    /**
     * Dividing by 1 + 0.1 * beat samples a smaller area, a 10% zoom at time 0; beat also adds up
     * to 0.4 per channel, capped at 1, e.g. beat 0.5 adds 0.2 with a 5% zoom.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float time;\n"
            + "void main() {\n"
            + "    float t = clamp(time, 0.0, 1.0);\n"
            + "    float beat = 1.0 - t;\n"
            + "    vec2 uv = (textureCoordinate - 0.5) / (1.0 + 0.1 * beat) + 0.5;\n"
            + "    vec4 c = texture2D(inputImageTexture, uv);\n"
            + "    gl_FragColor = vec4(min(c.rgb + beat * 0.4, vec3(1.0)), c.a);\n"
            + "}\n";

    public FunimateFlashBeatFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
