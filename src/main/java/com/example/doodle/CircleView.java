/*
 * Draws a stored bitmap and a white filled circle under a translate-and-scale transform. The
 * circle stays at a fixed point of an outer pivot area, while its visible size follows the scale.
 * Callers pass the transform, radius, alpha and bitmap through setters, and of these only
 * restartDrawing and hideCircle trigger a redraw. The circle is painted on the first draw and
 * after that only on the draw that follows each restartDrawing, because onDraw clears needsDraw
 * once it has painted.
 */
package com.example.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleView extends View {
    private Bitmap bitmap;
    private Paint paint;
    private Boolean needsDraw = true;
    private int radius = 6;
    private int defaultRadius = 6;
    private int circleAlpha = 255;
    /**
     * Zero means "use radius as it is"; any other value multiplies radius in onDraw.
     */
    private float radiusFactor;

    private float offsetX;
    private float offsetY;

    private float scale = 1.0f;
    private int pivotWidth;
    private int pivotHeight;

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setRadiusFactor(float factor) {
        radiusFactor = factor;
    }

    public void setTransform(float offsetX, float offsetY, float scale, int pivotWidth, int pivotHeight) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
        this.pivotWidth = pivotWidth;
        this.pivotHeight = pivotHeight;
    }

    public void setCircleAlpha(int alpha) {
        this.circleAlpha = alpha;
        if (paint != null) {
            paint.setAlpha(circleAlpha);
        }
    }

    public void restartDrawing(){
        needsDraw = true;
        invalidate();
    };

    public void hideCircle() {
        radius = 0;
        invalidate();
    };

    public void restoreRadius() {
        radius = defaultRadius;
    }

    public void setCircleBitmap(Bitmap bitmap){
        if(bitmap != null){
            // Keeps a mutable copy of the given bitmap; a null argument leaves the previously
            // stored bitmap in place.
            this.bitmap = bitmap.copy(bitmap.getConfig(),true);
        }
    }

    public void setDefaultRadius(int defaultRadius) {
        this.defaultRadius = defaultRadius;
        radius = defaultRadius;
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        super.onDraw(canvas);
        if(bitmap != null){
            Paint paint = new Paint();
            paint.setAlpha(0);
            canvas.drawBitmap(bitmap,0,0,paint);
        }
        super.onDraw(canvas);
        if (needsDraw) {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(5f);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(circleAlpha);

            if (radiusFactor == 0.0f) {
                // Worked example: pivot 900 by 1600, offset (100, 50) and scale 2 give local ((450
                // - 100) / 2, (800 - 150 - 50) / 2) = (175, 300). The translate and scale map this
                // back to screen point (450, 650), so the centre ignores the transform while the
                // radius is multiplied by it.
                canvas.drawCircle((pivotWidth / 2 - offsetX) / scale, (pivotHeight / 2 - pivotWidth / 2 / 3 - offsetY) / scale, radius, paint);
            } else {
                canvas.drawCircle((pivotWidth / 2 - offsetX) / scale, (pivotHeight / 2 - pivotWidth / 2 / 3 - offsetY) / scale, radius * radiusFactor, paint);
            }

            needsDraw = false;
        }
    }
}
