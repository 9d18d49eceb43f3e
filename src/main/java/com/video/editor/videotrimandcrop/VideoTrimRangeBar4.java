/*
 * A horizontal RecyclerView that paints a trim selector over its scrolling items. Eight inflated
 * overlay views are measured in onMeasure, placed in onLayout from the pixel fields
 * scrollPanelLeft, scrollPanelRight, progressX and splitX, and drawn after the items in
 * dispatchDraw. Times map linearly to pixels through duration and rangeWidth, offset by a 40 dp
 * head. Touches are hit-tested against rectangles captured at the end of onLayout. Dragging a
 * handle, or long-pressing the panel and then dragging, rewrites those pixel fields, reports times
 * to IVideoTrimRangeBarListener and requests a new layout. initViews must run before layout for
 * any overlay to appear, and setDuration and setRangeWidth must be set before times are converted.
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
 * The range bar for trimming video.
 */
public class VideoTrimRangeBar4 extends RecyclerView {

    /**
     * Callbacks for trim changes. The left and right variants receive positionToTime of the
     * dragged edge on each move, and onTrimFinished3 fires on ACTION_UP or ACTION_CANCEL of a
     * gesture that began on a handle.
     */
    public interface IVideoTrimRangeBarListener {


        public void onLeftTimeChanged3(int time);

        public void onRightTimeChanged3(int time);

        public void onTrimFinished3();

    }

    private IVideoTrimRangeBarListener listener;
    /**
     * Only stored by setEditMode and returned by getEditMode in this class; setting it also forces
     * a relayout.
     */
    private int editMode = 0;

    /**
     * Width in pixels covering the whole video duration.
     */
    private int rangeWidth;
    /**
     * Top offset for the scroll panel, progress layout and both shadows, so they sit 5 dp below
     * the handles, time layout and split view, which start at 0.
     */
    private int verticalPadding = DisplayUtil.dp2px(5);


    /**
     * Each entry is measured in onMeasure alongside the overlays.
     */
    private List<BubbleHandleView> bubbleViews = new ArrayList<>();

    /**
     * Total video length in the same unit as the times given to timeToPosition and returned by
     * positionToTime. It is the divisor in timeToPosition, so it must be set before
     * setProgressTime or either setTrim*Time method.
     */
    private long duration;//持续时间


    /**
     * The overlays below are inflated with attachToRoot false, so they never become real
     * RecyclerView children; this class measures, lays out and draws them itself.
     */
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    private RelativeLayout splitView;
    private RelativeLayout timeLayout;
    private RelativeLayout scrollPanel;
    private RelativeLayout leftShadow;
    private RelativeLayout rightShadow;
    private RelativeLayout progressLayout;

    private long trimStartTime;
    private long trimEndTime;

    private String tag = VideoTrimRangeBar4.class.getName();

    public VideoTrimRangeBar4(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Screen width in pixels, used by getEndVisiblePosition and getScrollXDistance as the
        // visible span.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public VideoTrimRangeBar4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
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
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }


    /**
     * Pixel edges of the selected span in this view's coordinates. They start at 0 and 180 dp
     * until setTrimStartTime and setTrimEndTime replace them, and every drag rewrites them.
     * progressX is the progress layout's left edge and splitX the split view's centre.
     */
    int scrollPanelLeft = DisplayUtil.dp2px(0);
    int scrollPanelRight = DisplayUtil.dp2px(180);
    int progressX = 0;
    int splitX = 0;

    public void initViews() {
        // Each overlay is inflated against this view so it gets layout params, then kept in a
        // field. Drawing order is decided in drawTrimViews, not here.
        progressLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, this, false);

        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, this, false);
        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_left_handle_layout, this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_right_handle_layout, this, false);
        timeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);
        // Both shadows inflate the same layout and differ only by where onLayout places them.
        leftShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        rightShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, this, false);

    }

    private void drawTrimViews(Canvas canvas) {
        // Shadows are drawn first and handles last, so the handles cover the panel edges and the
        // split line covers the progress layout. Before initViews the fields are null, so the
        // first drawChild throws and the catch skips every overlay.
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
    protected void dispatchDraw(Canvas canvas) {
        // super draws the items first, so the overlays land on top of them.
        super.dispatchDraw(canvas);
        Log.d(tag, "dispatchDraw: ");
        drawTrimViews(canvas);
    }

    public void setProgressTime(int time) {
        // The call is ignored while seekLocked is true. Both x values come from the same time, and
        // requestLayout is needed because positions are only applied in onLayout.
        if (!seekLocked) {
            progressX = timeToPosition(time);
            splitX = timeToPosition(time);
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }


    /**
     * Linear map from time to x. With duration 10000, rangeWidth 1000 and a head of 120 px (40 dp
     * at 3x density), time 2500 gives 0.25 × 1000 + 120 = 370. The float cast keeps times below
     * duration from truncating to 0.
     */
    private int timeToPosition(int time) {
        return (int) (((float) time / duration) * rangeWidth + getHeadPosition());
    }

    /**
     * Inverse of timeToPosition. With the same numbers, x 370 gives (250 / 1000) × 10000 = 2500.
     * Positions left of the head give negative times, and the int cast truncates toward zero.
     */
    private int positionToTime(int position) {
        return (int) (((float) (position - getHeadPosition()) / rangeWidth) * getmDuration());
    }

    /**
     * x where the video's last frame ends: the head plus rangeWidth. It is the right bound for the
     * right handle.
     */
    private int getEndPosition() {
        return (int) (DisplayUtil.dp2px(40) + rangeWidth);
    }

    /**
     * Right edge of the last visible item, capped at screenWidth. Returns 0 when the layout
     * manager is not a LinearLayoutManager.
     */
    private int getEndVisiblePosition() {
        if (this.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findLastVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);

            Log.d(tag, "getScrollXDistance: position = " + position);
            if (firstVisibleChildView.getRight() > screenWidth) {
                return screenWidth;
            }
            return firstVisibleChildView.getRight();

        }
        return 0;
    }

    /**
     * Fixed 40 dp offset where time 0 sits. It is also the left bound for the left handle and the
     * start of the left shadow.
     */
    private int getHeadPosition() {
        return DisplayUtil.dp2px(40);
    }

    private int screenWidth;

    private int getScrollXDistance() {
        if (this.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);
            int itemWidth = firstVisibleChildView.getWidth();
            Log.d(tag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());
            // Estimates the scrolled distance by assuming every item is as wide as the first
            // visible one. With position 3, width 100 and left −40, range = 300 + 40 = 340. Half
            // the screen width is then added, so a 1080 px screen gives 340 + 540 = 880.
            int range = position * itemWidth - firstVisibleChildView.getLeft();
            Log.d(tag, "getScrollXDistance: range = " + range);
            return range + screenWidth / 2;

        }
        return 0;

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super lays out the items first; the overlays are then placed in the same coordinate
        // space. Before initViews the overlays are null, and the catch leaves them unplaced.
        super.onLayout(changed, l, t, r, b);
        try {
            // The panel spans the selection from verticalPadding down to 50 dp. The left handle
            // ends at scrollPanelLeft and the right handle starts at scrollPanelRight, so the
            // handles sit just outside the panel.
            scrollPanel.layout(scrollPanelLeft, verticalPadding, scrollPanelRight, ConvertUtils.dp2px(50.0F));
            progressLayout.layout(progressX, verticalPadding, progressX + progressLayout.getMeasuredWidth(), verticalPadding + progressLayout.getMeasuredHeight());
            timeLayout.layout(scrollPanelLeft, 0, scrollPanelLeft + timeLayout.getMeasuredWidth(), timeLayout.getMeasuredHeight());
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft, leftHandle.getMeasuredHeight());
            rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
            // Centred on splitX, with half the measured width on each side.
            splitView.layout(splitX - splitView.getMeasuredWidth() / 2, 0, splitX + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight());
            // Covers the part before the selection, from the head to scrollPanelLeft.
            leftShadow.layout(getHeadPosition(), verticalPadding, scrollPanelLeft, verticalPadding + leftShadow.getMeasuredHeight());
            // Covers the part after the selection, from the smaller to the larger of the video end
            // and the selection end, plus 3 dp on the right.
            if (getEndPosition() < scrollPanelRight) {
                rightShadow.layout(getEndPosition(), verticalPadding, scrollPanelRight + ConvertUtils.dp2px(3.0F), verticalPadding + rightShadow.getMeasuredHeight());
            } else {
                rightShadow.layout(scrollPanelRight, verticalPadding, getEndPosition() + ConvertUtils.dp2px(3.0F), verticalPadding + rightShadow.getMeasuredHeight());
            }
            // Hit rectangles are refreshed after every layout, so onTouchEvent tests touches
            // against where the overlays were last placed. They must be read after the layout
            // calls above.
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
            // The panel's width goes into its layout params before measuring, so its measured
            // width equals scrollPanelRight − scrollPanelLeft, for example 180 dp with the initial
            // edges.
            ViewGroup.LayoutParams scrollPanelLayoutParams = scrollPanel.getLayoutParams();
            scrollPanelLayoutParams.width = scrollPanelRight - scrollPanelLeft;
            scrollPanel.setLayoutParams(scrollPanelLayoutParams);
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

    private void measureBubbles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbleViews.size(); i++) {
            measureChild(bubbleViews.get(i), widthMeasureSpec, heightMeasureSpec);
        }
    }


    public long getTrimEndTime() {
        return trimEndTime;
    }

    public long getTrimStartTime() {
        return trimStartTime;
    }


    public void setVideoTrimRangeBarListener(IVideoTrimRangeBarListener timeBoxListener) {
        this.listener = timeBoxListener;
    }


    public void setEditMode(int mode) {
        this.editMode = mode;
        requestLayout();
        invalidate();
    }


    /**
     * Touch-down state. Each move is computed from downX and the edge snapshots rather than from
     * the previous move, so the delta is the total drag distance.
     */
    float downX = 0;
    float downY = 0;
    int scrollPanelLeftAtDown = 0;
    int scrollPanelRightAtDown = 0;
    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect progressRect = new Rect();
    Rect splitRect = new Rect();
    /**
     * Records which overlay the current gesture began on. The flags are set at each ACTION_DOWN
     * and kept until the next one, so ACTION_UP can still tell whether a handle was touched.
     */
    boolean touchedScrollPanel = false;
    boolean touchedLeftHandle = false;
    boolean touchedRightHandle = false;
    boolean touchedProgress = false;
    /**
     * setProgressTime is ignored while this is true; ACTION_UP resets it to false.
     */
    private boolean seekLocked;
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    /**
     * Set by the LONG_PRESS message once a finger has rested on the panel for 400 ms, and cleared
     * on ACTION_UP. While it is true, moves on the panel go to moveHandles.
     */
    private boolean longPressed = false;


    // whether a long press on the panel may move both handles together
    private boolean canTouchMove = false;
    /**
     * Set by NOTIFY_PEAK_RUNNABLE and cleared when LONG_PRESS arrives.
     */
    private boolean longPressPending;

    /**
     * A Handler created without a Looper binds to the looper of the thread that builds the view,
     * so its messages run on the same thread as touch events.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LONG_PRESS:
                    Log.d(tag, "handleMessage: 123");
                    longPressed = true;
                    longPressPending = false;
                    break;
                case NOTIFY_PEAK_RUNNABLE:
                    longPressPending = true;
                    break;
            }
        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The rectangles come from the last onLayout. A point inside both handle
                // rectangles sets both flags, and ACTION_MOVE then prefers the left handle.
                touchedScrollPanel = scrollPanelRect.contains((int) downX, (int) downY);
                touchedLeftHandle = leftHandleRect.contains((int) downX, (int) downY);
                touchedRightHandle = rightHandleRect.contains((int) downX, (int) downY);
                touchedProgress = progressRect.contains((int) downX, (int) downY);
                splitRect.contains((int) downX, (int) downY);
                scrollPanelLeftAtDown = scrollPanelLeft;
                scrollPanelRightAtDown = scrollPanelRight;
                int scrollPanelWidth = scrollPanel.getMeasuredWidth();
                if (touchedScrollPanel) {
                    // Restarts the 400 ms long-press timer. If the finger lifts first, ACTION_UP
                    // removes the pending message.
                    messageHandler.removeMessages(LONG_PRESS);
                    messageHandler.sendEmptyMessageDelayed(LONG_PRESS, 400);
                }
                break;

            case MotionEvent.ACTION_MOVE:

                float xDistance = Math.abs(DisplayUtil.px2dp(getContext(), event.getX() - downX));
                // A long-pressed panel drag takes priority over the handle flags.
                if (touchedScrollPanel && longPressed) {
                    moveHandles(event);
                    // Returning before super.onTouchEvent keeps the RecyclerView from scrolling
                    // its items while an overlay is dragged. Touches that began on the progress
                    // layout are swallowed the same way without moving anything.
                    return false;
                }

                if (touchedLeftHandle) {
                    moveLeftHandle(event);
                    return false;
                } else if (touchedRightHandle) {
                    moveRightHandle(event);
                    return false;
                } else if (touchedProgress) {

                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ends the gesture: both autoscroll runnables stop, seekLocked is released and
                // longPressed is reset.
                seekLocked = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                Log.d(tag, "onTouchEvent: up ");

                // LONG_PRESS is removed here whether or not it has fired, so a quick tap never
                // sets longPressed for a later drag.
                messageHandler.removeMessages(LONG_PRESS);
                longPressed = false;
                if (listener != null) {
                    // Finish is reported only for gestures that began on a handle, not for panel
                    // drags or taps.
                    if (touchedLeftHandle || touchedRightHandle) {
                        listener.onTrimFinished3();
                    }
                }
                requestLayout();
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // Only the finish callback runs here, under the same handle condition as
                // ACTION_UP.
                if (listener != null) {
                    if (touchedLeftHandle || touchedRightHandle) {
                        listener.onTrimFinished3();
                    }
                }
                break;
            default:
                break;
        }
        // Events not returned above, including every DOWN and UP, reach RecyclerView, so normal
        // scrolling and flinging still work.
        return super.onTouchEvent(event);
    }

    public void setRangeWidth(int rangeWidth) {
        // Pixels spanned by the whole duration. It is the divisor in positionToTime and part of
        // getEndPosition, so it must be set before any drag.
        this.rangeWidth = rangeWidth;
    }

    Stack<AudioTrimItemView> viewStack = new Stack<>();


    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getmDuration() {
        return duration;
    }


    private static final int LONG_PRESS = 2;
    private static final int NOTIFY_PEAK_RUNNABLE = 3;

    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: ");
            smoothScrollBy(45, 0);
            // Each run scrolls the list by 45 px and reposts itself 100 ms later, repeating until
            // removeCallbacks. Both move methods and ACTION_UP remove it.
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


    private void moveHandles(MotionEvent event) {

        // Works only after setCanTouchMove(true); otherwise a long-pressed panel drag does
        // nothing.
        if (canTouchMove) {
            // Both edges shift by the drag distance from their snapshots, then the touch-down
            // width is restored against whichever bound was crossed. With head 120, edges 200 and
            // 500 and a drag of −150, moveLeftHandle pins left at 120, moveRightHandle sets right
            // to 350, and this block moves right to 120 + 300 = 420. The listener calls inside the
            // two moves happen before this correction.
            moveLeftHandle(event);
            moveRightHandle(event);
            int width = scrollPanelRightAtDown - scrollPanelLeftAtDown;
            if (scrollPanelLeft <= getHeadPosition()) {
                scrollPanelLeft = getHeadPosition();
                scrollPanelRight = scrollPanelLeft + width;
            } else if (scrollPanelRight >= getEndPosition()) {
                scrollPanelRight = getEndPosition();
                scrollPanelLeft = scrollPanelRight - width;
            }
            ViewGroup.LayoutParams scrollPanelLayoutParams = scrollPanel.getLayoutParams();
            scrollPanelLayoutParams.width = scrollPanelRight - scrollPanelLeft;
            scrollPanel.setLayoutParams(scrollPanelLayoutParams);
        }
    }


    /**
     * Called once for each move event. The listener is told the left time after scrollPanelLeft
     * is updated.
     */
    private void moveLeftHandle(MotionEvent event) {
        // A handle drag stops any autoscroll before moving.
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float xDistance = event.getX() - downX;
        // For example, a left edge of 200 at touch-down dragged −100 gives 100. With head 120 and
        // a negative distance, it is pinned to 120.
        scrollPanelLeft = scrollPanelLeftAtDown + (int) xDistance;
        if (scrollPanelLeft <= getHeadPosition() && xDistance < 0) {
            scrollPanelLeft = getHeadPosition();
            xDistance = 0;
        }
        // If the left edge reaches or passes the right edge while moving right, it snaps to the
        // right handle's left, which the last onLayout put at scrollPanelRight, so the width does
        // not go negative.
        if (scrollPanelRight - scrollPanelLeft <= 0 && xDistance > 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }
        // Reported on every move after clamping, so the listener gets the time of the edge
        // actually shown.
        if (listener != null) {
            listener.onLeftTimeChanged3(positionToTime(scrollPanelLeft));
        }
        ViewGroup.LayoutParams scrollPanelLayoutParams = scrollPanel.getLayoutParams();
        int scrollPanelWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onLeftHandleMove: scrollViewWidth = " + scrollPanelWidth);
        Log.d(tag, "onLeftHandleMove: mScrollPanelLeft = " + scrollPanelLeft);

        // The new width lets onMeasure and onLayout, triggered by requestLayout, reposition the
        // handles and shadows.
        scrollPanelLayoutParams.width = scrollPanelWidth;
        scrollPanel.setLayoutParams(scrollPanelLayoutParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();

    }


    /**
     * Mirror of moveLeftHandle. The right time is reported after scrollPanelRight moves, and the
     * handle is clamped to getEndPosition.
     */
    private void moveRightHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float xDistance = event.getX() - downX;
        scrollPanelRight = scrollPanelRightAtDown + (int) xDistance;
        Log.d(tag, "onRightHandleMove: mScrollPanelRight = " + scrollPanelRight);
        Log.d(tag, "onRightHandleMove: mRangeWidth = " + rangeWidth);

        // With head 120 and rangeWidth 1000 the end is 1120. A right edge of 1000 dragged +300
        // reaches 1300 and is pinned to 1120, which positionToTime turns into the full duration.
        if (scrollPanelRight >= getEndPosition() && xDistance > 0) {
            scrollPanelRight = getEndPosition();
            xDistance = 0;
        }
        // Snaps to the left handle's right, which the last onLayout put at scrollPanelLeft.
        if (scrollPanelRight - scrollPanelLeft <= 0 && xDistance < 0) {
            scrollPanelRight = leftHandle.getRight();
        }
        if (listener != null) {
            listener.onRightTimeChanged3(positionToTime(scrollPanelRight));
        }
        ViewGroup.LayoutParams scrollPanelLayoutParams = scrollPanel.getLayoutParams();
        int scrollPanelWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onRightHandleMove: scrollViewWidth = " + scrollPanelWidth);

        scrollPanelLayoutParams.width = scrollPanelWidth;
        scrollPanel.setLayoutParams(scrollPanelLayoutParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }


    public void setTrimStartTime(final long trimStartTime) {
        this.trimStartTime = trimStartTime;
        // Only the pixel edge changes and no relayout is requested, so the caller must trigger
        // one, for example through setProgressTime or setTrimTimeText, before it shows.
        this.scrollPanelLeft = timeToPosition((int) trimStartTime);

    }

    public void setTrimTimeText(String text) {
        ((TextView) timeLayout.getChildAt(0)).setText(text);
        requestLayout();
        invalidate();
    }

    public void setTrimEndTime(final long trimEndTime) {

        this.trimEndTime = trimEndTime;
        // The progress layout moves to the end edge together with the right edge. No relayout is
        // requested here either.
        this.progressX = this.scrollPanelRight = timeToPosition((int) trimEndTime);
    }


    public void setCanTouchMove(boolean canTouchMove) {
        // Enables the long-press drag of both handles in moveHandles.
        this.canTouchMove = canTouchMove;
    }

    public int getEditMode() {
        return editMode;
    }


    Rect leftHandleParentRect = new Rect();

    public int getScrollPanelLeft() {
        // Returns pixels in this view's coordinates, not a time.
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }
}
