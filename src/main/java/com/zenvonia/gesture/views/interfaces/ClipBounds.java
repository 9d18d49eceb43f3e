/*
 * Accepts a rectangle, possibly null, that bounds a view's drawing.
 */
package com.zenvonia.gesture.views.interfaces;

import android.graphics.RectF;

import androidx.annotation.Nullable;

public interface ClipBounds {
	void setClipBounds(@Nullable RectF clipBounds);
}
