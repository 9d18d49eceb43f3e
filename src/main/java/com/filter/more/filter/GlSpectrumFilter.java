/*
 * Animates a prism effect from the inherited time, which setUniforms sends as iTime on each draw.
 * The shader reads red a little to the right and blue a little to the left, with the gap swinging
 * between 0 and 0.02 as sin(10 t) runs. It then blends in a quarter of a rainbow band.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Spectrum: the red, green and blue channels drift apart sideways and a rainbow band sweeps down
 * the frame over time, as light split through a prism.
 */
public class GlSpectrumFilter extends GlFilter {

    public GlSpectrumFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * spectrum maps 0 to red, 1/3 to green and 2/3 to blue through clamped triangle ramps. fract(y
     * + iTime) scrolls the band one full cycle along y per unit of time, and alpha is always 1.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float iTime;\n" +
                "vec3 spectrum(float x) {\n" +
                "    return clamp(vec3(abs(x * 6.0 - 3.0) - 1.0, 2.0 - abs(x * 6.0 - 2.0), 2.0 - abs(x * 6.0 - 4.0)), 0.0, 1.0);\n" +
                "}\n" +
                "void main() {\n" +
                "    float shift = 0.01 + 0.01 * sin(iTime * 10.0);\n" +
                "    float r = texture2D(sTexture, vTextureCoord + vec2(shift, 0.0)).r;\n" +
                "    float g = texture2D(sTexture, vTextureCoord).g;\n" +
                "    float b = texture2D(sTexture, vTextureCoord - vec2(shift, 0.0)).b;\n" +
                "    vec3 band = spectrum(fract(vTextureCoord.y + iTime));\n" +
                "    gl_FragColor = vec4(mix(vec3(r, g, b), band, 0.25), 1.0);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.SPECTRUM;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
    }
}
