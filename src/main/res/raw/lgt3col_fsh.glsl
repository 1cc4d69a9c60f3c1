precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
const vec3 LUMA = vec3(0.299, 0.587, 0.114);
uniform vec3 u_LightColour;
uniform vec3 u_MediumColour;
uniform vec3 u_DarkColour;
// Three-tone: dark, medium and light luminance bands take the three colours.
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    float l = dot(c.rgb, LUMA);
    vec3 col = l < 0.33 ? u_DarkColour : (l < 0.66 ? u_MediumColour : u_LightColour);
    gl_FragColor = vec4(col, c.a);
}
