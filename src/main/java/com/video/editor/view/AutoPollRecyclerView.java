/*
 * Scrolls the list by a small fixed step on a repeating timer and pauses while the user presses
 * it. startPolling posts a task after 16 ms. The task scrolls 2 px on both axes and re-posts
 * itself for as long as polling and resumable are both true. stopPolling clears polling and
 * removes the pending post. Touch handling stops polling on down and restarts it on up, cancel or
 * outside.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    private boolean polling;
    private boolean resumable;

    AutoPollTask pollTask = new AutoPollTask(this);

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * start auto poll
     */
    public void startPolling() {
        // Restarting first removes the pending post, so re-calling startPolling never queues a
        // second task chain alongside the first.
        if (polling) {
            stopPolling();
        }
        resumable = true;
        polling = true;
        postDelayed(pollTask, 16);
    }

    /**
     * stop auto poll
     */
    public void stopPolling() {
        polling = false;
        removeCallbacks(pollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (polling) {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                if (resumable) {
                    startPolling();
                }
                break;
        }

        // The event still reaches RecyclerView, so manual dragging and flinging keep working while
        // polling is paused.
        return super.onTouchEvent(e);
    }

    // Holds the view through a weak reference; scrolls by 2px every 16ms while polling
    static class AutoPollTask implements Runnable {
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public AutoPollTask(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            // The weak reference means a queued task does not keep a detached view alive; a
            // collected view ends the chain.
            AutoPollRecyclerView view = viewRef.get();
            // Checking the flags here makes a run that was already queued when stopPolling was
            // called do nothing and not re-post.
            if (view != null && view.polling && view.resumable) {
                view.scrollBy(2, 2);
                view.postDelayed(view.pollTask, 16);
            }
        }
    }
}
