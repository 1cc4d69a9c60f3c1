precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 oneStep;
uniform int blurRadius;
uniform float weights[17];
// Gaussian along oneStep with up to 8 taps each side, weighted by weights (index 8 the centre).
void main() {
    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * weights[8];
    for (int i = 1; i <= 8; i++) {
        if (i > blurRadius) break;
        sum += texture2D(inputImageTexture, textureCoordinate + oneStep * float(i)) * weights[8 + i];
        sum += texture2D(inputImageTexture, textureCoordinate - oneStep * float(i)) * weights[8 - i];
    }
    gl_FragColor = sum;
}
