precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
uniform float u_Scaling;
// Hatching: the tiled stroke texture darkens where the image is darker than it.
void main() {
    vec4 base = texture2D(u_Texture0, v_TexCoord);
    vec3 m = texture2D(u_Texture1, fract(v_TexCoord * u_Scaling)).rgb;
    vec3 b = base.rgb;
    gl_FragColor = vec4(vec3(step(dot(m, vec3(0.333)), dot(b, vec3(0.299, 0.587, 0.114)) + 0.15)) * mix(vec3(1.0), b, 0.3), base.a);
}
