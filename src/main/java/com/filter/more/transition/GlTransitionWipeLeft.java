/*
 * Hard-edged wipe body for the base shader, tested on the horizontal texture coordinate.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Wipe to the left: the to image is revealed right of an edge that moves from the right side.
 */
public class GlTransitionWipeLeft extends GlBaseTransitionFilter {

    public GlTransitionWipeLeft(Context context) {
        // step gives 1 where uv.x ≥ 1 - progress: at 0.25 the strip uv.x ≥ 0.75 shows the to
        // image, growing towards uv.x = 0.
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "vec4 transition(vec2 uv) {\n" +
            "  return mix(getFromColor(uv), getToColor(uv), step(1.0 - uv.x, progress));\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_WIPE_LEFT;
    }
}
