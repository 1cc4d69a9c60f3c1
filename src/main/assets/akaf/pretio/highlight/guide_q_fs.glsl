precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
// Highlight map: where the guided (smooth, 3) luminance rises above the person's (2) local
// level, the excess is the highlight.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    float human = texture2D(inputImageTexture2, textureCoordinate).r;
    float smooth = texture2D(inputImageTexture3, textureCoordinate).r;
    float h = clamp((smooth - human) * 4.0, 0.0, 1.0) * step(0.0, c.a);
    gl_FragColor = vec4(vec3(h), 1.0);
}
