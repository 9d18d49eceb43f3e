/*
 * Sets the view's alpha to zero when its animation ends, so it stays invisible after the animation
 * stops.
 */
package com.video.editor

import android.view.View
import android.view.animation.Animation

class VideoEditActivityHideAnimationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {
        view.alpha = 0.0f
    }
    override fun onAnimationRepeat(animation: Animation?) {}
}
