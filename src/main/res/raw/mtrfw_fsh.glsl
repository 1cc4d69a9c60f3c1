precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
// Lighten: the brighter of the two inputs.
void main() {
    vec4 base = texture2D(u_Texture0, v_TexCoord);
    vec4 top = texture2D(u_Texture1, v_TexCoord);
    vec3 b = base.rgb;
    vec3 t = top.rgb;
    gl_FragColor = vec4(max(b, t), base.a);
}
