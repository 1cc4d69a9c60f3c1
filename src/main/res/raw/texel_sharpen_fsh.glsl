precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
uniform float u_SharpenAmount;
// Unsharp: centre minus its four neighbours, scaled by u_SharpenAmount.
void main() {
    vec2 dx = vec2(u_TexelWidth, 0.0);
    vec2 dy = vec2(0.0, u_TexelHeight);
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec3 n = texture2D(u_Texture0, v_TexCoord + dx).rgb + texture2D(u_Texture0, v_TexCoord - dx).rgb
           + texture2D(u_Texture0, v_TexCoord + dy).rgb + texture2D(u_Texture0, v_TexCoord - dy).rgb;
    vec3 sharp = c.rgb * (1.0 + 4.0 * u_SharpenAmount) - n * u_SharpenAmount;
    gl_FragColor = vec4(clamp(sharp, 0.0, 1.0), c.a);
}
