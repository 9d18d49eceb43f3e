/*
 * Configures a bubble-like particle that rises from the bottom edge at -height to just past the
 * top edge, moving linearly on every axis. Alpha, scale and speed are static fields, so a setter
 * called on any one instance changes every instance of this class. updateScale copies the shared
 * scale into scale on each frame and recomputes the duration range from speed.
 */
package com.ixtevik.particle;

import android.view.animation.LinearInterpolator;

public class BlowBubblesParticle extends Particle {
    private static float sharedScale = 1f;
    private static float speed = 1f;
    private static float sharedAlpha = 1f;


    protected BlowBubblesParticle(int[] res, int[] widths, int[] heights) {
        super(res, widths, heights);
    }


    @Override
    protected boolean isExpired() {
        return elapsedTime > duration;
    }

    @Override
    protected void initAngle() {
    }

    @Override
    protected void initScale() {
        // The random size falls in [0.5, 1.1), but updateScale replaces scale with sharedScale on
        // every frame.
        scaleStart = 0.5f + 0.6f * random.nextFloat();
        scaleEnd = scaleStart;
    }

    @Override
    protected void initXRange() {

        // xStart lies in [-width, width). xEnd drifts from it by less than half a width either
        // way; for example, xStart 0.2*width ends somewhere in [-0.3, 0.7)*width.
        xStart = width * (random.nextFloat() * 2 - 1);
        xEnd = xStart + (random.nextFloat() * 2 - 1) * width / 2;
    }

    @Override
    protected void initYRange() {
        yStart = -height;
        // Ending 10% beyond the top edge lets the bubble leave the view before the timer expires
        // it.
        yEnd = height * 1.1f;
    }

    @Override
    protected void initDepthRange() {
        depthStart = depthEnd = randomRange(0, baseValue);
    }

    @Override
    protected void resetAlpha() {
        alpha = sharedAlpha;
    }

    @Override
    protected void updateAngle() {
        angle = 0;
    }

    @Override
    protected void updateScale() {
        scale = sharedScale;
        // Dividing by speed shortens or stretches the range; speed 2 gives 4000 to 8000 ms. The
        // new range only takes effect when the next reset calls randomizeDuration.
        minDuration = Math.round(8000 / speed);
        maxDuration = Math.round(16000 / speed);
    }

    public void setAlpha(float alpha) {
        this.sharedAlpha = alpha;
    }

    public void setScale(float scale) {
        this.sharedScale = scale;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // setDuration clears startTime, so timing restarts on the next frame with the shortest
        // duration for this speed.
        setDuration(Math.round(8000 / speed));
    }

    @Override
    protected void createInterpolators() {

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        xInterpolator = linearInterpolator;
        yInterpolator = linearInterpolator;
        zInterpolator = linearInterpolator;
        sizeInterpolator = linearInterpolator;
        rotationInterpolator = linearInterpolator;
        new TrapezoidInterpolator(0.5f / 4, 1f);
    }

    @Override
    protected void setDefaultDuration() {
        minDuration = 8000;
        maxDuration = 16000;
    }
}
