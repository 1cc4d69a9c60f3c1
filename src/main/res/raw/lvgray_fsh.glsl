precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
const vec3 LUMA = vec3(0.299, 0.587, 0.114);
uniform float u_Levels;
// Luminance grey posterised to u_Levels steps.
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    float n = max(u_Levels - 1.0, 1.0);
    gl_FragColor = vec4(vec3(floor(dot(c.rgb, LUMA) * n + 0.5) / n), c.a);
}
