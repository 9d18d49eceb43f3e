/*
 * Builds timestamped names for saved images, videos and collages, and holds the package check used
 * before saving.
 */
package com.camera.function.main.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public interface FileSavedCallback {
        void onFileSaved(String filePath);
    }

    private static String timeStamp() {
        // Millisecond precision keeps names from calls a millisecond apart distinct, and the US
        // locale keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static String getImageFileName() {
        return "IMG_" + timeStamp() + ".jpg";
    }

    public static String getVideoFileName() {
        return "VID_" + timeStamp() + ".mp4";
    }

    /** Name of a collage picture. */
    public static String createFileName() {
        return "COLLAGE_" + timeStamp() + ".jpg";
    }

    /**
     * True when the running package is not this app's own (a repackaged copy); callers stop then.
     */
    public static boolean isRestricted(Context context) {
        // A null context counts as restricted.
        return context == null || !AppIdentity.isOwnPackage(context.getPackageName());
    }
}
