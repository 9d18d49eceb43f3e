/*
 * Draws the bitmap with the caller's matrix and paint as given, with no time-based change, and
 * always returns false.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Animation_None extends BaseAnimation {
  public Animation_None(int duration) {
    super(duration);
  }

  @Override
  public boolean drawFrame(Bitmap bitmap, Canvas canvas, Paint paint, Matrix matrix, float[] matrixValue, long viewStart, long viewEnd, long timeNow, int duration) {

    canvas.drawBitmap(bitmap, matrix, paint);
    return false;
  }
}
