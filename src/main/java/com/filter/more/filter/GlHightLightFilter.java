/*
 * Reshapes the upper and lower halves of each colour channel through two cubic curves in the
 * fragment shader, driven by one slider value. setValue turns the value into the highlights
 * factor, and setUniforms uploads it together with shadows on each draw.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

public class GlHightLightFilter extends GlDynamicValueFilter {
    private float highlights = 1.0f;
    /**
     * Factor for the curve applied to channels below 0.5; at 1.0 that curve returns its input, and
     * nothing here changes it.
     */
    private float shadows = 1.0f;

    /**
     * Channels at or above 0.5 take the highlights curve and those below take the shadows curve;
     * each curve reduces to the input when its factor is 1. RGB is multiplied by alpha before the
     * curve.
     */
    private static final String ONIONTEXT_FRAGMENT_SHADER =
            """
                    precision mediump float;                    uniform lowp sampler2D sTexture;                    varying  vec2 vTextureCoord;                    uniform lowp float shadows;                    uniform lowp float highlights;                    vec3 highlightAndShadow(vec3 src, float l, float d)                     {                        vec3 src2 = src * src;                        vec3 src3 = src2 * src;                      vec3 color1 = 4.0 * (d - 1.0) * src3 + 4.0 * (1.0 - d) * src2 + d * src;                       vec3 color2 = 4.0 * (l - 1.0) * src3 + 8.0 * (1.0 - l) * src2 + (5.0 * l - 4.0) * src + 1.0 - l;                       return mix(color1, color2, step(0.5, src));                    }                  void main()                  {                     vec4 src = texture2D(sTexture, vTextureCoord);                        src.rgb = highlightAndShadow(src.rgb * src.a, highlights, shadows);                       gl_FragColor = src;                   }""";

    public GlHightLightFilter() {
        super("attribute vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nuniform mat4 uMVPMatrix;\nvoid main() {\n    gl_Position =  uMVPMatrix * aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n", ONIONTEXT_FRAGMENT_SHADER);
    }

    @Override
    public void setValue(float value) {
        super.setValue(value);
        // Works out to 1 - value / 50: a value of 0 gives 1, which leaves channels unchanged, 50
        // gives 0, and -50 gives 2.
        this.highlights = 2.0f - ((value / 100.0f * 2.0f + 1.0f));
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.HIGHLIGHT;
    }

    @Override
    protected void setUniforms() {
        int highlightsLocation = GLES20.glGetUniformLocation(this.program, "highlights");
        int shadowsLocation = GLES20.glGetUniformLocation(this.program, "shadows");
        GLES20.glUniform1f(highlightsLocation, highlights);
        GLES20.glUniform1f(shadowsLocation, shadows);
    }
}
