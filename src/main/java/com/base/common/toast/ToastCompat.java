/*
 * makeText creates the platform toast at once and wraps it; setGravity passes straight through and
 * show() swallows runtime exceptions. yOffset is 64 dp in pixels from the system density, e.g. 192
 * at density 3.
 */
package com.base.common.toast;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * Wraps a Toast so that show() never throws: a toast shown from a window that is going away (a
 * BadTokenException on some releases) is dropped instead of crashing the caller.
 */
public class ToastCompat {

    /** Distance from the bottom edge for toasts shown with Gravity.BOTTOM, in pixels. */
    public static int yOffset = (int) (64 * Resources.getSystem().getDisplayMetrics().density);

    private final Toast mToast;

    /**
     * Private, so instances come only from makeText.
     */
    private ToastCompat(Toast toast) {
        mToast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public static ToastCompat makeText(Context context, int resId, int duration) {
        return new ToastCompat(Toast.makeText(context, resId, duration));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        try {
            // Any RuntimeException is dropped, so the caller carries on without learning that
            // nothing was shown.
            mToast.show();
        } catch (RuntimeException e) {
        }
    }
}
