/*
 * Shows an audio trim selection drawn over a horizontally scrolling RecyclerView. The selection is
 * a panel between a left and a right handle, with shadows outside it, a progress marker and a time
 * label. These overlay views are inflated by initViews but never added to the list's children, so
 * onMeasure, onLayout and dispatchDraw measure, place and draw them by hand from pixel fields.
 * Times map to those pixels in a straight line across rangeWidth, starting after a 40dp head
 * offset. Touches pick a target on ACTION_DOWN using hit rects saved by the last layout, drag one
 * or both edges on ACTION_MOVE, and report the final times to the listener on ACTION_UP.
 * initViews, setDuration and setRangeWidth must run before layout or any time conversion.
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
 * Overlay positions are in this view's own coordinates and are built from the pixel fields only,
 * so scrolling the list's items does not move the trim panel.
 */
public class MusicCropRangeBar6 extends RecyclerView {

    /**
     * 滚动面板的上边距（用于定位）。
     */
    private int topMargin = ConvertUtils.dp2px(5.0F);

    /**
     * 总时长。
     */
    private long duration;

    /**
     * 裁剪范围开始时间。
     */
    private long trimStartTime;

    /**
     * 裁剪范围结束时间。
     */
    private long trimEndTime;

    /**
     * 编辑模式。
     */
    private int editMode = 0;

    /**
     * 用于主线程处理长按的消息处理器。
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 2 is queued 400 ms after a down on the panel and removed on ACTION_UP, so
            // the long-press flag turns on only if the finger stays down that long.
            switch (message.what) {
                // 按住面板超过延时后进入长按状态.
                case 2: {
                    // The flag is cleared again on ACTION_UP; while it is set, ACTION_MOVE on the
                    // panel drags both edges together.
                    isLongPressActive = true;
                    isScrollPending = false;
                    break;
                }
                case 3:
                    isScrollPending = true;
                    break;
            }
        }
    };

    /**
     * Down coordinates are the base for every drag offset, so edges move by the total distance
     * since the press and not by per-event deltas.
     */
    float downX = 0.0F;
    float downY = 0.0F;
    /**
     * These hit flags are written only on ACTION_DOWN and keep their values until the next press.
     * ACTION_MOVE checks them in a fixed order: a long-pressed panel first, then the left handle,
     * then the right handle, then the progress bar.
     */
    boolean isPanelHit = false;
    boolean isLeftHandleHit = false;
    boolean isRightHandleHit = false;
    boolean isProgressHit = false;

    /**
     * 长按判定结果：true 表示处于长按拖动状态。
     */
    private boolean isLongPressActive = false;

    /**
     * 长按面板后是否允许整体拖动裁剪范围。
     */
    private boolean canTouchMove = false;

    private boolean isScrollPending;

    /**
     * 为 true 时不更新播放进度位置。
     */
    private boolean isTouchLocked;

    /**
     * 裁剪范围的像素宽度（由外部传入）。
     */
    private int rangeWidth;

    /**
     * 滚动面板、左手柄、右手柄、进度条、分割线 的 hit 区域。
     */
    Rect scrollPanelRect = new Rect();
    /**
     * All five rects are refilled at the end of onLayout through getHitRect, so hit tests always
     * use the positions from the latest layout pass.
     */
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect trimRect = new Rect();
    Rect splitRect = new Rect();

    /**
     * 按下时滚动面板左边位置。
     */
    int savedLeft = 0;

    /**
     * 按下时滚动面板右边位置。
     */
    int savedRight = 0;

    /**
     * 剪切时间框开始
     */
    private int scrollPanelLeft = ConvertUtils.dp2px(0);

    /**
     * 剪切时间框结束
     */
    private int scrollPanelRight = ConvertUtils.dp2px(180);

    /**
     * 进度条左边位置
     */
    private int splitLeft = 0;

    /**
     * 分割线位置
     */
    private int splitPosition = 0;
    /**
     * Read once in the constructors from the display metrics; it is used to clamp visible
     * positions and to centre the scroll distance.
     */
    private int screenWidth;

    /**
     * 每100毫秒向右滚动
     */
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            // Scrolls 45 px every 100 ms, about 450 px per second, and keeps re-posting itself
            // until removeCallbacks removes it.
            smoothScrollBy(45, 0);
            postDelayed(scrollRightRunnable, 100);
        }
    };

    /**
     * 每100毫秒向左滚动
     */
    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(-45, 0);
            postDelayed(scrollLeftRunnable, 100);
        }
    };

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    // 裁剪范围可到达的最右位置.
    private int getEndPosition() {
        // Example: with rangeWidth 600 and a head of 80 px (40dp at density 2), the end is 680,
        // which is the pixel timeToPixel gives for a time equal to duration.
        return rangeWidth + ConvertUtils.dp2px(40F);
    }

    /**
     * Right edge of the last visible item, clamped so it never exceeds the screen width.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            View rightestView = linearLayoutManager.findViewByPosition(linearLayoutManager.findLastVisibleItemPosition());
            return rightestView.getRight() > screenWidth ? screenWidth : rightestView.getRight();
        } else {
            return 0;
        }
    }

    private int getHeadPosition() {
        return ConvertUtils.dp2px(40F);
    }

    /**
     * Assumes every item has the same width. Example: first visible position 3, item width 100,
     * left -40 and screen 1080 give 300 + 40 + 540 = 880, the content x under the screen centre.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int postion = linearLayoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = linearLayoutManager.findViewByPosition(postion);
            int itemWidth = firstVisiableChildView.getWidth();
            return (postion) * itemWidth - firstVisiableChildView.getLeft() + screenWidth / 2;
        } else {
            return 0;
        }
    }

    /**
     * 左手柄移动
     */
    private void moveLeftHandle(MotionEvent event) {
        // Any edge drag stops both auto-scroll runnables so the list does not move under the
        // finger.
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float offset = event.getX() - downX; // 点击到现在滑动的距离.
        // Starting from savedLeft rather than the current edge is what keeps repeated MOVE events
        // from adding up.
        scrollPanelLeft = savedLeft + (int) offset;
        //小于 startTime 停止移动.
        if (scrollPanelLeft <= getHeadPosition() && offset < 0) {
            // The left edge stops at the head offset, which is the pixel for time 0.
            scrollPanelLeft = getHeadPosition();
            offset = 0;
        }
        if (scrollPanelRight - scrollPanelLeft <= 0 && offset > 0) {
            // When a rightward drag crosses the right edge, the left edge snaps to the right
            // handle's laid-out left (scrollPanelRight at the last layout), leaving zero width
            // instead of a negative one.
            scrollPanelLeft = rightHandle.getLeft();
        }
        if (listener != null) {
            //左侧手柄移动
            listener.onLeftHandleMoved3(pixelToTime(scrollPanelLeft));
        }
        // The panel width is set here as well as in onMeasure; requestLayout then makes onLayout
        // move the handles, shadows and label and refresh the hit rects.
        ViewGroup.LayoutParams scrollParams = scrollPanel.getLayoutParams();
        scrollParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(scrollParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * 右手柄移动
     */
    private void moveRightHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float offset = event.getX() - downX; // 点击到现在滑动的距离.
        // Measured from savedRight, like the left edge, so the edge follows the total finger
        // travel.
        scrollPanelRight = savedRight + (int) offset;
        //超过 stopTime 停止移动.

        if (scrollPanelRight >= getEndPosition() && offset > 0) {
            // The right edge stops at getEndPosition, the pixel for the full duration.
            scrollPanelRight = getEndPosition();
            offset = 0;
        }
        if (scrollPanelRight - scrollPanelLeft <= 0 && offset < 0) {
            // A leftward crossing snaps the right edge to the left handle's laid-out right, which
            // equals scrollPanelLeft at the last layout.
            scrollPanelRight = leftHandle.getRight();
        }
        if (listener != null) {
            listener.onRightHandleMoved3(pixelToTime(scrollPanelRight));
        }
        ViewGroup.LayoutParams scrollParams = scrollPanel.getLayoutParams();
        scrollParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(scrollParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * 移动手柄
     */
    private void moveHandles(MotionEvent event) {
        if (!canTouchMove) {
            return;
        }
        // Both edges move by the same offset from downX and start from their saved positions, so
        // the width is kept. The offset is limited so neither edge passes its limit.
        float dx = event.getX() - downX;
        // Example: head 80, end 680, savedLeft 100, savedRight 300, dx -50 give max(-20, min(380,
        // -50)) = -20, so the whole range moves left by 20 and the left edge lands exactly on the
        // head.
        float offset = Math.max(getHeadPosition() - savedLeft, Math.min(getEndPosition() - savedRight, dx));
        MotionEvent shifted = MotionEvent.obtain(event);
        // Shifting the copied event by offset - dx makes event.getX() - downX equal the clamped
        // offset inside both handle methods.
        shifted.offsetLocation(offset - dx, 0.0F);
        // Each call relayouts on its own; the copy is recycled after both have read it.
        moveLeftHandle(shifted);
        moveRightHandle(shifted);
        shifted.recycle();
    }

    /**
     * 处理按下、移动、抬起事件.
     *
     * @return true/false 是否消费此事件.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getX();
        event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: { // 按下事件.
                downX = event.getX();
                downY = event.getY();
                // Hit tests use integer coordinates against the rects from the last onLayout.
                isPanelHit = scrollPanelRect.contains((int) downX, (int) downY);
                isLeftHandleHit = leftHandleRect.contains((int) downX, (int) downY);
                isRightHandleHit = rightHandleRect.contains((int) downX, (int) downY);
                isProgressHit = trimRect.contains((int) downX, (int) downY);
                splitRect.contains((int) downX, (int) downY);
                // The edges are saved on every down, so each drag starts from where the previous
                // one ended.
                savedLeft = scrollPanelLeft;
                savedRight = scrollPanelRight;

                int lavedWidth = scrollPanel.getMeasuredWidth();
                if (isPanelHit) {
                    // 按下面板后开始长按判断.
                    messageHandler.removeMessages(2);
                    messageHandler.sendEmptyMessageDelayed(2, 400);
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                Math.abs(ConvertUtils.px2dp(event.getX() - downX));
                //长按面板时整体拖动.
                if (isPanelHit && isLongPressActive) {
                    // moveHandles does nothing unless setCanTouchMove(true) was called, but the
                    // event is still kept from the list.
                    moveHandles(event);
                    // Returning before super.onTouchEvent keeps the RecyclerView from scrolling
                    // while an overlay is dragged.
                    return false;
                }
                // 点击左边手柄
                if (isLeftHandleHit) {
                    moveLeftHandle(event);
                    return false;
                }
                // 点击了右边手柄
                if (isRightHandleHit) {
                    moveRightHandle(event);
                    return false;
                }
                // 点击了进度条
                if (isProgressHit) {
                    // A press on the progress bar only blocks list scrolling; nothing is moved.
                    return false;
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                // ACTION_UP stops both auto-scroll runnables and the long-press timer, and clears
                // the long-press state.
                isTouchLocked = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                messageHandler.removeMessages(2);
                isLongPressActive = false;
                if ((isLeftHandleHit || isRightHandleHit || isPanelHit) && listener != null) {
                    // This fires after any press on a handle or the panel, even one with no
                    // movement, and reports the times of the current edges.
                    listener.onTrimFinished(
                            pixelToTime(scrollPanelLeft),
                            pixelToTime(scrollPanelRight));
                }
                requestLayout();
                invalidate();
            break;
        }

        // Down events and moves that hit no overlay reach the RecyclerView, so normal scrolling
        // and flinging still work.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //剪切框
        scrollPanel.layout(
                scrollPanelLeft,
                topMargin,
                scrollPanelRight,
                ConvertUtils.dp2px(50F));

        // The progress bar's left edge follows splitLeft, which both setTrimEndTime and
        // updateSplitPosition write.
        progressLayout.layout(
                splitLeft,
                topMargin,
                splitLeft + progressLayout.getMeasuredWidth(),
                topMargin + progressLayout.getMeasuredHeight());

        // 时间文本
        trimTimeLayout.layout(
                scrollPanelLeft,
                0,
                scrollPanelLeft + trimTimeLayout.getMeasuredWidth(),
                trimTimeLayout.getMeasuredHeight());

        // 左手柄
        leftHandle.layout(
                scrollPanelLeft - leftHandle.getMeasuredWidth(),
                0,
                scrollPanelLeft ,
                leftHandle.getMeasuredHeight());
        // 右手柄
        rightHandle.layout(
                scrollPanelRight,
                0,
                scrollPanelRight + rightHandle.getMeasuredWidth(),
                rightHandle.getMeasuredHeight());

        // The split view is centred on splitPosition by half its measured width on each side.
        splitView.layout(
                splitPosition - splitView.getMeasuredWidth() / 2,
                0,
                splitPosition + splitView.getMeasuredWidth() / 2,
                splitView.getMeasuredHeight());

        //两侧阴影
        leftShadow.layout(getHeadPosition(), topMargin, scrollPanelLeft, topMargin + leftShadow.getMeasuredHeight());
        // The right shadow spans from the smaller to the larger of getEndPosition() and
        // scrollPanelRight, widened to the right by ConvertUtils.dp2px(3F).
        if (getEndPosition() < scrollPanelRight) {
            rightShadow.layout(getEndPosition(), topMargin, scrollPanelRight + ConvertUtils.dp2px(3F), topMargin + rightShadow.getMeasuredHeight());
        } else {
            rightShadow.layout(scrollPanelRight, topMargin, getEndPosition() + ConvertUtils.dp2px(3F), topMargin + rightShadow.getMeasuredHeight());
        }

        // The hit rects are captured after all placements, so the next ACTION_DOWN tests against
        // these exact bounds.
        scrollPanel.getHitRect(scrollPanelRect);
        leftHandle.getHitRect(leftHandleRect);
        rightHandle.getHitRect(rightHandleRect);
        progressLayout.getHitRect(trimRect);
        splitView.getHitRect(splitRect);
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The overlays are drawn after the list children, so they appear on top of the items.
        drawTrimViews(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The panel width is taken from the current edges before measuring, so its measured width
        // matches the span onLayout gives it.
        ViewGroup.LayoutParams scrollParams = scrollPanel.getLayoutParams();
        scrollParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(scrollParams);
        measureChild(scrollPanel, widthMeasureSpec, heightMeasureSpec);
        measureChild(progressLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(trimTimeLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(leftHandle, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightHandle, widthMeasureSpec, heightMeasureSpec);
        measureChild(splitView, widthMeasureSpec, heightMeasureSpec);
        measureChild(leftShadow, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightShadow, widthMeasureSpec, heightMeasureSpec);
    }
    /**
     * Drawn back to front: shadows first and the handles last, so the handles cover the panel's
     * ends.
     */
    private void drawTrimViews(Canvas canvas) {
        drawChild(canvas, leftShadow, getDrawingTime());
        drawChild(canvas, rightShadow, getDrawingTime());
        drawChild(canvas, scrollPanel, getDrawingTime());
        drawChild(canvas, progressLayout, getDrawingTime());
        drawChild(canvas, trimTimeLayout, getDrawingTime());
        drawChild(canvas, leftHandle, getDrawingTime());
        drawChild(canvas, rightHandle, getDrawingTime());
    }

    /**
     * 显示的 endTime 值.
     *
     * @return endTime.
     */
    public long getTrimEndTime() {
        return trimEndTime;
    }

    /**
     * 设置显示的 trimEndTime 值.
     */
    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        // Setting the end also moves the progress bar to it; drags do not update trimEndTime, and
        // the listener receives the dragged times instead.
        splitLeft = scrollPanelRight = timeToPixel((int) trimEndTime);
    }

    /**
     * 显示的 startTime 值.
     *
     * @return startTime
     */
    public long getTrimStartTime() {
        return trimStartTime;
    }

    /**
     * 设置显示的 trimStartTime 值.
     */
    public void setTrimStartTime(long startTime) {
        this.trimStartTime = startTime;
        // The (int) cast truncates any time beyond the int range before the conversion.
        scrollPanelLeft = timeToPixel((int) startTime);
    }

    /**
     * 滚动面板左边位置.
     *
     * @return left.
     */
    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    /**
     * 滚动面板右边位置.
     *
     * @return right.
     */
    public int getScrollPanelRight() {
        return scrollPanelRight;
    }


    /**
     * 时间转换成像素.
     *
     * @param trimTime 时间.
     */
    private int timeToPixel(int trimTime) {
        // Example: duration 60000, rangeWidth 600 and head 80 map 15000 to 0.25 × 600 + 80 = 230.
        // With duration 0 the float division gives NaN or infinity, which the int cast turns into
        // 0 or Integer.MAX_VALUE.
        return (int) ((float) trimTime / duration * rangeWidth + getHeadPosition());
    }

    /**
     * 像素转换成时间.
     *
     * @param pixel 像素位置.
     */
    private int pixelToTime(int pixel) {
        int framePixel = pixel - getHeadPosition();
        // Inverse of timeToPixel: 230 becomes (230 - 80) / 600 × 60000 = 15000. Pixels left of the
        // head give negative times.
        return (int) ((float) framePixel / (float) rangeWidth * getmDuration());
    }

    /**
     * 获取总时长.
     */
    public long getmDuration() {
        return duration;
    }

    /**
     * 设置总时长.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 设置裁剪时间文本.
     */
    public void setTrimTimeText(String text) {
        // The label layout's first child is cast to TextView; any other type throws
        // ClassCastException.
        TextView textView = (TextView) trimTimeLayout.getChildAt(0);
        textView.setText(text);
        requestLayout();
        invalidate();
    }

    /**
     * 裁剪范围面板
     */
    private RelativeLayout scrollPanel;

    /**
     * The overlay views stay null until initViews runs; measure, layout and draw dereference them.
     */
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    private RelativeLayout progressLayout;
    private RelativeLayout trimTimeLayout;

    private RelativeLayout leftShadow;
    private RelativeLayout rightShadow;
    private RelativeLayout middleShadow;
    private RelativeLayout splitView;


    /**
     * May be null, and every call to it is guarded.
     */
    private IAudioTrimRangeBarListener listener;

    public void setAudioTrimRangeBarListener(IAudioTrimRangeBarListener listener) {
        this.listener = listener;
    }

    /**
     * Enables the whole-range drag after a long press on the panel.
     */
    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    public void setEditMode(int type) {
        editMode = type;
        requestLayout();
        invalidate();
    }

    public int getEditMode() {
        return editMode;
    }
    /**
     * The pixel span that the full duration maps onto; it sets both the time scale and
     * getEndPosition.
     */
    public void setRangeWidth(int width) {
        rangeWidth = width;
    }
    /**
     * All times passed through this interface use the same unit as duration, after int truncation.
     */
    public interface IAudioTrimRangeBarListener {
        void onTrimFinished(int startTime, int endTime);
        void onLeftHandleMoved3(int startTime);
        void onRightHandleMoved3(int endTime);
    }
    public MusicCropRangeBar6(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Screen width is fixed at construction and is not updated later.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public MusicCropRangeBar6(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Must be called before the first measure, because onMeasure and onLayout use every view
     * inflated here.
     */
    public void initViews() {

        // The package-name check only chooses between two layout sets for the progress bar, panel
        // and handles; the rest is shared.
        if(JudgePackNameUtils.isNiceVideoEditorPackName(getContext().getPackageName())){
            progressLayout = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.nice_music_crop_trim_progress_layout, this, false);
            scrollPanel = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.nice_music_crop_scroll_panel_layout, this, false);
            leftHandle = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.nice_music_crop_trim_left_handle_layout, this, false);
            rightHandle = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.nice_music_crop_trim_right_handle_layout, this, false);
        }else {
            progressLayout = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.music_crop_trim_progress_layout, this, false);
            scrollPanel = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.music_crop_scroll_panel_layout, this, false);
            leftHandle = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.music_crop_trim_left_handle_layout, this, false);
            rightHandle = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.music_crop_trim_right_handle_layout, this, false);
        }

        trimTimeLayout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.trim_time_layout, this, false);

        // Both shadows come from the same layout resource but are separate instances, so each can
        // be laid out on its own.
        leftShadow = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.music_crop_shadow_view_layout, this, false);
        rightShadow = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.music_crop_shadow_view_layout, this, false);
        middleShadow = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.music_crop_shadow_view_layout, this, false);

        splitView = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.music_crop_split_view_layout, this, false);

    }

    public void updateSplitPosition(int time) {
        // Playback updates are ignored while isTouchLocked is set; otherwise the progress bar and
        // split view move to the given time.
        if (!isTouchLocked) {
            int shift = ConvertUtils.dp2px(20.0F);
            splitLeft = timeToPixel(time);
            splitPosition = timeToPixel(time);
            requestLayout();
            invalidate();
        }

    }
}
