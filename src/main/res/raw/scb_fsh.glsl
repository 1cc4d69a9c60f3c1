precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
const vec3 LUMA = vec3(0.299, 0.587, 0.114);
uniform float u_Saturation;
uniform float u_Contrast;
uniform float u_Brightness;
vec3 scb(vec3 rgb) {
    vec3 grey = vec3(dot(rgb, LUMA));
    rgb = mix(grey, rgb, u_Saturation);
    rgb = (rgb - 0.5) * u_Contrast + 0.5;
    return clamp(rgb + u_Brightness, 0.0, 1.0);
}
// Saturation, contrast and brightness.
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(scb(c.rgb), c.a);
}
