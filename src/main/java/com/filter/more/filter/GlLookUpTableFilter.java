package com.filter.more.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.filter.more.EglUtil;

public class GlLookUpTableFilter extends GlFilter {
    private Bitmap lutBitmap;
    private int lutTextureId;

    /**
     * Uploads only while the id is -1, so repeated initialize calls do not load it again.
     */
    private void loadLutTexture() {
        if (lutTextureId == -1) {
            lutTextureId =EglUtil.loadTexture(this.lutBitmap, -1, false);
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        loadLutTexture();
    }

    /**
     * The field is nulled after recycling, so a second call does nothing.
     */
    public void releaseBitmap() {
        if (lutBitmap != null && !lutBitmap.isRecycled()) {
            lutBitmap.recycle();
            lutBitmap = null;
        }
    }

    @Override
    public void setUniforms() {
        int lutTextureSlot = getAttribLocation("lutTexture");
        // 33987 is GL_TEXTURE3 and 3553 is GL_TEXTURE_2D. The unit must match the 3 passed to the
        // sampler uniform.
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, lutTextureId);
        GLES20.glUniform1i(lutTextureSlot, 3);
    }

}
