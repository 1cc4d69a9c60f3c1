precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
uniform float u_BlurSize;
// 5x5 box blur whose taps are u_BlurSize texels apart.
void main() {
    vec4 sum = vec4(0.0);
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            sum += texture2D(u_Texture0, v_TexCoord + vec2(float(x) * u_TexelWidth, float(y) * u_TexelHeight) * u_BlurSize);
        }
    }
    gl_FragColor = sum / 25.0;
}
