precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
uniform float intensity;
uniform float exposure;
// Exposure in stops, then the 512x512 colour table in inputImageTexture2, mixed by intensity.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 e = clamp(c.rgb * pow(2.0, exposure), 0.0, 1.0);
    float b = e.b * 63.0;
    vec2 q1 = vec2(mod(floor(b), 8.0), floor(floor(b) / 8.0));
    vec2 q2 = vec2(mod(ceil(b), 8.0), floor(ceil(b) / 8.0));
    vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * e.rg;
    vec3 l = mix(texture2D(inputImageTexture2, q1 * 0.125 + rg).rgb, texture2D(inputImageTexture2, q2 * 0.125 + rg).rgb, fract(b));
    gl_FragColor = vec4(mix(c.rgb, l, intensity), c.a);
}
