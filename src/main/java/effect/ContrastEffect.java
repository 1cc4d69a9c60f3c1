package effect;

import app.filter.GlFilter;

/**
 * Contrast around mid grey: (c - 0.5) * contrast + 0.5.
 */
public final class ContrastEffect extends GlFilter {
    public float contrast = 1.0f;

    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform float contrast;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(clamp((c.rgb - 0.5) * contrast + 0.5, 0.0, 1.0), c.a);\n" +
            "}\n";

    public ContrastEffect() {
        super(FRAGMENT_SHADER, false);
    }

    @Override
    public void applyParams() {
        setParam("contrast", contrast);
    }
}
