/*
 * Maps t in [0, 1] to a trapezoid: it rises from 0 to 1 over [0, leftEdge], holds at 1, then falls
 * back to 0 from rightEdge to t = 1.
 */
package com.ixtevik.particle;

import android.view.animation.Interpolator;

public class TrapezoidInterpolator implements Interpolator {

    private float leftEdge;
    private float rightEdge;

    public TrapezoidInterpolator(float left, float right) {
        // The two edges are sorted and clamped to [0, 1].
        leftEdge = Math.min(Math.max(Math.min(left, right), 0.0f), 1.0f);
        rightEdge = Math.min(Math.max(Math.max(left, right), 0.0f), 1.0f);
    }
    public TrapezoidInterpolator(float both) {
        // A single edge is clamped to [0, 0.5] and mirrored, so the plateau stays centered.
        leftEdge = Math.min(Math.max(both, 0.0f), 0.5f);
        rightEdge = 1.0f - leftEdge;
    }

    @Override
    public float getInterpolation(float t) {
        // The edge > 0 and edge < 1 guards skip a ramp whose slope would divide by zero.
        if (t <= leftEdge && leftEdge > 0) {
            return  1.0f / leftEdge * t;
        } else if (t >= rightEdge && rightEdge < 1) {
            // This is the line through (rightEdge, 1) and (1, 0); with edges 0.25 and 0.75, t =
            // 0.9 gives -3.6 + 4 = 0.4.
            return   1.0f/(rightEdge -1.0f) * t + 1.0f/(1.0f - rightEdge);
        }
        return   1;
    }
}
