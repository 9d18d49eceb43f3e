/*
 * Turns a horizontally scrolling RecyclerView into a trim range selector. A panel sits between two
 * handles, with shadows outside it, a progress marker and a time label, all drawn over the list
 * items at pixel positions derived from times. A time maps linearly onto rangeWidth pixels, offset
 * by a 40dp head, so duration and range width must be set before the trim times or the split
 * position. inflateChildViews has to run before the first measure, since onMeasure, onLayout and
 * dispatchDraw use those views without checks. A touch down is tested against hit rects cached by
 * onLayout; later moves drag one handle, or the whole panel after a 400 ms hold; release reports
 * the final times.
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

public class MusicCropRangeBar7 extends RecyclerView {
    /**
     * Display width in pixels. It caps getEndVisiblePosition, and half of it is added in
     * getScrollXDistance.
     */
    private int screenWidth;
    /**
     * Gate for moveHandles only. While false, a long-pressed panel drag does nothing, and the list
     * does not scroll for that move either.
     */
    private boolean canTouchMove;
    /**
     * Panel edges captured at ACTION_DOWN. Every move applies the finger's total offset to these,
     * not to the current edges.
     */
    private int downLeft;
    private int downRight;
    private int editMode;
    private long duration;
    private IAudioTrimRangeBarListener listener;
    private Handler handler;
    /**
     * The hit flags are set on ACTION_DOWN and stay fixed for the whole gesture, so a drag that
     * leaves its handle keeps moving it.
     */
    private boolean hitLeftHandle;
    private boolean hitProgress;
    private boolean hitRightHandle;
    private boolean hitScrollPanel;
    private RelativeLayout leftHandle;
    /**
     * Hit rects in this view's coordinates, the same space as MotionEvent x and y. They are
     * refreshed at the end of each onLayout.
     */
    Rect leftHandleRect;
    private RelativeLayout leftShadow;
    private RelativeLayout extraShadow;
    private boolean longPressed;
    /**
     * X of the progress marker's left edge. setSplitPosition and setTrimEndTime both move it.
     */
    private int progressLeft;
    private RelativeLayout progressLayout;
    Rect progressRect;
    private int rangeWidth;
    private RelativeLayout rightHandle;
    Rect rightHandleRect;
    private RelativeLayout rightShadow;
    private RelativeLayout scrollPanel;
    Rect scrollPanelRect;
    /**
     * Panel edges in pixels in this view's coordinates. The left handle is laid out ending at
     * scrollPanelLeft and the right handle starting at scrollPanelRight.
     */
    private int scrollPanelLeft;
    private int scrollPanelRight;
    private RelativeLayout splitView;
    private Rect splitRect;
    /**
     * Centre x of the split view, which onLayout centres on this value.
     */
    private int splitPosition;
    /**
     * setSplitPosition ignores updates while this is true, and ACTION_UP clears it.
     */
    private boolean touching;
    private long trimEndTime;
    private long trimStartTime;
    /**
     * Vertical inset of the panel, progress marker and shadows, so handles and the time label,
     * laid out from y 0, stand above them.
     */
    private int topMargin;
    private RelativeLayout trimTimeLayout;
    /**
     * Once posted, each runnable re-posts itself every 100 ms and scrolls 45 px per run. It stops
     * only when removeCallbacks is called, as both handle drags and ACTION_UP do.
     */
    private Runnable scrollRightRunnable;
    private Runnable scrollLeftRunnable;

    private boolean pendingScroll;

    /**
     * Both constructors build identical state, so a change in one has to be made in the other as
     * well.
     */
    public MusicCropRangeBar7(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.topMargin = ConvertUtils.dp2px(5.0F);
        this.editMode = 0;
        // message 2 marks a long press on the scroll panel
        this.handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        MusicCropRangeBar7.this.longPressed = true;
                        MusicCropRangeBar7.this.pendingScroll = false;
                        break;
                    // Only message 2 clears pendingScroll again.
                    case 3:
                        MusicCropRangeBar7.this.pendingScroll = true;
                        break;
                }
            }
        };
        this.touchDownX = 0.0F;
        this.touchDownY = 0.0F;
        this.downLeft = 0;
        this.downRight = 0;
        this.hitScrollPanel = false;
        this.hitLeftHandle = false;
        this.hitRightHandle = false;
        this.hitProgress = false;
        this.longPressed = false;
        this.canTouchMove = false;
        this.scrollRightRunnable = new Runnable() {
            public void run() {
                MusicCropRangeBar7.this.smoothScrollBy(45, 0);
                MusicCropRangeBar7.this.postDelayed(MusicCropRangeBar7.this.scrollRightRunnable, 100L);
            }
        };
        this.scrollLeftRunnable = new Runnable() {
            public void run() {
                MusicCropRangeBar7.this.smoothScrollBy(-45, 0);
                MusicCropRangeBar7.this.postDelayed(MusicCropRangeBar7.this.scrollLeftRunnable, 100L);
            }
        };
        this.scrollPanelRect = new Rect();
        this.leftHandleRect = new Rect();
        this.rightHandleRect = new Rect();
        this.progressRect = new Rect();
        this.splitRect = new Rect();
        new Rect();
        this.scrollPanelLeft = ConvertUtils.dp2px(0.0F);
        // The initial panel spans 0 to 180dp until setTrimStartTime and setTrimEndTime move it.
        this.scrollPanelRight = ConvertUtils.dp2px(180.0F);
        this.progressLeft = 0;
        this.splitPosition = 0;
        this.screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Same setup as the two-argument constructor, with a default style passed to RecyclerView.
     */
    public MusicCropRangeBar7(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.topMargin = ConvertUtils.dp2px(5.0F);
        this.editMode = 0;
        this.handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        MusicCropRangeBar7.this.longPressed = true;
                        MusicCropRangeBar7.this.pendingScroll = false;
                        break;
                    case 3:
                        MusicCropRangeBar7.this.pendingScroll = true;
                        break;
                }
            }
        };
        this.touchDownX = 0.0F;
        this.touchDownY = 0.0F;
        this.downLeft = 0;
        this.downRight = 0;
        this.hitScrollPanel = false;
        this.hitLeftHandle = false;
        this.hitRightHandle = false;
        this.hitProgress = false;
        this.longPressed = false;
        this.canTouchMove = false;
        this.scrollRightRunnable = new Runnable() {
            public void run() {
                MusicCropRangeBar7.this.smoothScrollBy(45, 0);
                MusicCropRangeBar7.this.postDelayed(MusicCropRangeBar7.this.scrollRightRunnable, 100L);
            }
        };
        this.scrollLeftRunnable = new Runnable() {
            public void run() {
                MusicCropRangeBar7.this.smoothScrollBy(-45, 0);
                MusicCropRangeBar7.this.postDelayed(MusicCropRangeBar7.this.scrollLeftRunnable, 100L);
            }
        };
        this.scrollPanelRect = new Rect();
        this.leftHandleRect = new Rect();
        this.rightHandleRect = new Rect();
        this.progressRect = new Rect();
        this.splitRect = new Rect();
        new Rect();
        this.scrollPanelLeft = ConvertUtils.dp2px(0.0F);
        this.scrollPanelRight = ConvertUtils.dp2px(180.0F);
        this.progressLeft = 0;
        this.splitPosition = 0;
        this.screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Linear map from milliseconds to x. For example, with duration 60000, rangeWidth 900 and a
     * 40dp head of 120 px, time 15000 gives 0.25 * 900 + 120 = 345. Division is in float, so
     * duration 0 gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0
     * rather than throwing.
     */
    private int timeToPosition(int time) {
        return (int) ((float) time / this.duration * this.rangeWidth + getHeadPosition());
    }

    /**
     * Inverse of timeToPosition. Continuing that example, x 345 gives (345 - 120) / 900 * 60000 =
     * 15000. Positions left of the head give negative times.
     */
    private int positionToTime(int pos) {
        return (int) ((float) (pos - getHeadPosition()) / this.rangeWidth * getmDuration());
    }

    /**
     * Called after the list items are drawn, so these views paint over them. The handles come last
     * and cover the panel edges and label. These views are never added as children; they are drawn
     * here by hand.
     */
    private void drawRangeChildren(Canvas canvas) {
        drawChild(canvas, this.leftShadow, getDrawingTime());
        drawChild(canvas, this.rightShadow, getDrawingTime());
        drawChild(canvas, this.scrollPanel, getDrawingTime());
        drawChild(canvas, this.progressLayout, getDrawingTime());
        drawChild(canvas, this.trimTimeLayout, getDrawingTime());
        drawChild(canvas, this.leftHandle, getDrawingTime());
        drawChild(canvas, this.rightHandle, getDrawingTime());
    }

    /**
     * Equals timeToPosition(duration): the x where the full length ends and the right clamp for
     * drags.
     */
    private int getEndPosition() {
        return this.rangeWidth + ConvertUtils.dp2px(40.0F);
    }

    /**
     * Right edge of the last visible item, capped at the screen width. Without a
     * LinearLayoutManager it returns 0.
     */
    private int getEndVisiblePosition() {
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        View lastView = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
        if (lastView.getRight() > this.screenWidth) {
            return this.screenWidth;
        }
        return lastView.getRight();
    }

    private int getHeadPosition() {
        return ConvertUtils.dp2px(40.0F);
    }

    private int getScrollXDistance() {
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(firstPosition);
        // Estimates the content x under the screen centre by assuming every item is as wide as the
        // first visible one. For example, position 3, width 200, left -50 and a 1080 px screen
        // give 600 + 50 + 540 = 1190.
        return firstPosition * firstView.getWidth() - firstView.getLeft() + this.screenWidth / 2;
    }

    /**
     * Drags the left edge by the finger's offset from ACTION_DOWN, not by the per-event delta.
     * This way rounding does not accumulate. The listener receives the start time computed from
     * the edge after this event is applied.
     */
    private void moveLeftHandle(MotionEvent event) {
        // Stops any edge auto-scroll, so the list holds still while the edge follows the finger.
        removeCallbacks(this.scrollRightRunnable);
        removeCallbacks(this.scrollLeftRunnable);

        float offset = event.getX() - this.touchDownX;
        this.scrollPanelLeft = (this.downLeft + (int) offset);

        // The head clamp applies only while the finger is left of its down point. The offset is
        // zeroed to mark the clamp as hit.
        if ((this.scrollPanelLeft <= getHeadPosition()) && (offset < 0.0F)) {
            this.scrollPanelLeft = getHeadPosition();
            offset = 0.0F;
        }
        // If the edge crosses the right edge while moving right, it snaps to the right handle's
        // left. After the last layout that equals scrollPanelRight, giving width 0. For example,
        // downLeft 300, right 500 and offset +250 give 550, which snaps to 500.
        if (this.scrollPanelRight - this.scrollPanelLeft <= 0 && offset > 0.0F) {
            this.scrollPanelLeft = this.rightHandle.getLeft();
        }

        if (this.listener != null) {
            this.listener.onStartChanged(positionToTime(this.scrollPanelLeft));
        }

        // The panel width is written straight away so the next measure and layout size the panel
        // to the new edges.
        ViewGroup.LayoutParams layoutParams = this.scrollPanel.getLayoutParams();
        layoutParams.width = this.scrollPanelRight - this.scrollPanelLeft;
        this.scrollPanel.setLayoutParams(layoutParams);
        this.scrollPanel.requestLayout();

        requestLayout();
        invalidate();
    }

    /**
     * Mirrors moveLeftHandle for the right edge. Its clamp is the end position, which is
     * rangeWidth plus the same 40 passed to ConvertUtils.dp2px for the head offset.
     */
    private void moveRightHandle(MotionEvent event) {
        removeCallbacks(this.scrollRightRunnable);
        removeCallbacks(this.scrollLeftRunnable);

        float offset = event.getX() - this.touchDownX;
        this.scrollPanelRight = (this.downRight + (int) offset);
        if ((this.scrollPanelRight >= getEndPosition()) && (offset > 0.0F)) {
            this.scrollPanelRight = getEndPosition();
            offset = 0.0F;
        }
        // The collapse guard mirrors the left one. leftHandle.getRight() equals scrollPanelLeft
        // after the last layout.
        if (this.scrollPanelRight - this.scrollPanelLeft <= 0 && offset < 0.0F) {
            this.scrollPanelRight = this.leftHandle.getRight();
        }

        if (listener != null) {
            listener.onEndChanged(positionToTime(this.scrollPanelRight));
        }

        ViewGroup.LayoutParams layoutParams = this.scrollPanel.getLayoutParams();
        layoutParams.width = this.scrollPanelRight - this.scrollPanelLeft;
        this.scrollPanel.setLayoutParams(layoutParams);
        this.scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    private void moveHandles(MotionEvent event) {
        if (!this.canTouchMove) {
            return;
        }
        float dx = event.getX() - this.touchDownX;
        // Clamps dx so that neither edge can pass the head or the end. For example, head 120, end
        // 1020, downLeft 300, downRight 600 and dx 500 give min(420, 500) = 420 and max(-180, 420)
        // = 420, so the right edge lands on the end.
        float offset = Math.max(getHeadPosition() - this.downLeft, Math.min(getEndPosition() - this.downRight, dx));
        // A shifted copy carries the clamped offset into both single-edge drags, which compute
        // offsets from touchDownX. It is recycled back to the MotionEvent pool afterwards.
        MotionEvent shifted = MotionEvent.obtain(event);
        shifted.offsetLocation(offset - dx, 0.0F);
        moveLeftHandle(shifted);
        moveRightHandle(shifted);
        shifted.recycle();
    }

    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    /**
     * The overlays are drawn after super so they sit above the list items.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawRangeChildren(canvas);
    }

    public int getEditMode() {
        return this.editMode;
    }

    public int getScrollPanelLeft() {
        return this.scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return this.scrollPanelRight;
    }

    public long getTrimEndTime() {
        return this.trimEndTime;
    }

    public long getTrimStartTime() {
        return this.trimStartTime;
    }

    public long getmDuration() {
        return this.duration;
    }

    public void inflateChildViews() {
        // The package name picks one of two layout sets for the progress marker, panel and
        // handles. The time label, shadows and split view are the same either way.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getContext().getPackageName())) {
            this.progressLayout = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_progress_layout, this, false));
            this.scrollPanel = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_scroll_panel_layout, this, false));
            this.leftHandle = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_left_handle_layout, this, false));
            this.rightHandle = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nice_music_crop_trim_right_handle_layout, this, false));
        } else {
            this.progressLayout = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_progress_layout, this, false));
            this.scrollPanel = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_scroll_panel_layout, this, false));
            this.leftHandle = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_left_handle_layout, this, false));
            this.rightHandle = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_trim_right_handle_layout, this, false));
        }
        // Inflated with attachToRoot false, so none of these views becomes a child. This class
        // measures, lays out and draws them itself.
        this.trimTimeLayout = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false));

        // The three shadows come from one layout but are separate instances with separate bounds.
        this.leftShadow = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false));
        this.rightShadow = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false));
        this.extraShadow = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false));
        this.splitView = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_crop_split_view_layout, this, false));
    }

    /**
     * Moves both the progress marker and the split line to the time's x, then requests a new
     * layout.
     */
    public void setSplitPosition(int time) {
        if (this.touching) {
            return;
        }
        ConvertUtils.dp2px(20.0F);
        this.progressLeft = timeToPosition(time);
        this.splitPosition = timeToPosition(time);
        requestLayout();
        invalidate();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The panel runs from topMargin to a fixed bottom of 50dp, whatever its measured height.
        this.scrollPanel.layout(this.scrollPanelLeft, this.topMargin, this.scrollPanelRight, ConvertUtils.dp2px(50.0F));

        this.progressLayout.layout(this.progressLeft, this.topMargin, this.progressLeft + this.progressLayout.getMeasuredWidth(), this.topMargin + this.progressLayout.getMeasuredHeight());

        this.trimTimeLayout.layout(this.scrollPanelLeft, 0, this.scrollPanelLeft + this.trimTimeLayout.getMeasuredWidth(), this.trimTimeLayout.getMeasuredHeight());

        this.leftHandle.layout(this.scrollPanelLeft - this.leftHandle.getMeasuredWidth(), 0, this.scrollPanelLeft, this.leftHandle.getMeasuredHeight());
        this.rightHandle.layout(this.scrollPanelRight, 0, this.scrollPanelRight + this.rightHandle.getMeasuredWidth(), this.rightHandle.getMeasuredHeight());

        this.splitView.layout(this.splitPosition - this.splitView.getMeasuredWidth() / 2, 0, this.splitPosition + this.splitView.getMeasuredWidth() / 2, this.splitView.getMeasuredHeight());

        this.leftShadow.layout(getHeadPosition(), this.topMargin, this.scrollPanelLeft, this.topMargin + this.leftShadow.getMeasuredHeight());

        // The right shadow covers the part between the panel's right edge and the end, in
        // whichever order they lie, plus 3dp.
        if (getEndPosition() < this.scrollPanelRight) {
            this.rightShadow.layout(getEndPosition(), this.topMargin, this.scrollPanelRight + ConvertUtils.dp2px(3.0F), this.topMargin + this.rightShadow.getMeasuredHeight());
        } else {
            this.rightShadow.layout(this.scrollPanelRight, this.topMargin, getEndPosition() + ConvertUtils.dp2px(3.0F), this.topMargin + this.rightShadow.getMeasuredHeight());
        }

        // Hit rects are taken after all positions are set, so the next ACTION_DOWN tests against
        // this layout.
        this.scrollPanel.getHitRect(this.scrollPanelRect);
        this.leftHandle.getHitRect(this.leftHandleRect);
        this.rightHandle.getHitRect(this.rightHandleRect);
        this.progressLayout.getHitRect(this.progressRect);
        this.splitView.getHitRect(this.splitRect);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The panel's width is reset from the edges before measuring, so its measured width always
        // matches the range.
        ViewGroup.LayoutParams layoutParams = this.scrollPanel.getLayoutParams();
        layoutParams.width = (this.scrollPanelRight - this.scrollPanelLeft);
        this.scrollPanel.setLayoutParams(layoutParams);

        measureChild(this.scrollPanel, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.progressLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.trimTimeLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.leftHandle, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.rightHandle, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.splitView, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.leftShadow, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.rightShadow, widthMeasureSpec, heightMeasureSpec);
    }

    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    float touchDownX = 0f;
    float touchDownY = 0f;

    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
                // The hit tests use rects from the last layout. Overlaps are resolved later by the
                // order of checks on move.
                hitScrollPanel = this.scrollPanelRect.contains((int) touchDownX, (int) touchDownY);
                hitLeftHandle = this.leftHandleRect.contains((int) touchDownX, (int) touchDownY);
                hitRightHandle = this.rightHandleRect.contains((int) touchDownX, (int) touchDownY);
                hitProgress = this.progressRect.contains((int) touchDownX, (int) touchDownY);
                this.splitRect.contains((int) touchDownX, (int) touchDownY);

                this.downLeft = this.scrollPanelLeft;
                this.downRight = this.scrollPanelRight;
                this.scrollPanel.getMeasuredWidth();

                // A pending long-press message is removed first, so only the newest down can mark
                // the long press 400 ms later.
                if (hitScrollPanel) {
                    this.handler.removeMessages(2);
                    this.handler.sendEmptyMessageDelayed(2, 400);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Math.abs(ConvertUtils.px2dp(x - this.touchDownX));
                // Order decides the route: a long-pressed panel first, then the left handle, the
                // right handle and the progress marker. Returning false skips super.onTouchEvent,
                // so the list does not scroll during these drags. Any other move falls through and
                // scrolls the list.
                if ((hitScrollPanel) && (this.longPressed)) {
                    moveHandles(event);
                    return false;
                } else if (hitLeftHandle) {
                    moveLeftHandle(event);
                    return false;
                } else if (hitRightHandle) {
                    moveRightHandle(event);
                    return false;
                } else if (this.hitProgress) {
                    return false;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                this.touching = false;
                removeCallbacks(this.scrollLeftRunnable);
                removeCallbacks(this.scrollRightRunnable);
                // Dropping message 2 here means a tap shorter than 400 ms never counts as a long
                // press.
                this.handler.removeMessages(2);
                if (this.longPressed) {
                    this.longPressed = false;
                }
                // The final start and end times are reported once per gesture, on release, for any
                // gesture that began on a handle or the panel, when a listener is set.
                if (((this.hitLeftHandle) || (this.hitRightHandle) || (this.hitScrollPanel)) && this.listener != null) {
                    listener.onRangeChangeFinished2(positionToTime(this.scrollPanelLeft), positionToTime(this.scrollPanelRight));
                }
                requestLayout();
                invalidate();
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    public void setAudioTrimRangeBarListener(IAudioTrimRangeBarListener listener) {
        this.listener = listener;
    }

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    /**
     * Only stored. Positions already computed are not recalculated until the trim or split setters
     * run again.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        requestLayout();
        invalidate();
    }

    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    /**
     * Also moves the progress marker to the end position. Neither trim setter requests a layout,
     * so the change shows on the next layout. The getters return the last values set here, not
     * dragged positions.
     */
    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        this.progressLeft = (this.scrollPanelRight = timeToPosition((int) trimEndTime));
    }

    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        this.scrollPanelLeft = timeToPosition((int) trimStartTime);
    }

    /**
     * Expects the label layout's first child to be a TextView, or the cast throws.
     */
    public void setTrimTimeText(String text) {
        ((TextView) this.trimTimeLayout.getChildAt(0)).setText(text);
        requestLayout();
        invalidate();
    }

    /**
     * onStartChanged and onEndChanged fire on every drag move, and both fire during a panel drag.
     * onRangeChangeFinished2 fires once on release with both times.
     */
    public interface IAudioTrimRangeBarListener {
        void onRangeChangeFinished2(int start, int end);

        void onEndChanged(int endTime);

        void onStartChanged(int startTime);
    }
}
