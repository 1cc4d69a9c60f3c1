precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D fineTexture;
uniform sampler2D maskTexture;
uniform float strength;
// Nasolabial folds: the smoothed layer inside the fold mask, by strength.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 fine = texture2D(fineTexture, textureCoordinate).rgb;
    float m = texture2D(maskTexture, textureCoordinate).r;
    gl_FragColor = vec4(mix(c.rgb, fine, m * strength), c.a);
}
