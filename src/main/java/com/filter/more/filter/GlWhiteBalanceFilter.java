/*
 * Warms or cools each frame. setValue turns the slider value into a mix factor, and setUniforms
 * hands that factor to the fragment shader on every draw. The shader blends each pixel between its
 * own colour and an overlay-blended warm version of that colour. A positive factor moves part way
 * towards the warm version; a negative one pushes the colour past the original the opposite way.
 * Alpha passes through unchanged.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * White balance adjustment: shifts the colour temperature. Slider values below 0 cool the picture
 * towards blue, values above 0 warm it towards orange; 0 leaves it unchanged.
 */
public class GlWhiteBalanceFilter extends GlDynamicValueFilter {

    /**
     * Mix factor towards the warm filter: negative values move away from it, towards blue.
     */
    private float temperature = 0f;

    /**
     * Example: a slider value of 25 gives 25 / 50 * 0.4 = 0.2, and -50 gives -0.4. Nothing here
     * clamps the value, so inputs outside -50..50 scale past ±0.4.
     */
    @Override
    public void setValue(float value) {
        super.setValue(value);
        // -50..50 maps to -0.4..0.4.
        temperature = value / 50f * 0.4f;
    }

    public GlWhiteBalanceFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * The shader converts to YIQ, clamps the third component to ±0.5226 and converts back, then
     * overlays warmFilter on each channel. Below 0.5 it multiplies (red 0.3 becomes 2 * 0.3 * 0.93
     * = 0.558); above 0.5 it screens (red 0.8 becomes 1 - 2 * 0.2 * 0.07 = 0.972). warmFilter.b is
     * 0, so blue below 0.5 drops to 0 in processed, and a negative factor therefore raises blue.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform lowp float temperature;\n" +
                "const lowp vec3 warmFilter = vec3(0.93, 0.54, 0.0);\n" +
                "const mediump mat3 RGBtoYIQ = mat3(0.299, 0.587, 0.114, 0.596, -0.274, -0.322, 0.212, -0.523, 0.311);\n" +
                "const mediump mat3 YIQtoRGB = mat3(1.0, 0.956, 0.621, 1.0, -0.272, -0.647, 1.0, -1.105, 1.702);\n" +
                "void main() {\n" +
                "    lowp vec4 source = texture2D(sTexture, vTextureCoord);\n" +
                "    mediump vec3 yiq = RGBtoYIQ * source.rgb;\n" +
                "    yiq.b = clamp(yiq.b, -0.5226, 0.5226);\n" +
                "    lowp vec3 rgb = YIQtoRGB * yiq;\n" +
                "    lowp vec3 processed = vec3(\n" +
                "        (rgb.r < 0.5 ? (2.0 * rgb.r * warmFilter.r) : (1.0 - 2.0 * (1.0 - rgb.r) * (1.0 - warmFilter.r))),\n" +
                "        (rgb.g < 0.5 ? (2.0 * rgb.g * warmFilter.g) : (1.0 - 2.0 * (1.0 - rgb.g) * (1.0 - warmFilter.g))),\n" +
                "        (rgb.b < 0.5 ? (2.0 * rgb.b * warmFilter.b) : (1.0 - 2.0 * (1.0 - rgb.b) * (1.0 - warmFilter.b))));\n" +
                "    gl_FragColor = vec4(mix(rgb, processed, temperature), source.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.WHITE_BALANCE;
    }

    @Override
    protected void setUniforms() {
        // The location is looked up by name on every draw, and the next frame uses the factor from
        // the latest setValue call.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "temperature"), temperature);
    }
}
