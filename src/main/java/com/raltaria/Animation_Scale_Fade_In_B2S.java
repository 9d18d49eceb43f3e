/*
 * Shrinks the bitmap toward its normal size while fading it in during the first duration
 * milliseconds after viewStart, scaling the canvas around (matrixValue[0], matrixValue[1]). The
 * return value tells whether this frame fell in that window and was drawn.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Animation_Scale_Fade_In_B2S extends BaseAnimation {
  public Animation_Scale_Fade_In_B2S(int duration) {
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
      /** < 1 ? offsetDiv, 1 - offsetDiv + 1 = 2 - offsetDiv */
      float scale = 1 - offsetDiv;
      /** [1,2) */
      scale = 1 + (scale - (int) scale);

      // For example, a quarter of the way through the window offsetDiv is 0.25, so scale is 1 +
      // 0.75 = 1.75 and alpha is 63 of 255; as the window closes the scale nears 1 and the alpha
      // nears full.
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
