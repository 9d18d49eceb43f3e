/*
 * Splits the frame at x = 1 - progress: the from image is squeezed into the strip left of the
 * split, the to image into the strip right of it. lean shrinks a column's height to 1 - 0.3 * lean
 * about the middle, and rows pushed outside turn black; at progress 0.5 the left edge of the from
 * face keeps 0.85 of its height. Shading runs from 1 to 0.5 on the from face and from 0.5 to 1 on
 * the to face. max(…, 0.0001) avoids dividing by zero at either end of the transition.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Cube turn: the frame turns like a cube about its vertical axis; the from face narrows and leans
 * away to the left while the to face swings in from the right, each darkened as it faces away.
 */
public class GlTransitionCube extends GlBaseTransitionFilter {

    public GlTransitionCube(Context context) {
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "const float persp = 0.3;\n" +
            "vec4 face(vec2 uv, float s, float lean, float shade, bool from) {\n" +
            "  float y = (uv.y - 0.5) / (1.0 - persp * lean) + 0.5;\n" +
            "  if (y < 0.0 || y > 1.0) return vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "  vec4 c = from ? getFromColor(vec2(s, y)) : getToColor(vec2(s, y));\n" +
            "  return vec4(c.rgb * shade, c.a);\n" +
            "}\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  float edge = 1.0 - progress;\n" +
            "  if (uv.x < edge) {\n" +
            "    float s = uv.x / max(edge, 0.0001);\n" +
            "    return face(uv, s, progress * (1.0 - s), 1.0 - 0.5 * progress, true);\n" +
            "  }\n" +
            "  float s = (uv.x - edge) / max(progress, 0.0001);\n" +
            "  return face(uv, s, (1.0 - progress) * s, 0.5 + 0.5 * progress, false);\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_CUBE;
    }
}
