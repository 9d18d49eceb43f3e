/*
 * Copies effect packages out of the APK assets into the local effect directory. preloadEffects
 * first deletes that directory, then calls copyAssetEffect for each effect and beauty item whose
 * state is not negative. copyAssetEffect opens the asset, reads its item table with
 * MResFileReaderBase.readFileItems, reopens the asset and extracts the files. Every failure ends
 * the copy silently.
 */
package com.camera.function.main.shader.hardcode;

import android.content.Context;
import android.content.res.AssetManager;

import com.camera.function.main.shader.log.LoggerFactory;
import com.camera.function.main.shader.openglfilter.gpuimage.base.MResFileReaderBase;
import com.camera.function.main.shader.sdk.utils.MiscUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * @desc: the constants for demo
 */
public class HardCodeHelper {


    static {
        LoggerFactory.createLogger();
    }

    //------for local effects no need to download-----------
    static public void preloadEffects(Context context) {
        // Wiping the directory first means the exists check in copyAssetEffect never skips an
        // item, so every effect is extracted again.
        deleteRecursively(DemoConstants.localEffectDirPath());

        // Both static lists in HardCodeData must be non-null before this runs.
        for (HardCodeData.EffectItem item : HardCodeData.effectItems) {
            // Items with a negative state are not copied.
            if (item.state >= 0) {
                copyAssetEffect(context, item.zipPath, item.fileName);
            }
        }

        for (HardCodeData.BeautyEffectItem item : HardCodeData.beautyEffectItems) {
            if (item.state >= 0) {
                copyAssetEffect(context, item.assetPath, item.fileName);
            }
        }
    }

    static public void deleteRecursively(String path){
        // Works depth first: files are deleted, subdirectories recurse, and the directory itself
        // is deleted last, because File.delete removes only empty directories. Any exception, such
        // as listFiles returning null, is swallowed and stops the walk.
        try {
            File rootDir = new File(path);
            if (rootDir.exists() && rootDir.isDirectory()) {
                File[] files = rootDir.listFiles();
                if (files.length > 0) {
                    for (File f : files) {
                        if(f != null && f.exists() && f.isFile()) {
                            f.delete();
                        }
                        else if(f != null && f.exists() && f.isDirectory()) {
                            deleteRecursively(f.getAbsolutePath());
                        }
                    }
                }
                rootDir.delete();
            }
        } catch (Exception ex) {
        }
    }

    static public boolean exists(String path) {
        File f = new File(path);
        return f.exists();
    }

    /**
     * Returns true if the path already is a directory or was created; returns false if a plain
     * file sits at the path.
     */
    static public boolean ensureDirectory(String path) {
        File f = new File(path);
        if (f.exists()) {
            return f.isDirectory();
        }
        return f.mkdirs();
    }

    static public void copyAssetEffect(Context context, String sourcePath, String dest) {
        AssetManager am = context.getAssets();
        Map<String, ArrayList<MResFileReaderBase.FileItem>> itemMap = null;
        InputStream is = null;
        try {
            is = am.open(sourcePath);
        } catch (IOException e) {
            // A missing asset means there is nothing to copy.
            return;
        }

        // dest is a name relative to the local effect directory; if it already exists the item
        // counts as extracted.
        if (exists(DemoConstants.localEffectDirPath() + "/" + dest)) {
            return;
        }

        ensureDirectory(DemoConstants.localEffectDirPath());

        try {
            // Reading the item table consumes the stream, which is why the asset is opened a
            // second time before extraction.
            itemMap = MResFileReaderBase.readFileItems(is);
        } catch (IOException e) {
            itemMap = null;
        } finally {
            MiscUtils.closeQuietly(is);
        }

        if (itemMap == null) {
            return;
        }
        try {
            is = am.open(sourcePath);
        } catch (IOException e) {
            return;
        }

        try {
            if (is != null) {
                // Extracts into the effect root directory; where the files land is decided by
                // itemMap and extractFiles.
                MResFileReaderBase.extractFiles(is, new File(DemoConstants.localEffectDirPath()), itemMap);
            }
        } catch (IOException e) {
        } finally {
            MiscUtils.closeQuietly(is);
        }
    }

}
