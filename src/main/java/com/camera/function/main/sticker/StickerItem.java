/*
 * Keeps a sticker's bitmap and the one matrix that maps its pixel space into the view. Every move
 * is post-composed onto that matrix, in view coordinates. srcRect is fixed at init, and both the
 * bounds and the hit test are derived from it through the matrix.
 */
package com.camera.function.main.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * A sticker on the preview: its bitmap and the matrix that places it; dstRect is the bitmap's
 * bounds after the matrix.
 */
public class StickerItem {
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    private final RectF srcRect = new RectF();
    private final RectF dstRect = new RectF();

    /** Places the bitmap centred in a view of the given size, a third of its width wide. */
    public void init(Bitmap bitmap, int viewWidth, int viewHeight) {
        this.bitmap = bitmap;
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // A 300x300 bitmap in a 1080x1920 view gets scale 1.2, 360 px wide, at offset (360, 780).
        // max(1, ...) avoids dividing by zero for a zero-width bitmap.
        float scale = viewWidth / 3f / Math.max(1, bitmap.getWidth());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f,
                (viewHeight - bitmap.getHeight() * scale) / 2f);
    }

    /**
     * Returns the same RectF every time, overwritten by the next call.
     */
    public RectF getDstRect() {
        matrix.mapRect(dstRect, srcRect);
        return dstRect;
    }

    /** Turns the sticker about its centre. */
    public void rotate(int degrees) {
        RectF rect = getDstRect();
        matrix.postRotate(degrees, rect.centerX(), rect.centerY());
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    public boolean contains(float x, float y) {
        // Tests in bitmap space through the inverse, so the check follows a rotated outline rather
        // than the larger axis-aligned bounds. A matrix that can't be inverted reports no hit.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return srcRect.contains(point[0], point[1]);
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
