/*
 * Renders a movie onto an Activity. Attaching sizes the viewport to the display's pixel dimensions
 * before passing the Activity to the base renderer. Each movie frame is then drawn directly from
 * the movie time.
 */
package com.hw.photomovie.sample.activityAnim;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.hw.photomovie.render.MovieRenderer;

import java.util.List;

public class ActivityMovieRenderer extends MovieRenderer {

    public ActivityMovieRenderer() {
    }

    public MovieRenderer<Activity> attachActivity(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        setViewport(0, 0, dm.widthPixels, dm.heightPixels);
        super.attach(activity);
        return this;
    }

    @Override
    public MovieRenderer attach(Object element) {
        // Any element passed here must be an Activity, or the cast throws.
        attachActivity((Activity) element);
        return this;
    }

    @Override
    public void setSegments(List datas) {

    }

    @Override
    public void drawMovieFrame(int timeOfMovie) {
        drawFrame(timeOfMovie);
    }

    @Override
    public void release() {

    }
}
