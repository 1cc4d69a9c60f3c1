// Morph mesh: each vertex carries its position, its coordinates in the two faces and tile data
// (x: blend weight offset, y: unused).
attribute vec4 position;
attribute vec4 inputTextureCoordinate;
attribute vec4 inputTextureCoordinate2;
attribute vec2 aTileData;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 tileData;
void main() {
    gl_Position = position;
    textureCoordinate = inputTextureCoordinate.xy;
    textureCoordinate2 = inputTextureCoordinate2.xy;
    tileData = aTileData;
}
