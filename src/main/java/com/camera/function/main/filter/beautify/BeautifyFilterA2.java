/*
 * Fixes the beauty smoothness at 0.35, the second of five levels.
 */
package com.camera.function.main.filter.beautify;

import android.content.Context;

/** Beauty level 2 of 5. */
public class BeautifyFilterA2 extends BeautifyFilter {
    public BeautifyFilterA2(Context context) {
        super(context, 0.35f);
    }
}
