/*
 * Animates a view tagged "text" in the host Activity as a movie segment, without using any photos.
 * Each drawFrame call spins the view according to progress and moves it by a speed on each axis,
 * keeping it within half the viewport either side of its start. onPrepare resets the offsets to
 * zero, picks fresh speeds and reports readiness, so it must run before the first frame of a fresh
 * play.
 */
package com.hw.photomovie.sample.activityAnim;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.photomovie.segment.MovieSegment;

public class ActivityAnimSegment extends MovieSegment<Activity> {
    private float speedX;
    private float speedY;
    private float offsetX;
    private float offsetY;

    @Override
    public int getRequiredPhotoNum() {
        return 0;
    }

    @Override
    public void drawFrame(Activity element, float progress) {
        ViewGroup rootView = element.findViewById(android.R.id.content);
        final TextView tv = (TextView) rootView.findViewWithTag("text");
        // Progress from 0 to 1 turns the text through 7200 degrees, which is twenty full turns per
        // segment.
        tv.setRotation(progress * 7200);
        int xRange = (int) (viewportRect.width() / 2.0F);
        int yRange = (int) (viewportRect.height() / 2.0F);
        // Once an offset reaches either bound, a new speed is drawn and pointed back toward the
        // centre. For example, offsetX 550 with xRange 540 gets a negative speed.
        if ((offsetX <= -xRange) || (offsetX >= xRange)) {
            speedX = randomSpeed();
            if (offsetX > 0) {
                speedX = -speedX;
            }
        }
        offsetX += speedX;
        if ((offsetY <= -yRange) || (offsetY >= yRange)) {
            speedY = randomSpeed();
            if (offsetY > 0) {
                speedY = -speedY;
            }
        }
        offsetY += speedY;
        tv.setTranslationX(offsetX);
        tv.setTranslationY(offsetY);
    }

    private float randomSpeed() {
        // Folds the range -20..20 onto its magnitude, giving a speed from 0 up to 20 pixels per
        // frame.
        return (float) Math.abs(Math.random() * 40 - 20);
    }

    @Override
    protected void onPrepare() {
        offsetX = offsetY = 0;
        speedX = randomSpeed();
        speedY = randomSpeed();
        if (onSegmentPrepareListener != null) {
            onSegmentPrepareListener.onSegmentPrepared(true);
        }
        onDataPrepared();
    }

    @Override
    protected void onDataPrepared() {
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected boolean checkPrepared() {
        return false;
    }
}
