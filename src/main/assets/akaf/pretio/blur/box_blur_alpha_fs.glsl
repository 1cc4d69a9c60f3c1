precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying vec2 blurCoordinates[9];
// Box blur of the alpha (a mask's soft edge); colour kept.
void main() {
    float a = 0.0;
    for (int i = 0; i < 9; i++) {
        a += texture2D(inputImageTexture, blurCoordinates[i]).a;
    }
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(c.rgb, a / 9.0);
}
