precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 iResolution;
uniform float iTime;
// Shake: the picture jitters a few pixels with time, with a slight colour split.
void main() {
    vec2 px = 1.0 / max(iResolution, vec2(1.0));
    vec2 offset = vec2(sin(iTime * 37.0), cos(iTime * 29.0)) * 4.0 * px;
    float r = texture2D(inputImageTexture, textureCoordinate + offset).r;
    vec4 g = texture2D(inputImageTexture, textureCoordinate - offset * 0.5);
    float b = texture2D(inputImageTexture, textureCoordinate - offset).b;
    gl_FragColor = vec4(r, g.g, b, g.a);
}
