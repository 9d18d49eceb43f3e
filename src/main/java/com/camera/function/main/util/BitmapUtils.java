/*
 * Loads, scales and writes bitmaps. It decodes from assets or a file path, and it saves either
 * re-encoded bitmaps or raw encoded bytes to a path whose parent folder is created first. Both
 * save methods report only failures, through the optional callback; on success nothing is called.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.CloseUtils;
import com.camera.function.main.camera.IWorkerCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /** Bitmap from an asset path, or null. */
    public static Bitmap loadBitmap(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            // decodeStream returns null for data it cannot decode, so null here covers both a
            // missing asset and an unreadable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            CloseUtils.closeIOQuietly(in);
        }
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // The filter flag smooths the result when the size changes.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap as a JPEG (PNG for a .png path), creating the folder; failures go to the
     * callback, which may be null.
     */
    public static void saveBitmap(Bitmap bitmap, String path, IWorkerCallback callback) {
        OutputStream out = null;
        try {
            com.blankj.utilcode.util.FileUtils.createOrExistsDir(new File(path).getParentFile());
            out = new FileOutputStream(path);
            // The extension test ignores case, so "a.PNG" gives PNG, while any other name, ".webp"
            // included, is written as JPEG.
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Quality 95 applies to JPEG; PNG is lossless and ignores it. A false return becomes
            // an IOException, so it reaches the callback like any other failure.
            if (!bitmap.compress(format, 95, out)) {
                throw new IOException("could not encode " + path);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(e);
            }
        } finally {
            CloseUtils.closeIOQuietly(out);
        }
    }

    /** Writes the encoded picture bytes as they are. */
    public static void saveBytes(byte[] data, String path, IWorkerCallback callback) {
        OutputStream out = null;
        try {
            com.blankj.utilcode.util.FileUtils.createOrExistsDir(new File(path).getParentFile());
            out = new FileOutputStream(path);
            // The bytes are neither checked nor re-encoded; the file holds exactly data.
            out.write(data);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(e);
            }
        } finally {
            CloseUtils.closeIOQuietly(out);
        }
    }
}
