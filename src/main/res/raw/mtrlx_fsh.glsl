precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
// Soft light of the second input over the first.
void main() {
    vec4 base = texture2D(u_Texture0, v_TexCoord);
    vec4 top = texture2D(u_Texture1, v_TexCoord);
    vec3 b = base.rgb;
    vec3 t = top.rgb;
    gl_FragColor = vec4(mix(2.0 * b * t + b * b * (1.0 - 2.0 * t), sqrt(b) * (2.0 * t - 1.0) + 2.0 * b * (1.0 - t), step(0.5, t)), base.a);
}
