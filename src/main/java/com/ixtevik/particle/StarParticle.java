/*
 * Shows a star that stays at one random spot within ±width and ±height, pulses in size along the
 * PolylineInterpolator curve and never rotates. Its scale is the random base scale times that
 * curve plus a shared offset. The static speedScale, baseSize and spinOffset apply to every
 * StarParticle.
 */
package com.ixtevik.particle;

import com.ixtevik.PolylineInterpolator;

public class StarParticle extends Particle {
    private static float speedScale = 1f;
    private static float baseSize = 1.0f;
    private static float spinOffset = 0f;

    protected StarParticle(int[] rBmps, int[] rMtrxFrames, int[] rSways) {
        super(rBmps, rMtrxFrames, rSways);
    }

    @Override
    protected void createInterpolators() {
        super.createInterpolators();
        sizeInterpolator = new PolylineInterpolator(0.0f, 1.0f, 0.5f, 0.0f);
    }

    @Override
    protected void setDefaultDuration() {
        minDuration = 3000; maxDuration = 8000;
    }

    @Override
    protected void initRange() {
        // Start and end are equal, so the star does not move.
        xStart = xEnd = (random.nextFloat() * 2.0f - 1.0f) * width;
        yStart = yEnd = (random.nextFloat() * 2.0f - 1.0f) * height;
    }

    @Override
    protected void initScale() {
        // The base scale lies in [0.3, 0.6).
        scaleStart = scaleEnd = random.nextFloat() * 0.3f + 0.3f;
    }

    @Override
    protected void resetAlpha() {
        alpha = baseSize;
    }

    @Override
    protected void updateScale() {
        // For example, with scaleStart 0.4, a curve value of 0.5 and spinOffset -0.1, the scale is
        // 0.1.
        scale = scaleStart * sizeInterpolator.getInterpolation(progress) + spinOffset;
        minDuration = Math.round(3000 / speedScale); maxDuration = Math.round(8000 / speedScale);
    }

    /**
     * The body is empty, so stars keep their angle.
     */
    @Override
    protected void updateAngle() {
    }

    public void setBaseSize(float baseSize) {
        StarParticle.baseSize = baseSize;
    }

    public void setSpinOffset(float spinOffset) {
        StarParticle.spinOffset = spinOffset;
        // The stored value is shifted down by 1 when above 1 and negated otherwise; for example,
        // 1.5 gives 0.5 and 0.4 gives -0.4.
        if (spinOffset > 1) {
            StarParticle.spinOffset = spinOffset -1;
        } else {
            StarParticle.spinOffset = spinOffset * -1;
        }
    }

    public void setSpeedScale(float speedScale) {
        StarParticle.speedScale = speedScale;
        setDuration(Math.round(3000 / speedScale));
    }

    @Override
    protected boolean isExpired() {
        // Expiry depends only on time, since the star never moves.
        return elapsedTime > duration;
    }

}
