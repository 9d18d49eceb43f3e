/*
 * Outlines the frame in one fragment pass. setUniforms supplies the size in pixels, and the shader
 * samples the 3 by 3 neighbourhood of each pixel and colours it pink in proportion to the edge
 * strength.
 */
package com.filter.more.artFilter;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Pink edges: Sobel edge detection draws the outlines of the picture in pink on black.
 */
public class GlPinkSobelFilter extends GlFilter {

    public GlPinkSobelFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Luminance uses Rec. 709 weights. h weighs the top row against the bottom row and v the left
     * column against the right column, both with Sobel weights 1, 2, 1. The gradient length is
     * clamped to 1, so a flat area gives 0 and stays black, while a black-to-white step (h = 4)
     * gives full pink. Alpha is always 1.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform vec2 iResolution;\n" +
                "float lum(vec2 uv) {\n" +
                "    return dot(texture2D(sTexture, uv).rgb, vec3(0.2125, 0.7154, 0.0721));\n" +
                "}\n" +
                "void main() {\n" +
                "    vec2 t = 1.0 / iResolution;\n" +
                "    vec2 uv = vTextureCoord;\n" +
                "    float tl = lum(uv + vec2(-t.x, t.y)); float tc = lum(uv + vec2(0.0, t.y)); float tr = lum(uv + t);\n" +
                "    float ml = lum(uv - vec2(t.x, 0.0)); float mr = lum(uv + vec2(t.x, 0.0));\n" +
                "    float bl = lum(uv - t); float bc = lum(uv - vec2(0.0, t.y)); float br = lum(uv + vec2(t.x, -t.y));\n" +
                "    float h = -tl - 2.0 * tc - tr + bl + 2.0 * bc + br;\n" +
                "    float v = -bl - 2.0 * ml - tl + br + 2.0 * mr + tr;\n" +
                "    float mag = clamp(length(vec2(h, v)), 0.0, 1.0);\n" +
                "    gl_FragColor = vec4(vec3(1.0, 0.41, 0.71) * mag, 1.0);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.PINK_SOBEL;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "iResolution"), width, height);
    }
}
