precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
const vec3 LUMA = vec3(0.299, 0.587, 0.114);
uniform float u_Intensity;
uniform vec3 u_Colour;
// Monochrome in u_Colour (overlay of the colour on the luminance), mixed by u_Intensity.
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    float l = dot(c.rgb, LUMA);
    vec3 mono = mix(2.0 * l * u_Colour, 1.0 - 2.0 * (1.0 - l) * (1.0 - u_Colour), step(0.5, l));
    gl_FragColor = vec4(mix(c.rgb, mono, u_Intensity), c.a);
}
