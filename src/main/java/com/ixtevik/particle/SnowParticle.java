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
    protected void initInterpolators() {
        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearInterpolator();
        depthInterpolator = xInterpolator;
        spinInterpolator = new AccelerateDecelerateInterpolator();
        rotationInterpolator = new LinearInterpolator();
    }

    @Override
    protected void initDurations() {
        // Keeps durations that are already nonzero, and sets defaults only when either bound is
        // still zero.
        if (maxDuration == 0 || minDuration == 0) {minDuration = 5000; maxDuration = 11000;}
    }

    @Override
    protected void initRotation() {
        super.initRotation();
    }

    @Override
    protected void initPosition() {
        startX = randomRange(-halfWidth, halfWidth);
        // Horizontal drift is at most one sixth of halfWidth in either direction.
        endX = startX + (random.nextFloat() * 2.0f - 1.0f) * halfWidth / 6.0f;
        startY = randomRange(halfHeight, 1.2f * halfHeight);
        // Longer lifetimes end further below the bottom edge. For example, a duration of twice
        // baseDuration gives endY = -3 * halfHeight, so the flake crosses the edge before its time
        // runs out.
        endY = - halfHeight - getDuration() * 1.0f/baseDuration * halfHeight;
        startDepth = endDepth = randomRange(0, maxDepth);
    }

    @Override
    protected void initScale() {
        startScale = endScale = 1.0f;
    }

    @Override
    protected void initSize() {
        size = baseSize;
    }

    @Override
    protected void updatePosition() {
        super.updatePosition();
    }

    @Override
    protected void applySettings() {
        spin = baseSpin;
        // For example, speedScale 0.5 gives 10000 to 22000 ms.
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
        setBaseDuration(Math.round(5000 / speedScale));
    }

    @Override
    protected boolean needReset() {
        Log.d("particleTest", "needReset: " + getBottomLimit());
        return elapsed >= lifetime || currentY < getBottomLimit();
    }
}
