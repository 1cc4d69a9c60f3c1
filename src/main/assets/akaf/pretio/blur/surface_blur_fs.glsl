precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying vec2 blurCoordinates[9];
uniform float intensity;
// Surface blur: taps whose colour differs from the centre by more than a threshold count less,
// so edges stay; mixed with the input by intensity.
void main() {
    vec4 c0 = texture2D(inputImageTexture, textureCoordinate);
    vec3 sum = vec3(0.0);
    float total = 0.0;
    for (int i = 0; i < 9; i++) {
        vec3 c = texture2D(inputImageTexture, blurCoordinates[i]).rgb;
        float w = max(1.0 - length(c - c0.rgb) * 2.5, 0.0);
        sum += c * w;
        total += w;
    }
    gl_FragColor = vec4(mix(c0.rgb, sum / max(total, 0.001), intensity), c0.a);
}
