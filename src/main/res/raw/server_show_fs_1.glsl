precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
// The server result (second input) over the source by its alpha.
void main() {
    vec4 src = texture2D(inputImageTexture, textureCoordinate);
    vec4 top = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = vec4(mix(src.rgb, top.rgb, top.a), max(src.a, top.a));
}
