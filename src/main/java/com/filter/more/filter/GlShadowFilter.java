/*
 * Applies a tone curve to the darker half of each colour channel. setValue turns an input value
 * into the shadows parameter. setUniforms uploads that parameter together with highlights, which
 * stays at 1 in this class. The fragment shader multiplies rgb by alpha, then runs each channel
 * through one of two cubics chosen per channel by step(0.5, src).
 */
package com.filter.more.filter;

import android.opengl.GLES20;

//阴影
public class GlShadowFilter extends GlDynamicValueFilter {
    public GlShadowFilter() {
        // color1 (used below 0.5) passes through 0 and 0.5 for any d, and color2 (used from 0.5)
        // passes through 0.5 and 1 for any l, so the halves always meet. With d = 1 or l = 1 the
        // cubic reduces to src, so the defaults only multiply by alpha. Below 0.5, d = 2 lifts
        // 0.25 to 0.3125 and d = 0 lowers it to 0.1875.
        super("attribute vec4 aPosition;\n" +
                        "attribute highp vec4 aTextureCoord;\n" +
                        "varying highp vec2 vTextureCoord;\n" +
                        "uniform mat4 uMVPMatrix;\n" +
                        "void main() {\n" +
                        "    gl_Position =  uMVPMatrix * aPosition;\n" +
                        "vTextureCoord = aTextureCoord.xy;\n" +
                        "}\n",
                "precision mediump float;                    " +
                        "uniform lowp sampler2D sTexture;                    " +
                        "varying  vec2 vTextureCoord;                    " +
                        "uniform lowp float shadows;                    " +
                        "uniform lowp float highlights;                    " +
                        "vec3 highlightAndShadow(vec3 src, float l, float d)                     " +
                        "{                        " +
                        "vec3 src2 = src * src;                        " +
                        "vec3 src3 = src2 * src;                      " +
                        "vec3 color1 = 4.0 * (d - 1.0) * src3 + 4.0 * (1.0 - d) * src2 + d * src;                       " +
                        "vec3 color2 = 4.0 * (l - 1.0) * src3 + 8.0 * (1.0 - l) * src2 + (5.0 * l - 4.0) * src + 1.0 - l;                       " +
                        "return mix(color1, color2, step(0.5, src));                    " +
                        "}                  " +
                        "void main()                  " +
                        "{                     " +
                        "vec4 src = texture2D(sTexture, vTextureCoord);                        " +
                        "src.rgb = highlightAndShadow(src.rgb * src.a, highlights, shadows);                       " +
                        "gl_FragColor = src;                   " +
                        "}");
    }

    private float highlights = 1.0f;
    private float shadows = 1.0f;

    @Override
    public void setValue(float value) {
        super.setValue(value);
        // The value is doubled before the offset: -50 gives shadows 0, 0 keeps 1, and 50 gives 2.
        shadows = (float) (1.0f + (value / 100.0f) * 2);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.SHADOWS;
    }

    @Override
    protected void setUniforms() {
        int mHighlightsLocation = GLES20.glGetUniformLocation(program,
                "highlights");
        int mShadowsLocation = GLES20.glGetUniformLocation(program,
                "shadows");
        GLES20.glUniform1f(mHighlightsLocation, highlights);
        GLES20.glUniform1f(mShadowsLocation, shadows);
    }
}
