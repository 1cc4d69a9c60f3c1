precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform vec2 textureSize;
uniform float sigma2;
uniform float radius;
// Sampling step in pixels; below 1 (the default -1) the step is radius / 4.
uniform float customStride;
// Edge-preserving bilateral blur: spatial reach radius, colour range sigma2.
void main() {
    vec2 texel = 1.0 / textureSize;
    float stride = customStride >= 1.0 ? customStride : max(radius / 4.0, 1.0);
    vec4 c0 = texture2D(inputTexture, textureCoordinate);
    vec4 sum = vec4(0.0);
    float total = 0.0;
    float ss = max(radius / 2.0, 0.5);
    float sr = max(sigma2, 0.01);
    for (int x = -4; x <= 4; x++) {
        for (int y = -4; y <= 4; y++) {
            vec2 d = vec2(float(x), float(y)) * stride;
            vec4 c = texture2D(inputTexture, textureCoordinate + d * texel);
            vec3 dc = c.rgb - c0.rgb;
            float w = exp(-dot(d, d) / (2.0 * ss * ss * stride * stride) - dot(dc, dc) / (2.0 * sr * sr));
            sum += c * w;
            total += w;
        }
    }
    gl_FragColor = sum / total;
}
