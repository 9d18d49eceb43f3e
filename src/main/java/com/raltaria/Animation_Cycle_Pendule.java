/*
 * Swings the bitmap back and forth by up to 15 degrees each way by rotating the canvas around a
 * pivot at x = matrixValue[0] on the canvas's top edge, then draws it; it always reports true.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Animation_Cycle_Pendule extends BaseAnimation {
  public Animation_Cycle_Pendule(int duration) {
    super(duration);
  }

  @Override
  public boolean drawFrame(Bitmap bitmap, Canvas canvas, Paint paint, Matrix matrix, float[] matrixValue,
                           long viewStart, long viewEnd, long timeNow, int duration) {
    final Paint drawingPaint = new Paint();
    if (paint != null) {
      drawingPaint.set(paint);
    }

    /** sin(angle(x)/angle(period)) */
    float angleX = timeNow / 100f;
    float anglePeriod = (float) ((duration / 100f) / Math.PI);

    /** 摆动角度 -15~15 */
    float angleDegree = 15f;
    // Multiplies sin(timeNow * PI / duration) by 15: with duration 1000, timeNow 500 gives 15
    // degrees and timeNow 1500 gives -15, so one full swing takes 2 * duration.
    float degree = (float) Math.sin(angleX / anglePeriod) * angleDegree;

    // 摆动的中心 anchor point: (matrixValue[0], 0)
    canvas.rotate(degree, matrixValue[0], 0);

    canvas.drawBitmap(bitmap, matrix, drawingPaint);
    return true;
  }
}
