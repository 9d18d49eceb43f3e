/*
 * Emboss filter built on GlThreex3TextureSamplingFilter: the base class supplies the nine
 * neighbour coordinates, and this class adds a fragment shader that weights them. In setUniforms
 * it also sends the kernel as a 3 by 3 matrix uniform.
 */
package com.filter.more.filter;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Emboss: a 3 by 3 convolution of each pixel with its neighbours; the default kernel lights edges
 * facing the top left and darkens those facing the bottom right, so the picture looks pressed into
 * metal.
 */
public class Gl3x3ConvolutionFilter extends GlThreex3TextureSamplingFilter {

    /**
     * Row-major 3 by 3 kernel; the emboss kernel sums to 1, so flat areas keep their colour.
     */
    private float[] convolutionKernel = new float[]{
            -2.0f, -1.0f, 0.0f,
            -1.0f, 1.0f, 1.0f,
            0.0f, 1.0f, 2.0f};

    public Gl3x3ConvolutionFilter(Context context) {
        // Only the fragment shader is passed here. Its nine texture-coordinate varyings must match
        // names produced by the base class's vertex stage, so renaming one breaks program linking.
        super(FRAGMENT_SHADER);
    }

    /**
     * Each output pixel is the weighted sum of the nine RGB samples, with alpha taken from the
     * centre only. Example on mid-grey 0.5 where only the bottom row is 1.0: the top row adds 0.5
     * * -3, the middle 0.5 * 1 and the bottom 1.0 * 3, giving 2.0, which the output stores as full
     * brightness.
     */
    private static final String FRAGMENT_SHADER =
                "precision highp float;\n" +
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
                "uniform mediump mat3 convolutionMatrix;\n" +
                "void main() {\n" +
                "    mediump vec3 bottomColor = texture2D(sTexture, bottomTextureCoordinate).rgb;\n" +
                "    mediump vec3 bottomLeftColor = texture2D(sTexture, bottomLeftTextureCoordinate).rgb;\n" +
                "    mediump vec3 bottomRightColor = texture2D(sTexture, bottomRightTextureCoordinate).rgb;\n" +
                "    mediump vec4 centerColor = texture2D(sTexture, textureCoordinate);\n" +
                "    mediump vec3 leftColor = texture2D(sTexture, leftTextureCoordinate).rgb;\n" +
                "    mediump vec3 rightColor = texture2D(sTexture, rightTextureCoordinate).rgb;\n" +
                "    mediump vec3 topColor = texture2D(sTexture, topTextureCoordinate).rgb;\n" +
                "    mediump vec3 topRightColor = texture2D(sTexture, topRightTextureCoordinate).rgb;\n" +
                "    mediump vec3 topLeftColor = texture2D(sTexture, topLeftTextureCoordinate).rgb;\n" +
                "    mediump vec3 resultColor = topLeftColor * convolutionMatrix[0][0] + topColor * convolutionMatrix[0][1] + topRightColor * convolutionMatrix[0][2];\n" +
                "    resultColor += leftColor * convolutionMatrix[1][0] + centerColor.rgb * convolutionMatrix[1][1] + rightColor * convolutionMatrix[1][2];\n" +
                "    resultColor += bottomLeftColor * convolutionMatrix[2][0] + bottomColor * convolutionMatrix[2][1] + bottomRightColor * convolutionMatrix[2][2];\n" +
                "    gl_FragColor = vec4(resultColor, centerColor.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.CONVOLUTION_3X3;
    }

    @Override
    protected void setUniforms() {
        // Called first so the base class still sets its own uniforms before the kernel is added.
        super.setUniforms();
        // With transpose false, GL fills the matrix column by column: convolutionMatrix[0] gets
        // floats 0 to 2, [1] floats 3 to 5 and [2] floats 6 to 8. The shader reads
        // convolutionMatrix[row][i], so each line of convolutionKernel weights the matching top,
        // middle or bottom row of samples.
        GLES20.glUniformMatrix3fv(GLES20.glGetUniformLocation(program, "convolutionMatrix"), 1, false, convolutionKernel, 0);
    }
}
