/*
 * Turns a horizontally scrolling RecyclerView into a trim range selector by overlaying views that
 * are never added as children. initViews inflates them, onMeasure measures them, onLayout places
 * them from the pixel fields scrollPanelLeft, scrollPanelRight, progressPosition and
 * splitPosition, and dispatchDraw paints them above the list items. Times map linearly to pixels
 * across rangeWidth, offset by a 40dp head, so setDuration and setRangeWidth must come before the
 * time setters. Touches are tested against hit rects saved in the last layout, then drag one edge
 * or, after a 400 ms hold and setCanTouchMove(true), the whole range, reporting edge times to the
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

public class VideoTrimRangeBar9 extends RecyclerView {
    static {
        ViewConfiguration.getLongPressTimeout();
    }

    @Nullable
    private IVideoTrimRangeBarListener listener;
    @Nullable
    private Handler handler;
    /**
     * Vertical offset of the panel, progress marker and shadows; the handles, split view and time
     * label start at 0 instead.
     */
    private int topMargin = DisplayUtil.dp2px(5);
    private RelativeLayout shadowLeft;
    private RelativeLayout shadowRight;
    private RelativeLayout scrollPanel;
    private RelativeLayout trimProgress;
    private RelativeLayout trimTime;
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    private RelativeLayout splitView;
    private List<BubbleHandleView> bubbleHandles = new ArrayList<>();

    /**
     * 整个视频的长度
     */
    private long duration;
    /**
     * 裁剪的开始时间
     */
    private long trimStartTime;
    /**
     * 裁剪的结束时间
     */
    private long trimEndTime;

    /**
     * Pixel width that stands for the full duration; the selectable span runs from
     * getHeadPosition() to getHeadPosition() + rangeWidth.
     */
    private int rangeWidth;
    private String tag = VideoTrimRangeBar9.class.getName();
    private int editMode = 0;

    /**
     * While true, setProgressPosition ignores updates; ACTION_UP clears it.
     */
    private boolean ignoreTouch;

    public VideoTrimRangeBar9(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int left = DisplayUtil.dp2px(0);
        int i = DisplayUtil.dp2px(50);
        // Message 2 is posted 400 ms after a down on the panel and marks the long press that
        // unlocks dragging the whole range; message 3 only sets moveReady.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        Log.d(tag, "handleMessage: 123");
                        longPressed = true;
                        moveReady = false;
                        break;
                    case 3:
                        moveReady = true;
                        break;
                }
            }
        };
    }

    /**
     * Same setup as the two-argument constructor, so the long-press messages behave the same
     * whichever constructor inflation uses.
     */
    public VideoTrimRangeBar9(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int left = DisplayUtil.dp2px(0);
        int i = DisplayUtil.dp2px(50);
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        Log.d(tag, "handleMessage: 123");
                        longPressed = true;
                        moveReady = false;
                        break;
                    case 3:
                        moveReady = true;
                        break;
                }
            }
        };
    }

    /**
     * Maps a time to an x pixel: the fraction timeMs / duration scaled by rangeWidth, plus the
     * head offset. With rangeWidth 600, duration 10000 and a 120 px head, 2500 maps to 0.25 * 600
     * + 120 = 270. Requires a nonzero duration; with zero the float division yields infinity or
     * NaN before the int cast.
     */
    private int timeToPixel(int timeMs) {
        int range = (int) (rangeWidth * ((float) timeMs / (float) duration) + getHeadPosition());
        return range;
    }


    /**
     * Inverse of timeToPixel: with the same numbers 270 gives (270 - 120) / 600 * 10000 = 2500.
     * Pixels left of the head give negative times, and the result is truncated toward zero.
     */
    private int pixelToTime(int pixel) {
         int ms = (int) ((getmDuration() * ((float) (pixel - getHeadPosition()) / (float) rangeWidth)));
        return ms;
    }

    /**
     * Right limit of the selectable span, where the right edge stops while dragging.
     */
    private int getEndPosition() {
        return rangeWidth + getHeadPosition();
    }

    /**
     * Right edge of the last visible item, capped at the screen width; returns 0 when the layout
     * manager is not a LinearLayoutManager. Assumes a visible item exists, since
     * findViewByPosition returns null otherwise.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int position = linearLayoutManager.findLastVisibleItemPosition();
            View firstVisibleChildView = linearLayoutManager.findViewByPosition(position);
            Log.d(tag, "getScrollXDistance: position = " + position);
            if (firstVisibleChildView.getRight() > screenWidth) return screenWidth;
            return firstVisibleChildView.getRight();
        }
        return 0;
    }

    /**
     * Left inset of the span in pixels, shared by both conversions, the left clamp and the left
     * shadow.
     */
    private int getHeadPosition() {
        
        return DisplayUtil.dp2px(40);
    }

    /**
     * 横向滑动的距离
     */
    private int getScrollXDistance() {
        // Estimates the scrolled distance by assuming every item has the first visible item's
        // width, then adds half the screen width so the result points at the screen centre. Item 3
        // with width 100 and left -40 gives 3 * 100 + 40 = 340, plus half the screen.
        int result = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = linearLayoutManager.findViewByPosition(position);

            int itemWidth = firstVisibleChildView.getWidth();
            Log.d(tag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());
            Log.d(tag, "getScrollXDistance: range = " + (position * itemWidth - firstVisibleChildView.getLeft()));
            result = (position * itemWidth - firstVisibleChildView.getLeft()) + screenWidth / 2;
        }
        return result;
    }

    /**
     * Drawing order sets stacking: later views paint over earlier ones, so the shadows and panel
     * go first and the handles last. An exception, such as fields still null before initViews,
     * stops the rest of the overlay for that frame.
     */
    private void drawHandles(Canvas canvas) {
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
     * Measures each view in bubbleHandles with the parent's specs; called at the end of onMeasure.
     */
    private void measureBubbles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            measureChild(bubbleHandleView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The offset is measured from the down position rather than from the last event, so rounding
     * does not build up. The listener receives the time of the left edge once this event is
     * applied.
     */
    private void moveLeftHandle(MotionEvent ev) {
        // Stops both edge autoscroll runnables so dragging a handle does not also scroll the list.
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float x = ev.getX();
        float offsetX = x - touchDownX;
        int newLeft = scrollPanelLeftOnDown + (int) offsetX;
        scrollPanelLeft = newLeft;
        // Clamps to the head only when dragging left; with the head at 120 and the edge at 150 on
        // down, a drag of -50 gives 100, which is reset to 120.
        if (newLeft <= getHeadPosition() && offsetX < 0) {
            newLeft = getHeadPosition();
            scrollPanelLeft = getHeadPosition();
            offsetX = 0;
        }
        // If the width drops to zero or below while dragging right, the left edge snaps to the
        // right handle's left side from the last layout, which onLayout put at scrollPanelRight:
        // left 200, right 300, drag +150 gives 350, snapped to 300.
        if ((scrollPanelRight - scrollPanelLeft) <= 0 && offsetX > 0) {
            newLeft = rightHandle.getLeft();
            scrollPanelLeft = rightHandle.getLeft();
        }
        if (listener != null) {
            listener.onLeftHandleMove(pixelToTime(scrollPanelLeft));
        }
        // The panel's width has to follow the edges right away; onMeasure sets it again from the
        // same fields.
        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        Log.d(tag, "onLeftHandleMove: mScrollPanelLeft = " + scrollPanelLeft);
        lp.width = scrollViewWidth;
        scrollPanel.setLayoutParams(lp);

        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Mirror of moveLeftHandle. The right edge is limited to the head plus rangeWidth, and the
     * listener gets the edge's time once this event is applied.
     */
    private void moveRightHandle(MotionEvent ev) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float x = ev.getX();
        float offsetX = x - touchDownX;
        int newRight = scrollPanelRightOnDown + (int) offsetX;
        scrollPanelRight = newRight;
        Log.d(tag, "onRightHandleMove: mScrollPanelRight = " + scrollPanelRight);
        Log.d(tag, "onRightHandleMove: mRangeWidth = " + rangeWidth);

        // Clamps only when dragging right past the end of the span.
        if (newRight >= getEndPosition() && offsetX > 0) {
            newRight = getEndPosition();
            scrollPanelRight = getEndPosition();
            offsetX = 0;
        }
        // Collapsing while dragging left snaps the right edge to the left handle's right side,
        // which onLayout put at scrollPanelLeft.
        if ((scrollPanelRight - scrollPanelLeft) <= 0 && offsetX < 0) {
            newRight = leftHandle.getRight();
            scrollPanelRight = leftHandle.getRight();
        }
        if (listener != null) {
            listener.onRightHandleMove(pixelToTime(scrollPanelRight));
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
     * Shifts both edges by the same offset to move the whole range, only after
     * setCanTouchMove(true). The offset is clamped so that at a boundary the range stops rather
     * than narrowing.
     */
    private void moveHandles(MotionEvent ev) {
        if (canTouchMove) {
            // Limits the shift so the left edge cannot pass the head and the right edge cannot
            // pass the end. With head 120, end 720 and edges 150 and 400 on down, a drag of -100
            // becomes max(-100, -30) = -30, so the range moves to 120 to 370 and keeps its 250 px
            // width.
            int moveX = (int) (ev.getX() - touchDownX);
            moveX = Math.max(moveX, getHeadPosition() - scrollPanelLeftOnDown);
            moveX = Math.min(moveX, getEndPosition() - scrollPanelRightOnDown);
            // A copy of the event is moved to touchDownX + moveX so both edge methods see exactly
            // the clamped offset; recycle returns the copy to the MotionEvent pool while the
            // incoming event stays untouched.
            MotionEvent clamped = MotionEvent.obtain(ev);
            clamped.setLocation(touchDownX + moveX, ev.getY());
            moveLeftHandle(clamped);
            moveRightHandle(clamped);
            clamped.recycle();
        }
    }

    /**
     * trimStartTime and trimEndTime change only through their setters; handle drags report times
     * through the listener instead.
     */
    public long getTrimEndTime() {
        return trimEndTime;
    }

    public long getTrimStartTime() {
        return trimStartTime;
    }

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }

    public long getmDuration() {
        return duration;
    }

    /**
     * Must run before the first measure; until then the overlay fields are null and the try blocks
     * in onMeasure, onLayout and drawHandles catch the failures. Views are inflated with this as
     * parent only for layout params and are not attached. Both shadows come from the same layout.
     */
    public void initViews() {
        trimProgress = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, VideoTrimRangeBar9.this, false);
        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, VideoTrimRangeBar9.this, false);
        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_left_handle_layout, VideoTrimRangeBar9.this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_right_handle_layout, VideoTrimRangeBar9.this, false);
        trimTime = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);
        shadowLeft = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        shadowRight = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, this, false);
    }

    /**
     * Places the progress marker and split line at the same pixel for posMs; skipped while
     * ignoreTouch is set.
     */
    public void setProgressPosition(int posMs) {
        if (!ignoreTouch) {
            int id_iv_split = DisplayUtil.dp2px(20);
            progressPosition = timeToPixel(posMs);
            splitPosition = timeToPixel(posMs);
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    /**
     * The list lays out its items first, then the overlay is placed from the pixel fields; the
     * panel spans from topMargin down to 50dp.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {
            scrollPanel.layout(scrollPanelLeft, topMargin,
                    scrollPanelRight, ConvertUtils.dp2px(50F));
            trimProgress.layout(progressPosition, topMargin,
                    progressPosition + trimProgress.getMeasuredWidth(), topMargin + trimProgress.getMeasuredHeight());
            trimTime.layout(scrollPanelLeft, 0,
                    scrollPanelLeft + trimTime.getMeasuredWidth(), trimTime.getMeasuredHeight());
            // Handles sit outside the range: the left one ends at scrollPanelLeft and the right
            // one starts at scrollPanelRight.
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0,
                    scrollPanelLeft, leftHandle.getMeasuredHeight());
            rightHandle.layout(scrollPanelRight, 0,
                    scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
            // Centred on splitPosition.
            splitView.layout(splitPosition - splitView.getMeasuredWidth() / 2, 0,
                    splitPosition + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight());
            // The left shadow covers from the head to the left edge.
            shadowLeft.layout(getHeadPosition(), topMargin,
                    scrollPanelLeft, topMargin + shadowLeft.getMeasuredHeight()
            );
            // The right shadow covers the gap between the right edge and the end of the span, plus
            // 3dp; the branch uses the smaller value as its left so the rect is not reversed.
            if (getEndPosition() < scrollPanelRight) {
                shadowRight.layout(getEndPosition(), topMargin, scrollPanelRight + ConvertUtils.dp2px(3F), topMargin + shadowRight.getMeasuredHeight());
            } else {
                shadowRight.layout(scrollPanelRight, topMargin, getEndPosition() + ConvertUtils.dp2px(3F), topMargin + shadowRight.getMeasuredHeight());
            }
            // Hit rects are taken after placement so the next ACTION_DOWN tests against what is on
            // screen.
            scrollPanel.getHitRect(scrollPanelHitRect);
            leftHandle.getHitRect(leftHandleHitRect);
            rightHandle.getHitRect(rightHandleHitRect);
            trimProgress.getHitRect(progressHitRect);
            splitView.getHitRect(splitHitRect);
        } catch (Exception e) {

        }
    }

    /**
     * Width is set from the edges before measuring so the panel's measured width matches the
     * range.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
            lp.width = scrollPanelRight - scrollPanelLeft;
            scrollPanel.setLayoutParams(lp);
            measureChild(scrollPanel, widthMeasureSpec, heightMeasureSpec);
            measureChild(trimProgress, widthMeasureSpec, heightMeasureSpec);
            measureChild(trimTime, widthMeasureSpec, heightMeasureSpec);
            measureChild(leftHandle, widthMeasureSpec, heightMeasureSpec);
            measureChild(rightHandle, widthMeasureSpec, heightMeasureSpec);
            measureChild(splitView, widthMeasureSpec, heightMeasureSpec);
            measureChild(shadowLeft, widthMeasureSpec, heightMeasureSpec);
            measureChild(shadowRight, widthMeasureSpec, heightMeasureSpec);
            measureBubbles(widthMeasureSpec, heightMeasureSpec);
        }catch (Exception e){

        }
    }

    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    /**
     * Touch state captured on ACTION_DOWN; drags measure offsets from touchDownX and the edges
     * saved there.
     */
    float touchDownX = 0;
    float touchDownY = 0;
    int scrollPanelLeftOnDown = 0;
    int scrollPanelRightOnDown = 0;
    boolean touchedScrollPanel = false;
    boolean touchedLeftHandle = false;
    boolean touchedRightHandle = false;
    boolean touchedProgress = false;

    /**
     * Set by handler message 2 after a 400 ms hold on the panel; a panel drag needs it before
     * moveHandles runs.
     */
    private boolean longPressed = false;
    private boolean moveReady = false;
    /**
     * Set through setCanTouchMove; moveHandles does nothing while it is false.
     */
    private boolean canTouchMove;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        ev.getX();
        ev.getY();
       
        // getAction is not masked, so pointer down and up events match no case and go straight to
        // the superclass.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:

                Math.abs(DisplayUtil.px2dp(getContext(), ev.getX() - touchDownX));

                // Checks run in this order, so a long-pressed panel wins over the handles.
                // Returning false skips super.onTouchEvent, so the list does not scroll during a
                // drag; a down on the progress marker blocks scrolling the same way.
                if (touchedScrollPanel && longPressed) {
                    moveHandles(ev);
                    return false;
                }
                if (touchedLeftHandle) {
                    moveLeftHandle(ev);
                    return false;
                }
                if (touchedRightHandle) {
                    moveRightHandle(ev);
                    return false;
                }

                if (touchedProgress) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                ignoreTouch = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                Log.d(tag, "onTouchEvent: up ");
                // Drops a pending long-press message so a short tap cannot set longPressed after
                // release.
                handler.removeMessages(2);
                if (longPressed) {
                    longPressed = false;
                }
                if (Math.abs(ev.getX() - touchDownX) < 10 && Math.abs(ev.getY() - touchDownY) < 10) {

                }
                // onTouchUp fires only when the gesture began on a handle, not for panel moves.
                if (listener != null && (touchedLeftHandle || touchedRightHandle)) {
                    listener.onTouchUp();
                }
                requestLayout();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && (touchedLeftHandle || touchedRightHandle)) {
                    listener.onTouchUp();
                }
                break;

            case MotionEvent.ACTION_DOWN:
                this.touchDownX = ev.getX();
                this.touchDownY = ev.getY();
                // Each flag is tested separately, so overlapping rects can mark several targets;
                // the order of checks in ACTION_MOVE decides which one acts.
                touchedScrollPanel = scrollPanelHitRect.contains((int) this.touchDownX, (int) this.touchDownY);
                touchedLeftHandle = leftHandleHitRect.contains((int) this.touchDownX, (int) this.touchDownY);
                touchedRightHandle = rightHandleHitRect.contains((int) this.touchDownX, (int) this.touchDownY);
                touchedProgress = progressHitRect.contains((int) this.touchDownX, (int) this.touchDownY);
                boolean touchSplit = splitHitRect.contains((int) this.touchDownX, (int) this.touchDownY);

                // Edges on down are the base for every offset in this gesture.
                this.scrollPanelLeftOnDown = scrollPanelLeft;
                this.scrollPanelRightOnDown = scrollPanelRight;
                int witd = scrollPanel.getMeasuredWidth();
                if (touchedScrollPanel) {
                    // 长按 400ms 后才允许整体拖动
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400L);
                }

                break;
        }
        return super.onTouchEvent(ev);
    }

    Rect scrollPanelHitRect = new Rect();
    Rect leftHandleHitRect = new Rect();
    Rect rightHandleHitRect = new Rect();
    Rect progressHitRect = new Rect();
    Rect splitHitRect = new Rect();
    private Rect newSplitHitRect = new Rect();

    /**
     * Current panel edges in pixels, starting at 0 and 180dp until the trim setters run.
     */
    private int scrollPanelLeft = DisplayUtil.dp2px(0);
    private int scrollPanelRight = DisplayUtil.dp2px(180);
    private int progressPosition = 0;
    private int splitPosition = 0;

    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    /**
     * The overlay is drawn after super.dispatchDraw so it sits above the list items.
     */
    @Override

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Log.d(tag, "dispatchDraw: ");
        drawHandles(canvas);
    }

    public int getEditMode() {
        return editMode;
    }

    /**
     * posMs values come from pixelToTime on the moved edge, in the same units as duration.
     */
    public interface IVideoTrimRangeBarListener {
        void onLeftHandleMove(int posMs);

        void onRightHandleMove(int posMs);

        void onTouchUp();
    }

    public void setVideoTrimRangeBarListener(IVideoTrimRangeBarListener listener) {
        this.listener = listener;
    }

    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here.
     */
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    private Stack<BubbleHandleView> bubbleViewStack = new Stack<>();

    /**
     * Neither trim setter requests layout, so a new edge shows at the next layout pass;
     * setTrimEndTime also moves the progress marker to the end.
     */
    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        scrollPanelLeft = timeToPixel((int) trimStartTime);
    }

    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
         scrollPanelRight = timeToPixel((int) trimEndTime);
        progressPosition = timeToPixel((int) trimEndTime);
    }

    /**
     * Expects the time layout's first child to be a TextView and needs initViews first.
     */
    public void setTrimTimeText(String time) {
        TextView tvTime = (TextView) trimTime.getChildAt(0);
        tvTime.setText(time);
        requestLayout();
        invalidate();
    }


    public void setEditMode(int editMode) {
        this.editMode = editMode;

        requestLayout();
        invalidate();
    }

    /**
     * Set this and the duration before any time setter, since every conversion reads both.
     */
    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCanTouchMove(boolean b) {
        canTouchMove = b;
    }

    /**
     * Each runnable scrolls 45 px and reposts itself every 100 ms, repeating until removed; handle
     * moves and ACTION_UP remove both.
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
}
