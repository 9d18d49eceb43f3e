/*
 * Overlays two tinted, offset copies of the frame that circle with time. setUniforms passes the
 * filter's time, and the shader does the rest in one pass.
 */
package com.filter.more.custfilter;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

/**
 * Illusion: two faint echoes of the picture, tinted magenta and cyan, circle around it over time,
 * as in a hallucination.
 */
public class GlHuanJueFliter extends GlFilter {

    public GlHuanJueFliter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * The offset moves on a circle of radius 0.03 in texture coordinates at 6 radians per time
     * unit, about one turn every 1.05 units, with the two echoes on opposite sides. The weights
     * 0.6, 0.2 and 0.2 sum to 1, but each tint removes 70 percent of one channel, so white comes
     * out as 0.86 in red and green. Alpha comes from the centre sample.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float iTime;\n" +
                "void main() {\n" +
                "    vec2 offset = 0.03 * vec2(cos(iTime * 6.0), sin(iTime * 6.0));\n" +
                "    vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    vec3 echo1 = texture2D(sTexture, vTextureCoord + offset).rgb * vec3(1.0, 0.3, 1.0);\n" +
                "    vec3 echo2 = texture2D(sTexture, vTextureCoord - offset).rgb * vec3(0.3, 1.0, 1.0);\n" +
                "    gl_FragColor = vec4(color.rgb * 0.6 + echo1 * 0.2 + echo2 * 0.2, color.a);\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.HUANJUE;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
    }
}
