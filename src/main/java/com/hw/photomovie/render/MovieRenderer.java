/*
 * Holds a movie's segments in playing order, plus a viewport and a painter, and maps a movie time
 * to one segment and a 0..1 progress inside it. Subclasses get each new segment list through
 * setSegments and supply the full-frame drawing and release.
 */
package com.hw.photomovie.render;

import android.graphics.Rect;

import com.hw.photomovie.segment.MovieSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a movie, a row of segments played one after the other, onto the painter it is attached
 * to. drawFrame finds the segment that a moment of the movie falls in and draws it there.
 */
public abstract class MovieRenderer<T> {

    protected T painter;

    protected final Rect viewportRect = new Rect();

    protected List<MovieSegment<T>> movieSegments = new ArrayList<>();

    public MovieRenderer<T> attach(T painter) {
        this.painter = painter;
        return this;
    }

    public void setViewport(int left, int top, int right, int bottom) {
        // The rect is kept so that segments given later through setMovieSegments get the same
        // viewport.
        viewportRect.set(left, top, right, bottom);
        for (MovieSegment<T> segment : movieSegments) {
            segment.setViewport(left, top, right, bottom);
        }
    }

    /** The movie to draw: its segments in playing order. */
    public void setMovieSegments(List<MovieSegment<T>> segments) {
        // Copied, so later changes to the caller's list do not change the movie.
        movieSegments = new ArrayList<>(segments);
        for (MovieSegment<T> segment : movieSegments) {
            segment.setViewport(viewportRect.left, viewportRect.top, viewportRect.right, viewportRect.bottom);
        }
        setSegments(movieSegments);
    }

    /** The sum of the segments' durations, in ms. */
    public int getDuration() {
        int duration = 0;
        for (MovieSegment<T> segment : movieSegments) {
            duration += segment.getDuration();
        }
        return duration;
    }

    /**
     * Draws the segment that the time falls in, at its progress there; a time past the end shows
     * the last frame.
     */
    public void drawFrame(int timeOfMovie) {
        int start = 0;
        for (int i = 0; i < movieSegments.size(); i++) {
            MovieSegment<T> segment = movieSegments.get(i);
            int end = start + segment.getDuration();
            // The last segment catches every time at or past the end. For durations 3000 and 2000
            // at time 4000, the first segment ends at 3000, so the second is chosen with progress
            // (4000 - 3000) / 2000 = 0.5; at 6000 the last one is chosen and progress clamps to 1.
            if (timeOfMovie < end || i == movieSegments.size() - 1) {
                // A zero-length segment draws at full progress, which avoids a division by zero;
                // an empty list draws nothing.
                float progress = segment.getDuration() <= 0 ? 1f
                        : Math.max(0f, Math.min(1f, (timeOfMovie - start) / (float) segment.getDuration()));
                segment.drawFrame(painter, progress);
                return;
            }
            start = end;
        }
    }

    /** Told of a new movie, so the renderer can get ready for its segments. */
    public abstract void setSegments(List<MovieSegment<T>> segments);

    /** Draws the whole frame at that time of the movie. */
    public abstract void drawMovieFrame(int timeOfMovie);

    public abstract void release();
}
