precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
const vec3 LUMA = vec3(0.299, 0.587, 0.114);
uniform float u_TexelWidth;
uniform float u_TexelHeight;
// Sobel edge magnitude over the 3x3 neighbourhood (texel steps), white edges on black.
float l(float x, float y) { return dot(texture2D(u_Texture0, v_TexCoord + vec2(x * u_TexelWidth, y * u_TexelHeight)).rgb, LUMA); }
void main() {
    float gx = -l(-1.0, -1.0) - 2.0 * l(-1.0, 0.0) - l(-1.0, 1.0) + l(1.0, -1.0) + 2.0 * l(1.0, 0.0) + l(1.0, 1.0);
    float gy = -l(-1.0, -1.0) - 2.0 * l(0.0, -1.0) - l(1.0, -1.0) + l(-1.0, 1.0) + 2.0 * l(0.0, 1.0) + l(1.0, 1.0);
    gl_FragColor = vec4(vec3(length(vec2(gx, gy))), 1.0);
}
