/*
 * Evaluates points on a cubic Bezier curve. Two stored control points are blended with end points
 * passed in on each bezierPoint call, and setControlPoints replaces the control pair in place.
 */
package com.ixtevik.particle;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {

    private PointF p1;
    private PointF p2;

    public BezierInterpolator(PointF p1, PointF p2) {
        this.p1 = p1;
        this.p2 = p2;
    }

    public PointF bezierPoint(float t, PointF p0, PointF p3) {
        float t1 = (1 - t);
        PointF bp = new PointF();
        // cubic Bezier from p0 to p3 with p1 and p2 as control points
        float c0 = t1 * t1 * t1;
        // Bernstein weights. At t = 0.5, t1 is 0.5, so the four weights are 0.125, 0.375, 0.375
        // and 0.125, which sum to 1.
        float c1 = t1 * (3 * t1) * t;
        float c2 = 3 * t1 * t * t;
        float c3 = t * t * t;
        bp.x = p0.x * c0 + p1.x * c1 + p2.x * c2 + p3.x * c3;
        bp.y = c0 * p0.y + c1 * p1.y + c2 * p2.y + c3 * p3.y;
        return bp;
    }

    public void setControlPoints(PointF p1, PointF p2) {
        this.p1 = p1;
        this.p2 = p2;
    }

    @Override
    public float getInterpolation(float v) {
        return 0;
    }
}
