precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float level;
void main() {
    vec4 c = texture2D(sTexture, vTextureCoord);
    vec3 bright = log(c.rgb * (4.0 * level) + 1.0) / log(4.0 * level + 1.0);
    gl_FragColor = vec4(mix(c.rgb, bright * vec3(1.0, 0.97, 0.95), level), c.a);
}
