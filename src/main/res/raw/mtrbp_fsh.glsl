precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
uniform float u_Scaling;
// Paper texture tiled u_Scaling times, screened under the image and multiplied back.
void main() {
    vec4 base = texture2D(u_Texture0, v_TexCoord);
    vec3 m = texture2D(u_Texture1, fract(v_TexCoord * u_Scaling)).rgb;
    vec3 b = base.rgb;
    gl_FragColor = vec4(b * (1.0 - (1.0 - m) * (1.0 - b)), base.a);
}
