/*
 * Shifts the sample point along +x by progress. Where uv.x + progress stays in 0..1 the from image
 * is read there; otherwise fract wraps the point into the to image. Example at progress 0.3: uv.x
 * 0.5 shows the from image at 0.8, and uv.x 0.9 shows the to image at 0.2.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Slide right: both images move right together, the to image entering from the left.
 */
public class GlTransitionDirectionalRight extends GlBaseTransitionFilter {

    public GlTransitionDirectionalRight(Context context) {
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "const vec2 direction = vec2(1.0, 0.0);\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  vec2 p = uv + progress * sign(direction);\n" +
            "  vec2 f = fract(p);\n" +
            "  float inside = step(0.0, p.y) * step(p.y, 1.0) * step(0.0, p.x) * step(p.x, 1.0);\n" +
            "  return mix(getToColor(f), getFromColor(f), inside);\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_DIRECTIONAL_RIGHT;
    }
}
