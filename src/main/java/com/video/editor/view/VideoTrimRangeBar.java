/*
 * Overlays a trim selector on a horizontally scrolling RecyclerView of video frames: a panel
 * between two edge handles, shadows outside it, a progress marker, a time label and a split line.
 * initViews inflates these views without attaching them, and onMeasure, onLayout and dispatchDraw
 * then measure, place and draw them by hand from the shared pixel fields scrollPanelLeft,
 * scrollPanelRight, progressPosition and playheadPosition. onLayout caches their hit rectangles,
 * which onTouchEvent tests on ACTION_DOWN to choose whether a drag moves one handle, both handles
 * after a 400 ms hold, or the progress marker. Pixels and times convert linearly across rangeWidth
 * starting 40 dp from the left, and each drag reports the new time through
 * IVideoTrimRangeBarListener. Callers must run initViews and set the duration and range width
 * before the trim times, because those setters convert times to positions.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import nice.video.editor.R;

public class VideoTrimRangeBar extends RecyclerView {

    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    /**
     * Cleared when the hold timer marks a long press; message 3 sets it again.
     */
    private boolean seekReady;

    private IVideoTrimRangeBarListener listener;

    /**
     * Top offset in pixels for the panel, the progress marker and both shadows; the handles, time
     * label and split line start at 0 instead.
     */
    private int verticalMargin = DisplayUtil.dp2px(5);

    private int panelMarginLeft = DisplayUtil.dp2px(0);

    private int rangeBarHeight = DisplayUtil.dp2px(50);

    /**
     * Holds only the value last passed to its setter; handle drags report through the listener and
     * leave this and trimEndTime unchanged.
     */
    private long trimStartTime;

    private long trimEndTime;

    private long duration;


    /**
     * 剪辑文字容器
     */
    private RelativeLayout trimTimeLayout;

    /**
     * 可视区域容器
     */
    private RelativeLayout scrollPanel;

    /**
     * 滑块
     */
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    /**
     * 进度条
     */
    private RelativeLayout progressLayout;

    private RelativeLayout leftShadow;
    private RelativeLayout rightShadow;

    private RelativeLayout splitLayout;

    /**
     * Measured together with the other overlays in onMeasure.
     */
    private List<BubbleHandleView> bubbleHandles = new ArrayList<>();

    private int rangeWidth;

    private String tag = VideoTrimRangeBar.class.getName();

    /**
     * True from the first progress-marker drag until ACTION_UP; while set, setPlayProgress ignores
     * playback updates so the marker stays under the finger.
     */
    private boolean touching;

    private int editMode = 0;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view; message 2 is the hold timer posted on ACTION_DOWN.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Arrives 400 ms after a press on the panel unless ACTION_UP removed it first;
                // from then on ACTION_MOVE shifts both handles together.
                case 2:
                    Log.d(tag, "handleMessage: 123");
                    longPressed = true;
                    //当前处于长按状态，停止seek
                    seekReady = false;
                    break;
                case 3:
                    seekReady = true;
                    break;
            }
        }
    };


    /**
     * Snapshot taken on ACTION_DOWN; every move computes from these plus the total finger offset
     * rather than from the previous move, so rounding never accumulates.
     */
    float downX = 0;
    float downY = 0;
    int downScrollLeft = 0;
    int downScrollRight = 0;
    int downProgressPosition = 0;
    /**
     * Hit-test results fixed at ACTION_DOWN for the whole gesture, so a drag keeps its target even
     * after the finger leaves that view.
     */
    boolean touchOnScrollPanel = false;
    boolean touchOnLeftHandle = false;
    boolean touchOnRightHandle = false;
    boolean touchOnProgressHandle = false;

    private boolean longPressed = false;
    /**
     * Gate for shifting both handles after a hold; false until setCanTouchMove(true).
     */
    private boolean canTouchMove = false;


    private Stack<BubbleHandleView> removedStack = new Stack<BubbleHandleView>();

    public VideoTrimRangeBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTrimRangeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * Scrolls the list 45 px and reposts itself every 100 ms, so it keeps running until
     * removeCallbacks; handle moves and ACTION_UP remove both runnables.
     */
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: ");
            smoothScrollBy(45, 0);
            postDelayed(scrollRightRunnable, 100);
        }
    };
    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: left");
            smoothScrollBy(-45, 0);
            postDelayed(scrollLeftRunnable, 100);
        }
    };


    /**
     * Inflates each overlay with this view as layout parent but not attached, so it gets
     * RecyclerView layout params without becoming an adapter item. The two shadows are separate
     * instances of one layout. Must run before measuring, layout, drawing and setTrimTimeText,
     * which all dereference these fields.
     */
    public void initViews() {
        progressLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, this, false);
        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, this, false);
        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_left_handle_layout, this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_right_handle_layout, this, false);
        trimTimeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);
        leftShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        rightShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        splitLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, this, false);
    }


    /**
     * Each callback except onBubbleClick receives positionToTime of the new pixel position, in the
     * same unit as duration.
     */
    public interface IVideoTrimRangeBarListener {
        void onLeftHandleMoved(int time);

        void onRightHandleMoved(int time);

        /**
         * Called with null after a tap that moved under 10 px on both axes.
         */
        void onBubbleClick(BubbleHandleView bubbleHandleView);

        void onProgressMoved(int position);
    }


    /**
     * Reports the start time at the edge position that this move gives.
     */
    private void moveLeftHandle(MotionEvent ev) {
        // Any edge auto-scroll stops as soon as a handle moves.
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        //滑块拖动
        float moveX = ev.getX() - downX;
        //左侧滑块位置
        scrollPanelLeft = downScrollLeft + (int) moveX;

        // Clamps only when dragging left: with the head at 120 px, a press at 200 and a -150 drag
        // gives 50, held at 120, which reports time 0.
        if (scrollPanelLeft <= getHeadPosition() && moveX < 0) {
            scrollPanelLeft = getHeadPosition();
            moveX = 0;
        }

        // A drag right that would close or invert the panel snaps the left edge to the right
        // handle's laid-out left, which equals scrollPanelRight from the last layout.
        if (scrollPanelRight - scrollPanelLeft <= 0 && moveX > 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }


        if (listener != null) {
            listener.onLeftHandleMoved(positionToTime(scrollPanelLeft));
        }

        // onMeasure derives the same width again; requestLayout then reruns measure and layout so
        // the handles, shadows and time label follow the new edge.
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        Log.d(tag, "onLeftHandleMove: mScrollPanelLeft = " + scrollPanelLeft);
        layoutParams.width = scrollViewWidth;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Mirrors moveLeftHandle: it clamps between getEndPosition() and the left handle, then reports
     * the right edge.
     */
    private void moveRightHandle(MotionEvent ev) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        //滑块拖动
        float moveX = ev.getX() - downX;

        scrollPanelRight = downScrollRight + (int) moveX;

        Log.d(tag, "onRightHandleMove: mScrollPanelRight = " + scrollPanelRight);
        Log.d(tag, "onRightHandleMove: mRangeWidth = " + rangeWidth);
        // With head 120 and rangeWidth 600 the end is 720; a right edge dragged to 800 is held at
        // 720, which reports the full duration.
        if (scrollPanelRight >= getEndPosition() && moveX > 0) {
            scrollPanelRight = getEndPosition();
            moveX = 0;
        }
        // Dragging left past the left edge snaps to the left handle's laid-out right, which is
        // scrollPanelLeft from the last layout.
        if (scrollPanelRight - scrollPanelLeft <= 0 && moveX < 0) {
            scrollPanelRight = leftHandle.getRight();
        }

        if (listener != null) {
            listener.onRightHandleMoved(positionToTime(scrollPanelRight));
        }

        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onRightHandleMove: scrollViewWidth = " + scrollViewWidth);
        layoutParams.width = scrollViewWidth;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }


    /**
     * Shifts both edges by one clamped offset so the panel keeps its width. With head 120, end 720
     * and edges pressed at 200 and 500, moveX is limited to [-80, 220], so a 300 px drag stops
     * with the panel at 420 to 720. A copy of the event carrying the adjusted x feeds both
     * single-handle moves and is recycled afterwards.
     */
    private void moveHandles(MotionEvent ev) {
        if (canTouchMove) {
            float moveX = ev.getX() - downX;
            moveX = Math.max(moveX, getHeadPosition() - downScrollLeft);
            moveX = Math.min(moveX, getEndPosition() - downScrollRight);
            MotionEvent clamped = MotionEvent.obtain(ev);
            clamped.setLocation(downX + moveX, ev.getY());
            moveLeftHandle(clamped);
            moveRightHandle(clamped);
            clamped.recycle();
        }
    }


    /**
     * Keeps the marker inside the current panel: with the panel at 200 to 500, a marker dragged to
     * 560 stops at 500.
     */
    private void moveProgressHandle(MotionEvent ev) {
        touching = true;
        //滑块拖动
        float moveX = ev.getX() - downX;
        //进度条位置
        progressPosition = downProgressPosition + (int) moveX;

        if (progressPosition >= scrollPanelRight && moveX > 0) {
            progressPosition = scrollPanelRight;
            moveX = 0;
        }

        if (progressPosition < scrollPanelLeft && moveX < 0) {
            progressPosition = scrollPanelLeft;
        }
        if (listener != null) {
            listener.onProgressMoved(positionToTime(progressPosition));
        }
        requestLayout();
        invalidate();
    }

    /**
     * Linear map from time to pixels starting at the head. With duration 10000, rangeWidth 600 and
     * head 120 px, time 2500 gives 0.25 * 600 + 120 = 270. With duration 0 the float division
     * yields NaN or infinity, which the int cast turns into 0 or an int limit.
     */
    private int timeToPosition(int time) {
        return (int) (((float) time / duration) * rangeWidth + getHeadPosition());
    }

    /**
     * Inverse of timeToPosition, truncating toward zero: with the numbers above, pixel 270 gives
     * 2500 and pixel 120 gives 0; positions left of the head give negative times.
     */
    private int positionToTime(int position) {
        return (int) ((((float) (position - getHeadPosition()) / rangeWidth) * getmDuration()));
    }

    /**
     * Right limit of the track: the 40 dp head plus rangeWidth, which is the pixel for time equal
     * to duration.
     */
    private int getEndPosition() {
        return DisplayUtil.dp2px(40) + rangeWidth;
    }

    /**
     * Right edge of the last visible item, capped at the screen width; 0 when the layout manager
     * is not a LinearLayoutManager.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int firstCompletelyVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            View firstVisibleChildView = linearLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
            Log.d(tag, "getScrollXDistance: position = " + firstCompletelyVisibleItemPosition);
            if (firstVisibleChildView.getRight() > screenWidth) {
                return screenWidth;
            }
            return firstVisibleChildView.getRight();
        }
        return 0;
    }

    /**
     * Left inset of the track in pixels; time 0 maps here and the left shadow starts here.
     */
    private int getHeadPosition() {
        return DisplayUtil.dp2px(40);
    }

    /**
     * Estimates how far the content under the screen's horizontal center lies from the list start,
     * assuming every item is as wide as the first visible one. With 100 px items, first visible
     * item 3 at left -40 and a 1080 px screen: 3 * 100 + 40 + 540 = 880.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = linearLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
            int itemWidth = firstVisibleChildView.getWidth();
            Log.d(tag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());
            Log.d(tag, "getScrollXDistance: range = " + ((itemWidth * firstCompletelyVisibleItemPosition) - firstVisibleChildView.getLeft()));

            return (itemWidth * firstCompletelyVisibleItemPosition - firstVisibleChildView.getLeft()) + screenWidth / 2;
        }
        return 0;
    }


    /**
     * Draw order sets stacking: shadows first, handles last and therefore on top. An exception,
     * such as from null views before initViews, is dropped so the list itself still draws.
     */
    private void drawChildren(Canvas canvas) {
        try {
            drawChild(canvas, leftShadow, getDrawingTime());
            drawChild(canvas, rightShadow, getDrawingTime());
            drawChild(canvas, scrollPanel, getDrawingTime());
            drawChild(canvas, progressLayout, getDrawingTime());
            drawChild(canvas, trimTimeLayout, getDrawingTime());
            drawChild(canvas, splitLayout, getDrawingTime());
            drawChild(canvas, leftHandle, getDrawingTime());
            drawChild(canvas, rightHandle, getDrawingTime());
        } catch (Exception e) {

        }
    }

    private void measureBubbleHandles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            measureChild(bubbleHandleView, widthMeasureSpec, heightMeasureSpec);
        }
    }


    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    /**
     * super draws the adapter's items first, so the overlays paint over the frames.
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

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Places each overlay from the shared edge and marker fields after the items are laid out,
     * then caches hit rectangles in this view's coordinates for onTouchEvent. The handles sit just
     * outside the panel: the left one ends at scrollPanelLeft and the right one begins at
     * scrollPanelRight.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {

            scrollPanel.layout(scrollPanelLeft, verticalMargin,
                    scrollPanelRight, ConvertUtils.dp2px(50f));

            progressLayout.layout(progressPosition, verticalMargin, progressPosition + progressLayout.getMeasuredWidth(), verticalMargin + progressLayout.getMeasuredHeight());

            trimTimeLayout.layout(scrollPanelLeft, 0, scrollPanelLeft + trimTimeLayout.getMeasuredWidth(), trimTimeLayout.getMeasuredHeight());
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft,
                    leftHandle.getMeasuredHeight());
            rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(),
                    rightHandle.getMeasuredHeight());
            // Centers the split line on playheadPosition; drawChildren draws it.
            splitLayout.layout(playheadPosition - splitLayout.getMeasuredWidth() / 2, 0
                    , playheadPosition + splitLayout.getMeasuredWidth() / 2, splitLayout.getMeasuredHeight());


            // Covers from the track start to the left edge.
            leftShadow.layout(getHeadPosition(), verticalMargin, scrollPanelLeft, verticalMargin + leftShadow.getMeasuredHeight());

            // Spans from the smaller of the track end and the right edge to the larger plus 3 dp,
            // so the rectangle keeps its left below its right whichever side the edge is on.
            if (getEndPosition() < scrollPanelRight) {
                rightShadow.layout(getEndPosition(), verticalMargin, scrollPanelRight + ConvertUtils.dp2px(3f), verticalMargin + rightShadow.getMeasuredHeight());
            } else {
                rightShadow.layout(scrollPanelRight, verticalMargin, getEndPosition() + ConvertUtils.dp2px(3f), verticalMargin + rightShadow.getMeasuredHeight());
            }
            scrollPanel.getHitRect(scrollPanelRect);
            leftHandle.getHitRect(leftHandleRect);
            rightHandle.getHitRect(rightHandleRect);
            progressLayout.getHitRect(progressRect);
            splitLayout.getHitRect(splitRect);
        } catch (Exception e) {

        }


    }

    /**
     * Sets the panel's params width to the edge distance before measuring it, so its measured size
     * follows every handle move; the other overlays are measured against this view's own specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {


            ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();


            layoutParams.width = scrollPanelRight - scrollPanelLeft;


            scrollPanel.setLayoutParams(layoutParams);
            measureChild(scrollPanel, widthMeasureSpec, heightMeasureSpec);

            measureChild(progressLayout, widthMeasureSpec, heightMeasureSpec);
            measureChild(trimTimeLayout, widthMeasureSpec, heightMeasureSpec);
            measureChild(leftHandle, widthMeasureSpec, heightMeasureSpec);
            measureChild(rightHandle, widthMeasureSpec, heightMeasureSpec);
            measureChild(splitLayout, widthMeasureSpec, heightMeasureSpec);
            measureChild(leftShadow, widthMeasureSpec, heightMeasureSpec);
            measureChild(rightShadow, widthMeasureSpec, heightMeasureSpec);
            measureBubbleHandles(widthMeasureSpec, heightMeasureSpec);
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
     * Display width in pixels, read once when the view is constructed.
     */
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;


    /**
     * Hit areas refreshed in every onLayout and read on ACTION_DOWN; they stay empty until the
     * first layout after initViews.
     */
    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect progressRect = new Rect();
    Rect splitRect = new Rect();
    Rect bubbleRect = new Rect();


    /**
     * Returning early from a handled ACTION_MOVE skips RecyclerView's own handling, so the frame
     * list does not scroll under a drag; unhandled moves, including panel drags before the hold
     * fires, fall through and scroll the list.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                downX = ev.getX();
                downY = ev.getY();

                touchOnScrollPanel = scrollPanelRect.contains((int) downX, (int) downY);
                touchOnLeftHandle = leftHandleRect.contains((int) downX, (int) downY);
                touchOnRightHandle = rightHandleRect.contains((int) downX, (int) downY);
                touchOnProgressHandle = progressRect.contains((int) downX, (int) downY);


                splitRect.contains((int) downX, (int) downY);


                downScrollLeft = scrollPanelLeft;
                downScrollRight = scrollPanelRight;
                int measuredWidth = scrollPanel.getMeasuredWidth();


                downProgressPosition = progressPosition;

                // Only a press on the panel starts the 400 ms hold timer, replacing any pending
                // one.
                if (touchOnScrollPanel) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400);

                }


                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = Math.abs(DisplayUtil.px2dp(getContext(), ev.getX() - downX));

                // Checked in this order, so a held panel drag wins over the handles and the
                // handles win over the progress marker.
                if (touchOnScrollPanel && longPressed) {
                    moveHandles(ev);
                    return false;
                } else if (touchOnLeftHandle) {
                    moveLeftHandle(ev);
                    return false;
                } else if (touchOnRightHandle) {
                    moveRightHandle(ev);
                    return false;
                } else if (touchOnProgressHandle) {
                    moveProgressHandle(ev);
                    return false;
                }


                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                Log.d(tag, "onTouchEvent: up ");

                // Cancels a pending hold so a short press never turns into a panel shift.
                handler.removeMessages(2);
                if (longPressed) {
                    handler.removeMessages(2);
                    longPressed = false;
                }

                if (Math.abs(ev.getX() - downX) < 10 && Math.abs(ev.getY() - downY) < 10) {
                    if (listener != null) {
                        listener.onBubbleClick(null);
                    }
                }
                requestLayout();
                invalidate();
                break;

        }
        return super.onTouchEvent(ev);
    }

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    /**
     * Call before setTrimStartTime, setTrimEndTime and setPlayProgress, which divide by it.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        requestLayout();
        invalidate();
    }


    /**
     * 可视区域左右边距
     */
    private int scrollPanelLeft = DisplayUtil.dp2px(0);
    /**
     * Edges in pixels, starting at 0 and 180 dp until the trim-time setters convert real times.
     */
    private int scrollPanelRight = DisplayUtil.dp2px(180);

    /**
     * 进度条左边距
     */
    private int progressPosition = 0;
    /**
     * 直线位置
     */
    private int playheadPosition = 0;

    /**
     * Pixel length of the track from head to end; used as the divisor in positionToTime.
     */
    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        // Moves both the right edge and the progress marker to the end time.
        progressPosition = scrollPanelRight = (timeToPosition((int) trimEndTime));
    }

    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        // Moves only the left edge; neither trim setter requests a layout, so new edges appear on
        // the next pass.
        scrollPanelLeft = (timeToPosition((int) trimStartTime));
    }

    /**
     * Expects the first child of the inflated label layout to be a TextView; initViews must have
     * run.
     */
    public void setTrimTimeText(String trimTimeText) {
        ((TextView) trimTimeLayout.getChildAt(0)).setText(trimTimeText);
        requestLayout();
        invalidate();
    }

    /**
     * Playback updates move both the progress marker and the split line to the same time, except
     * while a progress drag is under way.
     */
    public void setPlayProgress(int position) {
        if (!touching) {
            int playheadVerticalMargin = DisplayUtil.dp2px(20);
            progressPosition = timeToPosition(position);
            playheadPosition = timeToPosition(position);
            requestLayout();
            invalidate();
        }
    }

    public void setVideoTrimRangeBarListener(IVideoTrimRangeBarListener videoTrimRangeBarListener) {
        this.listener = videoTrimRangeBarListener;
    }
}
