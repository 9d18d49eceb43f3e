/*
 * Slides the bitmap into place from the left while fading it in over the first duration
 * milliseconds after viewStart. The slide direction is turned by the angle read from the caller's
 * matrix. Frames after the window draw nothing and return false.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Animation_Slide_Fade_In_L2R extends BaseAnimation {
  public Animation_Slide_Fade_In_L2R(int duration) {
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

    // 图片旋转角度取整后转为弧度
    double imgDegree = Math.atan2(drawingValue[1], drawingValue[0]) * 180 / Math.PI;
    // Entries 0 and 1 of getValues are MSCALE_X and MSKEW_X; their atan2 is rounded to whole
    // degrees and converted back to radians for the cos and sin below.
    float imgToDegree = (float) (Math.round(imgDegree) / 180f * Math.PI);
    if (paint != null) {
      drawingPaint.set(paint);
    }

    if (offset <= duration) {

      float remain = 1 - offsetDiv;
      // This is the distance still to travel, shrinking to 0 as the window runs. With offsetDiv
      // 0.5 it is 50, so with no rotation the canvas moves by (-50, 0), left of the resting place.
      float translateOffset = (remain - (int) remain) * 100;
      /** cos x  y x          from Polar coordinate transformation */
      float dx = (float) -(Math.cos(imgToDegree) * translateOffset);
      float dy = (float) (translateOffset * Math.sin(imgToDegree));

      canvas.translate(dx, dy);
      if (paint != null) {
        drawingPaint.setAlpha((int) (offsetDiv * paint.getAlpha()));
      } else {
        drawingPaint.setAlpha((int) (offsetDiv * 255));
      }

      canvas.drawBitmap(bitmap, matrix, drawingPaint);
      return true;
    } else {
      return false;
    }
  }
}
