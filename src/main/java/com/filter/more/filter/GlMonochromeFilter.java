/*
 * Tints the picture with one colour: the shader collapses each pixel to its weighted luminance,
 * then overlay-blends that grey with the constant colour (0.6, 0.45, 0.3), keeping alpha.
 */
package com.filter.more.filter;


/**
 * Monochrome: the picture is reduced to its luminance and tinted with one warm colour, dark tones
 * staying dark and light tones taking the tint.
 */
public class GlMonochromeFilter extends GlFilter {

    public GlMonochromeFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Below a luminance of 0.5 each channel is 2 * l * c, and from 0.5 up it is 1 - 2 * (1 - l) *
     * (1 - c). So black stays black, white stays white, and grey 0.5 turns exactly into the tint.
     * At l 0.25, red is 2 * 0.25 * 0.6 = 0.3.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "const vec3 filterColor = vec3(0.6, 0.45, 0.3);\n" +
                "const vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main() {\n" +
                "    lowp vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    float luminance = dot(color.rgb, luminanceWeighting);\n" +
                "    vec3 desat = vec3(luminance);\n" +
                "    vec3 tinted = vec3(desat.r < 0.5 ? (2.0 * desat.r * filterColor.r) : (1.0 - 2.0 * (1.0 - desat.r) * (1.0 - filterColor.r)),\n" +
                "                       desat.g < 0.5 ? (2.0 * desat.g * filterColor.g) : (1.0 - 2.0 * (1.0 - desat.g) * (1.0 - filterColor.g)),\n" +
                "                       desat.b < 0.5 ? (2.0 * desat.b * filterColor.b) : (1.0 - 2.0 * (1.0 - desat.b) * (1.0 - filterColor.b)));\n" +
                "    gl_FragColor = vec4(tinted, color.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.MONOCHROME;
    }
}
