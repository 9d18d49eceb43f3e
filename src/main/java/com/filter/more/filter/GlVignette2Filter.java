/*
 * Darkens the frame towards black with a fixed ring. Each fragment's distance from the texture
 * centre runs through smoothstep between vignetteStart and vignetteEnd, and the colour is mixed
 * towards black by that amount, alpha kept. The distance is taken in texture coordinates, so on a
 * non-square frame the ring follows the frame's shape.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Vignette preset: the frame darkens smoothly to black from 0.3 to 0.75 away from its centre.
 */
public class GlVignette2Filter extends GlFilter {

    private float vignetteStart = 0.3f;
    private float vignetteEnd = 0.75f;

    public GlVignette2Filter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * The midpoint of an edge, 0.5 from the centre, is darkened by about 42%, and a corner, 0.707
     * away, by about 97%, so nothing reaches full black.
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
        return FilterType.VIGNETTE2;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "vignetteStart"), vignetteStart);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "vignetteEnd"), vignetteEnd);
    }
}
