/*
 * Loads an animation resource and starts it on a view after a delay; a null view is ignored.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public class AnimationUtils {
    /**
     * Plays the animation resource on the view after delayMillis.
     */
    public static void startAnimation(View view, Context context, int animRes, long delayMillis) {
        if (view == null) {
            return;
        }
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, animRes);
        // The animation is attached at once; the start offset only holds back its first frame.
        animation.setStartOffset(delayMillis);
        view.startAnimation(animation);
    }
}
