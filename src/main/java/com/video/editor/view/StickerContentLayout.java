/*
 * Acts as a FrameLayout, except that any Exception thrown while dispatching a touch event is
 * caught and the event is reported as not handled, so the error does not reach the caller.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StickerContentLayout extends FrameLayout {


    public StickerContentLayout(@NonNull Context context) {
        super(context);
    }

    public StickerContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyLayoutParams(float scaleRate, float angle, int width, int height, RelativeLayout.LayoutParams layoutParams) {

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The catch covers this view's own handling and every child's, so a failure anywhere below
        // it returns false instead of propagating up the dispatch chain.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
