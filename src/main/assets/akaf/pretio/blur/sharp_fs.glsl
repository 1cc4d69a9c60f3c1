precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
varying vec2 leftCoordinate;
varying vec2 rightCoordinate;
varying vec2 topCoordinate;
varying vec2 bottomCoordinate;
uniform float sharpen;
uniform float blurAlpha;
// Sharpens by the four neighbours (sharpen), then mixes in the blurred second input (blurAlpha).
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 n = texture2D(inputImageTexture, leftCoordinate).rgb + texture2D(inputImageTexture, rightCoordinate).rgb
           + texture2D(inputImageTexture, topCoordinate).rgb + texture2D(inputImageTexture, bottomCoordinate).rgb;
    vec3 sharp = clamp(c.rgb * (1.0 + 4.0 * sharpen) - n * sharpen, 0.0, 1.0);
    vec3 blurred = texture2D(inputImageTexture2, textureCoordinate2).rgb;
    gl_FragColor = vec4(mix(sharp, blurred, blurAlpha), c.a);
}
