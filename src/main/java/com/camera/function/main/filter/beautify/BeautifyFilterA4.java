/*
 * Fixes the beauty smoothness at 0.65, the fourth of five levels.
 */
package com.camera.function.main.filter.beautify;

import android.content.Context;

/** Beauty level 4 of 5. */
public class BeautifyFilterA4 extends BeautifyFilter {
    public BeautifyFilterA4(Context context) {
        super(context, 0.65f);
    }
}
