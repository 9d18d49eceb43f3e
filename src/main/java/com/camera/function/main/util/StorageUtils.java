/*
 * Resolves the camera's save folder from the default shared preferences and hands out file paths
 * inside it. The preference is read again on every call, so a changed setting applies to the next
 * save. getFile is the only method that touches the disk, and it creates the folder.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.PreferenceKeys;

import java.io.File;
import java.io.IOException;

/**
 * Where the camera saves: the save-location preference holds a folder name inside DCIM or an
 * absolute path; "CoolVideoEditor" when none is stored.
 */
public class StorageUtils {
    private static final String DEFAULT_FOLDER = "CoolVideoEditor";
    private final Context context;

    public StorageUtils(Context context) {
        this.context = context;
    }

    public static File getDcimDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    /** A name without a leading slash is a folder inside DCIM. */
    public static File resolveDirectory(String folder) {
        // "/storage/x/Pics" is used as given, while "Camera" or "Photos/Trips" resolve under the
        // DCIM directory.
        if (folder.startsWith("/")) {
            return new File(folder);
        }
        return new File(getDcimDirectory(), folder);
    }

    public String getFolderName() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PreferenceKeys.getSaveLocationPrefKey(), DEFAULT_FOLDER);
    }

    /** Name of the album the gallery shows the pictures under: the last folder of the path. */
    public String getAlbumName() {
        // For "Photos/Trips" the album is "Trips".
        return getSaveDirectory().getName();
    }

    public File getSaveDirectory() {
        return resolveDirectory(getFolderName());
    }

    /** A file of that name in the save folder, which is made when missing. */
    public File getFile(String fileName) throws IOException {
        File dir = getSaveDirectory();
        // mkdirs is tried only when the folder is missing. The file itself is not created; only
        // its path is returned.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        return new File(dir, fileName);
    }

    public File getImageFile(String fileName) throws IOException {
        return getFile(fileName);
    }
}
