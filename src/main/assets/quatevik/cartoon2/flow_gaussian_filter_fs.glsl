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
// Gaussian (sigma 2) along the straight tangent direction of the flow.
void main() {
    vec2 dir = tangentAt(textureCoordinate);
    vec4 sum = texture2D(inputTexture, textureCoordinate);
    float total = 1.0;
    for (int i = 1; i <= 5; i++) {
        float t = float(i);
        float w = exp(-t * t / 8.0);
        sum += (texture2D(inputTexture, textureCoordinate + dir * t * texelSize)
              + texture2D(inputTexture, textureCoordinate - dir * t * texelSize)) * w;
        total += 2.0 * w;
    }
    gl_FragColor = sum / total;
}
