/*
 * Beat-driven shake GlFilter: setUniforms passes the inherited time as iTime, and each beat is one
 * run of fract(iTime * 3) from 0 to 1.
 */
package com.filter.more.custfilter;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Shake: the picture jolts, zooming in a little and throwing magenta and green ghosts to the sides
 * on each beat, three times a second.
 */
public class GlShakeFilter extends GlFilter {

    public GlShakeFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * At the start of a beat progress is 0, so zoom is 1.1 and red and blue are read 0.02 away on
     * both axes, in opposite directions. Both fall linearly toward 1 and 0 as progress nears 1,
     * then snap back at the next beat. Green and alpha come from the unshifted sample.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float iTime;\n" +
                "void main() {\n" +
                "    float progress = fract(iTime * 3.0);\n" +
                "    float zoom = 1.0 + 0.1 * (1.0 - progress);\n" +
                "    vec2 uv = (vTextureCoord - 0.5) / zoom + 0.5;\n" +
                "    vec2 offset = vec2(0.02, 0.02) * (1.0 - progress);\n" +
                "    vec4 maskR = texture2D(sTexture, uv + offset);\n" +
                "    vec4 maskB = texture2D(sTexture, uv - offset);\n" +
                "    vec4 mask = texture2D(sTexture, uv);\n" +
                "    gl_FragColor = vec4(maskR.r, mask.g, maskB.b, mask.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.SHAKE;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
    }
}
