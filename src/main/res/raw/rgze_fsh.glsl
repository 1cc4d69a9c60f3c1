precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
const vec3 LUMA = vec3(0.299, 0.587, 0.114);
uniform vec2 u_Size;
// Edge strength (Sobel on luminance), drawn as dark lines on white.
float l(vec2 o) { return dot(texture2D(u_Texture0, v_TexCoord + o / u_Size).rgb, LUMA); }
void main() {
    float gx = -l(vec2(-1.0, -1.0)) - 2.0 * l(vec2(-1.0, 0.0)) - l(vec2(-1.0, 1.0))
             + l(vec2(1.0, -1.0)) + 2.0 * l(vec2(1.0, 0.0)) + l(vec2(1.0, 1.0));
    float gy = -l(vec2(-1.0, -1.0)) - 2.0 * l(vec2(0.0, -1.0)) - l(vec2(1.0, -1.0))
             + l(vec2(-1.0, 1.0)) + 2.0 * l(vec2(0.0, 1.0)) + l(vec2(1.0, 1.0));
    float edge = clamp(length(vec2(gx, gy)), 0.0, 1.0);
    gl_FragColor = vec4(vec3(1.0 - edge), 1.0);
}
