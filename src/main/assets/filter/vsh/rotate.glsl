attribute vec4 aPosition;
attribute vec4 aTextureCoord;
uniform mat4 uRotateMatrix;
varying vec2 vTextureCoord;
void main() {
    gl_Position = uRotateMatrix * aPosition;
    vTextureCoord = aTextureCoord.xy;
}
