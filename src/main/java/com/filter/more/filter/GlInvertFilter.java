/*
 * Replaces every colour channel c with 1 - c and copies alpha, so (0.2, 0.7, 1.0) becomes (0.8,
 * 0.3, 0.0); it needs no uniforms and uses the inherited vertex shader.
 */
package com.filter.more.filter;


/**
 * Inverts the colour of every pixel and keeps its alpha.
 */
public class GlInvertFilter extends GlFilter {

    public GlInvertFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "void main() {\n" +
                "    lowp vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    gl_FragColor = vec4(1.0 - color.rgb, color.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.INVERT;
    }
}
