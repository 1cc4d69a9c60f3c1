precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
// Guided filter output q = a * I + b, with the coefficients (a, b) blurred in the second input.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec4 ab = texture2D(inputImageTexture2, textureCoordinate2);
    float q = ab.r * c.r + (ab.g * 2.0 - 1.0);
    gl_FragColor = vec4(vec3(clamp(q, 0.0, 1.0)), 1.0);
}
