/*
 * Applies Kuwahara smoothing in one fragment pass. setUniforms passes the target size in pixels so
 * the shader can step one texel at a time. The shader then samples four overlapping square windows
 * around each pixel, measures each window's colour variance and writes the mean colour of the
 * flattest window.
 */
package com.filter.more.artFilter;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Kuwahara: an oil-painting look. Of the four square regions around each pixel, the one with the
 * least colour variance gives the pixel its mean colour, which flattens detail but keeps edges.
 */
public class GlKuwaharaFilter extends GlFilter {

    public GlKuwaharaFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * With radius 3 each window is 4 by 4 texels, so n is 16 and each pixel costs 64 texture
     * reads; the windows share the pixel's own row and column. Variance is the mean of the squares
     * minus the square of the mean, with abs guarding against small negative results from
     * rounding, summed over the three channels. The starting minimum of 100 is above any possible
     * sum (at most 0.75), so window 0 always writes gl_FragColor, and ties keep the earlier
     * window. Output alpha is always 1.
     */
    private static final String FRAGMENT_SHADER =
                "precision highp float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform vec2 iResolution;\n" +
                "const int radius = 3;\n" +
                "void main() {\n" +
                "    vec2 src_size = 1.0 / iResolution;\n" +
                "    vec2 uv = vTextureCoord;\n" +
                "    float n = float((radius + 1) * (radius + 1));\n" +
                "    vec3 m0 = vec3(0.0); vec3 m1 = vec3(0.0); vec3 m2 = vec3(0.0); vec3 m3 = vec3(0.0);\n" +
                "    vec3 s0 = vec3(0.0); vec3 s1 = vec3(0.0); vec3 s2 = vec3(0.0); vec3 s3 = vec3(0.0);\n" +
                "    vec3 c;\n" +
                "    for (int j = -radius; j <= 0; ++j) {\n" +
                "        for (int i = -radius; i <= 0; ++i) {\n" +
                "            c = texture2D(sTexture, uv + vec2(float(i), float(j)) * src_size).rgb; m0 += c; s0 += c * c;\n" +
                "        }\n" +
                "    }\n" +
                "    for (int j = -radius; j <= 0; ++j) {\n" +
                "        for (int i = 0; i <= radius; ++i) {\n" +
                "            c = texture2D(sTexture, uv + vec2(float(i), float(j)) * src_size).rgb; m1 += c; s1 += c * c;\n" +
                "        }\n" +
                "    }\n" +
                "    for (int j = 0; j <= radius; ++j) {\n" +
                "        for (int i = 0; i <= radius; ++i) {\n" +
                "            c = texture2D(sTexture, uv + vec2(float(i), float(j)) * src_size).rgb; m2 += c; s2 += c * c;\n" +
                "        }\n" +
                "    }\n" +
                "    for (int j = 0; j <= radius; ++j) {\n" +
                "        for (int i = -radius; i <= 0; ++i) {\n" +
                "            c = texture2D(sTexture, uv + vec2(float(i), float(j)) * src_size).rgb; m3 += c; s3 += c * c;\n" +
                "        }\n" +
                "    }\n" +
                "    float min_sigma2 = 1e+2;\n" +
                "    m0 /= n; s0 = abs(s0 / n - m0 * m0);\n" +
                "    float sigma2 = s0.r + s0.g + s0.b;\n" +
                "    if (sigma2 < min_sigma2) { min_sigma2 = sigma2; gl_FragColor = vec4(m0, 1.0); }\n" +
                "    m1 /= n; s1 = abs(s1 / n - m1 * m1);\n" +
                "    sigma2 = s1.r + s1.g + s1.b;\n" +
                "    if (sigma2 < min_sigma2) { min_sigma2 = sigma2; gl_FragColor = vec4(m1, 1.0); }\n" +
                "    m2 /= n; s2 = abs(s2 / n - m2 * m2);\n" +
                "    sigma2 = s2.r + s2.g + s2.b;\n" +
                "    if (sigma2 < min_sigma2) { min_sigma2 = sigma2; gl_FragColor = vec4(m2, 1.0); }\n" +
                "    m3 /= n; s3 = abs(s3 / n - m3 * m3);\n" +
                "    sigma2 = s3.r + s3.g + s3.b;\n" +
                "    if (sigma2 < min_sigma2) { min_sigma2 = sigma2; gl_FragColor = vec4(m3, 1.0); }\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.KUWAHARA;
    }

    @Override
    protected void setUniforms() {
        // For example, a target 720 pixels wide gives a horizontal step of 1/720 in texture
        // coordinates, which is one texel.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "iResolution"), width, height);
    }
}
