/*
 * Draws sixteen ticks for the indices 0.0 to 1.5, each placed relative to the current index so
 * that the current value lies under the centre mark, with a longer, labelled tick at every fifth
 * one. A drag records the finger and index at touch-down and, on every move and on release, turns
 * the horizontal distance into whole steps of 12 dp, snaps to a tenth, clamps to 0..1.5 and tells
 * the listener only when the value changed. setNowIndex moves the ruler without telling the
 * listener.
 */
package com.base.common.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler from 0 to 1.5 in steps of 0.1 that is dragged sideways under a fixed centre mark. The
 * value under the mark (the "index") is reported to the OnScaleChangeListener while dragging.
 * Both users are speed screens, which take index + 0.5 as the speed, so the ruler is labelled
 * with that speed.
 */
public class ScaleView extends View {

    /**
     * Receives the new index, a tenth between 0 and 1.5, each time a drag changes it; setNowIndex
     * does not call it.
     */
    public interface OnScaleChangeListener {
        void onScaleChanged(double value);
    }

    private static final double MIN_INDEX = 0;
    private static final double MAX_INDEX = 1.5;
    private static final double STEP = 0.1;

    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen distance between neighbouring ticks and the drag distance for one step: 12 dp, i.e.
     * 36 px at density 3.
     */
    private final float mStepWidth;
    /**
     * Starts at 0.5, which the labels show as 1.0x.
     */
    private double mNowIndex = 0.5;
    /**
     * The index and x at touch-down; every move is measured from them rather than from the
     * previous event, so rounding errors do not pile up over a drag.
     */
    private double mDownIndex;
    private float mDownX;
    private OnScaleChangeListener mListener;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mStepWidth = 12 * density;
        mTickPaint.setColor(Color.LTGRAY);
        mTickPaint.setStrokeWidth(density);
        mMarkPaint.setColor(0xFFFF3D6E);
        mMarkPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.LTGRAY);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        mListener = listener;
    }

    public void setNowIndex(double index) {
        mNowIndex = clamp(index);
        invalidate();
    }

    public double getNowIndex() {
        return mNowIndex;
    }

    private static double clamp(double index) {
        return Math.max(MIN_INDEX, Math.min(MAX_INDEX, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownIndex = mNowIndex;
                // Keeps a scrolling parent from taking over the sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging to the left raises the value: with 36 px steps, a 100 px leftward drag
                // is round(2.78) = 3 steps.
                double steps = Math.round((mDownX - event.getX()) / mStepWidth);
                // Rounding to a tenth strips the float error of adding 0.1 several times, so the
                // comparison below and the labels see clean values; e.g. 0.5 + 3 * 0.1 becomes
                // exactly 0.8.
                double index = clamp(Math.round((mDownIndex + steps * STEP) * 10) / 10.0);
                // An unchanged value skips the redraw and the callback, so the listener hears each
                // new tenth once.
                if (index != mNowIndex) {
                    mNowIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onScaleChanged(mNowIndex);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        // (1.5 - 0) / 0.1 is not exact in floating point, so it is rounded to get 15 intervals,
        // i.e. 16 ticks.
        int steps = (int) Math.round((MAX_INDEX - MIN_INDEX) / STEP);
        for (int i = 0; i <= steps; i++) {
            double tick = MIN_INDEX + i * STEP;
            // A tick's offset from the centre is its distance from the current index in steps
            // times the step width; at index 0.5 the tick for 0.8 is drawn three steps right of
            // the mark.
            float x = (float) (centerX + (tick - mNowIndex) / STEP * mStepWidth);
            // Every fifth tick (0, 0.5, 1.0, 1.5) is drawn half the height and labelled; the rest
            // are a quarter.
            boolean major = i % 5 == 0;
            canvas.drawLine(x, 0, x, major ? height / 2 : height / 4, mTickPaint);
            if (major) {
                // Labels show tick + 0.5 rounded to a tenth, so they read 0.5x, 1.0x, 1.5x and
                // 2.0x; the baseline is raised by the descent so the text stays inside the bottom
                // edge.
                canvas.drawText((Math.round((tick + 0.5) * 10) / 10.0) + "x", x, height - mTextPaint.descent(), mTextPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height / 2, mMarkPaint);
    }
}
