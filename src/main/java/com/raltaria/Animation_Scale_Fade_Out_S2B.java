/*
 * Enlarges the bitmap while fading it out over the last duration milliseconds before viewEnd,
 * scaling around (matrixValue[0], matrixValue[1]). It returns true only for frames drawn inside
 * that window.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Animation_Scale_Fade_Out_S2B extends BaseAnimation {
  public Animation_Scale_Fade_Out_S2B(int duration) {
    super(duration);
  }

  @Override
  public boolean drawFrame(Bitmap bitmap, Canvas canvas, Paint paint, Matrix matrix, float[] matrixValue,
                           long viewStart, long viewEnd, long timeNow, int duration) {
    float endOffset = viewEnd - timeNow;

    float offsetDiv = endOffset / duration;
    float[] drawingValue = new float[9];
    Paint drawingPaint = new Paint();

    /** -> drawingValue[2] = (float 原图的 x 偏移量) drawingValue[5] = y(offset) */
    matrix.getValues(drawingValue);
    if (paint != null) {
      drawingPaint.set(paint);
    }

    boolean isInAnimation = false;
    if (endOffset >= 0 && endOffset <= duration) {
      isInAnimation = true;
      // 1 - offsetDiv rises as viewEnd nears, so the scale grows toward 2 while the alpha falls:
      // 100 ms left of 400 gives offsetDiv 0.25, scale 1 + 0.75 = 1.75 and alpha 63 of 255.
      float scale = 1 - offsetDiv;

      /** [1,2) */
      scale = 1 + (scale - (int) scale);

      canvas.scale(scale, scale, matrixValue[0], matrixValue[1]);
      if (paint != null) {
        drawingPaint.setAlpha((int) (offsetDiv * paint.getAlpha()));
      } else {
        drawingPaint.setAlpha((int) (offsetDiv * 255));
      }
      canvas.drawBitmap(bitmap, matrix, drawingPaint);
    }
    return isInAnimation;
  }
}
