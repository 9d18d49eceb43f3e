precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
uniform vec2 center;
uniform float radius;
uniform float ratio;
void main() {
    vec2 d = vTextureCoord - center;
    d.y *= ratio;
    float dist = length(d);
    vec4 sharp = texture2D(sTexture, vTextureCoord);
    vec4 sum = vec4(0.0);
    vec2 dir = (vTextureCoord - center) * 0.02;
    for (int i = 0; i < 10; i++) {
        sum += texture2D(sTexture, vTextureCoord - dir * float(i));
    }
    gl_FragColor = mix(sharp, sum / 10.0, smoothstep(radius * 0.8, radius * 1.2, dist));
}
