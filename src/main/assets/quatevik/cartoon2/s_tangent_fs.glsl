precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
// The tensor (E = r, G = g, F = b mapped back to [-1, 1]); lambda1 >= lambda2.
void eigen(out vec2 major, out vec2 minor, out float anisotropy) {
    vec3 t = texture2D(inputTexture, textureCoordinate).rgb;
    float E = t.r;
    float G = t.g;
    float F = t.b * 2.0 - 1.0;
    float root = sqrt((E - G) * (E - G) + 4.0 * F * F);
    float l1 = 0.5 * (E + G + root);
    float l2 = 0.5 * (E + G - root);
    vec2 v = vec2(l1 - E, -F);
    major = length(v) > 1.0e-6 ? normalize(v) : vec2(0.0, 1.0);
    major = vec2(-major.y, major.x);
    minor = vec2(-major.y, major.x);
    anisotropy = l1 + l2 > 1.0e-6 ? (l1 - l2) / (l1 + l2) : 0.0;
}
// Edge tangent field: the direction of least change, in rg; b holds the anisotropy.
void main() {
    vec2 major;
    vec2 minor;
    float a;
    eigen(major, minor, a);
    gl_FragColor = vec4(minor * 0.5 + 0.5, a, 1.0);
}
