precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float temperature;
uniform float tint;
void main() {
    vec4 c = texture2D(sTexture, vTextureCoord);
    vec3 warm = vec3(0.93, 0.54, 0.0);
    vec3 processed = c.rgb + temperature * (warm - 0.5) * 0.2;
    processed.g += tint * 0.1;
    gl_FragColor = vec4(clamp(processed, 0.0, 1.0), c.a);
}
