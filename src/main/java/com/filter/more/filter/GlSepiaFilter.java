/*
 * Gives a brown sepia tone by multiplying each colour by a constant 3 by 3 matrix, boosting the
 * result by 1.35 and capping every channel at 1, with alpha kept.
 */
package com.filter.more.filter;


/**
 * Sepia tone: each pixel is passed through the warm brown sepia colour matrix.
 */
public class GlSepiaFilter extends GlFilter {

    public GlSepiaFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * GLSL fills a mat3 by columns, so red out is 0.3588 r + 0.7044 g + 0.1368 b. Mid grey 0.5
     * comes out as (0.81, 0.675, 0.54), and white is capped to white.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "const mat3 sepia = mat3(0.3588, 0.2990, 0.2392,\n" +
                "                        0.7044, 0.5870, 0.4696,\n" +
                "                        0.1368, 0.1140, 0.0912);\n" +
                "void main() {\n" +
                "    lowp vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    gl_FragColor = vec4(min(sepia * color.rgb * 1.35, vec3(1.0)), color.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.SEPIA;
    }
}
