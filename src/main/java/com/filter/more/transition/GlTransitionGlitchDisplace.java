/*
 * Glitch transition body for the base shader; the image source switches from the from image to the
 * to image at half progress.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Glitch: blocks of the picture jump sideways and the red channel splits off, most strongly half
 * way, where the from image gives way to the to image.
 */
public class GlTransitionGlitchDisplace extends GlBaseTransitionFilter {

    public GlTransitionGlitchDisplace(Context context) {
        // strength is 1 - |2p - 1|: 0 at both ends, 1 at p = 0.5, e.g. 0.5 at p = 0.25. Each of
        // the 16 by 24 blocks gets a pseudo-random sideways shift of up to ±0.1 * strength,
        // re-rolled ten times over the run as floor(progress * 10) changes; red is read 0.02 *
        // strength further right.
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "float rand(vec2 co) {\n" +
            "  return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n" +
            "}\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  float strength = 1.0 - abs(2.0 * progress - 1.0);\n" +
            "  vec2 block = floor(uv * vec2(16.0, 24.0));\n" +
            "  float r = rand(block + floor(progress * 10.0));\n" +
            "  vec2 p = uv + vec2((r - 0.5) * 0.2 * strength, 0.0);\n" +
            "  vec2 q = p + vec2(0.02 * strength, 0.0);\n" +
            "  float second = step(0.5, progress);\n" +
            "  vec4 c = mix(getFromColor(p), getToColor(p), second);\n" +
            "  c.r = mix(getFromColor(q).r, getToColor(q).r, second);\n" +
            "  return c;\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_GLITCHDISPLACE;
    }
}
