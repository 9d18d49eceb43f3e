precision mediump float;
uniform sampler2D u_Texture;
varying vec2 v_TexCoords;
varying float v_Alpha;
void main() {
    // The texture is premultiplied, as the blend function (ONE, ONE_MINUS_SRC_ALPHA) expects.
    gl_FragColor = texture2D(u_Texture, v_TexCoords) * v_Alpha;
}
