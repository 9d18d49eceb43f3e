/*
 * Shifts hue by converting each pixel to YIQ, rotating the I/Q chroma vector by an angle, and
 * converting back, which leaves the luma term unchanged. setValue stores the angle in degrees and
 * setUniforms uploads it in radians.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

public class GlHueFilter extends GlDynamicValueFilter {


    private static final String ONIONTEXT_FRAGMENT_SHADER =
            """
                    precision highp float;
                    varying highp vec2 vTextureCoord;
                    uniform sampler2D sTexture;
                    uniform mediump float hueAdjust;
                    const highp vec4 kRGBToYPrime = vec4 (0.299, 0.587, 0.114, 0.0);
                    const highp vec4 kRGBToI = vec4 (0.595716, -0.274453, -0.321263, 0.0);
                    const highp vec4 kRGBToQ = vec4 (0.211456, -0.522591, 0.31135, 0.0);
                    const highp vec4 kYIQToR = vec4 (1.0, 0.9563, 0.6210, 0.0);
                    const highp vec4 kYIQToG = vec4 (1.0, -0.2721, -0.6474, 0.0);
                    const highp vec4 kYIQToB = vec4 (1.0, -1.1070, 1.7046, 0.0);
                    void main (){    highp vec4 color = texture2D(sTexture, vTextureCoord);    highp float YPrime = dot (color, kRGBToYPrime);    highp float I = dot (color, kRGBToI);    highp float Q = dot (color, kRGBToQ);    highp float hue = atan (Q, I);    highp float chroma = sqrt (I * I + Q * Q);    hue += (-hueAdjust);     Q = chroma * sin (hue);    I = chroma * cos (hue);    highp vec4 yIQ = vec4 (YPrime, I, Q, 0.0);    color.r = dot (yIQ, kYIQToR);    color.g = dot (yIQ, kYIQToG);    color.b = dot (yIQ, kYIQToB);    gl_FragColor = color;}""";


    /**
     * Hue shift in degrees, exactly as passed to setValue, with no range check.
     */
    private float hue = 0.0f;

    public GlHueFilter() {
        super("attribute vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nuniform mat4 uMVPMatrix;\nvoid main() {\n    gl_Position =  uMVPMatrix * aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n", ONIONTEXT_FRAGMENT_SHADER);
    }

    @Override
    public void setValue(float value) {
        super.setValue(value);
        this.hue = value;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.HUE;
    }

    @Override
    protected void setUniforms() {
        int hueAdjustLocation = GLES20.glGetUniformLocation(program, "hueAdjust");
        // Wraps the angle below 360 in magnitude and converts it to radians: 450 becomes 90 and
        // then about 1.5708. Java's remainder keeps the sign, so -90 stays -90 and turns the hue
        // the other way. The shader subtracts this angle from each pixel's hue.
        GLES20.glUniform1f(hueAdjustLocation, (hue % 360f) * 3.1415927f / 180.0f);
    }


}
