/*
 * Turns the frame into a notebook sketch in one fragment pass, using the pixel size set by
 * setUniforms. Pencil darkness combines luminance edges with diagonal hatching in dark areas and
 * blends from the paper colour towards grey 0.2. The source alpha is dropped.
 */
package com.filter.more.artFilter;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Notebook: the picture is drawn as pencil strokes on lined notebook paper, dark where the picture
 * has edges or shadow, with blue ruled lines and a red margin.
 */
public class GlNoteBookFilter extends GlFilter {

    public GlNoteBookFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Edges come from central luminance differences one texel apart, scaled by 4 and clamped. The
     * hatching repeats every 6 / height in uv.x + uv.y, half on and half off, and is weighted by
     * darkness and 0.35. The paper has 30 ruled bands over its height, with each line filling the
     * last 7 percent of its band. The margin is a band 0.002 wide on each side of x = 0.1.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform vec2 iResolution;\n" +
                "float lum(vec2 uv) {\n" +
                "    return dot(texture2D(sTexture, uv).rgb, vec3(0.299, 0.587, 0.114));\n" +
                "}\n" +
                "void main() {\n" +
                "    vec2 texel = 1.0 / iResolution;\n" +
                "    vec2 uv = vTextureCoord;\n" +
                "    float dx = lum(uv + vec2(texel.x, 0.0)) - lum(uv - vec2(texel.x, 0.0));\n" +
                "    float dy = lum(uv + vec2(0.0, texel.y)) - lum(uv - vec2(0.0, texel.y));\n" +
                "    float edge = clamp(length(vec2(dx, dy)) * 4.0, 0.0, 1.0);\n" +
                "    float shade = (1.0 - lum(uv)) * step(0.5, fract((uv.x + uv.y) * iResolution.y / 6.0));\n" +
                "    float pencil = clamp(edge + shade * 0.35, 0.0, 1.0);\n" +
                "    vec3 paper = vec3(0.98, 0.97, 0.92);\n" +
                "    float line = step(0.93, fract(uv.y * 30.0));\n" +
                "    paper = mix(paper, vec3(0.55, 0.7, 0.9), line);\n" +
                "    paper = mix(paper, vec3(0.9, 0.3, 0.3), step(abs(uv.x - 0.1), 0.002));\n" +
                "    gl_FragColor = vec4(mix(paper, vec3(0.2), pencil), 1.0);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.NOTEBOOK;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "iResolution"), width, height);
    }
}
