precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
const vec3 LUMA = vec3(0.299, 0.587, 0.114);
uniform float u_Threshold;
// Black and white by a luminance threshold.
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(vec3(step(u_Threshold, dot(c.rgb, LUMA))), c.a);
}
