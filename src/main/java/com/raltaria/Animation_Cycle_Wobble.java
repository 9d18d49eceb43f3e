/*
 * Rocks the bitmap up to 15 degrees either way around the point (matrixValue[0], matrixValue[1]),
 * following a sine of the time, then draws it with the caller's matrix; it always reports true.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Animation_Cycle_Wobble extends BaseAnimation {
  public Animation_Cycle_Wobble(int duration) {
    super(duration);
  }

  @Override
  public boolean drawFrame(Bitmap bitmap, Canvas canvas, Paint paint, Matrix matrix, float[] matrixValue,
                           long viewStart, long viewEnd, long timeNow, int duration) {

    final float[] drawingValue = new float[9];
    final Paint drawingPaint = new Paint();

    matrix.getValues(drawingValue);
    if (paint != null) {
      drawingPaint.set(paint);
    }

    /** sin(angle(x)/angle(period)) */
    float angleX = timeNow / 100f;
    float anglePeriod = (float) ((duration / 100f) / Math.PI);

    /** 摆动角度 -15~15 */
    float angleDegree = 15f;
    // Multiplies sin(timeNow * PI / duration) by 15: with duration 2000, timeNow 1000 gives 15
    // degrees and timeNow 3000 gives -15, so one full rock takes 2 * duration.
    float degree = (float) Math.sin(angleX / anglePeriod) * angleDegree;

    // 摆动的中心 anchor point: (matrixValue[0], matrixValue[1])
    canvas.rotate(degree, matrixValue[0], matrixValue[1]);

    canvas.drawBitmap(bitmap, matrix, drawingPaint);
    return true;
  }
}
