/*
 * Draws one frame of a fade-out that slides the bitmap leftward during the final duration before
 * endTime, and logs the window values at debug level each time it draws. The elapsed share gives
 * the shift, up to 100 canvas units, and the remaining share scales the alpha.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public class Animation_Slide_Fade_Out_R2L extends BaseAnimation {
    public Animation_Slide_Fade_Out_R2L(int duration) {
        super(duration);
    }

    @Override
    public boolean drawFrame(Bitmap bmp, Canvas canvas, Paint paint, Matrix matrix, float[] bmpCorner, long startTime, long endTime, long currentPts, int duration) {
        // Negative after endTime, which fails the window check, so no negative alpha rate is used.
        float alphaState = endTime - currentPts;
        float animDuration = duration;
        float[] matrixValue = new float[9];
        Paint p = new Paint();
        // The angle comes from the skew-x and scale-x entries; a positive uniform scale cancels in
        // atan2, and rounding to whole degrees turns 0.3 radians (17.19°) into 17°, about 0.2967
        // radians.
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

            // Leftward step rotated by the rounded angle. At zero rotation this is (-offset, 0).
            float dx = -(float) (offset * Math.cos(rotationRadians));
            float dy = (float) (offset * Math.sin(rotationRadians));
            canvas.translate(dx, dy);

            if (paint != null) {
                // Only the copy's alpha is scaled, so the caller's paint is left as it was; e.g.
                // alpha 200 at a remaining share of 0.25 gives 50.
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
