/*
 * Draws one frame of a fade-out that slides the bitmap upward during the last duration time units
 * before endTime. The remaining time sets both the alpha and a shift of up to 100 canvas units,
 * turned by the matrix angle rounded to whole degrees. Outside that window it draws nothing and
 * returns false.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public class Animation_Slide_Fade_Out_B2T extends BaseAnimation {

    public Animation_Slide_Fade_Out_B2T(int duration) {
        super(duration);
    }

    @Override
    public boolean drawFrame(Bitmap bmp, Canvas canvas, Paint paint, Matrix matrix, float[] bmpCorner, long startTime, long endTime, long currentPts, int duration) {
        // Remaining time until endTime; e.g. endTime 5000, currentPts 4600, duration 1000 give
        // 400, so alphaRate 0.4, progress 0.6, offset 60, dy -60 at zero rotation and alpha 102
        // with no paint.
        float alphaState = endTime - currentPts;
        float animDuration = duration;
        float[] matrixValue = new float[9];
        Paint p = new Paint();
        matrix.getValues(matrixValue);
        final float sinRotation = matrixValue[Matrix.MSKEW_X];
        final float cosRotation = matrixValue[0];
        //计算出animation的当前由euduration-->0时的0-1
        float alphaRate = alphaState / animDuration;
        // 矩阵旋转角度，取整到度后转为弧度
        float rotationRadians = (float) (Math.round(Math.atan2(sinRotation, cosRotation) * (180 / Math.PI)) / 180.0F * Math.PI);
        if (paint != null) {
            p.set(paint);
        }
        if (alphaState >= 0 && alphaState <= animDuration) {
            Log.d("123", "doAnimate:2 endTime = " + endTime);
            Log.d("123", "doAnimate:2 currentPts = " + currentPts);
            Log.d("123", "doAnimate:2 endOffset = " + alphaState);
            Log.d("123", "doAnimate:2 duartion = " + duration);
            float progress = (1 - alphaRate) - (int) (1 - alphaRate);
            float offset = (float) (100.0 * (progress));

            float dx = -(float) (offset * Math.sin(rotationRadians));
            float dy = -(float) (offset * Math.cos(rotationRadians));
            // Shifts the canvas itself and is not undone here, so later draws on this canvas keep
            // the offset unless the caller restores it.
            canvas.translate(dx, dy);
            if (paint != null) {
                p.setAlpha((int) (alphaRate * paint.getAlpha()));
            } else {
                p.setAlpha((int) (alphaRate * 255));
            }
            canvas.drawBitmap(bmp, matrix, p);
            return true;
        }
        return false;
    }
}
