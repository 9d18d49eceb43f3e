/*
 * The normalised direction is v = (-0.5, 0.5) and d = 0, so the tested value is 0.5 * (uv.y -
 * uv.x) + 0.5 - 1.1 * progress. m rises from 0 to 1 over the 0.1 behind the edge where that value
 * reaches 0. At progress 0 m is 0 everywhere and at progress 1 it is 1 everywhere, with (1, 0)
 * reached first. The from image is sampled scaled by 1 - m about the centre, the to image by m.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Diagonal warp: a soft edge sweeps from the bottom right to the top left; the from image shrinks
 * towards the centre ahead of it and the to image grows out of it behind.
 */
public class GlTransitionDirectionWarp extends GlBaseTransitionFilter {

    public GlTransitionDirectionWarp(Context context) {
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "const float smoothness = 0.1;\n" +
            "const vec2 direction = vec2(-1.0, 1.0);\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  vec2 v = normalize(direction);\n" +
            "  v /= abs(v.x) + abs(v.y);\n" +
            "  float d = v.x * 0.5 + v.y * 0.5;\n" +
            "  float m = 1.0 - smoothstep(-smoothness, 0.0, v.x * uv.x + v.y * uv.y - (d - 0.5 + progress * (1.0 + smoothness)));\n" +
            "  return mix(getFromColor((uv - 0.5) * (1.0 - m) + 0.5), getToColor((uv - 0.5) * m + 0.5), m);\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_DIRECTIONWARP;
    }
}
