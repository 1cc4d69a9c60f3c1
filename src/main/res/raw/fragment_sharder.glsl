precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
// Plain copy of the input.
void main() {
    gl_FragColor = texture2D(u_Texture0, v_TexCoord);
}
