/*
 * Configures a leaf-like particle that moves in a straight line down and to the right, entering
 * either at the left edge or at the top edge, while spinning through up to eight turns. initialize
 * adds a path length (diagonal) after the base setup, and initRange reads it, which works because
 * setScreenSize runs initialize before the first reset. Alpha, scale and speed are static and
 * shared by every instance.
 */
package com.ixtevik.particle;

import android.view.animation.LinearInterpolator;

public class GinkgoParticle extends Particle {

    private static float sharedScale = 1f;
    private static float speed = 1f;
    private static float sharedAlpha = 1f;
    /**
     * Twice the view's world-space diagonal, used as the length of every path.
     */
    private float diagonal;
    private boolean flipped;


    protected GinkgoParticle(int[] res, int[] widths, int[] heights) {
        super(res, widths, heights);
    }

    @Override
    protected boolean isExpired() {
        // Leaving past 1.1 times the right edge or below 1.1 times the bottom edge also counts as
        // expired, so setScreenSize resets the leaf on the next frame without waiting for the
        // timer.
        return elapsedTime >=duration||currentX>width*1.1f||currentY<-height*1.1f;
    }

    @Override
    protected void resetOffset() {

        // Each axis gets a random offset in [0, 1) instead of the base defaults of 0, 0 and 1.
        // Callers read these through the getters.
        offsetX = random.nextFloat();
        offsetY = random.nextFloat();
        offsetZ = random.nextFloat();
    }

    @Override
    protected void initAngle() {
        angleStart = 0;
        // Up to 2880 degrees, which is eight full turns, spread over the life by
        // rotationInterpolator in updateAngle.
        angleEnd = 360 * random.nextFloat() * 8;
    }

    @Override
    protected void initScale() {

    }

    @Override
    protected void initRange() {
        flipped = random.nextBoolean();
        // A flipped leaf starts at the left edge at a random height. Any other leaf starts at the
        // top edge at a random x.
        xStart = flipped ? -width : width * (random.nextFloat() * 2 - 1);
        yStart = flipped ? height * (random.nextFloat() * 2 - 1) : height;

        // travel along the diagonal at 40 degrees
        xEnd = xStart + (float) (diagonal * Math.cos(0.6981317007977318));
        // Subtracting moves y downward as x grows, since -height is the bottom edge.
        yEnd = yStart - (float) (diagonal * Math.sin(0.6981317007977318));
        depthStart = depthEnd = randomRange(0, baseValue);
    }

    @Override
    protected void resetAlpha() {
        alpha = sharedAlpha;
    }

    @Override
    protected void updateAngle() {
        super.updateAngle();
    }

    @Override
    protected void updateScale() {
        scale = sharedScale;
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
        setDuration(Math.round(8000 / speed));
    }

    @Override
    protected void initialize() {
        super.initialize();
        // For example, width 1.5 and height 1 give sqrt(3.25), about 1.80, times 2, about 3.61.
        diagonal = (float) Math.sqrt((width * width) + (height * height)) * 2f;
    }

    @Override
    protected void createInterpolators() {


        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearInterpolator();
        // The z axis reuses the x interpolator instance.
        zInterpolator = xInterpolator;
        sizeInterpolator = new LinearInterpolator();
        rotationInterpolator = new LinearInterpolator();
        new TrapezoidInterpolator(0.5f / 4);
    }

    @Override
    protected void setDefaultDuration() {
        minDuration = 8000;
        maxDuration = 16000;
    }
}
