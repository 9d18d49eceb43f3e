/*
 * Draws a circle filled with one changeable colour, centred in the view, for use as a colour
 * swatch. setColor swaps the paint colour and invalidates, so the next onDraw shows the new
 * colour.
 */
package com.example.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleColorView extends View {
    private Paint paint;

    public CircleColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Coordinates use integer division. For example, a 100 by 60 canvas gives centre (50, 30)
        // and radius 50, so the radius is always half the width whatever the height.
        canvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, canvas.getWidth()/2, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public CircleColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
