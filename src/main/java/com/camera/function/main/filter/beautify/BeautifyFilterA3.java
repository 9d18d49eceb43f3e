/*
 * Fixes the beauty smoothness at 0.5, the middle of five levels.
 */
package com.camera.function.main.filter.beautify;

import android.content.Context;

/** Beauty level 3 of 5. */
public class BeautifyFilterA3 extends BeautifyFilter {
    public BeautifyFilterA3(Context context) {
        super(context, 0.5f);
    }
}
