precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
uniform float u_Scaling;
// Material texture tiled u_Scaling times, soft-light blend.
void main() {
    vec4 base = texture2D(u_Texture0, v_TexCoord);
    vec3 m = texture2D(u_Texture1, fract(v_TexCoord * u_Scaling)).rgb;
    vec3 b = base.rgb;
    gl_FragColor = vec4(mix(2.0 * b * m + b * b * (1.0 - 2.0 * m), sqrt(b) * (2.0 * m - 1.0) + 2.0 * b * (1.0 - m), step(0.5, m)), base.a);
}
