precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform sampler2D inputTexture2;
uniform vec2 texelSize;
uniform float sigmaR;
// The flow texture holds the edge tangent in rg (x, y mapped from [-1, 1] to [0, 1]).
vec2 tangentAt(vec2 uv) {
    vec2 t = texture2D(inputTexture2, uv).rg * 2.0 - 1.0;
    float l = length(t);
    return l > 1.0e-4 ? t / l : vec2(1.0, 0.0);
}
// Bilateral smoothing across the edge (along the normal of the flow), colour range sigmaR.
void main() {
    vec2 dir = tangentAt(textureCoordinate);
    dir = vec2(-dir.y, dir.x);
    vec4 c0 = texture2D(inputTexture, textureCoordinate);
    vec4 sum = c0;
    float total = 1.0;
    float sr = max(sigmaR, 0.01);
    for (int i = 1; i <= 6; i++) {
        float s = float(i);
        float ws = exp(-s * s / 18.0);
        vec4 a = texture2D(inputTexture, textureCoordinate + dir * s * texelSize);
        vec4 b = texture2D(inputTexture, textureCoordinate - dir * s * texelSize);
        float wa = ws * exp(-dot(a.rgb - c0.rgb, a.rgb - c0.rgb) / (2.0 * sr * sr));
        float wb = ws * exp(-dot(b.rgb - c0.rgb, b.rgb - c0.rgb) / (2.0 * sr * sr));
        sum += a * wa + b * wb;
        total += wa + wb;
    }
    gl_FragColor = sum / total;
}
