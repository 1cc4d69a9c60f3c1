precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// Squares the guide (r) into g, for the variance.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(c.r, c.r * c.r, 0.0, 1.0);
}
