/*
 * Decodes bitmaps from app assets or from the file system, and returns null instead of throwing
 * when the source is missing or cannot be read.
 */
package com.camera.function.main.shader.openglfilter.common;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.camera.function.main.ui.CameraApplication;

import java.io.File;
import java.io.IOException;

/**
 * 读取bitmap的工具类
 */
public class BitmapLoader {

    /**
     * Asset paths are relative to the assets root and resolved through the application singleton's
     * AssetManager.
     */
    public static Bitmap loadAssetBitmap(String filePath) {
        AssetManager am = CameraApplication.getInstance().getAssets();
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(am.open(filePath));
        } catch (IOException e) {
            // 读取失败时返回null
        }
        return bitmap;
    }

    public static Bitmap loadFileBitmap(String filePath) {
        File bmpFile = new File(filePath);
        // A missing file returns null before any decoding is attempted.
        if (!bmpFile.exists()) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath);
        } catch (Exception e) {
            // 解码失败时返回null
        }
        return bitmap;
    }

}
