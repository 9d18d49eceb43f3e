/*
 * Fixes the beauty smoothness at 0.8, the highest of the five levels.
 */
package com.camera.function.main.filter.beautify;

import android.content.Context;

/** Beauty level 5 of 5. */
public class BeautifyFilterA5 extends BeautifyFilter {
    public BeautifyFilterA5(Context context) {
        super(context, 0.8f);
    }
}
