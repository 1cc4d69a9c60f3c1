precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
// Luminous: the highlight glow (second input) screened over the picture.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 g = texture2D(inputImageTexture2, textureCoordinate2).rgb;
    gl_FragColor = vec4(1.0 - (1.0 - c.rgb) * (1.0 - g), c.a);
}
