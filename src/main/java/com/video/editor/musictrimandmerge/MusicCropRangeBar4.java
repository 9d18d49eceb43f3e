/*
 * A RecyclerView subclass that draws a trim-range selector over its scrolling items: a panel
 * between two handles, shadows outside the range, a progress marker and a time label. Each overlay
 * is inflated by initViews without being added as a child, so this class measures, lays out and
 * draws them itself after the list's own passes. Pixel x positions and times are converted
 * linearly: a 40dp head offset marks time zero, and rangeWidth pixels span the whole duration.
 * Touches are matched against the hit rectangles saved at the last layout, then routed to the
 * handle or panel movers, which update panelLeft and panelRight and report times to the listener.
 * initViews must run before the first measure, and setDuration and setRangeWidth before the
 * trim-time setters.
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
 * Touches are first tested against the overlays; when none of the drag cases claims a move,
 * RecyclerView's own touch handling scrolls the items underneath.
 */
public class MusicCropRangeBar4 extends RecyclerView {
    private RelativeLayout scrollPanel;
    private RelativeLayout progressView;
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    private RelativeLayout trimTimeView;
    private RelativeLayout leftShadow, rightShadow, middleShadow, playheadView;

    private IAudioTrimRangeBarListener listener;
    private int topMargin = ConvertUtils.dp2px(5);
    private int editMode = 0;
    private int rangeWidth;
    private long duration;
    private long trimStartTime;
    private long trimEndTime;

    private boolean lockPosition;
    private boolean scrollPending;
    /**
     * Message 2 arrives 400 ms after a press on the panel and turns on whole-range dragging while
     * cancelling a pending scroll; message 3 only raises scrollPending.
     */
    private Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    longPressed = true;
                    scrollPending = false;
                    break;
                case 3:
                    scrollPending = true;
                    break;
            }
        }
    };

    /**
     * Touch position and panel edges captured on ACTION_DOWN; each move computes its offset from
     * these, not from the previous move.
     */
    float touchDownX = 0, touchDownY = 0;
    int panelLeftAtDown = 0, panelRightAtDown = 0;
    boolean touchingScrollPanel = false;
    boolean touchingLeftHandle = false;
    boolean touchingRightHandle = false;
    boolean touchingProgress = false;
    private boolean longPressed = false;
    private boolean canTouchMove = false;

    /**
     * Scrolls the list 45px right, then reposts itself every 100 ms until removeCallbacks stops
     * it; the left runnable mirrors this.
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
     * Left and right edges of the selected range in this view's pixel coordinates; onLayout places
     * every overlay from these.
     */
    private int panelLeft;
    private int panelRight;
    private int progressLeft;
    private int playheadX;

    /**
     * Filled at the end of onLayout, so ACTION_DOWN hit tests use the overlays' last laid-out
     * bounds.
     */
    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect progressRect = new Rect();
    Rect playheadRect = new Rect();

    /**
     * Starts with a 180dp range from x = 0; setTrimStartTime and setTrimEndTime later move the
     * edges onto the time scale.
     */
    public MusicCropRangeBar4(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


        panelLeft = ConvertUtils.dp2px(0);
        panelRight = ConvertUtils.dp2px(180);

        progressLeft = 0;
        playheadX = 0;

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public MusicCropRangeBar4(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        panelLeft = ConvertUtils.dp2px(0);
        panelRight = ConvertUtils.dp2px(180);

        progressLeft = 0;
        playheadX = 0;

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Maps a time to x: head + time / duration * rangeWidth. With a 120px head, duration 60000 and
     * rangeWidth 900, time 30000 gives 120 + 0.5 * 900 = 570. If duration is 0 the float division
     * yields NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
     */
    private int timeToPosition(int time) {
        return (int) ((getHeadPosition() + (time / (float) duration) * rangeWidth));
    }

    /**
     * Inverse of timeToPosition: x 570 with the same numbers gives (570 - 120) / 900 * 60000 =
     * 30000. Positions left of the head give negative times; fractions are truncated.
     */
    private int positionToTime(int position) {
        return (int) ((float) (position - getHeadPosition()) / rangeWidth * getmDuration());
    }

    /**
     * Draw order sets stacking: shadows first, then panel, progress and label, with both handles
     * on top.
     */
    private void drawChildViews(Canvas canvas) {
        drawChild(canvas, leftShadow, getDrawingTime());
        drawChild(canvas, rightShadow, getDrawingTime());
        drawChild(canvas, scrollPanel, getDrawingTime());
        drawChild(canvas, progressView, getDrawingTime());
        drawChild(canvas, trimTimeView, getDrawingTime());
        drawChild(canvas, leftHandle, getDrawingTime());
        drawChild(canvas, rightHandle, getDrawingTime());
    }

    /**
     * Right limit of the range, head + rangeWidth, which positionToTime maps to exactly the
     * duration.
     */
    private int getEndPosition() {
        return rangeWidth + ConvertUtils.dp2px(40);
    }

    /**
     * Right edge of the last visible item, capped at the screen width; returns 0 without a
     * LinearLayoutManager.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            View childAt = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
            if (childAt.getRight() > screenWidth) {
                return screenWidth;
            }
            return childAt.getRight();


        }
        return 0;
    }

    private int getHeadPosition() {
        return ConvertUtils.dp2px(40);
    }

    /**
     * Assumes equal-width items: scrolled pixels are index * width minus the first item's left,
     * plus half the screen to reach the centre. Item 3 of width 200 at left -50 on a 1080px screen
     * gives 600 + 50 + 540 = 1190.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstChild = layoutManager.findViewByPosition(position);
            int itemWidth = firstChild.getWidth();
            return (position) * itemWidth - firstChild.getLeft() + screenWidth / 2;
        }
        return 0;
    }

    /**
     * Drags only the left edge; panelRight stays fixed, so the panel's width changes and a
     * relayout applies it.
     */
    private void moveLeftHandle(MotionEvent e) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float dx = e.getX() - touchDownX;
        panelLeft = panelLeftAtDown + (int) dx;
        // Stops at the head while moving left; zeroing dx keeps the collapse check below from also
        // firing.
        if (panelLeft <= getHeadPosition() && dx < 0) {
            panelLeft = getHeadPosition();
            dx = 0;
        }
        // When a rightward drag closes the range, the edge snaps to the right handle's left, which
        // onLayout last put at panelRight.
        if ((panelRight - panelLeft) <= 0 && dx > 0) {
            panelLeft = rightHandle.getLeft();
        }

        if (listener != null) {
            listener.onStartTimeChanging2(positionToTime(panelLeft));
        }

        // The panel's LayoutParams width is what onMeasure measures it to, so it must follow the
        // new edges before requestLayout.
        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = panelRight - panelLeft;
        scrollPanel.setLayoutParams(lp);
        scrollPanel.requestLayout();

        requestLayout();
        invalidate();
    }

    /**
     * Mirror of moveLeftHandle: drags only panelRight and clamps it at getEndPosition.
     */
    private void moveRightHandle(MotionEvent e) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float dx = e.getX() - touchDownX;
        panelRight = panelRightAtDown + (int) dx;
        if (panelRight >= getEndPosition() && dx > 0) {
            panelRight = getEndPosition();
            dx = 0;
        }
        // A leftward drag that closes the range snaps to the left handle's right edge, which was
        // last laid out at panelLeft.
        if ((panelRight - panelLeft) <= 0 && dx < 0) {
            panelRight = leftHandle.getRight();
        }

        if (listener != null) {
            listener.onEndTimeChanging2(positionToTime(panelRight));
        }

        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = panelRight - panelLeft;
        scrollPanel.setLayoutParams(lp);
        scrollPanel.requestLayout();

        requestLayout();
        invalidate();
    }

    /**
     * Moves both edges by the same offset, keeping the width; it does nothing unless
     * setCanTouchMove(true) was called.
     */
    private void moveScrollPanel(MotionEvent e) {
        if (canTouchMove) {
            removeCallbacks(scrollRightRunnable);
            removeCallbacks(scrollLeftRunnable);
            int dx = (int) (e.getX() - touchDownX);
            // Clamps the shift so the range stays between head and end. With head 120, end 1020
            // and edges 300 and 800 at down, dx -500 becomes -180 (edges 120..620) and dx +400
            // becomes 220 (edges 520..1020).
            dx = Math.max(dx, getHeadPosition() - panelLeftAtDown);
            dx = Math.min(dx, getEndPosition() - panelRightAtDown);
            panelLeft = panelLeftAtDown + dx;
            panelRight = panelRightAtDown + dx;

            if (listener != null) {
                listener.onStartTimeChanging2(positionToTime(panelLeft));
                listener.onEndTimeChanging2(positionToTime(panelRight));
            }

            ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
            lp.width = panelRight - panelLeft;
            scrollPanel.setLayoutParams(lp);
            scrollPanel.requestLayout();

            requestLayout();
            invalidate();
        }
    }


    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    /**
     * Overlays are drawn after the list items so they appear above them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawChildViews(canvas);
    }

    public int getEditMode() {
        return editMode;
    }

    public int getScrollPanelLeft() {
        return panelLeft;
    }

    public int getScrollPanelRight() {
        return panelRight;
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

    /**
     * Creates the overlay views with attachToRoot false; they get no parent, and onMeasure and
     * onLayout dereference them, so this must run before the first layout pass.
     */
    public void initViews() {
        // The package-name check picks between two sets of layouts for the progress, panel and
        // handle views; the label, shadows and playhead share one layout each.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getContext().getPackageName())){
            progressView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_progress_layout, this, false);
            scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_scroll_panel_layout, this, false);
            leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_left_handle_layout, this, false);
            rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_right_handle_layout, this, false);
        }else {
            progressView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_progress_layout, this, false);
            scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_scroll_panel_layout, this, false);
            leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_left_handle_layout, this, false);
            rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_right_handle_layout, this, false);
        }
        trimTimeView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);
        leftShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        rightShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        middleShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        playheadView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_split_view_layout, this, false);
    }

    /**
     * Moves the progress marker and playhead to the given time and relayouts; ignored while
     * lockPosition is true.
     */
    public void updatePlayhead(int time) {
        if (!lockPosition) {
            int splitWidth = ConvertUtils.dp2px(20);
            progressLeft = timeToPosition(time);
            playheadX = timeToPosition(time);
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

    private int screenWidth;

    /**
     * Overlays are placed after the list lays out its items, using only panelLeft, panelRight,
     * progressLeft and playheadX.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        scrollPanel.layout(panelLeft, topMargin, panelRight, ConvertUtils.dp2px(50));
        progressView.layout(progressLeft, topMargin, progressLeft + progressView.getMeasuredWidth(), topMargin + progressView.getMeasuredHeight());
        trimTimeView.layout(panelLeft, 0, panelLeft + trimTimeView.getMeasuredWidth(), trimTimeView.getMeasuredHeight());

        // Handles sit outside the range: the left one ends at panelLeft and the right one starts
        // at panelRight.
        leftHandle.layout(panelLeft - leftHandle.getMeasuredWidth(), 0, panelLeft, leftHandle.getMeasuredHeight());
        rightHandle.layout(panelRight, 0, panelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());

        // The playhead is centred on playheadX.
        playheadView.layout(playheadX - playheadView.getMeasuredWidth() / 2, 0, playheadX + playheadView.getMeasuredWidth() / 2, playheadView.getMeasuredHeight());
        // The left shadow covers from time zero up to the range start.
        leftShadow.layout(getHeadPosition(), topMargin, panelLeft, topMargin + leftShadow.getMeasuredHeight());

        // The right shadow covers the gap between the range end and getEndPosition, in whichever
        // order the two fall, plus 3dp.
        if (getEndPosition() < panelRight) {
            rightShadow.layout(getEndPosition(), topMargin, panelRight + ConvertUtils.dp2px(3), topMargin + rightShadow.getMeasuredHeight());
        } else {
            rightShadow.layout(panelRight, topMargin, getEndPosition() + ConvertUtils.dp2px(3), topMargin + rightShadow.getMeasuredHeight());
        }
        // Saving hit rectangles here keeps them in step with what was just placed.
        scrollPanel.getHitRect(scrollPanelRect);
        leftHandle.getHitRect(leftHandleRect);
        rightHandle.getHitRect(rightHandleRect);
        progressView.getHitRect(progressRect);
        playheadView.getHitRect(playheadRect);
    }

    /**
     * The overlays are not children, so RecyclerView's measure skips them; each is measured here
     * against the list's own specs.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // The panel's width is set to the range before measuring so its measured width follows the
        // edges.
        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = panelRight - panelLeft;
        scrollPanel.setLayoutParams(lp);
        measureChild(scrollPanel, widthSpec, heightSpec);
        measureChild(progressView, widthSpec, heightSpec);
        measureChild(trimTimeView, widthSpec, heightSpec);
        measureChild(leftHandle, widthSpec, heightSpec);
        measureChild(rightHandle, widthSpec, heightSpec);
        measureChild(playheadView, widthSpec, heightSpec);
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

    /**
     * ACTION_DOWN only records what was hit; ACTION_MOVE routes to one mover; ACTION_UP reports
     * the final range.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();

                // More than one flag can be true when rectangles overlap; the order of checks in
                // ACTION_MOVE decides which wins.
                touchingScrollPanel = scrollPanelRect.contains((int) touchDownX, (int) touchDownY);
                touchingLeftHandle = leftHandleRect.contains((int) touchDownX, (int) touchDownY);
                touchingRightHandle = rightHandleRect.contains((int) touchDownX, (int) touchDownY);
                touchingProgress = progressRect.contains((int) touchDownX, (int) touchDownY);
                boolean touchingPlayhead = playheadRect.contains((int) touchDownX, (int) touchDownY);
                panelLeftAtDown = panelLeft;
                panelRightAtDown = panelRight;
                int scrollPanelWidth = scrollPanel.getMeasuredWidth();
                if (touchingScrollPanel) {
                    // a press held on the panel for 400 ms enables dragging the whole range
                    longPressHandler.removeMessages(2);
                    longPressHandler.sendEmptyMessageDelayed(2, 400);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - touchDownX;
                Math.abs(ConvertUtils.px2dp(dx));
                // Whole-panel drag comes first but only after the long-press message; a quick drag
                // on the panel falls through and scrolls the list.
                if (touchingScrollPanel && longPressed) {
                    moveScrollPanel(event);
                    // Returning false skips the super call, so the list does not scroll while a
                    // handle or panel is dragged.
                    return false;
                } else if (touchingLeftHandle) {
                    moveLeftHandle(event);
                    return false;
                } else if (touchingRightHandle) {
                    moveRightHandle(event);
                    return false;
                } else if (touchingProgress) {
                    // A move that started on the progress marker is consumed without moving
                    // anything.
                    return false;
                }
                break;
            // Cancels any pending long press and any repeating scroll before reporting.
            case MotionEvent.ACTION_UP:
                lockPosition = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                longPressHandler.removeMessages(2);
                if (longPressed) {
                    longPressed = false;
                }
                // Reports once per gesture when the press started on a handle or the panel, even
                // if the panel was never long-pressed.
                if ((touchingLeftHandle || touchingRightHandle || touchingScrollPanel) && listener != null) {
                    listener.onRangeChanged2(positionToTime(panelLeft), positionToTime(panelRight));
                }

                requestLayout();
                invalidate();
                break;
        }

        // Reached for down, up and unclaimed moves, letting RecyclerView track and fling the
        // scroll.
        return super.onTouchEvent(event);
    }

    public void setAudioTrimRangeBarListener(IAudioTrimRangeBarListener listener) {
        this.listener = listener;
    }

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    /**
     * Must be set before the trim-time setters, which divide by it in timeToPosition.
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
     * Pixel width that spans the full duration; also sets the right limit getEndPosition.
     */
    public void setRangeWidth(int maxWidth) {
        this.rangeWidth = maxWidth;
    }

    /**
     * Sets the right edge and the progress marker from the time; nothing is relaid out here, so
     * the change shows at the next layout pass. The time is cast to int before conversion.
     */
    public void setTrimEndTime(long endTime) {
        this.trimEndTime = endTime;

        panelRight = progressLeft = timeToPosition((int) endTime);
    }

    /**
     * Sets the left edge from the time; like setTrimEndTime it waits for the next layout pass.
     */
    public void setTrimStartTime(long startTime) {
        this.trimStartTime = startTime;
        panelLeft = timeToPosition((int) startTime);
    }

    /**
     * Expects the label layout's first child to be a TextView; any other type throws
     * ClassCastException.
     */
    public void setTrimTimeText(String time) {
        ((TextView) (trimTimeView.getChildAt(0))).setText(time);
        requestLayout();
        invalidate();
    }

    /**
     * The two changing callbacks fire on every drag move, and onRangeChanged2 fires on release;
     * times are integers truncated by positionToTime.
     */
    public interface IAudioTrimRangeBarListener {
        void onStartTimeChanging2(int startTime);

        void onRangeChanged2(int startTime, int endTime);

        void onEndTimeChanging2(int endTime);
    }
}
