precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
// Spots: where the input is clearly darker than its blur (2) inside the mask (3), the blur is used.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 blurred = texture2D(inputImageTexture2, textureCoordinate).rgb;
    float m = texture2D(inputImageTexture3, textureCoordinate).r;
    float d = lum(blurred) - lum(c.rgb);
    float spot = smoothstep(0.02, 0.08, d) * m;
    gl_FragColor = vec4(mix(c.rgb, blurred, spot), c.a);
}
