/*
 * Vibrates the device once for a given number of milliseconds through the system Vibrator service,
 * which it gets from an Activity.
 */
package com.video.editor.util;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtil {
    /**
     * * 震动 * @param milliseconds 震动时常，单位毫秒 */
    public static void vibrate2(Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

}
