// Saber noise: feather, fine strands across the direction.
precision highp float;
varying vec2 uTexCoord;
uniform sampler2D uTexture0;
uniform float uTime;
uniform float uDistortion;
uniform float uDirection;
uniform float uNoiseScale;
uniform float uNoiseSpeed;
uniform float uAspectRatio;
uniform int uComplexity;

float hash(vec2 p) {
    return fract(sin(dot(p, vec2(127.1, 311.7))) * 43758.5453);
}

float noise(vec2 p) {
    vec2 i = floor(p);
    vec2 f = fract(p);
    vec2 u = f * f * (3.0 - 2.0 * f);
    return mix(mix(hash(i), hash(i + vec2(1.0, 0.0)), u.x),
               mix(hash(i + vec2(0.0, 1.0)), hash(i + vec2(1.0, 1.0)), u.x), u.y);
}

// uComplexity octaves (at most 8)
float fbm(vec2 p) {
    float v = 0.0;
    float a = 0.5;
    for (int i = 0; i < 8; i++) {
        if (i >= uComplexity) break;
        v += a * noise(p);
        p *= 2.0;
        a *= 0.5;
    }
    return v;
}

// noise coordinates, moving along the direction over time
vec2 noiseCoord(vec2 dir) {
    return vec2(uTexCoord.x * uAspectRatio, uTexCoord.y) * uNoiseScale - dir * uTime * uNoiseSpeed;
}

void main() {
    vec2 dir = vec2(cos(uDirection), sin(uDirection));
    vec2 perp = vec2(-dir.y, dir.x);
    vec2 p = noiseCoord(dir);
    float n = fbm(vec2(dot(p, dir), dot(p, perp) * 4.0));
    vec4 color = texture2D(uTexture0, uTexCoord + perp * (n - 0.5) * uDistortion);
    gl_FragColor = color * smoothstep(0.1, 0.6, n + 0.3);
}
