precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform vec2 texelSize;
uniform float kRadius;
// Gaussian smoothing of the structure tensor over kRadius pixels (at least 1).
void main() {
    float radius = clamp(kRadius, 1.0, 8.0);
    float sigma = radius / 2.0;
    vec4 sum = vec4(0.0);
    float total = 0.0;
    for (int x = -8; x <= 8; x++) {
        for (int y = -8; y <= 8; y++) {
            vec2 d = vec2(float(x), float(y));
            if (length(d) > radius) continue;
            float w = exp(-dot(d, d) / (2.0 * sigma * sigma));
            sum += texture2D(inputTexture, textureCoordinate + d * texelSize) * w;
            total += w;
        }
    }
    gl_FragColor = sum / total;
}
