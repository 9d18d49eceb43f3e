/*
 * Bends the picture like a magnifying lens: every fragment within 0.25 of the centre, measured
 * with y scaled by the frame's height over width, reads its colour from a point pulled towards the
 * centre, and everything outside is copied unchanged. setUniforms sends that aspect ratio, taken
 * from the inherited frame size, on each draw.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Bulge: the middle of the picture swells outwards like a lens, inside a circle of radius 0.25
 * around the centre.
 */
public class GlBulgeDistortionFilter extends GlFilter {

    public GlBulgeDistortionFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Inside the circle the offset from the centre is scaled by percent squared. At the centre
     * percent is 0.5, so the offset shrinks to a quarter, a fourfold zoom. At the rim percent is
     * 1, so the lens meets the untouched picture without a seam.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float aspectRatio;\n" +
                "const vec2 center = vec2(0.5, 0.5);\n" +
                "const float radius = 0.25;\n" +
                "const float scale = 0.5;\n" +
                "void main() {\n" +
                "    vec2 textureCoordinateToUse = vec2(vTextureCoord.x, (vTextureCoord.y - center.y) * aspectRatio + center.y);\n" +
                "    float dist = distance(center, textureCoordinateToUse);\n" +
                "    textureCoordinateToUse = vTextureCoord;\n" +
                "    if (dist < radius) {\n" +
                "        textureCoordinateToUse -= center;\n" +
                "        float percent = 1.0 - ((radius - dist) / radius) * scale;\n" +
                "        percent = percent * percent;\n" +
                "        textureCoordinateToUse = textureCoordinateToUse * percent;\n" +
                "        textureCoordinateToUse += center;\n" +
                "    }\n" +
                "    gl_FragColor = texture2D(sTexture, textureCoordinateToUse);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.BULGE_DISTORTION;
    }

    /**
     * Before a frame size is known width is 0, so 1 is sent instead of dividing by zero, and the
     * circle is then measured on the raw coordinates.
     */
    @Override
    protected void setUniforms() {
        // Height over width, so the bulge stays round on a non-square frame.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "aspectRatio"), width > 0 ? (float) height / width : 1f);
    }
}
