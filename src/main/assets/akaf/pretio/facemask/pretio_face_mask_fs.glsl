precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// The mask template sampled over the face mesh.
void main() {
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
