// Unsharp mask taps at (widthOffset, heightOffset).
attribute vec4 position;
attribute vec4 inputTextureCoordinate;
attribute vec4 inputTextureCoordinate2;
uniform float widthOffset;
uniform float heightOffset;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 leftCoordinate;
varying vec2 rightCoordinate;
varying vec2 topCoordinate;
varying vec2 bottomCoordinate;
void main() {
    gl_Position = position;
    textureCoordinate = inputTextureCoordinate.xy;
    textureCoordinate2 = inputTextureCoordinate2.xy;
    leftCoordinate = textureCoordinate - vec2(widthOffset, 0.0);
    rightCoordinate = textureCoordinate + vec2(widthOffset, 0.0);
    topCoordinate = textureCoordinate + vec2(0.0, heightOffset);
    bottomCoordinate = textureCoordinate - vec2(0.0, heightOffset);
}
