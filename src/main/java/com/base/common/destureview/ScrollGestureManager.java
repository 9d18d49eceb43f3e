/*
 * A GestureDetector that only accepts a ScrollGestureListener and adds no behavior of its own.
 */
package com.base.common.destureview;

import android.content.Context;
import android.view.GestureDetector;

class ScrollGestureManager extends GestureDetector {

    ScrollGestureManager(Context context, ScrollGestureListener listener) {
        super(context, listener);
    }
}
