precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
// Guided filter coefficients: from the blurred mean (r) and mean of squares (g) of the first
// input and the blurred mean of the second, a = var / (var + eps) and b = mean2 - a * mean.
void main() {
    vec4 m = texture2D(inputImageTexture, textureCoordinate);
    vec4 p = texture2D(inputImageTexture2, textureCoordinate2);
    float var = max(m.g - m.r * m.r, 0.0);
    float a = var / (var + 0.01);
    float b = p.r - a * m.r;
    gl_FragColor = vec4(a, b * 0.5 + 0.5, 0.0, 1.0);
}
