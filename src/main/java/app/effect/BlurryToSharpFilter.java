/*
 * Box-blurs the input with a radius that shrinks linearly to zero as time goes from 0 to 1.
 */
package app.effect;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Template effect: starts blurred and turns sharp as time runs from 0 to 1.
 */
public final class BlurryToSharpFilter extends BaseFilter {

    /**
     * Averages a 7x7 grid of 49 samples spaced r/3 apart; at time 0 r is 0.02, so samples reach
     * 0.02 each way, and at time 1 or later all coincide and the image is unchanged.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float time;\n"
            + "void main() {\n"
            + "    float r = (1.0 - clamp(time, 0.0, 1.0)) * 0.02;\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    for (int x = -3; x <= 3; x++) {\n"
            + "        for (int y = -3; y <= 3; y++) {\n"
            + "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * r / 3.0);\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = sum / 49.0;\n"
            + "}\n";

    public BlurryToSharpFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
