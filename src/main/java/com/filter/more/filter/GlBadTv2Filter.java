/*
 * Bad-TV GlFilter: setUniforms passes the inherited time as iTime, which the shader scales by 10
 * to drive the tearing, noise and scanlines.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Bad TV: rows of the picture are torn sideways by a rolling wave, with static noise and dark
 * scanlines that crawl over time.
 */
public class GlBadTv2Filter extends GlFilter {

    public GlBadTv2Filter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Each row shifts by a sine of up to 0.01 either way. One of 40 bands adds a further 0.05 when
     * its hash, renewed every 0.1 of time, is at least 0.98, and fract wraps x. Noise adds up to
     * 0.125 either way, and scanlines scale by 0.7 to 1.0. At time 0, uv * t is 0, so every pixel
     * gets the same -0.125.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float iTime;\n" +
                "float rand(vec2 co) {\n" +
                "    return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n" +
                "}\n" +
                "void main() {\n" +
                "    vec2 uv = vTextureCoord;\n" +
                "    float t = iTime * 10.0;\n" +
                "    float tear = sin(uv.y * 20.0 + t) * 0.01 + step(0.98, rand(vec2(floor(uv.y * 40.0), floor(t)))) * 0.05;\n" +
                "    uv.x = fract(uv.x + tear);\n" +
                "    vec3 col = texture2D(sTexture, uv).rgb;\n" +
                "    col += (rand(uv * t) - 0.5) * 0.25;\n" +
                "    col *= 0.85 + 0.15 * sin(uv.y * 800.0 + t * 5.0);\n" +
                "    gl_FragColor = vec4(col, 1.0);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.BADTV2;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
    }
}
