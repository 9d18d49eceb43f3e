/*
 * Holds the ad feature switches plus small helpers for pixel conversion and writing text files.
 */
package com.da.config.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utilities {
    /**
     * Ads are requested; with the ad networks absent every request ends in the no-fill callbacks.
     */
    public static final boolean ADS_ENABLED = true;
    /**
     * Brand and screen-state checks around app-open ads are on.
     */
    public static final boolean DEVICE_CHECKS_ENABLED = true;

    public static int dpToPx(int dp, DisplayMetrics metrics) {
        // applyDimension gives a float, which is rounded to the nearest pixel: 10 dp at density
        // 1.5 gives 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * Replaces the file with the text (UTF-8), creating its folder first; failures are only
     * printed.
     */
    public static void writeFile(File file, String text) {
        File dir = file.getParentFile();
        if (dir != null) {
            // The mkdirs result is not checked; a folder that cannot be made shows up as the open
            // below failing.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The bytes replace any earlier content, since the stream is not opened for appending.
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeStream(out);
        }
    }
}
