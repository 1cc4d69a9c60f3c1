precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
// The mean of the two inputs.
void main() {
    vec4 a = texture2D(inputImageTexture, textureCoordinate);
    vec4 b = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = (a + b) * 0.5;
}
