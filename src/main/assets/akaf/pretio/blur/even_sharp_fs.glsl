precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D inputImageTexture4;
uniform vec2 size;
uniform vec2 center;
// Face sharpening: the detail (input minus its blur, 2) added back inside the mask (3), fading
// with distance from the face centre (texture space) relative to the face size (a fraction of
// the picture); 4 is the smoothed skin to keep.
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 blurred = texture2D(inputImageTexture2, textureCoordinate).rgb;
    float m = texture2D(inputImageTexture3, textureCoordinate).r;
    vec3 skin = texture2D(inputImageTexture4, textureCoordinate).rgb;
    float d = distance(textureCoordinate, center) / max(max(size.x, size.y), 0.01);
    float k = m * (1.0 - smoothstep(0.5, 1.0, d));
    vec3 sharp = clamp(skin + (c.rgb - blurred) * 0.8, 0.0, 1.0);
    gl_FragColor = vec4(mix(c.rgb, sharp, k), c.a);
}
