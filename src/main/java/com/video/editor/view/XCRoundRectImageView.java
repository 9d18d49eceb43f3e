/*
 * Draws a filled rounded rectangle in the set color and radius when no drawable is assigned, and
 * otherwise uses the normal image drawing.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义圆角Imageview
 */
public class XCRoundRectImageView extends AppCompatImageView {

    private Paint paint = new Paint();
    private float radius; // 圆角的大小
    private int color;

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true); // 设置画笔的锯齿效果
        paint.setFilterBitmap(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // paint.reset clears the constructor's flags, so anti-aliasing is set again before filling
        // the whole view.
        if (getDrawable() == null) {
            RectF rectF = new RectF(0, 0, this.getWidth(), this.getHeight());
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
            canvas.drawRoundRect(rectF, radius, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    // 设置圆角的大小
    public void setRadius(float radius) {
        // Only stores the value without invalidating, so a new radius shows on the next redraw,
        // for example after setColor.
        this.radius = radius;
    }


}
