precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_Levels;
// Posterise each channel to u_Levels steps.
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    float n = max(u_Levels - 1.0, 1.0);
    gl_FragColor = vec4(floor(c.rgb * n + 0.5) / n, c.a);
}
