package com.zenvonia.gesture.views.interfaces;

import android.graphics.RectF;

import androidx.annotation.Nullable;

/**
 * Views whose contents can be clipped to a rectangle with a radius.
 */
public interface ClipView {

	/**
	 * Clips internal contents of the view to the given rectangle.
	 * @param clip rectangle to which contents of view will be clipped, may be null
	 * @param radiusRatio radius value passed along with the clip rectangle
 	 */
	void clipTo(@Nullable RectF clip, float radiusRatio);
}
