/*
 * Fades the bitmap in over the first duration milliseconds after viewStart, drawing it with a
 * growing alpha and reporting true. Once that time has passed it draws nothing and returns false.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Animation_Fade_In extends BaseAnimation {
  public Animation_Fade_In(int duration) {
    super(duration);
  }

  @Override
  public boolean drawFrame(Bitmap bitmap, Canvas canvas, Paint paint, Matrix matrix, float[] matrixValue,
                          long viewStart, long viewEnd, long timeNow, int duration) {
    float offset = timeNow - viewStart;

    // Gives the share of the fade already done: with duration 400 and timeNow 100 past viewStart
    // it is 0.25, so alpha becomes 63 of 255, or a quarter of the given paint's alpha.
    float offsetDiv = offset / duration;
    float[] drawingValue = new float[9];
    Paint drawingPaint = new Paint();

    matrix.getValues(drawingValue);
    if (paint != null) {
      drawingPaint.set(paint);
    }

    if (offset <= duration) {
      // 绘制图片
      if (paint != null) {
        drawingPaint.setAlpha((int) (offsetDiv * paint.getAlpha()));

      } else {
        drawingPaint.setAlpha((int) (offsetDiv * 255));
      }
      canvas.drawBitmap(bitmap, matrix, drawingPaint);
      return true;
    } else {
      return false;
    }
  }
}
