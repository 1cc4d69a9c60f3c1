precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
// Multiply: the second input (a stain or bitmap overlay) darkens the first.
void main() {
    vec4 base = texture2D(u_Texture0, v_TexCoord);
    vec4 top = texture2D(u_Texture1, v_TexCoord);
    vec3 b = base.rgb;
    vec3 t = top.rgb;
    gl_FragColor = vec4(b * t, base.a);
}
