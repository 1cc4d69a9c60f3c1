precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float opacity;
// The first input masked by the second (the mask's alpha times its luminance) and opacity.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec4 m = texture2D(inputImageTexture2, textureCoordinate2);
    float a = m.a * dot(m.rgb, vec3(0.299, 0.587, 0.114)) * opacity;
    gl_FragColor = vec4(c.rgb * a, c.a * a);
}
