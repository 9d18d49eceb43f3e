/*
 * Slider-driven form of the four-neighbour sharpen: setValue maps the value to sharpness, and
 * setUniforms sends it on each draw together with one texel's size in texture coordinates. The
 * shader computes c * (1 + 4s) - sum * s, so flat regions stay as they are at any strength and
 * only differences from the neighbours are amplified.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Sharpen adjustment: each pixel is pushed away from the average of its four neighbours. The
 * slider value 0..100 sets the strength from none to 4.
 */
public class GlSharpenFilter extends GlDynamicValueFilter {

    /**
     * Starts at 0, so the picture passes through before the first setValue. A value of 50 gives 1,
     * the strength of the fixed sharpen preset.
     */
    private float sharpness = 0f;

    @Override
    public void setValue(float value) {
        super.setValue(value);
        // 0 leaves the picture as it is, 100 gives a strength of 2.
        sharpness = value / 100f * 2f;
    }

    public GlSharpenFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    private static final String FRAGMENT_SHADER =
                "precision highp float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform vec2 texel;\n" +
                "uniform float sharpness;\n" +
                "void main() {\n" +
                "    vec4 center = texture2D(sTexture, vTextureCoord);\n" +
                "    vec3 sum = texture2D(sTexture, vTextureCoord - vec2(texel.x, 0.0)).rgb\n" +
                "             + texture2D(sTexture, vTextureCoord + vec2(texel.x, 0.0)).rgb\n" +
                "             + texture2D(sTexture, vTextureCoord - vec2(0.0, texel.y)).rgb\n" +
                "             + texture2D(sTexture, vTextureCoord + vec2(0.0, texel.y)).rgb;\n" +
                "    gl_FragColor = vec4(center.rgb * (1.0 + 4.0 * sharpness) - sum * sharpness, center.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.SHARPEN;
    }

    @Override
    protected void setUniforms() {
        // With no frame size yet both offsets are 0, so all four neighbours equal the centre and
        // the output equals the input whatever the sharpness.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "texel"), width > 0 ? 1f / width : 0f, height > 0 ? 1f / height : 0f);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sharpness"), sharpness);
    }
}
