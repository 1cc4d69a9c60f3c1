precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
// Skin smoothing step c: moves the input towards the heavy blur (2) by 0.75, less where they
// differ strongly (edges).
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 blurred = texture2D(inputImageTexture2, textureCoordinate).rgb;
    float edge = clamp(length(c.rgb - blurred) * 4.0, 0.0, 1.0);
    gl_FragColor = vec4(mix(c.rgb, blurred, 0.75 * (1.0 - edge)), c.a);
}
