/*
 * Gives a cartoon look on top of the 3 by 3 sampling base: the inherited vertex shader and
 * setUniforms supply the nine neighbour coordinates one lineSize apart. This fragment shader
 * computes the same Sobel magnitude as the base default. Pixels whose edge strength reaches the
 * threshold turn black, and all others keep their colour rounded to steps of 0.1, with alpha kept.
 */
package com.filter.more.filter;


/**
 * Cartoon: Sobel edges above the threshold are drawn as black outlines, and the colours in between
 * are flattened to ten levels per channel.
 */
public class GlToonFilter extends GlThreex3TextureSamplingFilter {

    /**
     * Passes its own non-empty shader, so the base class's built-in Sobel output is never used
     * here.
     */
    public GlToonFilter() {
        super(FRAGMENT_SHADER);
    }

    /**
     * Posterizing rounds each channel to the nearest tenth: 0.44 gives floor(4.9) / 10 = 0.4, and
     * 0.46 gives floor(5.1) / 10 = 0.5. thresholdTest is 0 when mag is 0.2 or more. So a straight
     * edge where the luminance steps by only 0.05 gives v = 4 * 0.05 = 0.2 and is already
     * outlined.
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
                "const highp float threshold = 0.2;\n" +
                "const highp float quantizationLevels = 10.0;\n" +
                "const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main() {\n" +
                "    vec4 textureColor = texture2D(sTexture, textureCoordinate);\n" +
                "    float bottomLeftIntensity = dot(texture2D(sTexture, bottomLeftTextureCoordinate).rgb, W);\n" +
                "    float topRightIntensity = dot(texture2D(sTexture, topRightTextureCoordinate).rgb, W);\n" +
                "    float topLeftIntensity = dot(texture2D(sTexture, topLeftTextureCoordinate).rgb, W);\n" +
                "    float bottomRightIntensity = dot(texture2D(sTexture, bottomRightTextureCoordinate).rgb, W);\n" +
                "    float leftIntensity = dot(texture2D(sTexture, leftTextureCoordinate).rgb, W);\n" +
                "    float rightIntensity = dot(texture2D(sTexture, rightTextureCoordinate).rgb, W);\n" +
                "    float bottomIntensity = dot(texture2D(sTexture, bottomTextureCoordinate).rgb, W);\n" +
                "    float topIntensity = dot(texture2D(sTexture, topTextureCoordinate).rgb, W);\n" +
                "    float h = -topLeftIntensity - 2.0 * topIntensity - topRightIntensity + bottomLeftIntensity + 2.0 * bottomIntensity + bottomRightIntensity;\n" +
                "    float v = -bottomLeftIntensity - 2.0 * leftIntensity - topLeftIntensity + bottomRightIntensity + 2.0 * rightIntensity + topRightIntensity;\n" +
                "    float mag = length(vec2(h, v));\n" +
                "    vec3 posterizedImageColor = floor((textureColor.rgb * quantizationLevels) + 0.5) / quantizationLevels;\n" +
                "    float thresholdTest = 1.0 - step(threshold, mag);\n" +
                "    gl_FragColor = vec4(posterizedImageColor * thresholdTest, textureColor.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.TOON;
    }
}
