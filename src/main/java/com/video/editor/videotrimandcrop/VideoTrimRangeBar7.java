/*
 * Overlays a trim-range selector on top of the items of a horizontally scrolled RecyclerView: a
 * selection panel framed by two drag handles, shadows outside the range, a progress marker, a
 * split line and a time label. All overlay positions are x pixels in this view's own coordinates,
 * mapped linearly to times over rangeWidth, starting at a fixed head offset of 40 dp. Callers must
 * run inflateViews, setDuration and setRangeWidth before the trim or progress setters, since those
 * convert times through duration and rangeWidth. onMeasure sizes the overlays and onLayout places
 * them from the shared edge fields and caches their hit rects. onTouchEvent tests the down point
 * against those rects, routes moves to handle or panel dragging and reports the new times to the
 * listener.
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

/**
 * The overlay views are inflated without being attached, so this class measures, lays out and
 * draws them itself alongside the RecyclerView's items.
 */
public class VideoTrimRangeBar7 extends RecyclerView {
    /**
     * Vertical offset for the panel, progress marker and shadows; the handles, time label and
     * split line start at y 0 instead.
     */
    private int topMargin;

    static {
        ViewConfiguration.getLongPressTimeout();
    }

    /**
     * Measured in onMeasure through measureBubbles, but this class never lays these out or draws
     * them.
     */
    private List<BubbleHandleView> bubbleViews = new ArrayList<>();//鼠标气泡集合
    private String tag = VideoTrimRangeBar7.class.getName();
    /*
     *  控制时间的UI
     */
    private RelativeLayout timeLayout;
    /*
     *  进度的UI
     */
    private RelativeLayout progressLayout;
    /*
     *  左边的拖拽条
     */
    private RelativeLayout leftHandle;
    /*
     *  右边的拖拽条
     */
    private RelativeLayout rightHandle;
    /*
     *  滑动面板
     */
    private RelativeLayout scrollPanel;
    /*
     *  左侧的阴影
     */
    private RelativeLayout leftShadow;
    /*
     *  右侧的阴影
     */
    private RelativeLayout rightShadow;
    /*
     *  分割线
     */
    private RelativeLayout splitView;
    /*
     * 持续时间(视频)
     */
    private long duration;
    /*
     * 裁剪开始时间
     */
    private long trimStartTime;
    /*
     * 裁剪结束时间
     */
    private long trimEndTime;
    /*
     * 范围(滚动条总长)
     */
    private int rangeWidth;
    /**
     * 编辑模式
     */
    private int editMode;
    /**
     * May be null; every call is guarded. It receives times during handle drags and a finish call
     * when a handle drag ends.
     */
    private IVideoTrimRangeBarListener listener;
    /**
     * X of the selection's left edge; the left handle is laid out entirely to the left of it, so
     * the handle sits outside the panel.
     */
    private int scrollPanelLeft;
    /**
     * X of the selection's right edge; the right handle is laid out entirely to the right of it.
     * Both edges default to 0 and 180 dp until the trim setters run.
     */
    private int scrollPanelRight;
    /**
     * X of the progress marker's left edge, moved by setProgressTime and setTrimEndTime.
     */
    private int progressPosition;
    /**
     * X of the split line's centre; setProgressTime keeps it equal to progressPosition.
     */
    private int splitPosition;
    /**
     * Display width in pixels, used as the visible right limit and, halved, as the screen centre.
     */
    private int screenWidth;//屏幕宽度
    /**
     * Message 2 (LONG_PRESS) is posted 400 ms after a down on the panel. When it fires,
     * longPressed becomes true, which is what lets a later MOVE drag the whole panel. Message 3
     * only sets pendingLongPress.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    Log.d(tag, "handleMessage: 123");
                    longPressed = true;
                    pendingLongPress = false;
                    break;
                case 3:
                    pendingLongPress = true;
                    break;
            }
        }
    };

    public VideoTrimRangeBar7(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        topMargin = DisplayUtil.dp2px(5);
        scrollPanelLeft = DisplayUtil.dp2px(0);
        scrollPanelRight = DisplayUtil.dp2px(180);
        progressPosition = 0;
        splitPosition = 0;
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

    }


    public VideoTrimRangeBar7(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        topMargin = DisplayUtil.dp2px(5);
        scrollPanelLeft = DisplayUtil.dp2px(0);
        scrollPanelRight = DisplayUtil.dp2px(180);
        progressPosition = 0;
        splitPosition = 0;
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Linear map x = head + rangeWidth * time / duration. Example: duration 10000, rangeWidth 600
     * and a 120 px head give time 2500 → 0.25 * 600 + 120 = 270. With duration 0 the float
     * division gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    private int timeToPosition(int time) {
        float percentage = (float) time / (float) duration;
        int x = (int) ((float) rangeWidth * percentage + getHeadPosition());
        return x;
    }

    /**
     * Inverse of timeToPosition: x 270 with the same values gives (270 - 120) / 600 = 0.25, and
     * 0.25 * 10000 = 2500. An x left of the head yields a negative time, and nothing clamps it
     * here.
     */
    private int positionToTime(int x) {
        float percentage = (float) (x - getHeadPosition()) / (float) rangeWidth;
        int time = (int) (percentage * getmDuration());
        return time;
    }

    /**
     * Right limit for the right handle: the track ends at the head offset plus rangeWidth, and
     * both offsets are DisplayUtil.dp2px(40).
     */
    private int getEndPosition() {

        return rangeWidth + DisplayUtil.dp2px(40);
    }

    /**
     * Right edge of the last visible item, capped at screenWidth. Returns 0 when the layout
     * manager is not a LinearLayoutManager.
     */
    private int getEndVisiblePosition() {
        int lastPosition = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            View lastVisibleChildView = layoutManager.findViewByPosition(lastVisibleItemPosition);
            Log.d(tag, "getScrollXDistance: position = " + lastVisibleItemPosition);
            if (lastVisibleChildView.getRight() > screenWidth) {//滚动到屏幕的右边
                return screenWidth;
            } else
                return lastVisibleChildView.getRight();
        }
        return lastPosition;
    }

    /**
     * Left limit for the left handle and the x where time 0 sits.
     */
    private int getHeadPosition() {
        return DisplayUtil.dp2px(40);
    }

    /**
     * 获取横向滚动的距离
     */
    private int getScrollXDistance() {
        // Estimates the content scroll offset as itemWidth * firstVisibleIndex - firstChild.left,
        // which holds only if all items share one width. Adding half the screen gives the content
        // x under the screen centre. Example: items 100 px wide, first index 3 at left -40 → 340;
        // with a 1080 px screen the result is 880. Returns 0 when the layout manager is not a
        // LinearLayoutManager.
        int position = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            int itemWidth = firstVisibleChildView.getWidth();
            Log.d(tag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());
            int range = itemWidth * firstVisibleItemPosition - firstVisibleChildView.getLeft();
            Log.d(tag, "getScrollXDistance: range = " + (range));
            position = range + screenWidth / 2;
        }
        return position;
    }

    /**
     * Scrolls 45 px right and reposts itself every 100 ms until removed; ACTION_UP and both handle
     * movers remove it.
     */
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: ");
            smoothScrollBy(45, 0);
            postDelayed(scrollRightRunnable, 100);
        }
    };
    /**
     * Mirror of scrollRightRunnable, scrolling 45 px left every 100 ms.
     */
    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: left");
            smoothScrollBy(-45, 0);
            postDelayed(scrollLeftRunnable, 100);
        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Log.d(tag, "dispatchDraw: ");
        // Runs after the items are drawn, so the overlays paint on top of them.
        drawChildren(canvas);

    }

    /**
     * 事件分发显示子view，提高显示层级
     */
    private void drawChildren(Canvas canvas) {
        // Order sets stacking: shadows first, handles last, so the handles cover the panel edges.
        // Exceptions are swallowed, for example when inflateViews has not yet run and the fields
        // are null.
        try {
            drawChild(canvas, leftShadow, getDrawingTime());
            drawChild(canvas, rightShadow, getDrawingTime());
            drawChild(canvas, scrollPanel, getDrawingTime());
            drawChild(canvas, progressLayout, getDrawingTime());
            drawChild(canvas, timeLayout, getDrawingTime());
            drawChild(canvas, splitView, getDrawingTime());
            drawChild(canvas, leftHandle, getDrawingTime());
            drawChild(canvas, rightHandle, getDrawingTime());
        } catch (Exception e) {

        }
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);

    }

    private void measureBubbles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbleViews.size(); i++) {
            BubbleHandleView childAt = bubbleViews.get(i);
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
        }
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
     * Must run before the first measure, layout or touch. Each overlay is inflated with
     * attachToRoot false, so it gets layout params from this parent but is not added as a child.
     * Both shadows come from the same layout resource as separate instances.
     */
    public void inflateViews() {
        progressLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, this, false);
        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, this, false);
        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_left_handle_layout, this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_right_handle_layout, this, false);
        timeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);
        leftShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        rightShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, this, false);
    }


    /**
     * While true, setProgressTime ignores updates. ACTION_UP always clears it.
     */
    private boolean scrollLocked = false;//滚动锁定

    public void setProgressTime(int time) {
        if (scrollLocked) return;
        DisplayUtil.dp2px(20);
        // The progress marker and the split line always move to the same time.
        progressPosition = timeToPosition(time);
        splitPosition = timeToPosition(time);
        // A relayout is needed because overlay positions are only applied in onLayout.
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The items are laid out first; the overlays are then placed over them from the current
        // edge fields. The panel's height is fixed to end at 50 dp.
        super.onLayout(changed, l, t, r, b);
        try {
            scrollPanel.layout(scrollPanelLeft, topMargin, scrollPanelRight, ConvertUtils.dp2px(50.0F));//滑动选框
            progressLayout.layout(progressPosition, topMargin, progressPosition + progressLayout.getMeasuredWidth(), topMargin + progressLayout.getMeasuredHeight());//进度
            timeLayout.layout(scrollPanelLeft, 0, scrollPanelLeft + timeLayout.getMeasuredWidth(), timeLayout.getMeasuredHeight());//时间布局
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft, leftHandle.getMeasuredHeight());//左边的拖拽把手
            rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());//右边的拖拽把手
            splitView.layout(splitPosition - splitView.getMeasuredWidth() / 2, 0, splitPosition + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight());//分割线
            // The left shadow covers the track from the head to the panel's left edge.
            leftShadow.layout(getHeadPosition(), topMargin, scrollPanelLeft, topMargin + leftShadow.getMeasuredHeight());
            // The right shadow spans the gap between the panel's right edge and the track end,
            // whichever side that gap lies on. A 3-pixel-converted overhang (ConvertUtils.dp2px(3.0F))
            // covers the seam.
            if (getEndPosition() < scrollPanelRight)
                rightShadow.layout(getEndPosition(), topMargin, scrollPanelRight + ConvertUtils.dp2px(3.0F), topMargin + rightShadow.getMeasuredHeight());
            else rightShadow.layout(scrollPanelRight, topMargin, getEndPosition() + ConvertUtils.dp2px(3.0F), topMargin + rightShadow.getMeasuredHeight());
            // These cached rects are what ACTION_DOWN hit-tests against. They only reflect the
            // last layout, so every position change requests a layout.
            scrollPanel.getHitRect(scrollPanelRect);
            leftHandle.getHitRect(leftHandleRect);
            rightHandle.getHitRect(rightHandleRect);
            progressLayout.getHitRect(progressRect);
            splitView.getHitRect(splitRect);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            ViewGroup.LayoutParams params = scrollPanel.getLayoutParams();
            // The panel's width is forced to the current selection width before it is measured, so
            // its measured width always matches right - left.
            params.width = scrollPanelRight - scrollPanelLeft;
            scrollPanel.setLayoutParams(params);
            measureChild(scrollPanel, widthMeasureSpec, heightMeasureSpec);
            measureChild(progressLayout, widthMeasureSpec, heightMeasureSpec);
            measureChild(timeLayout, widthMeasureSpec, heightMeasureSpec);
            measureChild(leftHandle, widthMeasureSpec, heightMeasureSpec);
            measureChild(rightHandle, widthMeasureSpec, heightMeasureSpec);
            measureChild(splitView, widthMeasureSpec, heightMeasureSpec);
            measureChild(leftShadow, widthMeasureSpec, heightMeasureSpec);
            measureChild(rightShadow, widthMeasureSpec, heightMeasureSpec);
            measureBubbles(widthMeasureSpec, heightMeasureSpec);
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

    /**
     * The fields down to touchStack hold per-gesture state: they are set on ACTION_DOWN and read
     * by the later events of the same gesture.
     */
    private boolean pendingLongPress;
    float downX = 0;
    float downY = 0;
    int scrollPanelLeftStart = 0;
    int scrollPanelRightStart = 0;
    boolean touchOnScrollPanel = false;
    boolean touchOnLeftHandle = false;
    boolean touchOnRightHandle = false;
    boolean touchOnProgress = false;
    private boolean longPressed = false;
    private static final int LONG_PRESS = 2;
    private Stack<View> touchStack = new Stack<View>();


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Several hit flags can be true at once. MOVE checks them in a fixed priority:
        // long-pressed panel, left handle, right handle, then progress.
        float curX = e.getX();
        float curY = e.getY();
        int clipWidth;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                touchOnScrollPanel = scrollPanelRect.contains((int) downX, (int) downY);
                touchOnLeftHandle = leftHandleRect.contains((int) downX, (int) downY);
                touchOnRightHandle = rightHandleRect.contains((int) downX, (int) downY);
                touchOnProgress = progressRect.contains((int) downX, (int) downY);
                splitRect.contains((int) downX, (int) downY);
                // The drag movers add the finger's offset from downX to these saved edges, so each
                // move is absolute from the gesture start, not incremental.
                scrollPanelLeftStart = scrollPanelLeft;
                scrollPanelRightStart = scrollPanelRight;
                clipWidth = scrollPanel.getMeasuredWidth();
                if (touchOnScrollPanel) {
                    // Any earlier timer is removed first, so only the latest down can set
                    // longPressed.
                    handler.removeMessages(LONG_PRESS);
                    handler.sendEmptyMessageDelayed(LONG_PRESS, 400);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float scrollDistance = Math.abs(DisplayUtil.px2dp(getContext(), e.getX() - downX));
                if ((touchOnScrollPanel && longPressed)) {
                    moveScrollPanel(e);
                    // Returning false on overlay drags skips super, so the list does not scroll
                    // under the drag. Unclaimed moves fall through to super and scroll the list.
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
            case MotionEvent.ACTION_UP:
                scrollLocked = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                Log.d(tag, "onTouchEvent: up ");
                // Any pending long-press message is removed on lift, so a tap shorter than 400 ms
                // cannot set longPressed after the finger lifts.
                handler.removeMessages(LONG_PRESS);
                // Reset so the next gesture needs a fresh long press before it can drag the panel.
                if (longPressed) {
                    longPressed = false;
                }
                float upX = Math.abs(e.getX() - downX);
                if (upX < 10) {
                    float upY = Math.abs(e.getY() - downY);
                }
                if (listener != null) {
                    // Only handle drags report a finish; panel drags do not.
                    if (touchOnLeftHandle || touchOnRightHandle) {
                        listener.onTrimFinished2();
                    }
                }
                // Relayout refreshes the overlay positions and the cached hit rects for the next
                // gesture.
                requestLayout();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:

                // A cancelled handle drag still reports a finish to the listener.
                if (listener != null) {
                    if (touchOnLeftHandle || touchOnRightHandle) {
                        listener.onTrimFinished2();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 左边拖动条移动
     */
    private void moveLeftHandle(MotionEvent e) {
        // Auto-scroll is stopped so the list cannot shift under the handle while it is dragged.
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float curX = e.getX();
        float moveX = curX - downX;
        scrollPanelLeft = scrollPanelLeftStart + (int) moveX;
        // The head clamp applies only when moving left, and moveX is zeroed so the collapse check
        // below cannot also fire.
        if (scrollPanelLeft <= getHeadPosition() && moveX < 0) {
            scrollPanelLeft = getHeadPosition();
            moveX = 0;
        }
        int scrollViewWith = scrollPanelRight - scrollPanelLeft;
        // If the left edge passes the right edge while moving right, it snaps to
        // rightHandle.getLeft(), which equals scrollPanelRight after layout. Example: start 300,
        // right 500, drag +250 → 550, width -50, so it snaps to 500 and the width becomes 0.
        if (scrollViewWith <= 0 && moveX > 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }
        if (listener != null) {
            // The reported time comes from the position after this move is applied.
            int timeStart = positionToTime(scrollPanelLeft);
            listener.onLeftTimeChanged(timeStart);
        }
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        scrollViewWith = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWith);
        Log.d(tag, "onLeftHandleMove: mScrollPanelLeft = " + scrollPanelLeft);
        // The width is recomputed after any clamp or snap, so the panel never gets a negative
        // width from this path.
        layoutParams.width = scrollViewWith;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * 右边拖动条移动
     */
    private void moveRightHandle(MotionEvent e) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float curX = e.getX();
        float moveX = curX - downX;
        // Mirror of moveLeftHandle: the right edge becomes its down-time value plus the finger's
        // offset.
        scrollPanelRight = scrollPanelRightStart + (int) moveX;
        Log.d(tag, "onRightHandleMove: mScrollPanelRight = " + scrollPanelRight);
        Log.d(tag, "onRightHandleMove: mRangeWidth = " + rangeWidth);
        // Clamps at the track end only when moving right.
        if (scrollPanelRight >= getEndPosition() && moveX > 0) {
            scrollPanelRight = getEndPosition();
            moveX = 0;
        }
        //如果滑块没有了
        int clipWidth = scrollPanelRight - scrollPanelLeft;
        if (clipWidth <= 0 && moveX < 0) {
            // If the right edge passes the left edge while moving left, it snaps to
            // leftHandle.getRight(), which equals scrollPanelLeft after layout.
            scrollPanelRight = leftHandle.getRight();
        }
        if (listener != null) {
            // Computed after the clamp and snap, so the listener sees the final edge.
            int timeEnd = positionToTime(scrollPanelRight);
            listener.onRightTimeChanged(timeEnd);
        }
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();

        int scrollViewWith = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onRightHandleMove: scrollViewWidth = " + scrollViewWith);

        layoutParams.width = scrollViewWith;
        scrollPanel.setLayoutParams(layoutParams);

        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Gates panel dragging even after a long press; it defaults to false.
     */
    private boolean canTouchMove = false;//是否允许移动

    public void setCanTouchMove(boolean canTouch) {
        this.canTouchMove = canTouch;
    }

    private void moveScrollPanel(MotionEvent e) {
        if (canTouchMove) {
            int moveX = (int) (e.getX() - downX);
            // The offset is clamped so the left edge stays at or after the head and the right edge
            // at or before the track end. Example: starts 200 and 400, head 120, end 720, drag
            // -150 → max(-150, -80) = -80, min(-80, 320) = -80, giving edges 120 and 320.
            moveX = Math.max(moveX, getHeadPosition() - scrollPanelLeftStart);
            moveX = Math.min(moveX, getEndPosition() - scrollPanelRightStart);
            MotionEvent clamped = MotionEvent.obtain(e);
            // A copy moved to downX + clamped offset makes both handle movers shift their edges by
            // the same amount, keeping the width unchanged. Both left and right time callbacks
            // fire.
            clamped.setLocation(downX + moveX, e.getY());
            moveLeftHandle(clamped);
            moveRightHandle(clamped);
            // Returns the event copied with obtain to the pool.
            clamped.recycle();
        }
    }

    /**
     * Divisor for every time-to-position conversion.
     */
    public void setDuration(long d) {
        this.duration = d;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        requestLayout();
        invalidate();
    }

    /**
     * Track length in pixels; the right limit is this plus the 40 dp head.
     */
    public void setRangeWidth(int range) {
        this.rangeWidth = range;
    }

    /**
     * Sets the right edge and the progress marker without requesting a layout, so they take effect
     * on the next layout pass. The time is cast to int before conversion.
     */
    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        /*
         * 右边把手
         */
        int x = timeToPosition((int) trimEndTime);
        scrollPanelRight = x;
        progressPosition = x;
    }

    /**
     * Sets the left edge only; like setTrimEndTime, it waits for the next layout.
     */
    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        int x = timeToPosition((int) trimStartTime);
        scrollPanelLeft = x;
    }

    public void setTrimTimeText(String text) {
        // Expects the time layout's first child to be a TextView; any other type fails the cast.
        TextView childAt = (TextView) timeLayout.getChildAt(0);
        childAt.setText(text);
        requestLayout();
        invalidate();
    }

    public void setVideoTrimRangeBarListener(IVideoTrimRangeBarListener listener) {
        this.listener = listener;

    }

    /**
     * Filled in onLayout from the overlays' hit rectangles and read on ACTION_DOWN.
     */
    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect progressRect = new Rect();
    Rect splitRect = new Rect();
    Rect leftShadowRect = new Rect();

    /**
     * Times are in the same unit as duration. The left and right callbacks fire on every move of
     * their edge; onTrimFinished2 fires on up or cancel after a handle drag.
     */
    public interface IVideoTrimRangeBarListener {
        void onRightTimeChanged(int time);

        void onLeftTimeChanged(int time);

        void onTrimFinished2();
    }
}
