/*
 * ASCII-art GlFilter: setUniforms sends the inherited frame size so the shader can work in pixels.
 * Each character is a 5 by 5 dot mask packed into the bits of the float n.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * ASCII art: the frame is cut into 8 by 8 pixel cells and each cell is drawn as a character whose
 * ink density follows the cell brightness, in the cell colour, on black.
 */
public class GlAsciiFilter extends GlFilter {

    public GlAsciiFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * The cell colour comes from the cell's first pixel, floor(pix / 8) * 8, and its grey level
     * picks n, with later, higher thresholds overriding earlier ones. p sweeps -1 to 1 across each
     * 8-pixel cell. character scales it by (4, -4), flipping y, adds 2.5 and floors, giving -2 to
     * 6, of which only 0 to 4 draw, so a black border separates characters. Bit x + 5y is read as
     * mod(n / 2^bit, 2); the cell centre reads bit 12.
     */
    private static final String FRAGMENT_SHADER =
                "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision highp float;\n" +
                "#else\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform vec2 iResolution;\n" +
                "float character(float n, vec2 p) {\n" +
                "    p = floor(p * vec2(4.0, -4.0) + 2.5);\n" +
                "    if (clamp(p.x, 0.0, 4.0) == p.x && clamp(p.y, 0.0, 4.0) == p.y) {\n" +
                "        float bit = p.x + 5.0 * p.y;\n" +
                "        if (int(mod(n / exp2(bit), 2.0)) == 1) return 1.0;\n" +
                "    }\n" +
                "    return 0.0;\n" +
                "}\n" +
                "void main() {\n" +
                "    vec2 pix = vTextureCoord * iResolution;\n" +
                "    vec3 col = texture2D(sTexture, floor(pix / 8.0) * 8.0 / iResolution).rgb;\n" +
                "    float gray = 0.3 * col.r + 0.59 * col.g + 0.11 * col.b;\n" +
                "    float n = 4096.0;\n" +
                "    if (gray > 0.2) n = 65600.0;\n" +
                "    if (gray > 0.3) n = 332772.0;\n" +
                "    if (gray > 0.4) n = 15255086.0;\n" +
                "    if (gray > 0.5) n = 23385164.0;\n" +
                "    if (gray > 0.6) n = 15252014.0;\n" +
                "    if (gray > 0.7) n = 13199452.0;\n" +
                "    if (gray > 0.8) n = 11512810.0;\n" +
                "    vec2 p = mod(pix / 4.0, 2.0) - vec2(1.0);\n" +
                "    gl_FragColor = vec4(col * character(n, p), 1.0);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.ASCII;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "iResolution"), width, height);
    }
}
