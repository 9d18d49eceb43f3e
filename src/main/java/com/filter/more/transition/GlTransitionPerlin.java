/*
 * Noise-dissolve body for the base shader: smooth value noise on a 4 by 4 lattice sets, for each
 * pixel, the progress at which it turns to the to image.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Noise dissolve: the to image appears through soft blotches of smooth value noise that spread
 * until they cover the frame.
 */
public class GlTransitionPerlin extends GlBaseTransitionFilter {

    public GlTransitionPerlin(Context context) {
        // noise hashes the four lattice corners and blends them with the curve f²(3 - 2f), so its
        // values stay within 0..1. Pixels whose noise is below the moving threshold p show the to
        // image, so low spots open first. Stretching p to -0.01..1.01 keeps the soft edge outside
        // the noise range at the ends: all from image at 0, all to image at 1.
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "const float scale = 4.0;\n" +
            "const float smoothness = 0.01;\n" +
            "float random(vec2 co) {\n" +
            "  return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n" +
            "}\n" +
            "float noise(vec2 st) {\n" +
            "  vec2 i = floor(st);\n" +
            "  vec2 f = fract(st);\n" +
            "  float a = random(i);\n" +
            "  float b = random(i + vec2(1.0, 0.0));\n" +
            "  float c = random(i + vec2(0.0, 1.0));\n" +
            "  float d = random(i + vec2(1.0, 1.0));\n" +
            "  vec2 u = f * f * (3.0 - 2.0 * f);\n" +
            "  return mix(a, b, u.x) + (c - a) * u.y * (1.0 - u.x) + (d - b) * u.x * u.y;\n" +
            "}\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  float n = noise(uv * scale);\n" +
            "  float p = mix(-smoothness, 1.0 + smoothness, progress);\n" +
            "  float q = smoothstep(p - smoothness, p + smoothness, n);\n" +
            "  return mix(getFromColor(uv), getToColor(uv), 1.0 - q);\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_PERLIN;
    }
}
