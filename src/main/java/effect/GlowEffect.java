package effect;

import app.filter.GlFilter;

/**
 * Soft Gaussian blur (sigma 2 pixels) used to spread edges and masks; width and height are the target size.
 */
public final class GlowEffect extends GlFilter {

    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "void main() {\n" +
            "    vec4 sum = vec4(0.0);\n" +
            "    float total = 0.0;\n" +
            "    for (int x = -4; x <= 4; x++) {\n" +
            "        for (int y = -4; y <= 4; y++) {\n" +
            "            vec2 d = vec2(float(x), float(y));\n" +
            "            float w = exp(-dot(d, d) / 8.0);\n" +
            "            sum += texture2D(inputTexture, textureCoordinate + d * texelSize) * w;\n" +
            "            total += w;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = sum / total;\n" +
            "}\n";

    public GlowEffect() {
        super(FRAGMENT_SHADER, false);
    }

    @Override
    public void applyParams() {
        setTexelSize(width, height);
    }
}
