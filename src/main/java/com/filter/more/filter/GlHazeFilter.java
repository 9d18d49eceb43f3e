/*
 * Runs the same dehaze shader as the haze preset, driven by a slider: setValue turns the value
 * into hazeDistance, and setUniforms sends it with slope on each draw. Since slope stays 0, the
 * veil strength d equals hazeDistance everywhere in the frame.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Haze adjustment: removes (or, below 0, adds) a white haze that is strongest towards the top of
 * the frame. The slider value 0..100 sets how much haze is taken away.
 */
public class GlHazeFilter extends GlDynamicValueFilter {

    private float hazeDistance = 0f;
    private float slope = 0f;

    @Override
    public void setValue(float value) {
        super.setValue(value);
        // 0 removes nothing and 100 removes a haze of 0.3, evenly over the frame.
        hazeDistance = value / 100f * 0.3f;
    }

    public GlHazeFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Each channel becomes (c - d) / (1 - d). At value 100, d is 0.3 and 0.5 turns into 0.2 / 0.7,
     * about 0.29. A value of -100 gives d = -0.3, and 0.5 turns into 0.8 / 1.3, about 0.62, which
     * lightens the picture instead.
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
        return FilterType.HAZE;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "hazeDistance"), hazeDistance);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "slope"), slope);
    }
}
