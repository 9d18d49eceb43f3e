/*
 * Trim-range selector for an audio track, built on a RecyclerView whose items form the scrolling
 * strip. The overlay views (a selection panel, two edge handles, a playhead, shadows and a time
 * label) are inflated apart from the adapter, and this class measures, lays out and draws them
 * itself. The range is held as two pixel x positions inside a timeline that runs from a fixed 40
 * dp head to head plus rangeWidth; timeToPixel and pixelToTime convert between these and time
 * using duration. Touches are tested against rectangles saved in onLayout. A touch drags a handle
 * or, after a 400 ms long press, the whole panel, and reports times to IAudioTrimRangeBarListener.
 * Callers must run initChildViews before the first measure, and set duration and range width
 * before setting trim times.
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

public class MusicCropRangeBar5 extends RecyclerView {
    private RelativeLayout centerShadow;
    private RelativeLayout leftHandle;
    private RelativeLayout leftShadow;
    private RelativeLayout progressView;
    private RelativeLayout rightHandle;
    private RelativeLayout rightShadow;
    private RelativeLayout scrollPanel;
    private RelativeLayout splitView;
    private RelativeLayout trimTimeView;
    /**
     * Top inset for the panel, playhead and shadows; the handles and the time label start at y 0
     * instead, so they stand above the panel.
     */
    private int topMargin = ConvertUtils.dp2px(5.0f);
    private int rangeWidth;
    private int editMode = 0;
    private long trimStartTime;
    private long trimEndTime;
    private long duration;
    /**
     * Pixel x of the selection's left and right edges in this view's coordinates; they start at 0
     * and 180 dp and change through drags and through setTrimStartTime and setTrimEndTime.
     */
    private int scrollPanelLeft;
    private int scrollPanelRight;
    /**
     * Pixel x of the playhead and of the split marker's centre, both set from the same time in
     * setCursorTime.
     */
    private int progressLeft;
    private int splitX;
    /**
     * While true, setCursorTime leaves the playhead where it is; ACTION_UP clears it.
     */
    private boolean skipUpdate;
    private int screenWidth;
    private IAudioTrimRangeBarListener listener;
    /**
     * Message 2 arrives 400 ms after a press lands on the panel and arms whole-range dragging;
     * ACTION_UP removes it if the finger lifts sooner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    longPressTriggered = true;
                    scrollPending = false;
                    break;
                case 3:
                    scrollPending = true;
                    break;
            }
        }
    };
    /**
     * Finger and edge positions captured at ACTION_DOWN; every move computes its offset from
     * these, not from the previous move event, so truncation does not build up over a drag.
     */
    float touchDownX = 0f, touchDownY = 0f;
    int downScrollPanelLeft = 0, downScrollPanelRight = 0;
    /**
     * Which overlay the press started on; these flags stay fixed for the whole gesture and are
     * checked in ACTION_MOVE in a set order.
     */
    boolean touchOnPanel = false;
    boolean touchOnLeftHandle = false;
    boolean touchOnRightHandle = false;
    boolean touchOnProgress = false;
    private boolean longPressTriggered = false;
    private boolean canTouchMove = false;
    private  boolean scrollPending;
    /**
     * Each run scrolls 45 px and re-posts itself every 100 ms until removed; every handle move and
     * ACTION_UP removes both runnables.
     */
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(45, 0);
            postDelayed(this, 100);
        }
    };
    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(-45, 0);
            postDelayed(this, 100);
        }
    };
    /**
     * Copied from the overlays at the end of each onLayout, so ACTION_DOWN tests against the last
     * laid-out positions.
     */
    Rect panelHitRect = new Rect();
    Rect leftHandleHitRect = new Rect();
    Rect rightHandleHitRect = new Rect();
    Rect progressHitRect = new Rect();
    Rect splitHitRect = new Rect();

    /**
     * Neither constructor inflates the overlays; initChildViews does that.
     */
    public MusicCropRangeBar5(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


        scrollPanelLeft = ConvertUtils.dp2px(0);// 裁剪起点
        scrollPanelRight = ConvertUtils.dp2px(180);// 裁剪终点
        progressLeft = 0;
        splitX = 0;
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public MusicCropRangeBar5(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scrollPanelLeft = ConvertUtils.dp2px(0);// 裁剪起点
        scrollPanelRight = ConvertUtils.dp2px(180);// 裁剪终点
        progressLeft = 0;
        splitX = 0;
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Maps a time to x by its share of duration across rangeWidth, offset by the head. With
     * duration 60000, rangeWidth 600 and time 15000: 0.25 × 600 = 150, so x is head + 150.
     */
    private int timeToPixel(int time) {
        float pos = ((float) time / (float) duration) * rangeWidth + getHeadPosition();
        return (int) pos;
    }

    /**
     * Inverse of timeToPixel, truncated to int: with the same numbers, x = head + 300 gives 300 /
     * 600 × 60000 = 30000. An x left of the head gives a negative time.
     */
    private int pixelToTime(int pixel) {
        float pos = ((float) (pixel - getHeadPosition()) / (float) rangeWidth) * getmDuration();
        return (int) pos;
    }

    /**
     * The overlays are not attached children, so they are painted here over the strip in this
     * order: shadows, panel, playhead, label, then the handles on top.
     */
    private void drawOverlays(Canvas canvas) {
        drawChild(canvas, leftShadow, getDrawingTime());
        drawChild(canvas, rightShadow, getDrawingTime());
        drawChild(canvas, scrollPanel, getDrawingTime());
        drawChild(canvas, progressView, getDrawingTime());
        drawChild(canvas, trimTimeView, getDrawingTime());
        drawChild(canvas, leftHandle, getDrawingTime());
        drawChild(canvas, rightHandle, getDrawingTime());
    }

    /**
     * Right end of the timeline; a rightward drag of the right edge stops here.
     */
    private int getEndPosition() {
        return ConvertUtils.dp2px(40) + rangeWidth;
    }

    /**
     * Right edge of the last visible item, capped at the screen width.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            View lastChild = linearLayoutManager.findViewByPosition(linearLayoutManager.findLastVisibleItemPosition());
            if (lastChild.getRight() > screenWidth) {
                return screenWidth;
            } else {
                return lastChild.getRight();
            }
        } else {
            return 0;
        }
    }

    private int getHeadPosition() {
        return ConvertUtils.dp2px(40);
    }

    /**
     * Scroll offset of the screen centre, assuming every item has the first visible item's width.
     * With position 3, width 100 and left -30: 300 + 30 + half the screen width.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            View firstChild = linearLayoutManager.findViewByPosition(position);
            return position * firstChild.getWidth() - firstChild.getLeft() + (screenWidth / 2);
        } else {
            return 0;
        }
    }

    // 左裁剪进度条移动
    private void moveLeftHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float curX = event.getX() - touchDownX;
        scrollPanelLeft = downScrollPanelLeft + (int) curX;
        // Clamps at the head only on a leftward move, and zeroes curX so the overlap test below
        // cannot then move this edge.
        if (scrollPanelLeft <= getHeadPosition() && curX < 0) {
            scrollPanelLeft = getHeadPosition();
            curX = 0;
        }
        // A rightward move onto or past the right edge snaps the left edge to the right handle's
        // laid-out left, which is scrollPanelRight as of the last layout.
        if ((scrollPanelRight - scrollPanelLeft) <= 0 && curX > 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }
        int panelWidth = scrollPanelRight - scrollPanelLeft;
        if (listener != null) {
            // The listener gets the time of the left edge after this move is applied.
            listener.onLeftHandleMoved4(pixelToTime(scrollPanelLeft));
        }
        // The width is set here as well as in onMeasure, so the panel's layout params match the
        // edges before the next layout pass.
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        layoutParams.width = panelWidth;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();

        requestLayout();
        invalidate();
    }

    // 右裁剪进度条移动
    private void moveRightHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float curX = event.getX() - touchDownX;
        scrollPanelRight = downScrollPanelRight + (int) curX;
        // Mirrors the head clamp: only a rightward move is stopped at the end of the timeline.
        if (scrollPanelRight >= getEndPosition() && curX > 0) {
            scrollPanelRight = getEndPosition();
            curX = 0;
        }
        // A leftward move onto or past the left edge snaps to the left handle's laid-out right,
        // which is scrollPanelLeft as of the last layout.
        if ((scrollPanelRight - scrollPanelLeft) <= 0 && curX < 0) {
            scrollPanelRight = leftHandle.getRight();
        }
        int panelWidth = scrollPanelRight - scrollPanelLeft;
        // The listener gets the right-edge time after this move, just as in moveLeftHandle.
        if (listener != null) {
            listener.onRightHandleMoved4(pixelToTime(scrollPanelRight));
        }
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        layoutParams.width = panelWidth;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();

        requestLayout();
        invalidate();
    }

    /**
     * Both edges are moved by the same finger offset, which shifts the whole range. The offset is
     * limited so neither edge passes the head or the end and the width is kept.
     */
    private void moveScrollPanel(MotionEvent event) {
        // canTouchMove stays false until setCanTouchMove(true), so by default a long press on the
        // panel drags nothing.
        if (canTouchMove) {
            float dx = event.getX() - touchDownX;
            // With head 40, end 640 and edges 100 and 300 at press, a drag of -80 gives max(-60,
            // min(340, -80)) = -60, so the left edge stops at the head and the right edge at 240.
            float offset = Math.max(getHeadPosition() - downScrollPanelLeft, Math.min(getEndPosition() - downScrollPanelRight, dx));
            MotionEvent shifted = MotionEvent.obtain(event);
            // The copy is moved by offset - dx, so both move methods see event.getX() - touchDownX
            // equal to the clamped offset.
            shifted.offsetLocation(offset - dx, 0.0F);
            // Each panel move therefore fires onLeftHandleMoved4 and then onRightHandleMoved4.
            moveLeftHandle(shifted);
            moveRightHandle(shifted);
            shifted.recycle();
        }
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The overlays are drawn after the items so they appear on top.
        super.dispatchDraw(canvas);
        drawOverlays(canvas);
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

    /**
     * Picks one of two layout sets for the playhead, panel and handles by a package-name check.
     * Inflating with attachToRoot false keeps the overlays out of the adapter's children. This
     * must run before measure, layout or draw, which all dereference these fields.
     */
    public void initChildViews() {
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
        centerShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_split_view_layout, this, false);
    }

    /**
     * Moves the playhead and split marker to the time's x unless skipUpdate is set.
     */
    public void setCursorTime(int time) {
        if (!skipUpdate) {
            int viewWidth = ConvertUtils.dp2px(20);
            progressLeft = timeToPixel(time);
            splitX = timeToPixel(time);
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

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The overlays are placed after super, so item layout cannot move them; the panel runs
        // from topMargin down to 50 dp.
        scrollPanel.layout(scrollPanelLeft, topMargin, scrollPanelRight, ConvertUtils.dp2px(50));

        progressView.layout(progressLeft, topMargin, progressLeft + progressView.getMeasuredWidth(), topMargin + progressView.getMeasuredHeight());
        trimTimeView.layout(scrollPanelLeft, 0, scrollPanelLeft + trimTimeView.getMeasuredWidth(), trimTimeView.getMeasuredHeight());
        // The handles sit outside the range: the left one ends at scrollPanelLeft and the right
        // one starts at scrollPanelRight, so their hit rectangles do not overlap the panel's.
        leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft, leftHandle.getMeasuredHeight());
        rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
        splitView.layout(splitX - splitView.getMeasuredWidth() / 2, 0, splitX + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight());

        // The shadows cover the timeline outside the selection: from the head to the left edge,
        // and from the right edge to the end plus 3 dp.
        leftShadow.layout(getHeadPosition(), topMargin, scrollPanelLeft, topMargin + leftShadow.getMeasuredHeight());
        // When the right edge lies past the end, the shadow runs from the end to the edge instead,
        // which keeps its left below its right.
        if (getEndPosition() < scrollPanelRight) {
            rightShadow.layout(getEndPosition(), topMargin, scrollPanelRight + ConvertUtils.dp2px(3), topMargin + rightShadow.getMeasuredHeight());
        } else {
            rightShadow.layout(scrollPanelRight, topMargin, getEndPosition() + ConvertUtils.dp2px(3), topMargin + rightShadow.getMeasuredHeight());
        }
        scrollPanel.getHitRect(panelHitRect);
        leftHandle.getHitRect(leftHandleHitRect);
        rightHandle.getHitRect(rightHandleHitRect);
        progressView.getHitRect(progressHitRect);
        splitView.getHitRect(splitHitRect);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // The panel width is taken from the edges before measuring, so a changed range takes
        // effect on the next measure pass.
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        layoutParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(layoutParams);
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
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float touchX = e.getX(), touchY = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = e.getX();
                touchDownY = e.getY();
                // The press's target is fixed here; a press outside every rectangle leaves the
                // gesture to RecyclerView's own scrolling.
                touchOnPanel = panelHitRect.contains((int) touchDownX, (int) touchDownY);
                touchOnLeftHandle = leftHandleHitRect.contains((int) touchDownX, (int) touchDownY);
                touchOnRightHandle = rightHandleHitRect.contains((int) touchDownX, (int) touchDownY);
                touchOnProgress = progressHitRect.contains((int) touchDownX, (int) touchDownY);
                boolean contains = splitHitRect.contains((int) touchDownX, (int) touchDownY);
                downScrollPanelLeft = scrollPanelLeft;
                downScrollPanelRight = scrollPanelRight;
                int panelWidth = scrollPanel.getMeasuredWidth();
                // a long press on the panel arms dragging of the whole range
                if (touchOnPanel) {
                    // Drops any earlier pending arming, so only this press's timer can fire.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2,400);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int offSetTime = ConvertUtils.px2dp(e.getX() - touchDownX);
                // A whole-range drag is checked before the handle drags and needs the long press
                // to have fired.
                if (touchOnPanel && longPressTriggered) {
                    moveScrollPanel(e);
                    // Returning before super.onTouchEvent keeps RecyclerView from scrolling the
                    // strip under a drag.
                    return false;
                }

                if (touchOnLeftHandle) {
                    moveLeftHandle(e);
                    return false;
                }
                if (touchOnRightHandle) {

                    moveRightHandle(e);
                    return false;
                }
                // A press on the playhead takes the move event without changing anything.
                if (touchOnProgress) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                skipUpdate = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                // Disarms a long press that has fired, and removes a pending message 2 from a
                // short tap so it cannot arm a later move.
                handler.removeMessages(2);
                if (longPressTriggered) {
                    longPressTriggered = false;
                }
                // The final range is reported once per gesture that began on a handle or the
                // panel, including a short tap on the panel that moved nothing.
                if ((touchOnLeftHandle||touchOnRightHandle||touchOnPanel) && listener != null){
                    listener.onTrimRangeChanged2(pixelToTime(scrollPanelLeft), pixelToTime(scrollPanelRight));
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

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        requestLayout();
        invalidate();
    }

    /**
     * Pixel length of the timeline past the head; together with duration it sets the scale of both
     * conversions. Neither this setter nor setDuration requests layout.
     */
    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    /**
     * Also moves the playhead to the end x. Neither trim setter requests layout, so the new edges
     * show at the next layout pass.
     */
    public void setTrimEndTime(long trimtEndTime) {
        this.trimEndTime = trimtEndTime;
        progressLeft = scrollPanelRight = timeToPixel((int) trimtEndTime);
    }

    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        scrollPanelLeft = timeToPixel((int) trimStartTime);
    }

    /**
     * Writes into the label's first child, which must be a TextView; initChildViews must have run
     * first.
     */
    public void setTrimTimeText(String text) {
        TextView trimTimeTextView = (TextView) trimTimeView.getChildAt(0);
        trimTimeTextView.setText(text);
        requestLayout();
        invalidate();
    }

    public interface IAudioTrimRangeBarListener {
        void onLeftHandleMoved4(int time);

        void onRightHandleMoved4(int time);

        void onTrimRangeChanged2(int startTime, int endTime);
    }

}
