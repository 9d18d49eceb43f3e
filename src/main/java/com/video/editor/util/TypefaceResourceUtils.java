/*
 * Builds file paths for font config files and downloaded font files, in a CoolVideoEditor folder
 * under the app's external files directory.
 */
package com.video.editor.util;

import android.content.Context;

import java.io.File;

public class TypefaceResourceUtils {
    /**
     * getExternalFilesDir(null) returns null when shared storage is unavailable, and this call
     * then throws NullPointerException.
     */
    public static String getFontsConfigDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "fontsConfig";
    }

    public static String getFontsDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "fonts";
    }

    /**
     * The result is only the fonts directory, a separator and fontName as given.
     */
    public static String getFontPath(Context context, int mFontType, String fontName) {
        return getFontsDir(context) + File.separator + fontName;
    }
}
