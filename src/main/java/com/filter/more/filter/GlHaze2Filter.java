/*
 * Applies a fixed dehaze: the shader subtracts a white veil of strength d from each colour and
 * stretches the rest back by 1 / (1 - d). d is set by the two private values, which nothing in
 * this class changes after construction.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Haze preset: a fixed amount of white haze, denser at the top of the frame, is taken out of the
 * picture, which deepens its colours.
 */
public class GlHaze2Filter extends GlFilter {

    private float hazeDistance = 0.2f;
    private float slope = -0.1f;

    public GlHaze2Filter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * With slope -0.1 and hazeDistance 0.2, d falls from 0.2 at texture y 0 to 0.1 at y 1. A
     * channel of 0.5 at y 0 becomes (0.5 - 0.2) / 0.8 = 0.375, and alpha is always forced to 1.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform lowp float hazeDistance;\n" +
                "uniform highp float slope;\n" +
                "void main() {\n" +
                "    highp vec4 color = vec4(1.0);\n" +
                "    highp float d = vTextureCoord.y * slope + hazeDistance;\n" +
                "    highp vec4 c = texture2D(sTexture, vTextureCoord);\n" +
                "    c = (c - d * color) / (1.0 - d);\n" +
                "    gl_FragColor = vec4(c.rgb, 1.0);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.HAZE2;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "hazeDistance"), hazeDistance);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "slope"), slope);
    }
}
