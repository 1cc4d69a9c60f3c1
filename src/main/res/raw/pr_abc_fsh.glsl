precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_Intensity;
uniform mat4 u_ColorMatrix;
// Colour matrix, mixed with the input by u_Intensity.
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec4 m = c * u_ColorMatrix;
    gl_FragColor = mix(c, m, u_Intensity);
}
