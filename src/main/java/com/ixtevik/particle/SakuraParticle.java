package com.ixtevik.particle;

import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Petal that drifts from the top edge to the bottom edge along a randomized cubic Bezier path,
 * with shared static size, spin and speed settings for every instance.
 */
public class SakuraParticle extends Particle {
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
    protected void initFields() {
        super.initFields();
        pathStart = new PointF();
        pathEnd = new PointF();
        // Placeholder control points at opposite corners; initX replaces both with random points
        // before each run.
        controlPoint1 = new PointF(-halfWidth, halfHeight);
        controlPoint2 = new PointF(halfWidth, -halfHeight);
    }

    @Override
    protected void initInterpolators() {
        xInterpolator = new DecelerateInterpolator();
        yInterpolator = new LinearInterpolator();
        depthInterpolator = xInterpolator; spinInterpolator = yInterpolator; rotationInterpolator = yInterpolator;

        // Built from the control point objects created in initFields, so initFields must run
        // before this.
        pathInterpolator = new BezierInterpolator(controlPoint1, controlPoint2);
        new TrapezoidInterpolator(0.25f/3, 1);
    }

    @Override
    protected void initDurations() {
        minDuration = 8000; maxDuration = 16000;
    }

    @Override
    protected void initRotation() {
        startRotation =  0.0f;
        endRotation = random.nextFloat() * 720.0f;
    }

    @Override
    protected void initScale() {
        startScale = endScale = 1.0f;
    }

    @Override
    protected void initX() {
        // startX and endX each span the full width, giving a horizontal shift of up to one full
        // width in either direction.
        startX = (random.nextFloat() * 2.0f - 1.0f) * halfWidth;
        endX = startX + (random.nextFloat() * 2.0f - 1.0f) * halfWidth;
        pathStart.x = startX;
        pathEnd.x = endX;
        // Control points are drawn anywhere inside the bounds, so the curve can bow sideways well
        // beyond the straight line from start to end.
        controlPoint1.x = (random.nextFloat() * 2.0f - 1.0f) * halfWidth;
        controlPoint1.y = (random.nextFloat() * 2.0f - 1.0f) * halfHeight;
        controlPoint2.x = (random.nextFloat() * 2.0f - 1.0f) * halfWidth;
        controlPoint2.y = (random.nextFloat() * 2.0f - 1.0f) * halfHeight;
        pathInterpolator.setControlPoints(controlPoint1, controlPoint2);
    }

    @Override
    protected void initY() {
        // Starts exactly on the top edge and ends exactly on the bottom edge; needReset fires once
        // currentY drops below the bottom.
        startY = halfHeight;
        endY = -halfHeight;
        pathStart.y = startY; pathEnd.y = endY;
    }

    @Override
    protected void initDepth() {
        // Depth stays fixed for the whole run, so the depth interpolator has no visible effect.
        startDepth = endDepth = randomRange(0, maxDepth);
    }


    @Override
    protected void initSize() {
        size = baseSize;
    }

    @Override
    protected void updatePosition() {
        // Position follows the Bezier path between the start and end points
        PointF currPoint = pathInterpolator.getPoint(progress, pathStart, pathEnd);
        currentX = currPoint.x;
        currentY = currPoint.y;
        if (depthInterpolator != null) {
            float fraction = depthInterpolator.getInterpolation(progress);
            depth = interpolate(startDepth, endDepth, fraction);
        }
    }

    @Override
    protected void applySettings() {
        spin = baseSpin;
        // Durations shrink as speedScale grows; for example, speedScale 2 gives 4000 to 8000 ms. A
        // speedScale of zero makes the division infinite, and Math.round then clamps the result to
        // Integer.MAX_VALUE.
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
        setBaseDuration(Math.round(8000 / speedScale));
    }

    @Override
    protected boolean needReset() {
        // The Bezier curve can leave the sides, so this also resets a particle that goes out
        // horizontally.
        return currentY < -halfHeight || Math.abs(currentX) > halfWidth;
    }
}
