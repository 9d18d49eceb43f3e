/*
 * A horizontal RecyclerView that draws a trim-range editor over its items: a selected panel
 * between two draggable handles, shaded areas outside it, a progress marker and a split marker.
 * Times and x positions convert linearly through duration, rangeWidth and a 40dp head offset, so
 * setDuration and setRangeWidth must come before the time setters. initViews inflates the overlay
 * views without attaching them; onMeasure, onLayout and dispatchDraw then size, place and paint
 * them by hand from the panel edges and the two marker positions. onTouchEvent hit-tests the
 * rectangles saved at the last layout, routes drags to the handle movers and reports times through
 * IAudioTrimRangeBarListener.
 */
package com.video.editor.view;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import nice.video.editor.R;

/*****
 *
 * RecyclerView实现的截取编辑进度条
 *
 */


public class AudioTrimRangeBar extends RecyclerView {

    /**
     * These overlays are never added as children, so the RecyclerView does not lay them out; this
     * class measures, positions and draws each one itself.
     */
    private RelativeLayout trimTimeView;
    private RelativeLayout leftHandleView;
    private RelativeLayout rightHandleView;
    private RelativeLayout progressView;
    private RelativeLayout scrollPanelView;
    private RelativeLayout shadowLeftView;
    private RelativeLayout shadowRightView;
    private RelativeLayout shadowCenterView;
    private RelativeLayout splitView;
    /**
     * Each entry is measured in onMeasure together with the other overlays.
     */
    private List<BubbleHandleView> bubbleHandles = new ArrayList<>();
    private IAudioTrimRangeBarListener listener;

    private String tag = AudioTrimRangeBar.class.getName();

    /**
     * The vertical offset for the panel, progress marker and shadows. The handles and the split
     * marker start at y 0, so they stand 5dp taller.
     */
    private final int topMargin = DisplayUtil.dp2px(5);
    private boolean pendingLongPress;
    /**
     * True while the middle marker is being dragged. setPlayPosition ignores playback updates
     * until ACTION_UP clears it, so the marker does not jump away from the finger.
     */
    private boolean draggingMiddle;
    /**
     * Only the setters write these two values. Handle drags move the pixel edges and report times
     * through the listener without updating them.
     */
    private long trimStartTime;
    private long trimEndTime;

    private int editMode = 0;
    /**
     * Stores the mode and forces a new layout and redraw.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
        requestLayout();
        invalidate();
    }

    public int getEditMode() {
        return editMode;
    }

    public AudioTrimRangeBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        DisplayUtil.dp2px(0);
        DisplayUtil.dp2px(50);
        new Stack<>();
        new Rect();
        // screenWidth is the display width in pixels, used by getScrollXDistance and
        // getEndVisiblePosition.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public AudioTrimRangeBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayUtil.dp2px(0);
        DisplayUtil.dp2px(50);
        new Stack<>();
        new Rect();
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 总长度
     */
    private long duration;
    /**
     * The pixel width that the full duration maps onto. Together with the head offset it fixes the
     * right limit returned by getEndPosition.
     */
    private int rangeWidth;

    public void setRangeWidth(int width) {
        rangeWidth = width;
    }

    //加载手柄、阴影和指示器等子view
    public void initViews() {
        // Must run before the first measure, because onMeasure and onLayout use these views
        // directly. Passing this view as parent with attach false gives them layout params without
        // making them children.
        scrollPanelView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, this, false);
        progressView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, this, false);
        leftHandleView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_left_handle_layout, this, false);
        rightHandleView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_right_handle_layout, this, false);
        trimTimeView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);
        shadowLeftView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        shadowRightView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        shadowCenterView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, this, false);

    }

    //总长度

    public long getmDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Message 2 is posted 400 ms after a press inside the panel. It is removed on ACTION_UP or
     * after more than 7dp of horizontal travel. If it fires, longPressed is set and later moves go
     * to onLongPressMove.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: {
                    Log.d(tag, "handleMessage: 123");
                    longPressed = true;
                    pendingLongPress = false;
                    break;
                }
                case 3: {
                    pendingLongPress = true;
                    break;
                }
            }
        }
    };

    /**
     * @param time 真实的时间
     * @return 位置
     */
    private int timeToPosition(int time) {
        // Maps a time to x as time / duration × rangeWidth plus the head offset. For example, with
        // duration 10000, rangeWidth 600 and a head of 80 px, time 2500 gives 0.25 × 600 + 80 =
        // 230. A zero duration makes the float infinite or NaN, which the int cast turns into an
        // int extreme or 0.
        return (int) (time / (float) duration * rangeWidth + getHeadPosition());
    }


    /***
     *
     * @param position 手机上显示的位置
     * @return 对应的时间
     */
    private int positionToTime(int position) {
        // The inverse of timeToPosition: with the same numbers, 230 px gives (230 − 80) / 600 ×
        // 10000 = 2500. A position left of the head gives a negative time, and the cast truncates
        // toward zero.
        return (int) ((float) (position - getHeadPosition()) / rangeWidth * getmDuration());
    }

    static {
        ViewConfiguration.getLongPressTimeout();
    }

    /**
     * A snapshot taken at the press. Each drag adds the finger's total offset from downX to the
     * edge values saved here, so a move is measured from the press rather than added to the
     * previous move.
     */
    float downX = 0;
    float downY = 0;
    int scrollLeftOnDown = 0;
    int scrollRightOnDown = 0;
    int middlePositionOnDown = 0;

    /**
     * Set at ACTION_DOWN; they decide which control receives every move of the current gesture.
     */
    boolean inScrollPanelRect = false;
    boolean inLeftHandle = false;
    boolean inRightHandle = false;
    boolean inMiddleHandle = false;
    private boolean longPressed = false;

    //拖动手柄到右边自动滑动的message
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: ");
            smoothScrollBy(45, 0);
            postDelayed(scrollRightRunnable, 100);
        }
    };
    //拖动手柄到左边自动滑动的message
    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: left");
            smoothScrollBy(-45, 0);
            postDelayed(scrollLeftRunnable, 100);
        }
    };

    private void onLongPressMove(MotionEvent event) {
    }

    //左边手柄控制的scrollview
    Rect scrollPanelRect = new Rect();
    //左边可控手柄
    Rect leftHandleRect = new Rect();
    //右边可控手柄
    Rect rightHandleRect = new Rect();

    //中间指示线
    Rect middleHandleRect = new Rect();
    //中间指示圈
    Rect splitRect = new Rect();

    /**
     * The panel edges in pixels. They start at 0 and 180dp until setTrimStartTime, setTrimEndTime
     * or a drag changes them.
     */
    private int scrollPanelLeft = DisplayUtil.dp2px(0);
    private int scrollPanelRight = DisplayUtil.dp2px(180);
    /**
     * The x of the progress marker's left edge; it follows both playback and middle drags.
     */
    private int middlePosition = 0;

    /**
     * The x of the split marker's centre; only setPlayPosition moves it.
     */
    private int splitPosition = 0;

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    /**
     * Moves the progress marker by the finger's offset since the press. For example, with the
     * panel at 100–400 px, a marker at 300 on press and a 150 px drag right gives 450, which is
     * clamped to 400.
     */
    private void moveMiddleHandle(MotionEvent event) {

        draggingMiddle = true;

        float offsetX = event.getX() - downX;
        middlePosition = middlePositionOnDown + (int) offsetX;

        // Each clamp applies only while moving toward that edge, so a marker that starts outside
        // the panel can still be dragged back in.
        if (middlePosition >= scrollPanelRight && offsetX > 0) {
            middlePosition = scrollPanelRight;
            offsetX = 0;
        }

        if (middlePosition < scrollPanelLeft && offsetX < 0) {
            middlePosition = scrollPanelLeft;
        }
        if (listener != null) {
            // The listener gets the time at the position after this event's offset is applied.
            listener.onMiddleHandleChanged(positionToTime(middlePosition));
        }
        requestLayout();
        invalidate();
    }

    /**
     * Moves the right edge by the finger's offset since the press, keeping it between the left
     * edge and getEndPosition.
     */
    private void moveRightHandle(MotionEvent event) {
        // Stops any edge auto-scroll so the list does not slide under the handle during the drag.
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float offsetX = event.getX() - downX;
        scrollPanelRight = scrollRightOnDown + (int) offsetX;
        Log.d(tag, "onRightHandleMove: mScrollPanelRight = " + scrollPanelRight);
        Log.d(tag, "onRightHandleMove: mRangeWidth = " + rangeWidth);
        // For example, a right edge of 500 on press with the finger 120 px right of downX gives
        // 620; if getEndPosition is 600, the edge is clamped to 600.
        if (scrollPanelRight >= getEndPosition() && offsetX > 0) {
            scrollPanelRight = getEndPosition();
            offsetX = 0;
        }
        // If the edge is dragged past the left edge, it snaps to leftHandleView.getRight().
        // onLayout sets that to scrollPanelLeft, leaving a zero-width panel.
        if (scrollPanelRight - scrollPanelLeft <= 0 && offsetX < 0) {
            scrollPanelRight = leftHandleView.getRight();
        }
        if (listener != null) {
            // Reports the edge as this move leaves it.
            listener.onRightHandleChanged(positionToTime(scrollPanelRight));
        }
        // Resizes the panel to the new span between the edges; onMeasure applies the same width
        // again on every pass.
        ViewGroup.LayoutParams layoutParams = scrollPanelView.getLayoutParams();
        int w = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onRightHandleMove: scrollViewWidth = " + w);
        layoutParams.width = w;
        scrollPanelView.setLayoutParams(layoutParams);
        scrollPanelView.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Moves the left edge by the finger's offset since the press, keeping it between the head
     * offset and the right edge.
     */
    private void moveLeftHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float offsetX = event.getX() - downX;
        scrollPanelLeft = scrollLeftOnDown + (int) offsetX;

        // The left edge cannot pass the head offset, where time 0 maps.
        if (scrollPanelLeft <= getHeadPosition() && offsetX < 0) {
            scrollPanelLeft = getHeadPosition();
            offsetX = 0;
        }
        // If the edge is dragged past the right edge, it snaps to rightHandleView.getLeft().
        // onLayout places that at scrollPanelRight, so the width becomes zero.
        if (scrollPanelRight - scrollPanelLeft <= 0 && offsetX > 0) {
            scrollPanelLeft = rightHandleView.getLeft();
        }

        if (listener != null) {
            // Reports the edge as this move leaves it.
            listener.onLeftHandleChanged(positionToTime(scrollPanelLeft));
        }

        ViewGroup.LayoutParams layoutParams = scrollPanelView.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        Log.d(tag, "onLeftHandleMove: mScrollPanelLeft = " + scrollPanelLeft);
        layoutParams.width = scrollViewWidth;
        scrollPanelView.setLayoutParams(layoutParams);
        scrollPanelView.requestLayout();
        requestLayout();
        invalidate();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        switch (action) {
            // Hit-tests the press against the rectangles from the last layout, then saves the
            // edges and marker position that the drag offsets will be added to.
            case MotionEvent.ACTION_DOWN: {

                downX = event.getX();
                downY = event.getY();
                inScrollPanelRect = scrollPanelRect.contains((int) downX, (int) downY);
                inLeftHandle = leftHandleRect.contains((int) downX, (int) downY);
                inRightHandle = rightHandleRect.contains((int) downX, (int) downY);

                inMiddleHandle = middleHandleRect.contains((int) downX, (int) downY);
                splitRect.contains((int) downX, (int) downY);

                scrollLeftOnDown = scrollPanelLeft;
                scrollRightOnDown = scrollPanelRight;
                int width = scrollPanelView.getMeasuredWidth();
                middlePositionOnDown = middlePosition;

                // Only a press inside the panel arms the long-press message. Removing it first
                // keeps a single message pending.
                if (inScrollPanelRect) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400);
                }

                break;
            }
            // Clears the drag and auto-scroll state. After a handle drag it reports the final
            // range once. The listener is called here without a null check, so one must be set
            // before a handle is dragged.
            case MotionEvent.ACTION_UP: {
                draggingMiddle = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                Log.d(tag, "onTouchEvent: up ");
                handler.removeMessages(2);
                if (longPressed) {
                    longPressed = false;

                }
                if (inLeftHandle || inRightHandle) {
                    listener.onTrimRangeChanged(positionToTime(scrollPanelLeft), positionToTime(scrollPanelRight));

                }
                requestLayout();
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                Log.d(tag, "onTouchEvent: inScrollPlanRect = " + inScrollPanelRect);
                // Only horizontal travel, converted to dp, is checked. Beyond 7dp the pending long
                // press is cancelled, so a slide does not become a long press.
                double plainDistance = Math.abs(DisplayUtil.px2dp(getContext(), event.getX() - downX));
                if (plainDistance > 7) handler.removeMessages(2);
                Log.d(tag, "onTouchEvent: isLongPress = " + longPressed);

                // The order of checks is: long-pressed panel, left handle, right handle, middle
                // marker. Returning false skips super.onTouchEvent, so the list does not scroll
                // while a control is dragged. Any other move falls through to normal RecyclerView
                // scrolling.
                if (inScrollPanelRect && longPressed) {
                    onLongPressMove(event);
                    return false;

                } else if (inLeftHandle) {
                    moveLeftHandle(event);
                    return false;
                } else if (inRightHandle) {
                    moveRightHandle(event);
                    return false;
                } else if (inMiddleHandle) {
                    moveMiddleHandle(event);
                    return false;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * The left offset in pixels where time 0 maps. It is also the left limit of the left handle
     * and the start of the left shadow.
     */
    private int getHeadPosition() {
        return DisplayUtil.dp2px(40);
    }

    /**
     * Estimates horizontal scroll as item width × first visible index minus that item's left, plus
     * half the screen. This assumes every item has the first visible item's width. For example,
     * 100 px items with index 3 at left −40 give 300 + 40 = 340, plus half the screen. It returns
     * 0 with any other layout manager.
     */
    private int getScrollXDistance() {

        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            View firstVisibleChildView = manager.findViewByPosition(firstVisibleItemPosition);
            int offsetWidth = firstVisibleChildView.getWidth();

            Log.d(tag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());
            Log.d(tag, "getScrollXDistance: range = " + (offsetWidth * firstVisibleItemPosition - firstVisibleChildView.getLeft()));

            return offsetWidth * firstVisibleItemPosition - firstVisibleChildView.getLeft() + screenWidth / 2;
        }
        return 0;
    }

    private int screenWidth;

    /**
     * Returns the right edge of the last visible item, capped at screenWidth, or 0 when the layout
     * manager is not a LinearLayoutManager.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            int firstVisibleItemPosition = manager.findLastVisibleItemPosition();
            View firstVisibleChildView = manager.findViewByPosition(firstVisibleItemPosition);

            Log.d(tag, "getScrollXDistance: position = " + firstVisibleItemPosition);
            if (firstVisibleChildView.getRight() > screenWidth) {
                return (int) screenWidth;
            } else {
                return firstVisibleChildView.getRight();
            }
        }
        return 0;
    }

    /**
     * The right limit for the right handle: the head offset plus rangeWidth.
     */
    private int getEndPosition() {
        return getHeadPosition() + rangeWidth;
    }

    /**
     * The overlays are not children, so each is painted explicitly with drawChild. Later calls
     * draw on top, which puts the two handles above everything else.
     */
    private void drawHandles(Canvas canvas) {

        drawChild(canvas, shadowLeftView, getDrawingTime());
        drawChild(canvas, shadowRightView, getDrawingTime());
        drawChild(canvas, progressView, getDrawingTime());
        drawChild(canvas, trimTimeView, getDrawingTime());
        drawChild(canvas, splitView, getDrawingTime());
        drawChild(canvas, leftHandleView, getDrawingTime());
        drawChild(canvas, rightHandleView, getDrawingTime());

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The super call runs first, so the overlays paint above the list items.
        super.dispatchDraw(canvas);
        Log.d(tag, "dispatchDraw: ");
        drawHandles(canvas);

    }

    /**
     * The position is computed at once from the current duration and rangeWidth. No layout is
     * requested, so the change appears at the next layout pass.
     */
    public void setTrimStartTime(long startTime) {
        this.trimStartTime = startTime;
        scrollPanelLeft = timeToPosition((int) startTime);

    }

    public long getTrimStartTime() {

        return trimStartTime;
    }

    public long getTrimEndTime() {
        return trimEndTime;
    }

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }

    public void setTrimEndTime(long endTime) {
        this.trimEndTime = endTime;
        // The end time moves both the right edge and the progress marker to the same x.
        middlePosition = scrollPanelRight = timeToPosition((int) endTime);
    }

    /**
     * The first child of trimTimeView must be a TextView, or the cast throws a ClassCastException.
     */
    public void setTrimTimeText(String text) {
        ((TextView) trimTimeView.getChildAt(0)).setText(text);
        requestLayout();
        invalidate();
    }

    public void setAudioTrimRangeBarListener(IAudioTrimRangeBarListener listener) {
        this.listener = listener;
    }

    /**
     * With the mapping from timeToPosition, position 5000 puts both markers at 0.5 × 600 + 80 =
     * 380 px. Updates are skipped while the middle marker is being dragged.
     */
    public void setPlayPosition(int position) {
        if (!draggingMiddle) {
            DisplayUtil.dp2px(20);
            middlePosition = timeToPosition(position);
            splitPosition = timeToPosition(position);
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);

    }

    /**
     * Times come from positionToTime as ints. The three single-handle callbacks fire on every
     * move. onTrimRangeChanged fires once at ACTION_UP after a left or right handle drag.
     */
    public interface IAudioTrimRangeBarListener {
        void onTrimRangeChanged(int startTime, int endTime);

        void onLeftHandleChanged(int startTime);

        void onRightHandleChanged(int endTime);

        void onMiddleHandleChanged(int time);
    }

    private void measureBubbles(int width, int height) {

        for (int i = 0; i < bubbleHandles.size(); i++) {
            measureChild(bubbleHandles.get(i), width, height);
        }
    }

    //测量子view的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the panel width to the span between the edges on every pass, so the width follows
        // the edges even when only positions were set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams layoutParams = scrollPanelView.getLayoutParams();
        int w = scrollPanelRight - scrollPanelLeft;
        layoutParams.width = w;
        scrollPanelView.setLayoutParams(layoutParams);

        // Each overlay is measured against this view's own measure specs.
        measureChild(scrollPanelView, widthMeasureSpec, heightMeasureSpec);
        measureChild(progressView, widthMeasureSpec, heightMeasureSpec);
        measureChild(trimTimeView, widthMeasureSpec, heightMeasureSpec);
        measureChild(leftHandleView, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightHandleView, widthMeasureSpec, heightMeasureSpec);
        measureChild(splitView, widthMeasureSpec, heightMeasureSpec);
        measureChild(shadowLeftView, widthMeasureSpec, heightMeasureSpec);
        measureChild(shadowRightView, widthMeasureSpec, heightMeasureSpec);
        measureBubbles(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    //布置子view的上下左右位置
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        Log.d(tag, "onLayout: mScrollPanelLeft = " + scrollPanelLeft);
        Log.d(tag, "onLayout: mScrollPanelRight = " + scrollPanelRight);
        Log.d(tag, "onLayout: mScrollPanelView.getMeasuredWidth()= " + scrollPanelView.getMeasuredWidth());

        // The panel spans the two edges, the left handle ends at the left edge and the right
        // handle begins at the right edge. The time label starts at the left edge, the progress
        // marker's left sits at middlePosition, and the split marker is centred on splitPosition.
        scrollPanelView.layout(scrollPanelLeft, topMargin, scrollPanelRight, scrollPanelView.getMeasuredHeight());
        progressView.layout(middlePosition, topMargin, middlePosition + progressView.getMeasuredWidth(), topMargin + progressView.getMeasuredHeight());
        trimTimeView.layout(scrollPanelLeft, 0, scrollPanelLeft + trimTimeView.getMeasuredWidth(), trimTimeView.getMeasuredHeight());
        leftHandleView.layout(scrollPanelLeft - leftHandleView.getMeasuredWidth(), 0, scrollPanelLeft, leftHandleView.getMeasuredHeight());
        rightHandleView.layout(scrollPanelRight, 0, scrollPanelRight + rightHandleView.getMeasuredWidth(), rightHandleView.getMeasuredHeight());
        splitView.layout(splitPosition - splitView.getMeasuredWidth() / 2, 0, splitPosition + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight());
        shadowLeftView.layout(getHeadPosition(), topMargin, scrollPanelLeft, topMargin + shadowLeftView.getMeasuredHeight());
        // The right shadow runs from the end position to the right edge when that edge lies past
        // the end, and otherwise from the edge to the end. In both cases it extends 3dp further
        // right.
        if (getEndPosition() < scrollPanelRight) {
            shadowRightView.layout(getEndPosition(), topMargin, scrollPanelRight + ConvertUtils.dp2px(3F), topMargin + shadowRightView.getMeasuredHeight());
        } else {
            shadowRightView.layout(scrollPanelRight, topMargin, getEndPosition() + ConvertUtils.dp2px(3F), topMargin + shadowRightView.getMeasuredHeight());
        }

        // The hit rectangles are captured after placement, so the next ACTION_DOWN tests against
        // the positions just laid out.
        scrollPanelView.getHitRect(scrollPanelRect);
        leftHandleView.getHitRect(leftHandleRect);
        rightHandleView.getHitRect(rightHandleRect);
        progressView.getHitRect(middleHandleRect);
        splitView.getHitRect(splitRect);

    }


}
