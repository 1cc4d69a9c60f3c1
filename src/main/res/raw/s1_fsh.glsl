precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
const vec3 LUMA = vec3(0.299, 0.587, 0.114);
uniform float u_Saturation;
// Saturation: 0 grey, 1 unchanged, above 1 stronger.
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec3 grey = vec3(dot(c.rgb, LUMA));
    gl_FragColor = vec4(mix(grey, c.rgb, u_Saturation), c.a);
}
