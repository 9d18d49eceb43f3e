/*
 * Keeps stickers in a map ordered by insertion and keyed by increasing ids, and draws them in that
 * order on every redraw. Touches go to one sticker. A down picks the sticker under the finger.
 * Each move shifts it by the finger's step since the previous event. An up or cancel ends the
 * drag, or removes the sticker after a long, still press. The chosen sticker and the touch points
 * live in fields between the events of one gesture.
 */
package com.camera.function.main.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * Stickers over the camera preview: added ones are dragged with a finger and removed with a
 * long press. The bank keeps them in the order they were added.
 */
public class StickerView extends View {
    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    /**
     * It is pre-incremented before use, so the first key is 1, and keys never repeat, even after
     * clear().
     */
    private int nextId = 0;
    private StickerItem current;
    private float lastX, lastY, downX, downY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    public void addBitImage(Bitmap bitmap) {
        StickerItem item = new StickerItem();
        // Before layout the view's size is 0, so the item is bounded by three times the bitmap's
        // size; for example, a 100x80 bitmap gets 300x240.
        item.init(bitmap, getWidth() > 0 ? getWidth() : bitmap.getWidth() * 3,
                getHeight() > 0 ? getHeight() : bitmap.getHeight() * 3);
        bank.put(++nextId, item);
        invalidate();
    }

    public void clear() {
        bank.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                // Items are drawn in map order, so the last one that contains the point lies on
                // top; the loop keeps overwriting current so that it ends on that one.
                for (StickerItem item : bank.values()) {
                    if (item.contains(event.getX(), event.getY())) {
                        current = item;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                downX = lastX;
                downY = lastY;
                // Consuming the down when a sticker is hit lets this view receive the move and up
                // events that follow.
                return current != null || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.translate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A press counts as long after more than 800 ms with the finger within 10 px of
                // the down point on both axes; a 30 px drag never deletes.
                if (current != null && event.getEventTime() - event.getDownTime() > 800
                        && Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
                    bank.values().remove(current);
                    invalidate();
                }
                boolean handled = current != null;
                current = null;
                if (handled) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
