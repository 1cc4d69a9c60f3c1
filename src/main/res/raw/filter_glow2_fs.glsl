precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float param1;
// Glow: the bright parts lifted and softened by param1 (0..1).
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    vec3 glow = c.rgb * smoothstep(0.4, 1.0, l);
    gl_FragColor = vec4(clamp(c.rgb + glow * param1, 0.0, 1.0), c.a);
}
