/*
 * Redraws itself in a loop: while the start flag is set, each onDraw picks new random heights and
 * posts the next redraw 150 ms later, and clearing the flag ends the loop at the next draw.
 */
package com.video.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Play indicator of the music screens: a row of bars in the bar colour that jump while drawing is
 * started and rest low while it is stopped.
 */
public class Indicator extends View {

    private static final int BAR_COUNT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private boolean isStartDraw;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setIsStartDraw(boolean isStartDraw) {
        this.isStartDraw = isStartDraw;
        invalidate();
    }

    public void release() {
        isStartDraw = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Four bars with three bar-wide gaps take seven widths; a 70 px view gives 10 px bars at x
        // 0, 20, 40 and 60.
        float barWidth = getWidth() / (BAR_COUNT * 2f - 1);
        int height = getHeight();
        for (int i = 0; i < BAR_COUNT; i++) {
            // Heights run from 20% to 100% of the view while started; stopped bars sit at 20%.
            float barHeight = isStartDraw ? height * (0.2f + 0.8f * random.nextFloat()) : height * 0.2f;
            float left = i * barWidth * 2;
            canvas.drawRect(left, height - barHeight, left + barWidth, height, paint);
        }
        if (isStartDraw) {
            postInvalidateDelayed(150);
        }
    }
}
