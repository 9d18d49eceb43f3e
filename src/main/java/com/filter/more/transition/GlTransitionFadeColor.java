/*
 * Builds a fade-through-colour transition: a GLSL transition() body spliced between the base
 * shader header and main, tagged with its own filter type.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Fade through black: the from image fades to black, then the to image fades up from it.
 */
public class GlTransitionFadeColor extends GlBaseTransitionFilter {

    public GlTransitionFadeColor(Context context) {
        // The to half stays pure colour until progress passes colorPhase 0.4, then rises to the to
        // image at 1; the outer mix by progress moves the weight from the from half to it.
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "const vec3 color = vec3(0.0);\n" +
            "const float colorPhase = 0.4;\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  return mix(mix(vec4(color, 1.0), getFromColor(uv), smoothstep(1.0 - colorPhase, 0.0, progress)),\n" +
            "             mix(vec4(color, 1.0), getToColor(uv), smoothstep(colorPhase, 1.0, progress)), progress);\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_FADECOLOR;
    }
}
