/*
 * Clock-wipe body for the base shader, comparing each pixel's angle about the centre with a
 * threshold that progress sweeps round.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Clock wipe: a soft edge sweeps around the centre, uncovering the to image.
 */
public class GlTransitionRadial extends GlBaseTransitionFilter {

    public GlTransitionRadial(Context context) {
        // The threshold (progress - 0.5) * 2.5π rises with progress; angles below it show the to
        // image, with a one-radian soft band (smoothness 1.0) at the edge.
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "const float smoothness = 1.0;\n" +
            "const float PI = 3.141592653589;\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  vec2 rp = uv * 2.0 - 1.0;\n" +
            "  return mix(getToColor(uv), getFromColor(uv), smoothstep(0.0, smoothness, atan(rp.y, rp.x) - (progress - 0.5) * PI * 2.5));\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_RADIAL;
    }
}
