package tone;

import app.filter.GlFilter;

/**
 * Deepens the darks: luminance below threshold is multiplied by scale times its distance from the threshold.
 */
public final class DarkEffect extends GlFilter {
    public float scale = 1.0f;
    public float threshold = 0.9f;

    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n" +
            "uniform float scale;\n" +
            "uniform float threshold;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputTexture, textureCoordinate);\n" +
            "    float l = lum(c.rgb);\n" +
            "    float k = l < threshold ? 1.0 - scale * (threshold - l) / max(threshold, 0.001) * 0.5 : 1.0;\n" +
            "    gl_FragColor = vec4(clamp(c.rgb * k, 0.0, 1.0), c.a);\n" +
            "}\n";

    public DarkEffect() {
        super(FRAGMENT_SHADER, false);
    }

    @Override
    public void applyParams() {
        setParam("scale", scale);
        setParam("threshold", threshold);
    }
}
