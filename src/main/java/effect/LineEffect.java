package effect;

import app.filter.GlFilter;

/**
 * Darkens the line work: the luminance below white is deepened by intensity.
 */
public final class LineEffect extends GlFilter {
    public float intensity = 1.0f;

    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float intensity;\n" +
            "float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputTexture, textureCoordinate);\n" +
            "    float m = min(min(lum(texture2D(inputTexture, textureCoordinate + vec2(texelSize.x, 0.0)).rgb),\n" +
            "                      lum(texture2D(inputTexture, textureCoordinate - vec2(texelSize.x, 0.0)).rgb)),\n" +
            "                  min(lum(texture2D(inputTexture, textureCoordinate + vec2(0.0, texelSize.y)).rgb),\n" +
            "                      lum(texture2D(inputTexture, textureCoordinate - vec2(0.0, texelSize.y)).rgb)));\n" +
            "    float line = 1.0 - min(m, lum(c.rgb));\n" +
            "    gl_FragColor = vec4(clamp(c.rgb * (1.0 - line * intensity * 0.5), 0.0, 1.0), c.a);\n" +
            "}\n";

    public LineEffect() {
        super(FRAGMENT_SHADER, false);
    }

    @Override
    public void applyParams() {
        setTexelSize(width, height);
        setParam("intensity", intensity);
    }
}
