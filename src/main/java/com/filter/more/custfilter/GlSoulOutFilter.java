/*
 * Soul-out GlFilter: setUniforms passes the inherited time as iTime, and the shader restarts its
 * cycle at each whole step of fract(iTime * 2).
 */
package com.filter.more.custfilter;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Soul out: a pale copy of the picture grows out of it and fades, as if the soul left the body,
 * starting again twice a second.
 */
public class GlSoulOutFilter extends GlFilter {

    public GlSoulOutFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * The two weights always sum to 1. At progress 0 the soul copy is unscaled, so the output
     * equals the input. At 0.5 it is enlarged 1.3 times at weight 0.2. Near 1 it is enlarged 1.6
     * times at a weight near 0, so the cycle fades out before it restarts.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float iTime;\n" +
                "void main() {\n" +
                "    float progress = fract(iTime * 2.0);\n" +
                "    float alpha = 0.4 * (1.0 - progress);\n" +
                "    float scale = 1.0 + 0.6 * progress;\n" +
                "    vec2 soulUv = (vTextureCoord - 0.5) / scale + 0.5;\n" +
                "    vec4 soul = texture2D(sTexture, soulUv);\n" +
                "    vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    gl_FragColor = color * (1.0 - alpha) + soul * alpha;\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.SOUL_OUT;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
    }
}
