/*
 * While started, each draw paints two 90-degree arcs opposite each other, advances the start angle
 * by ten degrees and asks for another frame, so the spin runs on the display's frame clock without
 * an animator. stop() makes the next draw paint nothing and ask for no further frame, which ends
 * the loop; the arc box is set on layout, so nothing shows before the view has a size.
 */
package com.base.common.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A busy indicator: two arcs turning round the centre while started. Screens show it with
 * start() and hide it with stop().
 */
public class RotateLoading extends View {

    /**
     * The turn per frame, so the speed follows the frame rate: 600 degrees a second at 60 frames a
     * second.
     */
    private static final int DEGREES_PER_FRAME = 10;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mLoadingColor = Color.WHITE;
    private int mStartAngle = 0;
    private boolean mIsStart = false;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A 4 dp stroke, e.g. 12 px at density 3.
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(mLoadingColor);
    }

    public void start() {
        mIsStart = true;
        invalidate();
    }

    public void stop() {
        mIsStart = false;
        invalidate();
    }

    public boolean isStart() {
        return mIsStart;
    }

    public void setLoadingColor(int color) {
        mLoadingColor = color;
        mPaint.setColor(color);
        invalidate();
    }

    public int getLoadingColor() {
        return mLoadingColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the arcs by one stroke width so the stroke and round caps stay inside the view; a
        // 120 px view at density 3 gets an arc box from 12 to 108.
        float inset = mPaint.getStrokeWidth();
        mArcRect.set(inset, inset, w - inset, h - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stopped view draws nothing and asks for no further frame, so it stops costing redraws.
        if (!mIsStart) {
            return;
        }
        canvas.drawArc(mArcRect, mStartAngle, 90, false, mPaint);
        // The second arc starts 180 degrees on, opposite the first.
        canvas.drawArc(mArcRect, mStartAngle + 180, 90, false, mPaint);
        // Kept within 0..359 so the angle never grows without bound.
        mStartAngle = (mStartAngle + DEGREES_PER_FRAME) % 360;
        postInvalidateOnAnimation();
    }
}
