/*
 * Extends the library's GestureView contract with access to the view's GestureController.
 */
package com.zenvonia.gesture.views.interfaces;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.views.interfaces.GestureView;

public interface DoodleGestureView extends GestureView {
	/**
	 * Returns the gesture controller.
	 */
	GestureController getController();
}
