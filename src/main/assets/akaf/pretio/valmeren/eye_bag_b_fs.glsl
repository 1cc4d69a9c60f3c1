precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 uImageSize;
uniform vec2 lefteye;
uniform vec2 righteye;
uniform float leftradius;
uniform float rightradius;
// Eye bags: a soft lift of the area just below each eye (centres and radii in pixels).
float bag(vec2 p, vec2 eye, float r) {
    vec2 below = eye + vec2(0.0, r * 0.6);
    vec2 d = (p - below) / vec2(r, r * 0.5);
    return 1.0 - smoothstep(0.5, 1.0, length(d));
}
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec2 p = textureCoordinate * uImageSize;
    float k = max(bag(p, lefteye, max(leftradius, 1.0)), bag(p, righteye, max(rightradius, 1.0)));
    gl_FragColor = vec4(mix(c.rgb, min(c.rgb * 1.12 + 0.03, vec3(1.0)), k), c.a);
}
