precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec2 currPoint;
// Reveal: the second input inside a soft circle around currPoint (texture space), the first
// outside it.
void main() {
    vec4 a = texture2D(inputImageTexture, textureCoordinate);
    vec4 b = texture2D(inputImageTexture2, textureCoordinate2);
    float d = distance(textureCoordinate, currPoint);
    gl_FragColor = mix(b, a, smoothstep(0.10, 0.12, d));
}
