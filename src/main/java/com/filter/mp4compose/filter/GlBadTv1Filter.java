/*
 * Bad-TV frame filter: a fixed GLSL fragment shader over the inherited vertex shader, driven by
 * one time uniform that is set on each draw.
 */
package com.filter.mp4compose.filter;

import android.opengl.GLES20;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Bad TV: the picture rolls upwards in a jerky vertical hold fault, with colour bleeding sideways,
 * snow noise and a dark bar travelling down the screen.
 */
public class GlBadTv1Filter extends GlFilter {

    public GlBadTv1Filter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * With t = iTime * 5, the picture shifts vertically in steps of 0.03, twenty steps per unit of
     * iTime, wrapping through fract. Red is read 0.006 to the right and blue 0.006 to the left.
     * Noise of ±0.15 is reseeded as t changes. Pixels within 0.05 of the bar line, whose position
     * falls by 0.3 per unit of t, are darkened by up to 40 %.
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
                "    float t = iTime * 5.0;\n" +
                "    vec2 uv = vTextureCoord;\n" +
                "    uv.y = fract(uv.y + floor(t * 4.0) * 0.03);\n" +
                "    float bleed = 0.006;\n" +
                "    float r = texture2D(sTexture, uv + vec2(bleed, 0.0)).r;\n" +
                "    float g = texture2D(sTexture, uv).g;\n" +
                "    float b = texture2D(sTexture, uv - vec2(bleed, 0.0)).b;\n" +
                "    vec3 col = vec3(r, g, b);\n" +
                "    col += (rand(uv + fract(t)) - 0.5) * 0.3;\n" +
                "    col *= 1.0 - 0.4 * smoothstep(0.0, 0.05, 0.05 - abs(vTextureCoord.y - fract(-t * 0.3)));\n" +
                "    gl_FragColor = vec4(col, 1.0);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.BADTV1;
    }

    @Override
    protected void setUniforms() {
        // Looks the location up on every draw and passes the time field inherited from GlFilter.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
    }
}
