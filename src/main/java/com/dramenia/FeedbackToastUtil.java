/*
 * Returns a Toast built by the platform's Toast.makeText from the same arguments; the caller must
 * still call show() to display it.
 */
package com.dramenia;

import android.content.Context;
import android.widget.Toast;

public class FeedbackToastUtil {
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
