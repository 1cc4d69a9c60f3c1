package effect;

import app.filter.GlFilter;

/**
 * Blurs red and blue sideways in opposite directions by amount (a fraction of 10 pixels), green stays.
 */
public final class ChannelBlurEffect extends GlFilter {
    public float amount = 0.2f;

    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float amount;\n" +
            "void main() {\n" +
            "    vec2 o = vec2(amount * 10.0 * texelSize.x, 0.0);\n" +
            "    vec4 c = texture2D(inputTexture, textureCoordinate);\n" +
            "    float r = 0.0;\n" +
            "    float b = 0.0;\n" +
            "    for (int i = 0; i < 5; i++) {\n" +
            "        float t = float(i) / 4.0;\n" +
            "        r += texture2D(inputTexture, textureCoordinate + o * t).r;\n" +
            "        b += texture2D(inputTexture, textureCoordinate - o * t).b;\n" +
            "    }\n" +
            "    gl_FragColor = vec4(r / 5.0, c.g, b / 5.0, c.a);\n" +
            "}\n";

    public ChannelBlurEffect() {
        super(FRAGMENT_SHADER, false);
    }

    @Override
    public void applyParams() {
        setTexelSize(width, height);
        setParam("amount", amount);
    }
}
