/*
 * Draws a music trim selector on top of a horizontally scrolling RecyclerView: a panel from
 * panelLeft to panelRight, a handle on each side, shadows over the excluded parts, a progress
 * marker and a time label. initViews inflates the overlay views without adding them as children,
 * so this class measures them in onMeasure, places them in onLayout from the shared pixel fields
 * and paints them over the list items in dispatchDraw. Times and x positions convert through a
 * linear map that starts 40dp from the left and spans rangeWidth pixels for the whole duration.
 * onTouchEvent hit-tests the rectangles saved by the last layout. It drags one handle, or the
 * whole panel after a 400 ms hold when canTouchMove is set, and reports times to the listener
 * during and after the drag.
 */
package com.video.editor.musictrimandmerge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.JudgePackNameUtils;
import com.blankj.utilcode.util.ConvertUtils;

import nice.video.editor.R;

/**
 * initViews must run before the first measure, layout or draw, because onMeasure, onLayout and
 * drawTrimViews all use the inflated views. setDuration and setRangeWidth should also be called
 * first, since the time mapping divides by duration and by rangeWidth.
 */
public class MusicCropRangeBar1 extends RecyclerView {

    private IAudioTrimRangeBarListener listener;
    private long trimStartTime;
    private long trimEndTime;
    /**
     * Total length in the same time units as the trim times; timeToPosition divides by it.
     */
    private long duration;
    private RelativeLayout scrollPanel;
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    /**
     * Pixel x of the range edges in this view's coordinates, defaulting to 0 and 180dp; onLayout
     * and the hit rects derive from them.
     */
    private int panelLeft;
    private int panelRight;
    private RelativeLayout leftShadow;
    private RelativeLayout rightShadow;
    private RelativeLayout progressView;
    private RelativeLayout spareShadow;
    private RelativeLayout splitView;
    private RelativeLayout trimTimeView;
    private boolean isTouching;
    private int verticalMargin = ConvertUtils.dp2px(5F);
    /**
     * Pixel width that represents the full duration, measured from the head position.
     */
    private int rangeWidth;
    private int editMode = 0;

    /**
     * Set by message 3; nothing in this class reads it.
     */
    private boolean dragDisabled;
    // Message 2 marks a long press on the panel, message 3 disables dragging.
    private Handler longPressHandler = new Handler(msg -> {
        switch (msg.what) {
            case 2:
                longPressActive = true;
                dragDisabled = false;
                break;
            case 3:
                dragDisabled = true;
                break;
        }
        return false;
    });

    /**
     * Touch-down snapshot: each move computes its offset from downX and adds it to startPanelLeft
     * or startPanelRight, so a drag is absolute from the press rather than accumulated per event.
     */
    float downX = 0;
    float downY = 0;
    int startPanelLeft = 0;
    int startPanelRight = 0;
    boolean touchedPanel = false;
    boolean touchedLeftHandle = false;
    boolean touchedRightHandle = false;
    boolean touchedProgress = false;
    /**
     * True once the 400 ms long-press message arrives while the finger is still down; ACTION_UP
     * clears it and cancels any pending message.
     */
    private boolean longPressActive = false;

    /**
     * Gates whole-panel dragging in moveHandles; a long press alone does nothing unless this is
     * set.
     */
    private boolean canTouchMove = false;

    // Keeps scrolling right every 100 ms until removed.
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(45, 0);
            postDelayed(scrollRightRunnable, 100);
        }
    };

    // Keeps scrolling left every 100 ms until removed.
    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(-45, 0);
            postDelayed(scrollLeftRunnable, 100);
        }
    };
    /**
     * x of the progress marker and of the split marker, both set by setPlayheadPosition;
     * setTrimEndTime also sets progressLeft.
     */
    private int progressLeft;
    private int splitPosition;

    private int getEndPosition() {
        // Right bound of the range: head position plus rangeWidth, the x that timeToPosition gives
        // for the full duration.
        return getHeadPosition() + rangeWidth;
    }

    private int getHeadPosition() {
        return ConvertUtils.dp2px(40f);
    }

    /**
     * Linear map from time to x. With a head of 120 px, rangeWidth 900 and duration 60000, time
     * 30000 maps to 30000/60000*900+120 = 570.
     */
    private int timeToPosition(int time) {
        return (int) ((float) time / duration * rangeWidth + getHeadPosition());
    }

    /**
     * Inverse of timeToPosition, truncated to int. For the numbers above, 570 gives
     * (570-120)/900*60000 = 30000.
     */
    private int positionToTime(int position) {
        return (int) ((float) (position - getHeadPosition()) / rangeWidth * getmDuration());
    }

    public MusicCropRangeBar1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        panelLeft = ConvertUtils.dp2px(0f);
        panelRight = ConvertUtils.dp2px(180f);
        progressLeft = 0;
        splitPosition = 0;

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public MusicCropRangeBar1(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        panelLeft = ConvertUtils.dp2px(0f);
        panelRight = ConvertUtils.dp2px(180f);
        progressLeft = 0;
        splitPosition = 0;

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Shadows are drawn first and the handles last, so handles stay on top of the panel, the
     * progress marker and the time label.
     */
    private void drawTrimViews(Canvas canvas) {
        drawChild(canvas, leftShadow, getDrawingTime());
        drawChild(canvas, rightShadow, getDrawingTime());
        drawChild(canvas, scrollPanel, getDrawingTime());
        drawChild(canvas, progressView, getDrawingTime());
        drawChild(canvas, trimTimeView, getDrawingTime());
        drawChild(canvas, leftHandle, getDrawingTime());
        drawChild(canvas, rightHandle, getDrawingTime());
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    public void setAudioTrimRangeBarListener(IAudioTrimRangeBarListener listener) {
        this.listener = listener;
    }

    /**
     * super draws the list items, then the trim overlay is painted over them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawTrimViews(canvas);
    }

    /**
     * Right edge of the last visible item, capped at the screen width; returns 0 for a layout
     * manager that is not a LinearLayoutManager.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) getLayoutManager());
            View view = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
            if (view.getRight() > screenWidth) {
                return screenWidth;
            } else {
                return view.getRight();
            }
        }
        return 0;
    }

    private int screenWidth;

    /**
     * Moves the progress marker and the split marker to the same x and relayouts; it has no effect
     * while isTouching is true.
     */
    public void setPlayheadPosition(int time) {
        if (isTouching) {
            return;
        } else {
            ConvertUtils.dp2px(20);
            progressLeft = timeToPosition(time);
            splitPosition = timeToPosition(time);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Estimates horizontal scroll as if every item had the first visible item's width, plus half
     * the screen. For example, item 3 of width 200 with left -50 on a 1080 px screen gives
     * 600+50+540 = 1190.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);
            int itemWidth = firstVisibleChildView.getWidth();
            return (position) * itemWidth - firstVisibleChildView.getLeft() + screenWidth / 2;
        }
        return 0;
    }

    /**
     * Stops both auto-scroll runnables first, so a scroll posted earlier cannot keep moving the
     * list during a handle drag.
     */
    private void moveLeftHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float tempPanelLeft = event.getX() - downX;
        //adjust panelLeft to new location
        panelLeft = startPanelLeft + (int) tempPanelLeft;

        int head = getHeadPosition();
        // Clamps to the head only while dragging left; a rightward drag that starts left of the
        // head is not clamped.
        if (panelLeft <= head && tempPanelLeft < 0) {
            panelLeft = head;
            tempPanelLeft = 0;
        }
        // If the left edge reaches or passes the right edge while moving right, it snaps to the
        // right handle's left, which onLayout placed at panelRight.
        if (panelRight - panelLeft <= 0 && tempPanelLeft > 0) {
            panelLeft = rightHandle.getLeft();
        }
        if (listener != null) {
            // Reports the handle time once this move is applied.
            listener.onLeftHandleChanged(positionToTime(panelLeft));
        }
        // The panel width is set before the relayout so that onMeasure and onLayout agree with the
        // new edges.
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        layoutParams.width = panelRight - panelLeft;
        MusicCropRangeBar1.this.scrollPanel.setLayoutParams(layoutParams);
        MusicCropRangeBar1.this.scrollPanel.requestLayout();

        MusicCropRangeBar1.this.requestLayout();
        MusicCropRangeBar1.this.invalidate();

    }

    /**
     * Mirrors moveLeftHandle: clamps to the end position only while dragging right, and snaps to
     * the left handle's right edge if the edges cross while moving left.
     */
    private void moveRightHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float tempPanelRight = event.getX() - downX;
        //adjust panelRight to new location
        panelRight = startPanelRight + (int) tempPanelRight;

        int end = getEndPosition();
        if (panelRight >= end && tempPanelRight > 0) {
            panelRight = end;
            tempPanelRight = 0;
        }

        if (panelRight - panelLeft <= 0 && tempPanelRight < 0) {
            panelRight = leftHandle.getRight();
        }
        if (listener != null) {
            listener.onRightHandleChanged(positionToTime(panelRight));
        }
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        layoutParams.width = panelRight - panelLeft;
        MusicCropRangeBar1.this.scrollPanel.setLayoutParams(layoutParams);
        MusicCropRangeBar1.this.scrollPanel.requestLayout();

        MusicCropRangeBar1.this.requestLayout();
        MusicCropRangeBar1.this.invalidate();
    }

    /**
     * Both edges move by the same offset from downX, which shifts the whole range. The offset is
     * limited so neither edge passes its bound and the width is kept.
     */
    private void moveHandles(MotionEvent event) {
        if (canTouchMove) {
            float dx = event.getX() - downX;
            // Clamps dx so startPanelLeft+offset stays at or after the head and
            // startPanelRight+offset at or before the end. With head 120, end 1020, start edges
            // 300 and 600 and dx 500, offset is min(420, 500) = 420, giving edges 720 and 1020.
            float offset = Math.max(getHeadPosition() - startPanelLeft, Math.min(getEndPosition() - startPanelRight, dx));
            // A copy is shifted so that getX()-downX in both move methods equals the clamped
            // offset; it is recycled after both calls.
            MotionEvent shifted = MotionEvent.obtain(event);
            shifted.offsetLocation(offset - dx, 0.0F);
            moveLeftHandle(shifted);
            moveRightHandle(shifted);
            shifted.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                // Hit rects come from the last onLayout, in this view's coordinates, so they match
                // the event positions.
                touchedPanel = panelHitRect.contains((int) downX, (int) downY);
                touchedLeftHandle = leftHandleHitRect.contains((int) downX, (int) downY);
                touchedRightHandle = rightHandleHitRect.contains((int) downX, (int) downY);
                touchedProgress = progressHitRect.contains((int) downX, (int) downY);
                splitHitRect.contains((int) downX, (int) downY);

                startPanelLeft = panelLeft;
                startPanelRight = panelRight;

                int panelWidth = MusicCropRangeBar1.this.scrollPanel.getMeasuredWidth();

                if (touchedPanel) {
                    // Any pending long-press message is dropped before posting a new one, so the
                    // 400 ms delay restarts on each press.
                    longPressHandler.removeMessages(2);
                    longPressHandler.sendEmptyMessageDelayed(2, 400);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float diffX = Math.abs(ConvertUtils.px2dp(event.getX() - downX));

                // Priority is the long-pressed panel, then the left handle, then the right handle.
                // Returning false skips super.onTouchEvent, so the RecyclerView does not scroll
                // while a handle or the panel is dragged.
                if (touchedPanel && longPressActive) {
                    moveHandles(event);
                    return false;
                } else if (touchedLeftHandle) {
                    moveLeftHandle(event);
                    return false;
                } else if (touchedRightHandle) {
                    moveRightHandle(event);
                    return false;
                }

                // A press on the progress marker also withholds move events from the RecyclerView,
                // but moves nothing here.
                if (touchedProgress) {

                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:

                isTouching = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);

                longPressHandler.removeMessages(2);
                longPressActive = false;
                // The final range goes to the listener only if the press began on a handle or the
                // panel; a plain list scroll reports nothing.
                if ((touchedLeftHandle || touchedRightHandle || touchedPanel) && listener != null) {
                    //convert panels x to position

                    listener.onTrimRangeChanged(positionToTime(panelLeft), positionToTime(panelRight));
                }

                requestLayout();

                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface IAudioTrimRangeBarListener {
        void onRightHandleChanged(int rightTime);

        void onTrimRangeChanged(int startTime, int endTime);

        void onLeftHandleChanged(int leftTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    public long getTrimStartTime() {
        return trimStartTime;
    }

    public long getTrimEndTime() {
        return trimEndTime;
    }

    public void setTrimStartTime(long trimStartTime) {

        this.trimStartTime = trimStartTime;

        // Stores the time and converts it with the current duration and rangeWidth. No layout is
        // requested, so the panel moves at the next layout pass.
        this.panelLeft = timeToPosition((int) trimStartTime);
    }

    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        // The progress marker is placed at the range end along with the right edge.
        this.progressLeft = this.panelRight = timeToPosition((int) trimEndTime);
    }

    public long getmDuration() {
        return duration;
    }

    public int getScrollPanelLeft() {
        return panelLeft;
    }

    public int getScrollPanelRight() {
        return panelRight;
    }

    /**
     * The package check picks between two sets of panel, handle and progress layouts. Both shadow
     * views use the same layout, so each is a separate inflated instance.
     */
    public void initViews() {
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getContext().getPackageName())) {
            progressView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_progress_layout, this, false);
            scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_scroll_panel_layout, this, false);
            leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_left_handle_layout, this, false);
            rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_right_handle_layout, this, false);
        } else {
            progressView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_progress_layout, this, false);
            scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_scroll_panel_layout, this, false);
            leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_left_handle_layout, this, false);
            rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_right_handle_layout, this, false);
        }

        trimTimeView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);
        leftShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        rightShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        spareShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_split_view_layout, this, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    Rect panelHitRect = new Rect();
    Rect leftHandleHitRect = new Rect();
    Rect rightHandleHitRect = new Rect();
    Rect progressHitRect = new Rect();
    Rect splitHitRect = new Rect();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The panel spans exactly panelLeft to panelRight. The handles sit just outside it: the
        // left handle ends at panelLeft and the right handle starts at panelRight.
        scrollPanel.layout(panelLeft, verticalMargin, panelRight, ConvertUtils.dp2px(50));

        progressView.layout(progressLeft, verticalMargin, progressLeft + progressView.getMeasuredWidth(), verticalMargin + progressView.getMeasuredHeight());
        trimTimeView.layout(panelLeft, 0, panelLeft + trimTimeView.getMeasuredWidth(), trimTimeView.getMeasuredHeight());
        leftHandle.layout(panelLeft - leftHandle.getMeasuredWidth(), 0, panelLeft, leftHandle.getMeasuredHeight());
        rightHandle.layout(panelRight, 0, panelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
        splitView.layout(splitPosition - splitView.getMeasuredWidth() / 2, 0, splitPosition + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight() );
        // The left shadow covers from the head to the left edge, dimming the excluded start.
        leftShadow.layout(getHeadPosition(), verticalMargin, panelLeft, verticalMargin + leftShadow.getMeasuredHeight());
        // Left and right are swapped when panelRight is past the end position, so the rectangle's
        // left stays below its right. The extra 3dp extends the shadow beyond its far edge.
        if (getEndPosition() < panelRight) {
            rightShadow.layout(getEndPosition(), verticalMargin, panelRight + ConvertUtils.dp2px(3f), verticalMargin + rightShadow.getMeasuredHeight());
        } else {
            rightShadow.layout(panelRight, verticalMargin, getEndPosition() + ConvertUtils.dp2px(3f), verticalMargin + rightShadow.getMeasuredHeight());
        }
        // Saved hit rects are what ACTION_DOWN tests, so they refresh on every layout.
        scrollPanel.getHitRect(panelHitRect);
        leftHandle.getHitRect(leftHandleHitRect);
        rightHandle.getHitRect(rightHandleHitRect);
        progressView.getHitRect(progressHitRect);
        splitView.getHitRect(splitHitRect);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width is set from the current edges before measureChild, so the panel's measured width
        // equals panelRight minus panelLeft.
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        layoutParams.width = panelRight - panelLeft;
        MusicCropRangeBar1.this.scrollPanel.setLayoutParams(layoutParams);

        measureChild(scrollPanel, widthMeasureSpec, heightMeasureSpec);
        measureChild(progressView, widthMeasureSpec, heightMeasureSpec);
        measureChild(trimTimeView, widthMeasureSpec, heightMeasureSpec);
        measureChild(leftHandle, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightHandle, widthMeasureSpec, heightMeasureSpec);
        measureChild(splitView, widthMeasureSpec, heightMeasureSpec);
        measureChild(leftShadow, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightShadow, widthMeasureSpec, heightMeasureSpec);
    }

    public void setRangeWidth(int width) {
        rangeWidth = width;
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
     * Expects the time view's first child to be a TextView. It relayouts because the label is
     * placed at its measured width.
     */
    public void setTrimTimeText(String text) {
        ((TextView) trimTimeView.getChildAt(0)).setText(text);
        requestLayout();
        invalidate();
    }

    public void setEditMode(int mode) {
        this.editMode = mode;
        requestLayout();
        invalidate();
    }

    public int getEditMode() {
        return editMode;
    }

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
