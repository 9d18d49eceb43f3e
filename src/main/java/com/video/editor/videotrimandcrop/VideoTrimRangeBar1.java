/*
 * Turns a horizontally scrolling RecyclerView into a trim-range picker by drawing a set of overlay
 * views on top of its items: a selection panel with left and right handles, shadows outside the
 * selection, a progress marker, a split marker and a time label. The overlay views are inflated
 * without being attached, so this class measures, lays out and draws them itself from a few pixel
 * fields (panel edges, progressX, splitX). Times and x positions are converted linearly, using
 * duration and rangeWidth with a fixed 40dp head offset. The hit rects captured in onLayout drive
 * onTouchEvent, which drags one handle or, after a 400 ms hold on the panel, the whole range, and
 * reports the new times to the listener. initChildViews must run before the view is measured.
 * setDuration and setRangeWidth must be called before any time is converted.
 */
package com.video.editor.videotrimandcrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.util.DisplayUtil;
import com.video.editor.view.BubbleHandleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import nice.video.editor.R;

public class VideoTrimRangeBar1 extends RecyclerView {
    /**
     * Vertical inset applied to the panel, progress marker and shadows, so they sit below the
     * handles and time label, which start at y 0.
     */
    private int topOffset = DisplayUtil.dp2px(5);
    private RelativeLayout trimProgress;//进度条的位置
    private RelativeLayout trimTime;//切割时长的位置
    private RelativeLayout shadowLeft;//左边的半透明view
    private RelativeLayout shadowRight;//右边的半透明view
    private RelativeLayout rightHandle;
    private RelativeLayout leftHandle;
    private RelativeLayout splitView;
    private RelativeLayout scrollPanel;
    private long trimStartTime;
    private long trimEndTime;
    private long duration;
    /**
     * Pixel width that the whole duration spans, starting at the head position.
     */
    private int rangeWidth;
    /**
     * Left and right pixel edges of the selected range in this view's coordinates. They default to
     * 0 and 180dp until setTrimStartTime or setTrimEndTime or a drag replaces them.
     */
    private int scrollPanelLeft;
    private int scrollPanelRight;
    private int progressX;
    private int splitX;
    private List<BubbleHandleView> bubbleViews = new ArrayList<>();
    private IVideoTrimRangeBarListener listener;
    private int editMode;
    private int screenWidth;
    private String tag = VideoTrimRangeBar1.class.getName();
    /**
     * While true, setProgressPosition ignores playback updates. ACTION_UP clears it.
     */
    private boolean touchLocked;

    public VideoTrimRangeBar1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        scrollPanelLeft = DisplayUtil.dp2px(0);
        scrollPanelRight = DisplayUtil.dp2px(180);
        progressX = 0;
        splitX = 0;
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

    }

    public VideoTrimRangeBar1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scrollPanelLeft = DisplayUtil.dp2px(0);
        scrollPanelRight = DisplayUtil.dp2px(180);
        progressX = 0;
        splitX = 0;
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

    }

    /**
     * Maps a time to x as time/duration*rangeWidth plus the head offset. For example, with
     * duration 10000, rangeWidth 1000 and a head of 80px (40dp at density 2), time 2500 gives
     * 250+80 = 330. The float division needs a non-zero duration.
     */
    private int timeToX(int time) {
        int x = (int) ((float) time / duration * rangeWidth + getHeadPosition());
        return x;
    }

    /**
     * Inverse of timeToX: x 330 with the same numbers gives (250/1000)*10000 = 2500. Positions
     * left of the head give negative times, and rangeWidth must be non-zero.
     */
    private int xToTime(int x) {
        int time = (int) (((float) (x - getHeadPosition()) / rangeWidth) * getmDuration());
        return time;
    }


    /**
     * X where the timeline ends: the head offset plus rangeWidth. It clamps right-side dragging.
     */
    private int getEndPosition() {
        return DisplayUtil.dp2px(40) + rangeWidth;
    }

    /**
     * Right edge of the last visible item, capped at the screen width. Returns 0 for any layout
     * manager that is not a LinearLayoutManager.
     */
    private int getEndVisiblePosition() {

        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findLastVisibleItemPosition();
            View lastVisibleChildView = layoutManager.findViewByPosition(position);
            Log.d(tag, "getScrollXDistance: position = " + position);
            if (lastVisibleChildView.getRight() > screenWidth) {
                return screenWidth;
            } else {
                return lastVisibleChildView.getRight() ;
            }
        } else {

            return 0;
        }


    }

    private int getHeadPosition() {
        return DisplayUtil.dp2px(40);
    }

    /**
     * Estimates the scrolled distance by assuming every item has the first visible item's width,
     * then adds half the screen width. For example, with position 3, width 100 and left -40, the
     * result is 300+40 = 340, plus screenWidth/2.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);
            int itemWidth = firstVisibleChildView.getWidth();
            Log.d(tag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());

            int range = (position) * itemWidth - (firstVisibleChildView.getLeft());
            Log.d(tag, "getScrollXDistance: range = " + range);
            return range + screenWidth / 2;
        } else {

            return 0;
        }
    }

    /**
     * Draw order sets stacking: shadows go at the bottom and handles on top. Any exception, such
     * as null views before initChildViews, skips the rest of the overlay for that frame.
     */
    private void drawChildren(Canvas canvas) {
        try {
            drawChild(canvas, shadowLeft, getDrawingTime());
            drawChild(canvas, shadowRight, getDrawingTime());
            drawChild(canvas, scrollPanel, getDrawingTime());
            drawChild(canvas, trimProgress, getDrawingTime());
            drawChild(canvas, trimTime, getDrawingTime());
            drawChild(canvas, splitView, getDrawingTime());
            drawChild(canvas, leftHandle, getDrawingTime());
            drawChild(canvas, rightHandle, getDrawingTime());
        } catch (Exception e) {
        }
    }

    /**
     * Bubble views are only measured here, alongside the other overlay views in onMeasure.
     */
    private void measureBubbles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbleViews.size(); i++) {
            BubbleHandleView bubbleHandleView = bubbleViews.get(i);
            measureChild((View) bubbleHandleView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    /**
     * The overlay is drawn after super so it covers the RecyclerView's items.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Log.d(tag, "dispatchDraw: ");
        drawChildren(canvas);
    }

    public int getEditMode() {
        return editMode;
    }

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }

    public long getTrimEndTime() {
        return trimEndTime;
    }

    public long getTrimStartTime() {
        return trimStartTime;
    }

    public long getmDuration() {
        return duration;
    }

    /**
     * Inflated with attachToRoot false, so the views have no parent here. The left and right
     * shadows are separate instances of the same layout.
     */
    public void initChildViews() {
        trimProgress = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, this, false);
        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, this, false);
        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_left_handle_layout, this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_right_handle_layout, this, false);
        trimTime = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);
        shadowLeft = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        shadowRight = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, this, false);
    }

    /**
     * Puts both the progress marker and the split marker at the x for the given time. The redraw
     * comes from the requested layout pass.
     */
    public void setProgressPosition(int time) {
        if (!touchLocked) {

            int handleW = DisplayUtil.dp2px(20);

            progressX = timeToX(time);
            splitX = timeToX(time);
            requestLayout();
            invalidate();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Places every overlay view from the current pixel fields after the items are laid out. Each
     * handle sits fully outside its panel edge: the left handle ends at scrollPanelLeft and the
     * right handle starts at scrollPanelRight. The split marker is centred on splitX.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {
            scrollPanel.layout(scrollPanelLeft, topOffset, scrollPanelRight, ConvertUtils.dp2px(50.0F));
            trimProgress.layout(progressX, topOffset, progressX + trimProgress.getMeasuredWidth(), topOffset + trimProgress.getMeasuredHeight());
            trimTime.layout(scrollPanelLeft, 0, scrollPanelLeft + trimTime.getMeasuredWidth(), trimTime.getMeasuredHeight());
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft, leftHandle.getMeasuredHeight());
            rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
            splitView.layout(splitX - splitView.getMeasuredWidth() / 2, 0, splitX + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight());
            shadowLeft.layout(getHeadPosition(), topOffset, scrollPanelLeft, topOffset + shadowLeft.getMeasuredHeight());
            // The shadow spans the gap between the timeline end and the panel's right edge. The
            // branch picks whichever is smaller as left so the rect keeps a positive width, and it
            // extends 3dp to the right.
            if (getEndPosition()<scrollPanelRight){
                shadowRight.layout(getEndPosition(), topOffset, scrollPanelRight + ConvertUtils.dp2px(3.0F), topOffset + shadowRight.getMeasuredHeight());
            }else {

                shadowRight.layout(scrollPanelRight, topOffset, getEndPosition()+ ConvertUtils.dp2px(3.0F), topOffset + shadowRight.getMeasuredHeight());
            }
            // Hit rects are taken in this view's coordinates, the same space as MotionEvent x and
            // y, and onTouchEvent tests against them. They stay stale until the next layout.
            scrollPanel.getHitRect(scrollPanelRect);
            leftHandle.getHitRect(leftHandleRect);
            rightHandle.getHitRect(rightHandleRect);
            trimProgress.getHitRect(progressRect);
            splitView.getHitRect(splitRect);

        } catch (Exception e) {
        }
    }

    /**
     * The panel's width is reset from its edges before measuring so the measured panel matches the
     * selection.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        try {

            ViewGroup.LayoutParams scrollPanelLP = scrollPanel.getLayoutParams();
            scrollPanelLP.width = scrollPanelRight - scrollPanelLeft;
            scrollPanel.setLayoutParams(scrollPanelLP);
            measureChild(scrollPanel, widthSpec, heightSpec);
            measureChild(trimProgress, widthSpec, heightSpec);
            measureChild(trimTime, widthSpec, heightSpec);
            measureChild(leftHandle, widthSpec, heightSpec);
            measureChild(rightHandle, widthSpec, heightSpec);
            measureChild(splitView, widthSpec, heightSpec);
            measureChild(shadowLeft, widthSpec, heightSpec);
            measureChild(shadowRight, widthSpec, heightSpec);
            measureBubbles(widthSpec, heightSpec);
        } catch (Exception e) {
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    float downX = 0;
    float downY = 0;

    /**
     * Bound to the looper of the constructing thread. Message 2 arrives 400 ms after a down on the
     * panel and marks a long press, which allows the whole range to be dragged. Message 3 only
     * sets longPressReady.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2:
                    Log.d(tag, "handleMessage: 123");
                    longPressed = true;
                    longPressReady = false;
                    break;
                case 3:
                    longPressReady = true;
                    break;
            }
        }
    };

    private static final int LONG_PRESS_TIME = ViewConfiguration.getLongPressTimeout();
    /**
     * Pixel threshold that ACTION_UP uses to tell a tap from a horizontal move.
     */
    private static final float MAX_MOVE_X = 10;

    private boolean longPressReady;

    /**
     * Panel edges snapshotted on ACTION_DOWN. Drags compute from these plus the total finger
     * displacement, so repeated move events do not accumulate error.
     */
    int scrollPanelLeftAtDown = 0;
    int scrollPanelRightAtDown = 0;
    boolean touchOnScrollPanel = false;
    boolean touchOnLeftHandle = false;
    boolean touchOnRightHandle = false;
    boolean touchOnProgress = false;
    private boolean longPressed = false;
    private boolean canTouchMove = false;

    private Stack<Float> paths = new Stack<>();

    /**
     * Scrolls 45px and reposts itself every 100 ms, so it runs until removed. Each drag step and
     * ACTION_UP removes both runnables.
     */
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: ");
            smoothScrollBy(45, 0);
            postDelayed(this, 100);
        }
    };
    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: left");
            smoothScrollBy(-45, 0);
            postDelayed(this, 100);
        }
    };

    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect progressRect = new Rect();
    Rect splitRect = new Rect();
    Rect trimTimeRect = new Rect();


    /**
     * ACTION_DOWN records what was hit. ACTION_MOVE then dispatches on those flags in fixed
     * priority: a long-pressed panel, then the left handle, then the right handle, then the
     * progress marker. Returning early on those paths keeps super.onTouchEvent, and so
     * RecyclerView scrolling, from seeing the move. All other gestures fall through to normal
     * scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                touchOnScrollPanel = scrollPanelRect.contains((int) downX, (int) downY);
                touchOnLeftHandle = leftHandleRect.contains((int) downX, (int) downY);
                touchOnRightHandle = rightHandleRect.contains((int) downX, (int) downY);
                touchOnProgress = progressRect.contains((int) downX, (int) downY);
                boolean touchOnSplit = splitRect.contains((int) downX, (int) downY);

                scrollPanelLeftAtDown = scrollPanelLeft;
                scrollPanelRightAtDown = scrollPanelRight;
                int panelWidth = scrollPanel.getMeasuredWidth();
                // The long-press timer starts only for a down inside the panel. Any earlier
                // pending message is cleared first.
                if (touchOnScrollPanel) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveDistanceX = Math.abs(DisplayUtil.px2dp(getContext(), e.getX() - downX));
                if (touchOnScrollPanel && longPressed) {
                    moveRange(e);
                    return false;
                } else if (touchOnLeftHandle) {
                    moveLeftHandle(e);
                    return false;
                } else if (touchOnRightHandle) {
                    moveRightHandle(e);
                    return false;
                } else if (touchOnProgress) {
                    return false;
                }


                break;

            // A cancelled handle drag still notifies the listener so it can settle on the last
            // reported times.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {

                    if (touchOnLeftHandle || touchOnRightHandle) {
                        listener.onTouchFinished();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                touchLocked = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                Log.d(tag, "onTouchEvent: up ");
                // a pending long press must not fire after the finger is lifted
                handler.removeMessages(2);
                if (longPressed) {
                    longPressed = false;
                }
                if (Math.abs(e.getX() - downX) < MAX_MOVE_X) {
                    Math.abs(e.getY() - downY);
                }
                if (listener != null) {
                    if (touchOnLeftHandle || touchOnRightHandle) {
                        listener.onTouchFinished();
                    }
                }
                requestLayout();
                invalidate();
                break;
        }

        return super.onTouchEvent(e);
    }

    /**
     * Shifts both edges by the same clamped displacement, so the range width is kept. It runs only
     * after setCanTouchMove(true). For example, with a head of 80, edges 100 and 300 at down and a
     * drag of -50, max(-50, 80-100) gives -20, which moves the edges to 80 and 280.
     */
    private void moveRange(MotionEvent e) {
        if (canTouchMove) {
            removeCallbacks(scrollRightRunnable);
            removeCallbacks(scrollLeftRunnable);
            int distance = (int) (e.getX() - downX);
            // Clamp the shared displacement so neither edge leaves the timeline.
            distance = Math.max(distance, getHeadPosition() - scrollPanelLeftAtDown);
            distance = Math.min(distance, getEndPosition() - scrollPanelRightAtDown);
            scrollPanelLeft = scrollPanelLeftAtDown + distance;
            scrollPanelRight = scrollPanelRightAtDown + distance;
            if (listener != null) {
                listener.onRange1Changed(xToTime(scrollPanelLeft));
                listener.onTrimEnd1Moved(xToTime(scrollPanelRight));
            }
            requestLayout();
            invalidate();
        }

    }

    /**
     * Only scrollPanelLeft moves. The head clamp applies only when dragging left, and the crossing
     * check only when dragging right. If the left edge would reach or pass the right edge, it
     * snaps to the right handle's left, which equals scrollPanelRight from the last layout,
     * leaving a zero-width panel.
     */
    private void moveLeftHandle(MotionEvent e) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float distance = e.getX() - downX;
        scrollPanelLeft = scrollPanelLeftAtDown + (int) distance;
        if (scrollPanelLeft <= getHeadPosition() && distance < 0) {
            scrollPanelLeft = getHeadPosition();
            distance = 0;
        }
        if (scrollPanelRight - scrollPanelLeft <= 0 && distance > 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }

        // Reports the time at the edge's position after this event's displacement is applied.
        if (listener != null) {

            listener.onRange1Changed(xToTime(scrollPanelLeft));
        }

        // The panel's width must follow the new edge before the next measure, or it would keep its
        // old size.
        ViewGroup.LayoutParams scrollPanelLP = scrollPanel.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        Log.d(tag, "onLeftHandleMove: mScrollPanelLeft = " + scrollPanelLeft);
        scrollPanelLP.width = scrollViewWidth;
        scrollPanel.setLayoutParams(scrollPanelLP);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Mirror of moveLeftHandle. The right edge is clamped at the timeline end when dragging right.
     * When dragging left it snaps to the left handle's right, which equals scrollPanelLeft from
     * the last layout, if the edges cross.
     */
    private void moveRightHandle(MotionEvent e) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float distance = e.getX() - downX;
        scrollPanelRight = scrollPanelRightAtDown + (int) distance;
        Log.d(tag, "onRightHandleMove: mScrollPanelRight = " + scrollPanelRight);
        Log.d(tag, "onRightHandleMove: mRangeWidth = " + rangeWidth);
        if (scrollPanelRight >= getEndPosition() && distance > 0) {
            scrollPanelRight = getEndPosition();
            distance = 0;
        }
        if (scrollPanelRight - scrollPanelLeft <= 0 && distance < 0) {
            scrollPanelRight = leftHandle.getRight();
        }
        // Reports the time at the edge's position after this event's displacement is applied.
        if (listener != null) {

            listener.onTrimEnd1Moved(xToTime(scrollPanelRight));
        }
        ViewGroup.LayoutParams scrollPanelLP = scrollPanel.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onRightHandleMove: scrollViewWidth = " + scrollViewWidth);
        scrollPanelLP.width = scrollViewWidth;

        scrollPanel.setLayoutParams(scrollPanelLP);

        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }


    /**
     * Gates whole-range dragging in moveRange. Handle drags are not affected.
     */
    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    /**
     * Not followed by a relayout, so it must be set before any setTrim call that converts times.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;

        requestLayout();
        invalidate();
    }


    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }


    /**
     * Also moves the progress marker to the end time. The long is cast to int before conversion,
     * and nothing is redrawn until the next layout pass.
     */
    public void setTrimEndTime(long newTrimEndTime) {
        this.trimEndTime = newTrimEndTime;
        this.progressX = timeToX((int) newTrimEndTime);
        this.scrollPanelRight =timeToX((int) newTrimEndTime);
    }

    public void setTrimStartTime(long newTrimStartTime) {
        this.trimStartTime = newTrimStartTime;

        this.scrollPanelLeft = timeToX((int) newTrimStartTime);
    }

    /**
     * The label's first child must be a TextView.
     */
    public void setTrimTimeText(String text) {
        ((TextView) trimTime.getChildAt(0)).setText(text);
        requestLayout();
        invalidate();
    }

    public void setVideoTrimRangeBarListener(IVideoTrimRangeBarListener listener) {
        this.listener = listener;
    }

    /**
     * Both position callbacks receive times from xToTime, in the units of duration, despite the
     * parameter name.
     */
    public interface IVideoTrimRangeBarListener {
        void onRange1Changed(int x);

        void onTrimEnd1Moved(int x);

        /**
         * Fires on ACTION_UP or ACTION_CANCEL, and only when the gesture began on a handle.
         */
        void onTouchFinished();
    }

}
