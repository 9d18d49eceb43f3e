/*
 * A plain holder for one filter menu entry; MovieFilterView shows it and DemoPresenter applies its
 * matrix.
 */
package com.hw.photomovie.sample.widget;

/**
 * One entry of the filter menu: its name and the colour matrix that the movie is drawn through
 * (column-major 4x4 over (r, g, b, 1), as GLMovieRenderer takes it).
 */
public class FilterItem {

    public final int imgRes;

    public final String name;

    /**
     * Kept as passed, not copied.
     */
    public final float[] colorMatrix;

    public FilterItem(int imgRes, String name, float[] colorMatrix) {
        this.imgRes = imgRes;
        this.name = name;
        this.colorMatrix = colorMatrix;
    }
}
