package effect;

import app.filter.GlFilter;

/**
 * XDoG in grey tones: like StrokeEffect but keeps the smoothed luminance, so flat areas stay grey and edges dark.
 */
public final class GrayEffect extends GlFilter {
    public float sigma = 1.0f;
    public float sigmaRatio = 1.6f;
    public float sharpness = 16.0f;

    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float sigma;\n" +
            "uniform float sigmaRatio;\n" +
            "uniform float sharpness;\n" +
            "float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n" +
            "float gauss(float s) {\n" +
            "    float sum = 0.0;\n" +
            "    float total = 0.0;\n" +
            "    for (int x = -5; x <= 5; x++) {\n" +
            "        for (int y = -5; y <= 5; y++) {\n" +
            "            vec2 d = vec2(float(x), float(y));\n" +
            "            float w = exp(-dot(d, d) / (2.0 * s * s));\n" +
            "            sum += lum(texture2D(inputTexture, textureCoordinate + d * texelSize).rgb) * w;\n" +
            "            total += w;\n" +
            "        }\n" +
            "    }\n" +
            "    return sum / total;\n" +
            "}\n" +
            "float th(float x) {\n" +
            "    float e = exp(2.0 * clamp(x, -10.0, 10.0));\n" +
            "    return (e - 1.0) / (e + 1.0);\n" +
            "}\n" +
            "void main() {\n" +
            "    float s = max(sigma, 0.3);\n" +
            "    float g1 = gauss(s);\n" +
            "    float d = g1 - 0.98 * gauss(s * sigmaRatio);\n" +
            "    float e = 1.0 + th(sharpness * (d + g1 * 0.05));\n" +
            "    gl_FragColor = vec4(vec3(clamp(e * g1, 0.0, 1.0)), 1.0);\n" +
            "}\n";

    public GrayEffect() {
        super(FRAGMENT_SHADER, false);
    }

    @Override
    public void applyParams() {
        setTexelSize(width, height);
        setParam("sigma", sigma);
        setParam("sigmaRatio", sigmaRatio);
        setParam("sharpness", sharpness);
    }
}
