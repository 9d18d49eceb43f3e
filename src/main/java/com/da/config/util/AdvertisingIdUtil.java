/*
 * Always returns the empty string; the context is never read.
 */
package com.da.config.util;

import android.content.Context;

/**
 * The advertising id is handed out by Google Play services, which this build does not hold: there
 * is no id, and requests carry an empty one.
 */
public class AdvertisingIdUtil {
    public static String getAdvertisingId(Context context) {
        return "";
    }
}
