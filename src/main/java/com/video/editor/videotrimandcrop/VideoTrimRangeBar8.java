/*
 * A RecyclerView that paints its own trim controls over its item list: a selection panel between a
 * left and a right handle, shaded areas outside the selection, a progress marker, a centre split
 * line and a time label. Times and pixels are converted linearly from duration and rangeWidth,
 * offset by a fixed head inset, so both setters should be called before the trim-time setters or
 * seekTo. initViews must run before the overlays can be measured, laid out or drawn. Layout
 * records each overlay's hit rectangle, ACTION_DOWN tests against those rectangles, and
 * ACTION_MOVE then drags one handle or, after a 400ms hold, the whole panel. Each handle move
 * reports the new time to the listener, and lifting or cancelling a handle drag reports a release.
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

public class VideoTrimRangeBar8 extends RecyclerView {
    private RelativeLayout progressLayout;
    private RelativeLayout scrollPanel;
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    private RelativeLayout timeLayout;
    /**
     * Vertical offset for the panel, progress marker and shadows; the handles, time label and
     * split line are laid out from the top edge instead.
     */
    private int topMargin = DisplayUtil.dp2px(5);
    private RelativeLayout leftShadow;
    private RelativeLayout rightShadow;
    private RelativeLayout splitView;
    private List<BubbleHandleView> bubbleHandles = new ArrayList<>();
    private String logTag = VideoTrimRangeBar8.class.getName();
    /**
     * Same time unit as the values passed to the listener; the conversions below scale it to
     * pixels across rangeWidth.
     */
    private long duration;
    private long trimStartTime;
    private long trimEndTime;

    private IVideoTrimRangeBarListener listener;

    private boolean dragging;

    public long getmDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTrimStartTime() {
        return trimStartTime;
    }

    /**
     * The pixel edge is recomputed from the current duration and rangeWidth, but no layout is
     * requested here, so the panel moves on the next layout pass.
     */
    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        scrollPanelLeft = timeToPixel((int) trimStartTime);
    }

    public long getTrimEndTime() {
        return trimEndTime;
    }

    /**
     * Besides the right panel edge, the progress marker is also placed at the end time.
     */
    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        progressX = scrollPanelRight = timeToPixel((int) trimEndTime);
    }

    /**
     * The label text is expected in the first child of the inflated time layout.
     */
    public void setTrimTimeText(String s){
        ((TextView)timeLayout.getChildAt(0)).setText(s);
        requestLayout();
        invalidate();
    }

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }

    /**
     * Linear map from time to x. Worked example: duration 10000, rangeWidth 600, head inset 80px,
     * time 2500 gives 2500/10000*600 + 80 = 230.
     */
    private int timeToPixel(int time) {
        int position = (int) ((float) time / duration * rangeWidth + getHeadPosition());
        return position;
    }

    /**
     * Inverse of timeToPixel, truncated to int: pixel 230 with the same numbers gives
     * (230-80)/600*10000 = 2500. Pixels left of the head give negative times.
     */
    private int pixelToTime(int pixel) {
        int time = (int) ((float) (pixel - getHeadPosition()) / rangeWidth * getmDuration());
        return time;
    }

    private boolean dragEnabled;
    private int editMode;

    public int getEditMode() {
        return editMode;
    }

    private int rangeWidth;

    public void setEditMode(int mode) {
        this.editMode = mode;
        requestLayout();
        invalidate();
    }

    /**
     * Right edge of the time range in view pixels; the right handle is clamped to it while
     * dragging.
     */
    private int getEndPosition() {
        return getHeadPosition() + rangeWidth;
    }

    /**
     * Returns the right edge of the last visible item, capped at the screen width; 0 when the
     * layout manager is not linear.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int position = linearLayoutManager.findLastVisibleItemPosition();
            //  屏幕上可见的最后一个view
            View firstVisibleChildView = linearLayoutManager.findViewByPosition(position);
            Log.d(logTag, "getScrollXDistance: position = " + position);
            if (firstVisibleChildView.getRight() > screenWidth) {
                return screenWidth;
            } else return firstVisibleChildView.getRight();
        }
        return 0;
    }

    /**
     * Fixed 40dp left inset where time zero sits; the left handle cannot be dragged past it.
     */
    private int getHeadPosition() {
        return 0 + DisplayUtil.dp2px(40);
    }

    /**
     * Estimates the content x under the screen centre, assuming every item has the first visible
     * item's width. Example: width 100, first visible position 3, its left at -20, gives 300 + 20
     * + screenWidth/2.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            //  于屏幕上可见的第一个view
            View firstVisibleChildView = linearLayoutManager.findViewByPosition(position);
            int lastVisibleChildWidth = firstVisibleChildView.getWidth();
            Log.d(logTag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());
            Log.d(logTag, "getScrollXDistance: range = " + ((lastVisibleChildWidth * position) - firstVisibleChildView.getLeft()));
            return (lastVisibleChildWidth * position) - firstVisibleChildView.getLeft() + screenWidth / 2;
        }
        return 0;
    }

    /**
     * Both constructors start the panel at 0..180dp and cache the display width for
     * getEndVisiblePosition and getScrollXDistance.
     */
    public VideoTrimRangeBar8(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scrollPanelLeft = DisplayUtil.dp2px(0);
        scrollPanelRight = DisplayUtil.dp2px(180);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public VideoTrimRangeBar8(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollPanelLeft = DisplayUtil.dp2px(0);
        scrollPanelRight = DisplayUtil.dp2px(180);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Ignored while dragging is set; otherwise the progress marker and the split line both move to
     * the given time and a relayout is requested.
     */
    public void seekTo(int time) {
        if (!dragging) {
            progressListWidth = DisplayUtil.dp2px(20);
            progressX = timeToPixel(time);
            splitX = timeToPixel(time);
            requestLayout();
            invalidate();
        }
    }

    private int screenWidth;

    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    /**
     * Views are inflated with attachToRoot false, so they are not RecyclerView children;
     * onMeasure, onLayout and dispatchDraw handle them by hand.
     */
    public void initViews() {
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
     * Draw order sets stacking: shadows first, then panel, progress, label and split line, with
     * the handles last so they sit above the panel edges. Exceptions are swallowed, so a missing
     * view only skips the overlay drawing.
     */
    private void drawChildViews(Canvas canvas) {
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

    private void measureBubbleHandles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            measureChild(bubbleHandles.get(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Both values are x positions in view pixels, set from times through timeToPixel.
     */
    private int progressX = 0; // 当前进度条位置
    private int splitX = 0; // 当前中间线位置

    /**
     * Overlays are drawn after super draws the list items, so they appear on top of the scrolling
     * content.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Log.d(logTag, "dispatchDraw: ");
        drawChildViews(canvas);
    }

    /**
     * Positions every overlay from the current panel edges. The left handle ends exactly at
     * scrollPanelLeft and the right handle starts at scrollPanelRight. The left shadow spans the
     * head to the left edge, and the right shadow spans between the right edge and the range end.
     * The branch keeps the shadow's left coordinate smaller, and the shadow reaches 3dp further
     * right.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {
            scrollPanel.layout(scrollPanelLeft, topMargin, scrollPanelRight, ConvertUtils.dp2px(50));
            progressLayout.layout(progressX, topMargin, progressX + progressLayout.getMeasuredWidth(), topMargin + progressLayout.getMeasuredHeight());
            timeLayout.layout(scrollPanelLeft, 0, scrollPanelLeft + timeLayout.getMeasuredWidth(), timeLayout.getMeasuredHeight());
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft, leftHandle.getMeasuredHeight());
            rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
            splitView.layout(splitX - (splitView.getMeasuredWidth() / 2), 0, splitX + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight());
            leftShadow.layout(getHeadPosition(), topMargin, scrollPanelLeft, topMargin + leftShadow.getMeasuredHeight());
            if (getEndPosition() < scrollPanelRight) {
                rightShadow.layout(getEndPosition(), topMargin, scrollPanelRight + ConvertUtils.dp2px(3), topMargin + rightShadow.getMeasuredHeight());
            } else {
                rightShadow.layout(scrollPanelRight, topMargin, getEndPosition() + ConvertUtils.dp2px(3), topMargin + rightShadow.getMeasuredHeight());
            }

            // Hit rectangles are copied after every layout, so ACTION_DOWN tests against the
            // positions the user currently sees.
            scrollPanel.getHitRect(scrollPanelRect);
            leftHandle.getHitRect(leftHandleRect);
            rightHandle.getHitRect(rightHandleRect);
            progressLayout.getHitRect(progressRect);
            splitView.getHitRect(splitRect);
        } catch (Exception e) {

        }
    }

    private int scrollPanelLeft, scrollPanelRight;

    /**
     * The panel's layout width is set to right minus left before measuring, so its measured width
     * follows the handles.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        try {
            ViewGroup.LayoutParams params = scrollPanel.getLayoutParams();
            params.width = scrollPanelRight - scrollPanelLeft;
            scrollPanel.setLayoutParams(params);
            measureChild(scrollPanel, widthSpec, heightSpec);
            measureChild(progressLayout, widthSpec, heightSpec);
            measureChild(timeLayout, widthSpec, heightSpec);
            measureChild(leftHandle, widthSpec, heightSpec);
            measureChild(rightHandle, widthSpec, heightSpec);
            measureChild(splitView, widthSpec, heightSpec);
            measureChild(leftShadow, widthSpec, heightSpec);
            measureChild(rightShadow, widthSpec, heightSpec);
            measureBubbleHandles(widthSpec, heightSpec);
        } catch (Exception e) {

        }

    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    private int progressListWidth;
    static long longTimeOut = ViewConfiguration.getLongPressTimeout();

    /**
     * Message 2, posted 400ms after a touch lands on the panel, marks a long press that lets a
     * move drag the whole panel; message 3 sets dragEnabled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    Log.d(logTag, "handleMessage: 123");
                    longPressed = true;
                    dragEnabled = false;
                    break;
                case 3:
                    dragEnabled = true;
                    break;
            }
        }
    };

    public void setVideoTrimRangeBarListener(IVideoTrimRangeBarListener listener) {
        this.listener = listener;
    }

    /**
     * Handle callbacks receive pixelToTime of the dragged edge on each move; onHandleReleased
     * fires on up or cancel after a handle drag.
     */
    public interface IVideoTrimRangeBarListener {
        void onRightHandleChanged(int time);

        void onLeftHandleChanged(int time);

        void onHandleReleased();
    }

    /**
     * Touch-down snapshot: moves are computed as offsets from downX applied to the panel edges
     * saved here, not as incremental deltas.
     */
    float downX = 0, downY = 0;
    int downScrollLeft = 0;
    int downScrollRight = 0;
    boolean touchedScrollPanel = false;
    boolean touchedLeftHandle = false;
    boolean touchedRightHandle = false;
    boolean touchedProgress = false;
    private boolean longPressed;
    private boolean canTouchMove = false;

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    private Stack<Integer> aStack = new Stack<>();


    /**
     * Each runnable scrolls the list by 45px and reposts itself every 100ms until it is removed by
     * a handle move or by ACTION_UP.
     */
    private Runnable autoScrollRight = new Runnable() {
        @Override
        public void run() {
            Log.d(logTag, "run: ");
            smoothScrollBy(45, 0);
            postDelayed(autoScrollRight, 100);
        }
    };

    private Runnable autoScrollLeft = new Runnable() {
        @Override
        public void run() {
            Log.d(logTag, "run: left");
            smoothScrollBy(-45, 0);
            postDelayed(autoScrollLeft, 100);
        }
    };

    /**
     * Handled moves return false before super runs, so the RecyclerView does not scroll while a
     * handle or the panel is being dragged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                // The tests use the rectangles from the last layout; overlapping rectangles can
                // make more than one flag true.
                touchedScrollPanel = scrollPanelRect.contains((int) downX, (int) downY);
                touchedLeftHandle = leftHandleRect.contains((int) downX, (int) downY);
                touchedRightHandle = rightHandleRect.contains((int) downX, (int) downY);
                touchedProgress = progressRect.contains((int) downX, (int) downY);
                boolean touchedSplitView = splitRect.contains((int) downX, (int) downY);
                downScrollLeft = scrollPanelLeft;
                downScrollRight = scrollPanelRight;
                int scrollPanelWidth = scrollPanel.getMeasuredWidth();
                // The long-press timer is restarted on each touch-down on the panel, so only a
                // hold of 400ms without lifting enables dragging the whole panel.
                if (touchedScrollPanel) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                boolean shouldMove = Math.abs(DisplayUtil.px2dp(getContext(), x - downX)) > 5;
                // The whole-panel drag takes priority, then the left handle, then the right
                // handle. A touch on the progress marker only stops the list from scrolling.
                if (touchedScrollPanel && longPressed) {
                    moveHandles(e);
                    return false;
                } else if (touchedLeftHandle) {
                    moveLeftHandle(e);
                    return false;
                } else if (touchedRightHandle) {
                    moveRightHandle(e);
                    return false;
                } else if (touchedProgress) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                removeCallbacks(autoScrollLeft);
                removeCallbacks(autoScrollRight);
                Log.d(logTag, "onTouchEvent: up ");
                // A pending long-press message is removed on every lift, so a quick tap that lifts
                // before 400ms cannot set longPressed after the touch ends.
                handler.removeMessages(2);
                if (longPressed) {
                    longPressed = false;
                }
                boolean shouldSeek = Math.abs(e.getX() - downX) < 10;
                boolean canSeek = Math.abs(e.getY() - downY) < 10;


                // The release callback is reported only when the gesture started on a handle, not
                // for panel or list touches.
                if(listener!=null&&(touchedLeftHandle||touchedRightHandle)){
                    listener.onHandleReleased();
                }
                requestLayout();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                if(listener!=null&&(touchedLeftHandle||touchedRightHandle)){
                    listener.onHandleReleased();
                }
        }
        return super.onTouchEvent(e);
    }

    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect progressRect = new Rect();
    Rect progressListRect = new Rect();
    Rect splitRect = new Rect();

    /**
     * Moves both edges by the same offset, then restores the width that clamping may have changed.
     * Example: down edges 100..300, head 80, moveX -50: left clamps to 80 and right becomes 250.
     * The width is 170, not 200, so right is reset to 280. The listener has already received the
     * pre-correction times.
     */
    private void moveHandles(MotionEvent e) {
        if (canTouchMove) {
            moveLeftHandle(e);
            moveRightHandle(e);
            int panelWidth = downScrollRight - downScrollLeft;
            if (scrollPanelRight - scrollPanelLeft != panelWidth) {
                if (scrollPanelLeft <= getHeadPosition()) {
                    scrollPanelRight = scrollPanelLeft + panelWidth;
                } else {
                    scrollPanelLeft = scrollPanelRight - panelWidth;
                }
                requestLayout();
                invalidate();
            }
        }
    }

    /**
     * When the drag pushes the edge left of the head, it is pinned there. When moving right past
     * the right edge, it snaps to the right handle's left, which onLayout placed at
     * scrollPanelRight. The panel width is then updated and a relayout requested.
     */
    private void moveLeftHandle(MotionEvent e) {
        removeCallbacks(autoScrollRight);
        removeCallbacks(autoScrollLeft);

        float moveX = e.getX() - downX;
        scrollPanelLeft =  downScrollLeft + (int)moveX;
        if (scrollPanelLeft <= getHeadPosition() && moveX < 0) {
            scrollPanelLeft = getHeadPosition();
            moveX = 0;
        }

        if (scrollPanelRight - scrollPanelLeft <= 0 && moveX > 0) {
            scrollPanelLeft = (rightHandle.getLeft());
        }
        if (listener != null)
            listener.onLeftHandleChanged(pixelToTime(scrollPanelLeft));
        ViewGroup.LayoutParams params = scrollPanel.getLayoutParams();
        int scrollViewWidth = (scrollPanelRight - scrollPanelLeft);
        Log.d(logTag, "onLeftHandleMove: scrollViewWidth = "+scrollViewWidth);
        Log.d(logTag, "onLeftHandleMove: mScrollPanelLeft = "+scrollPanelLeft);
        params.width = scrollViewWidth;
        scrollPanel.setLayoutParams(params);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();

    }

    /**
     * Mirrors moveLeftHandle: the edge is pinned at the range end when moving right past it. When
     * moving left past the left edge, it snaps to the left handle's right, which onLayout placed
     * at scrollPanelLeft.
     */
    private void moveRightHandle(MotionEvent e) {
        removeCallbacks(autoScrollRight);
        removeCallbacks(autoScrollLeft);

        float moveX = e.getX() - downX;
        scrollPanelRight =  downScrollRight + (int)moveX;
        Log.d(logTag, "onRightHandleMove: mScrollPanelRight = "+scrollPanelRight);
        Log.d(logTag, "onRightHandleMove: mRangeWidth = "+rangeWidth);

        if (scrollPanelRight >= getEndPosition() && moveX > 0) {
            scrollPanelRight = getEndPosition();
            moveX = 0;
        }
        if (scrollPanelRight - scrollPanelLeft <= 0 && moveX < 0) {
            scrollPanelRight = (leftHandle.getRight());
        }
        if (listener != null)
            listener.onRightHandleChanged(pixelToTime(scrollPanelRight));
        ViewGroup.LayoutParams params = scrollPanel.getLayoutParams();
        int scrollViewWidth = (scrollPanelRight - scrollPanelLeft);
        Log.d(logTag, "onRightHandleMove: scrollViewWidth = "+scrollViewWidth);
        params.width = scrollViewWidth;
        scrollPanel.setLayoutParams(params);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

}
