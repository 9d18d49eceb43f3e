/*
 * Draws a circle sized to the shorter side of the view, filled with the colour last passed to
 * setColor (white until then) and outlined by a one-dp grey stroke; setColor only swaps the fill
 * colour and asks for a redraw.
 */
package com.base.common.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: a filled circle of the colour given to setColor, with a thin grey rim so that
 * white and black swatches stay visible on any background.
 */
public class FontCircleView extends View {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FontCircleView(Context context) {
        this(context, null);
    }

    public FontCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFillPaint.setColor(Color.WHITE);
        mRimPaint.setStyle(Paint.Style.STROKE);
        // One dp in pixels, e.g. 3 px at density 3.
        mRimPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mRimPaint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is pulled in by the stroke width so the rim, which straddles the circle's
        // edge, stays inside the view: a 48 x 40 px view at density 3 gives 20 - 3 = 17 px.
        float radius = Math.min(getWidth(), getHeight()) / 2f - mRimPaint.getStrokeWidth();
        // The fill is drawn first so the rim lies on top of it.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mFillPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mRimPaint);
    }
}
