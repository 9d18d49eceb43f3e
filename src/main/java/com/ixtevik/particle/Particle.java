/*
 * Computes the per-frame state of one animated sprite in world units centred on zero, with y
 * growing upward. setScreenSize drives each frame: it derives the world extent from the screen
 * aspect and ParticleProgram's view distance, and runs initialize once. When the particle has
 * expired, it re-randomizes the life through reset. It then turns wall-clock time since startTime
 * into progress, and updates position, bounds, scale, angle, optional rotation, fade and alpha, in
 * that order. Subclasses shape the motion by overriding the init, update, expiry and interpolator
 * hooks. Fading runs on its own 500 ms clock driven by fadeIn and fadeOut.
 */
package com.ixtevik.particle;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ixtevik.PolylineInterpolator;

import java.util.Random;

public class Particle {

    /**
     * Used only when usesRangeBounds is true. Widths above minLimit are cut down to it, and widths
     * below maxLimit are raised to it.
     */
    protected int minLimit;
    protected int maxLimit;

    protected float[] xInterpolatorParams;

    protected Interpolator xInterpolator;
    protected Interpolator yInterpolator;
    /**
     * When true, reset keeps the index chosen in the constructor instead of drawing a new one.
     */
    private boolean fixedIndex;
    /**
     * Elapsed time divided by duration. It is not clamped, so it can pass 1 until an expiry check
     * triggers a reset.
     */
    protected float progress;


    /**
     * Half the horizontal world extent: x ranges over [-width, width], and height does the same
     * for y.
     */
    protected float width;
    protected float height;
    protected float baseValue;
    /**
     * Multiplies alpha in getFadedAlpha. fadeOut ramps it toward 1 and fadeIn ramps it toward 0,
     * each over 500 ms.
     */
    private float fadeFactor = 1;
    private boolean fadingOut;
    /**
     * Backdated by the fade methods so that a ramp resumes from the current fadeFactor instead of
     * jumping.
     */
    private long fadeStartTime;
    private long pauseStart;
    private long resumeTime;
    protected String xInterpolatorName;
    protected String yInterpolatorName;

    protected float scaleStart;
    protected float scaleEnd;
    protected float angleStart;
    protected float angleEnd;
    protected float rotationStart;
    protected float rotationEnd;

    protected float[] yInterpolatorParams;
    protected String zInterpolatorName;
    protected float[] zInterpolatorParams;

    protected String rotationInterpolatorName;
    protected float[] rotationInterpolatorParams;


    protected String sizeInterpolatorName;
    protected float[] sizeInterpolatorParams;
    protected String fadeInterpolatorName;
    protected float[] fadeInterpolatorParams;
    protected Interpolator zInterpolator;
    protected Interpolator rotationInterpolator;
    protected Interpolator sizeInterpolator;
    protected Random random;

    protected float xStart;
    protected float xEnd;
    protected float yStart;
    protected float yEnd;

    protected float depthStart;
    protected float depthEnd;

    /**
     * Starts true so that the first setScreenSize call randomizes the particle before using it.
     */
    private boolean needsReset = true;
    protected float alpha = 1;
    /**
     * Shared index into resIds, widths and heights.
     */
    protected int index;
    protected int fixedWidth;
    protected int[] widths;
    protected int[] heights;
    protected int[] resIds;

    protected float currentX;
    protected float currentY;
    protected float currentZ;
    protected float scale;
    protected float angle;
    protected int screenWidth;
    protected int screenHeight;

    protected int duration;

    protected int minDuration;
    protected int maxDuration;

    /**
     * Zero means not started; the next setScreenSize call sets it to the current time.
     */
    protected long startTime;
    protected int elapsedTime;

    protected float rotation;
    private boolean fadingIn;


    /**
     * Takes the time the pause began. Moving startTime forward by the pause length keeps elapsed
     * time from jumping; a pause at 10000 ms ended at 13000 ms adds 3000. Passing 0 changes
     * nothing.
     */
    public void setPaused(long paused) {
        pauseStart = paused;
        if (paused != 0) {
            resumeTime = System.currentTimeMillis();
            startTime += resumeTime - pauseStart;
        }
        pauseStart = 0;
    }

    private boolean initialized;

    /**
     * Re-randomizes one life. Duration comes first, then scale, path, angle, rotation, offsets
     * and, unless fixedIndex is set, the sprite. Clearing startTime restarts the clock on the
     * current frame.
     */
    private void reset() {
        startTime = 0;
        randomizeDuration();
        initXParams();
        initYParams();
        initFadeParams();

        initScale();
        difference(scaleStart, scaleEnd);
        initRange();
        difference(xStart, xEnd);
        difference(yStart, yEnd);

        initAngle();
        difference(angleStart, angleEnd);
        initRotation();

        initZParams();
        initRotationParams();
        initFadeCurveParams();

        initSizeCurveParams();
        initSizeParams();
        resetOffset();
        if (!fixedIndex) {
            randomizeIndex();
        }
    }

    private float difference(float from, float to) {
        return to >= from ? to - from : from - to;
    }

    protected Particle(int[] s, int[] w, int[] h) {
        this(s, w, h, 0);
    }


    protected Particle(int[] res, int[] widths, int[] heights, int index) {
        this(res, widths, heights, index, null, false);
    }

    /**
     * With initialIndices given, the starting sprite is initialIndices[index]; otherwise index
     * stays 0 until randomizeIndex runs.
     */
    protected Particle(int[] res, int[] widths, int[] heights, int index, int[] initialIndices, boolean useGivenIndices) {


        this.resIds = res;
        this.widths = widths;
        this.heights = heights;
        if (initialIndices != null) {
            this.index = initialIndices[index];
        }
        this.fixedIndex = useGivenIndices;


        random = new Random();

        // Allocated once and refilled by updateRect on every frame.
        rect = new RectF();
    }

    protected boolean updatesRotation() {
        return false;
    }


    /**
     * Default expiry: the particle is below the bottom edge or has shrunk to zero.
     */
    protected boolean isExpired() {
        return currentY < -height || scale <= 0;
    }

    /**
     * nextInt excludes its bound, so 3000 to 5000 gives a duration in [3000, 5000). A zero or
     * negative range falls back to minDuration.
     */
    protected void randomizeDuration() {
        int range = maxDuration - minDuration;
        if (range > 0) {
            duration = random.nextInt(range) + minDuration;
        } else {
            duration = minDuration;
        }
    }

    public void fadeOut() {
        // Already fully faded out, so there is nothing to restart.
        if (fadeFactor == 1.0F) return;
        // Backdating by fadeFactor*500 makes updateFade resume at the current value; at 0.4 the
        // start moves 200 ms back, and 200/500 gives 0.4.
        fadeStartTime = System.currentTimeMillis() - (long) (fadeFactor * 500);
        fadingOut = true;
        fadingIn = false;
    }

    public void fadeIn() {
        if (fadeFactor == 0.0F) return;
        // At fadeFactor 0.4, backdating by 300 ms makes updateFade compute 1 - 300/500, which is
        // 0.4.
        fadeStartTime = System.currentTimeMillis() - (long) ((1.0F - fadeFactor) * 500);
        fadingIn = true;
        fadingOut = false;
    }

    protected boolean usesPeakSize() {
        return false;
    }

    protected boolean usesFixedFrame() {
        return false;
    }

    protected boolean isLooping() {
        return false;
    }

    protected boolean isMirrored() {
        return false;
    }


    /**
     * Defaults returned by the offset getters. Subclasses replace these with random values.
     */
    protected void resetOffset() {
        offsetX = 0;
        offsetY = 0;
        offsetZ = 1;
    }

    protected void initRotation() {
        rotationStart = random.nextFloat() * 360;
        rotationEnd = random.nextFloat() * 360;
    }

    protected void initAngle() {
        angleStart = random.nextFloat() * 360;
        angleEnd = random.nextFloat() * 360;
    }

    /**
     * x is set before y, which subclasses that share state between the two ranges rely on.
     */
    protected void initRange() {
        initXRange();
        initYRange();
        initDepthRange();
    }

    protected void initScale() {
        // Start scale falls in [1, 4) and end scale in [0.5, 1), so the default particle shrinks
        // over its life.
        scaleStart = 1 + random.nextFloat() * 3;
        scaleEnd = 0.5f + 0.5f * random.nextFloat();
    }

    protected void initXRange() {
        xStart = width * (random.nextFloat() * 2 - 1);
        xEnd = width * (random.nextFloat() * 2 - 1);
    }

    protected void initYRange() {
        yStart = height;
        yEnd = -height;
    }

    protected void initDepthRange() {
        depthStart = 0;
        depthEnd = 0;
    }


    protected void initZParams() {
    }

    protected void initSizeParams() {
    }

    protected void initFadeParams() {
    }

    protected void initXParams() {
    }

    protected void initYParams() {
    }

    protected void initRotationParams() {
    }

    protected void initFadeCurveParams() {

    }

    protected void initSizeCurveParams() {

    }


    private void updateRect() {
        computeRect(rect, currentX, currentY, 0);
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Clears startTime so the next frame restarts elapsed time. It does not trigger a reset.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        startTime = 0;
    }


    protected float randomRange(float min, float max) {
        // An empty or inverted range returns min without drawing a random number.
        if (min >= max) return min;
        return min + random.nextFloat() * (max - min);
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setFloatParams(float[] params) {
        // params must hold at least three entries, or the indexing throws.
        float tension = params[0];
        float friction = params[1];
        float charge = params[2];
    }

    public float getOffsetY() {
        return offsetY;
    }

    protected float offsetX = 0f;
    protected float offsetY = 0f;
    protected float offsetZ = 1;

    public float getOffsetZ() {
        return offsetZ;
    }

    protected RectF rect;

    public float getScale() {
        return scale;
    }


    public float getRotation() {
        return rotation;
    }

    public int getCurrentResId() {
        // Returns 0 when there are no resources or the index is negative.
        if (resIds == null) {
            return 0;
        } else {
            if (index >= 0 && index <= heights.length) {
                return resIds[index];
            } else {
                return 0;
            }
        }
    }

    public int getCurrentWidth() {
        if (widths == null) {
            return 0;
        } else {
            if (index >= 0 && index <= widths.length) {
                int realWidth=widths[index];
                int realHeight=heights[index];
                // The modes are checked in priority order: fixed frame, then range bounds, then
                // peak size. A fixed frame replaces the width with a positive clampValue.
                if(usesFixedFrame()){
                    if(clampValue>0){
                        realWidth=clampValue;
                    }
                }else if(usesRangeBounds()){
                    if(realWidth>minLimit){
                        realWidth=minLimit;
                    }else if(realWidth<maxLimit){
                        realWidth=maxLimit;
                    }
                }else if(usesPeakSize()){
                    if(fixedWidth>0){
                        // Scales the width to keep the aspect ratio at height fixedWidth; a
                        // 100x200 sprite with fixedWidth 50 gives 50/200*100 = 25.
                        realWidth=(int)(1f*fixedWidth/realHeight*realWidth);
                    }

                }
                return realWidth;
            } else {
                return 0;
            }
        }
    }



    public int getCurrentHeight() {
        if (heights == null) {
            return 0;
        } else {
            if (index >= 0 && index <= heights.length) {
                int realHeight=heights[index];
                int realWidth=widths[index];
                if(usesFixedFrame()){
                    if(clampValue>0){
                        // Keeps the aspect ratio for the clamped width; a 100x200 sprite with
                        // clampValue 50 gives 50/100*200 = 100.
                        realHeight=(int)(1f*clampValue/realWidth*realHeight);
                    }
                }else if(usesRangeBounds()){
                    if(realWidth>minLimit){
                        realHeight=(int)(1f*minLimit/realWidth*realHeight);
                    }else if(realWidth<maxLimit){
                        realHeight=(int)(1f*maxLimit/realWidth*realHeight);
                    }
                }else if(usesPeakSize()){
                    if(fixedWidth>0){
                        realHeight=fixedWidth;
                    }
                }
                return realHeight;
            } else {
                return 0;
            }
        }
    }

    public void setScreenSize(int screenWidth, int screenHeight) {
        // For a 1080x1920 screen and view distance D, width is 0.5625*D and height is D.
        width = 1f * screenWidth / screenHeight * ParticleProgram.getViewDistance();
        height = 1f * ParticleProgram.getViewDistance();
        if (ParticleProgram.density != 0) {
            // A nonzero density rescales the height; density 1000 gives D*1000/2000 = 0.5*D.
            height = 1f * ParticleProgram.getViewDistance() * (1f * ParticleProgram.density / 2000);
        }
        baseValue = ParticleProgram.getViewDistance();
        baseValue = 0;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // Runs after width and height are set, because a subclass initialize can read them.
        if (!initialized) {
            initialize();
            initialized = true;
        }
        // Checks the previous frame's position and scale.
        if (isExpired()) {
            needsReset = true;
        }
        if (needsReset) {
            reset();
            needsReset = false;
        }

        if (startTime == 0) startTime = System.currentTimeMillis();
        elapsedTime = (int) (System.currentTimeMillis() - startTime);
        // A zero duration leaves progress at its last value, which avoids dividing by zero.
        if (duration > 0) {
            progress = elapsedTime / (float) duration;
        }
        // Position is updated before the rect so the rect uses this frame's coordinates.
        // resetAlpha runs last so the subclass alpha replaces the default.
        updatePosition();
        updateRect();
        updateScale();
        updateAngle();
        if (updatesRotation()) {
            updateRotation();
        }
        updateFade();
        resetAlpha();
    }

    protected void resetAlpha() {
        alpha = 1;
    }

    public void computeRect(RectF rect, float x, float y, float angle) {
        // Converts sprite pixels to world units with width/screenWidth. A 108 px sprite on a 1080
        // px screen with width 0.5625 gives a half extent of 0.05625. Top is above bottom because
        // y grows upward, and a positive angle shrinks every side inward.
        rect.set(
                x - getCurrentWidth() * 1f / screenWidth * width + angle,
                getCurrentHeight() * 1f / screenHeight * height + y - angle,
                x + getCurrentWidth() * 1f / screenWidth * width - angle,
                y - getCurrentHeight() * 1f / screenHeight * height + angle);
    }

    protected void updateAngle() {
        // The angle uses rotationInterpolator, the same curve that updateRotation uses.
        float t = rotationInterpolator.getInterpolation(progress);
        angle = lerp(angleStart, angleEnd, t);
    }

    public float getCurrentX() {
        return currentX;
    }


    public float getCurrentY() {
        return currentY;

    }

    public float getCurrentZ() {
        return currentZ;
    }

    protected float spinOffset;
    protected float swayOffset;
    protected float driftOffset;

    public float getSpinOffset() {
        return spinOffset;
    }

    public float getSwayOffset() {
        return swayOffset;
    }

    public float getDriftOffset() {
        return driftOffset;
    }

    protected void updatePosition() {
        float tx = xInterpolator.getInterpolation(progress);
        float ty = yInterpolator.getInterpolation(progress);
        currentX = lerp(xStart, xEnd, tx);
        currentY = lerp(yStart, yEnd, ty);
        // Without a z interpolator, currentZ keeps its previous value.
        if (zInterpolator != null) {
            float tz = zInterpolator.getInterpolation(progress);
            currentZ = lerp(depthStart, depthEnd, tz);
        }
    }

    /**
     * The y below which the particle has left the screen: the bottom edge less its own
     * half-height.
     */
    protected float getBottomLimit() {
        return -height - getCurrentHeight() * scale / screenHeight * height;
    }

    protected float computeDrift() {
        float size = Math.max(getCurrentHeight(), getCurrentWidth()) * scale;
        // Uses the larger side of the scaled sprite. The bottom limit is weighted by (baseValue -
        // currentZ)/baseValue, so it is full at depth 0 and zero at depth baseValue.
        return (-height - size / screenHeight * height) * (baseValue - currentZ) / baseValue;
    }

    protected void updateScale() {
        float t = sizeInterpolator.getInterpolation(progress);
        scale = lerp(scaleStart, scaleEnd, t);
    }

    protected float lerp(float a, float b, float t) {
        // t is not clamped: 0 gives a, 1 gives b, and values outside that range extrapolate.
        return a * (1 - t) + b * t;
    }


    protected void createInterpolators() {
        // A null name matches nothing in createInterpolator, so the axis gets a
        // LinearInterpolator.
        xInterpolator = createInterpolator(xInterpolatorName, xInterpolatorParams);
        yInterpolator = createInterpolator(yInterpolatorName, yInterpolatorParams);
        zInterpolator = createInterpolator(zInterpolatorName, zInterpolatorParams);
        sizeInterpolator = createInterpolator(sizeInterpolatorName, sizeInterpolatorParams);
        rotationInterpolator = createInterpolator(rotationInterpolatorName, rotationInterpolatorParams);
        createInterpolator(fadeInterpolatorName, fadeInterpolatorParams);
    }

    protected boolean hasTrail() {
        return false;
    }

    protected boolean usesAltRotation() {
        return false;
    }

    /**
     * Any name that does not match, or whose branch leaves the interpolator null, falls back to a
     * LinearInterpolator. This includes null, "bezier1", "pulse" and "trapezoid" with an empty
     * array. "acc" and "dec" read only params[0].
     */
    protected Interpolator createInterpolator(String name, float[] params) {
        Interpolator interpolator = null;
        if (TextUtils.equals(name, "liner")) {
            interpolator = new LinearInterpolator();
        } else if (TextUtils.equals(name, "acc")) {
            if (params != null && params.length > 0) {
                interpolator = new AccelerateInterpolator(params[0]);
            } else {
                interpolator = new AccelerateInterpolator();
            }
        } else if (TextUtils.equals(name, "dec")) {
            if (params != null && params.length > 0) {
                interpolator = new DecelerateInterpolator(params[0]);
            } else {
                interpolator = new DecelerateInterpolator();
            }
        } else if (TextUtils.equals(name, "acc_dec")) {
            interpolator = new AccelerateDecelerateInterpolator();
        } else if (TextUtils.equals(name, "bezier1")) {
            PointF p1 = new PointF();
            PointF p2 = new PointF();
            if (params != null && params.length >= 4) {
                p1.x = params[0];
                p1.y = params[1];
                p2.x = params[2];
                p2.y = params[3];
            }
        } else if (TextUtils.equals(name, "polyline")) {
            interpolator = new PolylineInterpolator(params);
        } else if (TextUtils.equals(name, "pulse")) {

        } else if (TextUtils.equals(name, "trapezoid")) {
            if (params == null) {
                interpolator = new TrapezoidInterpolator(0.5f);
            } else if (params.length == 1) {
                interpolator = new TrapezoidInterpolator(params[0]);
            } else if (params.length > 1) {
                interpolator = new TrapezoidInterpolator(params[0], params[1]);
            }

        }
        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }
        return interpolator;
    }

    protected void updateRotation() {
        float t = rotationInterpolator.getInterpolation(progress);
        rotation = lerp(rotationStart, rotationEnd, t);
    }

    private void updateFade() {
        // Fading in ramps fadeFactor from 1 to 0. The flag is cleared only on the frame where the
        // value would drop below 0, and that frame clamps it.
        if (fadingIn) {
            long fadeElapsed = System.currentTimeMillis() - fadeStartTime;
            float initialFade = 1.0F - fadeElapsed / 500.0F;
            fadeFactor = initialFade;
            if (fadeFactor < 0) {
                fadeFactor = 0;
                fadingIn = false;
            }
        }

        if (fadingOut) {
            long fadeElapsed = System.currentTimeMillis() - fadeStartTime;
            // 250 ms into a fade out gives 0.5. The value is clamped to 1 once it passes 1.
            float fadeFactor = (float) fadeElapsed / 500;
            this.fadeFactor = fadeFactor;
            if (fadeFactor > 1) {
                this.fadeFactor = 1;
                fadingOut = false;
            }
        }
    }

    protected void setDefaultDuration() {
        // If either bound is zero, both are replaced, so min 0 with max 9000 becomes 3000 to 5000.
        if (maxDuration == 0 || minDuration == 0) {
            maxDuration = 5000;
            minDuration = 3000;
        }
    }


    protected void initialize() {
        // Builds the interpolators before any frame reads them. setScreenSize calls this once,
        // before the first reset.
        createInterpolators();
        setDefaultDuration();

    }


    public float getFadedAlpha() {
        return alpha * fadeFactor;
    }


    /**
     * Used only when usesFixedFrame is true and the value is positive.
     */
    protected int clampValue;

    protected boolean usesRangeBounds() {
        return false;
    }


    protected void randomizeIndex() {
        if (resIds == null) return;
        // Draws uniformly over every resource. A null resIds leaves the current index in place.
        index = random.nextInt(resIds.length);
    }

    @Override
    public String toString() {
        return "Particle{x=" + currentX + ", y=" + currentY + ", alpha=" + alpha + ", startTime=" + startTime
                + ", currentActiveTime=" + elapsedTime + ", activeTime=" + duration + ", currentProgress=" + progress + "}";
    }


}
