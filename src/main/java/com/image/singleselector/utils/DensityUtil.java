/*
 * Converts dp to pixels with the display density, adding 0.5 so a later int cast rounds to
 * nearest; 10 dp at density 2.75 gives 28.0.
 */
package com.image.singleselector.utils;

import android.content.Context;

public class DensityUtil {
    public static float dipToPx(Context context, float dip) {
        float f = context.getResources().getDisplayMetrics().density;
        return 0.5F + dip * f;
    }
}
