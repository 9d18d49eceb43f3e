/*
 * Draws one frame of a fade-out that slides the bitmap downward during the final duration before
 * endTime. A fresh Paint copies the caller's paint so the fade alpha can be set without changing
 * it; the canvas is shifted, then the bitmap is drawn through the given matrix. Frames outside the
 * window return false with nothing drawn.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public class Animation_Slide_Fade_Out_T2B extends BaseAnimation {

    public Animation_Slide_Fade_Out_T2B(int duration) {
        super(duration);
    }

    @Override
    public boolean drawFrame(Bitmap bmp, Canvas canvas, Paint paint, Matrix matrix, float[] bmpCorner, long startTime, long endTime, long currentPts, int duration) {
        float endOffset = endTime - currentPts;
        float duartion = duration;
        float[] matrixValue = new float[9];
        Paint p = new Paint();
        matrix.getValues(matrixValue);
        final float sinRotation = matrixValue[Matrix.MSKEW_X];
        final float cosRotation = matrixValue[0];
        //计算出animation的当前由euduration-->0时的0-1
        float remainRate = endOffset / duartion;
        // 矩阵旋转角度，取整到度后转为弧度
        float rotationRadians = (float) (Math.round(Math.atan2(sinRotation, cosRotation) * (180 / Math.PI)) / 180.0F * Math.PI);
        if (paint != null) {
            p.set(paint);
        }
        // The window is inclusive at both ends: endOffset equal to duration gives remainRate 1,
        // full alpha and no shift, while endOffset 0 gives alpha 0.
        if (endOffset >= 0 && endOffset <= duartion) {
            Log.d("123", "doAnimate:2 endTime = " + endTime);
            Log.d("123", "doAnimate:2 currentPts = " + currentPts);
            Log.d("123", "doAnimate:2 endOffset = " + endOffset);
            Log.d("123", "doAnimate:2 duartion = " + duration);

            float progress = (1 - remainRate) - (int) (1 - remainRate);
            float offset = (float) (100.0 * (progress));
            // Downward step rotated by the rounded angle. At zero rotation this is (0, offset).
            float dx = (float) (offset * Math.sin(rotationRadians));
            float dy = (float) (offset * Math.cos(rotationRadians));

            canvas.translate(dx, dy);
            if (paint != null) {
                p.setAlpha((int) (remainRate * paint.getAlpha()));
            } else {
                // Without a paint the fade starts from full opacity 255, e.g. remainRate 0.5 gives
                // 127 after truncation.
                p.setAlpha((int) (remainRate * 255));
            }
            canvas.drawBitmap(bmp, matrix, p);

            return true;
        }
        return false;
    }

}
