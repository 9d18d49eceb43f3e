/*
 * Decodes drawable resources and uploads them as GL textures, reporting their pixel size.
 */
package com.ixtevik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.filter.more.EglUtil;

/**
 * Loads drawable resources into GL textures.
 */
public class TextureHelper {

    /**
     * Decodes the drawable at its own pixel size, uploads it into a new texture and returns the
     * texture name, with the bitmap's width and height written into dimensions[0] and [1].
     */
    public static int loadTexture(Context context, int resId, int[] dimensions) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turns off density scaling, so the reported size is the image's own pixel size whatever
        // the screen density.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        // dimensions must hold at least two entries; it is filled before the upload.
        dimensions[0] = bitmap.getWidth();
        dimensions[1] = bitmap.getHeight();
        return EglUtil.loadTexture(bitmap, -1, true);
    }
}
