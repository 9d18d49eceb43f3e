/*
 * Divides the frame into a 20 by 20 grid. The to image shows where a pixel lies within progress /
 * distance(uv, origin) of its cell centre. Example: at uv (0.5, 0.5) with progress 0.2 the radius
 * is 0.2 / 0.707 ≈ 0.28. At (1, 1) the radius reaches a cell's corner distance of 0.707 only at
 * progress 1.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Dots: the to image shows through a grid of dots that grow outwards from the bottom left corner
 * until they cover the frame.
 */
public class GlTransitionDots extends GlBaseTransitionFilter {

    public GlTransitionDots(Context context) {
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "const float dots = 20.0;\n" +
            "const vec2 center = vec2(0.0, 0.0);\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  bool inDot = distance(fract(uv * dots), vec2(0.5)) < (progress / distance(uv, center));\n" +
            "  return inDot ? getToColor(uv) : getFromColor(uv);\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_DOTS;
    }
}
