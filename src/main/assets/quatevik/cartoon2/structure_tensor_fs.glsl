precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform vec2 texelSize;
float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
// Structure tensor of the luminance gradient (Sobel): r = gx*gx, g = gy*gy, b = gx*gy mapped to
// [0, 1].
float l(vec2 o) { return lum(texture2D(inputTexture, textureCoordinate + o * texelSize).rgb); }
void main() {
    float gx = (-l(vec2(-1.0, -1.0)) - 2.0 * l(vec2(-1.0, 0.0)) - l(vec2(-1.0, 1.0))
              + l(vec2(1.0, -1.0)) + 2.0 * l(vec2(1.0, 0.0)) + l(vec2(1.0, 1.0))) * 0.25;
    float gy = (-l(vec2(-1.0, -1.0)) - 2.0 * l(vec2(0.0, -1.0)) - l(vec2(1.0, -1.0))
              + l(vec2(-1.0, 1.0)) + 2.0 * l(vec2(0.0, 1.0)) + l(vec2(1.0, 1.0))) * 0.25;
    gl_FragColor = vec4(gx * gx, gy * gy, gx * gy * 0.5 + 0.5, 1.0);
}
