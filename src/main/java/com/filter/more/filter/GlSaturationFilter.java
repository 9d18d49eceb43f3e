/*
 * Adjusts colour saturation on the GPU. setValue turns an input value into a blend factor and
 * setUniforms uploads it as the saturation uniform. The fragment shader then mixes each texel
 * between its grey luminance and its own colour by that factor, keeping alpha.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

public class GlSaturationFilter extends GlDynamicValueFilter {

    public GlSaturationFilter(){
        super("attribute vec4 aPosition;\n" +
                "attribute highp vec4 aTextureCoord;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform mat4 uMVPMatrix;\n" +
                "void main() {\n" +
                "    gl_Position =  uMVPMatrix * aPosition;\n" +
                "vTextureCoord = aTextureCoord.xy;\n" +
                "}\n", "" +
                " varying highp vec2 vTextureCoord; " +
                " uniform sampler2D sTexture; " +
                "uniform lowp float saturation; " +
                " const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721); " +
                " void main() {" +
                "    lowp vec4 textureColor = texture2D(sTexture, vTextureCoord); " +
                "   lowp float luminance = dot(textureColor.rgb, luminanceWeighting); " +
                "   lowp vec3 greyScaleColor = vec3(luminance); " +
                "    " +
                "   gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb, saturation), textureColor.w); " +
                "    " +
                " }");
    }

    private float saturation = 1.0f;
    @Override
    public void setValue(float value) {
        super.setValue(value);
        // Maps value to the mix factor: -100 gives 0 (pure grey), 0 gives 1 (unchanged) and 50
        // gives 1.5, where mix extrapolates past the original colour.
        saturation = (float) (1.0f + (value / 100.0f));
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.SATURATION;
    }

    @Override
    protected void setUniforms() {
        // Looked up on every call and applied to whatever program is current, so this must run
        // while program is in use.
        int mSaturationLocation = GLES20.glGetUniformLocation(program,
                "saturation");
        GLES20.glUniform1f(mSaturationLocation, saturation);
    }
}
