package effect;

import app.filter.GlFilter;

/**
 * Cel shading: the luminance is quantised to levels bands and the colour scaled to its band.
 */
public final class ShadowEffect extends GlFilter {
    public int levels = 4;

    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n" +
            "uniform float levels;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputTexture, textureCoordinate);\n" +
            "    float n = max(levels, 2.0);\n" +
            "    float l = lum(c.rgb);\n" +
            "    float q = floor(l * n + 0.5) / n;\n" +
            "    gl_FragColor = vec4(clamp(c.rgb * (q / max(l, 0.001)), 0.0, 1.0), c.a);\n" +
            "}\n";

    public ShadowEffect() {
        super(FRAGMENT_SHADER, false);
    }

    @Override
    public void applyParams() {
        setParam("levels", levels);
    }
}
