precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying vec2 blurCoordinates[9];
// Dilation: the brightest of the nine taps (grows a mask).
void main() {
    vec4 m = texture2D(inputImageTexture, blurCoordinates[0]);
    for (int i = 1; i < 9; i++) {
        m = max(m, texture2D(inputImageTexture, blurCoordinates[i]));
    }
    gl_FragColor = m;
}
