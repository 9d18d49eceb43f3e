precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float intensity;
void main() {
    vec4 c = texture2D(sTexture, vTextureCoord);
    float d = distance(vTextureCoord, vec2(0.5));
    float v = 1.0 - intensity * smoothstep(0.3, 0.75, d);
    gl_FragColor = vec4(c.rgb * v, c.a);
}
