/*
 * Edge-keeping smoothing GlFilter: setUniforms sends the inherited frame size so the shader can
 * step in whole pixels, two at a time, along the row and column through each pixel.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Bilateral smoothing: each pixel is averaged with its neighbours, weighted by how close their
 * colours are, so skin and flat areas smooth out while edges stay sharp.
 */
public class GlBilateralFilter extends GlFilter {

    public GlBilateralFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Neighbours 2 to 8 pixels away weigh 0.1 at the nearest step down to 0.0625 at the farthest,
     * scaled by 1 - 8 * colour distance, so any neighbour 0.125 or more away in RGBA gets 0. The
     * centre's fixed 0.18 keeps the total above zero. In a flat area the total is 0.18 + 4 * 0.325
     * = 1.48, and the division returns the same colour.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform vec2 iResolution;\n" +
                "const float distanceNormalizationFactor = 8.0;\n" +
                "void main() {\n" +
                "    vec2 texel = 2.0 / iResolution;\n" +
                "    vec4 centralColor = texture2D(sTexture, vTextureCoord);\n" +
                "    float gaussianWeightTotal = 0.18;\n" +
                "    vec4 sum = centralColor * 0.18;\n" +
                "    for (int i = -4; i <= 4; i++) {\n" +
                "        if (i == 0) continue;\n" +
                "        float w = 0.05 * (5.0 - abs(float(i))) / 4.0 + 0.05;\n" +
                "        vec4 sampleH = texture2D(sTexture, vTextureCoord + vec2(float(i) * texel.x, 0.0));\n" +
                "        float wh = w * (1.0 - min(distance(centralColor, sampleH) * distanceNormalizationFactor, 1.0));\n" +
                "        vec4 sampleV = texture2D(sTexture, vTextureCoord + vec2(0.0, float(i) * texel.y));\n" +
                "        float wv = w * (1.0 - min(distance(centralColor, sampleV) * distanceNormalizationFactor, 1.0));\n" +
                "        gaussianWeightTotal += wh + wv;\n" +
                "        sum += sampleH * wh + sampleV * wv;\n" +
                "    }\n" +
                "    gl_FragColor = sum / gaussianWeightTotal;\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.BILATERAL;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "iResolution"), width, height);
    }
}
