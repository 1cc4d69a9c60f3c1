precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform sampler2D inputTexture2;
uniform vec2 texelSize;
// The flow texture holds the edge tangent in rg (x, y mapped from [-1, 1] to [0, 1]).
vec2 tangentAt(vec2 uv) {
    vec2 t = texture2D(inputTexture2, uv).rg * 2.0 - 1.0;
    float l = length(t);
    return l > 1.0e-4 ? t / l : vec2(1.0, 0.0);
}
// Second flow DoG pass: the first pass's response smoothed along the flow curve (sigma 3),
// then thresholded softly into dark lines on white.
void main() {
    vec2 p = textureCoordinate;
    float sum = texture2D(inputTexture, p).r;
    float total = 1.0;
    vec2 q = p;
    vec2 r = p;
    for (int i = 1; i <= 8; i++) {
        float w = exp(-float(i * i) / 18.0);
        q += tangentAt(q) * texelSize;
        r -= tangentAt(r) * texelSize;
        sum += (texture2D(inputTexture, q).r + texture2D(inputTexture, r).r) * w;
        total += 2.0 * w;
    }
    float h = sum / total - 0.5;
    float edge = h < 0.0 ? 1.0 + (exp(2.0 * h * 25.0) - 1.0) / (exp(2.0 * h * 25.0) + 1.0) : 1.0;
    gl_FragColor = vec4(vec3(clamp(edge, 0.0, 1.0)), 1.0);
}
