/*
 * A horizontal RecyclerView that draws a trim editor on top of its scrolled content: a selection
 * panel between two handles, a progress marker, a split marker, a time label and two shadow
 * strips. None of these overlays belong to the adapter. They are inflated by initViews, sized in
 * onMeasure, placed by hand in onLayout from the pixel fields scrollPanelLeft, scrollPanelRight,
 * progressLeft and splitPosition, and painted over the list in dispatchDraw. Touch handling
 * hit-tests the rectangles saved at the last layout, drags the matching overlay relative to where
 * the finger went down, and reports the new position to the listener as a time. Positions and
 * times convert linearly, so setRangeWidth and setDuration must run before the setters that take
 * times.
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

import nice.video.editor.R;

public class VideoSpeedRangeBar extends RecyclerView {
    static {
        ViewConfiguration.getLongPressTimeout();
    }

    /**
     * Vertical inset for the panel, progress and shadow strips; the handles, time label and split
     * marker start at y 0 instead.
     */
    private int topOffset = DisplayUtil.dp2px(5);
    private IVideoTrimRangeBarListener rangeBarListener;
    /**
     * Each bubble handle is measured in onMeasure along with the fixed overlays.
     */
    private List<BubbleHandleView> bubbleHandles = new ArrayList();
    private String tag = VideoSpeedRangeBar.class.getName();
    private boolean isProgressDragging;
    private int editMode = 0;
    // Message 2 marks a long press on the scroll panel, message 3 a pending scroll.
    private Handler messageHandler = new Handler() {
        // Runs on the looper of the thread that built the view, so a delayed message 2 sets
        // isLongPress on that thread about 400 ms after a touch-down inside the panel, unless the
        // touch code removes it first.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    VideoSpeedRangeBar.this.isLongPress = true;
                    Log.d(VideoSpeedRangeBar.this.tag, "handleMessage: 123");
                    VideoSpeedRangeBar.this.scrollPending = false;
                    break;
                case 3:
                    VideoSpeedRangeBar.this.scrollPending = true;
                default:
            }
        }
    };

    /**
     * Snapshot taken on ACTION_DOWN; every drag computes the total displacement from these values
     * rather than adding up per-move deltas.
     */
    float touchDownX;
    float touchDownY;
    int scrollPanelLeftAtDown;
    int scrollPanelRightAtDown;
    int progressLeftAtDown;
    /**
     * Hit-test results from ACTION_DOWN that decide which overlay a later ACTION_MOVE drags.
     */
    boolean inScrollPanelRect;
    boolean touchingLeftHandle;
    boolean touchingRightHandle;
    boolean touchingProgress;
    private long trimStartTime;
    private long trimEndTime;
    private long duration;
    private boolean scrollPending;
    /**
     * Scrolls the list 45 px right and reposts itself every 100 ms until removeCallbacks cancels
     * it; the left runnable mirrors it with -45 px.
     */
    private Runnable scrollRightRunnable = new Runnable() {
        public void run() {
            Log.d(VideoSpeedRangeBar.this.tag, "run: ");
            VideoSpeedRangeBar.this.smoothScrollBy(45, 0);
            VideoSpeedRangeBar.this.postDelayed(this, 100L);
        }
    };
    private Runnable scrollLeftRunnable = new Runnable() {
        public void run() {
            Log.d(VideoSpeedRangeBar.this.tag, "run: left");
            VideoSpeedRangeBar.this.smoothScrollBy(-45, 0);
            VideoSpeedRangeBar.this.postDelayed(this, 100L);
        }
    };
    private boolean isLongPress = false;
    /**
     * Hit rectangles in this view's coordinates, refreshed at the end of each onLayout and read by
     * onTouchEvent.
     */
    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect progressRect = new Rect();
    Rect splitRect = new Rect();
    /**
     * Overlay x positions in pixels within this view; onLayout places the views from them, so
     * changing them needs a relayout to show.
     */
    private int scrollPanelLeft;
    private int scrollPanelRight;
    private int progressLeft;
    private int splitPosition;
    /**
     * Pixel width that spans the whole duration; the timeline starts at getHeadPosition and ends
     * at getEndPosition.
     */
    private int rangeWidth;
    private int screenWidth;
    private RelativeLayout progressView;
    private RelativeLayout scrollPanelView;
    private RelativeLayout leftHandleView;
    private RelativeLayout rightHandleView;
    private RelativeLayout timeView;
    private RelativeLayout shadowLeftView;
    private RelativeLayout shadowRightView;
    private RelativeLayout splitView;

    /**
     * Starts with the panel spanning 0 to 180 dp and both markers at x 0 until times are set.
     */
    public VideoSpeedRangeBar(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        DisplayUtil.dp2px(0);
        DisplayUtil.dp2px(50);
        this.scrollPanelLeft = DisplayUtil.dp2px(0);
        this.scrollPanelRight = DisplayUtil.dp2px(180);
        this.progressLeft = 0;
        this.splitPosition = 0;
        this.screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public VideoSpeedRangeBar(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        DisplayUtil.dp2px(0);
        DisplayUtil.dp2px(50);
        this.scrollPanelLeft = DisplayUtil.dp2px(0);
        this.scrollPanelRight = DisplayUtil.dp2px(180);
        this.progressLeft = 0;
        this.splitPosition = 0;
        this.screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Must run before the first measure or layout, because onMeasure, onLayout and dispatchDraw
     * use these views without null checks. Each view is inflated with attachToRoot false, so it
     * gets layout params from this view but is not added by the inflater.
     */
    public void initViews() {
        View scrollPanelViewLayout = LayoutInflater.from(this.getContext()).inflate(R.layout.scroll_panel_layout, this, false);
        this.progressView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.trim_progress_layout, this, false);
        this.scrollPanelView = (RelativeLayout) scrollPanelViewLayout;
        this.leftHandleView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.trim_left_handle_layout, this, false);
        this.rightHandleView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.trim_right_handle_layout, this, false);
        this.timeView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.trim_time_layout, this, false);
        this.shadowLeftView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.shadow_view_layout, this, false);
        this.shadowRightView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.shadow_view_layout, this, false);
        this.splitView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.split_view_layout, this, false);
    }

    /**
     * Maps a time to an x position. For example, if dp2px(40) returns 120, rangeWidth is 900 and
     * duration is 10000, then time 5000 gives 5000 / 10000 * 900 + 120 = 570. When duration is 0,
     * float division gives NaN for time 0, which casts to 0. Any positive time gives Infinity,
     * which casts to Integer.MAX_VALUE.
     */
    private int timeToPosition(int i) {
        int left = this.getHeadPosition();
        float duration = (float) this.getmDuration();
        int position = (int) ((float) i / duration * (float) this.rangeWidth + (float) left);
        return position;
    }

    /**
     * Inverse of timeToPosition. With the same numbers, x 570 gives (570 - 120) / 900 * 10000 =
     * 5000. An x left of the head gives a negative time. When rangeWidth is 0 the float division
     * yields NaN or Infinity before the int cast.
     */
    private int positionToTime(int i) {
        int left = this.getHeadPosition();
        return (int) ((float) (i - left) / (float) this.rangeWidth * (float) this.getmDuration());
    }

    /**
     * Equals getHeadPosition() + rangeWidth, which is the x that timeToPosition gives for the full
     * duration. The right handle is clamped here.
     */
    private int getEndPosition() {
        return this.rangeWidth + DisplayUtil.dp2px(40);
    }

    /**
     * Returns the right edge of the last visible item, capped at the screen width, or 0 without a
     * LinearLayoutManager.
     */
    private int getEndVisiblePosition() {
        int position = 0;
        if (this.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((LinearLayoutManager) this.getLayoutManager());
            int firstVisiblePosition = layoutManager.findLastVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(firstVisiblePosition);
            Log.d(this.tag, "getScrollXDistance: position = " + firstVisiblePosition);
            if (firstVisibleChildView.getRight() > this.screenWidth) {
                position = this.screenWidth;
            } else {
                position = firstVisibleChildView.getRight();
            }
        }

        return position;
    }

    private int getHeadPosition() {
        return DisplayUtil.dp2px(40);
    }

    /**
     * Estimates the content x under the screen centre, assuming every item has the first visible
     * item's width. For example, item 3 at width 100 with left -40 gives 300 + 40 = 340 px
     * scrolled, plus 540 for a 1080 px screen, so 880.
     */
    private int getScrollXDistance() {
        int position = 0;
        if (this.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((LinearLayoutManager) this.getLayoutManager());
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(firstVisiblePosition);
            int viewWidth = firstVisibleChildView.getWidth();
            int left = firstVisibleChildView.getLeft();
            Log.d(this.tag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + left);
            int position2 = firstVisiblePosition * viewWidth;
            Log.d(this.tag, "getScrollXDistance: range = " + (position2 - left));
            position = position2 - left + this.screenWidth / 2;
        }

        return position;
    }

    protected boolean awakenScrollBars(int scrollBarFadeDuration, boolean fadeIn) {
        return super.awakenScrollBars(scrollBarFadeDuration, fadeIn);
    }

    /**
     * Places every overlay from the position fields after the RecyclerView lays out its own
     * children, then saves the hit rectangles that the next touch will test.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.d(this.tag, "onLayout: mScrollPanelLeft = " + this.scrollPanelLeft);
        Log.d(this.tag, "onLayout: mScrollPanelRight = " + this.scrollPanelRight);
        Log.d(this.tag, "onLayout: mScrollPanelView.getMeasuredWidth()= " + this.scrollPanelView.getMeasuredWidth());
        // The panel's height is its measured height with no topOffset added, unlike the progress
        // and shadow views.
        this.scrollPanelView.layout(this.scrollPanelLeft, this.topOffset, this.scrollPanelRight, this.scrollPanelView.getMeasuredHeight());
        this.progressView.layout(this.progressLeft, this.topOffset, this.progressLeft + this.progressView.getMeasuredWidth(), this.topOffset + this.progressView.getMeasuredHeight());
        this.timeView.layout(this.scrollPanelLeft, 0, this.scrollPanelLeft + this.timeView.getMeasuredWidth(), this.timeView.getMeasuredHeight());
        // The handles sit just outside the panel, so the left handle's right edge equals
        // scrollPanelLeft and the right handle's left edge equals scrollPanelRight. The move
        // methods rely on this when a handle crosses the other.
        this.leftHandleView.layout(this.scrollPanelLeft - this.leftHandleView.getMeasuredWidth(), 0, this.scrollPanelLeft, this.leftHandleView.getMeasuredHeight());
        this.rightHandleView.layout(this.scrollPanelRight, 0, this.scrollPanelRight + this.rightHandleView.getMeasuredWidth(), this.rightHandleView.getMeasuredHeight());
        // Centres the split marker on splitPosition; an odd measured width loses one pixel to
        // integer division.
        this.splitView.layout(this.splitPosition - this.splitView.getMeasuredWidth() / 2, 0, this.splitPosition + this.splitView.getMeasuredWidth() / 2, this.splitView.getMeasuredHeight());
        // The left shadow covers the trimmed-off area from the timeline head to the panel's left
        // edge.
        this.shadowLeftView.layout(this.getHeadPosition(), this.topOffset, this.scrollPanelLeft, this.topOffset + this.shadowLeftView.getMeasuredHeight());
        // The right shadow spans between the panel's right edge and the end position, in whichever
        // order they fall. The extra ConvertUtils.dp2px(3.0F) widens it on the right.
        if (this.getEndPosition() < this.scrollPanelRight) {
            this.shadowRightView.layout(this.getEndPosition(), this.topOffset, this.scrollPanelRight + ConvertUtils.dp2px(3.0F), this.topOffset + this.shadowRightView.getMeasuredHeight());
        } else {
            this.shadowRightView.layout(this.scrollPanelRight, this.topOffset, this.getEndPosition() + ConvertUtils.dp2px(3.0F), this.topOffset + this.shadowRightView.getMeasuredHeight());
        }

        // These rects follow the layout just done, so a touch-down hit-tests the overlays where
        // they were last drawn.
        this.scrollPanelView.getHitRect(this.scrollPanelRect);
        this.leftHandleView.getHitRect(this.leftHandleRect);
        this.rightHandleView.getHitRect(this.rightHandleRect);
        this.progressView.getHitRect(this.progressRect);
        this.splitView.getHitRect(this.splitRect);
    }

    /**
     * Measures the overlays with this view's own specs after the RecyclerView has measured itself,
     * so they never affect its size.
     */
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        ViewGroup.LayoutParams scrollViewLp = this.scrollPanelView.getLayoutParams();
        // Forces the panel's width to the current handle gap, so it follows each drag.
        scrollViewLp.width = this.scrollPanelRight - this.scrollPanelLeft;
        this.scrollPanelView.setLayoutParams(scrollViewLp);
        this.measureChild(this.scrollPanelView, widthSpec, heightSpec);
        this.measureChild(this.progressView, widthSpec, heightSpec);
        this.measureChild(this.timeView, widthSpec, heightSpec);
        this.measureChild(this.leftHandleView, widthSpec, heightSpec);
        this.measureChild(this.rightHandleView, widthSpec, heightSpec);
        this.measureChild(this.splitView, widthSpec, heightSpec);
        this.measureChild(this.shadowLeftView, widthSpec, heightSpec);
        this.measureChild(this.shadowRightView, widthSpec, heightSpec);
        this.measureBubbleHandles(widthSpec, heightSpec);
    }

    private void measureBubbleHandles(int widthSpec, int heightSpec) {
        for(int index = 0; index < this.bubbleHandles.size(); ++index) {
            BubbleHandleView handle = (BubbleHandleView) this.bubbleHandles.get(index);
            this.measureChild(handle, widthSpec, heightSpec);
        }

    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    /**
     * A move that drags a handle, the panel or the progress returns false so the RecyclerView
     * does not scroll. Any other touch falls through to normal scrolling.
     */
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch(e.getAction()) {
            // Records where the finger landed and which overlays contain that point. Several flags
            // can be true at once if rectangles overlap.
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = e.getX();
                this.touchDownY = e.getY();
                this.inScrollPanelRect = this.scrollPanelRect.contains((int) this.touchDownX, (int) this.touchDownY);
                this.touchingLeftHandle = this.leftHandleRect.contains((int) this.touchDownX, (int) this.touchDownY);
                this.touchingRightHandle = this.rightHandleRect.contains((int) this.touchDownX, (int) this.touchDownY);
                this.touchingProgress = this.progressRect.contains((int) this.touchDownX, (int) this.touchDownY);
                this.splitRect.contains((int) this.touchDownX, (int) this.touchDownY);
                // Saves the current positions so each move can be applied as an offset from them.
                this.scrollPanelLeftAtDown = this.scrollPanelLeft;
                this.scrollPanelRightAtDown = this.scrollPanelRight;
                this.scrollPanelView.getMeasuredWidth();
                this.progressLeftAtDown = this.progressLeft;
                if (this.inScrollPanelRect) {
                    // Counts as a long press if the finger stays for 400 ms
                    this.messageHandler.removeMessages(2);
                    this.messageHandler.sendEmptyMessageDelayed(2, 400L);
                }
                break;
            // Ends any drag: setCurrentTime may move the progress again, auto-scroll stops, and a
            // pending long-press message is dropped.
            case MotionEvent.ACTION_UP:
                this.isProgressDragging = false;
                this.removeCallbacks(this.scrollLeftRunnable);
                this.removeCallbacks(this.scrollRightRunnable);
                Log.d(this.tag, "onTouchEvent: up ");
                this.messageHandler.removeMessages(2);
                if (this.isLongPress) {
                    this.isLongPress = false;
                }

                // A release within 10 px of the down point on both axes counts as a tap and
                // reports a bubble click with no bubble.
                if (Math.abs(e.getX() - this.touchDownX) < 10.0F && Math.abs(e.getY() - this.touchDownY) < 10.0F
                        && this.rangeBarListener != null) {
                    this.rangeBarListener.onBubbleClicked((BubbleHandleView) null);
                }

                this.requestLayout();
                this.invalidate();
                break;
            // Only one overlay moves per event, checked in order: long-pressed panel, left handle,
            // right handle, then progress. If none applies, the event reaches normal RecyclerView
            // scrolling.
            case MotionEvent.ACTION_MOVE:
                Log.d(this.tag, "onTouchEvent: inScrollPlanRect = " + this.inScrollPanelRect);
                // Horizontal travel is converted to dp, so moving more than 7 dp cancels a long
                // press that has not fired yet.
                if (Math.abs(DisplayUtil.px2dp(this.getContext(), e.getX() - this.touchDownX)) > 7) {
                    this.messageHandler.removeMessages(2);
                }

                Log.d(this.tag, "onTouchEvent: isLongPress = " + this.isLongPress);
                if (this.inScrollPanelRect && this.isLongPress) {
                    this.moveLongPress(e);
                    return false;
                }

                if (this.touchingLeftHandle) {
                    this.moveLeftHandle(e);
                    return false;
                }

                if (this.touchingRightHandle) {
                    this.moveRightHandle(e);
                    return false;
                }

                if (this.touchingProgress) {
                    this.moveProgress(e);
                    return false;
                }
        }

        return super.onTouchEvent(e);
    }

    private void moveLongPress(MotionEvent e) {
    }

    /**
     * The listener gets the time of the position after this move is applied.
     */
    private void moveLeftHandle(MotionEvent e) {
        this.removeCallbacks(this.scrollRightRunnable);
        this.removeCallbacks(this.scrollLeftRunnable);
        // Offset from the down point, not from the last event, so rounding does not build up
        // across moves.
        float distanceX = e.getX() - this.touchDownX;
        this.scrollPanelLeft = this.scrollPanelLeftAtDown + (int) distanceX;
        // Stops the left edge at the timeline head, for example 200 - 150 = 50 becomes 120 if the
        // head is 120 px.
        if (this.scrollPanelLeft <= this.getHeadPosition() && distanceX < 0.0F) {
            this.scrollPanelLeft = this.getHeadPosition();
            distanceX = 0.0F;
        }

        // If the drag pushes past the right edge, the left edge snaps to the right handle's left,
        // which is scrollPanelRight as of the last layout, leaving a zero-width panel.
        if (this.scrollPanelRight - this.scrollPanelLeft <= 0 && distanceX > 0.0F) {
            this.scrollPanelLeft = this.rightHandleView.getLeft();
        }

        // Reported before the relayout, using the clamped position.
        if (this.rangeBarListener != null) {
            this.rangeBarListener.onLeftHandleChanged(this.positionToTime(this.scrollPanelLeft));
        }

        // The panel's width must change with its left edge, or onMeasure would still be the only
        // place it is resized.
        ViewGroup.LayoutParams scrollViewLp = this.scrollPanelView.getLayoutParams();
        int scrollViewWidth = this.scrollPanelRight - this.scrollPanelLeft;
        Log.d(this.tag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        Log.d(this.tag, "onLeftHandleMove: mScrollPanelLeft = " + this.scrollPanelLeft);
        scrollViewLp.width = scrollViewWidth;
        this.scrollPanelView.setLayoutParams(scrollViewLp);
        this.scrollPanelView.requestLayout();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Mirror of moveLeftHandle. The listener again receives the time after the move.
     */
    private void moveRightHandle(MotionEvent e) {
        this.removeCallbacks(this.scrollRightRunnable);
        this.removeCallbacks(this.scrollLeftRunnable);
        // Same snapshot offset as the left handle, applied to the right edge.
        float distanceX = e.getX() - this.touchDownX;
        this.scrollPanelRight = this.scrollPanelRightAtDown + (int) distanceX;
        Log.d(this.tag, "onRightHandleMove: mScrollPanelRight = " + this.scrollPanelRight);
        Log.d(this.tag, "onRightHandleMove: mRangeWidth = " + this.rangeWidth);
        // Stops the right edge at the end of the timeline, the x of the full duration.
        if (this.scrollPanelRight >= this.getEndPosition() && distanceX > 0.0F) {
            this.scrollPanelRight = this.getEndPosition();
            distanceX = 0.0F;
        }

        // When dragged past the left edge, it snaps to the left handle's right side, which equals
        // scrollPanelLeft after layout.
        if (this.scrollPanelRight - this.scrollPanelLeft <= 0 && distanceX < 0.0F) {
            this.scrollPanelRight = this.leftHandleView.getRight();
        }

        if (this.rangeBarListener != null) {
            this.rangeBarListener.onRightHandleChanged(this.positionToTime(this.scrollPanelRight));
        }

        ViewGroup.LayoutParams scrollViewLp = this.scrollPanelView.getLayoutParams();
        int scrollViewWidth = this.scrollPanelRight - this.scrollPanelLeft;
        Log.d(this.tag, "onRightHandleMove: scrollViewWidth = " + scrollViewWidth);
        scrollViewLp.width = scrollViewWidth;
        this.scrollPanelView.setLayoutParams(scrollViewLp);
        this.scrollPanelView.requestLayout();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Keeps the progress marker inside the panel and tells the listener the time under it.
     */
    private void moveProgress(MotionEvent e) {
        // Stays true until ACTION_UP, which stops setCurrentTime from pulling the marker back
        // while the finger holds it.
        this.isProgressDragging = true;
        float distanceX = e.getX() - this.touchDownX;
        this.progressLeft = this.progressLeftAtDown + (int) distanceX;
        // Clamps at the panel's right edge; for example, 300 + 250 = 550 becomes 500 if the panel
        // ends at 500.
        if (this.progressLeft >= this.scrollPanelRight && distanceX > 0.0F) {
            this.progressLeft = this.scrollPanelRight;
            distanceX = 0.0F;
        }

        // Clamps at the panel's left edge when dragging left.
        if (this.progressLeft < this.scrollPanelLeft && distanceX < 0.0F) {
            this.progressLeft = this.scrollPanelLeft;
        }

        if (this.rangeBarListener != null) {
            this.rangeBarListener.onProgressMoved(this.positionToTime(this.progressLeft));
        }

        this.requestLayout();
        this.invalidate();
    }

    /**
     * Converts with the current rangeWidth and duration, so call it after those are set. The long
     * time is cast to int, and the new position shows at the next layout pass.
     */
    public void setTrimStartTime(long startTime) {
        this.trimStartTime = startTime;
        this.scrollPanelLeft = this.timeToPosition((int) startTime);
    }

    /**
     * Moves both the right edge and the progress marker to the end time; like the start setter it
     * triggers no layout itself.
     */
    public void setTrimEndTime(long endTime) {
        this.trimEndTime = endTime;
        this.progressLeft = this.scrollPanelRight = this.timeToPosition((int) endTime);
    }

    public void setVideoTrimRangeBarListener(IVideoTrimRangeBarListener listener) {
        this.rangeBarListener = listener;
    }

    /**
     * Only stored; positions already computed from times are not recomputed, so set the trim times
     * again after changing it.
     */
    public void setRangeWidth(int width) {
        this.rangeWidth = width;
    }

    /**
     * Stores the mode and requests a relayout and redraw.
     */
    public void setEditMode(int mode) {
        this.editMode = mode;
        this.requestLayout();
        this.invalidate();
    }

    public int getEditMode() {
        return this.editMode;
    }

    public int getScrollPanelLeft() {
        return this.scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return this.scrollPanelRight;
    }

    /**
     * Paints the overlays after the RecyclerView's own children, so they appear on top of the
     * scrolled items.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Log.d(this.tag, "dispatchDraw: ");
        this.drawChildren(canvas);
    }

    /**
     * Later calls paint over earlier ones, so the handles end up above the split marker, time
     * label, shadows and progress, all sharing one drawing time.
     */
    private void drawChildren(Canvas canvas) {
        long drawTime = getDrawingTime();
        this.drawChild(canvas, this.progressView, (long) drawTime);
        this.drawChild(canvas, this.shadowLeftView, (long) drawTime);
        this.drawChild(canvas, this.shadowRightView, (long) drawTime);
        this.drawChild(canvas, this.timeView, (long) drawTime);
        this.drawChild(canvas, this.splitView, (long) drawTime);
        this.drawChild(canvas, this.leftHandleView, (long) drawTime);
        this.drawChild(canvas, this.rightHandleView, (long) drawTime);
    }

    public long getTrimStartTime() {
        return this.trimStartTime;
    }

    public long getTrimEndTime() {
        return this.trimEndTime;
    }

    public long getmDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Playback updates move the progress and split markers to the same x, but are ignored while
     * the user drags the progress.
     */
    public void setCurrentTime(int time) {
        if (!this.isProgressDragging) {
            int left = DisplayUtil.dp2px(20);
            this.progressLeft = this.timeToPosition(time);
            this.splitPosition = this.timeToPosition(time);
            this.requestLayout();
            this.invalidate();
        }

    }

    /**
     * Expects the time layout's first child to be a TextView, since the cast fails on any other
     * view.
     */
    public void setTrimTimeText(String text) {
        ((TextView) this.timeView.getChildAt(0)).setText(text);
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Callbacks receive times converted by positionToTime, in the same unit as setDuration, cast
     * to int.
     */
    public interface IVideoTrimRangeBarListener {
        void onProgressMoved(int time);

        void onLeftHandleChanged(int time);

        void onRightHandleChanged(int time);

        void onBubbleClicked(BubbleHandleView bubbleHandle);
    }
}
