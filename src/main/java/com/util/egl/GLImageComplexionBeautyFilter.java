/*
 * Smooths skin in one fragment pass by averaging nearby pixels, each weighted by how close its
 * colour is to the centre pixel, then lifts the tones and warms them a little. The vertex stage is
 * the shared VERTEX_SHADER. setUniforms supplies the output size, which the shader turns into its
 * sampling step. getFilterType gives the name the export records for this filter.
 */
package com.util.egl;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Complexion beauty: skin is smoothed with a colour-aware blur, then the picture is brightened a
 * little and given a soft rosy tone.
 */
public class GLImageComplexionBeautyFilter extends GlFilter {

    public GLImageComplexionBeautyFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * The blur samples a 7 by 7 grid with samples two pixels apart. A sample's weight drops by 6
     * per unit of RGB distance, so a sample 0.1 away counts 0.4, and one 1/6 or more away counts
     * nothing, which keeps edges sharp. The centre pixel enters twice. log(2c+1)/log 3 keeps 0 and
     * 1 fixed and lifts 0.5 to about 0.63. The half-strength tint scales red by 1.02 and green by
     * 0.99.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform vec2 iResolution;\n" +
                "void main() {\n" +
                "    vec2 texel = 2.0 / iResolution;\n" +
                "    vec4 center = texture2D(sTexture, vTextureCoord);\n" +
                "    vec3 sum = center.rgb;\n" +
                "    float total = 1.0;\n" +
                "    for (int i = -3; i <= 3; i++) {\n" +
                "        for (int j = -3; j <= 3; j++) {\n" +
                "            vec3 s = texture2D(sTexture, vTextureCoord + vec2(float(i), float(j)) * texel).rgb;\n" +
                "            float w = 1.0 - min(distance(s, center.rgb) * 6.0, 1.0);\n" +
                "            sum += s * w;\n" +
                "            total += w;\n" +
                "        }\n" +
                "    }\n" +
                "    vec3 smoothed = sum / total;\n" +
                "    vec3 color = mix(center.rgb, smoothed, 0.7);\n" +
                "    color = log(color * 2.0 + 1.0) / log(3.0);\n" +
                "    color = mix(color, color * vec3(1.04, 0.98, 1.0), 0.5);\n" +
                "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), center.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.COMPLEXION_BEAUTY;
    }

    @Override
    protected void setUniforms() {
        // The shader's step is 2 / iResolution, so this must be the size of the texture being
        // drawn for the samples to land two pixels apart.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "iResolution"), width, height);
    }
}
