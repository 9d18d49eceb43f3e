/*
 * Writes the ad module's log lines behind a shared flag; log uses info level and debug uses debug
 * level.
 */
package com.da.config.util;

import android.util.Log;

import com.da.config.AdManagerHelper;

/**
 * Log lines of the ad module, written only while AdManagerHelper.logEnabled is set.
 */
public class Slog {
    public static void log(String tag, String msg) {
        // The flag is read on every call, so turning it on or off takes effect at once.
        if (AdManagerHelper.logEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (AdManagerHelper.logEnabled) {
            Log.d(tag, msg);
        }
    }
}
