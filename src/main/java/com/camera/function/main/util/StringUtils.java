/*
 * Formats numbers and durations in the default locale and holds the package checks.
 */
package com.camera.function.main.util;

import android.content.Context;

import java.util.Locale;

public class StringUtils {

    /** One decimal in the default locale: 1.25f gives "1.3". */
    public static String formatOneDecimal(float value) {
        // The default locale picks the decimal mark, so some locales show "1,3".
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    /** Seconds as mm:ss, or h:mm:ss from an hour on: 75 gives "01:15". */
    public static String formatDuration(long seconds) {
        // Hours are not padded and minutes wrap at 60: 3725 gives h 1, m 2, s 5 and "1:02:05".
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = seconds / 3600;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /**
     * True when the running package is not this app's own (a repackaged copy); callers stop then.
     */
    public static boolean isValid(String packageName) {
        // A null name is not the own package, so it yields true.
        return !AppIdentity.isOwnPackage(packageName);
    }

    public static boolean isRestricted(Context context) {
        return context == null || !AppIdentity.isOwnPackage(context.getPackageName());
    }
}
