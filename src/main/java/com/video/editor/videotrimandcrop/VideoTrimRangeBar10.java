/*
 * Shows a scrollable RecyclerView strip with a trim selection drawn over it: a panel between two
 * edge handles, shaded areas outside it, a progress marker, a split marker and a time label. These
 * overlay views are inflated by inflateChildViews without being attached. onMeasure measures them,
 * onLayout places them from the pixel fields scrollPanelLeft, scrollPanelRight, progressX and
 * splitX and caches their hit rectangles, and dispatchDraw paints them over the list items. On
 * ACTION_DOWN a touch is tested against those cached rectangles, and later moves drag one edge, or
 * both edges after a 400 ms hold on the panel, reporting times to the listener. Times and pixels
 * map linearly across rangeWidth, offset by a fixed 40dp head, so setDuration and setRangeWidth
 * should be called before the time setters.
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

import nice.video.editor.R;

public class VideoTrimRangeBar10 extends RecyclerView {

    private static final int longPressMiniInterval = ViewConfiguration.getLongPressTimeout();
    private int editMode;
    private RelativeLayout trimProgress;
    private IVideoTrimRangeBarListener listener;

    /**
     * Each entry is measured together with the other overlays in onMeasure.
     */
    private List<BubbleHandleView> bubbleHandles = new ArrayList<>();
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    /**
     * Pixel x of the selection edges in this view's coordinates; they stay at 0 and 180dp until
     * the time setters or a drag change them.
     */
    private int scrollPanelLeft, scrollPanelRight;
    /**
     * Vertical offset shared by the panel, progress marker and shadows; the handles, time label
     * and split marker are laid out from y = 0 instead.
     */
    private int topMargin = DisplayUtil.dp2px(5);
    /**
     * Pixel length of the track that stands for the whole duration; the track runs from
     * getHeadPosition() to getHeadPosition() + rangeWidth.
     */
    private int rangeWidth;
    private int progressX;
    private int splitX;
    private RelativeLayout splitView;
    private int screenWidth;

    private RelativeLayout leftShadow;
    private RelativeLayout rightShadow;

    private RelativeLayout trimTimeView;
    private RelativeLayout scrollPanel;
    private long duration;
    private long trimEndTime;
    private long trimStartTime;
    private boolean isLocked;
    private int leftPadding = DisplayUtil.dp2px(0); //设置左边的padding
    private int rightPadding = DisplayUtil.dp2px(50); //设置右边的padding

    public VideoTrimRangeBar10(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        scrollPanelLeft = DisplayUtil.dp2px(0);
        scrollPanelRight = DisplayUtil.dp2px(180);
    }

    public VideoTrimRangeBar10(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        scrollPanelLeft = DisplayUtil.dp2px(0);
        scrollPanelRight = DisplayUtil.dp2px(180);
    }


    private String logTag = VideoTrimRangeBar10.class.getName();
    private boolean isLongPressArmed;
    /**
     * Message 2 is the long-press timeout posted when a press lands on the panel; once it is
     * handled, ACTION_MOVE slides the whole selection instead of letting the list scroll.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    Log.d(logTag, "handleMessage: 123");
                    longPressTriggered = true;
                    isLongPressArmed = false;
                    break;
                case 3:
                    isLongPressArmed = true;
                    break;
            }
        }
    };
    /**
     * Origin of the current gesture; every drag offset is measured from here rather than from the
     * previous event, so small per-event roundings do not build up.
     */
    float downX = 0, downY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //保存按下坐标,单位px
                downX = e.getX();
                downY = e.getY();
                // The rectangles come from the most recent onLayout, so before the first layout
                // they are empty and no overlay matches.
                touchOnScrollPanel = scrollPanelHitRect.contains((int) downX,(int) downY);
                touchOnLeftHandle = leftHandleHitRect.contains((int) downX,(int) downY);
                touchOnRightHandle = rightHandleHitRect.contains((int) downX,(int) downY);
                touchOnProgress = progressHitRect.contains((int) downX,(int) downY);
                boolean split = splitHitRect.contains((int) downX, (int) downY);


                // Edge positions at press time; the move handlers add the total finger offset to
                // these.
                downPanelLeft = scrollPanelLeft;
                downPanelRight = scrollPanelRight;

                int scrollPanelWidth = scrollPanel.getMeasuredWidth();


                // Only a press on the panel arms the long press; if the finger stays down for 400
                // ms, message 2 sets longPressTriggered.
                if (touchOnScrollPanel) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(DisplayUtil.px2dp(getContext(), x - downX));
                // Returning false skips super.onTouchEvent, so the list does not scroll while an
                // edge or the selection is dragged or while the progress marker is touched. A
                // panel press before the long press fires falls through and scrolls the list.
                if (touchOnScrollPanel && longPressTriggered) {
                    moveHandles(e);
                    return false;
                } else if (touchOnLeftHandle) {
                    moveLeftHandle(e);
                    return false;
                } else if (touchOnRightHandle) {
                    //移动右边手柄
                    moveRightHandle(e);
                    return false;
                } else if (touchOnProgress) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled handle drag still reports onTrimFinished, so the listener always
                // sees the end of that drag.
                if (listener != null && (touchOnLeftHandle || touchOnRightHandle)) {
                    listener.onTrimFinished();
                }
                break;
            case MotionEvent.ACTION_UP:
                isLocked = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                Log.d(logTag, "onTouchEvent: up ");
                // A pending message 2 is removed on every lift, so a quick tap does not set
                // longPressTriggered after release.
                handler.removeMessages(2);
                // Cleared so that the next gesture needs its own hold before it can slide the
                // selection.
                if (longPressTriggered) {
                    longPressTriggered = false;
                } else {
                    //没触发长按
                    float v = Math.abs(e.getX() - downX);
                    float v1 = Math.abs(e.getY() - downY);
                    if (v < 10) {
                        //抬起时手指x，y坐标和按下x,y坐标比较相差极小则认为是点击事件
                    }
                }
                // Fires once per lift after a handle drag; a slide that began on the panel alone
                // does not report it.
                if (listener != null && (touchOnLeftHandle || touchOnRightHandle)) {
                    listener.onTrimFinished();
                }
                // Relayout also refreshes the cached hit rectangles for the next ACTION_DOWN.
                requestLayout();
                invalidate();
                break;

        }

        return super.onTouchEvent(e);
    }

    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    public int getEditMode() {
        return editMode;
    }

    /**
     * Reschedules itself every 100 ms, scrolling 45 px each time, until removeCallbacks stops it;
     * both handle movers and ACTION_UP remove it.
     */
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(logTag, "run: ");
            smoothScrollBy(45, 0);
            postDelayed(scrollRightRunnable, 100);// 每100毫秒执行一次
        }
    };

    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(logTag, "run: left");
            smoothScrollBy(-45, 0);
            postDelayed(scrollLeftRunnable, 100);// 每100毫秒执行一次
        }
    };

    /**
     * Sets the left edge to its press position plus the finger offset. For example, downPanelLeft
     * 200 and a drag of -50 px give a left edge of 150, and the panel width shrinks or grows to
     * match.
     */
    private void moveLeftHandle(MotionEvent e) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        //获得初始触点与X轴的坐标，单位px，
        float dX = e.getX() - downX;

        scrollPanelLeft = downPanelLeft + (int) dX;

        // The head clamp applies only to leftward drags, and dX is zeroed so the crossing check
        // below cannot also fire.
        if (scrollPanelLeft <= getHeadPosition() && dX<0) {
            scrollPanelLeft = getHeadPosition();
            dX = 0;
        }
        // If a rightward drag crosses the right edge, the left edge snaps to
        // rightHandle.getLeft(), which onLayout placed at scrollPanelRight, leaving a zero-width
        // selection.
        if (scrollPanelRight - scrollPanelLeft <= 0 && dX > 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }

        if (listener != null) {
            // The time is reported from the panel position after this move event is applied.
            listener.onStartTimeChanged(positionToTime(scrollPanelLeft));
        }

        //获得trim控件布局参数
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        //设置控件宽度为左手柄移动点到右手柄位置的距离
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(logTag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        Log.d(logTag, "onLeftHandleMove: mScrollPanelLeft = " + scrollPanelLeft);
        // The panel's width must equal the edge distance; onMeasure recomputes the same value on
        // every pass.
        layoutParams.width = scrollViewWidth;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();


        requestLayout();
        invalidate();
    }

    /**
     * Mirror of moveLeftHandle for the right edge. For example, with head 80 px and rangeWidth
     * 1000, downPanelRight 600 and a drag of +600 give 1200, which is clamped to the end at 1080.
     */
    private void moveRightHandle(MotionEvent e) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        //获得初始触点与右手柄坐标d单位：px
        float dX = e.getX() - downX;
        scrollPanelRight = downPanelRight + (int) dX;
        Log.d(logTag, "onRightHandleMove: mScrollPanelRight = " + scrollPanelRight);
        Log.d(logTag, "onRightHandleMove: mRangeWidth = " + rangeWidth);
        if (scrollPanelRight >= getEndPosition() && dX>0) {
            scrollPanelRight = getEndPosition();
            dX = 0;
        }
        // If a leftward drag crosses the left edge, the right edge snaps to leftHandle.getRight(),
        // which onLayout placed at scrollPanelLeft.
        if (scrollPanelRight - scrollPanelLeft<= 0&& dX<0) {
            scrollPanelRight = leftHandle.getRight();
        }
        if (listener != null) {
            // As on the left side, the end time is reported from the position after this event's
            // update.
            listener.onEndTimeChanged(positionToTime(scrollPanelRight));
        }
        //获得trim控件布局参数
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        //设置控件宽度为trim左边坐标到右手柄移动点得距离
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(logTag, "onRightHandleMove: scrollViewWidth = " + scrollViewWidth);
        layoutParams.width = scrollViewWidth;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();

        requestLayout();
        invalidate();
    }

    /**
     * Both edges move by the same dx from their down positions, so the whole selection slides
     * while keeping its width. The dx is clamped so that neither edge leaves the track.
     */
    private void moveHandles(MotionEvent e) {
        // When canTouchMove is false, a long press on the panel moves nothing.
        if (canTouchMove) {
            int moveX = (int) (e.getX() - downX);
            // Example: with head 80, end 1080, down edges 200 and 600, and a drag of -300, max
            // gives -120 and min keeps -120, so the edges land at 80 and 480.
            moveX = Math.max(moveX, getHeadPosition() - downPanelLeft);
            moveX = Math.min(moveX, getEndPosition() - downPanelRight);
            // A copy of the event with a shifted x feeds both existing handlers, since each
            // measures from downX. The left handler runs first, so onStartTimeChanged comes before
            // onEndTimeChanged. The copy is recycled because obtain takes it from the pool.
            MotionEvent clamped = MotionEvent.obtain(e);
            clamped.setLocation(downX + moveX, e.getY());
            moveLeftHandle(clamped);
            moveRightHandle(clamped);
            clamped.recycle();
        }
    }

    private boolean canTouchMove;

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }
    /**
     * Filled at the end of onLayout and read only on ACTION_DOWN.
     */
    Rect scrollPanelHitRect = new Rect();
    Rect leftHandleHitRect = new Rect();
    Rect rightHandleHitRect = new Rect();
    Rect progressHitRect = new Rect();
    Rect splitHitRect = new Rect();
    Rect rect = new Rect();

    /**
     * Times are ints in the duration's unit, computed by positionToTime; onTrimFinished follows
     * the lift or cancel of a handle drag.
     */
    public interface IVideoTrimRangeBarListener {
        void onStartTimeChanged(int startTime);

        void onEndTimeChanged(int endTime);

        void onTrimFinished();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The list items are laid out first; the overlays are then placed on top in the same
        // coordinates.
        super.onLayout(changed, l, t, r, b);
        // If inflateChildViews has not run, the first overlay call throws, the catch ends overlay
        // layout there, and the hit rectangles keep their previous values.
        try {
            // The panel's bottom is fixed at 50dp, whatever its measured height.
            scrollPanel.layout(scrollPanelLeft, topMargin, scrollPanelRight, ConvertUtils.dp2px(50.0F));

            trimProgress.layout(
                    progressX,
                    topMargin,
                    progressX + trimProgress.getMeasuredWidth(),
                    topMargin + trimProgress.getMeasuredHeight());
            trimTimeView.layout(scrollPanelLeft, 0, scrollPanelLeft + trimTimeView.getMeasuredWidth(), trimTimeView.getMeasuredHeight());
            // The handles sit outside the panel, the left one ending at the left edge and the
            // right one starting at the right edge, so their widths never narrow the selection.
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft, leftHandle.getMeasuredHeight());
            rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
            // Centred on splitX; with an odd width, integer halving drops one pixel.
            splitView.layout(splitX - splitView.getMeasuredWidth() / 2, 0, splitX + splitView.getMeasuredWidth() / 2,  splitView.getMeasuredHeight());


            // Shades the track from the head up to the selection's left edge.
            leftShadow.layout(getHeadPosition(),
                    topMargin,
                    scrollPanelLeft,
                    topMargin + leftShadow.getMeasuredHeight());
            // Shades the span between the track end and the right edge, whichever of them comes
            // first, extended 3dp past its right end.
            if (getEndPosition()<scrollPanelRight){
                rightShadow.layout(getEndPosition(), topMargin, scrollPanelRight+ConvertUtils.dp2px(3.0F), topMargin+rightShadow.getMeasuredHeight());
            }else {
                rightShadow.layout(scrollPanelRight, topMargin, getEndPosition()+ConvertUtils.dp2px(3.0F), topMargin+rightShadow.getMeasuredHeight());
            }

            // 获取子View的坐标信息
            scrollPanel.getHitRect(scrollPanelHitRect);
            leftHandle.getHitRect(leftHandleHitRect);
            rightHandle.getHitRect(rightHandleHitRect);
            trimProgress.getHitRect(progressHitRect);
            splitView.getHitRect(splitHitRect);
        } catch (Exception e) {
        }

    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    /**
     * Estimates horizontal scroll from the first visible item, assuming equal item widths, plus
     * half the screen. For example, position 3, width 100 and left -40 give 340, and a 1080 px
     * screen adds 540 for 880.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);
            int itemWidth = firstVisibleChildView.getWidth();
            Log.d(logTag, "getScrollXDistance: firstVisibleChildView.getLeft() = "+firstVisibleChildView.getLeft());
            int range = position * itemWidth - firstVisibleChildView.getLeft();

            Log.d(logTag, "getScrollXDistance: range = "+range);

            return range+screenWidth/2;
        }
        return 0;
    }

    /**
     * Fixed x of time zero on the track.
     */
    private int getHeadPosition(){
            return DisplayUtil.dp2px(40);
    }
    private int getEndPosition(){
            return DisplayUtil.dp2px(40)+rangeWidth;
    }
    /**
     * Right edge of the last visible item, capped at the screen width.
     */
    private int getEndVisiblePosition(){
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findLastVisibleItemPosition();
            View view = layoutManager.findViewByPosition(position);
            Log.d(logTag, "getScrollXDistance: position = "+position);
            if (view.getRight()>screenWidth){
                return screenWidth;
            }else {
                return view.getRight();
            }
        }
        return 0;

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Overlays are drawn after the list items, so they appear above them.
        super.dispatchDraw(canvas);
        Log.d(logTag, "dispatchDraw: ");
        this.drawTrimViews(canvas);

    }

    private void drawTrimViews(Canvas canvas) {
        // As in onLayout, the catch covers drawing before the overlays are inflated.
        try {
            // Drawing order sets stacking. Shadows come first and handles last, so handles appear
            // above the panel and progress.
            drawChild(canvas, leftShadow, getDrawingTime());
            drawChild(canvas, rightShadow, getDrawingTime());
            drawChild(canvas, scrollPanel, getDrawingTime());
            drawChild(canvas, trimProgress, getDrawingTime());
            drawChild(canvas, trimTimeView, getDrawingTime());
            drawChild(canvas, splitView, getDrawingTime());
            drawChild(canvas, leftHandle, getDrawingTime());
            drawChild(canvas, rightHandle, getDrawingTime());
        } catch (Exception e) {

        }
    }

    /**
     * Must run before the first measure and touch, since the overlay fields are null until then.
     * Passing this as the parent gives proper layout params without attaching. The two shadows are
     * separate inflations of one layout.
     */
    public void inflateChildViews() {
        trimProgress = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, this, false);
        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, this, false);

        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_left_handle_layout, this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_right_handle_layout, this, false);
        trimTimeView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);

        leftShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        rightShadow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, this, false);
    }

    private void measureBubbleHandles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            measureChild(bubbleHandles.get(i), widthMeasureSpec, heightMeasureSpec);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // Recomputed on each pass, so edge changes made by the setters or drags reach the
            // panel's measured width.
            ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
            //设置控件宽度为左手柄移动点到右手柄位置的距离
            int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
            layoutParams.width = scrollViewWidth;
            scrollPanel.setLayoutParams(layoutParams);


            // Each overlay is measured with this view's own specs.
            measureChild(scrollPanel, widthMeasureSpec, heightMeasureSpec);
            measureChild(trimProgress, widthMeasureSpec, heightMeasureSpec);
            measureChild(trimTimeView, widthMeasureSpec, heightMeasureSpec);
            measureChild(leftHandle, widthMeasureSpec, heightMeasureSpec);
            measureChild(rightHandle, widthMeasureSpec, heightMeasureSpec);
            measureChild(splitView, widthMeasureSpec, heightMeasureSpec);

            measureChild(leftShadow, widthMeasureSpec, heightMeasureSpec);
            measureChild(rightShadow, widthMeasureSpec, heightMeasureSpec);

            measureBubbleHandles(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
        }
    }

    public long getTrimStartTime() {
        return trimStartTime;
    }

    public long getTrimEndTime() {
        return trimEndTime;
    }

    /**
     * Moves both the right edge and the progress marker to the end time. No layout is requested
     * here, so the change shows at the next layout.
     */
    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        scrollPanelRight = timeToPosition((int) trimEndTime);
        progressX = scrollPanelRight;


    }

    /**
     * Example: duration 10000, rangeWidth 1000 and head 80 px map time 2500 to 2500 / 10000 * 1000
     * + 80 = 330.
     */
    private int timeToPosition(int trimEndTime) {
        return (int) ((float) trimEndTime / duration * rangeWidth+getHeadPosition());
    }
    /**
     * Inverse of timeToPosition, truncated toward zero: with the same values, 330 gives (330 - 80)
     * / 1000 * 10000 = 2500.
     */
    private int positionToTime(int progressX) {
        return (int) ((float) (progressX-getHeadPosition()) / rangeWidth * getmDuration());
    }

    /**
     * Like setTrimEndTime, this requests no layout; the new left edge appears at the next layout.
     */
    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        scrollPanelLeft = timeToPosition((int) trimStartTime);
    }
    /**
     * The progress and split markers move to the same x; updates are ignored while isLocked is
     * set.
     */
    public void setProgressPosition(int time) {
        if (!isLocked) {
            DisplayUtil.dp2px(20);
            progressX =  timeToPosition((int) time);
            splitX = timeToPosition((int) time);
            requestLayout();
            invalidate();
        }
    }

    public void setTrimTimeText(String trimTimeText) {
        // The first child of the time layout is cast to TextView, so that layout must keep a
        // TextView first.
        TextView timeText = (TextView) trimTimeView.getChildAt(0);
        timeText.setText(trimTimeText);
        requestLayout();
        invalidate();
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        requestLayout();
        invalidate();
    }


    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    public long getmDuration() {
        return duration;
    }

    /**
     * Used as the divisor in timeToPosition, so it should be set before any time or progress
     * setter.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Per-gesture state, set on ACTION_DOWN and read by the later events of the same gesture.
     */
    private boolean touchOnScrollPanel = false;
    private boolean touchOnLeftHandle = false;
    private boolean touchOnRightHandle = false;
    private boolean touchOnProgress = false;
    private int downPanelLeft = 0;
    private int downPanelRight = 0;
    private boolean longPressTriggered = false;


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected boolean awakenScrollBars(int startDuration, boolean invalidate) {
        return super.awakenScrollBars(startDuration, invalidate);
    }

    public void setVideoTrimRangeBarListener(IVideoTrimRangeBarListener listener) {
        this.listener = listener;
    }

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }
}
