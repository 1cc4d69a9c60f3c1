precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform vec2 texelStep;
// Guide image for the highlight guided filter: the mean luminance of a 3x3 neighbourhood (r)
// and its square (g).
void main() {
    float sum = 0.0;
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            sum += lum(texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texelStep).rgb);
        }
    }
    float l = sum / 9.0;
    gl_FragColor = vec4(l, l * l, 0.0, 1.0);
}
