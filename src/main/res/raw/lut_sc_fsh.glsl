precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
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
vec3 lut(sampler2D table, vec3 c) {
    // 512x512 table: an 8x8 grid of 64x64 slices along blue.
    float b = c.b * 63.0;
    vec2 q1 = vec2(mod(floor(b), 8.0), floor(floor(b) / 8.0));
    vec2 q2 = vec2(mod(ceil(b), 8.0), floor(ceil(b) / 8.0));
    vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;
    vec3 c1 = texture2D(table, q1 * 0.125 + rg).rgb;
    vec3 c2 = texture2D(table, q2 * 0.125 + rg).rgb;
    return mix(c1, c2, fract(b));
}
// Saturation, contrast and brightness, then the colour table in u_Texture1.
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(lut(u_Texture1, scb(c.rgb)), c.a);
}
