/*
 * Builds and runs a one-dimensional Gaussian blur whose GLSL source is generated at construction
 * from a tap count and a standard deviation. Both generators compute the same normalized weights
 * and fold each pair of neighbouring texels into one interpolated fetch. The vertex shader writes
 * the fetch coordinates into a varying array, and the fragment shader sums weighted samples from
 * it. Each draw sets the step through texelWidthOffset and texelHeightOffset, so the pixel offsets
 * choose the axis a pass blurs along.
 */
package com.camera.function.main.filter.imgproc;

import android.opengl.GLES20;

import com.camera.function.main.filter.base.AbsFilter;
import com.camera.function.main.glessential.program.GLSimpleProgram;
import com.camera.function.main.util.TextureUtils;

import java.util.Locale;

public class CustomizedGaussianBlurFilter extends AbsFilter {

    protected GLSimpleProgram program;

    /**
     * Step per tap in pixels along y; onDraw divides it by height to get a texture-coordinate
     * step, so 1 on a 480-high target gives 1/480.
     */
    private float heightOffset;
    /**
     * Step per tap in pixels along x; a nonzero value here with heightOffset at 0 blurs
     * horizontally only.
     */
    private float widthOffset;
    /**
     * When set, setSize hands the parent a quarter of each side.
     */
    private boolean downsample;

    public CustomizedGaussianBlurFilter(int filterSize, double standardDeviation) {
        String vshader = buildVertexShader(filterSize, standardDeviation);
        String fshader = buildFragmentShader(filterSize, standardDeviation);

        program = new GLSimpleProgram(vshader, fshader);
        heightOffset = 0;
        widthOffset = 0;
        downsample = false;
    }

    private static String buildFragmentShader(int filterSize, double standardDeviation) {
        if (filterSize < 1) return "";

        // Gaussian density at distances 0 through filterSize; the extra last slot stays 0 so an
        // odd filterSize can read index filterSize + 1 as an empty tap, e.g. filterSize 3 pairs
        // indices 3 and 4.
        double[] standardGaussian = new double[filterSize + 2];
        double sumStandardGaussian = 0f;
        for (int i = 0; i < filterSize + 1; ++i) {
            standardGaussian[i] = (1.0 / Math.sqrt(2.0 * Math.PI * Math.pow(standardDeviation, 2.0))) *
                    Math.exp(-Math.pow(i, 2.0) / (2.0 * Math.pow(standardDeviation, 2.0)));
            // Every nonzero distance occurs on both sides of the center, so it counts twice;
            // dividing by this sum makes the full symmetric kernel add up to 1.
            sumStandardGaussian += (i != 0) ? 2.0 * standardGaussian[i] : standardGaussian[i];
        }
        for (int i = 0; i < filterSize + 1; ++i) {
            standardGaussian[i] /= sumStandardGaussian;
        }


        // Pairs per side, rounded up: filterSize 6 gives 3, filterSize 3 gives 2.
        int linearSamplingLength = (filterSize / 2) + (filterSize % 2);
        final int MAX_OFFSET = 7;
        // Caps the pairs kept in varyings at 7, i.e. 15 varying coordinates; any remaining pairs
        // are sampled below with coordinates built in the fragment shader itself.
        linearSamplingLength = Math.min(linearSamplingLength, MAX_OFFSET);

        StringBuilder baseShader = new StringBuilder();
        baseShader.append("" +
                "uniform sampler2D sTexture;\n" +
                "uniform highp float texelWidthOffset;\n" +
                "uniform highp float texelHeightOffset;\n" +
                "");
        baseShader.append(String.format(
                "varying highp vec2 blurCoordinates[%d];\n",
                linearSamplingLength * 2 + 1));

        baseShader.append("" +
                "void main(){\n" +
                "\tlowp vec4 sum = vec4(0.0);\n" +
                "");
        baseShader.append(String.format(Locale.US,
                "\tsum += texture2D(sTexture, blurCoordinates[0]) * %f;\n",
                standardGaussian[0]));
        // Coordinates 2i+1 and 2i+2 are the plus and minus sides of pair i, so both get the pair's
        // combined weight w(2i+1) + w(2i+2).
        for (int i = 0; i < linearSamplingLength; ++i) {
            double offset1 = standardGaussian[i * 2 + 1];
            double offset2 = standardGaussian[i * 2 + 2];
            double offset = offset1 + offset2;
            baseShader.append(String.format(Locale.US, "" +
                            "\tsum += texture2D(sTexture, blurCoordinates[%d]) * %f;\n" +
                            "\tsum += texture2D(sTexture, blurCoordinates[%d]) * %f;\n",
                    i * 2 + 1, offset, i * 2 + 2, offset));
        }

        // Samples beyond the varying limit are computed in the fragment shader
        if (linearSamplingLength < filterSize / 2 + filterSize % 2) {
            baseShader.append("\thighp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n");
            for (int i = linearSamplingLength; i < filterSize / 2 + filterSize % 2; ++i) {
                double offset1 = standardGaussian[i * 2 + 1];
                double offset2 = standardGaussian[i * 2 + 2];
                double offset = offset1 + offset2;
                // Places the fetch at the weight-averaged distance between the two texels, so with
                // linear filtering one sample returns their weighted blend; weights 0.2 at 1 and
                // 0.1 at 2 give (0.2 + 0.2) / 0.3 ≈ 1.33.
                double k = (offset1 * (i * 2 + 1.0) + offset2 * (i * 2 + 2.0)) / offset;
                baseShader.append(String.format(Locale.US, "" +
                                "\tsum += texture2D(sTexture, blurCoordinates[0] + singleStepOffset * %f) * %f;\n" +
                                "\tsum += texture2D(sTexture, blurCoordinates[0] - singleStepOffset * %f) * %f;\n",
                        k, offset, k, offset));
            }
        }

        baseShader.append("" +
                "\tgl_FragColor = sum;\n" +
                "");
        baseShader.append("}\n");
        return baseShader.toString();
    }

    private static String buildVertexShader(int filterSize, double standardDeviation) {
        if (filterSize < 1) return "";

        double[] standardGaussian = new double[filterSize + 2];
        double sumStandardGaussian = 0f;
        for (int i = 0; i < filterSize + 1; ++i) {
            standardGaussian[i] = (1.0 / Math.sqrt(2.0 * Math.PI * Math.pow(standardDeviation, 2.0))) *
                    Math.exp(-Math.pow(i, 2.0) / (2.0 * Math.pow(standardDeviation, 2.0)));
            sumStandardGaussian += (i != 0) ? 2.0 * standardGaussian[i] : standardGaussian[i];
        }
        for (int i = 0; i < filterSize + 1; ++i) {
            standardGaussian[i] /= sumStandardGaussian;
        }


        int linearSamplingLength = (filterSize / 2) + (filterSize % 2);
        final int MAX_OFFSET = 7;
        linearSamplingLength = Math.min(linearSamplingLength, MAX_OFFSET);
        // The same weighted distances as in the fragment generator; the vertex shader uses them to
        // place each pair's plus and minus coordinates, keeping both shaders in the same order.
        double[] samplingOffsets = new double[linearSamplingLength];
        for (int i = 0; i < linearSamplingLength; ++i) {
            double offset1 = standardGaussian[i * 2 + 1];
            double offset2 = standardGaussian[i * 2 + 2];
            double offset = offset1 + offset2;
            samplingOffsets[i] = (offset1 * (i * 2 + 1.0) + offset2 * (i * 2 + 2.0)) / offset;
        }

        StringBuilder baseShader = new StringBuilder();
        baseShader.append(String.format("" +
                        "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "uniform float texelWidthOffset;\n" +
                        "uniform float texelHeightOffset;\n" +
                        "varying vec2 blurCoordinates[%d];\n" +
                        "void main(){\n" +
                        "\tgl_Position = aPosition;\n" +
                        "\tvec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
                        "",
                linearSamplingLength * 2 + 1));
        baseShader.append("" +
                "\tblurCoordinates[0] = aTextureCoord.xy;\n" +
                "");
        for (int i = 0; i < linearSamplingLength; ++i) {
            baseShader.append(String.format(Locale.US, "" +
                            "\tblurCoordinates[%d] = aTextureCoord.xy + singleStepOffset * %f;\n" +
                            "\tblurCoordinates[%d] = aTextureCoord.xy - singleStepOffset * %f;\n",
                    i * 2 + 1, samplingOffsets[i], i * 2 + 2, samplingOffsets[i]));
        }
        baseShader.append("}\n");
        return baseShader.toString();
    }

    public static CustomizedGaussianBlurFilter forRadius(int radius) {
        // Starts at 0 so a radius below 1 gives a filter with empty shader source.
        int linearSamplingLength = 0;
        if (radius >= 1) {
            // Solves the Gaussian density with sigma = radius for the distance where it falls to
            // 0.00390625: x² = -2σ² ln(0.00390625 · √(2πσ²)); radius 2 gives x² ≈ 31.5, x ≈ 5.6.
            double v = -2.0 * Math.pow(radius, 2.0) * Math.log(0.00390625 * Math.sqrt(2.0 * Math.PI * Math.pow(radius, 2.0)));
            linearSamplingLength = (int) Math.floor(Math.sqrt(v));
            // Floors the distance and rounds odd values up to even: radius 2 gives 5 then 6,
            // radius 8 gives 18, which needs 9 pairs and so puts 2 of them past the varying cap.
            linearSamplingLength += linearSamplingLength % 2;
        }
        // The radius doubles as the standard deviation.
        return new CustomizedGaussianBlurFilter(linearSamplingLength, radius);
    }

    public CustomizedGaussianBlurFilter setHeightOffset(float heightOffset) {
        this.heightOffset = heightOffset;
        return this;
    }

    public CustomizedGaussianBlurFilter setWidthOffset(float widthOffset) {
        this.widthOffset = widthOffset;
        return this;
    }

    public CustomizedGaussianBlurFilter setDownsample(boolean downsample) {
        this.downsample = downsample;
        return this;
    }

    @Override
    public void init() {
        program.initProgram();
    }

    @Override
    public void onDestroy() {
        program.deleteProgram();
    }

    @Override
    public void onDraw(int texture) {
        // prepareDraw runs first so the program is in use and its attributes are bound before the
        // uniforms are set and the plane is drawn.
        prepareDraw();
        setFloat(program.getProgram(), "texelWidthOffset", widthOffset / width);
        setFloat(program.getProgram(), "texelHeightOffset", heightOffset / height);
        TextureUtils.bindTexture2D(texture, GLES20.GL_TEXTURE0, program.getSamplerHandle(), 0);
        GLES20.glViewport(0, 0, width, height);
        plane.draw();
    }

    @Override
    public void setSize(int width, int height) {
        // Integer division drops remainders: 1080 by 1920 becomes 270 by 480, and 1082 also
        // becomes 270.
        if (!downsample) {
            super.setSize(width, height);
        } else {
            super.setSize(width / 4, height / 4);
        }
    }

    @Override
    public void prepareDraw() {
        super.prepareDraw();
        program.useProgram();
        plane.bindTextureAttribute(program.getTextureCoordHandle());
        plane.bindPositionAttribute(program.getPositionHandle());
    }
}
