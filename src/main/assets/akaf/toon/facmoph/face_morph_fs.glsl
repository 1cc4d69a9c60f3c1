precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
varying vec2 tileData;
uniform float u_Params;
// Cross-dissolve of the two warped faces by the morph progress u_Params (0..1).
void main() {
    vec4 a = texture2D(inputImageTexture, textureCoordinate);
    vec4 b = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = mix(a, b, clamp(u_Params + tileData.x, 0.0, 1.0));
}
