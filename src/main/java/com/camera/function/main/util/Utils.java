/*
 * Reads screen size and converts dp from the context's display metrics, and clamps floats.
 */
package com.camera.function.main.util;

import android.content.Context;

public class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Math.round gives the nearest pixel: 3 dp at density 1.5 gives 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** value held between min and max */
    public static float clamp(float value, float min, float max) {
        // When min exceeds max, min wins: clamp(1, 4, 2) gives 4.
        return Math.max(min, Math.min(value, max));
    }
}
