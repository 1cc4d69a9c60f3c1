precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying vec2 blurCoordinates[9];
// Nine-tap Gaussian along one direction.
void main() {
    float w[9];
    w[0] = 0.05; w[1] = 0.09; w[2] = 0.12; w[3] = 0.15; w[4] = 0.18;
    w[5] = 0.15; w[6] = 0.12; w[7] = 0.09; w[8] = 0.05;
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 9; i++) {
        sum += texture2D(inputImageTexture, blurCoordinates[i]) * w[i];
    }
    gl_FragColor = sum;
}
