package com.ixtevik.particle;

import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Flake that follows a randomized Bezier path like the petal, but overshoots the bottom edge by an
 * amount tied to its duration.
 */
public class SnowflakeParticle extends Particle {
    private static float speedScale = 1.0f;
    private static float baseSize = 1.0f;
    private static float baseSpin = 1.0f;
    private PointF pathStart;
    private PointF pathEnd;
    private PointF controlPoint1;
    private PointF controlPoint2;
    private BezierInterpolator pathInterpolator;
    protected SnowflakeParticle(int[] rBmps, int[] rMtrxFrames, int[] rSways) {
        super(rBmps, rMtrxFrames, rSways);
    }

    @Override
    protected void initFields() {
        super.initFields();
        pathStart = new PointF();
        pathEnd = new PointF();
        // Temporary control points; initX randomizes them before each run.
        controlPoint1 = new PointF(-halfWidth, halfHeight);
        controlPoint2 = new PointF(halfWidth, -halfHeight);
    }

    @Override
    protected void initInterpolators() {
        xInterpolator = new DecelerateInterpolator();
        yInterpolator = new LinearInterpolator();
        depthInterpolator = yInterpolator; spinInterpolator = yInterpolator; rotationInterpolator = yInterpolator;

        // Built from the control point objects created in initFields, so initFields must run
        // first.
        pathInterpolator = new BezierInterpolator(controlPoint1, controlPoint2);
        new TrapezoidInterpolator(0.25f/3, 1);
    }

    @Override
    protected void initDurations() {
        minDuration = 6000; maxDuration = 12000;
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
        startX = (random.nextFloat() * 2.0f - 1.0f) * halfWidth;
        // The end point may be up to one full width from the start, in either direction.
        endX = startX + (random.nextFloat() * 2.0f - 1.0f) * halfWidth;
        pathStart.x = startX;
        pathEnd.x = endX;
        // Control points are random within the bounds, so the curve can bend past the side edges.
        controlPoint1.x = (random.nextFloat() * 2.0f - 1.0f) * halfWidth;
        controlPoint1.y = (random.nextFloat() * 2.0f - 1.0f) * halfHeight;
        controlPoint2.x = (random.nextFloat() * 2.0f - 1.0f) * halfWidth;
        controlPoint2.y = (random.nextFloat() * 2.0f - 1.0f) * halfHeight;
        pathInterpolator.setControlPoints(controlPoint1, controlPoint2);
    }

    @Override
    protected void initY() {
        startY = halfHeight;
        // Overshoots the bottom edge. For example, with duration equal to baseDuration, endY = -3
        // * halfHeight. This lets needReset trigger on crossing the edge while the particle is
        // still moving.
        endY = - startY - getDuration() * 2.0f/baseDuration * halfHeight;
        pathStart.y = startY; pathEnd.y = endY;
    }

    @Override
    protected void initDepth() {
        // Constant depth per run.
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
        // For example, speedScale 2 gives 3000 to 6000 ms.
        minDuration = Math.round(6000 / speedScale); maxDuration = Math.round(12000 / speedScale);
    }

    public void setBaseSize(float baseSize) {
        SnowflakeParticle.baseSize = baseSize;
    }
    public void setBaseSpin(float baseSpin) {
        SnowflakeParticle.baseSpin = baseSpin;
    }
    public void setSpeedScale(float speedScale) {
        SnowflakeParticle.speedScale = speedScale;
        setBaseDuration(Math.round(6000 / speedScale));
    }

    @Override
    protected boolean needReset() {
        // Resets when the particle crosses the bottom edge or either side edge.
        return currentY < -halfHeight || Math.abs(currentX) > halfWidth;
    }
}
