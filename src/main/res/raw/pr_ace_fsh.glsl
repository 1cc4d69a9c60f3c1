precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
const vec3 LUMA = vec3(0.299, 0.587, 0.114);
uniform float u_TexelWidth;
uniform float u_TexelHeight;
uniform float u_Threshold;
uniform float u_Quantization;
// Toon: colours quantised to u_Quantization levels, black where the edge strength exceeds
// u_Threshold.
float l(float x, float y) { return dot(texture2D(u_Texture0, v_TexCoord + vec2(x * u_TexelWidth, y * u_TexelHeight)).rgb, LUMA); }
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    float gx = -l(-1.0, -1.0) - 2.0 * l(-1.0, 0.0) - l(-1.0, 1.0) + l(1.0, -1.0) + 2.0 * l(1.0, 0.0) + l(1.0, 1.0);
    float gy = -l(-1.0, -1.0) - 2.0 * l(0.0, -1.0) - l(1.0, -1.0) + l(-1.0, 1.0) + 2.0 * l(0.0, 1.0) + l(1.0, 1.0);
    float edge = length(vec2(gx, gy));
    vec3 q = floor(c.rgb * u_Quantization + 0.5) / u_Quantization;
    gl_FragColor = vec4(q * (1.0 - step(u_Threshold, edge)), c.a);
}
