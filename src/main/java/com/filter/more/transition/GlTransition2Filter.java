/*
 * Defines the ripple in GLSL placed between the shared transition header and main. Each pixel is
 * sampled away from the centre along its own direction, by an amount set by a sine of its
 * distance. The to image is blended in by smoothstep(0.2, 1.0, progress), so it is absent until
 * progress 0.2 and half in at 0.6. At progress 0 the from image is already sampled dir / 60 off
 * its place.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Water ripple: rings spread from the centre, shifting the from image while the to image fades in.
 */
public class GlTransition2Filter extends GlBaseTransitionFilter {

    public GlTransition2Filter(Context context) {
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "const float amplitude = 30.0;\n" +
            "const float speed = 30.0;\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  vec2 dir = uv - vec2(0.5);\n" +
            "  float dist = length(dir);\n" +
            "  vec2 offset = dir * (sin(progress * dist * amplitude - progress * speed) + 0.5) / 30.0;\n" +
            "  return mix(getFromColor(uv + offset), getToColor(uv), smoothstep(0.2, 1.0, progress));\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION2;
    }
}
