package tone;

import app.filter.GlFilter;

/**
 * Film grain: per-pixel noise of strength amount.
 */
public final class GrainEffect extends GlFilter {
    public float amount = 0.1f;

    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform float amount;\n" +
            "float rand(vec2 co) {\n" +
            "    return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n" +
            "}\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputTexture, textureCoordinate);\n" +
            "    float n = rand(textureCoordinate) - 0.5;\n" +
            "    gl_FragColor = vec4(clamp(c.rgb + n * amount, 0.0, 1.0), c.a);\n" +
            "}\n";

    public GrainEffect() {
        super(FRAGMENT_SHADER, false);
    }

    @Override
    public void applyParams() {
        setParam("amount", amount);
    }
}
