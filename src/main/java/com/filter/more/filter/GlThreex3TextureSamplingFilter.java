/*
 * Base for filters that read a 3 by 3 neighbourhood. The vertex shader computes the centre texture
 * coordinate and its eight neighbours, and the fragment shader consumes them as varyings.
 * setUniforms sets the neighbour step from lineSize and the inherited frame size on each draw. An
 * empty fragment shader selects the built-in Sobel edge detector.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Base of the filters that read the 3 by 3 neighbourhood of each pixel: the vertex shader hands
 * the eight neighbour coordinates, one texel apart, to the fragment shader. Given an empty
 * fragment shader it draws Sobel edges: bright lines where the luminance changes, black elsewhere.
 */
public class GlThreex3TextureSamplingFilter extends GlFilter {

    /**
     * Passes the texture coordinate and its eight neighbours, texelWidth and texelHeight apart.
     */
    protected static final String THREEX3_VERTEX_SHADER =
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aTextureCoord;\n" +
                "uniform mat4 uMVPMatrix;\n" +
                "uniform highp float texelWidth;\n" +
                "uniform highp float texelHeight;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 leftTextureCoordinate;\n" +
                "varying vec2 rightTextureCoordinate;\n" +
                "varying vec2 topTextureCoordinate;\n" +
                "varying vec2 topLeftTextureCoordinate;\n" +
                "varying vec2 topRightTextureCoordinate;\n" +
                "varying vec2 bottomTextureCoordinate;\n" +
                "varying vec2 bottomLeftTextureCoordinate;\n" +
                "varying vec2 bottomRightTextureCoordinate;\n" +
                "void main() {\n" +
                "    gl_Position = uMVPMatrix * aPosition;\n" +
                "    vec2 widthStep = vec2(texelWidth, 0.0);\n" +
                "    vec2 heightStep = vec2(0.0, texelHeight);\n" +
                "    vec2 widthHeightStep = vec2(texelWidth, texelHeight);\n" +
                "    vec2 widthNegativeHeightStep = vec2(texelWidth, -texelHeight);\n" +
                "    textureCoordinate = aTextureCoord.xy;\n" +
                "    leftTextureCoordinate = aTextureCoord.xy - widthStep;\n" +
                "    rightTextureCoordinate = aTextureCoord.xy + widthStep;\n" +
                "    topTextureCoordinate = aTextureCoord.xy - heightStep;\n" +
                "    topLeftTextureCoordinate = aTextureCoord.xy - widthHeightStep;\n" +
                "    topRightTextureCoordinate = aTextureCoord.xy + widthNegativeHeightStep;\n" +
                "    bottomTextureCoordinate = aTextureCoord.xy + heightStep;\n" +
                "    bottomLeftTextureCoordinate = aTextureCoord.xy - widthNegativeHeightStep;\n" +
                "    bottomRightTextureCoordinate = aTextureCoord.xy + widthHeightStep;\n" +
                "}\n";

    /**
     * Neighbour distance in texels; 1 reads the adjacent pixels.
     */
    protected float lineSize = 1f;

    /**
     * An empty string picks the built-in Sobel shader, and a null argument throws
     * NullPointerException because isEmpty is called on it. A supplied fragment shader reads the
     * neighbours through varyings named as in THREEX3_VERTEX_SHADER, since GLSL matches them by
     * name; top means minus texelHeight and bottom means plus.
     */
    public GlThreex3TextureSamplingFilter(String fragmentShader) {
        super(THREEX3_VERTEX_SHADER, fragmentShader.isEmpty() ? FRAGMENT_SHADER : fragmentShader);
    }

    /**
     * Sobel: h is the bottom row minus the top row, and v is the right column minus the left, each
     * weighted 1, 2, 1. On flat luminance both are 0, so the pixel is black. With the left column
     * at 0 and the middle and right columns at 1, h is 0 and v is 4, so mag is 4 and the pixel is
     * as bright as the colour buffer allows.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 leftTextureCoordinate;\n" +
                "varying vec2 rightTextureCoordinate;\n" +
                "varying vec2 topTextureCoordinate;\n" +
                "varying vec2 topLeftTextureCoordinate;\n" +
                "varying vec2 topRightTextureCoordinate;\n" +
                "varying vec2 bottomTextureCoordinate;\n" +
                "varying vec2 bottomLeftTextureCoordinate;\n" +
                "varying vec2 bottomRightTextureCoordinate;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "float lum(vec2 p) {\n" +
                "    return dot(texture2D(sTexture, p).rgb, vec3(0.2125, 0.7154, 0.0721));\n" +
                "}\n" +
                "void main() {\n" +
                "    float bottomLeftIntensity = lum(bottomLeftTextureCoordinate);\n" +
                "    float topRightIntensity = lum(topRightTextureCoordinate);\n" +
                "    float topLeftIntensity = lum(topLeftTextureCoordinate);\n" +
                "    float bottomRightIntensity = lum(bottomRightTextureCoordinate);\n" +
                "    float leftIntensity = lum(leftTextureCoordinate);\n" +
                "    float rightIntensity = lum(rightTextureCoordinate);\n" +
                "    float bottomIntensity = lum(bottomTextureCoordinate);\n" +
                "    float topIntensity = lum(topTextureCoordinate);\n" +
                "    float h = -topLeftIntensity - 2.0 * topIntensity - topRightIntensity + bottomLeftIntensity + 2.0 * bottomIntensity + bottomRightIntensity;\n" +
                "    float v = -bottomLeftIntensity - 2.0 * leftIntensity - topLeftIntensity + bottomRightIntensity + 2.0 * rightIntensity + topRightIntensity;\n" +
                "    float mag = length(vec2(h, v));\n" +
                "    gl_FragColor = vec4(vec3(mag), 1.0);\n" +
                "}\n";


    @Override
    protected void setUniforms() {
        // With lineSize 1 on a frame 1080 wide, texelWidth is 1/1080, one pixel, and a larger
        // lineSize samples further out and widens the detected edges. Before a size is known both
        // steps are 0, all nine coordinates coincide and the Sobel result is 0 everywhere.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "texelWidth"), width > 0 ? lineSize / width : 0f);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "texelHeight"), height > 0 ? lineSize / height : 0f);
    }
}
