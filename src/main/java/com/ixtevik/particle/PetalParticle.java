/*
 * A Particle subclass for drifting petals: each instance picks a random path across the screen and
 * moves along it linearly while spinning. All three tuning fields are static, so a setter called
 * on any instance changes every PetalParticle. updateScale copies them into scale and the duration
 * range, and resetAlpha copies sizeScale into alpha.
 */
package com.ixtevik.particle;

import android.view.animation.LinearInterpolator;

public class PetalParticle extends Particle {

    private static float baseOpacity = 1.0F;
    private static float timeScale = 1.0F;
    private static float sizeScale = 1.0F;
    private boolean flipped = false;

    protected PetalParticle(int[] resIds, int[] w, int[] h) {
        super(resIds, w, h);
    }

    @Override
    protected boolean isExpired() {
        return elapsedTime >= duration;
    }

    @Override
    protected void resetOffset() {
        offsetX = random.nextFloat();
        offsetY = random.nextFloat();
        offsetZ = random.nextFloat();
    }

    @Override
    protected void initAngle() {
        angleStart = 0;
        // Up to eight full turns over a lifetime; for example, nextFloat 0.5 gives 1440 degrees.
        angleEnd = 360 * random.nextFloat() * 8;
    }

    @Override
    protected void initXRange() {
        // A flipped petal sweeps from -width to width between random heights. Otherwise it goes
        // from a random x at or left of centre to one at or right of centre, falling from height
        // to -height.
        flipped = random.nextBoolean();
        xStart = (flipped ? -width : -width * random.nextFloat());
        xEnd = (flipped ? width : -random.nextFloat() * -width);
    }

    @Override
    protected void initYRange() {
        yStart = (flipped ? height * random.nextFloat() : height);
        yEnd = (flipped ? -height * random.nextFloat() : -height);
    }

    @Override
    protected void initDepthRange() {
        depthStart = depthEnd = randomRange(0, baseValue);
    }

    @Override
    protected void initScale() {
    }

    @Override
    protected void resetAlpha() {
        alpha = sizeScale;
    }

    @Override
    protected void updateAngle() {
        super.updateAngle();
    }

    @Override
    protected void updateScale() {
        scale = baseOpacity;
        // Durations scale inversely with timeScale; a value of 2 gives a range of 4000 to 8000.
        minDuration = Math.round(8000F / timeScale);
        maxDuration = Math.round(16000F / timeScale);
    }

    public void setSizeScale(float size) {
        sizeScale = size;
    }

    public void setBaseOpacity(float opacity) {
        baseOpacity = opacity;
    }

    public void setTimeScale(float scale) {
        timeScale = scale;
        // Also sets this instance's duration to the scaled lower bound right away.
        setDuration(Math.round(8000F / timeScale));
    }

    @Override
    protected void createInterpolators() {
        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearInterpolator();
        // z shares the x interpolator, so both advance together.
        zInterpolator = xInterpolator;
        sizeInterpolator = new LinearInterpolator();
        rotationInterpolator = new LinearInterpolator();
        new TrapezoidInterpolator(0.125F);
    }

    @Override
    protected void setDefaultDuration() {
        minDuration = 8000;
        maxDuration = 16000;
    }
}
