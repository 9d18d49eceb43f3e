package com.midelor.clean;

import android.util.Log;

public class AndroidProcesses {
    private static boolean debugEnabled;

    public static void logDebug(String str, Object... objArr) {
        if (debugEnabled) {
            if (objArr.length != 0) {
                // Formatting runs only when arguments are given, so a message holding a literal
                // percent sign logs unchanged when called without arguments.
                str = String.format(str, objArr);
            }

            Log.d("AndroidProcesses", str);
        }
    }
}
