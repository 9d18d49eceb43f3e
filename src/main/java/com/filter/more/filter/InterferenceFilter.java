/*
 * Distorts each frame with a rolling band. setUniforms passes the superclass time to the shader as
 * iTime. From it the shader derives a band whose position moves with time, splits red and blue
 * sideways around that band, brightens it, and adds noise row by row. Output alpha is always 1.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Interference: bright horizontal bands roll down the frame, shifting the colour channels apart
 * and adding flicker where they pass, like a signal with radio interference.
 */
public class InterferenceFilter extends GlFilter {

    public InterferenceFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * band peaks at 1 where fract(uv.y - 1.6 * iTime) is 0.5, falls to 0 at 0.4 away, and repeats
     * once per unit of uv.y. Red is sampled shift to one side and blue to the other. shift is
     * 0.004 outside the band and swings up to ±0.024 inside it. The noise term adds up to ±0.04
     * and is the same along a whole row at a given time.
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
                "    float t = iTime * 8.0;\n" +
                "    float band = smoothstep(0.0, 0.04, 0.04 - abs(fract(uv.y - t * 0.2) - 0.5) * 0.1);\n" +
                "    float wave = sin(uv.y * 300.0 + t * 20.0);\n" +
                "    float shift = 0.004 + band * 0.02 * wave;\n" +
                "    float r = texture2D(sTexture, uv + vec2(shift, 0.0)).r;\n" +
                "    float g = texture2D(sTexture, uv).g;\n" +
                "    float b = texture2D(sTexture, uv - vec2(shift, 0.0)).b;\n" +
                "    vec3 col = vec3(r, g, b) + band * 0.3 + (rand(vec2(uv.y, t)) - 0.5) * 0.08;\n" +
                "    gl_FragColor = vec4(col, 1.0);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.INTERFERENCE;
    }

    @Override
    protected void setUniforms() {
        // Every draw reads the superclass time afresh. The band completes one cycle per 0.625 of
        // iTime, so the unit of that time sets how fast it rolls.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
    }
}
