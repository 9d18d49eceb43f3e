/*
 * Pulses the bitmap's size with a sine of the time by scaling the canvas around (matrixValue[0],
 * matrixValue[1]), then draws it with the caller's matrix; it always reports true.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public class Animation_Cycle_Pumping extends BaseAnimation {
  public Animation_Cycle_Pumping(int duration) {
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
    float angleX = (float) (timeNow / 100f);
    float anglePeriod = (float) ((duration / 100f) / Math.PI);

    /** [1, 1.5] */
    float delta = (float) (Math.sin(angleX / anglePeriod) / 4 + 1.25);
    // sin / 4 + 1.25 spans 1 to 1.5: at timeNow 0 the scale is 1.25, and at timeNow = duration / 2
    // it peaks at 1.5, with one pulse per 2 * duration.
    canvas.scale(delta, delta, matrixValue[0], matrixValue[1]);
    Log.d("132", "doAnimate: scale = " + delta);
    canvas.drawBitmap(bitmap, matrix, drawingPaint);
    return true;
  }
}
