/*
 * Turns the picture into a four-colour block image. Each fragment samples the texture at the lower
 * corner of its block, then replaces that colour with whichever of black, white, cyan or magenta
 * lies nearest in RGBA space. It has no uniforms of its own and uses the inherited VERTEX_SHADER.
 */
package com.filter.more.filter;


/**
 * CGA colour space: the picture is pixelated into 320 by 200 blocks and each block snapped to the
 * nearest of the four colours of the old CGA palette (black, cyan, magenta, white).
 */
public class GlCGAColorspaceFilter extends GlFilter {

    public GlCGAColorspaceFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * The divisor splits x into 200 steps and y into 320, and subtracting the remainder snaps each
     * coordinate down to its step, so x 0.0123 becomes 0.01. Ties go to the first match in the
     * order black, white, cyan, magenta. Mid grey (0.5, 0.5, 0.5) is 0.87 from both black and
     * white and 0.73 from both cyan and magenta, so it becomes cyan.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "void main() {\n" +
                "    vec2 sampleDivisor = vec2(1.0 / 200.0, 1.0 / 320.0);\n" +
                "    vec2 samplePos = vTextureCoord - mod(vTextureCoord, sampleDivisor);\n" +
                "    vec4 color = texture2D(sTexture, samplePos);\n" +
                "    vec4 colorCyan = vec4(85.0 / 255.0, 1.0, 1.0, 1.0);\n" +
                "    vec4 colorMagenta = vec4(1.0, 85.0 / 255.0, 1.0, 1.0);\n" +
                "    vec4 colorWhite = vec4(1.0);\n" +
                "    vec4 colorBlack = vec4(0.0, 0.0, 0.0, 1.0);\n" +
                "    vec4 endColor;\n" +
                "    float blackDistance = distance(color, colorBlack);\n" +
                "    float whiteDistance = distance(color, colorWhite);\n" +
                "    float magentaDistance = distance(color, colorMagenta);\n" +
                "    float cyanDistance = distance(color, colorCyan);\n" +
                "    float colorDistance = min(magentaDistance, cyanDistance);\n" +
                "    colorDistance = min(colorDistance, whiteDistance);\n" +
                "    colorDistance = min(colorDistance, blackDistance);\n" +
                "    if (colorDistance == blackDistance) {\n" +
                "        endColor = colorBlack;\n" +
                "    } else if (colorDistance == whiteDistance) {\n" +
                "        endColor = colorWhite;\n" +
                "    } else if (colorDistance == cyanDistance) {\n" +
                "        endColor = colorCyan;\n" +
                "    } else {\n" +
                "        endColor = colorMagenta;\n" +
                "    }\n" +
                "    gl_FragColor = endColor;\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.CGA_COLORSPACE;
    }
}
