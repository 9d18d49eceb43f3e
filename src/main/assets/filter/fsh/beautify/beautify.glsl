precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 singleStepOffset;
uniform float smoothness;
void main() {
    vec4 centre = texture2D(sTexture, vTextureCoord);
    vec3 sum = vec3(0.0);
    float weights = 0.0;
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            vec3 s = texture2D(sTexture, vTextureCoord + vec2(float(x), float(y)) * singleStepOffset).rgb;
            float w = 1.0 - min(distance(s, centre.rgb) * 4.0, 1.0);
            sum += s * w;
            weights += w;
        }
    }
    gl_FragColor = vec4(mix(centre.rgb, sum / weights, smoothness), centre.a);
}
