/*
 * Fixes the beauty smoothness at 0.2, the lowest of the five levels.
 */
package com.camera.function.main.filter.beautify;

import android.content.Context;

/** Beauty level 1 of 5. */
public class BeautifyFilterA1 extends BeautifyFilter {
    public BeautifyFilterA1(Context context) {
        super(context, 0.2f);
    }
}
