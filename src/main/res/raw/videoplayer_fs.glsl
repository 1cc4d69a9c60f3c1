precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D texture;
uniform sampler2D lutTexture;
uniform float intensity;
uniform float grain;
// lutBlend: the filter type (0 the table is a 512x512 colour LUT; otherwise the second texture
// is an overlay, screened for 1 and multiplied for 2 and above).
uniform int lutBlend;
vec3 lut(sampler2D table, vec3 c) {
    // 512x512 table: an 8x8 grid of 64x64 slices along blue.
    float b = c.b * 63.0;
    vec2 q1 = vec2(mod(floor(b), 8.0), floor(floor(b) / 8.0));
    vec2 q2 = vec2(mod(ceil(b), 8.0), floor(ceil(b) / 8.0));
    vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;
    vec3 c1 = texture2D(table, q1 * 0.125 + rg).rgb;
    vec3 c2 = texture2D(table, q2 * 0.125 + rg).rgb;
    return mix(c1, c2, fract(b));
}
float rand(vec2 co) {
    return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);
}
void main() {
    vec4 c = texture2D(texture, vTexCoord);
    vec3 graded;
    if (lutBlend == 0) {
        graded = lut(lutTexture, c.rgb);
    } else if (lutBlend == 1) {
        graded = 1.0 - (1.0 - c.rgb) * (1.0 - texture2D(lutTexture, vTexCoord).rgb);
    } else {
        graded = c.rgb * texture2D(lutTexture, vTexCoord).rgb;
    }
    vec3 rgb = mix(c.rgb, graded, intensity);
    rgb += (rand(vTexCoord) - 0.5) * grain * 0.25;
    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);
}
