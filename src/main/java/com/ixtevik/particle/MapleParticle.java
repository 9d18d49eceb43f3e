/*
 * Configures a leaf-like particle that falls across the view while spinning through up to four
 * turns. A flipped leaf goes from the left edge to the right edge between random heights; any
 * other leaf goes from the top edge to the bottom edge between random x values. flipped is chosen
 * in initXRange and read by initYRange, so the base initRange order of x before y must stay.
 * Alpha, scale and speed are static and shared by every instance.
 */
package com.ixtevik.particle;

import android.view.animation.LinearInterpolator;

public class MapleParticle extends Particle {

    private static float sharedScale = 1f;
    private static float speed = 1f;
    private static float sharedAlpha = 1f;
    /**
     * Redrawn on each reset in initXRange, then read by initYRange in the same reset.
     */
    private boolean flipped =false;


    protected MapleParticle(int[] res, int[] widths, int[] heights) {
        super(res, widths, heights);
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
        // Up to 1440 degrees, which is four turns.
        angleEnd = 360 * random.nextFloat() * 4;
    }

    @Override
    protected void initScale() {

    }

    @Override
    protected void initXRange() {

        flipped=random.nextBoolean();
        // When not flipped, the two negatives in xEnd cancel. xStart falls in (-width, 0] and xEnd
        // in [0, width); for example, draws of 0.5 and 0.3 give -0.5*width to 0.3*width.
        xStart = flipped? -width :-random.nextFloat() * width;
        xEnd = flipped? width :-random.nextFloat() * -width;
    }

    @Override
    protected void initYRange() {
        // A flipped leaf goes from [0, height) down to (-height, 0]. Any other leaf goes from the
        // top edge to the bottom edge.
        yStart =flipped?random.nextFloat() * height : height;
        yEnd =flipped? random.nextFloat() * -height : -height;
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
        super.updateAngle();
    }

    @Override
    protected void updateScale() {
        scale = sharedScale;
        // Divided by speed; speed 2 gives 4000 to 8000 ms from the next reset on.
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
