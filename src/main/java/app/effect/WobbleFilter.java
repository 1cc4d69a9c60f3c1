/*
 * Shifts each row sideways by a sine of its height and of time.
 */
package app.effect;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Template effect: a sine wave that wobbles the picture sideways (time in seconds).
 */
public final class WobbleFilter extends BaseFilter {

    /**
     * The shift is at most 0.01 of the width; 12 in the phase fits about two waves down the
     * height, and 6 per second moves the wave about once a second.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float time;\n"
            + "void main() {\n"
            + "    vec2 uv = textureCoordinate;\n"
            + "    uv.x += sin(uv.y * 12.0 + time * 6.0) * 0.01;\n"
            + "    gl_FragColor = texture2D(inputImageTexture, uv);\n"
            + "}\n";

    public WobbleFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
