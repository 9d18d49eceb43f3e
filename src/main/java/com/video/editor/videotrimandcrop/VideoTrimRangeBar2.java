/*
 * Turns a horizontal RecyclerView into a trim-range selector by painting a set of overlay views
 * above its items: shadows outside the selection, the selected panel, left and right handles, a
 * progress marker, a split marker and a time label. The overlays are inflated but never added as
 * children; onMeasure measures them, onLayout places them from pixel positions kept in fields, and
 * dispatchDraw paints them after the list. Times map linearly to pixels between a fixed 40dp head
 * offset and rangeWidth past it. Callers must run inflateViews and set the range width and
 * duration before the trim times, because the time-to-pixel conversion reads both. Dragging a
 * handle, or a long-pressed panel, moves those positions and reports the matching times to the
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
 * Extends RecyclerView so the overlay sits over the list's own content; touches that hit no
 * overlay fall through to the normal list handling at the end of onTouchEvent.
 */
public class VideoTrimRangeBar2 extends RecyclerView {

    private String tag;

    /**
     * May stay null; every callback site checks it first.
     */
    private IVideoTrimRangeBarListener listener;

    private int editMode;
    /**
     * Bound to the looper of the constructing thread; message 2 marks a long press and message 3
     * re-enables scrolling.
     */
    private Handler handler;

    //trim info
    private int rangeWidth;
    /**
     * Duration and trim times share the unit of setPlayPosition's argument; timeToPosition narrows
     * them to int.
     */
    private long duration;
    private long trimStartTime;
    private long trimEndTime;

    private RelativeLayout scrollPanel;
    private RelativeLayout leftShadow;
    private RelativeLayout rightShadow;
    private RelativeLayout progressView;
    private RelativeLayout timeView;

    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;

    private RelativeLayout splitView;

    /**
     * Top inset for the panel, progress marker and shadows, while handles, time label and split
     * marker start at y 0.
     */
    private int verticalMargin = DisplayUtil.dp2px(5);
    /**
     * Measured in onMeasure along with the fixed overlays.
     */
    private List<BubbleHandleView> bubbleViews = new ArrayList<>();

    public VideoTrimRangeBar2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        DisplayUtil.dp2px(0);
        DisplayUtil.dp2px(50);
        tag = VideoTrimRangeBar2.class.getName();
        editMode = 0;

        // Message 2 arrives 400 ms after a down inside the panel unless the finger lifts first,
        // turning the next moves into a whole-range drag.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        Log.d(tag, "handleMessage: 123");
                        isLongPressed = true;
                        scrollingEnabled = false;
                        break;

                    case 3:
                        scrollingEnabled = true;
                        break;
                }
            }
        };

        new Stack<>();

        // Default selection runs from 0 to 180dp until setTrimStartTime and setTrimEndTime replace
        // it.
        scrollPanelLeft = DisplayUtil.dp2px(0);
        scrollPanelRight = DisplayUtil.dp2px(180);
        progressPosition = 0;
        splitPosition = 0;

        // Screen width caps getEndVisiblePosition and adds half a screen in getScrollXDistance.
        this.screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Performs the same initialisation as the two-argument constructor.
     */
    public VideoTrimRangeBar2(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayUtil.dp2px(0);
        DisplayUtil.dp2px(50);
        tag = VideoTrimRangeBar2.class.getName();
        editMode = 0;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        Log.d(tag, "handleMessage: 123");
                        isLongPressed = true;
                        scrollingEnabled = false;
                        break;

                    case 3:
                        scrollingEnabled = true;
                        break;
                }
            }
        };

        new Stack<>();

        scrollPanelLeft = DisplayUtil.dp2px(0);
        scrollPanelRight = DisplayUtil.dp2px(180);
        progressPosition = 0;
        splitPosition = 0;

        this.screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public void setVideoTrimRangeBarListener(IVideoTrimRangeBarListener listener) {
        this.listener = listener;
    }

    /**
     * Pixel width that represents the full duration; positionToTime divides by it.
     */
    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        // Needs duration and rangeWidth set beforehand; with duration 0 the float division gives
        // infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        scrollPanelLeft = timeToPosition((int) trimStartTime);
    }

    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        // Also parks the progress marker at the end of the selection until playback positions
        // arrive.
        progressPosition = scrollPanelRight = timeToPosition((int) trimEndTime);
    }

    /**
     * Handle callbacks carry times already converted from pixels; onRangeTouchEnd fires on up or
     * cancel only when the gesture began on a handle.
     */
    public interface IVideoTrimRangeBarListener {
        void onLeftHandleChanged3(int currentPosition);

        void onRightHandleChanged3(int currentPosition);

        /**
         * 松开手指回调
         */
        void onRangeTouchEnd();
    }


    /**
     * While true, setPlayPosition ignores playback updates; ACTION_UP clears it.
     */
    private boolean isTouching;


    private int screenWidth;
    /**
     * Left and right edges of the selection and the x of the two markers, all in this view's pixel
     * coordinates.
     */
    private int scrollPanelLeft;
    private int scrollPanelRight;
    private int progressPosition;
    private int splitPosition;

    /**
     * Example with duration 10000, rangeWidth 600 and a 120px head: time 2500 gives
     * 2500/10000*600+120 = 270.
     */
    private int timeToPosition(int time) {
        float currentPosition = (float) time / duration * rangeWidth + getHeadPosition();
        return (int) currentPosition;
    }

    /**
     * Inverse of timeToPosition: position 270 with the same values gives (270-120)/600*10000 =
     * 2500; fractions are truncated toward zero.
     */
    private int positionToTime(int position) {
        return (int) ((float) (position - getHeadPosition()) / rangeWidth * getmDuration());
    }

    public long getmDuration() {
        return duration;
    }

    /**
     * Playback moves the progress marker and the split marker together, then relayouts so onLayout
     * places them.
     */
    public void setPlayPosition(int currentPosition) {
        if (isTouching) {
            return;
        }
        int offset = DisplayUtil.dp2px(20);
        progressPosition = timeToPosition(currentPosition);
        splitPosition = timeToPosition(currentPosition);
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Must run before the first measure; each view gets this as parent only for layout params,
     * with attachToRoot false, so none becomes a child. Both shadows are separate inflations of
     * one layout.
     */
    public void inflateViews() {
        progressView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, this, false);
        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, this, false);
        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_left_handle_layout, this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_right_handle_layout, this, false);
        timeView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);
        leftShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        rightShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, this, false);
    }

    /**
     * Edges saved at ACTION_DOWN so each move is applied from the original position rather than
     * accumulating per event.
     */
    int scrollPanelLeftOnDown;
    int scrollPanelRightOnDown;

    float touchDownX;
    float touchDownY;

    /**
     * Hit flags are fixed at ACTION_DOWN and steer every move of the same gesture.
     */
    boolean touchInScrollPanel;
    boolean touchOnLeftHandle;
    boolean touchOnRightHandle;
    boolean touchOnProgress;

    private boolean isLongPressed;
    private boolean scrollingEnabled;


    /**
     * Gates moveBothHandles; false until setCanTouchMove enables it.
     */
    private boolean canTouchMove = false;

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    /**
     * Hit rectangles are refreshed at the end of each onLayout; ACTION_DOWN tests against the most
     * recent ones.
     */
    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect progressRect = new Rect();
    Rect splitRect = new Rect();
    Rect tempRect = new Rect();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Super runs first so list items are placed before the overlays are positioned over them.
        super.onLayout(changed, l, t, r, b);
        // Any exception is swallowed, so before inflateViews the null overlays are simply not
        // placed.
        try {
            // Panel spans the selection horizontally and from the top inset to a fixed 50dp
            // bottom.
            scrollPanel.layout(scrollPanelLeft, verticalMargin, scrollPanelRight, ConvertUtils.dp2px(50.0F));
            progressView.layout(progressPosition, verticalMargin, progressPosition + progressView.getMeasuredWidth(), verticalMargin + progressView.getMeasuredHeight());
            timeView.layout(scrollPanelLeft, 0, scrollPanelLeft + timeView.getMeasuredWidth(), timeView.getMeasuredHeight());
            // Left handle ends exactly at scrollPanelLeft and the right handle starts at
            // scrollPanelRight, so both sit outside the panel edges.
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft, leftHandle.getMeasuredHeight());
            rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
            // Split marker is centred on splitPosition.
            splitView.layout(splitPosition - splitView.getMeasuredWidth() / 2, 0, splitPosition + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight());
            // Left shadow covers from the head offset up to the selection start.
            leftShadow.layout(getHeadPosition(), verticalMargin, scrollPanelLeft, verticalMargin + leftShadow.getMeasuredHeight());

            // Right shadow spans between the end position and the selection end in whichever order
            // they lie, widened by 3dp.
            if (getEndPosition() < scrollPanelRight) {
                rightShadow.layout(getEndPosition(), verticalMargin, scrollPanelRight + ConvertUtils.dp2px(3.0F), verticalMargin + rightShadow.getMeasuredHeight());
            } else {
                rightShadow.layout(scrollPanelRight, verticalMargin, getEndPosition() + ConvertUtils.dp2px(3.0F), verticalMargin + rightShadow.getMeasuredHeight());
            }
            // compute central panel rect
            scrollPanel.getHitRect(scrollPanelRect);

            // compute left handle rect
            leftHandle.getHitRect(leftHandleRect);

            // compute right handle rect
            rightHandle.getHitRect(rightHandleRect);

            progressView.getHitRect(progressRect);

            splitView.getHitRect(splitRect);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // Panel width is set from the current edges before measuring so its measured width
            // matches the selection.
            ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
            lp.width = scrollPanelRight - scrollPanelLeft;
            scrollPanel.setLayoutParams(lp);

            this.measureChild(scrollPanel, widthMeasureSpec, heightMeasureSpec);
            this.measureChild(progressView, widthMeasureSpec, heightMeasureSpec);
            this.measureChild(timeView, widthMeasureSpec, heightMeasureSpec);

            this.measureChild(leftHandle, widthMeasureSpec, heightMeasureSpec);
            this.measureChild(rightHandle, widthMeasureSpec, heightMeasureSpec);
            this.measureChild(splitView, widthMeasureSpec, heightMeasureSpec);
            this.measureChild(leftShadow, widthMeasureSpec, heightMeasureSpec);
            this.measureChild(rightShadow, widthMeasureSpec, heightMeasureSpec);

            int k;
            for (k = 0; k < this.bubbleViews.size(); ++k) {
                this.measureChild(this.bubbleViews.get(k), widthMeasureSpec, heightMeasureSpec);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Mirrors getHeadPosition: with rangeWidth 600 and 40dp as 120px the end is 720.
     */
    private int getEndPosition() {
        return rangeWidth + DisplayUtil.dp2px(40);
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Overlays are drawn after the list items so they appear on top.
        super.dispatchDraw(canvas);
        Log.d(tag, "dispatchDraw: ");
        this.drawHandles(canvas);
    }

    /**
     * Draw order sets stacking: shadows lowest, then panel, markers and label, with handles
     * uppermost.
     */
    private void drawHandles(Canvas canvas) {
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
     * Notifies the listener with the time at the new left position, once it is applied.
     */
    private void moveLeftHandle(MotionEvent event) {
        // Stops any self-reposting auto-scroll before the handle moves.
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float touchDownDistance = event.getX() - touchDownX;
        // Example: down at 300 with left 200, moved to 250 gives left 150.
        scrollPanelLeft = scrollPanelLeftOnDown + (int) touchDownDistance;
        //limit max size
        if (scrollPanelLeft <= getHeadPosition()) {
            // Clamps only while dragging leftward past the head; the left edge becomes the head
            // offset and the distance is zeroed.
            if (touchDownDistance < 0) {
                scrollPanelLeft = getHeadPosition();
                touchDownDistance = 0;
            }
        }

        // If the edges meet or cross while dragging right, the left edge snaps to the right
        // handle's left from the last layout, which equals scrollPanelRight, giving zero width.
        if (scrollPanelRight - scrollPanelLeft <= 0) {
            if (touchDownDistance > 0) {
                scrollPanelLeft = rightHandle.getLeft();
            }
        }

        // Listener is told the time before the new width is applied and laid out.
        if (listener != null) {
            listener.onLeftHandleChanged3(positionToTime(scrollPanelLeft));
        }

        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag,"onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        Log.d(tag,"onLeftHandleMove: mScrollPanelLeft = " + scrollPanelLeft);
        // Panel width follows the edges; requestLayout then lets onMeasure and onLayout reposition
        // every overlay.
        lp.width = scrollViewWidth;

        scrollPanel.setLayoutParams(lp);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Mirror of moveLeftHandle. It clamps between the end position and the left handle and then
     * reports the new right position.
     */
    private void moveRightHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float touchDownDistance = event.getX() - touchDownX;
        // Measured from the right edge saved at down, just as the left handle uses its own.
        scrollPanelRight = scrollPanelRightOnDown + (int) touchDownDistance;
        Log.d(tag, "onRightHandleMove: mScrollPanelRight = " + scrollPanelRight);
        Log.d(tag, "onRightHandleMove: mRangeWidth = " + rangeWidth);
        int maxLength = getEndPosition();
        // Clamps at the end position only while dragging rightward.
        if (scrollPanelRight >= maxLength) {
            if (touchDownDistance > 0) {
                scrollPanelRight = getEndPosition();
                touchDownDistance = 0;
            }
        }

        // If the edges meet while dragging left, the right edge snaps to the left handle's right,
        // which equals scrollPanelLeft.
        if (scrollPanelRight - scrollPanelLeft <= 0) {
            if (touchDownDistance < 0) {
                scrollPanelRight = leftHandle.getRight();
            }
        }

        if (listener != null) {
            listener.onRightHandleChanged3(positionToTime(scrollPanelRight));
        }

        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onRightHandleMove: scrollViewWidth = " + scrollViewWidth);
        lp.width = scrollViewWidth;
        scrollPanel.setLayoutParams(lp);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Moves both handles by the touch distance when moving is enabled.
     *
     * @param event
     */
    private void moveBothHandles(MotionEvent event) {
        if (canTouchMove) {
            // Distance is clamped so neither edge leaves the head-to-end band. Example: head 120,
            // left at down 150, drag -50 gives max(-50, -30) = -30.
            float distance = event.getX() - touchDownX;
            distance = Math.max(distance, getHeadPosition() - scrollPanelLeftOnDown);
            distance = Math.min(distance, getEndPosition() - scrollPanelRightOnDown);
            // A copy carries the clamped x so the incoming event stays untouched; both handle
            // moves read it, then it is recycled.
            MotionEvent clamped = MotionEvent.obtain(event);
            clamped.setLocation(touchDownX + distance, event.getY());
            this.moveLeftHandle(clamped);
            this.moveRightHandle(clamped);
            clamped.recycle();
        }
    }

    /**
     * Scrolls the list 45px and reposts itself every 100 ms, continuing until removeCallbacks
     * cancels it.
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
     * Leftward twin of scrollRightRunnable.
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
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    //========== Touch Logic ==========

    private static final long LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // One point can fall in several rects; ACTION_MOVE resolves the overlap by
                // priority.
                touchInScrollPanel = (scrollPanelRect.contains((int) touchDownX, (int) touchDownY));
                touchOnLeftHandle = (leftHandleRect.contains((int) touchDownX, (int) touchDownY));
                touchOnRightHandle = (rightHandleRect.contains((int) touchDownX, (int) touchDownY));
                touchOnProgress = progressRect.contains((int) touchDownX, (int) touchDownY);
                boolean touchOnSplit = splitRect.contains((int) touchDownX, (int) touchDownY);
                scrollPanelLeftOnDown = scrollPanelLeft;
                scrollPanelRightOnDown = scrollPanelRight;
                int middle = scrollPanel.getMeasuredWidth();
                // Only a press inside the panel arms the long-press timer; clearing first keeps a
                // single pending message.
                if (touchInScrollPanel) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400);
                }

                break;
            case MotionEvent.ACTION_UP:
                // Lifting ends auto-scroll and drops any pending long press, so a release before
                // 400 ms never starts a whole-range drag.
                isTouching = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                Log.d(tag, "onTouchEvent: up ");
                handler.removeMessages(2);
                if (isLongPressed) {
                    isLongPressed = false;
                }
                if (Math.abs(event.getX() - touchDownX) < 10f) {
                    Math.abs(event.getY() - touchDownY);
                }
                // Handle gestures signal completion once, on up here or on cancel below.
                if (listener != null) {
                    if (touchOnLeftHandle || touchOnRightHandle) {
                        listener.onRangeTouchEnd();
                    }
                }
                requestLayout();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceX = event.getX() - touchDownX;
                Math.abs(DisplayUtil.px2dp(getContext(), distanceX));
                // Priority is long-pressed panel, left handle, right handle, then progress;
                // returning false skips super so the list does not scroll during these drags.
                if (touchInScrollPanel && isLongPressed) {
                    moveBothHandles(event);
                    return false;
                } else if (touchOnLeftHandle) {
                    moveLeftHandle(event);
                    return false;
                } else if (touchOnRightHandle) {
                    moveRightHandle(event);
                    return false;
                } else if (touchOnProgress) {
                    return false;
                }
                break;
            // Cancel only notifies the listener; long-press state is left as it stands.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    if (touchOnLeftHandle || touchOnRightHandle) {
                        listener.onRangeTouchEnd();
                    }
                }
                break;
        }
        // Everything not consumed above, including drags starting outside the overlays, reaches
        // RecyclerView's scrolling.
        return super.onTouchEvent(event);
    }

    /**
     * Assumes equal item widths: first visible item 3, width 100, left -40 gives 3*100+40 = 340,
     * plus half the screen width.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);
            int itemWidth = firstVisibleChildView.getWidth();
            Log.d(tag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());
            int range = (position) * itemWidth - firstVisibleChildView.getLeft();
            Log.d(tag, "getScrollXDistance: range = " + range);
            return range + screenWidth / 2;
        } else {
            return 0;
        }
    }

    /**
     * Right edge of the last visible item, capped at the screen width; 0 for other layout
     * managers.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findLastVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);
            Log.d(tag, "getScrollXDistance: position = " + position);
            int range = firstVisibleChildView.getRight();
            if (range > screenWidth) {
                return screenWidth;
            } else {
                return firstVisibleChildView.getRight();
            }
        } else {
            return 0;
        }
    }

    /**
     * Fixed 40dp inset where time 0 starts; shadows and clamps also use it.
     */
    private int getHeadPosition() {
        return DisplayUtil.dp2px(40);
    }

    public void setEditMode(int mode) {
        editMode = mode;
        requestLayout();
        invalidate();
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

    /**
     * Expects the time layout's first child to be a TextView; otherwise the cast throws.
     */
    public void setTrimTimeText(String time) {
        TextView timeText = (TextView) timeView.getChildAt(0);
        timeText.setText(time);
        requestLayout();
        invalidate();

    }
}
