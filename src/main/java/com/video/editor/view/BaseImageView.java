/*
 * Holds the editable state of an image overlay: position, size, scale, rotation, a frame list with
 * a wrapped index, timing values and animation settings, mostly through plain getters and setters.
 * Two-finger helpers turn a MotionEvent into a midpoint, an angle and a distance. They cache the
 * last accepted angle and distance so that unusable samples fall back to them. getX/getY and
 * setX/setY are overridden to read and write private fields rather than move the view, while
 * getParentX/getParentY still return the View's real position.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.raltaria.Animation_None;
import com.raltaria.BaseAnimation;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

public class BaseImageView extends AppCompatImageView {
    // true if view in edit state
    protected boolean inEdit;
    /**
     * Updated on every distance sample, including ones rejected by the origin check, and returned
     * when reading the pointers throws.
     */
    private float lastDistance;
    /**
     * Not a running maximum: it holds the last distance that passed the origin check and starts at
     * 100.
     */
    protected float maxDistance = 100;
    /**
     * Last accepted two-finger angle in degrees, returned whenever a sample is rejected or throws.
     */
    protected float lastAngle = 0;
    public boolean enabled = false;
    protected List<Bitmap> bitmaps;
    private Bitmap bitmap;
    private boolean isEffect;
    protected float horizontalScale;
    protected float verticalScale;
    /**
     * Backing store for the overridden getX/getY and setX/setY, kept apart from the View's own
     * layout position.
     */
    protected float viewX;
    protected float viewY;
    protected float pivotOffset;
    protected float viewWidth, viewHeight;
    protected float rotateDegree;
    protected boolean animating;
    private int animateMode = 0;
    private List<String> urls;

    protected String resourceGif;
    protected boolean gif;
    private boolean fromNet;
    private int frameIndex;
    protected int gifId;
    public int animDuration = 600;
    protected float posX, posY;
    protected float leftBottomX, leftBottomY;
    /**
     * Returned by getMatrix2, which is separate from View.getMatrix() and its view transform.
     */
    protected Matrix matrix = new Matrix();
    protected long startTime, endTime, frameTime, timeStamp, lastFramePts = 0;
    protected float[] centerCoord = new float[2];
    public boolean selected = false;
    /**
     * A locked sticker is not edited or deleted from the sticker panel.
     */
    protected boolean locked;
    protected int resourceId;

    BaseAnimation currentAnimation;
    protected List<BaseAnimation> animations = new ArrayList<>();

    /**
     * Midpoint of two points, since min plus half the absolute gap equals their average; (10,20)
     * and (30,60) give (20,40).
     */
    protected float[] computeCenter(float x1, float y1, float x2, float y2) {
        float[] center = new float[2];
        center[0] = Math.min(x1, x2) + (Math.abs(x1 - x2) / 2);
        center[1] = Math.min(y1, y2) + (Math.abs(y1 - y2) / 2);
        return center;
    }

    protected float computeRotation(MotionEvent event) {
        try {
            // Despite the names, delta_x holds the y difference and delta_y the x difference, so
            // this is atan2(dy, dx) from pointer 1 to pointer 0.
            double delta_x = (event.getY(0) - event.getY(1));
            double delta_y = (event.getX(0) - event.getX(1));
            double radians = Math.atan2(delta_x, delta_y);
            // getY() reads pointer index 0. A pointer sitting exactly at (0,0) is treated as
            // invalid and the previous angle is kept; pointer 0 at (200,100) and pointer 1 at
            // (100,0) instead give atan2(100,100), or 45 degrees.
            if ((event.getX(0) == 0 && event.getY() == 0) || (event.getX(1) == 0 && event.getY(1) == 0)) {
                return lastAngle;
            }
            lastAngle = (float) Math.toDegrees(radians);
            return (float) Math.toDegrees(radians);
        } catch (Exception e) {
            return lastAngle;
        }
    }

    protected float computeDistance(MotionEvent event) {
        try {
            // Pointers at (130,140) and (100,100) give hypot(30,40) = 50, which is stored in both
            // fields and returned.
            float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            lastDistance = distance;
            if ((event.getX(0) == 0 && event.getY() == 0) || (event.getX(1) == 0 && event.getY(1) == 0)) {
                return maxDistance;
            }
            maxDistance = distance;
            return distance;
        } catch (Exception e) {
            return lastDistance;
        }
    }

    public BaseImageView(Context context) {
        super(context);
        initDefaults();
    }

    public BaseImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public BaseImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void initDefaults() {
        // Every instance starts with an Animation_None built from an adjust icon drawable, and
        // with endTime 2000.
        currentAnimation = new Animation_None(R.drawable.ic_adjust_icon);
        endTime = 2000;
    }


    public void setFrameTime(long frameTime) {
        this.frameTime = frameTime;
        // Redraws so the view reflects the newly set frame time.
        invalidate();

    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Only sets the animating flag; this boolean overload is unrelated to
     * View.setAnimation(Animation).
     */
    public void setAnimation(boolean animating) {
        this.animating = animating;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }


    public int getAnimate_mode() {
        return animateMode;
    }

    public void setAnimate_mode(int animate_mode) {
        this.animateMode = animate_mode;
    }

    public List<BaseAnimation> getAnimations() {
        return animations;
    }

    public void setAnimations(List<BaseAnimation> animations) {
        this.animations = animations;
    }

    public Bitmap getBitmap() {
        // The stored bitmap is exposed only while the view is marked as an effect; otherwise
        // callers get null.
        return isEffect ? bitmap : null;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List<Bitmap> getBitmapList() {
        return null;
    }

    public float[] getCenterCoord() {
        return centerCoord;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public int getGifId() {
        return gifId;
    }

    public boolean getIsEffect() {
        return isEffect;
    }

    public long getLastFramePts() {
        return lastFramePts;
    }

    public float getLeftBottomX() {
        return leftBottomX;
    }

    public float getLeftBottomY() {
        return leftBottomY;
    }

    public Matrix getMatrix2() {
        return matrix;
    }

    public float getParentX() {
        // Uses View's real X, because getX below is overridden to return the stored field.
        return super.getX();
    }

    public float getParentY() {
        return super.getY();
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public Paint getPaint() {
        return null;
    }

    public String getResourceGif() {
        return resourceGif;
    }

    public int getResourceId() {
        return resourceId;
    }

    public float getRotateDegree() {
        return rotateDegree;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public List<String> getUrls() {
        return urls;
    }

    public Bitmap getMatrixBitmap() {
        return null;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    @Override
    public float getX() {
        return viewX;
    }

    @Override
    public float getY() {
        return viewY;
    }

    public float getmScaleX() {
        return horizontalScale;
    }

    public float getmScaleY() {
        return verticalScale;
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public boolean isGif() {
        return gif;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Wraps the index around the frame list. With 5 frames, index 5 becomes 0 and -1 becomes 4.
     * Any index below zero selects the last frame. A null or empty list leaves frameIndex
     * unchanged.
     */
    public void setFrameIndex(int index) {
        if (bitmaps != null && bitmaps.size() > 0) {
            if (index >= bitmaps.size()) {
                frameIndex = 0;
            } else if (index < 0) {
                frameIndex = bitmaps.size() - 1;
            } else {
                frameIndex = index;
            }
        }
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public void setGifId(int gifId) {
        this.gifId = gifId;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public void setIsEffect(boolean isEffect) {
        this.isEffect = isEffect;
    }

    public void setLastFramePts(long lastFramePts) {
        this.lastFramePts = lastFramePts;
    }

    public void setLeftBottomX(float leftBottomX) {
        this.leftBottomX = leftBottomX;
    }

    public void setLeftBottomY(float leftBottomY) {
        this.leftBottomY = leftBottomY;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setResourceGif(String resourceGif) {
        this.resourceGif = resourceGif;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void clearState() {

    }

    public void setRotateDegree(float rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    @Override
    public void setX(float x) {
        this.viewX = x;
    }

    @Override
    public void setY(float y) {
        this.viewY = y;
    }

    public void setmScaleX(float scaleX) {
        this.horizontalScale = scaleX;
    }

    public void setmScaleY(float scaleY) {
        this.verticalScale = scaleY;
    }
}
