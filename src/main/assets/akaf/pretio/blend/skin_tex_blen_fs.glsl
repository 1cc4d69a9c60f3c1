precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
uniform float intensity;
// Skin texture (second input) laid over the skin with an overlay blend, by intensity.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec4 t = texture2D(inputImageTexture2, textureCoordinate2);
    vec3 b = c.rgb;
    vec3 o = mix(2.0 * b * t.rgb, 1.0 - 2.0 * (1.0 - b) * (1.0 - t.rgb), step(0.5, b));
    gl_FragColor = vec4(mix(b, o, intensity * t.a), c.a);
}
