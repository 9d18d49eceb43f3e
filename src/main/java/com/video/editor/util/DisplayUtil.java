/*
 * Converts dp to px and back. Every public method is an alias of dp2px or px2dp, which call the
 * two private helpers with a density taken from either the context or the system.
 */
package com.video.editor.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversion. The forms without a Context use the system display's density.
 */
public class DisplayUtil {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    private static int toPx(float dp, float density) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.625 is 26.25, plus 0.5 is 26.75, cast to 26. Negative values round toward zero after
        // the shift, so -10 dp gives -25.
        return (int) (dp * density + 0.5f);
    }

    private static int toDp(float px, float density) {
        return (int) (px / density + 0.5f);
    }

    public static int dp2px(float dp) {
        return toPx(dp, density());
    }

    public static int dp2px(Context context, float dp) {
        return toPx(dp, context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return toDp(px, context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float px) {
        return px2dp(context, px);
    }

    public static int pxToDp(Context context, float px) {
        return px2dp(context, px);
    }
}
