precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D inputImageTexture4;
// Even skin: the smoothed image (2) inside the face mask (4), with the detail layer (3) added
// back lightly so pores stay.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 smooth = texture2D(inputImageTexture2, textureCoordinate).rgb;
    vec3 detail = texture2D(inputImageTexture3, textureCoordinate).rgb - 0.5;
    float m = texture2D(inputImageTexture4, textureCoordinate).r;
    vec3 even = clamp(smooth + detail * 0.3, 0.0, 1.0);
    gl_FragColor = vec4(mix(c.rgb, even, m), c.a);
}
