/*
 * Overlays an audio trim selector on a scrolling RecyclerView: two handles frame a panel for the
 * chosen range, with shadows outside it, a progress marker and a time label. The overlay views are
 * inflated by initViews but not attached as children; onMeasure measures them, onLayout places
 * them from scrollPanelLeft and scrollPanelRight, and dispatchDraw paints them over the list
 * items. Times map linearly to x positions, with the full duration spanning rangeWidth pixels
 * starting at the 40dp head position. A touch is hit-tested at ACTION_DOWN against the rects saved
 * by the last onLayout, each ACTION_MOVE drags one handle or, after a 400 ms hold on the panel,
 * both, and ACTION_UP reports the final range to the listener. initViews must run before the first
 * measure, and setDuration and setRangeWidth must come before the time setters, because every
 * time-to-pixel conversion uses them.
 */
package com.video.editor.musictrimandmerge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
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
 * Coordinates held in the fields below are in this view's own pixels, not list content positions,
 * so they stay fixed while the list scrolls underneath.
 */
public class MusicCropRangeBar2 extends RecyclerView {

    /**
     * When true, setProgressPosition leaves the progress marker where it is; ACTION_UP clears it.
     */
    private boolean isDragLocked;
    private boolean isLongPressReady;
    /**
     * Left x of the progress marker, set from a time by setProgressPosition and setTrimEndTime.
     */
    private int progressLeft;
    /**
     * Vertical offset shared by the panel, progress marker and shadows; the handles and time label
     * start at y 0.
     */
    private int topMargin = ConvertUtils.dp2px(5);
    private IAudioTrimRangeBarListener listener;
    private int screenWidth;
    /**
     * Left and right x of the selected range. Until setTrimStartTime and setTrimEndTime run they
     * default to 0 and 180dp.
     */
    private int scrollPanelLeft = ConvertUtils.dp2px(0);
    private int scrollPanelRight = ConvertUtils.dp2px(180);
    /**
     * Pixel width that represents the whole duration, measured from the head position.
     */
    private int rangeWidth;
    private RelativeLayout rightHandle;
    private RelativeLayout leftHandle;
    private RelativeLayout scrollPanel;
    private RelativeLayout trimTimeLayout;
    private RelativeLayout progressLayout;
    private RelativeLayout splitLayout;

    // Message 2 starts panel dragging after a long press on the scroll panel
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    isLongPressReady = true;
                    break;
                case 2:
                    // Message 2 is posted 400 ms after ACTION_DOWN on the panel and removed on
                    // ACTION_UP, so a finger lifted sooner never turns this flag on.
                    longPressActive = true;
                    isLongPressReady = false;
                    break;
            }
        }
    };
    /**
     * Finger position at ACTION_DOWN; every drag is measured as an offset from here.
     */
    float touchStartX = 0, touchStartY = 0;

    /**
     * Range edges saved at ACTION_DOWN, the base that drag offsets are added to.
     */
    int leftAtTouchDown = 0, rightAtTouchDown = 0;


    /**
     * These flags are set once per ACTION_DOWN and hold for the whole gesture; one point can fall
     * in several rects.
     */
    boolean touchOnPanel = false;
    boolean touchOnLeftHandle = false;
    boolean touchOnRightHandle = false;
    boolean touchOnProgress = false;
    private boolean longPressActive = false;
    private long trimStartTime;
    private long trimEndTime;
    private long duration;
    /**
     * Gates only the whole-panel drag; the single-handle drags ignore it.
     */
    private boolean canTouchMove = false;
    private RelativeLayout rightShadow;
    private RelativeLayout leftShadow;
    private RelativeLayout extraShadow;
    private int editMode = 0;

    /**
     * Reposts itself every 100 ms, scrolling the list 45 px each time, until removed; every handle
     * move and ACTION_UP removes both runnables.
     */
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(45, 0);
            postDelayed(scrollRightRunnable, 100);
        }
    };
    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(-45, 0);
            postDelayed(scrollLeftRunnable, 100);
        }
    };

    /**
     * Refreshed at the end of each onLayout from the overlay views' hit rects, so ACTION_DOWN
     * tests against the last laid-out positions.
     */
    Rect scrollPanelRect = new Rect();

    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect progressRect = new Rect();
    Rect splitRect = new Rect();


    /**
     * Linear map from time to x. Example with head 80 px, duration 60000 and rangeWidth 600: time
     * 15000 gives 80 + 0.25 * 600 = 230. The float cast keeps the fraction from truncating to 0.
     */
    private int timeToPixel(int time) {
        return (int) (getHeadPosition() + (float) time / duration * rangeWidth);
    }

    /**
     * Inverse of timeToPixel: 230 gives (230 - 80) / 600 * 60000 = 15000. The result is truncated
     * to int, and an x left of the head gives a negative time.
     */
    private int pixelToTime(int pixel) {
        int timeRelativePixel = pixel - getHeadPosition();
        return (int) ((float) timeRelativePixel / (float) rangeWidth * getmDuration());
    }

    private int splitPosition = 0;


    /**
     * Paint order sets stacking: shadows first, then panel, progress and time label, and the
     * handles last so they sit on top.
     */
    private void drawHandles(Canvas canvas) {
        drawChild(canvas, leftShadow, getDrawingTime());
        drawChild(canvas, rightShadow, getDrawingTime());

        drawChild(canvas, scrollPanel, getDrawingTime());
        drawChild(canvas, progressLayout, getDrawingTime());
        drawChild(canvas, trimTimeLayout, getDrawingTime());

        drawChild(canvas, leftHandle, getDrawingTime());
        drawChild(canvas, rightHandle, getDrawingTime());
    }

    /**
     * X where the full duration ends, head plus rangeWidth; it is the right edge's clamp.
     */
    private int getEndPosition() {
        return ConvertUtils.dp2px(40) + rangeWidth;
    }

    /**
     * Right edge of the last visible item, capped at the screen width; 0 when the layout manager
     * is not linear.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            View lastView = layoutManager.findViewByPosition(lastVisibleItemPosition);
            if (lastView.getRight() > screenWidth) {
                return screenWidth;
            } else {
                return lastView.getRight();
            }
        }
        return 0;
    }

    private int getHeadPosition() {
        return ConvertUtils.dp2px(40);
    }

    /**
     * Estimates content scroll by assuming every item has the first visible item's width, then
     * adds half the screen. Example: position 3, width 100, left -20 gives 300 + 20 = 320, plus
     * 540 on a 1080 px screen = 860.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            int firstItemWidth = firstView.getWidth();
            int firstSlop = firstView.getLeft();

            int distance = firstVisibleItemPosition * firstItemWidth - firstSlop;
            return distance + screenWidth / 2;
        }
        return 0;
    }

    /**
     * Moves only the left edge, by the finger's offset from ACTION_DOWN rather than by the step
     * since the last event, so rounding does not build up. The listener receives the left edge as
     * it is after this event's update.
     */
    private void moveLeftHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float diff = (event.getX() - touchStartX);
        int distance = (int) diff;
        scrollPanelLeft = leftAtTouchDown + distance;
        // Clamps only while moving left. Example: head 80, left at down 100, dx -50 gives 50,
        // clamped to 80; diff becomes 0 so the next check cannot fire.
        if (scrollPanelLeft <= getHeadPosition() && diff < 0) {
            scrollPanelLeft = getHeadPosition();
            diff = 0;
        }
        // If the left edge passes the right one, it snaps to rightHandle's left, which onLayout
        // placed at scrollPanelRight, leaving zero width. Example: right 300, left at down 250, dx
        // +80 gives 330, snapped to 300.
        if ((scrollPanelRight - scrollPanelLeft) <= 0 && diff > 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }

        if (listener != null) {
            listener.onLeftHandleMove(pixelToTime(scrollPanelLeft));
        }

        // Storing the width in the layout params keeps it in step with the edges; onMeasure
        // reapplies the same width.
        ViewGroup.LayoutParams progressLayoutParams = scrollPanel.getLayoutParams();
        progressLayoutParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(progressLayoutParams);

        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Mirror of moveLeftHandle: the right edge follows the finger's offset from ACTION_DOWN, is
     * clamped to getEndPosition when moving right, and snaps to leftHandle's right (the left edge
     * after layout) when it crosses left.
     */
    private void moveRightHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float diff = (event.getX() - touchStartX);
        int distance = (int) diff;
        scrollPanelRight = rightAtTouchDown + distance;
        // Example: end 680, right at down 650, dx +50 gives 700, clamped to 680.
        if (scrollPanelRight >= getEndPosition() && diff > 0) {
            scrollPanelRight = getEndPosition();
            diff = 0;
        }
        if ((scrollPanelRight - scrollPanelLeft) <= 0 && diff < 0) {
            scrollPanelRight = leftHandle.getRight();
        }

        if (listener != null) {
            listener.onRightHandleMove(pixelToTime(scrollPanelRight));
        }

        ViewGroup.LayoutParams progressLayoutParams = scrollPanel.getLayoutParams();
        progressLayoutParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(progressLayoutParams);

        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Both edges use the same offset from ACTION_DOWN, so the whole panel shifts without changing
     * width. The offset is limited so neither edge passes its clamp.
     */
    private void moveHandles(MotionEvent event) {
        // A long press still arms longPressActive, but the panel does not move while this is
        // false.
        if (!canTouchMove) {
            return;
        }

        float dx = event.getX() - touchStartX;
        // Limits the offset so the left edge stops at the head and the right at the end. Example:
        // head 80, end 680, edges 100 and 600 at down: dx -40 gives max(-20, min(80, -40)) = -20.
        float offset = Math.max(getHeadPosition() - leftAtTouchDown, Math.min(getEndPosition() - rightAtTouchDown, dx));
        MotionEvent shifted = MotionEvent.obtain(event);
        // The copy's x becomes touchStartX + offset, so both move methods read the clamped offset;
        // each also reports its edge to the listener before the copy is recycled.
        shifted.offsetLocation(offset - dx, 0.0F);
        moveLeftHandle(shifted);
        moveRightHandle(shifted);
        shifted.recycle();

    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The overlay views are not children, so super draws only the list items; drawing them
        // afterwards puts them on top.
        super.dispatchDraw(canvas);
        drawHandles(canvas);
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

    public MusicCropRangeBar2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Screen width is read once here; getEndVisiblePosition and getScrollXDistance use it.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

    }

    public MusicCropRangeBar2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public void initViews() {
        // The package name picks alternate layouts for the panel, progress marker and handles; the
        // remaining overlay views are shared.
        if(JudgePackNameUtils.isNiceVideoEditorPackName(getContext().getPackageName())) {
            // Passing this bar as the parent only gives the inflated roots layout params;
            // attachToRoot false keeps them out of the child list.
            progressLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_progress_layout, this, false);
            scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_scroll_panel_layout, this, false);

            leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_left_handle_layout, this, false);
            rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_right_handle_layout, this, false);
        } else {
            progressLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_progress_layout, this, false);
            scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_scroll_panel_layout, this, false);

            leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_left_handle_layout, this, false);
            rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_right_handle_layout, this, false);
        }
        trimTimeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);

        leftShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        rightShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        extraShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        splitLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_split_view_layout, this, false);
    }

    /**
     * Moves the progress marker and the split position to the same x for the given time; the new
     * positions apply on the next layout.
     */
    public void setProgressPosition(int time) {
        if (isDragLocked) {
            return;
        }
        ConvertUtils.dp2px(20);
        progressLeft = timeToPixel(time);
        splitPosition = timeToPixel(time);
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The panel spans exactly the selected range, from topMargin down to 50dp.
        scrollPanel.layout(scrollPanelLeft, topMargin, scrollPanelRight, ConvertUtils.dp2px(50));
        progressLayout.layout(progressLeft, topMargin, progressLeft + progressLayout.getMeasuredWidth(), topMargin + progressLayout.getMeasuredHeight());

        trimTimeLayout.layout(scrollPanelLeft, 0, scrollPanelLeft + trimTimeLayout.getMeasuredWidth(), trimTimeLayout.getMeasuredHeight());

        // Both handles sit outside the range: the left one ends at scrollPanelLeft and the right
        // one starts at scrollPanelRight.
        leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft, leftHandle.getMeasuredHeight());
        rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());

        // The split view is centred on splitPosition.
        splitLayout.layout(splitPosition - splitLayout.getMeasuredWidth() / 2, 0, splitPosition + splitLayout.getMeasuredWidth() / 2, splitLayout.getMeasuredHeight());

        // The left shadow covers the unselected span from the head to the left edge.
        leftShadow.layout(getHeadPosition(), topMargin, scrollPanelLeft, topMargin + leftShadow.getMeasuredHeight());
        // The right shadow covers the span between the right edge and the end, whichever side is
        // larger, and runs 3dp past it.
        if (getEndPosition() < scrollPanelRight) {
            rightShadow.layout(getEndPosition(), topMargin, scrollPanelRight + ConvertUtils.dp2px(3), topMargin + rightShadow.getMeasuredHeight());
        } else {
            rightShadow.layout(scrollPanelRight, topMargin, getEndPosition() + ConvertUtils.dp2px(3), topMargin + rightShadow.getMeasuredHeight());
        }

        // The hit rects are captured after every view is placed, so touches match what was just
        // laid out.
        scrollPanel.getHitRect(scrollPanelRect);
        leftHandle.getHitRect(leftHandleRect);
        rightHandle.getHitRect(rightHandleRect);
        progressLayout.getHitRect(progressRect);
        splitLayout.getHitRect(splitRect);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The panel width is reapplied before measuring so its measured width follows the edges.
        ViewGroup.LayoutParams progressLayoutParams = scrollPanel.getLayoutParams();
        progressLayoutParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(progressLayoutParams);
        measureChild(scrollPanel, widthSpec, heightSpec);
        measureChild(progressLayout, widthSpec, heightSpec);
        measureChild(trimTimeLayout, widthSpec, heightSpec);
        measureChild(leftHandle, widthSpec, heightSpec);
        measureChild(rightHandle, widthSpec, heightSpec);
        measureChild(splitLayout, widthSpec, heightSpec);
        measureChild(leftShadow, widthSpec, heightSpec);
        measureChild(rightShadow, widthSpec, heightSpec);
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
    public boolean onTouchEvent(MotionEvent e) {
        float eventX = e.getX();
        float eventY = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = e.getX();
                touchStartY = e.getY();

                // ACTION_MOVE checks these in a fixed order: a long-pressed panel first, then the
                // left handle, the right handle and the progress marker.
                touchOnPanel = scrollPanelRect.contains((int) touchStartX, (int) touchStartY);
                touchOnLeftHandle = leftHandleRect.contains((int) touchStartX, (int) touchStartY);
                touchOnRightHandle = rightHandleRect.contains((int) touchStartX, (int) touchStartY);
                touchOnProgress = progressRect.contains((int) touchStartX, (int) touchStartY);
                splitRect.contains((int) touchStartX, (int) touchStartY);

                // Snapshots the edges as the base for this gesture's drag offsets.
                leftAtTouchDown = scrollPanelLeft;
                rightAtTouchDown = scrollPanelRight;
                scrollPanel.getMeasuredWidth();
                if (touchOnPanel) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400);//长按控制移动开始
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = (e.getX() - touchStartX);
                Math.abs(ConvertUtils.px2dp(dx));
                // Returning false here skips super.onTouchEvent, so the list does not scroll while
                // an overlay is being dragged.
                if (touchOnPanel && longPressActive) {
                    moveHandles(e);
                    return false;
                }

                if (touchOnLeftHandle) {
                    moveLeftHandle(e);
                    return false;
                } else if (touchOnRightHandle) {
                    moveRightHandle(e);
                    return false;
                } else if (touchOnProgress) {
                    // A touch that started on the progress marker also skips the list's own
                    // scrolling without moving anything.
                    return false;
                }
                // Touches on none of the overlays fall through to super, and the list scrolls
                // normally.
                break;
            case MotionEvent.ACTION_UP:
                // Ends the gesture: stops auto-scrolling, cancels a pending long press and ends
                // any panel drag.
                isDragLocked = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                handler.removeMessages(2);
                longPressActive = false;
                // Reports the final range from the current edges whenever the gesture began on a
                // handle or the panel, even if nothing moved.
                if ((touchOnLeftHandle || touchOnRightHandle || touchOnPanel) && listener != null) {
                    listener.onTrimRangeChanged3(pixelToTime(scrollPanelLeft), pixelToTime(scrollPanelRight));
                }

                requestLayout();
                invalidate();
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setAudioTrimRangeBarListener(IAudioTrimRangeBarListener listener) {
        this.listener = listener;
    }

    /**
     * Enables or disables dragging the whole panel after a long press.
     */
    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    /**
     * Must be set before the time setters and setProgressPosition, since every conversion scales
     * by it.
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
     * Pixel length of the full duration; set this before converting any time.
     */
    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    /**
     * Puts both the right edge and the progress marker at the end time; they take effect at the
     * next layout pass.
     */
    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        this.progressLeft = this.scrollPanelRight = timeToPixel((int) trimEndTime);
    }

    /**
     * Puts the left edge at the start time; it takes effect at the next layout pass.
     */
    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        this.scrollPanelLeft = timeToPixel((int) trimStartTime);
    }

    /**
     * Expects the time label layout's first child to be the TextView.
     */
    public void setTrimTimeText(String text) {
        TextView textView = (TextView) trimTimeLayout.getChildAt(0);
        textView.setText(text);
        requestLayout();
        invalidate();
    }

    /**
     * The move callbacks fire on every drag event with one edge's time, and onTrimRangeChanged3
     * fires once on ACTION_UP with both edges, all in the units of duration.
     */
    public interface IAudioTrimRangeBarListener {

        public void onTrimRangeChanged3(int startMs, int endMs);

        void onRightHandleMove(int time);

        void onLeftHandleMove(int time);

    }
}
