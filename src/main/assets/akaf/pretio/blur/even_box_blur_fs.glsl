precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying vec2 blurCoordinates[9];
// Box blur (mean of nine taps).
void main() {
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 9; i++) {
        sum += texture2D(inputImageTexture, blurCoordinates[i]);
    }
    gl_FragColor = sum / 9.0;
}
