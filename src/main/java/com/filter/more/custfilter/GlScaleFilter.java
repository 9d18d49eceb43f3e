/*
 * Pulsing zoom GlFilter: setUniforms passes the inherited time as iTime on each draw, and the
 * shader turns it into a zoom factor.
 */
package com.filter.more.custfilter;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Zoom: the picture pulses, zooming in towards its centre by up to a fifth and back out, twice a
 * second.
 */
public class GlScaleFilter extends GlFilter {

    public GlScaleFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * zoom runs from 1 to 1.2 and never drops below 1, so coordinates are only pulled toward the
     * centre and stay inside the texture. At zoom 1.2 the right edge (x 1.0) reads 0.5 / 1.2 + 0.5
     * = 0.917.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float iTime;\n" +
                "void main() {\n" +
                "    float zoom = 1.0 + 0.2 * abs(sin(iTime * 6.0));\n" +
                "    gl_FragColor = texture2D(sTexture, (vTextureCoord - 0.5) / zoom + 0.5);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.SCALE;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
    }
}
