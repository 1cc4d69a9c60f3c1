precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
const vec3 LUMA = vec3(0.299, 0.587, 0.114);
// Luminance grey of the input.
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(vec3(dot(c.rgb, LUMA)), c.a);
}
