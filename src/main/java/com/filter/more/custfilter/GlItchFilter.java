/*
 * Glitch GlFilter: setUniforms copies the inherited time field into iTime on every draw, and the
 * shader seeds each random choice with floor(iTime * 20), so the pattern holds for 0.05 of time,
 * then changes.
 */
package com.filter.more.custfilter;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Glitch: every few frames random horizontal slices of the picture jump sideways and the red and
 * blue channels split apart.
 */
public class GlItchFilter extends GlFilter {

    public GlItchFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * The height is split into 24 bands, and a band jumps when its hash is at least 0.85, by (hash
     * - 0.5) * 0.15, at most 0.075 either way. fract wraps x, so a jump of 0.05 at x 0.98 reads x
     * 0.03. When the frame's hash reaches 0.5, red and blue are read 0.01 to either side.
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
                "    float frame = floor(iTime * 20.0);\n" +
                "    float slice = floor(vTextureCoord.y * 24.0);\n" +
                "    float jump = step(0.85, rand(vec2(slice, frame))) * (rand(vec2(frame, slice)) - 0.5) * 0.15;\n" +
                "    float split = 0.01 * step(0.5, rand(vec2(frame, 1.0)));\n" +
                "    vec2 uv = vec2(fract(vTextureCoord.x + jump), vTextureCoord.y);\n" +
                "    float r = texture2D(sTexture, uv + vec2(split, 0.0)).r;\n" +
                "    vec4 g = texture2D(sTexture, uv);\n" +
                "    float b = texture2D(sTexture, uv - vec2(split, 0.0)).b;\n" +
                "    gl_FragColor = vec4(r, g.g, b, g.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.ITCH;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
    }
}
