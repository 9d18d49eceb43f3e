/*
 * Draws a rounded bar whose filled length is the progress, as a percent of the width, over a light
 * grey rounded track unless the track is turned off. Progress comes either from setProgress, which
 * clamps it to 0..100, or from startProgressAnimation, which animates from the start progress to
 * the end progress and feeds every frame through setProgress. Start and end progress, duration and
 * animate type are read only when an animation starts, so they must be set before
 * startProgressAnimation; colour and track changes redraw at once.
 */
package com.base.common.UI;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * A horizontal progress bar (0..100) filled with a gradient from the start colour to the end
 * colour over an optional grey track. startProgressAnimation() runs the bar from the start
 * progress to the end progress in the progress duration (animate type 0: at an even pace).
 */
public class HorizontalProgressView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mStartColor = 0xFF773AFF;
    private int mEndColor = 0xFF178CFF;
    private boolean mTrackEnabled = true;
    private float mProgress = 0;
    private float mStartProgress = 0;
    private float mEndProgress = 100;
    private int mProgressDuration = 1200;
    private int mAnimateType = 0;
    private ValueAnimator mAnimator;

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(0xFFE0E0E0);
    }

    public void setStartColor(int color) {
        mStartColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        mEndColor = color;
        invalidate();
    }

    public void setTrackEnabled(boolean trackEnabled) {
        mTrackEnabled = trackEnabled;
        invalidate();
    }

    /**
     * Also moves the shown progress to the start value at once, so the bar sits where the next
     * animation will begin.
     */
    public void setStartProgress(float startProgress) {
        mStartProgress = startProgress;
        mProgress = startProgress;
        invalidate();
    }

    public void setEndProgress(float endProgress) {
        mEndProgress = endProgress;
    }

    public void setProgressDuration(int duration) {
        mProgressDuration = duration;
    }

    /**
     * 0 selects an even pace; any other value makes the next animation ease in and out.
     */
    public void setAnimateType(int animateType) {
        mAnimateType = animateType;
    }

    public void setProgress(float progress) {
        // Out-of-range values are pinned: 130 draws a full bar and -5 an empty one.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void startProgressAnimation() {
        // A running animation is cancelled first, so two animators never write the progress at the
        // same time.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Animated values outside 0..100, such as an end progress of 150, are clamped by
        // setProgress on every frame.
        mAnimator = ValueAnimator.ofFloat(mStartProgress, mEndProgress);
        mAnimator.setDuration(mProgressDuration);
        mAnimator.setInterpolator(mAnimateType == 0 ? new LinearInterpolator() : new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the animator from updating a view that is no longer attached.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius gives semicircular ends to both the track and the
        // fill.
        float radius = getHeight() / 2f;
        if (mTrackEnabled) {
            mRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        }
        // e.g. a 300 px wide bar at progress 40 ends its fill at 120 px.
        float right = getWidth() * mProgress / 100f;
        // Zero progress draws no fill at all, which also avoids building a gradient of zero
        // length.
        if (right > 0) {
            // The gradient spans only the filled part, so the end colour always sits at the bar's
            // current tip; a new shader is built on each draw because that length changes.
            mProgressPaint.setShader(new LinearGradient(0, 0, right, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP));
            mRect.set(0, 0, right, getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
