precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
uniform vec2 center;
uniform float tiltHeight;
uniform float ratio;
void main() {
    float dist = abs(vTextureCoord.y - center.y);
    vec4 sharp = texture2D(sTexture, vTextureCoord);
    vec4 sum = vec4(0.0);
    vec2 step = vec2(1.0 / iResolution.x, 1.0 / iResolution.y) * 3.0;
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            sum += texture2D(sTexture, vTextureCoord + vec2(float(x), float(y)) * step);
        }
    }
    gl_FragColor = mix(sharp, sum / 25.0, smoothstep(tiltHeight * 0.4, tiltHeight * 0.6, dist));
}
