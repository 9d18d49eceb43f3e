/*
 * Draws a trim range over a scrolling RecyclerView track and lets the user drag it. The overlay is
 * a panel between two handles, shadows outside the range, a playhead view and a time label. Pixel
 * x positions map linearly to milliseconds: x = 40dp + time / duration * rangeWidth. onLayout
 * places the overlay views from scrollPanelLeft, scrollPanelRight, progressLeft and splitX and
 * saves their hit rects. onTouchEvent uses those rects on ACTION_DOWN to pick which part a gesture
 * moves, updates the same fields and reports times to the listener. inflateLayouts must run before
 * the first measure, and setDuration and setRangeWidth must run before any time conversion.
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
 * The overlay views are inflated without being attached, so this class measures, lays out and
 * draws them itself on top of whatever the adapter supplies.
 */
public class MusicCropRangeBar10 extends RecyclerView {

    /**
     * Gets start or end times while a handle is dragged and the final pair on ACTION_UP; each call
     * is guarded against null.
     */
    private IAudioTrimRangeBarListener listener;
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    private RelativeLayout trimTimeView;
    private RelativeLayout progressView;
    private RelativeLayout scrollPanel;
    private RelativeLayout leftShadow;
    private RelativeLayout extraShadow;
    private RelativeLayout rightShadow;
    private RelativeLayout splitView;

    /**
     * Length in milliseconds that rangeWidth pixels stand for; both conversions divide by it or by
     * rangeWidth, so neither may be zero when they run.
     */
    private long duration;
    private int rangeWidth;
    private long trimStartTime;
    private long trimEndTime;
    /**
     * Panel, progress view and shadows start this far down, while the handles and time label are
     * laid out from y = 0, so they stick out above the track.
     */
    private int topMargin = ConvertUtils.dp2px(5.0F);

    /**
     * Setting it triggers a new layout, but no shown layout or touch code reads it.
     */
    private int editMode = 0;

    public MusicCropRangeBar10(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Until setTrimStartTime and setTrimEndTime run, the panel spans 0 to 180dp, which starts
        // left of the 40dp head position.
        scrollPanelLeft = ConvertUtils.dp2px(0.0F);
        scrollPanelRight = ConvertUtils.dp2px(180.0F);
        progressLeft = 0;
        splitX = 0;

        // Caps getEndVisiblePosition and adds half its value in getScrollXDistance.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

    }

    public MusicCropRangeBar10(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollPanelLeft = ConvertUtils.dp2px(0.0F);
        scrollPanelRight = ConvertUtils.dp2px(180.0F);
        progressLeft = 0;
        splitX = 0;
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

    }

    // Message 2 fires after holding the panel long enough to drag the whole range
    private Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 3 only sets autoScrolling; message 2 is cancelled on ACTION_UP, so a long
            // press must outlast 400 ms within one gesture.
            switch (msg.what) {
                case 2:
                    longPressed = true;
                    autoScrolling = false;
                    break;
                case 3:
                    autoScrolling = true;
                    break;
            }
        }
    };
    /**
     * Every move is measured from this down point, not from the previous event, so a drag is
     * absolute for the whole gesture.
     */
    float touchDownX = 0;
    float touchDownY = 0;

    /**
     * Snapshots of the panel edges at ACTION_DOWN; moves add the total distance to these, so
     * repeated ACTION_MOVE events never add up twice.
     */
    int downLeft = 0;
    int downRight = 0;
    boolean touchOnPanel = false;
    boolean touchOnLeftHandle = false;
    boolean touchOnRightHandle = false;
    boolean touchOnProgress = false;
    private boolean longPressed = false;

    private boolean canTouchMove = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // The hit rects come from the last onLayout, and the flags stay fixed for the
                // gesture, so a drag keeps moving the part it started on even after the finger
                // leaves it.
                touchOnPanel = panelHitRect.contains((int) touchDownX, (int) touchDownY);
                touchOnLeftHandle = leftHandleHitRect.contains((int) touchDownX, (int) touchDownY);
                touchOnRightHandle = rightHandleHitRect.contains((int) touchDownX, (int) touchDownY);
                touchOnProgress = progressHitRect.contains((int) touchDownX, (int) touchDownY);
                boolean touchOnSplit = splitHitRect.contains((int) touchDownX, (int) touchDownY);
                downLeft = scrollPanelLeft;
                downRight = scrollPanelRight;
                int touchPanelWidth = scrollPanel.getMeasuredWidth();
                // Only a press on the panel arms the long press; moves on the panel before the 400
                // ms pass fall through to super and scroll the list instead.
                if (touchOnPanel) {
                    longPressHandler.removeMessages(2);
                    longPressHandler.sendEmptyMessageDelayed(2, 400);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Math.abs(ConvertUtils.px2dp(event.getX() - touchDownX));
                // Returning false after a handled move skips super.onTouchEvent, so the list does
                // not scroll under a dragged handle; moves that begin on the progress view are
                // swallowed the same way.
                if (touchOnPanel && longPressed) {
                    moveRange(event);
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
            case MotionEvent.ACTION_UP:
                isTouching = false;
                removeCallbacks(autoScrollLeftRunnable);
                removeCallbacks(autoScrollRightRunnable);
                longPressHandler.removeMessages(2);
                longPressed = false;

                // Reports the final edges even for a tap with no movement, because the flags alone
                // decide.
                if ((touchOnLeftHandle || touchOnRightHandle || touchOnPanel) && listener != null) {
                    listener.onRangeChangeFinished(positionToTime(scrollPanelLeft), positionToTime(scrollPanelRight));
                }
                requestLayout();
                invalidate();
                break;
        }
        // ACTION_DOWN, ACTION_UP and unhandled moves reach RecyclerView so it can scroll and fling
        // the track.
        return super.onTouchEvent(event);
    }

    /**
     * Scrolls 45 px and posts itself again every 100 ms until removed, which happens on ACTION_UP
     * and at the start of each handle move.
     */
    private Runnable autoScrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(45, 0);
            postDelayed(autoScrollRightRunnable, 100);
        }
    };

    private Runnable autoScrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(-45, 0);
            postDelayed(autoScrollLeftRunnable, 100);
        }
    };

    private int screenWidth;
    /**
     * Filled by getHitRect in onLayout, in this view's coordinates, which are the same ones
     * MotionEvent.getX/getY use here.
     */
    Rect panelHitRect = new Rect();
    Rect leftHandleHitRect = new Rect();
    Rect rightHandleHitRect = new Rect();
    Rect progressHitRect = new Rect();
    Rect splitHitRect = new Rect();
    private boolean autoScrolling;

    /**
     * Moves only the left edge by the drag distance from downLeft. For example, at density 3 the
     * head is 120 px; downLeft 200 and a drag of -100 gives 100, which is clamped to 120.
     */
    private void moveLeftHandle(MotionEvent event) {

        removeCallbacks(autoScrollRightRunnable);
        removeCallbacks(autoScrollLeftRunnable);
        float touchMoveDistance = event.getX() - touchDownX;
        scrollPanelLeft = downLeft + (int) touchMoveDistance;

        // The head clamp applies only while dragging left, so a left edge that already starts
        // before the head is not pulled back by a rightward drag.
        if (scrollPanelLeft <= getHeadPosition() && touchMoveDistance < 0) {
            scrollPanelLeft = getHeadPosition();
            touchMoveDistance = 0;
        }
        if ((scrollPanelRight - scrollPanelLeft) <= 0 && touchMoveDistance > 0) {
            // rightHandle's left equals scrollPanelRight from the last layout, so a left edge
            // dragged past the right edge collapses the panel to zero width.
            scrollPanelLeft = rightHandle.getLeft();
        }
        if (listener != null) {
            listener.onStartTimeChanging(positionToTime(scrollPanelLeft));
        }
        // The width is set right away so the panel resizes during the drag; onMeasure later sets
        // it again from the same two fields.
        ViewGroup.LayoutParams panelLayoutParams = scrollPanel.getLayoutParams();
        panelLayoutParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(panelLayoutParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Mirror of moveLeftHandle for the right edge: it clamps at getEndPosition only while dragging
     * right.
     */
    private void moveRightHandle(MotionEvent event) {
        removeCallbacks(autoScrollRightRunnable);
        removeCallbacks(autoScrollLeftRunnable);
        float touchMoveDistance = event.getX() - touchDownX;
        scrollPanelRight = downRight + (int) touchMoveDistance;
        if (scrollPanelRight >= getEndPosition() && touchMoveDistance > 0) {
            scrollPanelRight = getEndPosition();
            touchMoveDistance = 0;
        }
        if ((scrollPanelRight - scrollPanelLeft) <= 0 && touchMoveDistance < 0) {
            // leftHandle's right equals scrollPanelLeft, so a right edge dragged past the left
            // edge gives a zero-width panel.
            scrollPanelRight = leftHandle.getRight();
        }
        if (listener != null) {
            listener.onEndTimeChanging(positionToTime(scrollPanelRight));
        }
        ViewGroup.LayoutParams panelLayoutParams = scrollPanel.getLayoutParams();
        panelLayoutParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(panelLayoutParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Both edges move by the same offset from their down positions, limited so neither edge passes
     * its clamp, so the width stays the same. Nothing happens unless setCanTouchMove(true) has
     * been called.
     */
    private void moveRange(MotionEvent event) {
        if (canTouchMove) {
            float dx = event.getX() - touchDownX;
            // Example: head 120, end 1020, downLeft 300, downRight 600, dx 500 gives min(420, 500)
            // = 420 and max(-180, 420) = 420, so the edges move to 720 and 1020.
            float offset = Math.max(getHeadPosition() - downLeft, Math.min(getEndPosition() - downRight, dx));
            MotionEvent shifted = MotionEvent.obtain(event);
            // Shifting the copy by offset - dx makes getX() - touchDownX equal offset inside both
            // handle methods, so their math is reused; the copy is recycled afterwards.
            shifted.offsetLocation(offset - dx, 0.0F);
            moveLeftHandle(shifted);
            moveRightHandle(shifted);
            shifted.recycle();
        }
    }

    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int mode) {
        this.editMode = mode;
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
     * The x for time == duration, which is the right limit for the right edge.
     */
    private int getEndPosition() {
        return ConvertUtils.dp2px(40.0F) + rangeWidth;
    }

    /**
     * Right edge of the last visible item, capped at screenWidth; returns 0 when the layout
     * manager is not a LinearLayoutManager.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int lastPos = layoutManager.findLastVisibleItemPosition();
            View lastView = layoutManager.findViewByPosition(lastPos);
            if (lastView.getRight() > screenWidth) {
                return screenWidth;
            } else {
                return lastView.getRight();
            }
        }
        return 0;
    }

    /**
     * The x for time 0, which is the left limit for the left edge and the origin of both
     * conversions.
     */
    private int getHeadPosition() {
        return ConvertUtils.dp2px(40.0F);
    }

    public void setDuration(long videoDuration) {
        duration = videoDuration;
    }

    public long getmDuration() {
        return duration;
    }

    public long getTrimStartTime() {
        return trimStartTime;
    }

    public long getTrimEndTime() {
        return trimEndTime;
    }

    public void setRangeWidth(int width) {
        rangeWidth = width;
    }

    /**
     * Only moves the left edge field and requests no layout, so the change shows at the next
     * layout pass. With duration 60000, rangeWidth 900 and head 120, a start of 15000 gives 345.
     */
    public void setTrimStartTime(long startTime) {
        trimStartTime = startTime;
        int startPosition = timeToPosition((int) startTime);
        scrollPanelLeft = startPosition;
    }

    /**
     * Also puts the playhead at the range end.
     */
    public void setTrimEndTime(long endTime) {
        trimEndTime = endTime;
        int endPosition = timeToPosition((int) endTime);
        progressLeft = endPosition;
        scrollPanelRight = endPosition;
    }


    public void setAudioTrimRangeBarListener(IAudioTrimRangeBarListener listener) {
        this.listener = listener;
    }


    /**
     * Assumes all items have the width of the first visible one. Example: index 3, width 100, left
     * -40 and screen 1080 give 300 + 40 + 540 = 880.
     */
    private int getScrollXDistance() {
        int position = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            position = layoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = layoutManager.findViewByPosition(position);
            int itemWidth = firstVisiableChildView.getWidth();
            return (position) * itemWidth - firstVisiableChildView.getLeft() + screenWidth / 2;
        }
        return 0;
    }

    /**
     * The package name picks which set of layouts the progress view, panel and handles use; the
     * label, shadows and split view are shared. Inflating with attachToRoot false keeps these
     * views out of the adapter's children.
     */
    public void inflateLayouts() {
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getContext().getPackageName())) {
            progressView = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.nice_music_crop_trim_progress_layout, this, false);

            scrollPanel = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.nice_music_crop_scroll_panel_layout, this, false);
            leftHandle = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.nice_music_crop_trim_left_handle_layout, this, false);
            rightHandle = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.nice_music_crop_trim_right_handle_layout, this, false);
        } else {
            progressView = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.music_crop_trim_progress_layout, this, false);

            scrollPanel = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.music_crop_scroll_panel_layout, this, false);
            leftHandle = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.music_crop_trim_left_handle_layout, this, false);
            rightHandle = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.music_crop_trim_right_handle_layout, this, false);
        }
        trimTimeView = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.trim_time_layout, this, false);
        leftShadow = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.music_crop_shadow_view_layout, this, false);
        rightShadow = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.music_crop_shadow_view_layout, this, false);
        extraShadow = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.music_crop_shadow_view_layout, this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.music_crop_split_view_layout, this, false);
    }

    public void setTrimTimeText(String text) {
        // Relies on the first child of the time layout being a TextView.
        TextView trimTimeTextView = (TextView) trimTimeView.getChildAt(0);
        trimTimeTextView.setText(text);
        requestLayout();
        invalidate();
    }

    private boolean isTouching;

    /**
     * Moves the playhead and split position to the time's x and asks for a layout, because
     * onLayout is what applies these fields; nothing moves while isTouching is set.
     */
    public void setPlayheadTime(int msec) {
        if (!isTouching) {
            int offset = ConvertUtils.dp2px(20.0F);
            progressLeft = timeToPosition(msec);
            splitX = timeToPosition(msec);
            requestLayout();
            invalidate();
        }

    }

    /**
     * Draw order is the stacking order: shadows at the bottom, then panel, progress and label,
     * with the handles on top. This runs after super.dispatchDraw, so everything here covers the
     * adapter items.
     */
    private void drawCustomChildren(Canvas canvas) {

        drawChild(canvas, leftShadow, getDrawingTime());
        drawChild(canvas, rightShadow, getDrawingTime());
        drawChild(canvas, scrollPanel, getDrawingTime());
        drawChild(canvas, progressView, getDrawingTime());
        drawChild(canvas, trimTimeView, getDrawingTime());
        drawChild(canvas, leftHandle, getDrawingTime());
        drawChild(canvas, rightHandle, getDrawingTime());

    }


    /**
     * The float math truncates toward zero, and a zero duration makes the quotient non-finite
     * before the cast to int.
     */
    private int timeToPosition(int timeMs) {
        return (int) ((float) timeMs / (float) duration * (float) rangeWidth + (float) getHeadPosition());
    }

    /**
     * Inverse of timeToPosition: 345 gives (225 / 900) * 60000 = 15000. Positions left of the head
     * give negative times.
     */
    private int positionToTime(int position) {
        return (int) ((float) (position - getHeadPosition()) / (float) rangeWidth * (float) getmDuration());
    }


    private int scrollPanelLeft;
    private int scrollPanelRight;
    private int progressLeft;
    private int splitX;

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The adapter items are laid out first, then the overlays are placed from the state
        // fields.
        super.onLayout(changed, l, t, r, b);
        scrollPanel.layout(scrollPanelLeft, topMargin, scrollPanelRight, ConvertUtils.dp2px(50.0F));
        progressView.layout(progressLeft, topMargin, progressLeft + progressView.getMeasuredWidth(), topMargin + progressView.getMeasuredHeight());
        trimTimeView.layout(scrollPanelLeft, 0, scrollPanelLeft + trimTimeView.getMeasuredWidth(), trimTimeView.getMeasuredHeight());
        leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft, leftHandle.getMeasuredHeight());
        rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
        splitView.layout(splitX - splitView.getMeasuredWidth() / 2, 0, splitX + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight());
        leftShadow.layout(getHeadPosition(), topMargin, scrollPanelLeft, topMargin + leftShadow.getMeasuredHeight());
        // The right shadow covers the span between the panel's right edge and the end position,
        // whichever comes first, and extends 3dp past its right end.
        if (getEndPosition() < scrollPanelRight) {
            rightShadow.layout(getEndPosition(), topMargin, scrollPanelRight + ConvertUtils.dp2px(3.0F), topMargin + rightShadow.getMeasuredHeight());
        } else {
            rightShadow.layout(scrollPanelRight, topMargin, getEndPosition() + ConvertUtils.dp2px(3.0F), topMargin + rightShadow.getMeasuredHeight());
        }
        // Hit rects are refreshed after every layout so the next ACTION_DOWN tests the current
        // geometry.
        scrollPanel.getHitRect(panelHitRect);
        leftHandle.getHitRect(leftHandleHitRect);
        rightHandle.getHitRect(rightHandleHitRect);
        progressView.getHitRect(progressHitRect);
        splitView.getHitRect(splitHitRect);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawCustomChildren(canvas);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The panel width is recomputed from its edges before measuring, so its measured width
        // matches the span set by the setters or a drag.
        ViewGroup.LayoutParams panelLayoutParams = scrollPanel.getLayoutParams();
        panelLayoutParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(panelLayoutParams);
        measureChild(scrollPanel, widthSpec, heightSpec);
        measureChild(progressView, widthSpec, heightSpec);
        measureChild(trimTimeView, widthSpec, heightSpec);
        measureChild(leftHandle, widthSpec, heightSpec);
        measureChild(rightHandle, widthSpec, heightSpec);
        measureChild(splitView, widthSpec, heightSpec);
        measureChild(leftShadow, widthSpec, heightSpec);
        measureChild(rightShadow, widthSpec, heightSpec);

    }


    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    /**
     * All times are milliseconds truncated to int by positionToTime.
     */
    public interface IAudioTrimRangeBarListener {
        void onStartTimeChanging(int startTime);

        void onRangeChangeFinished(int startTime, int endTime);

        void onEndTimeChanging(int endTime);
    }

    /**
     * Enables whole-range dragging after a long press on the panel; handle drags work without it.
     */
    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }
}
