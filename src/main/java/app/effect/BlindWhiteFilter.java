/*
 * Mixes a pulsing share of white into every pixel while keeping its alpha.
 */
package app.effect;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Template effect: a white flash that blinks twice a second (time in seconds).
 */
public final class BlindWhiteFilter extends BaseFilter {

    /**
     * sin(time * 12.566) repeats about every 0.5 s; flash runs 0..1, so up to 60% white is mixed
     * in, e.g. flash 0.5 gives 30%.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float time;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float flash = 0.5 + 0.5 * sin(time * 12.566);\n"
            + "    gl_FragColor = vec4(mix(c.rgb, vec3(1.0), flash * 0.6), c.a);\n"
            + "}\n";

    public BlindWhiteFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
