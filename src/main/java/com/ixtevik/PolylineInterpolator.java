/*
 * Maps 0..1 onto a polyline through the given values. Inputs outside 0..1 are clamped. For
 * example, with (0, 1, 0.5, 0), an input of 0.5 gives t 1.5, i 1, f 0.5 and the result 0.75.
 */
package com.ixtevik;

import android.view.animation.Interpolator;

/**
 * Piecewise linear curve through values spaced evenly over 0..1: with n values, value i sits at
 * i / (n - 1). (0, 1, 0.5, 0) rises to 1 at a third, falls to 0.5 at two thirds and to 0 at the
 * end. No values give 0, a single value is held.
 */
public class PolylineInterpolator implements Interpolator {
    private final float[] values;

    public PolylineInterpolator(float... values) {
        this.values = values != null ? values : new float[0];
    }

    @Override
    public float getInterpolation(float input) {
        if (values.length == 0) {
            return 0f;
        }
        if (values.length == 1) {
            return values[0];
        }
        float t = Math.min(Math.max(input, 0f), 1f) * (values.length - 1);
        // The cap at length - 2 makes an input of 1 use the last segment with f 1, which returns
        // the last value.
        int i = Math.min((int) t, values.length - 2);
        float f = t - i;
        return values[i] + (values[i + 1] - values[i]) * f;
    }
}
