/*
 * Lets this container take over a touch gesture from its children once the finger moves at least
 * the system touch slop from where it went down, so the rest of that gesture reaches this layout's
 * own touch handling.
 */
package com.video.editor.screenrecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FloatWindowLayout extends FrameLayout {

    // true once a move goes past the touch slop, so the gesture is taken from the children
    private boolean dragging = false;
    /**
     * Down position, recorded on each ACTION_DOWN and compared against every later move.
     */
    private float downX = 0;
    private float downY = 0;

    public FloatWindowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move reaching the slop on either axis alone counts: with slop 8 px, a 10 px
                // move in x and 0 in y intercepts.
                if (Math.abs(downX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(downY - ev.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                } else {
                    dragging = false;
                }
                break;
        }
        // Returning true makes the framework cancel the children's gesture and send later events
        // to this view.
        return dragging;
    }
}
