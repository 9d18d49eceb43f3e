/*
 * Supplies the transition function placed between the shared header and main. The blur centre
 * slides from (0.25, 0.5) to (0.75, 0.5). The blur length 0.4 * (1 - |2 * progress - 1|) is 0 at
 * both ends and 0.4 at progress 0.5. Each pixel averages 21 samples along the line towards the
 * centre, weighted 4 * (percent - percent²), which is 1 at the midpoint. A per-pixel random offset
 * staggers the sample positions, and from and to are crossfaded linearly by progress.
 */
package com.filter.more.transition;

import android.content.Context;

import com.filter.more.filter.FilterType;

/**
 * Cross zoom: both images are blurred towards a centre that travels across the frame, the blur
 * peaking half way while one crossfades into the other.
 */
public class GlTransitionCrossZoom extends GlBaseTransitionFilter {

    public GlTransitionCrossZoom(Context context) {
        super(context, VERTEX_SHADER, TRANSITION_HEADER +
            "const float strength = 0.4;\n" +
            "float rand(vec2 co) {\n" +
            "  return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n" +
            "}\n" +
            "vec4 transition(vec2 uv) {\n" +
            "  vec2 center = mix(vec2(0.25, 0.5), vec2(0.75, 0.5), progress);\n" +
            "  float blur = strength * (1.0 - abs(2.0 * progress - 1.0));\n" +
            "  vec2 toCenter = center - uv;\n" +
            "  float offset = rand(uv);\n" +
            "  vec3 color = vec3(0.0);\n" +
            "  float total = 0.0;\n" +
            "  for (int t = 0; t <= 20; t++) {\n" +
            "    float percent = (float(t) + offset) / 20.0;\n" +
            "    float weight = 4.0 * (percent - percent * percent);\n" +
            "    vec2 p = uv + toCenter * percent * blur;\n" +
            "    color += mix(getFromColor(p).rgb, getToColor(p).rgb, progress) * weight;\n" +
            "    total += weight;\n" +
            "  }\n" +
            "  return vec4(color / total, 1.0);\n" +
            "}\n" +
            TRANSITION_MAIN);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_CROSSZOOM;
    }
}
