/*
 * Inverts only the bright channels: step yields 1 for channels at or above 0.5, and mix then picks
 * 1 - c for those and c for the rest. So 0.8 becomes 0.2 while 0.3 stays 0.3, no channel ends
 * above 0.5, and alpha is kept.
 */
package com.filter.more.filter;


/**
 * Solarize: every channel brighter than the threshold (0.5) is inverted, as when a print is
 * briefly exposed to light while it develops.
 */
public class GlSolarizeFilter extends GlFilter {

    public GlSolarizeFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "const float threshold = 0.5;\n" +
                "void main() {\n" +
                "    lowp vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    vec3 solarized = mix(color.rgb, 1.0 - color.rgb, step(threshold, color.rgb));\n" +
                "    gl_FragColor = vec4(solarized, color.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.SOLARIZE;
    }
}
