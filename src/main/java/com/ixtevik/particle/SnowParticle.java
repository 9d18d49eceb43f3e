/*
 * Moves a snow particle in straight lines. It starts between height and 1.2 × height, drifts
 * slightly sideways, and heads for a y below the bottom that grows with its duration. Position
 * comes from the base updatePosition, and size follows an accelerate-decelerate curve. The static
 * speedScale, baseSize and baseSpin are shared by all SnowParticle instances.
 */
package com.ixtevik.particle;

import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class SnowParticle extends Particle {

    private static float speedScale = 1.0f;
    private static float baseSize = 1.0f;
    private static float baseSpin = 1.0f;

    protected SnowParticle(int[] rBmps, int[] rMtrxFrames, int[] rSways) {
        super(rBmps, rMtrxFrames, rSways);
    }

    @Override
    protected void createInterpolators() {
        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearInterpolator();
        zInterpolator = xInterpolator;
        sizeInterpolator = new AccelerateDecelerateInterpolator();
        rotationInterpolator = new LinearInterpolator();
    }

    @Override
    protected void setDefaultDuration() {
        // The 5000 and 11000 defaults are filled in only when a bound is still zero, so bounds
        // that updateScale already derived from speedScale are kept.
        if (maxDuration == 0 || minDuration == 0) {minDuration = 5000; maxDuration = 11000;}
    }

    @Override
    protected void initRotation() {
        super.initRotation();
    }

    @Override
    protected void initRange() {
        xStart = randomRange(-width, width);
        // Horizontal drift is at most one sixth of width in either direction.
        xEnd = xStart + (random.nextFloat() * 2.0f - 1.0f) * width / 6.0f;
        yStart = randomRange(height, 1.2f * height);
        // Longer lifetimes end further below the bottom edge. For example, a duration of twice
        // minDuration gives yEnd = -3 * height, so the flake crosses the edge before its time
        // runs out.
        yEnd = - height - duration * 1.0f/minDuration * height;
        // Depth is one random value for the whole lifetime.
        depthStart = depthEnd = randomRange(0, baseValue);
    }

    @Override
    protected void initScale() {
        scaleStart = scaleEnd = 1.0f;
    }

    @Override
    protected void resetAlpha() {
        alpha = baseSize;
    }

    @Override
    protected void updatePosition() {
        super.updatePosition();
    }

    @Override
    protected void updateScale() {
        scale = baseSpin;
        // For example, a speedScale of 0.5 gives bounds of 10000 and 22000.
        minDuration = Math.round(5000 / speedScale); maxDuration = Math.round(11000 / speedScale);
    }

    public void setBaseSize(float baseSize) {
        SnowParticle.baseSize = baseSize;
    }

    public void setBaseSpin(float baseSpin) {
        SnowParticle.baseSpin = baseSpin;
    }

    public void setSpeedScale(float speedScale) {
        SnowParticle.speedScale = speedScale;
        setDuration(Math.round(5000 / speedScale));
    }

    @Override
    protected boolean isExpired() {
        Log.d("particleTest", "needReset: " + getBottomLimit());
        // The particle ends on time or once currentY passes getBottomLimit, whichever comes first;
        // the log line runs on every check.
        return elapsedTime >= duration || currentY < getBottomLimit();
    }
}
