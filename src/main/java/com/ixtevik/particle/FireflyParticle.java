/*
 * Configures a wandering particle that drifts in a straight line from a random point in the view
 * to a nearby point, moving linearly on every axis. Alpha, scale and speed are static, so setting
 * them on one instance changes every FireflyParticle. updateScale writes the shared scale into
 * scale on each frame, which is why initScale does nothing.
 */
package com.ixtevik.particle;

import android.view.animation.LinearInterpolator;

public class FireflyParticle extends Particle {

    /**
     * The default of 1.5 is applied to scale every frame by updateScale.
     */
    private static float sharedScale = 1.5f;
    private static float speed = 1f;
    private static float sharedAlpha = 1f;


    protected FireflyParticle(int[] res, int[] widths, int[] heights) {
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
    }

    @Override
    protected void initXRange() {

        xStart = width * (random.nextFloat() * 2 - 1);
        xEnd = xStart + (random.nextFloat() * 2 - 1) * width / 2;
    }

    @Override
    protected void initYRange() {
        // yStart lies in [-height, height). yEnd moves from it by less than half a height, so the
        // path can end past an edge; for example, 0.9*height plus 0.4*height ends at 1.3*height.
        yStart = height * (random.nextFloat() * 2 - 1);
        yEnd = yStart + (random.nextFloat() * 2 - 1) * height / 2;
    }

    @Override
    protected void initDepthRange() {
        // Both ends share one value, so depth stays constant for the particle's life.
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
        // Speed 0.5 stretches the range to 8000 to 16000 ms. Math.round turns the float quotient
        // into an int, and the range applies at the next reset.
        minDuration = Math.round(4000 / speed);
        maxDuration = Math.round(8000 / speed);
    }

    public void setAlpha(float alpha) {
        this.sharedAlpha = alpha;
    }

    public void setScale(float scale) {
        this.sharedScale = scale;
    }

    public void setSpeed(float speed) {
        this.speed = speed;

        // Applies the shortest duration for the new speed at once and restarts elapsed time from
        // the next frame.
        setDuration(Math.round(4000 / speed));
    }

    @Override
    protected void createInterpolators() {

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        xInterpolator = linearInterpolator;
        yInterpolator = linearInterpolator;
        zInterpolator = linearInterpolator;
        sizeInterpolator =linearInterpolator;
        rotationInterpolator = linearInterpolator;
        new TrapezoidInterpolator(0.5f / 4);
    }

    @Override
    protected void setDefaultDuration() {
        minDuration = 4000;
        maxDuration = 8000;
    }
}
