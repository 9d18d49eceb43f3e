/*
 * Converts with the context's density. dpToPx adds 0.5 but returns the float, so 10 dp at density
 * 2 gives 20.5, while pxToDp rounds to an int.
 */
package com.video.editor.util;

import android.content.Context;

public class DensityUtil {

    public static float dpToPx(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static int pxToDp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
