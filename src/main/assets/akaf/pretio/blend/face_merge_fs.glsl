precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
uniform int flip;
// The retouched face (second input) over the picture by its alpha; flip 1 reads it upside down.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec2 uv = flip == 1 ? vec2(textureCoordinate2.x, 1.0 - textureCoordinate2.y) : textureCoordinate2;
    vec4 face = texture2D(inputImageTexture2, uv);
    gl_FragColor = vec4(mix(c.rgb, face.rgb, face.a), c.a);
}
