precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform vec2 u_Size;
// 3x3 Gaussian blur (1-2-1 kernel); u_Size is the image size in pixels.
void main() {
    vec2 t = 1.0 / u_Size;
    vec4 s = texture2D(u_Texture0, v_TexCoord) * 4.0;
    s += (texture2D(u_Texture0, v_TexCoord + vec2(t.x, 0.0)) + texture2D(u_Texture0, v_TexCoord - vec2(t.x, 0.0))
        + texture2D(u_Texture0, v_TexCoord + vec2(0.0, t.y)) + texture2D(u_Texture0, v_TexCoord - vec2(0.0, t.y))) * 2.0;
    s += texture2D(u_Texture0, v_TexCoord + t) + texture2D(u_Texture0, v_TexCoord - t)
        + texture2D(u_Texture0, v_TexCoord + vec2(t.x, -t.y)) + texture2D(u_Texture0, v_TexCoord + vec2(-t.x, t.y));
    gl_FragColor = s / 16.0;
}
