/*
 * Grid-flip transition body for the base shader, with each of the 16 cells flipping on its own
 * schedule.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Grid flip: the frame is cut into a 4 by 4 grid of cards that flip over one by one at random
 * moments, each showing the to image on its back.
 */
public class GlTransitionGridFlip extends GlBaseTransitionFilter {

    public GlTransitionGridFlip(Context context) {
        // Each cell starts at rand * 0.5 and flips over 0.5 of progress, e.g. rand 0.2 runs from
        // 0.1 to 0.6; since rand < 1, every cell reaches p = 1 by progress 1. The card narrows as
        // |cos(pπ)| to nothing at p = 0.5, where it turns from the from image to the to image;
        // texels outside the squeezed card are black, and max(w, 0.001) keeps the division finite.
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "const vec2 size = vec2(4.0);\n" +
            "float rand(vec2 co) {\n" +
            "  return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n" +
            "}\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  vec2 cell = floor(uv * size);\n" +
            "  float p = clamp((progress - rand(cell) * 0.5) / 0.5, 0.0, 1.0);\n" +
            "  vec2 local = fract(uv * size);\n" +
            "  float w = abs(cos(p * 3.14159265));\n" +
            "  float x = (local.x - 0.5) / max(w, 0.001) + 0.5;\n" +
            "  if (x < 0.0 || x > 1.0) return vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "  vec2 src = (cell + vec2(x, local.y)) / size;\n" +
            "  return p < 0.5 ? getFromColor(src) : getToColor(src);\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_GRIDFLIP;
    }
}
