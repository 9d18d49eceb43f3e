/*
 * Overlays a trim-range editor on top of this RecyclerView's scrolling content. Eight overlay
 * views are inflated without being added as children, then measured, laid out at pixel x positions
 * held in fields and drawn after the list items. Times map linearly to x across a track that
 * starts at a 40 dp head inset and is rangeWidth wide. The hit rectangles saved in onLayout decide
 * on ACTION_DOWN what a gesture drags: the left edge, the right edge or, after a 400 ms hold on
 * the panel, both edges. Each move reports the new edge time to the listener. initChildViews must
 * run before measure, layout or draw, and setDuration and setRangeWidth must run before any time
 * is set.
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

public class VideoTrimRangeBar5 extends RecyclerView {

    private List<BubbleHandleView> bubbleHandles = new ArrayList<>();
    private String TAG = VideoTrimRangeBar5.class.getName();
    private int editMode = 0;

    public int getEditMode() {
        return editMode;
    }

    /**
     * Triggers a new layout and redraw so the overlay reflects the change.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
        requestLayout();
        invalidate();
    }

    private int rangeWidth;
    private long duration;

    /**
     * Maps a time linearly onto the track and shifts it by the head inset. With duration 10000,
     * rangeWidth 1000 and a head of 80 px, time 2500 maps to 0.25 * 1000 + 80 = 330. If duration
     * is 0, the float division yields NaN for time 0, which casts to 0, and Infinity for any
     * positive time, which casts to Integer.MAX_VALUE.
     */
    private int timeToPosition(int time) {
        return (int) ((time / (float) duration * rangeWidth + getHeadPosition()));
    }

    /**
     * Inverse of timeToPosition. With the same numbers, x 330 gives (330 - 80) / 1000 * 10000 =
     * 2500. An x left of the head gives a negative time.
     */
    private int positionToTime(int position) {
        return (int) ((position - getHeadPosition()) / (float) rangeWidth * getmDuration());
    }

    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getmDuration() {
        return duration;
    }

    // Message 2 marks a long press on the scroll panel
    private Handler handler = new Handler() {
        // Built with the no-argument Handler constructor, so messages run on the looper of the
        // thread that creates the view. A DOWN on the panel schedules message 2 for 400 ms later.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2 also clears dragPending, so any pending drag from message 3 gives way to
            // the long-press state.
            switch (msg.what) {
                case 3:
                    dragPending = true;
                    break;
                case 2:
                    Log.d(TAG, "handleMessage: 123");
                    longPressed = true;
                    dragPending = false;
                    break;
                default:
                    break;
            }
        }
    };

    public void setVideoTrimRangeBarListener(IVideoTrimRangeBarListener listener) {
        this.listener = listener;
    }

    /**
     * Both handle callbacks receive the time that positionToTime computes from the edge's x, not a
     * pixel value.
     */
    public interface IVideoTrimRangeBarListener {
        void onLeftHandleChanged2(int position);

        void onRightHandleChanged2(int position);

        /**
         * Called on ACTION_UP or ACTION_CANCEL only when the gesture began on the left or right
         * handle.
         */
        void onTouchRelease();
    }

    private final static long LONG_PRESS_TIME_OUT = ViewConfiguration.getLongPressTimeout();

    /**
     * Gesture state captured at ACTION_DOWN. Moves are computed from the total displacement since
     * the down, added to the anchored edge positions, not summed step by step.
     */
    float downX = 0, downY = 0;
    int panelLeftAtDown = 0;
    int panelRightAtDown = 0;
    boolean touchOnPanel = false;
    boolean touchOnLeftHandle = false;
    boolean touchOnRightHandle = false;
    boolean touchOnProgress = false;
    /**
     * Top inset shared by the panel, progress marker and both shadows.
     */
    private int verticalMargin = DisplayUtil.dp2px(5);
    private boolean longPressed = false;
    private boolean canTouchMove = false;
    private IVideoTrimRangeBarListener listener;

    private Stack<Long> timeStack = new Stack<>();

    public long getTrimStartTime() {
        return trimStartTime;
    }

    /**
     * The long is cast to int before mapping. This method does not request layout, so the panel
     * moves at the next layout pass.
     */
    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        panelLeft = timeToPosition((int) trimStartTime);
    }

    public long getTrimEndTime() {
        return trimEndTime;
    }

    /**
     * Also puts the progress marker on the new right edge.
     */
    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        panelRight = timeToPosition((int) trimEndTime);
        progressX = panelRight;
    }

    private long trimStartTime;
    private long trimEndTime;

    /**
     * Each runnable reposts itself every 100 ms, scrolling the list 45 px per step, until
     * removeCallbacks stops it. Lifting the finger and any handle move stop both runnables.
     */
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run: ");
            smoothScrollBy(45, 0);
            postDelayed(scrollRightRunnable, 100);
        }
    };
    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run: left");
            smoothScrollBy(-45, 0);
            postDelayed(scrollLeftRunnable, 100);
        }
    };

    public VideoTrimRangeBar5(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Screen width is read once here. getEndVisiblePosition and getScrollXDistance measure
        // against it.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

    }

    public VideoTrimRangeBar5(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Overlay views from initChildViews. They are inflated with this view as the layout parent but
     * not attached, so they exist only through the manual measure, layout and drawChild calls.
     */
    private RelativeLayout scrollPanel;
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    private RelativeLayout progressView;
    private RelativeLayout timeView;
    private RelativeLayout leftShadow;
    private RelativeLayout rightShadow;
    private RelativeLayout splitView;
    /**
     * Filled at the end of each onLayout and read on ACTION_DOWN, so hit tests use the positions
     * from the last layout.
     */
    Rect scrollPanelHitRect = new Rect();
    Rect leftHandleHitRect = new Rect();
    Rect rightHandleHitRect = new Rect();
    Rect progressHitRect = new Rect();
    Rect splitHitRect = new Rect();
    Rect range = new Rect();
    /**
     * Current pixel x of the panel edges, the progress marker and the split marker. The panel
     * spans 0 to 180 dp until trim times are set.
     */
    private int panelLeft = DisplayUtil.dp2px(0);
    private int panelRight = DisplayUtil.dp2px(180);
    private int progressX = 0;
    private int splitX = 0;

    private boolean progressLocked;
    private boolean dragPending;

    public int getScrollPanelLeft() {
        return panelLeft;
    }

    public int getScrollPanelRight() {
        return panelRight;
    }

    /**
     * Right end of the track. Because it equals head inset plus rangeWidth, the track spans from
     * getHeadPosition() to this value.
     */
    private int getEndPosition() {
        return rangeWidth + DisplayUtil.dp2px(40);
    }

    private int getEndVisiblePosition() {
        // Only works with a LinearLayoutManager and returns 0 otherwise. The result is the right
        // edge of the last visible item, capped at the screen width.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            View lastVisibleChildView = linearLayoutManager.findViewByPosition(lastVisiblePosition);
            Log.d(TAG, "getScrollXDistance: position = " + lastVisiblePosition);
            if (lastVisibleChildView.getRight() > screenWidth) {
                return screenWidth;
            } else {
                return lastVisibleChildView.getRight();
            }
        }

        return 0;
    }

    /**
     * Left inset of the track and the smallest x the left handle may reach.
     */
    private int getHeadPosition() {
        return DisplayUtil.dp2px(40);
    }

    private int getScrollXDistance() {
        // Estimates the scrolled distance on the assumption that every item has the width of the
        // first visible one, then adds half the screen. With item position 3, width 100 and left
        // -20, the result is 300 + 20 = 320 plus screenWidth / 2.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = linearLayoutManager.findViewByPosition(position);
            int itemWidth = firstVisibleChildView.getWidth();
            Log.d(TAG, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());
            Log.d(TAG, "getScrollXDistance: range = " + (position * itemWidth - firstVisibleChildView.getLeft()));
            return (position * itemWidth - firstVisibleChildView.getLeft()) + screenWidth / 2;
        }

        return 0;
    }

    private int screenWidth;

    /**
     * The call order sets stacking: shadows at the bottom, then panel, progress, time label and
     * split marker, with both handles on top. Any exception, such as the null views before
     * initChildViews has run, is caught and this frame is drawn without the overlay.
     */
    private void drawChildViews(Canvas canvas) {
        try {
            drawChild(canvas, leftShadow, getDrawingTime());
            drawChild(canvas, rightShadow, getDrawingTime());
            drawChild(canvas, scrollPanel, getDrawingTime());
            drawChild(canvas, progressView, getDrawingTime());
            drawChild(canvas, timeView, getDrawingTime());
            drawChild(canvas, splitView, getDrawingTime());
            drawChild(canvas, leftHandle, getDrawingTime());
            drawChild(canvas, rightHandle, getDrawingTime());
        } catch (Exception e) {

        }

    }

    /**
     * Measures each view in bubbleHandles with the parent's specs, in the same pass as the other
     * overlay views.
     */
    private void measureBubbleHandles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            BubbleHandleView child = bubbleHandles.get(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected boolean awakenScrollBars(int scrollBarDrawingTime, boolean invalidate) {
        return super.awakenScrollBars(scrollBarDrawingTime, invalidate);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The list items are drawn first, so the overlay always paints above them.
        super.dispatchDraw(canvas);
        Log.d(TAG, "dispatchDraw: ");
        drawChildViews(canvas);
    }

    public void initChildViews() {
        // Both shadows use the same layout resource but are separate instances, because they are
        // laid out at different positions.
        progressView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, this, false);
        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, this, false);
        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_left_handle_layout, this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_right_handle_layout, this, false);
        timeView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);
        leftShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        rightShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, this, false);
    }

    public void setPlayPosition(int time) {
        // Ignored while progressLocked is set. Otherwise the progress marker and the split marker
        // both move to the x of the given time.
        if (!progressLocked) {
            int offsetTime = DisplayUtil.dp2px(20);
            progressX = timeToPosition(time);
            splitX = timeToPosition(time);
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {
            // The panel bottom is a fixed 50 units from ConvertUtils.dp2px, not derived from its
            // measured height.
            scrollPanel.layout(panelLeft, verticalMargin
                    , panelRight
                    , ConvertUtils.dp2px(50.0F));
            // The progress marker's left edge sits at progressX. The split marker is centred on
            // splitX.
            progressView.layout(progressX, verticalMargin, progressX + progressView.getMeasuredWidth(), verticalMargin + progressView.getMeasuredHeight());
            timeView.layout(panelLeft, 0, panelLeft + timeView.getMeasuredWidth(), timeView.getMeasuredHeight());
            // The handles sit just outside the panel, with the left handle ending at panelLeft and
            // the right handle starting at panelRight, so they do not overlap the panel's hit
            // rect.
            leftHandle.layout(panelLeft - leftHandle.getMeasuredWidth(), 0, panelLeft, leftHandle.getMeasuredHeight());
            rightHandle.layout(panelRight, 0, panelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
            splitView.layout(splitX - splitView.getMeasuredWidth() / 2, 0, splitX + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight());
            // The left shadow covers the trimmed-off region from the track start to the left edge.
            leftShadow.layout(getHeadPosition(), verticalMargin, panelLeft, verticalMargin + leftShadow.getMeasuredHeight());
            // The arguments are ordered so the shadow's left is never past its right. Normally the
            // shadow covers panelRight to the track end. If the edge lies beyond the end, the
            // shadow spans from the end to the edge instead. Both cases extend 3 units further
            // right.
            if (getEndPosition() < panelRight) {
                rightShadow.layout(getEndPosition(), verticalMargin, panelRight + ConvertUtils.dp2px(3.0F), verticalMargin + rightShadow.getMeasuredHeight());
            } else {
                rightShadow.layout(panelRight, verticalMargin, getEndPosition() + ConvertUtils.dp2px(3.0F), verticalMargin + rightShadow.getMeasuredHeight());
            }

            scrollPanel.getHitRect(scrollPanelHitRect);
            leftHandle.getHitRect(leftHandleHitRect);
            rightHandle.getHitRect(rightHandleHitRect);
            progressView.getHitRect(progressHitRect);
            splitView.getHitRect(splitHitRect);
        }catch (Exception e){

        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        try {
            // The panel's width param is set from the current edges before measuring, so its
            // measured width matches panelRight - panelLeft.
            ViewGroup.LayoutParams panelLayoutParams = scrollPanel.getLayoutParams();
            panelLayoutParams.width = panelRight - panelLeft;
            scrollPanel.setLayoutParams(panelLayoutParams);
            measureChild(scrollPanel, widthSpec, heightSpec);
            measureChild(progressView, widthSpec, heightSpec);
            measureChild(timeView, widthSpec, heightSpec);
            measureChild(leftHandle, widthSpec, heightSpec);
            measureChild(rightHandle, widthSpec, heightSpec);
            measureChild(splitView, widthSpec, heightSpec);
            measureChild(leftShadow, widthSpec, heightSpec);
            measureChild(rightShadow, widthSpec, heightSpec);
            measureBubbleHandles(widthSpec, heightSpec);
        }catch (Exception e){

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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so secondary-pointer actions match none of these cases and go
        // straight to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                progressLocked = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                Log.d(TAG, "onTouchEvent: up ");

                // Message 2 is removed on every lift, so a tap released before 400 ms does not set
                // longPressed after the lift.
                handler.removeMessages(2);
                if (longPressed) {
                    longPressed = false;
                }

                if (listener != null && (touchOnLeftHandle || touchOnRightHandle)) {
                    listener.onTouchRelease();
                }
                requestLayout();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                DisplayUtil.px2dp(getContext(), event.getX() - downX);

                // Cases are checked in priority order. Each drag returns without calling super,
                // which keeps the list from scrolling while an edge is being dragged. A move on
                // the panel before the 400 ms hold matches nothing here and falls through to
                // super, so the list scrolls.
                if (touchOnPanel && longPressed) {
                    onBothHandlesMove(event);
                    return false;
                }

                if (touchOnLeftHandle) {
                    onLeftHandleMove(event);
                    return false;
                }

                if (touchOnRightHandle) {
                    onRightHandleMove(event);
                    return false;
                }

                if (touchOnProgress) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && (touchOnLeftHandle || touchOnRightHandle)) {
                    listener.onTouchRelease();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                // The flags can overlap only where the rects from the last layout overlap. The
                // panel and the handles border each other without sharing space.
                touchOnPanel = scrollPanelHitRect.contains((int) downX, (int) downY);
                touchOnLeftHandle = leftHandleHitRect.contains((int) downX, (int) downY);
                touchOnRightHandle = rightHandleHitRect.contains((int) downX, (int) downY);
                touchOnProgress = progressHitRect.contains((int) downX, (int) downY);
                splitHitRect.contains((int) downX, (int) downY);

                // Edge anchors for the gesture. Every move handler offsets from these values.
                panelLeftAtDown = panelLeft;
                panelRightAtDown = panelRight;

                int width = scrollPanel.getMeasuredWidth();
                if (touchOnPanel) {
                    // Any earlier pending message is removed first, so only one long-press timer
                    // is ever pending.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400L);
                }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves both edges by the same offset from the down positions, so the panel width stays fixed.
     * The offset is clamped so that neither edge leaves the timeline.
     */
    private void onBothHandlesMove(MotionEvent event) {
        // Nothing moves unless setCanTouchMove(true) was called. Example with head 80, end 1080
        // and anchors 200 and 500: a drag of -300 is raised to max(-300, 80 - 200) = -120, which
        // gives edges at 80 and 380. A copy of the event, relocated by the clamped offset, drives
        // both single-edge moves, so the listener gets both callbacks. The copy comes from
        // MotionEvent.obtain and goes back through recycle.
        if (canTouchMove) {
            int moveX = (int) (event.getX() - downX);
            moveX = Math.max(moveX, getHeadPosition() - panelLeftAtDown);
            moveX = Math.min(moveX, getEndPosition() - panelRightAtDown);
            MotionEvent clamped = MotionEvent.obtain(event);
            clamped.setLocation(downX + moveX, event.getY());
            onLeftHandleMove(clamped);
            onRightHandleMove(clamped);
            clamped.recycle();
        }
    }

    /**
     * The listener receives the time of panelLeft after this move updates it.
     */
    private void onLeftHandleMove(MotionEvent event) {
        // Stops any auto-scroll, so a scroll loop cannot keep running under a drag.
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float distance = event.getX() - downX;

        panelLeft = panelLeftAtDown + (int) (distance);

        // The clamp applies only while dragging left. With a head of 80 and an anchor of 200, a
        // drag of -150 gives 50, which is raised to 80.
        if (panelLeft <= getHeadPosition() && distance < 0) {
            panelLeft = getHeadPosition();
            distance = 0;
        }

        // If a rightward drag passes the right edge, the left edge snaps to the right handle's
        // left from the last layout, which is panelRight. For example, anchor 200, right 500 and
        // drag +350 give 550, which snaps to 500, leaving zero width.
        if (panelRight - panelLeft <= 0 && distance > 0) {
            panelLeft = rightHandle.getLeft();
        }

        if (listener != null) {
            listener.onLeftHandleChanged2(positionToTime(panelLeft));
        }

        // The panel's width param is updated here as well as in onMeasure, so the panel resizes on
        // this drag frame.
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        int scrollViewWidth = panelRight - panelLeft;
        Log.d(TAG, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        Log.d(TAG, "onLeftHandleMove: mScrollPanelLeft = " + panelLeft);
        layoutParams.width = scrollViewWidth;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Mirrors onLeftHandleMove: the listener gets the time after the update, the edge clamps at
     * getEndPosition(), and on a cross it snaps to the left handle's right edge, which is
     * panelLeft.
     */
    private void onRightHandleMove(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float distance = event.getX() - downX;
        panelRight = panelRightAtDown + (int) (distance);
        Log.d(TAG, "onRightHandleMove: mScrollPanelRight = " + panelRight);
        Log.d(TAG, "onRightHandleMove: mRangeWidth = " + rangeWidth);

        // With an end of 1080 and an anchor of 900, a drag of +300 gives 1200, which is clamped to
        // 1080.
        if (panelRight >= getEndPosition() && distance > 0) {
            panelRight = getEndPosition();
            distance = 0;
        }

        if (panelRight - panelLeft <= 0 && distance < 0) {
            panelRight = leftHandle.getRight();
        }

        if (listener != null) {
            listener.onRightHandleChanged2(positionToTime(panelRight));
        }

        // Same resize sequence as the left edge: width param, panel relayout, then this view's
        // layout and redraw.
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        int scrollViewWidth = panelRight - panelLeft;
        Log.d(TAG, "onRightHandleMove: scrollViewWidth = " + scrollViewWidth);
        layoutParams.width = scrollViewWidth;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Gates only the both-edges drag. Dragging a single handle works regardless of this flag.
     */
    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    public void setTrimTimeText(String time) {
        // Expects the first child of the time layout to be a TextView and initChildViews to have
        // run already.
        TextView firstChildTextView = (TextView) timeView.getChildAt(0);
        firstChildTextView.setText(time);
        requestLayout();
        invalidate();
    }

}
