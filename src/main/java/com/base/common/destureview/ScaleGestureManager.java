/*
 * A ScaleGestureDetector that sends all its callbacks to the given ScaleGestureListener; it can
 * only be created from within its package.
 */
package com.base.common.destureview;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Binds a ScaleGestureDetector to a ScaleGestureListener.
 */
class ScaleGestureManager extends ScaleGestureDetector {

    ScaleGestureManager(Context context, ScaleGestureListener listener) {
        super(context, listener);
    }
}
