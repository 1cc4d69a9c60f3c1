precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec2 currPoint;
// The result with the source thumbnail (second input, a rounded square or a circle whose alpha
// carries the shape) as an inset centred on currPoint. The inset spans 0.2678 of the side, the
// range the drag view lets its centre leave the picture by (0.1339 on each side).
const float INSET = 0.2678;
void main() {
    vec4 a = texture2D(inputImageTexture, textureCoordinate);
    vec2 p = (textureCoordinate - currPoint) / INSET + 0.5;
    if (p.x < 0.0 || p.x > 1.0 || p.y < 0.0 || p.y > 1.0) {
        gl_FragColor = a;
    } else {
        vec4 b = texture2D(inputImageTexture2, p);
        gl_FragColor = vec4(mix(a.rgb, b.rgb, b.a), max(a.a, b.a));
    }
}
