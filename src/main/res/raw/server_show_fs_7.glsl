precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
// Side by side on a 2:1 canvas: the source (second input) on the left half, the result (first
// input) on the right half, each filling a square.
void main() {
    if (textureCoordinate.x < 0.5) {
        vec2 p = vec2(textureCoordinate2.x * 2.0, textureCoordinate2.y);
        gl_FragColor = vec4(texture2D(inputImageTexture2, p).rgb, 1.0);
    } else {
        vec2 p = vec2((textureCoordinate.x - 0.5) * 2.0, textureCoordinate.y);
        gl_FragColor = vec4(texture2D(inputImageTexture, p).rgb, 1.0);
    }
}
