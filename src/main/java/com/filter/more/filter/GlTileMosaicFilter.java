/*
 * Builds a tiled mosaic in pixel units. setUniforms sends the frame size as iResolution on each
 * draw, and the shader cuts the frame into 24-pixel tiles. It fills each tile with the texture
 * colour at its centre and shades it with a bevel and a dark grout strip.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Tile mosaic: the picture is laid out in square tiles, each filled with the colour at its centre
 * and edged with a dark grout line.
 */
public class GlTileMosaicFilter extends GlFilter {

    public GlTileMosaicFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * A fragment at pixel x 100 lies in tile 4 and takes its colour from pixel 108. Within a tile,
     * the first 8% of x or y is grout at 0.3 brightness. Elsewhere the bevel runs from 1.25 near
     * the tile origin to 0.75 at the far corner.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform vec2 iResolution;\n" +
                "const float tileSize = 24.0;\n" +
                "void main() {\n" +
                "    vec2 pixel = vTextureCoord * iResolution;\n" +
                "    vec2 tile = floor(pixel / tileSize);\n" +
                "    vec2 center = (tile + 0.5) * tileSize / iResolution;\n" +
                "    vec2 inTile = mod(pixel, tileSize) / tileSize;\n" +
                "    vec4 color = texture2D(sTexture, center);\n" +
                "    float edge = step(0.08, inTile.x) * step(0.08, inTile.y);\n" +
                "    float bevel = 1.0 - 0.25 * (inTile.x + inTile.y - 1.0);\n" +
                "    gl_FragColor = vec4(color.rgb * mix(0.3, bevel, edge), color.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.TILE_MOSAIC;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "iResolution"), width, height);
    }
}
