/*
 * Implements a horizontal RecyclerView that overlays an audio trim selector on its scrolling
 * items: a selected panel between two handles, shadows outside it, a progress bar, a split marker
 * and a time label. The overlay views are inflated without being attached, then measured in
 * onMeasure, placed in onLayout and drawn after the items in dispatchDraw, so RecyclerView's own
 * layout never moves them. Times map linearly to x positions, offset by a fixed 40dp head, using
 * duration and rangeWidth. Touches are matched at ACTION_DOWN against hit rectangles cached in
 * onLayout, and drags move scrollPanelLeft and scrollPanelRight before reporting times to the
 * listener. inflateViews must run before the first measure, and setDuration and setRangeWidth
 * before any time is converted.
 */
package com.video.editor.musictrimandmerge;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.JudgePackNameUtils;
import com.blankj.utilcode.util.ConvertUtils;

import nice.video.editor.R;

public class MusicCropRangeBar8 extends RecyclerView {

    private IAudioTrimRangeBarListener listener;
    /**
     * Vertical offset shared by the panel, progress bar and shadows, so they sit below the handles
     * and time label, which start at y = 0.
     */
    private int topMargin = ConvertUtils.dp2px(5);
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    private RelativeLayout scrollPanel;
    private RelativeLayout shadowLeft;
    private RelativeLayout shadowRight;
    private RelativeLayout shadowExtra;
    private RelativeLayout splitView;
    private long duration;
    /**
     * Pixel width that spans the whole duration; with the 40dp head it fixes where the end of the
     * range lies.
     */
    private int rangeWidth;
    private long trimStartTime;
    private long trimEndTime;
    private RelativeLayout trimProgress;
    private RelativeLayout trimTimeLayout;
    private boolean isDragReady;

    /**
     * Stored and returned as is; setting it only triggers a relayout and redraw here.
     */
    private int editMode = 0;

    // Message 2 marks a long press on the scroll panel.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    // A set isLongPressed lets ACTION_MOVE route a touch that began on the panel
                    // to dragPanel; ACTION_UP clears it.
                    isLongPressed=true;
                    isDragReady = false;
                    break;
                case 3:
                    isDragReady = true;
                    break;
            }
        }
    };

    /**
     * Touch-down point and panel edges at that moment; every drag event measures from these, not
     * from the previous event, so the edges follow the finger without drift.
     */
    float downX = 0;
    float downY = 0;
    int startLeft = 0;
    int startRight = 0;

    /**
     * Decided once at ACTION_DOWN and kept for the whole gesture, even if the finger leaves the
     * region.
     */
    boolean isTouchingPanel = false;
    boolean isTouchingLeft = false;
    boolean isTouchingRight = false;
    boolean isTouchingProgress = false;

    private boolean isLongPressed = false;
    private boolean canTouchMove = false;

    /**
     * While true, setProgressPosition ignores updates; ACTION_UP clears it.
     */
    private boolean isScrollLocked = false;

    public MusicCropRangeBar8(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public MusicCropRangeBar8(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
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
     * Linear map from time to x: with duration 10000, rangeWidth 1000 and time 2500 the result is
     * 0.25 * 1000 + head = head + 250; the cast truncates toward zero.
     */
    private int timeToPosition(int time) {
        return (int) ((time / (float) getmDuration()) * rangeWidth + getHeadPosition());
    }

    /**
     * Inverse of timeToPosition: with duration 10000 and rangeWidth 1000, x = head + 500 gives
     * 5000; fractions are truncated.
     */
    private int positionToTime(int position) {
        return (int) (((position - getHeadPosition()) / (float) rangeWidth) * getmDuration());
    }

    /**
     * Overlays are drawn in this order, so later ones cover earlier ones and the handles end up
     * above the panel and shadows.
     */
    private void drawOverlays(Canvas canvas) {
        drawChild(canvas, shadowLeft, getDrawingTime());
        drawChild(canvas, shadowRight, getDrawingTime());
        drawChild(canvas, scrollPanel, getDrawingTime());
        drawChild(canvas, trimProgress, getDrawingTime());
        drawChild(canvas, trimTimeLayout, getDrawingTime());
        drawChild(canvas, leftHandle, getDrawingTime());
        drawChild(canvas, rightHandle, getDrawingTime());
    }

    /**
     * X where the range ends, the 40dp head plus rangeWidth; the right handle cannot be dragged
     * past it.
     */
    private int getEndPosition() {
        return ConvertUtils.dp2px(40) + rangeWidth;
    }

    /**
     * Gives the right edge of the last visible item, capped at the screen width.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            View view = layoutManager.findViewByPosition(lastVisiblePosition);
            if (view.getRight() > screenWidth) {
                return screenWidth;
            } else {
                return view.getRight();
            }

        }
        return 0;
    }

    private int getHeadPosition() {
        return ConvertUtils.dp2px(40);
    }

    /**
     * Estimates horizontal scroll as if all items had the first visible item's width, plus half
     * the screen: with width 100, first position 3, left -20 and a 1080px screen, 300 + 20 + 540 =
     * 860.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            View view = layoutManager.findViewByPosition(firstVisiblePosition);
            int w = view.getWidth();
            int offset = view.getLeft();
            int halfRangeWidth = screenWidth / 2;
            return firstVisiblePosition * w - offset + halfRangeWidth;
        }
        return 0;
    }

    @Override
    protected boolean awakenScrollBars(int duration, boolean invalidate) {
        return super.awakenScrollBars(duration, invalidate);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The panel always runs from 5dp to 50dp vertically, whatever its measured height.
        scrollPanel.layout(scrollPanelLeft, topMargin, scrollPanelRight, ConvertUtils.dp2px(50));
        trimProgress.layout(progressLeft, topMargin, progressLeft + trimProgress.getMeasuredWidth(), topMargin + trimProgress.getMeasuredHeight());
        trimTimeLayout.layout(scrollPanelLeft, 0, scrollPanelLeft + trimTimeLayout.getMeasuredWidth(), trimTimeLayout.getMeasuredHeight());
        // Handles sit outside the panel: the left one ends at scrollPanelLeft and the right one
        // starts at scrollPanelRight.
        leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft, leftHandle.getMeasuredHeight());
        rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
        // The split marker is centred on splitPosition, which setProgressPosition sets.
        splitView.layout(splitPosition - splitView.getMeasuredWidth() / 2, 0, splitPosition + (int) (splitView.getMeasuredWidth() / 2), splitView.getMeasuredHeight());
        // The left shadow covers everything from the head up to the panel's left edge.
        shadowLeft.layout(getHeadPosition(), topMargin, scrollPanelLeft, topMargin + shadowLeft.getMeasuredHeight());
        // Chooses the right shadow's extent from whichever of the range end and the panel's right
        // edge is further left, adding 3dp on the far side.
        if (getEndPosition() < scrollPanelRight) {
            shadowRight.layout(getEndPosition(), topMargin, scrollPanelRight + ConvertUtils.dp2px(3), topMargin + shadowRight.getMeasuredHeight());
        } else {
            shadowRight.layout(scrollPanelRight, topMargin, getEndPosition() + ConvertUtils.dp2px(3), topMargin + shadowRight.getMeasuredHeight());
        }

        // Hit rectangles are refreshed after every layout, so ACTION_DOWN always tests the
        // positions just placed.
        scrollPanel.getHitRect(panelHitRect);
        leftHandle.getHitRect(leftHitRect);
        rightHandle.getHitRect(rightHitRect);
        trimProgress.getHitRect(progressHitRect);
        splitView.getHitRect(splitHitRect);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The panel's width is set from its edges before measuring, so its measured width matches
        // the selection.
        ViewGroup.LayoutParams params = scrollPanel.getLayoutParams();
        params.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(params);
        measureChild(scrollPanel, widthSpec, heightSpec);
        measureChild(trimProgress, widthSpec, heightSpec);
        measureChild(trimTimeLayout, widthSpec, heightSpec);
        measureChild(leftHandle, widthSpec, heightSpec);
        measureChild(rightHandle, widthSpec, heightSpec);
        measureChild(splitView, widthSpec, heightSpec);
        measureChild(shadowLeft, widthSpec, heightSpec);
        measureChild(shadowRight, widthSpec, heightSpec);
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
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super puts the overlays above the RecyclerView's items.
        drawOverlays(canvas);
    }

    /**
     * Scrolls 45px and re-posts itself every 100ms until removeCallbacks stops it, which both drag
     * methods and ACTION_UP do.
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
     * Panel edges in view x coordinates; they stay 0 and 180dp until setTrimStartTime and
     * setTrimEndTime are called.
     */
    private int scrollPanelLeft = ConvertUtils.dp2px(0);
    private int scrollPanelRight = ConvertUtils.dp2px(180);
    private int progressLeft = 0;
    private int splitPosition = 0;

    private int screenWidth;

    /**
     * Filled in onLayout and read at ACTION_DOWN; all are in this view's own coordinates, the same
     * as MotionEvent.getX and getY.
     */
    Rect panelHitRect = new Rect();
    Rect leftHitRect = new Rect();
    Rect rightHitRect = new Rect();
    Rect progressHitRect = new Rect();
    Rect splitHitRect = new Rect();

    /**
     * Moves the left edge by the finger's travel since ACTION_DOWN, then fixes the panel width and
     * requests layout and redraw.
     */
    private void dragLeftHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float distance = event.getX() - downX;
        scrollPanelLeft = startLeft + (int) distance;
        // The edge is held at the head only when the drag moves left; a drag to the right from
        // below the head is left unchanged.
        if (scrollPanelLeft <= getHeadPosition()) {
            if (distance < 0) {
                distance = 0;
                scrollPanelLeft = getHeadPosition();
            }
        }
        // When the panel would collapse during a rightward drag, the left edge snaps to the right
        // handle's last laid-out left, which equals scrollPanelRight at that layout.
        if (scrollPanelRight - scrollPanelLeft <= 0) {
            if (distance > 0) {
                scrollPanelLeft = rightHandle.getLeft();
            }
        }
        if (listener != null) {
            // The listener receives the time for the left edge as this event leaves it.
            listener.onLeftHandleMoved2(positionToTime(scrollPanelLeft));
        }
        // The panel's layout params must follow the new width, or the next onMeasure would size it
        // from stale edges.
        ViewGroup.LayoutParams params = scrollPanel.getLayoutParams();
        params.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(params);
        scrollPanel.requestLayout();

        requestLayout();
        invalidate();
    }

    /**
     * Mirror of dragLeftHandle for the right edge, limited by getEndPosition instead of the head.
     */
    private void dragRightHandle(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float distance = event.getX() - downX;
        scrollPanelRight = startRight + (int) distance;
        if (scrollPanelRight >= getEndPosition()) {
            if (distance > 0) {
                distance = 0;
                scrollPanelRight = getEndPosition();
            }
        }
        // When the panel would collapse during a leftward drag, the right edge snaps to the left
        // handle's last laid-out right edge.
        if (scrollPanelRight - scrollPanelLeft <= 0) {
            if (distance < 0) {
                scrollPanelRight = leftHandle.getRight();
            }
        }
        if (listener != null) {
            // As with the left handle, this reports the right edge's time after this event's
            // update.
            listener.onRightHandleMoved2(positionToTime(scrollPanelRight));
        }
        ViewGroup.LayoutParams params = scrollPanel.getLayoutParams();
        params.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(params);
        scrollPanel.requestLayout();

        requestLayout();
        invalidate();
    }

    /**
     * Shifts both edges by the same travel, then restores the width from ACTION_DOWN from the
     * clamped side: with startLeft 200, startRight 500, head 120 and a drag of -150, left clamps
     * to 120, right moves to 350, then right is reset to 420.
     */
    private void dragPanel(MotionEvent event) {
        if (canTouchMove) {
            dragLeftHandle(event);
            dragRightHandle(event);
            int width = startRight - startLeft;
            // The listener calls made inside the two drag methods report edges before this width
            // correction, and the corrected edges are reported on ACTION_UP.
            if (scrollPanelRight - scrollPanelLeft != width) {
                if (event.getX() - downX < 0) {
                    scrollPanelRight = scrollPanelLeft + width;
                } else {
                    scrollPanelLeft = scrollPanelRight - width;
                }
                requestLayout();
                invalidate();
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float eventX = event.getX();
        float eventY = event.getY();

        // Both DOWN and UP end in super.onTouchEvent, so the list can still start and finish its
        // own scroll.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                int x = (int) downX;
                int y = (int) downY;
                isTouchingPanel = panelHitRect.contains(x, y);
                isTouchingLeft = leftHitRect.contains(x, y);
                isTouchingRight = rightHitRect.contains(x, y);
                isTouchingProgress = progressHitRect.contains(x, y);
                boolean isTouchingSplit = splitHitRect.contains(x, y);

                startLeft = scrollPanelLeft;
                startRight = scrollPanelRight;

                int scrollPanelWidth = scrollPanel.getMeasuredWidth();
                // A long press is armed only when the touch starts on the panel; it fires after
                // 400ms unless ACTION_UP cancels it first.
                if (isTouchingPanel) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2,400);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Math.abs(ConvertUtils.px2dp(event.getX() - downX));
                // Order sets priority: a long-pressed panel, then the left handle, then the right
                // handle, then the progress bar.
                if (isTouchingPanel && isLongPressed) {
                    dragPanel(event);
                    // Returning here skips super.onTouchEvent, so the list does not scroll while
                    // an overlay is being dragged.
                    return false;
                }
                if (isTouchingLeft) {
                    dragLeftHandle(event);
                    return false;
                }
                if (isTouchingRight) {
                    dragRightHandle(event);
                    return false;
                }
                if (isTouchingProgress) {
                    return false;
                }
                break;
            // Clears the scroll lock, stops the auto-scroll runnables and any pending long press
            // before reporting the final range.
            case MotionEvent.ACTION_UP:
                isScrollLocked = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                handler.removeMessages(2);
                if (isLongPressed) {
                    isLongPressed = false;
                }
                // Only gestures that began on a handle or the panel report a range; both ends go
                // through positionToTime.
                if (isTouchingLeft||isTouchingRight||isTouchingPanel) {
                    if (listener != null) listener.onTrimRangeChanged(positionToTime(scrollPanelLeft), positionToTime(scrollPanelRight));
                }
                requestLayout();
                invalidate();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Creates each overlay with this view as the parent for layout params but without attaching
     * it, so none joins the RecyclerView's children; call before the first measure.
     */
    public void inflateViews() {
        // The package name chooses between two layout sets for the progress bar, panel and
        // handles, and the rest are shared.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getContext().getPackageName())) {
            trimProgress = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_progress_layout, this, false);
            scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_scroll_panel_layout, this, false);
            leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_left_handle_layout, this, false);
            rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_right_handle_layout, this, false);
        } else {
            trimProgress = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_progress_layout, this, false);
            scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_scroll_panel_layout, this, false);
            leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_left_handle_layout, this, false);
            rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_right_handle_layout, this, false);
        }

        trimTimeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);
        // The same shadow layout is inflated separately for each shadow, so each one gets its own
        // view.
        shadowLeft = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        shadowRight = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        shadowExtra = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
        splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_split_view_layout, this, false);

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
     * Moves the progress bar and split marker together to the given time's x position.
     */
    public void setProgressPosition(int progress) {
        if (!isScrollLocked) {
            int rangeMargin = ConvertUtils.dp2px(20);
            progressLeft = timeToPosition(progress);
            splitPosition = timeToPosition(progress);
            requestLayout();
            invalidate();
        }
    }

    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    /**
     * Also moves the progress bar to the end time; both positions only take effect at the next
     * layout, since no layout is requested here.
     */
    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        scrollPanelRight = progressLeft = timeToPosition((int) trimEndTime);
    }

    /**
     * Takes effect at the next layout; duration and rangeWidth must already be set for the
     * position to be meaningful.
     */
    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        scrollPanelLeft = timeToPosition((int) trimStartTime);
    }

    /**
     * Expects the time layout's first child to be a TextView, which receives the text.
     */
    public void setTrimTimeText(String text) {
        TextView textView = (TextView) trimTimeLayout.getChildAt(0);
        textView.setText(text);
        requestLayout();
        invalidate();
    }


    /**
     * Callback for trim changes; each value is a time produced by positionToTime, in the same
     * units as duration.
     */
    public interface IAudioTrimRangeBarListener {

        void onRightHandleMoved2(int duration);

        void onLeftHandleMoved2(int duration);

        void onTrimRangeChanged(int startTime, int endTime);

    }


}
