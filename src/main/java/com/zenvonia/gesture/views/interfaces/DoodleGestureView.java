package com.zenvonia.gesture.views.interfaces;

import com.zenvonia.gesture.GestureController;

/**
 * Views whose touch handling is driven by a gesture controller.
 */
public interface DoodleGestureView {
	/**
	 * Returns the gesture controller.
	 */
	GestureController getController();
}
