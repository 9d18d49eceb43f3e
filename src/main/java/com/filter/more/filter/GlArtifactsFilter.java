/*
 * Blocky-artifact GlFilter: setUniforms sends the inherited frame size and time on each draw. The
 * shader splits the frame into 8-pixel blocks and chooses afresh every 0.1 of time which blocks
 * glitch.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Compression artifacts: the picture breaks into 8 by 8 blocks as in a heavily compressed video;
 * blocks that change over time smear with their neighbours and their colours band.
 */
public class GlArtifactsFilter extends GlFilter {

    public GlArtifactsFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * glitch is 0 or 1, so mix picks one path. A glitched block reads a single point, its centre
     * shifted by up to 4 pixels sideways, so it turns one flat colour quantised to 6 levels. Other
     * pixels keep their own colour at 32 levels. Example: pixel (13, 5) lies in block (1, 0),
     * centred on (12, 4).
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform vec2 iResolution;\n" +
                "uniform float iTime;\n" +
                "float rand(vec2 co) {\n" +
                "    return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n" +
                "}\n" +
                "void main() {\n" +
                "    vec2 block = floor(vTextureCoord * iResolution / 8.0);\n" +
                "    vec2 blockUv = (block * 8.0 + 4.0) / iResolution;\n" +
                "    float glitch = step(0.8, rand(block + floor(iTime * 10.0)));\n" +
                "    vec2 uv = mix(vTextureCoord, blockUv + vec2(8.0 * (rand(block) - 0.5), 0.0) / iResolution, glitch);\n" +
                "    vec3 col = texture2D(sTexture, uv).rgb;\n" +
                "    float levels = mix(32.0, 6.0, glitch);\n" +
                "    col = floor(col * levels + 0.5) / levels;\n" +
                "    gl_FragColor = vec4(col, 1.0);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.ARTIFACTS;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "iResolution"), width, height);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
    }
}
