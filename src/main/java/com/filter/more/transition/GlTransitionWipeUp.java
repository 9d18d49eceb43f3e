/*
 * Hard-edged wipe body for the base shader, tested on the vertical texture coordinate.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Wipe upwards: the to image is revealed below an edge that rises from the bottom.
 */
public class GlTransitionWipeUp extends GlBaseTransitionFilter {

    public GlTransitionWipeUp(Context context) {
        // step(uv.y, progress) is 1 where uv.y ≤ progress, e.g. at 0.6 the rows with uv.y ≤ 0.6
        // show the to image.
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "vec4 transition(vec2 uv) {\n" +
            "  return mix(getFromColor(uv), getToColor(uv), step(uv.y, progress));\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_WIPE_UP;
    }
}
