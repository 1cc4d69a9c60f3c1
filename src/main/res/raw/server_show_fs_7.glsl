precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
// Multiplies the first input by the second's alpha (a cut-out mask) and draws the second under it.
void main() {
    vec4 fg = texture2D(inputImageTexture, textureCoordinate);
    vec4 bg = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = vec4(mix(bg.rgb, fg.rgb, fg.a), 1.0);
}
