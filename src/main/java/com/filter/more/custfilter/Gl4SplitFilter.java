/*
 * Tiles the frame two by two in one fragment pass, using no uniforms beyond the frame texture.
 */
package com.filter.more.custfilter;

import android.content.Context;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Quarter: the whole picture is shown four times, shrunk into the four quarters of the frame.
 */
public class Gl4SplitFilter extends GlFilter {

    public Gl4SplitFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Doubling the coordinate and keeping only its fraction maps each quarter onto the whole
     * texture; for example, 0.75 becomes 1.5 and then 0.5.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(sTexture, fract(vTextureCoord * 2.0));\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.FOUR_SPLIT;
    }
}
