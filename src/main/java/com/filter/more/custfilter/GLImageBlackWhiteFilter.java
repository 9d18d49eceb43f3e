/*
 * Converts each pixel to grey in one pass, using no uniforms beyond the frame texture, and keeps
 * its alpha unchanged.
 */
package com.filter.more.custfilter;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Black and white: the picture is turned into its luminance, with the contrast raised a little so
 * blacks and whites stay deep.
 */
public class GLImageBlackWhiteFilter extends GlFilter {

    public GLImageBlackWhiteFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Grey is BT.601 luminance stretched around 0.5 by a factor of 1.2, so 0.8 becomes 0.86 and
     * 0.2 becomes 0.14. The clamp keeps the ends within 0 to 1.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "void main() {\n" +
                "    lowp vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
                "    gray = clamp((gray - 0.5) * 1.2 + 0.5, 0.0, 1.0);\n" +
                "    gl_FragColor = vec4(vec3(gray), color.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.BLACK_WHITE;
    }
}
