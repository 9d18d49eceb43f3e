/*
 * A RecyclerView that caps fling speed at 8000 per axis, can have scrolling switched off, and
 * swallows errors from its own touch handling. Switching scrolling off only stops it from
 * intercepting touches meant for its children and makes it report a vertical range of 0. Flings
 * and touches on the view itself still run.
 */
package com.video.editor.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 限制 fling 速度并屏蔽触摸处理中异常的 RecyclerView
 */
public class SpeedRecyclerView extends RecyclerView {

    private boolean scrollEnabled = true;

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public int computeVerticalScrollRange() {
        // A range of 0 makes View's vertical scroll checks, such as canScrollVertically, find
        // nothing to scroll.
        if (isScrollEnabled()) {
            return super.computeVerticalScrollRange();
        } else {
            return 0;
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int clampedX = clampFlingVelocity(velocityX);
        int clampedY = clampFlingVelocity(velocityY);
        return super.fling(clampedX, clampedY);
    }

    private int clampFlingVelocity(int velocity) {
        if (velocity > 0) {
            // Velocity is changed only beyond ±8000: 12000 becomes 8000, -9500 becomes -8000, and
            // 3000 is kept.
            return Math.min(velocity, 8000);
        }
        return Math.max(velocity, -8000);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, touches always go on to the children.
        if (isScrollEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any Exception or OutOfMemoryError from the base touch handling is dropped, and the event
        // is reported as not handled.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception | OutOfMemoryError ignored) {
            return false;
        }
    }
}
