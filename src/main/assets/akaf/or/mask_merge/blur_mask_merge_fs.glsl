precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform float strength;
uniform float color;
// The blurred image (2) replaces the input inside the mask (3) by strength; color lifts the
// merged area towards white.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec4 blurred = texture2D(inputImageTexture2, textureCoordinate);
    float m = texture2D(inputImageTexture3, textureCoordinate).r * strength;
    vec3 rgb = mix(c.rgb, blurred.rgb, m);
    gl_FragColor = vec4(mix(rgb, vec3(1.0), color * m), c.a);
}
