/*
 * Adds one offset to the red, green and blue of every pixel, leaving alpha alone, to brighten or
 * darken the input. setValue turns a percentage-style value into that offset, and setUniforms
 * uploads it on each draw.
 */
package com.filter.more.filter;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Brightness color filter.
 */
public class GlBrightnessFilter extends GlDynamicValueFilter {

    /**
     * Brightness value, default = 0
     */
    private float brightness = 0;
    private String TAG = GlBrightnessFilter.class.getName();
    public GlBrightnessFilter() {
        super(VERTEX_SHADER,
                "varying highp vec2 vTextureCoord;" +
                "  uniform sampler2D sTexture;" +
                " uniform lowp float brightness;" +
                "  void main() {" +
                "     lowp vec4 textureColor = texture2D(sTexture, vTextureCoord);" +
                "     " +
                "     gl_FragColor = vec4((textureColor.rgb + vec3(brightness)), textureColor.w);" +
                " }");
    }


    @Override
    public void setValue(float value) {
        super.setValue(value);
        // Divided by 100, so 50 adds 0.5 to each channel and -100 subtracts 1.0, taking any
        // channel at or below 1.0 to zero or less.
        brightness = value / 100f;
        Log.d(TAG, "brightness = "+brightness);
    }
    @Override
    public FilterType getFilterType() {
        return FilterType.BRIGHTNESS;
    }

    @Override
    protected void setUniforms() {
        int brightnessLocation = GLES20.glGetUniformLocation(program, "brightness");
        GLES20.glUniform1f(brightnessLocation, brightness);
    }
}
