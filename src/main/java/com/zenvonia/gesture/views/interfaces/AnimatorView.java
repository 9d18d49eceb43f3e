package com.zenvonia.gesture.views.interfaces;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;

/**
 * Implemented by views whose on-screen position can be animated.
 */
public interface AnimatorView {
	/**
	 * Returns the animator of this view's position.
	 */
	ViewPositionAnimator getPositionAnimator();
}
