/*
 * Writes a message to the Android log at debug level under the fixed tag PrintUtils.
 */
package com.video.editor.view;

import android.util.Log;

/**
 * Debug output of the sticker views.
 */
public class PrintUtils {
    private static final String TAG = "PrintUtils";

    public static void print(String message) {
        Log.d(TAG, message);
    }
}
