precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
uniform float param;
// Screens the blurred glow (second input) over the image with strength param.
void main() {
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 glow = texture2D(inputImageTexture2, textureCoordinate2);
    vec3 screen = 1.0 - (1.0 - base.rgb) * (1.0 - glow.rgb * param);
    gl_FragColor = vec4(screen, base.a);
}
