/*
 * Hard-edged wipe body for the base shader, tested on the horizontal texture coordinate.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Wipe to the right: the to image is revealed left of an edge that moves from the left side.
 */
public class GlTransitionWipeRight extends GlBaseTransitionFilter {

    public GlTransitionWipeRight(Context context) {
        // step(uv.x, progress) is 1 where uv.x ≤ progress: at 0.4 the strip uv.x ≤ 0.4 shows the
        // to image, growing towards uv.x = 1.
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "vec4 transition(vec2 uv) {\n" +
            "  return mix(getFromColor(uv), getToColor(uv), step(uv.x, progress));\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_WIPE_RIGHT;
    }
}
