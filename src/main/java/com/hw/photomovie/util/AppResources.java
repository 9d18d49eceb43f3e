/*
 * Holds the app's Resources in one shared instance for classes that have no Context. getResources
 * returns null until init has been called.
 */
package com.hw.photomovie.util;

import android.content.res.Resources;

/**
 * The app's resources for the movie classes that have no context of their own. DemoActivity sets
 * them up before it inflates anything.
 */
public class AppResources {

    private static final AppResources INSTANCE = new AppResources();

    private Resources resources;

    public static AppResources getInstance() {
        return INSTANCE;
    }

    public void init(Resources resources) {
        this.resources = resources;
    }

    public Resources getResources() {
        return resources;
    }
}
