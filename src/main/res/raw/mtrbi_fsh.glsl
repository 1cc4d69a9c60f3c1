precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
// Ink: the first input's luminance tints the second (ink colour) from white to full.
void main() {
    vec4 base = texture2D(u_Texture0, v_TexCoord);
    vec4 top = texture2D(u_Texture1, v_TexCoord);
    vec3 b = base.rgb;
    vec3 t = top.rgb;
    gl_FragColor = vec4(mix(vec3(1.0), t, 1.0 - dot(b, vec3(0.299, 0.587, 0.114))), base.a);
}
