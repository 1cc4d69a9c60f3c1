package effect;

import app.filter.GlFilter;

/**
 * Edge-preserving bilateral smoothing: spatial sigma sigmaSpatial (pixels), colour sigma sigmaRange (in 1/10 units of colour distance).
 */
public final class OutlineEffect extends GlFilter {
    public float sigmaRange = 2.0f;
    public float sigmaSpatial = 1.0f;

    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float sigmaRange;\n" +
            "uniform float sigmaSpatial;\n" +
            "void main() {\n" +
            "    vec4 c0 = texture2D(inputTexture, textureCoordinate);\n" +
            "    vec4 sum = vec4(0.0);\n" +
            "    float total = 0.0;\n" +
            "    float ss = max(sigmaSpatial, 0.1);\n" +
            "    float sr = max(sigmaRange * 0.1, 0.01);\n" +
            "    for (int x = -3; x <= 3; x++) {\n" +
            "        for (int y = -3; y <= 3; y++) {\n" +
            "            vec2 d = vec2(float(x), float(y));\n" +
            "            vec4 c = texture2D(inputTexture, textureCoordinate + d * texelSize);\n" +
            "            vec3 dc = c.rgb - c0.rgb;\n" +
            "            float w = exp(-dot(d, d) / (2.0 * ss * ss) - dot(dc, dc) / (2.0 * sr * sr));\n" +
            "            sum += c * w;\n" +
            "            total += w;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = sum / total;\n" +
            "}\n";

    public OutlineEffect() {
        super(FRAGMENT_SHADER, false);
    }

    @Override
    public void applyParams() {
        setTexelSize(width, height);
        setParam("sigmaRange", sigmaRange);
        setParam("sigmaSpatial", sigmaSpatial);
    }
}
