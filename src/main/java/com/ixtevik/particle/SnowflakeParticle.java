/*
 * Moves a snowflake from the top edge (y = height) to a point well below the bottom, along a curve
 * read from pathInterpolator at the current progress. initXRange redraws the end x and both
 * control points, and initYRange sets the end y from the duration. Depth is fixed for each flake,
 * alpha and scale come from static values, and rotation turns from 0 to a random end. The static
 * speedScale, baseSize and baseSpin are shared by every SnowflakeParticle, so setting them on one
 * instance affects all of them.
 */
package com.ixtevik.particle;

import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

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
        // Depth, size and rotation share one linear interpolator, and only xInterpolator
        // decelerates.
        zInterpolator = yInterpolator; sizeInterpolator = yInterpolator; rotationInterpolator = yInterpolator;

        pathInterpolator = new BezierInterpolator(controlPoint1, controlPoint2);
        new TrapezoidInterpolator(0.25f/3, 1);
    }

    @Override
    protected void setDefaultDuration() {
        minDuration = 6000; maxDuration = 12000;
    }

    @Override
    protected void initRotation() {
        rotationStart =  0.0f;
        // The end angle is up to 720, drawn anew for each flake.
        rotationEnd = random.nextFloat() * 720.0f;
    }

    @Override
    protected void initScale() {
        scaleStart = scaleEnd = 1.0f;
    }

    @Override
    protected void initXRange() {
        // The start lies within ±width of the center, and xEnd can land up to two widths away from
        // the center.
        xStart = (random.nextFloat() * 2.0f - 1.0f) * width;
        xEnd = xStart + (random.nextFloat() * 2.0f - 1.0f) * width;
        pathStart.x = xStart;
        pathEnd.x = xEnd;
        controlPoint1.x = (random.nextFloat() * 2.0f - 1.0f) * width;
        controlPoint1.y = (random.nextFloat() * 2.0f - 1.0f) * height;
        controlPoint2.x = (random.nextFloat() * 2.0f - 1.0f) * width;
        controlPoint2.y = (random.nextFloat() * 2.0f - 1.0f) * height;
        // Hands the freshly drawn control points to pathInterpolator so that the new curve takes
        // effect.
        pathInterpolator.setControlPoints(controlPoint1, controlPoint2);
    }

    @Override
    protected void initYRange() {
        yStart = height;
        // Overshoots the bottom edge. For example, with duration equal to minDuration, yEnd = -3
        // * height. This lets needReset trigger on crossing the edge while the particle is
        // still moving.
        yEnd = - yStart - duration * 2.0f/minDuration * height;
        pathStart.y = yStart; pathEnd.y = yEnd;
    }

    @Override
    protected void initDepthRange() {
        // Equal start and end keep depth constant, even though updatePosition interpolates it.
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
            // With depthStart equal to depthEnd, this always yields that single depth.
            currentZ = lerp(depthStart, depthEnd, fraction);
        }
    }

    @Override
    protected void updateScale() {
        scale = baseSpin;
        // For example, a speedScale of 3 gives bounds of 2000 and 4000.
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
        // setDuration receives the minimum bound for the new speed; for example, 6000 / 1.5 =
        // 4000. A speedScale of 0 rounds to Integer.MAX_VALUE.
        setDuration(Math.round(6000 / speedScale));
    }

    @Override
    protected boolean isExpired() {
        // yEnd is at most -3 × height, so the flake can cross y = -height and end here before its
        // path finishes.
        return currentY < -height || Math.abs(currentX) > width;
    }
}
