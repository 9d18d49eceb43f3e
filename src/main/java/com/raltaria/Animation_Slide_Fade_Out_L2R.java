/*
 * Draws one frame of a fade-out that slides the bitmap rightward during the final duration before
 * endTime, in the same way as the other slide-out variants but with a different direction vector.
 * Outside that window nothing is drawn and false is returned.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Animation_Slide_Fade_Out_L2R extends BaseAnimation {
    public Animation_Slide_Fade_Out_L2R(int duration) {
        super(duration);
    }

    @Override
    public boolean drawFrame(Bitmap bmp, Canvas canvas, Paint paint, Matrix matrix, float[] bmpCorner, long startTime, long endTime, long currentPts, int duration) {
        float alphaState = endTime - currentPts;
        float animDuration = duration;
        //计算出animation的当前由euduration-->0时的0-1
        float alphaRate = alphaState / animDuration;
        float[] matrixValue = new float[9];
        Paint p = new Paint();
        matrix.getValues(matrixValue);
        final float sinRotation = matrixValue[Matrix.MSKEW_X];
        final float cosRotation = matrixValue[0];
        // 矩阵旋转角度，取整到度后转为弧度
        float rotationRadians = (float) (Math.round(Math.atan2(sinRotation, cosRotation) * (180 / Math.PI)) / 180.0F * Math.PI);

        if (paint != null) {
            p.set(paint);
        }

        if (alphaState >= 0 && alphaState <= animDuration) {
            // Fractional part of the elapsed share, rising from 0 to just under 1 across the
            // window; at currentPts equal to endTime, 1 - 0 truncates to 1, so the offset is 0
            // there while alpha is also 0.
            float progress = (1 - alphaRate) - (int) (1 - alphaRate);
            float offset = (float) (100.d * (progress));

            // Rightward step; at zero rotation this is (offset, 0).
            float dx = (float) (offset * Math.cos(rotationRadians));
            float dy = -(float) (offset * Math.sin(rotationRadians));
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
