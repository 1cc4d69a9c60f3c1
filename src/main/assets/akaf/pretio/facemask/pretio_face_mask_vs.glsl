// The face mesh: template texture coordinates drawn at the landmark positions.
attribute vec2 position;
attribute vec2 inputTextureCoordinate;
uniform mat4 vertexMatrix;
varying vec2 textureCoordinate;
void main() {
    gl_Position = vertexMatrix * vec4(position, 0.0, 1.0);
    textureCoordinate = inputTextureCoordinate;
}
