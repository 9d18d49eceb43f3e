/*
 * Recolours an image by looking up each pixel's colour in a table bitmap that is uploaded as a
 * second texture. initialize runs the base setup and then uploads the bitmap once, and setUniforms
 * binds that texture to unit 3 for each draw. For a blue of 0.5, blueColor is 7.5, so tile 7
 * (column 3, row 1) and tile 8 (column 0, row 2) are read and mixed half and half. Call
 * releaseBitmap only after initialize has created the texture.
 */
package com.filter.more.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.filter.more.EglUtil;

public class GlLookUpTableFilter extends GlFilter {
    private Bitmap lutBitmap;
    /**
     * -1 means not yet uploaded; loadLutTexture checks it, so repeated initialize calls do not
     * upload again.
     */
    private int lutTextureId = -1;

    /**
     * Colour lookup through a 64 by 64 table: a 4 by 4 grid of 16 by 16 tiles, blue picking the
     * tile and red and green the cell inside it. Between two blue tiles the results are mixed.
     */
    private static final String LUT_FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "uniform lowp sampler2D sTexture;\n" +
                    "uniform mediump sampler2D lutTexture;\n" +
                    "void main() {\n" +
                    "    highp vec4 textureColor = texture2D(sTexture, vTextureCoord);\n" +
                    "    highp float blueColor = textureColor.b * 15.0;\n" +
                    "    highp vec2 quad1;\n" +
                    "    quad1.y = floor(floor(blueColor) / 4.0);\n" +
                    "    quad1.x = floor(blueColor) - (quad1.y * 4.0);\n" +
                    "    highp vec2 quad2;\n" +
                    "    quad2.y = floor(ceil(blueColor) / 4.0);\n" +
                    "    quad2.x = ceil(blueColor) - (quad2.y * 4.0);\n" +
                    "    highp vec2 texPos1;\n" +
                    "    texPos1.x = (quad1.x * 0.25) + 0.5 / 64.0 + ((0.25 - 1.0 / 64.0) * textureColor.r);\n" +
                    "    texPos1.y = (quad1.y * 0.25) + 0.5 / 64.0 + ((0.25 - 1.0 / 64.0) * textureColor.g);\n" +
                    "    highp vec2 texPos2;\n" +
                    "    texPos2.x = (quad2.x * 0.25) + 0.5 / 64.0 + ((0.25 - 1.0 / 64.0) * textureColor.r);\n" +
                    "    texPos2.y = (quad2.y * 0.25) + 0.5 / 64.0 + ((0.25 - 1.0 / 64.0) * textureColor.g);\n" +
                    "    lowp vec4 newColor1 = texture2D(lutTexture, texPos1);\n" +
                    "    lowp vec4 newColor2 = texture2D(lutTexture, texPos2);\n" +
                    "    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" +
                    "    gl_FragColor = vec4(newColor.rgb, textureColor.w);\n" +
                    "}\n";

    public GlLookUpTableFilter(Bitmap lutBitmap) {
        super(VERTEX_SHADER, LUT_FRAGMENT_SHADER);
        this.lutBitmap = lutBitmap;
    }

    private void loadLutTexture() {
        if (lutTextureId == -1) {
            // Reads lutBitmap, so this must run before releaseBitmap sets the bitmap to null.
            lutTextureId =EglUtil.loadTexture(this.lutBitmap, -1, false);
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        loadLutTexture();
    }

    public void releaseBitmap() {
        // lutTextureId is left as it is, so a later initialize skips the upload instead of reading
        // the null bitmap.
        if (lutBitmap != null && !lutBitmap.isRecycled()) {
            lutBitmap.recycle();
            lutBitmap = null;
        }
    }

    @Override
    public void setUniforms() {
        int lutTextureSlot = getAttribLocation("lutTexture");
        // The unit must match the 3 passed to the sampler uniform.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTextureId);
        GLES20.glUniform1i(lutTextureSlot, 3);
    }

}
