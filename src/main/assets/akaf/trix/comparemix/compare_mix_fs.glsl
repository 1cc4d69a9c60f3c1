precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
uniform float splitX;
// Before/after split: left of splitX (0..1) the second input (the original), right the result.
void main() {
    vec4 after = texture2D(inputImageTexture, textureCoordinate);
    vec4 before = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = textureCoordinate.x < splitX ? before : after;
}
