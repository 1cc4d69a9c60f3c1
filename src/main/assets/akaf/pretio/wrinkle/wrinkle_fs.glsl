precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
// Wrinkles: the dark fine lines (input darker than the first blur, 2) lifted towards the
// second blur (3).
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 b1 = texture2D(inputImageTexture2, textureCoordinate).rgb;
    vec3 b2 = texture2D(inputImageTexture3, textureCoordinate).rgb;
    float line = smoothstep(0.0, 0.06, lum(b1) - lum(c.rgb));
    gl_FragColor = vec4(mix(c.rgb, b2, line), c.a);
}
