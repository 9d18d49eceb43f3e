/*
 * Crossfades linearly by progress while moving each image's sample point vertically by 0.03 * p *
 * cos(10 * (p + x) + theta). The from image uses p = progress, and the to image uses p = 1 -
 * progress with a phase near π. Each image is therefore undistorted at the end where it is fully
 * shown, and the two waves run roughly opposite.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Dreamy crossfade: columns of both images sway up and down in a wave while one fades into the
 * other.
 */
public class GlTransitionDreamy extends GlBaseTransitionFilter {

    public GlTransitionDreamy(Context context) {
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "vec2 offset(float p, float x, float theta) {\n" +
            "  float shifty = 0.03 * p * cos(10.0 * (p + x) + theta);\n" +
            "  return vec2(0.0, shifty);\n" +
            "}\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  return mix(getFromColor(uv + offset(progress, uv.x, 0.0)), getToColor(uv + offset(1.0 - progress, uv.x, 3.14)), progress);\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_DREAMY;
    }
}
