/*
 * Fixed when the class loads: true on devices running Lollipop or later.
 */
package com.midelor.util;

import android.os.Build;

public class Utilities {
   public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
}
