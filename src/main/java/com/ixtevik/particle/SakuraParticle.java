/*
 * Moves a petal from the top edge (y = height) toward y = -height along a curve read from
 * pathInterpolator at the current progress. initXRange redraws the end x and both control points,
 * and initYRange sets the start and end y. Depth stays fixed for each particle, alpha and scale
 * come from static values, and rotation turns from 0 to a random end. The static speedScale,
 * baseSize and baseSpin are shared by every SakuraParticle, so a setter called on one instance
 * changes them for all.
 */
package com.ixtevik.particle;

import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class SakuraParticle extends Particle {
    /**
     * Divides the 8000 and 16000 duration bounds in updateScale and setSpeedScale; for example,
     * 2.0 gives 4000 and 8000.
     */
    private static float speedScale = 1.0f;
    private static float baseSize = 1.0f;
    private static float baseSpin = 1.0f;
    private PointF pathStart;
    private PointF pathEnd;
    private PointF controlPoint1;
    private PointF controlPoint2;
    private BezierInterpolator pathInterpolator;

    protected SakuraParticle(int[] rBmps, int[] rMtrxFrames, int[] rSways) {
        super(rBmps, rMtrxFrames, rSways);
    }

    @Override
    protected void initialize() {
        super.initialize();
        pathStart = new PointF();
        pathEnd = new PointF();
        controlPoint1 = new PointF(-width, height);
        controlPoint2 = new PointF(width, -height);
    }

    @Override
    protected void createInterpolators() {
        xInterpolator = new DecelerateInterpolator();
        yInterpolator = new LinearInterpolator();
        zInterpolator = xInterpolator; sizeInterpolator = yInterpolator; rotationInterpolator = yInterpolator;

        pathInterpolator = new BezierInterpolator(controlPoint1, controlPoint2);
        new TrapezoidInterpolator(0.25f/3, 1);
    }

    @Override
    protected void setDefaultDuration() {
        minDuration = 8000; maxDuration = 16000;
    }

    @Override
    protected void initRotation() {
        rotationStart =  0.0f;
        // The end angle is up to 720, so each particle spins by a different random amount.
        rotationEnd = random.nextFloat() * 720.0f;
    }

    @Override
    protected void initScale() {
        scaleStart = scaleEnd = 1.0f;
    }

    @Override
    protected void initXRange() {
        // xStart and xEnd each span the full width, giving a horizontal shift of up to one full
        // width in either direction.
        xStart = (random.nextFloat() * 2.0f - 1.0f) * width;
        xEnd = xStart + (random.nextFloat() * 2.0f - 1.0f) * width;
        // pathStart and pathEnd are the endpoints that bezierPoint interpolates between, so they
        // must match the x range chosen here.
        pathStart.x = xStart;
        pathEnd.x = xEnd;
        controlPoint1.x = (random.nextFloat() * 2.0f - 1.0f) * width;
        controlPoint1.y = (random.nextFloat() * 2.0f - 1.0f) * height;
        controlPoint2.x = (random.nextFloat() * 2.0f - 1.0f) * width;
        controlPoint2.y = (random.nextFloat() * 2.0f - 1.0f) * height;
        // Control points are redrawn within ±width and ±height each time this runs, so each petal
        // gets its own curve.
        pathInterpolator.setControlPoints(controlPoint1, controlPoint2);
    }

    @Override
    protected void initYRange() {
        yStart = height;
        yEnd = -height;
        pathStart.y = yStart; pathEnd.y = yEnd;
    }

    @Override
    protected void initDepthRange() {
        // Start and end are equal, so the decelerating zInterpolator in updatePosition leaves
        // depth constant.
        depthStart = depthEnd = randomRange(0, baseValue);
    }


    @Override
    protected void resetAlpha() {
        alpha = baseSize;
    }

    @Override
    protected void updatePosition() {
        // Position follows the Bezier path between the start and end points
        PointF currPoint = pathInterpolator.bezierPoint(progress, pathStart, pathEnd);
        currentX = currPoint.x;
        currentY = currPoint.y;
        if (zInterpolator != null) {
            float fraction = zInterpolator.getInterpolation(progress);
            currentZ = lerp(depthStart, depthEnd, fraction);
        }
    }

    @Override
    protected void updateScale() {
        scale = baseSpin;
        // The bounds are recomputed on every scale update from the shared speedScale, so min and
        // max follow it.
        minDuration = Math.round(8000 / speedScale); maxDuration = Math.round(16000 / speedScale);
    }

    public void setBaseSize(float baseSize) {
        SakuraParticle.baseSize = baseSize;
    }
    public void setBaseSpin(float baseSpin) {
        SakuraParticle.baseSpin = baseSpin;
    }
    public void setSpeedScale(float speedScale) {
        SakuraParticle.speedScale = speedScale;
        // A speedScale of 0 makes 8000 / 0 infinite, which Math.round turns into
        // Integer.MAX_VALUE.
        setDuration(Math.round(8000 / speedScale));
    }

    @Override
    protected boolean isExpired() {
        // xEnd may lie up to two widths from the center, so the path can cross |x| = width before
        // it reaches y = -height, which ends the particle early.
        return currentY < -height || Math.abs(currentX) > width;
    }
}
