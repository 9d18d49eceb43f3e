/*
 * Sets the unpack alignment of the current GL context to one byte; the setting stays in effect for
 * every later upload on that context.
 */
package com.filter.more;

import android.opengl.GLES20;

/**
 * Pixel store state shared by every filter texture upload.
 */
public class TextureUtils {

    /**
     * Rows of uploaded bitmaps are tightly packed, so widths that are not a multiple of four load
     * without skew.
     */
    public static void prepare() {
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
    }
}
