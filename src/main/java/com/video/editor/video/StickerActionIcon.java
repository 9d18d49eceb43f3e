/*
 * Draws a bitmap icon as a square centred on an anchor point and tells whether a touch lands on or
 * near it. draw rewrites bounds on every call, and hitTest reads bounds, so a hit test always
 * matches the most recent draw.
 */
package com.video.editor.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.blankj.utilcode.util.ConvertUtils;

public class StickerActionIcon {
    private Rect bounds;
    private Context context;
    private Bitmap bitmap;

    public StickerActionIcon(Context context) {
        this.context = context;
        bounds = new Rect();
        Rect rect = new Rect();
    }


    /**
     * Needs setBitmapResource first. The icon is a ConvertUtils.dp2px(30)-sized square centred on the
     * anchor and turned 90 degrees more than rotateDegree.
     */
    public void draw(Canvas canvas, float anchorX, float anchorY, float rotateDegree, float scale) {

        this.bounds.left = (int) (anchorX - ConvertUtils.dp2px(30) / 2);
        this.bounds.right = (int) (anchorX + ConvertUtils.dp2px(30) / 2);
        this.bounds.top = (int) (anchorY - ConvertUtils.dp2px(30) / 2);
        this.bounds.bottom = (int) (anchorY + ConvertUtils.dp2px(30) / 2);

        canvas.save();
        canvas.rotate(90 + rotateDegree, anchorX, anchorY);
        canvas.drawBitmap(bitmap, null, this.bounds, null);
        canvas.restore();
    }

    /**
     * Only the first pointer is checked. The unrotated bounds are widened by 30 raw pixels on each
     * side, and the edges are inclusive. Rotating a square by a multiple of 90 degrees about its
     * own centre keeps the same box, so the test matches what was drawn. Before the first draw,
     * bounds is empty at the origin, so a touch within 30 px of (0,0) hits.
     */
    public boolean hitTest(MotionEvent ev) {
        int left = bounds.left;
        int right = bounds.right;
        int top = bounds.top;
        int bottom = bounds.bottom;
        if (ev.getX(0) >= left - 30 && ev.getX(0) <= right + 30 && ev.getY(0) >= top - 30 && ev.getY(0) <= bottom + 30) {
            return true;
        }
        return false;
    }

    public void setBitmapResource(int resId) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

}
