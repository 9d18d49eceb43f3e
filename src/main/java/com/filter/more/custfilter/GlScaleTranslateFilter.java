/*
 * Fixed scale-and-move GlFilter: the constructor stores the three values and setUniforms sends
 * them on every draw; the shader maps each output point back to a source point.
 */
package com.filter.more.custfilter;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Scales the picture about its centre and moves it by a fraction of the frame; the uncovered
 * border is black.
 */
public class GlScaleTranslateFilter extends GlFilter {

    /**
     * 1 keeps the size; translateX and translateY are fractions of the frame width and height.
     */
    private final float scale;
    private final float translateX;
    private final float translateY;

    /**
     * scale must not be 0, because the shader divides by it.
     */
    public GlScaleTranslateFilter(Context context, float scale, float translateX, float translateY) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
        this.scale = scale;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    /**
     * Example with scale 0.5 and translate (0.1, 0): output x 0.6 reads (0.6 - 0.5 - 0.1) / 0.5 +
     * 0.5 = 0.5, the source centre. Output x 0.2 reads -0.3, so inside is 0 and that pixel is
     * black.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float scale;\n" +
                "uniform vec2 translate;\n" +
                "void main() {\n" +
                "    vec2 uv = (vTextureCoord - 0.5 - translate) / scale + 0.5;\n" +
                "    float inside = step(0.0, uv.x) * step(uv.x, 1.0) * step(0.0, uv.y) * step(uv.y, 1.0);\n" +
                "    gl_FragColor = texture2D(sTexture, uv) * inside;\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.SCALE_TRANSLATE;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "scale"), scale);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "translate"), translateX, translateY);
    }
}
