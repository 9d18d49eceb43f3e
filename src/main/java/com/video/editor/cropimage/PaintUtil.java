/*
 * Builds the fill paint the crop view shades the image with; each call returns a new Paint.
 */
package com.video.editor.cropimage;

import android.content.Context;
import android.graphics.Paint;

/**
 * Paints for the crop overlay.
 */
public class PaintUtil {

    /**
     * The shade drawn over the image outside the crop rectangle: translucent black.
     */
    public static Paint newOverlayPaint(Context context) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // An alpha of 0xAA is 170 of 255, about two thirds opaque.
        paint.setColor(0xAA000000);
        return paint;
    }
}
