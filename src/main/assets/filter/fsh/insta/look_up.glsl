precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2;
void main() {
    vec4 c = texture2D(sTexture, vTextureCoord);
    float blue = c.b * 63.0;
    vec2 q1 = vec2(floor(floor(blue) / 8.0), floor(blue) - floor(floor(blue) / 8.0) * 8.0);
    vec2 q2 = vec2(floor(ceil(blue) / 8.0), ceil(blue) - floor(ceil(blue) / 8.0) * 8.0);
    vec2 t1 = vec2(q1.y * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.r,
                   q1.x * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.g);
    vec2 t2 = vec2(q2.y * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.r,
                   q2.x * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.g);
    vec4 n = mix(texture2D(sTexture2, t1), texture2D(sTexture2, t2), fract(blue));
    gl_FragColor = vec4(n.rgb, c.a);
}
