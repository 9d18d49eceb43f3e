/*
 * Writes debug log lines under a fixed tag only while the static flag is set, formatting the
 * message with the arguments when any are given.
 */
package com.midelor.clean;

import android.util.Log;

public class AndroidProcesses {
    private static boolean debugEnabled;

    public static void logDebug(String message, Object... args) {
        if (debugEnabled) {
            if (args.length != 0) {
                message = String.format(message, args);
            }

            Log.d("AndroidProcesses", message);
        }
    }
}
