/*
 * Draws a round record button that tells a tap from a hold. A release within 500 ms of touch-down
 * fires onClick. A longer hold fires onRecordStart and grows a progress arc that fills over the
 * next 10 s. onTouchEvent sends touch-down to startPress and lift or cancel to release. startPress
 * stamps the time and starts TouchTimeHandler running pressTask, which turns elapsed time into the
 * drawing fields that onDraw paints. touchState decides which callback release fires, and release
 * also puts every animated field back to its idle value.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.camera.function.main.util.DisplayUtils;
import com.camera.s9.camera.R;

public class RecordButton extends View {
    private Paint progressPaint;
    private Paint trackPaint;
    private Paint fillPaint;
    private Paint outerRingPaint;
    private Paint borderPaint;
    private Paint backgroundPaint;
    /**
     * 0 means idle, or pressed but not yet past the hold threshold; 1 means recording; 2 means
     * recording has ended (or a press was cancelled) and the next release should only reset. Every
     * read and write of it happens inside a synchronized block on this view.
     */
    private int touchState;
    /**
     * When false, a hold still sets touchState to 1 and fires onRecordStart. pressTask then skips
     * all animation and the 10 s automatic release.
     */
    private boolean recordable;
    private boolean touchable;
    private int size;
    private float centerX;
    private float centerY;
    private int outerRadius = 0;
    private float innerRadius;
    private int strokeWidth;
    private float ringInnerRadius;
    private float ringOuterRadius;
    private int strokeDelta;
    private int appColor;
    private int whiteColor;
    private int shallowBgColor;
    private int translucentWhiteColor;
    private int blackFortyColor;
    private int blackEightyColor;
    private float currentRadius;
    private float defaultRadius;
    private float pressRadius;
    private Context context;
    private RectF arcRect;
    private float arcStartAngle;
    private float sweepAngle;
    /**
     * Wall-clock time of touch-down. pressTask measures the hold from this value rather than by
     * counting ticks, so hold timing does not depend on the tick rate.
     */
    private long pressStartTime;
    private TouchTimeHandler touchTimeHandler;
    private int pressOffset;
    private ClickListener clickListener;

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later draws cover earlier ones: background disk, filled inner disk, full white track,
        // progress arc over the track, then thin rings at the track's edges. The arc starts at
        // 270°, which is the top of the circle, because Android angles run clockwise from 3
        // o'clock.
        canvas.drawCircle(centerX, centerY, outerRadius, backgroundPaint);
        canvas.drawCircle(centerX, centerY, currentRadius, fillPaint);
        canvas.drawArc(arcRect, arcStartAngle, 360, false, trackPaint);
        canvas.drawArc(arcRect, arcStartAngle, sweepAngle, false, progressPaint);
        canvas.drawCircle(centerX, centerY, ringInnerRadius, outerRingPaint);
        canvas.drawCircle(centerX, centerY, ringOuterRadius, borderPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always a size × size square (100dp)
        // whatever the layout asks for.
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPress();
                break;
            case MotionEvent.ACTION_UP:
                release();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled press before the hold threshold resets without counting as a click.
                synchronized (this) {
                    if (touchState == 0)
                        touchState = 2;
                }
                release();
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps this view receiving the
        // rest of the gesture.
        return true;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setRecordable(boolean enable) {
        recordable = enable;
    }

    public void setTouchable(boolean enable) {
        touchable = enable;
    }

    /**
     * init basic properties.
     */
    void init() {
        recordable = true;
        touchable = true;
        size = DisplayUtils.dp2px(context, 100);
        strokeWidth = DisplayUtils.dp2px(context, 2.3f);
        strokeDelta = DisplayUtils.dp2px(context, 4.3f);
        defaultRadius = DisplayUtils.dp2px(context, 32);

        appColor = getResources().getColor(R.color.app_color);
        whiteColor = getResources().getColor(R.color.white);
        translucentWhiteColor = getResources().getColor(R.color.white_sixty_percent);
        blackFortyColor = getResources().getColor(R.color.black_forty_percent);
        blackEightyColor = getResources().getColor(R.color.black_eighty_percent);
        shallowBgColor = getResources().getColor(R.color.circle_shallow_translucent_bg);

        progressPaint = new Paint();
        progressPaint.setColor(appColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint();
        trackPaint.setColor(whiteColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(translucentWhiteColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        outerRingPaint = new Paint();
        outerRingPaint.setColor(blackFortyColor);
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(1);

        borderPaint = new Paint();
        borderPaint.setColor(blackEightyColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(shallowBgColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        centerX = size / 2;
        centerY = size / 2;
        innerRadius = DisplayUtils.dp2px(context, 38 - 1);
        pressOffset = DisplayUtils.dp2px(context, 7);
        pressRadius = DisplayUtils.dp2px(context, 35);
        currentRadius = defaultRadius;

        // The two 1px rings sit half a stroke inside and outside the track circle of radius
        // innerRadius, outlining the arc's edges.
        ringInnerRadius = innerRadius - strokeWidth / 2f;
        ringOuterRadius = innerRadius + strokeWidth / 2f;
        arcStartAngle = 270;
        sweepAngle = 0;
        arcRect = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);

        touchTimeHandler = new TouchTimeHandler(Looper.getMainLooper(), pressTask);
    }

    /***
     * 更新状态，重置Button
     */
    public void release() {
        // The callback depends on state. State 1 (recording) fires onRecordEnd and moves to 2.
        // State 2 (ended by the 10 s limit or a cancel) resets to 0 with no callback. State 0
        // (lifted before 500 ms) fires onClick. So a hold past the limit gets onRecordEnd from
        // pressTask, and the later finger-up release only resets.
        synchronized (this) {
            if (touchState == 1) {
                if (clickListener != null)
                    clickListener.onRecordEnd();
                touchState = 2;
            } else if (touchState == 2) {
                touchState = 0;
            } else {
                if (clickListener != null)
                    clickListener.onClick();
            }
        }
        touchTimeHandler.cancel();
        sweepAngle = 0;
        fillPaint.setColor(translucentWhiteColor);
        trackPaint.setColor(whiteColor);
        currentRadius = defaultRadius;
        arcRect = new RectF(centerX - innerRadius, centerY - innerRadius, centerX
                + innerRadius, centerY + innerRadius);
        outerRadius = 0;
        progressPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
        ringInnerRadius = innerRadius - strokeWidth / 2f;
        ringOuterRadius = innerRadius + strokeWidth / 2f;
        invalidate();
    }

    public void startPress() {
        synchronized (this) {
            // Clears any leftover state, such as 2, so each new press starts from 0.
            if (touchState != 0) {
                touchState = 0;
            }
        }
        pressStartTime = System.currentTimeMillis();
        touchTimeHandler.startRepeating(0, 16);
    }

    private TouchTimeHandler.Task pressTask = new TouchTimeHandler.Task() {
        @Override
        public void run() {
            // Progress starts counting 500 ms after touch-down and reaches 1 after a further 10
            // 000 ms. For example, 3 000 ms held gives (3000 − 500) / 10000 = 0.25, a 90° sweep.
            // Before 500 ms the tick changes nothing.
            long time = System.currentTimeMillis() - pressStartTime;
            float mProgress = (time - 500L) / 10000f;
            if (time >= 500) {
                synchronized (RecordButton.this) {
                    // Only the first tick past 500 ms finds state 0, so onRecordStart fires once
                    // per press.
                    if (touchState == 0) {
                        touchState = 1;
                        if (clickListener != null)
                            clickListener.onRecordStart();
                    }
                }
                if (!recordable)
                    return;
                fillPaint.setColor(appColor);
                trackPaint.setColor(whiteColor);
                sweepAngle = mProgress * 360;
                // Beyond progress 1, which is 10.5 s after touch-down, the tick ends the recording
                // through release, firing onRecordEnd.
                if (mProgress <= 1) {
                    // The first tenth of progress (the first second of recording) animates the
                    // grow-in. radioTime runs from 0 to 1 and moves the ring out by up to
                    // pressOffset, widens both strokes by up to strokeDelta, and grows the inner
                    // disk from 0 to pressRadius. At progress 0.05, radioTime is 0.5 and the ring
                    // moves out 3.5dp. After this tenth, only the sweep keeps changing.
                    if (mProgress <= 0.1f) {
                        float radioTime = mProgress / 0.1f;
                        float deltaOffset = pressOffset * radioTime;
                        float deltaStrokeWidth = strokeWidth + strokeDelta * radioTime;
                        progressPaint.setStrokeWidth(deltaStrokeWidth);
                        trackPaint.setStrokeWidth(deltaStrokeWidth);
                        ringInnerRadius = innerRadius + deltaOffset - deltaStrokeWidth / 2f;
                        ringOuterRadius = innerRadius + deltaOffset + deltaStrokeWidth / 2f;
                        arcRect = new RectF(centerX - innerRadius - deltaOffset, centerY
                                - innerRadius - deltaOffset, centerX + innerRadius
                                + deltaOffset, centerY + innerRadius + deltaOffset);
                        outerRadius = (int) (innerRadius + deltaOffset);
                        currentRadius = pressRadius * radioTime;
                    }
                    invalidate();
                } else {
                    release();
                }
            }
        }
    };

    public interface ClickListener {
        void onClick();

        void onRecordStart();

        void onRecordEnd();
    }
}
