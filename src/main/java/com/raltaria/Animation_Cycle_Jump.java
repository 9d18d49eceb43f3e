/*
 * Makes the bitmap bounce upward by shifting the canvas vertically with a sine of the time, then
 * draws it with the caller's matrix; it always reports true.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Animation_Cycle_Jump extends BaseAnimation {
  public Animation_Cycle_Jump(int duration) {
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
    // Same phase as the other cycle animations: sin(timeNow * PI / duration), repeating every 2 *
    // duration.
    float anglePeriod = (float) ((duration / 100f) / Math.PI);

    /** 向上跳动，偏移量 -240~0 */
    float dx = - (float) (Math.sin(angleX / anglePeriod) + 1) * 120;


    // Negative y moves up on the canvas; at timeNow = duration / 2, sin is 1 and the shift is
    // -240.
    canvas.translate(0, dx);
    canvas.drawBitmap(bitmap, matrix, drawingPaint);
    return true;
  }
}
