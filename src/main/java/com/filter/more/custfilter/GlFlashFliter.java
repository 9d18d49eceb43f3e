/*
 * Brightens the frame towards white on a repeating time cycle. setUniforms passes the filter's
 * time on each draw, and the shader computes the flash strength from it.
 */
package com.filter.more.custfilter;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Lightning: about once a second the picture flashes white and fades back, with a short second
 * flicker after each flash.
 */
public class GlFlashFliter extends GlFilter {

    public GlFlashFliter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * fract(iTime * 2.0) repeats every 0.5 time units. The main flash is full at phase 0 and gone
     * by phase 1/6, and the flicker peaks at strength 0.5 at phase 0.25, lasting 0.05 either side.
     * At phase 0.1 the strength is 1 - 0.6 = 0.4, so the colour moves 40 percent towards white.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float iTime;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    float phase = fract(iTime * 2.0);\n" +
                "    float flash = max(1.0 - phase * 6.0, 0.0) + 0.5 * max(1.0 - abs(phase - 0.25) * 20.0, 0.0);\n" +
                "    gl_FragColor = vec4(mix(color.rgb, vec3(1.0), clamp(flash, 0.0, 1.0)), color.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.FLASH;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
    }
}
