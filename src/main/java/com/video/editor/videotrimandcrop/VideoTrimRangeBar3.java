/*
 * Trim range bar built on a RecyclerView: the adapter's items form the scrolling timeline, and
 * eight separately inflated overlay views are measured, laid out and drawn by hand on top of it.
 * The overlays are a selection panel, two handles, two shadows, a progress marker, a split marker
 * and a time label. Times map linearly to x positions, starting at a 40dp head and spanning
 * rangeWidth pixels for the full duration. Callers run inflateViews, then setDuration and
 * setRangeWidth, before setting trim times or progress, because positions are derived from those
 * values. Touches are hit-tested against rectangles captured in onLayout: dragging a handle moves
 * one panel edge and reports its time to the listener, while a 400 ms hold on the panel lets both
 * edges move together.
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

public class VideoTrimRangeBar3 extends RecyclerView {

    static {
        ViewConfiguration.getLongPressTimeout();
    }

    private int screenWidth;
    private int handleMinDistance = DisplayUtil.dp2px(0);
    private int panelHeight = DisplayUtil.dp2px(50);
    /**
     * Measured by measureBubbleHandles during onMeasure, after the fixed overlays.
     */
    private List<BubbleHandleView> bubbleHandles = new ArrayList<>();
    private RelativeLayout scrollPanel;
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    private RelativeLayout trimProgress;
    private RelativeLayout shadowLeft;
    private RelativeLayout shadowRight;
    private RelativeLayout trimTime;
    /**
     * Pixel width of the whole timeline after the head position; with duration it sets the scale
     * of every time and position conversion.
     */
    private int rangeWidth;
    /**
     * The trim times are stored as given and only returned by the getters; the panel edges are
     * derived from them separately in the setters.
     */
    private long trimStartTime;
    private long trimEndTime;
    private long duration;
    private IVideoTrimRangeBarListener listener;

    private String tag = VideoTrimRangeBar3.class.getName();

    private int editMode = 0;
    private RelativeLayout splitView;

    /**
     * Top offset for the panel, progress marker and shadows, while the handles, time label and
     * split marker are laid out from y = 0.
     */
    private int verticalMargin = DisplayUtil.dp2px(5);

    /**
     * Message 2 is posted 400 ms after a press lands on the panel and switches on long-press mode,
     * so that ACTION_MOVE moves both edges; message 3 only sets longPressReady.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    Log.d(tag, "handleMessage: 123");
                    longPressTriggered = true;
                    longPressReady = false;
                    break;
                case 3:
                    longPressReady = true;
                    break;
            }
        }
    };

    /**
     * Finger position at ACTION_DOWN. Every drag offset is measured from here, not from the
     * previous move, and is applied to the edge positions saved at the same moment.
     */
    float downX = 0;
    float downY = 0;

    // candidate target states
    int panelLeftAtDown = 0;
    int panelRightAtDown = 0;
    /**
     * Set at ACTION_DOWN from the hit rectangles. More than one can be true when rectangles
     * overlap; ACTION_MOVE resolves this by checking both-edges, then left, right and progress, in
     * that order.
     */
    boolean touchingPanel = false;
    boolean touchingLeftHandle = false;
    boolean touchingRightHandle = false;
    boolean touchingProgress = false;
    private boolean longPressReady;
    private boolean longPressTriggered = false;
    /**
     * Second gate for moving both edges, changed only through setCanTouchMove. When it is false, a
     * long-pressed panel still keeps move events from the list but moves nothing.
     */
    private boolean canTouchMove = false;
    private Stack<Integer> stateStack = new Stack<>();

    public VideoTrimRangeBar3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The screen width is read once here and later caps getEndVisiblePosition and offsets
        // getScrollXDistance.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Each overlay is inflated with this view as the layout parent but not attached. It gets
     * suitable LayoutParams yet never becomes a RecyclerView child, so this class measures, lays
     * out and draws it. This must run before the first measure: onMeasure, onLayout and
     * drawChildren use these fields inside catch-all blocks, which otherwise skip the overlays.
     */
    public void inflateViews() {
        trimProgress = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, VideoTrimRangeBar3.this, false);
        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, VideoTrimRangeBar3.this, false);
        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_left_handle_layout, VideoTrimRangeBar3.this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_right_handle_layout, VideoTrimRangeBar3.this, false);
        trimTime = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, VideoTrimRangeBar3.this, false);
        shadowLeft = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, VideoTrimRangeBar3.this, false);
        shadowRight = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, VideoTrimRangeBar3.this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, VideoTrimRangeBar3.this, false);
    }



    /**
     * 根据时间得到x坐标(相对于progress为0的坐标)
     */
    private int timeToPosition(int time) {
        // Example: with duration 10000, rangeWidth 800 and a head position of 120 px, time 2500
        // gives 120 + 0.25 × 800 = 320.
        return (int) (getHeadPosition() + (((float) time / duration) * rangeWidth));
    }

    private int positionToTime(int position) {
        // Inverse of timeToPosition. Example with the same values: x 320 gives (320 − 120) / 800 ×
        // 10000 = 2500. Positions left of the head yield negative times.
        return (int) (((float) (position - getHeadPosition()) / rangeWidth) * getmDuration());
    }

    private int getEndPosition() {
        // Right end of the timeline: the head offset plus rangeWidth, which equals
        // timeToPosition(duration).
        return rangeWidth + DisplayUtil.dp2px(40);
    }

    /**
     * Right edge of the last visible adapter item, capped at screenWidth; returns 0 when the
     * layout manager is not a LinearLayoutManager.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findLastVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);
            Log.d(tag, "getScrollXDistance: position = " + position);
            if (firstVisibleChildView.getRight() > screenWidth) {
                return screenWidth;
            } else {
                return firstVisibleChildView.getRight();
            }
        }
        return 0;
    }

    private int getHeadPosition() {
        return  DisplayUtil.dp2px(40);
    }

    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);
            int itemWidth = firstVisibleChildView.getWidth();
            Log.d(tag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());
            // Estimates the scroll distance as position × itemWidth minus the first visible item's
            // left edge, which holds when every item has the first item's width; half the screen
            // width is then added. Example: item 3, width 100, left −40 gives 340, plus 540 on a
            // 1080 px screen, for 880.
            int range = position * itemWidth - firstVisibleChildView.getLeft();
            Log.d(tag, "getScrollXDistance: range = " + range);
            return range + screenWidth / 2;
        }
        return 0;
    }

    /**
     * These overlay views are not adapter children. They are drawn manually after the RecyclerView
     * content, so they appear on top of it. Later draws cover earlier ones, which places the
     * handles topmost.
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

    private void measureBubbleHandles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            measureChild(bubbleHandleView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Panel edges in this view's pixel coordinates. The left handle sits just outside
     * scrollPanelLeft and the right handle just outside scrollPanelRight, so the panel spans
     * exactly the selected range. setTrimStartTime and setTrimEndTime replace these starting
     * values.
     */
    private int scrollPanelLeft = DisplayUtil.dp2px(0);
    private int scrollPanelRight = DisplayUtil.dp2px(180);
    /**
     * x of the progress marker's left edge and of the split marker's center; both are set together
     * by setPlayProgress.
     */
    private int progressX = 0;
    private int splitX = 0;

    /**
     * 拖动左侧，立刻对scrollpanel进行重绘
     * @param event
     */
    private void moveLeftHandle(MotionEvent event) {
        // Stops any auto-scroll loop, so the list does not scroll under the finger while an edge
        // is dragged.
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float offset = event.getX() - downX;
        // Example: panelLeftAtDown 300 with a finger move of −250 gives 50, which the next check
        // raises to the head position (120 px in the example above).
        scrollPanelLeft = panelLeftAtDown + (int) offset;
        //第一帧图片和VideoEditBar左边
        if (scrollPanelLeft <= getHeadPosition() && offset < 0) {
            scrollPanelLeft = getHeadPosition();
            offset = 0;
        }

        // If a rightward drag pushes the left edge onto or past the right edge, it snaps to
        // rightHandle.getLeft(). onLayout set that to scrollPanelRight on the last pass, so the
        // panel ends at zero width.
        if (scrollPanelRight - scrollPanelLeft <= 0 && offset > 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }

        if (listener != null) {
            // The listener receives the time of the left edge after this event's movement is
            // applied.
            listener.onLeftTimeChanged4(positionToTime(scrollPanelLeft));
        }

        // Writing the width into LayoutParams keeps the measured panel width in step.
        // requestLayout then reruns onLayout, which moves the handles, shadows and label to the
        // new edge.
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
     * 拖动右侧，立刻对scrollpanel进行重绘
     * @param event
     */
    private void moveRightHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float offset = event.getX() - downX;
        scrollPanelRight = panelRightAtDown + (int) offset;
        Log.d(tag, "onRightHandleMove: mScrollPanelRight = " + scrollPanelRight);
        Log.d(tag, "onRightHandleMove: mRangeWidth = " + rangeWidth);
        //控制scrollPanel不能移动超过VideoEditBar
        if (scrollPanelRight >= getEndPosition() && offset > 0) {
            scrollPanelRight = getEndPosition();
            offset = 0;
        }
        // Mirror of the left-edge rule: a leftward drag past the left edge snaps to
        // leftHandle.getRight(), which the last layout placed at scrollPanelLeft.
        if (scrollPanelRight - scrollPanelLeft <= 0 && offset < 0) {
            scrollPanelRight = leftHandle.getRight();
        }

        if (listener != null) {
            // The listener receives the time of the right edge after this event's movement is
            // applied.
            listener.onRightTimeChanged4(positionToTime(scrollPanelRight));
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

    private void moveBothHandles(MotionEvent event) {
        // Moving both edges requires setCanTouchMove(true) as well as a triggered long press. Each
        // edge is shifted by the same finger offset from its own down position, clamped so that
        // neither edge leaves the timeline, so the width stays constant.
        if (canTouchMove) {
            int moveX = (int) (event.getX() - downX);
            // moveX is bounded so that the left edge stays at or right of the head and the right
            // edge at or left of the end. Example: head 120, end 920, edges at down 300 and 700
            // allow −180 to 220, so a +300 drag becomes 220 and the edges land at 520 and 920.
            moveX = Math.max(moveX, getHeadPosition() - panelLeftAtDown);
            moveX = Math.min(moveX, getEndPosition() - panelRightAtDown);
            // A copy of the event carries the clamped x, so both single-edge methods see the same
            // offset and shift their own down positions by moveX. The copy is recycled after both
            // calls.
            MotionEvent clamped = MotionEvent.obtain(event);
            clamped.setLocation(downX + moveX, event.getY());
            moveLeftHandle(clamped);
            moveRightHandle(clamped);
            clamped.recycle();
        }
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    public VideoTrimRangeBar3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The adapter items draw first and the overlays after them, so the overlays cover the
        // timeline.
        super.dispatchDraw(canvas);
        Log.d(tag, "dispatchDraw: ");
        drawChildren(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {
            //scrollPanel
            scrollPanel.layout(scrollPanelLeft, verticalMargin, scrollPanelRight, ConvertUtils.dp2px(50.0F));

            trimProgress.layout(progressX, verticalMargin, progressX + trimProgress.getMeasuredWidth(), verticalMargin + trimProgress.getMeasuredHeight());

            trimTime.layout(scrollPanelLeft, 0, scrollPanelLeft + trimTime.getMeasuredWidth(), trimTime.getMeasuredHeight());

            //leftHandle
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft, leftHandle.getMeasuredHeight());
            //rightHandle
            rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
            // The split marker is centered on splitX.
            splitView.layout(splitX - splitView.getMeasuredWidth() / 2, 0, splitX + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight());

            // The left shadow covers the trimmed-off start, from the timeline head to the panel's
            // left edge.
            shadowLeft.layout(getHeadPosition(), verticalMargin, scrollPanelLeft, verticalMargin + shadowLeft.getMeasuredHeight());

            // The right shadow covers the trimmed-off end plus 3dp. The branch keeps its left
            // bound no greater than its right bound when the right edge lies past the timeline
            // end.
            if (getEndPosition() < scrollPanelRight) {
                shadowRight.layout(getEndPosition(), verticalMargin, scrollPanelRight + ConvertUtils.dp2px(3.0F), verticalMargin + shadowRight.getMeasuredHeight());
            } else {
                shadowRight.layout(scrollPanelRight, verticalMargin, getEndPosition() + ConvertUtils.dp2px(3.0F), verticalMargin + shadowRight.getMeasuredHeight());
            }
            // Hit rectangles are taken after every overlay has its bounds. ACTION_DOWN tests
            // against them, so touches follow the most recent layout pass.
            scrollPanel.getHitRect(panelHitRect);
            leftHandle.getHitRect(leftHandleHitRect);
            rightHandle.getHitRect(rightHandleHitRect);
            trimProgress.getHitRect(progressHitRect);
            splitView.getHitRect(splitHitRect);

        } catch (Exception e) {

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            //scrollPanel
            ViewGroup.LayoutParams scrollPanelLayoutParams = scrollPanel.getLayoutParams();
            // The panel width is derived from the edges before measuring, so the measured width
            // agrees with the bounds onLayout gives it.
            scrollPanelLayoutParams.width = scrollPanelRight - scrollPanelLeft;

            scrollPanel.setLayoutParams(scrollPanelLayoutParams);

            measureChild(scrollPanel, widthMeasureSpec, heightMeasureSpec);
            measureChild(trimProgress, widthMeasureSpec, heightMeasureSpec);
            measureChild(trimTime, widthMeasureSpec, heightMeasureSpec);
            measureChild(leftHandle, widthMeasureSpec, heightMeasureSpec);
            measureChild(rightHandle, widthMeasureSpec, heightMeasureSpec);
            measureChild(splitView, widthMeasureSpec, heightMeasureSpec);
            measureChild(shadowLeft, widthMeasureSpec, heightMeasureSpec);
            measureChild(shadowRight, widthMeasureSpec, heightMeasureSpec);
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

    private boolean ignoreSeek = false;
    public void setPlayProgress(int progress) {
        // While ignoreSeek is set, progress updates are dropped. Otherwise both markers move to
        // the x for the progress time; for example, 2500 gives 320 with the values used at
        // timeToPosition.
        if (!ignoreSeek) {
            DisplayUtil.dp2px(20);
            progressX = timeToPosition(progress);
            splitX = timeToPosition(progress);
            requestLayout();
            invalidate();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: ");
            // Scrolls the list 45 px right and reposts itself every 100 ms. The loop runs until
            // removeCallbacks, which both edge moves and ACTION_UP call.
            smoothScrollBy(45, 0);
            postDelayed(scrollRightRunnable, 100);

        }
    };

    Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: left");
            // Left-scrolling counterpart of scrollRightRunnable, with the same 100 ms period and
            // the same ways of stopping.
            smoothScrollBy(-45, 0);
            postDelayed(scrollLeftRunnable, 100);
        }
    };

    Rect panelHitRect = new Rect();
    Rect leftHandleHitRect = new Rect();
    Rect rightHandleHitRect = new Rect();
    Rect progressHitRect = new Rect();
    Rect splitHitRect = new Rect();
    Rect leftShadowHitRect = new Rect();
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // save down position
                downX = e.getX();
                downY = e.getY();

                touchingPanel = panelHitRect.contains((int) downX, (int) downY);
                touchingLeftHandle = leftHandleHitRect.contains((int) downX, (int) downY);
                touchingRightHandle = rightHandleHitRect.contains((int) downX, (int) downY);
                touchingProgress = progressHitRect.contains((int) downX, (int) downY);
                boolean touchingSplitView = splitHitRect.contains((int) downX, (int) downY);

                // save initial sizes at down
                panelLeftAtDown = scrollPanelLeft;
                panelRightAtDown = scrollPanelRight;

                int panelWidth = scrollPanel.getMeasuredWidth();

                // a press held on the panel for 400ms enables moving both handles
                if (touchingPanel) {
                    // Any pending trigger is dropped first, so only one 400 ms timer is active per
                    // press.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400);
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {

                int scrollY = Math.abs(DisplayUtil.px2dp(getContext(), (e.getX() - downX)));

                // Returning false without calling super keeps RecyclerView from scrolling the list
                // while an overlay is dragged. A move on nothing draggable, or on the panel before
                // the long press fires, falls through to super and scrolls normally.
                if (touchingPanel && longPressTriggered) {
                    moveBothHandles(e);
                    return false;
                }
                if (touchingLeftHandle) {
                    moveLeftHandle(e);
                    return false;
                }
                if (touchingRightHandle) {
                    moveRightHandle(e);
                    return false;
                }
                if (touchingProgress) {
                    return false;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                // Progress updates from setPlayProgress are accepted again once the finger lifts.
                ignoreSeek = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                Log.d(tag, "onTouchEvent: up ");
                // Clears the long-press state and any pending trigger so the next touch starts in
                // normal mode, also after a press released before 400 ms.
                handler.removeMessages(2);
                if (longPressTriggered) {
                    longPressTriggered = false;
                }

                float dx = e.getX() - downX;
                float dy = e.getY() - downY;

                if (Math.abs(dx) < 10) {
                    if (Math.abs(dy) < 10) {

                    }
                }

                // onTouchUp is reported only when the gesture began on a handle; taps and scrolls
                // elsewhere do not notify the listener.
                if (listener != null) {
                    if (touchingLeftHandle || touchingRightHandle) {
                        listener.onTouchUp();
                    }
                }
                requestLayout();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled handle gesture is reported as a touch-up as well; the event then
                // reaches super like the others.
                if (listener != null) {
                    if (touchingLeftHandle || touchingRightHandle) {
                        listener.onTouchUp();
                    }
                }
            }
        }
        // Down, up and cancel always reach RecyclerView, so its own gesture tracking starts and
        // ends even when the move events in between were withheld.
        return super.onTouchEvent(e);
    }

    /**
     * The time values passed here come from positionToTime and use the same units as duration.
     */
    public interface IVideoTrimRangeBarListener {
        void onTouchUp();

        void onLeftTimeChanged4(int leftDurationTime);

        void onRightTimeChanged4(int rightDurationTime);
    }

    public void setDuration(long duration) {
        // Total length in the units used by trim and progress times. It is the divisor in
        // timeToPosition and the scale in positionToTime, so it must be non-zero and set before
        // any conversion.
        this.duration = duration;
    }

    public void setTrimTimeText(String text) {
        // Expects the time label layout's first child to be a TextView. The relayout lets the
        // label take the width of the new text.
        TextView trimTimeText = ((TextView) trimTime.getChildAt(0));
        trimTimeText.setText(text);

        requestLayout();
        invalidate();
    }

    public void setTrimStartTime(long time) {
        this.trimStartTime = time;
        // Only the left edge moves. No relayout is requested here, so the change appears at the
        // next layout pass.
        scrollPanelLeft = timeToPosition((int) time);
    }

    public void setTrimEndTime(long time) {
        this.trimEndTime = time;
        // The progress marker is also parked at the end time; like the start setter, this waits
        // for the next layout pass.
        progressX = scrollPanelRight = timeToPosition((int) time);
    }

    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }


    public void setVideoTrimRangeBarListener(IVideoTrimRangeBarListener listener) {
        this.listener = listener;
    }


    public void setEditMode(int editMode) {
        // A relayout and redraw are requested so the overlays are placed and drawn again after the
        // mode change.
        this.editMode = editMode;
        requestLayout();
        invalidate();
    }

    public void setCanTouchMove(boolean canTouchMove) {
        // Enables moving both edges with a long press on the panel; see moveBothHandles.
        this.canTouchMove = canTouchMove;
    }
}
