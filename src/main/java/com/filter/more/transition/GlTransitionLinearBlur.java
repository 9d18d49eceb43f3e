/*
 * Blurred crossfade body for the base shader: both images are averaged over a 6 by 6 grid of
 * samples, then mixed linearly by progress.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Blur crossfade: both images are box-blurred, most strongly half way, while the from image fades
 * into the to image.
 */
public class GlTransitionLinearBlur extends GlBaseTransitionFilter {

    public GlTransitionLinearBlur(Context context) {
        // disp is 0.1 * (0.5 - |0.5 - progress|): zero at both ends, so the first and last frames
        // are sharp, and 0.05 in uv units at half way; dividing each sum by 36 averages the
        // samples.
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "const float intensity = 0.1;\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  vec4 c1 = vec4(0.0);\n" +
            "  vec4 c2 = vec4(0.0);\n" +
            "  float disp = intensity * (0.5 - abs(0.5 - progress));\n" +
            "  for (int xi = 0; xi < 6; xi++) {\n" +
            "    for (int yi = 0; yi < 6; yi++) {\n" +
            "      vec2 v = vec2(float(xi) / 6.0 - 0.5, float(yi) / 6.0 - 0.5);\n" +
            "      c1 += getFromColor(uv + disp * v);\n" +
            "      c2 += getToColor(uv + disp * v);\n" +
            "    }\n" +
            "  }\n" +
            "  return mix(c1 / 36.0, c2 / 36.0, progress);\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_LINEARBLUR;
    }
}
