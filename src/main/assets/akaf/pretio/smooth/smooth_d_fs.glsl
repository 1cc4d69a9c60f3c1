precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
// Final smoothing: the light blur (2) with the sharp detail (3) put back.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 light = texture2D(inputImageTexture2, textureCoordinate).rgb;
    vec3 sharp = texture2D(inputImageTexture3, textureCoordinate).rgb;
    gl_FragColor = vec4(clamp(light + (sharp - light) * 0.5, 0.0, 1.0), c.a);
}
