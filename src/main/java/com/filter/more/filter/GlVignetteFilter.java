/*
 * Slider-driven form of the vignette: setValue moves vignetteStart, and setUniforms sends both
 * bounds on each draw. The shader mixes each colour towards black by smoothstep of its distance
 * from the texture centre, keeping alpha.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Vignette adjustment: the corners darken towards black. The slider value 0..100 moves the start
 * of the darkening from beyond the corners (none) in to 0.25 from the centre.
 */
public class GlVignetteFilter extends GlDynamicValueFilter {

    private float vignetteStart = 0.75f;
    /**
     * Never changed in this class, so the full-black distance 0.85 always lies beyond the corners,
     * and no pixel turns completely black.
     */
    private float vignetteEnd = 0.85f;

    @Override
    public void setValue(float value) {
        super.setValue(value);
        // At 0 the darkening starts at 0.75, beyond the corners (0.707 away); 100 starts it at 0.25.
        vignetteStart = 0.75f - value / 100f * 0.5f;
    }

    public GlVignetteFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * At value 50 the start is 0.5: edge midpoints stay untouched and corners darken by about 63%.
     * At 100, edge midpoints darken by about 38% and corners by about 86%.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform lowp float vignetteStart;\n" +
                "uniform lowp float vignetteEnd;\n" +
                "const vec2 vignetteCenter = vec2(0.5);\n" +
                "const vec3 vignetteColor = vec3(0.0);\n" +
                "void main() {\n" +
                "    lowp vec4 sourceImageColor = texture2D(sTexture, vTextureCoord);\n" +
                "    lowp float d = distance(vTextureCoord, vignetteCenter);\n" +
                "    lowp float percent = smoothstep(vignetteStart, vignetteEnd, d);\n" +
                "    gl_FragColor = vec4(mix(sourceImageColor.rgb, vignetteColor, percent), sourceImageColor.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.VIGNETTE;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "vignetteStart"), vignetteStart);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "vignetteEnd"), vignetteEnd);
    }
}
