precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D u_Texture1;
uniform sampler2D u_Texture2;
uniform sampler2D u_Texture3;
// Matte skin: inside the mask (1) the shine is taken down towards the background tone (2) by
// the adjust layer (3).
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    float m = texture2D(u_Texture1, textureCoordinate).r;
    vec3 bg = texture2D(u_Texture2, textureCoordinate).rgb;
    float adjust = texture2D(u_Texture3, textureCoordinate).r;
    vec3 matte = mix(c.rgb, min(c.rgb, bg), adjust);
    gl_FragColor = vec4(mix(c.rgb, matte, m), c.a);
}
