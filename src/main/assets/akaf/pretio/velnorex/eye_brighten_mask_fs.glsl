precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 eyeCenter;
uniform float eyeRadius;
uniform vec2 iResolution;
// Round eye mask: white at eyeCenter fading out at eyeRadius (pixels of iResolution).
void main() {
    float d = distance(textureCoordinate * iResolution, eyeCenter);
    float m = 1.0 - smoothstep(eyeRadius * 0.6, eyeRadius, d);
    gl_FragColor = vec4(vec3(m), 1.0);
}
