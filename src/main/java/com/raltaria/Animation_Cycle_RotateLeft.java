/*
 * Spins the bitmap counterclockwise, one full turn per duration milliseconds, by rotating the
 * canvas around (matrixValue[0], matrixValue[1]) before drawing with the caller's matrix; it
 * always reports true.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public class Animation_Cycle_RotateLeft extends BaseAnimation {
  public Animation_Cycle_RotateLeft(int duration) {
    super(duration);
  }

  @Override
  public boolean drawFrame(Bitmap bitmap, Canvas canvas, Paint paint, Matrix matrix, float[] matrixValue,
                           long viewStart, long viewEnd, long timeNow, int duration) {
    float fullTurn = 360;
    final float[] drawingValue = new float[9];
    final Paint drawingPaint = new Paint();

    matrix.getValues(drawingValue);
    if (paint != null) {
      drawingPaint.set(paint);
    }

    // 先转换公式为 degree = (timeNow / duration) * 360; lerp
    // degree = (timeNow / (duration / 360)) % 360 ; 防止越界

    float delta =  duration / fullTurn;
    // delta is milliseconds per degree, and subtracting floor(x / 360) * 360 keeps the angle in
    // [0, 360) even for negative timeNow. For example, duration 3600 and timeNow 5000 give delta
    // 10 and 500 degrees, which wraps to 140.
    float degree = (float) ((timeNow  / delta) - Math.floor((timeNow / delta) / fullTurn) * fullTurn);
    // The minus sign turns the rotation counterclockwise on screen, since positive canvas angles
    // turn clockwise.
    canvas.rotate(-degree, matrixValue[0], matrixValue[1]);
    Log.d("132", "doAnimate: degree = " + degree);
    Log.d("132", "doAnimate: degree2 = " + timeNow * delta);
    canvas.drawBitmap(bitmap, matrix, drawingPaint);
    return true;
  }
}
