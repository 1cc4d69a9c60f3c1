precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
// Colour burn of the first input by the second (charcoal).
void main() {
    vec4 base = texture2D(u_Texture0, v_TexCoord);
    vec4 top = texture2D(u_Texture1, v_TexCoord);
    vec3 b = base.rgb;
    vec3 t = top.rgb;
    gl_FragColor = vec4(1.0 - clamp((1.0 - b) / max(t, 0.001), 0.0, 1.0), base.a);
}
