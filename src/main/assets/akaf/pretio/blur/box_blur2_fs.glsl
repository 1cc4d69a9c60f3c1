precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying vec2 blurCoordinates[9];
// Box blur of the squared colour (the second moment, for a variance).
void main() {
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 9; i++) {
        vec4 c = texture2D(inputImageTexture, blurCoordinates[i]);
        sum += c * c;
    }
    gl_FragColor = sum / 9.0;
}
