/*
 * Fades the bitmap out over the last duration milliseconds before viewEnd. Inside that window it
 * draws with an alpha shrinking toward 0 and returns true; otherwise it draws nothing and returns
 * false.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public class Animation_Fade_Out extends BaseAnimation {
  public Animation_Fade_Out(int duration) {
    super(duration);
  }

  @Override
  public boolean drawFrame(Bitmap bitmap, Canvas canvas, Paint paint, Matrix matrix, float[] matrixValue,
                          long viewStart, long viewEnd, long timeNow, int duration) {
    float endOffset = viewEnd - timeNow;


    // Gives the share of the fade still left: duration 400 with 100 ms to viewEnd gives 0.25, so
    // alpha is 63 of 255, or a quarter of the paint's alpha.
    float endOffsetDivDuration = endOffset / duration;

    float[] drawingValue = new float[9];
    Paint drawingPaint = new Paint();

    matrix.getValues(drawingValue);
    if (paint != null) {
      drawingPaint.set(paint);
    }
    // endOffset >= 0 drops frames after viewEnd, and endOffset <= duration drops frames before the
    // fade window opens.
    if (endOffset >= 0 && endOffset <= duration) {

      if (paint != null) {
        drawingPaint.setAlpha((int) (endOffsetDivDuration * paint.getAlpha()));
      } else {
        Log.d("123", "doAnimate:out endOffsetDivDuration * 255 = " + endOffsetDivDuration * 255);
        drawingPaint.setAlpha((int) (endOffsetDivDuration * 255));
      }

      canvas.drawBitmap(bitmap, matrix, drawingPaint);
      return true;
    } else {
      return false;
    }
  }
}
