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
// Line integral convolution: the input averaged along the flow curve through each pixel, so
// strokes become smooth and continuous.
void main() {
    vec2 q = textureCoordinate;
    vec2 r = textureCoordinate;
    vec4 sum = texture2D(inputTexture, q);
    float total = 1.0;
    for (int i = 1; i <= 5; i++) {
        q += tangentAt(q) * texelSize;
        r -= tangentAt(r) * texelSize;
        sum += texture2D(inputTexture, q) + texture2D(inputTexture, r);
        total += 2.0;
    }
    gl_FragColor = sum / total;
}
