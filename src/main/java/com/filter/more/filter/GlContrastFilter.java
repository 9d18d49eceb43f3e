/*
 * Stretches or flattens each color channel around mid-gray 0.5, keeping alpha. setValue maps a
 * percentage-style value to the factor that setUniforms uploads on each draw.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Contrast filter.
 */
public class GlContrastFilter extends GlDynamicValueFilter {

    /**
     * Contrast value (1.0 as normal) default = 1
     */
    private float contrast = 1f;

    public GlContrastFilter() {
        super(VERTEX_SHADER,
                "varying highp vec2 vTextureCoord;" +
                "  uniform sampler2D sTexture;" +
                " uniform lowp float contrast;" +
                "  void main() {" +
                "     lowp vec4 textureColor = texture2D(sTexture, vTextureCoord);" +
                "     " +
                "     gl_FragColor = vec4(((textureColor.rgb - vec3(0.5)) * contrast + vec3(0.5)), textureColor.w);" +
                " }");
    }


    @Override
    public void setValue(float value) {
        super.setValue(value);
        // Offset by 1, so 0 leaves the image unchanged, 50 gives 1.5, and -100 gives 0, which
        // turns every pixel into 0.5 gray.
        contrast = value / 100f + 1;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.CONTRAST;
    }

    @Override
    protected void setUniforms() {
        int contrastLocation = GLES20.glGetUniformLocation(program, "contrast");
        GLES20.glUniform1f(contrastLocation, contrast);
    }
}
