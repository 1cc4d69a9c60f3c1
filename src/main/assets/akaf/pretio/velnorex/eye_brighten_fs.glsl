precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
uniform vec2 center1;
uniform vec2 center2;
uniform float radius1;
uniform float radius2;
uniform float brighten;
// Eye brightening: inside the eye mask (second input) the colour is lifted by brighten.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    float m = texture2D(inputImageTexture2, textureCoordinate2).r;
    float r = max(1.0 - distance(textureCoordinate, center1) / max(radius1, 0.001),
                  1.0 - distance(textureCoordinate, center2) / max(radius2, 0.001));
    float k = m * clamp(r * 2.0, 0.0, 1.0) * brighten;
    gl_FragColor = vec4(mix(c.rgb, 1.0 - (1.0 - c.rgb) * (1.0 - c.rgb), k), c.a);
}
