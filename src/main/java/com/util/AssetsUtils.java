/*
 * Decodes a bitmap from an app asset, returning null instead of throwing when the asset cannot be
 * opened or decoding runs out of memory.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    /**
     * Closes each argument and swallows any failure; a null entry throws NullPointerException
     * inside the try and is ignored, so a stream that never opened can be passed.
     */
    private static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static Bitmap loadBitmapFromAssets(Context context, String fileFullPath, BitmapFactory.Options options) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            try {
                try {
                    is = context.getAssets().open(fileFullPath);
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                } catch (OutOfMemoryError e) {
                    System.gc();
                }
            } catch (IOException e2) {
            }
            return bitmap;
        } finally {
            closeAll(is);
        }
    }
}
