/*
 * Averages 13 samples along a diagonal line whose length follows a sine of time.
 */
package app.effect;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Template effect: motion blur along the 135 degree diagonal, strongest in the middle of time 0..1.
 */
public final class DirectionBlur135Filter extends BaseFilter {

    /**
     * s is 0 at times 0 and 1 and peaks at 0.03 at time 0.5; samples run from -dir to +dir in
     * steps of dir/6, so at the peak the outermost sits about 0.021 away on each axis.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float time;\n"
            + "void main() {\n"
            + "    float s = sin(clamp(time, 0.0, 1.0) * 3.14159) * 0.03;\n"
            + "    vec2 dir = vec2(-0.7071, 0.7071) * s;\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    for (int i = -6; i <= 6; i++) {\n"
            + "        sum += texture2D(inputImageTexture, textureCoordinate + dir * float(i) / 6.0);\n"
            + "    }\n"
            + "    gl_FragColor = sum / 13.0;\n"
            + "}\n";

    public DirectionBlur135Filter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
