precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform vec2 u_Size;
uniform float u_Radius;
uniform float u_Spacing;
// Sparse disc blur: samples on rings u_Spacing pixels apart out to u_Radius pixels.
void main() {
    vec4 sum = texture2D(u_Texture0, v_TexCoord);
    float n = 1.0;
    float spacing = max(u_Spacing, 1.0);
    for (int ring = 1; ring <= 8; ring++) {
        float r = float(ring) * spacing;
        if (r > u_Radius) break;
        for (int k = 0; k < 8; k++) {
            float a = float(k) * 0.785398;
            sum += texture2D(u_Texture0, v_TexCoord + vec2(cos(a), sin(a)) * r / u_Size);
            n += 1.0;
        }
    }
    gl_FragColor = sum / n;
}
