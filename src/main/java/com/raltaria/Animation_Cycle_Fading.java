/*
 * Draws the bitmap with the caller's matrix while its alpha pulses along a sine wave of the
 * current time. The alpha is scaled from the given paint's alpha, or from 255 when no paint is
 * given, and the method always reports true.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Animation_Cycle_Fading extends BaseAnimation {
  public Animation_Cycle_Fading(int duration) {
    super(duration);
  }

  @Override
  public boolean drawFrame(Bitmap bitmap, Canvas canvas, Paint paint, Matrix matrix, float[] matrixValue,
                           long viewStart, long viewEnd, long timeNow, int duration) {

    final float[] drawingValue = new float[9];
    // A fresh Paint copies the caller's paint so the alpha change below never touches the caller's
    // object.
    final Paint drawingPaint = new Paint();

    matrix.getValues(drawingValue);
    if (paint != null) {
      drawingPaint.set(paint);
    }
    /** sin(angle(x)/angle(period)) */
    float angleX = (float) (timeNow / 100f);
    // angleX / anglePeriod reduces to timeNow * PI / duration, so one full fade out and back takes
    // 2 * duration: with duration 1000, timeNow 500 gives sin 1 and full alpha, while timeNow 1500
    // gives sin -1 and alpha 0.
    float anglePeriod = (float) ((duration / 100f) / Math.PI);

    /** 值域 -1~1 => 0~1 */
    int alpha = paint != null ?
            (int) (((Math.sin(angleX / anglePeriod) / 2) + 0.5f) * paint.getAlpha())
            :
            (int) (((Math.sin(angleX / anglePeriod) / 2) + 0.5f) * 255);
    drawingPaint.setAlpha(alpha);
    canvas.drawBitmap(bitmap, matrix, drawingPaint);
    return true;
  }
}
