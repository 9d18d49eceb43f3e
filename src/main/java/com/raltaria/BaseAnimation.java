/*
 * Stores a duration and gives a drawFrame that draws nothing and returns false; the slide-out
 * subclasses override it and read the duration argument instead.
 */
package com.raltaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BaseAnimation {

    private int duration;

    public BaseAnimation(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public boolean drawFrame(Bitmap bmp, Canvas canvas, Paint paint, Matrix matrix, float[] bmpCorner, long endTime, long currentPts, long remainFrameCount_MaxOut, int duration) {
        return false;
    }
}
