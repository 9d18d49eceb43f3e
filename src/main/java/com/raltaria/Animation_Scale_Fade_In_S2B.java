/*
 * Grows the bitmap from nothing toward its normal size while fading it in during the first
 * duration milliseconds after viewStart, scaling around (matrixValue[0], matrixValue[1]). The
 * return value tells whether this frame fell in that window and was drawn.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Animation_Scale_Fade_In_S2B extends BaseAnimation {
  public Animation_Scale_Fade_In_S2B(int duration) {
    super(duration);
  }

  @Override
  public boolean drawFrame(Bitmap bitmap, Canvas canvas, Paint paint, Matrix matrix, float[] matrixValue,
                           long viewStart, long viewEnd, long timeNow, int duration) {
    float offset = timeNow - viewStart;

    float offsetDiv = offset / duration;

    float[] drawingValue = new float[9];
    Paint drawingPaint = new Paint();

    matrix.getValues(drawingValue);
    if (paint != null) {
      drawingPaint.set(paint);
    }

    boolean isInAnimation = false;
    if (offset <= duration) {
      isInAnimation = true;
      // 绘制图片
      // scale Animation
      /** [0,1) */
      float scale = offsetDiv - (int) offsetDiv;

      // Both scale and alpha follow offsetDiv: a quarter of the way through the window gives scale
      // 0.25 and alpha 63 of 255, and 0.9 gives scale 0.9 and alpha 229.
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
