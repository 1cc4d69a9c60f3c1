precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
uniform vec2 u_Size;
uniform float u_Sigma;
vec4 gaussian(vec2 size, float sigma) {
    vec2 texel = 1.0 / size;
    vec4 sum = vec4(0.0);
    float total = 0.0;
    for (int x = -4; x <= 4; x++) {
        for (int y = -4; y <= 4; y++) {
            vec2 d = vec2(float(x), float(y));
            float w = exp(-dot(d, d) / (2.0 * sigma * sigma));
            sum += texture2D(u_Texture0, v_TexCoord + d * texel * max(sigma * 0.5, 1.0)) * w;
            total += w;
        }
    }
    return sum / total;
}
// Blurs the first input by u_Sigma and multiplies it with the second (a line layer).
void main() {
    vec4 blurred = gaussian(u_Size, u_Sigma);
    vec4 top = texture2D(u_Texture1, v_TexCoord);
    gl_FragColor = vec4(blurred.rgb * top.rgb, blurred.a);
}
