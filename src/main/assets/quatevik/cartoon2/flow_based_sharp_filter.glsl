precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform sampler2D inputTexture2;
uniform vec2 texelSize;
float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
// The flow texture holds the edge tangent in rg (x, y mapped from [-1, 1] to [0, 1]).
vec2 tangentAt(vec2 uv) {
    vec2 t = texture2D(inputTexture2, uv).rg * 2.0 - 1.0;
    float l = length(t);
    return l > 1.0e-4 ? t / l : vec2(1.0, 0.0);
}
// Flow-based difference of Gaussians across the edge: two Gaussians (sigma 1 and 1.6) sampled
// along the normal of the flow; the response goes to r (0.5 is no edge).
void main() {
    vec2 n = tangentAt(textureCoordinate);
    n = vec2(-n.y, n.x);
    float s1 = 0.0;
    float s2 = 0.0;
    float w1 = 0.0;
    float w2 = 0.0;
    for (int i = -6; i <= 6; i++) {
        float t = float(i);
        float l = lum(texture2D(inputTexture, textureCoordinate + n * t * texelSize).rgb);
        float a = exp(-t * t / 2.0);
        float b = exp(-t * t / (2.0 * 2.56));
        s1 += l * a;
        w1 += a;
        s2 += l * b;
        w2 += b;
    }
    float dog = s1 / w1 - 0.99 * s2 / w2;
    gl_FragColor = vec4(vec3(clamp(dog * 4.0 + 0.5, 0.0, 1.0)), 1.0);
}
