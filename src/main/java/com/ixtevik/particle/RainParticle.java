/*
 * A Particle subclass for rain: each drop falls straight down at a fixed random x, from 1.5 times
 * the height to minus the height, with no rotation and a constant scale of 1 set in initScale. Its
 * tuning fields are static and shared by every RainParticle. initZParams copies sizeScale into
 * alpha, and updateScale copies the others into scale and the duration range.
 */
package com.ixtevik.particle;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class RainParticle extends Particle {

    private static float baseOpacity = 1.0F;
    private static float timeScale = 1.0F;
    private static float sizeScale = 1.0F;

    protected RainParticle(int[] resIds, int[] w, int[] h) {
        super(resIds, w, h);
    }

    @Override
    protected boolean isExpired() {
        return elapsedTime >= duration;
    }

    @Override
    protected void initZParams() {
        alpha = sizeScale;
    }

    @Override
    protected void initAngle() {
        angleStart = 0;
        angleEnd = 0;
    }

    @Override
    protected void initRange() {
        // x is fixed for the whole fall, and the start sits half a height further beyond the top
        // than the end does below.
        xStart = xEnd = randomRange(-width, width);
        yStart = height * 1.5F;
        yEnd = -height;
        depthStart = depthEnd = randomRange(0, baseValue);
    }

    @Override
    protected void initScale() {
        scaleEnd = 1;
        scaleStart = 1;
    }

    @Override
    protected void resetAlpha() {
    }

    @Override
    protected void updateScale() {
        scale = baseOpacity;
        // Durations scale inversely with timeScale; a value of 2 gives a range of 1000 to 2500.
        minDuration = Math.round(2000F / timeScale);
        maxDuration = Math.round(5000F / timeScale);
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
        setDuration(Math.round(2000F / timeScale));
    }

    @Override
    protected void createInterpolators() {
        xInterpolator = new LinearInterpolator();
        // A factor of 2 makes the drop speed up over its duration while x, z, size and rotation
        // stay linear.
        yInterpolator = new AccelerateInterpolator(2.0F);
        zInterpolator = xInterpolator;
        sizeInterpolator = xInterpolator;
        rotationInterpolator = xInterpolator;
    }

    @Override
    protected void setDefaultDuration() {
        minDuration = 2000;
        maxDuration = 5000;
    }

}
