/*
 * Hard-edged wipe body for the base shader, tested on the vertical texture coordinate.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Wipe downwards: the to image is revealed above an edge that falls from the top.
 */
public class GlTransitionWipeDown extends GlBaseTransitionFilter {

    public GlTransitionWipeDown(Context context) {
        // step gives 1 where uv.y ≥ 1 - progress, e.g. at 0.3 the rows with uv.y ≥ 0.7 show the to
        // image.
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "vec4 transition(vec2 uv) {\n" +
            "  return mix(getFromColor(uv), getToColor(uv), step(1.0 - uv.y, progress));\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_WIPE_DOWN;
    }
}
