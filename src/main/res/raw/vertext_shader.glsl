// Shared vertex shader of the filter2/filter5 programs: the quad's position and texture
// coordinate, passed through.
attribute vec4 a_Position;
attribute vec2 a_TexCoord;
varying vec2 v_TexCoord;
void main() {
    gl_Position = a_Position;
    v_TexCoord = a_TexCoord;
}
