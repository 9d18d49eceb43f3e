/*
 * Base of one timed part of a movie. It is drawn at a progress from 0 to 1 onto a painter of type
 * T. prepare() loads its data only when checkPrepared() reports it missing, and release() drops
 * that data, so a released segment can be prepared again. setViewport stores the area that
 * drawFrame lays its pictures out in. duration is set by subclasses and read through getDuration.
 */
package com.hw.photomovie.segment;

import android.graphics.Rect;

/**
 * One stretch of a movie, drawn frame by frame onto a painter of type T (what a
 * {@link com.hw.photomovie.render.MovieRenderer} draws with). Its data is made ready by
 * {@link #prepare()}.
 */
public abstract class MovieSegment<T> {

    /** The area the movie is shown in; segments lay their pictures out within it. */
    protected Rect viewportRect = new Rect();

    protected OnSegmentPrepareListener onSegmentPrepareListener;

    /** How long the segment lasts, in ms of the movie. */
    protected int duration;

    /** How many photos the segment shows. */
    public abstract int getRequiredPhotoNum();

    /** Draws the segment at progress 0 (its start) to 1 (its end). */
    public abstract void drawFrame(T painter, float progress);

    /** Makes the segment's data ready; called by prepare() while checkPrepared() says no. */
    protected abstract void onPrepare();

    /** Called once the data is ready. */
    protected abstract void onDataPrepared();

    protected abstract void onRelease();

    protected abstract boolean checkPrepared();

    /**
     * Does nothing when the data is already there, so calling it again costs nothing.
     */
    public void prepare() {
        if (!checkPrepared()) {
            onPrepare();
        }
    }

    public void release() {
        onRelease();
    }

    public void setViewport(int left, int top, int right, int bottom) {
        viewportRect.set(left, top, right, bottom);
    }

    public int getDuration() {
        return duration;
    }

    public interface OnSegmentPrepareListener {
        void onSegmentPrepared(boolean success);
    }
}
