/*
 * Converts dp to pixels by multiplying by the display density and adding 0.5 for rounding; 10 dp
 * at density 2.75 gives 28.0.
 */
package com.video.editor.gallery.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }
}
