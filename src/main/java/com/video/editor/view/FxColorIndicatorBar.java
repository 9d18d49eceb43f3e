/*
 * A horizontal RecyclerView strip that overlays a trim range, a playback marker and coloured
 * effect panels on its items, converting between video time and pixel x through duration and
 * rangeWidth. Each gesture is classified once at ACTION_DOWN against stored hit rectangles. Each
 * ACTION_MOVE then goes to the left handle, right handle or marker handler, which recomputes a
 * position as an offset from the touch-down snapshot, clamps it, reports a time to the listener
 * and requests layout. onMeasure sizes the scroll panel from scrollPanelLeft and scrollPanelRight,
 * onLayout centres the marker view on progressPosition, and dispatchDraw paints the panels and
 * then the marker over the items. inflateViews, setDuration and setRangeWidth must run before
 * layout and before any time conversion.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import nice.video.editor.R;

public class FxColorIndicatorBar extends RecyclerView {
    /**
     * Touch-down coordinates; every drag measures its offset from these rather than from the
     * previous move event.
     */
    float downX;
    float downY;
    Rect extraRect;
    private IFxIndicatorBarListener listener;
    Rect leftHandleRect;
    private RelativeLayout leftHandleView;
    private RelativeLayout leftShadowView;
    private String logTag;
    /**
     * Pixel width that stands for the whole duration: time 0 maps to getHeadPosition() and the
     * full duration maps to getHeadPosition() plus rangeWidth.
     */
    private int rangeWidth;
    Rect rightHandleRect;
    private RelativeLayout rightHandleView;
    private RelativeLayout rightShadowView;
    private long trimStartTime;
    private RelativeLayout trimProgressView;
    private long trimEndTime;
    private long duration;
    private int editMode;
    private boolean longPressArmed;
    private RelativeLayout scrollPanelView;
    private Handler handler;
    private boolean longPressed;
    /**
     * Auto-scroll tasks that repost themselves, so each keeps running until removeCallbacks
     * cancels it.
     */
    private Runnable scrollLeftRunnable;
    private Runnable scrollRightRunnable;
    private RelativeLayout splitView;
    /**
     * Hit area of the marker view, refreshed on every onLayout; a touch-down inside it starts a
     * marker drag.
     */
    Rect splitRect;
    Rect progressRect;
    private Rect clipRect;
    /**
     * Value captured at ACTION_DOWN, so handle and marker drags are computed as the saved value
     * plus the total finger offset.
     */
    int savedScrollPanelLeft;

    int savedProgressPosition;
    int savedScrollPanelRight;
    /**
     * When true, the next dispatchDraw skips the colour panels and resets the flag, so it affects
     * a single frame.
     */
    private boolean skipDraw;
    boolean touchInLeftHandle;
    boolean touchInProgress;
    boolean touchInRightHandle;
    boolean touchInSplit;
    /**
     * Pixel x of the trim range's left and right edges in the bar's own coordinates; they stay at
     * 0 and 180 dp until setTrimStartTime or setTrimEndTime runs.
     */
    private int scrollPanelLeft;

    private int scrollPanelRight;
    /**
     * Pixel x of the marker's centre.
     */
    private int progressPosition;
    private int pendingPosition;
    /**
     * True from the first marker move until ACTION_UP; while it is set, updateProgress ignores
     * playback time so it cannot pull the marker away from the finger.
     */
    private boolean dragging;
    private boolean pressingFx;
    private int screenWidth;
    private List<BubbleHandleView> bubbleHandleViews;
    /**
     * Effect panels drawn over the items.
     */
    private List<ColorPanelBean> colorPanelBeans;
    /**
     * Snapshot taken by saveColorPanels, held in the reverse order of colorPanelBeans.
     */
    private List<ColorPanelBean> reversedColorPanelBeans;
    /**
     * Top edge used when laying out the marker view.
     */
    private int layoutTop = DisplayUtil.dpToPx(0);

    static {
        ViewConfiguration.getLongPressTimeout();
    }

    /**
     * Sets up defaults, the long-press handler and the auto-scroll tasks; screenWidth is read once
     * here and later caps the visible-position calculation.
     */
    public FxColorIndicatorBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        DisplayUtil.dpToPx(0);
        DisplayUtil.dpToPx(50);
        this.bubbleHandleViews = new ArrayList<BubbleHandleView>();
        this.colorPanelBeans = new ArrayList<ColorPanelBean>();
        this.reversedColorPanelBeans = new ArrayList<ColorPanelBean>();
        this.logTag = FxColorIndicatorBar.class.getName();
        this.editMode = 0;
        // message 2 marks a long press, message 3 arms it
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                int what = message.what;
                if (what != 2) {
                    if (what == 3) {
                        FxColorIndicatorBar.this.longPressArmed = true;
                    }
                } else {
                    Log.d(FxColorIndicatorBar.this.logTag, "handleMessage: 123");
                    FxColorIndicatorBar.this.longPressed = true;
                    FxColorIndicatorBar.this.longPressArmed = false;
                }
            }
        };
        this.downX = 0.0F;
        this.downY = 0.0F;
        this.savedScrollPanelLeft = 0;
        this.savedScrollPanelRight = 0;
        this.savedProgressPosition = 0;
        this.touchInProgress = false;
        this.touchInLeftHandle = false;
        this.touchInRightHandle = false;
        this.touchInSplit = false;
        this.longPressed = false;
        new Stack<>();
        // Each run scrolls right by 45 px and reposts itself 100 ms later, about 450 px per
        // second, until a handle move or ACTION_UP removes it.
        this.scrollRightRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(FxColorIndicatorBar.this.logTag, "run: ");
                FxColorIndicatorBar.this.smoothScrollBy(45, 0);
                FxColorIndicatorBar bar = FxColorIndicatorBar.this;
                bar.postDelayed(bar.scrollRightRunnable, 100L);
            }
        };
        // Mirror of scrollRightRunnable, scrolling 45 px to the left per step.
        this.scrollLeftRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(FxColorIndicatorBar.this.logTag, "run: left");
                FxColorIndicatorBar.this.smoothScrollBy(-45, 0);
                FxColorIndicatorBar bar = FxColorIndicatorBar.this;
                bar.postDelayed(bar.scrollLeftRunnable, 100L);
            }
        };
        this.progressRect = new Rect();
        this.leftHandleRect = new Rect();
        this.rightHandleRect = new Rect();
        this.splitRect = new Rect();
        this.extraRect = new Rect();
        new Rect();
        this.clipRect = new Rect();
        new Paint();
        this.skipDraw = false;
        this.scrollPanelLeft = DisplayUtil.dpToPx(0);
        this.scrollPanelRight = DisplayUtil.dpToPx(180);
        this.progressPosition = 0;
        this.pendingPosition = 0;
        this.screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Same setup as the two-argument constructor, used when inflating with a default style
     * attribute.
     */
    public FxColorIndicatorBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayUtil.dpToPx(0);
        DisplayUtil.dpToPx(50);
        this.bubbleHandleViews = new ArrayList<BubbleHandleView>();
        this.colorPanelBeans = new ArrayList<ColorPanelBean>();
        this.reversedColorPanelBeans = new ArrayList<ColorPanelBean>();
        this.logTag = FxColorIndicatorBar.class.getName();
        this.editMode = 0;
        // message 2 marks a long press, message 3 arms it
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                int what = message.what;
                if (what != 2) {
                    if (what == 3) {
                        FxColorIndicatorBar.this.longPressArmed = true;
                    }
                } else {
                    Log.d(FxColorIndicatorBar.this.logTag, "handleMessage: 123");
                    FxColorIndicatorBar.this.longPressed = true;
                    FxColorIndicatorBar.this.longPressArmed = false;
                }
            }
        };
        this.downX = 0.0F;
        this.downY = 0.0F;
        this.savedScrollPanelLeft = 0;
        this.savedScrollPanelRight = 0;
        this.savedProgressPosition = 0;
        this.touchInProgress = false;
        this.touchInLeftHandle = false;
        this.touchInRightHandle = false;
        this.touchInSplit = false;
        this.longPressed = false;
        new Stack<>();
        this.scrollRightRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(FxColorIndicatorBar.this.logTag, "run: ");
                FxColorIndicatorBar.this.smoothScrollBy(45, 0);
                FxColorIndicatorBar bar = FxColorIndicatorBar.this;
                bar.postDelayed(bar.scrollRightRunnable, 100L);
            }
        };
        this.scrollLeftRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(FxColorIndicatorBar.this.logTag, "run: left");
                FxColorIndicatorBar.this.smoothScrollBy(-45, 0);
                FxColorIndicatorBar bar = FxColorIndicatorBar.this;
                bar.postDelayed(bar.scrollLeftRunnable, 100L);
            }
        };
        this.progressRect = new Rect();
        this.leftHandleRect = new Rect();
        this.rightHandleRect = new Rect();
        this.splitRect = new Rect();
        this.extraRect = new Rect();
        new Rect();
        this.clipRect = new Rect();
        new Paint();
        this.skipDraw = false;
        this.scrollPanelLeft = DisplayUtil.dpToPx(0);
        this.scrollPanelRight = DisplayUtil.dpToPx(180);
        this.progressPosition = 0;
        this.pendingPosition = 0;
        this.screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Maps a time to pixel x: time divided by duration, scaled to rangeWidth and shifted by the
     * head inset. With duration 10000, rangeWidth 1000 and time 2500 the result is 250 plus
     * getHeadPosition(). A zero duration makes the float division infinite or NaN, which the int
     * cast turns into Integer.MAX_VALUE or 0.
     */
    private int timeToPosition(int time) {
        return (int) ((float) time / this.duration * this.rangeWidth + getHeadPosition());
    }

    /**
     * Inverse of timeToPosition: the offset from the head inset as a fraction of rangeWidth,
     * multiplied by the duration and truncated toward zero. With rangeWidth 1000 and duration
     * 10000, a position of head plus 250 gives 2500; positions left of the head give negative
     * times.
     */
    private int positionToTime(int position) {
        return (int) ((float) (position - getHeadPosition()) / this.rangeWidth * getmDuration());
    }

    /**
     * Moves the progress marker by the drag offset from ACTION_DOWN, not from the last move, so
     * rounding does not accumulate. The listener gets the time of the position after this move is
     * applied.
     */
    private void onProgressMove(MotionEvent event) {
        dragging = true;
        float deltaX = event.getX() - this.downX;
        this.progressPosition = this.savedProgressPosition + (int) deltaX;
        // Clamping depends on drag direction: past the right edge only while moving right, below
        // the left edge only while moving left. For example, saved 300, right edge 400 and offset
        // +150 give 450, which is clamped to 400; zeroing deltaX keeps the left check from also
        // running.
        if ((this.progressPosition >= this.scrollPanelRight) && (deltaX > 0.0F)) {
            this.progressPosition = this.scrollPanelRight;
            deltaX = 0.0F;
        }
        if ((this.progressPosition < this.scrollPanelLeft) && (deltaX < 0.0F))
            this.progressPosition = this.scrollPanelLeft;
        if (this.listener != null)
            this.listener.onProgressMoved(positionToTime(this.progressPosition));
        // The layout pass moves the marker view and refreshes splitRect to the new position.
        requestLayout();
        invalidate();
    }

    /**
     * Drags the trim range's left edge by the total finger offset since touch-down, keeps it at or
     * right of the head inset while moving left, and reports the new trim start time.
     */
    private void onLeftHandleMove(MotionEvent event) {
        // Stops any running auto-scroll so the list does not move under the handle during the
        // drag.
        removeCallbacks(this.scrollRightRunnable);
        removeCallbacks(this.scrollLeftRunnable);
        float deltaX = event.getX() - this.downX;
        this.scrollPanelLeft = this.savedScrollPanelLeft + (int) deltaX;
        // Example: with a saved left of head plus 20 and a drag of -50, the raw value is head
        // minus 30, which is clamped to the head.
        if ((this.scrollPanelLeft <= getHeadPosition()) && (deltaX < 0.0F)) {
            this.scrollPanelLeft = getHeadPosition();
            deltaX = 0.0F;
        }
        // If the edge meets or crosses the right edge while moving right, it snaps to the right
        // handle view's left.
        if ((this.scrollPanelRight - this.scrollPanelLeft <= 0) && (deltaX > 0.0F))
            this.scrollPanelLeft = this.rightHandleView.getLeft();
        if (this.listener != null)
            this.listener.onTrimStartChanged(positionToTime(this.scrollPanelLeft));
        // The scroll panel's width is kept equal to right minus left; onMeasure applies the same
        // rule on every measure pass.
        ViewGroup.LayoutParams layoutParams = this.scrollPanelView.getLayoutParams();
        int width = this.scrollPanelRight - this.scrollPanelLeft;
        Log.d(this.logTag, "onLeftHandleMove: scrollViewWidth = " + width);
        Log.d(this.logTag, "onLeftHandleMove: mScrollPanelLeft = " + this.scrollPanelLeft);
        layoutParams.width = width;
        this.scrollPanelView.setLayoutParams(layoutParams);
        this.scrollPanelView.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Mirror of onLeftHandleMove for the right edge: it is clamped to getEndPosition() while
     * moving right, snapped to the left handle view's right when it meets the left edge, and
     * reported as the trim end time.
     */
    private void onRightHandleMove(MotionEvent event) {
        removeCallbacks(this.scrollRightRunnable);
        removeCallbacks(this.scrollLeftRunnable);
        float deltaX = event.getX() - this.downX;
        this.scrollPanelRight = this.savedScrollPanelRight + (int) deltaX;
        Log.d(this.logTag, "onRightHandleMove: mScrollPanelRight = " + this.scrollPanelRight);
        Log.d(this.logTag, "onRightHandleMove: mRangeWidth = " + this.rangeWidth);
        if ((this.scrollPanelRight >= getEndPosition()) && (deltaX > 0.0F)) {
            this.scrollPanelRight = getEndPosition();
            deltaX = 0.0F;
        }
        if ((this.scrollPanelRight - this.scrollPanelLeft <= 0) && (deltaX < 0.0F))
            this.scrollPanelRight = this.leftHandleView.getRight();
        if (this.listener != null)
            this.listener.onTrimEndChanged(positionToTime(this.scrollPanelRight));
        ViewGroup.LayoutParams layoutParams = this.scrollPanelView.getLayoutParams();
        int width = this.scrollPanelRight - this.scrollPanelLeft;
        Log.d(this.logTag, "onRightHandleMove: scrollViewWidth = " + width);
        layoutParams.width = width;
        this.scrollPanelView.setLayoutParams(layoutParams);
        this.scrollPanelView.requestLayout();
        requestLayout();
        invalidate();
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            // clipRect spans the full width and the top 40 dp; only the skipDraw branch draws it.
            this.clipRect.left = 0;
            this.clipRect.right = getMeasuredWidth();
            this.clipRect.top = 0;
            this.clipRect.bottom = DisplayUtil.dpToPx(40);
            Log.d(this.logTag, "dispatchDraw: ");
            if (!this.skipDraw) {
                // Panels go into an offscreen layer. With SRC mode each panel replaces what
                // earlier panels put in that layer instead of blending, and restoreToCount
                // composites the layer over the items.
                int saveCount = canvas.saveLayer(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                int i;
                // Iterates from the end, so index 0 is drawn last and wins where panels overlap.
                for (i = this.colorPanelBeans.size() - 1; i >= 0; i--) {
                    Log.d(this.logTag, "dispatchDraw: mColorPanelBeanList.size() = " + this.colorPanelBeans.size());
                    this.colorPanelBeans.get(i).getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    canvas.drawRect(this.colorPanelBeans.get(i).getRect(), this.colorPanelBeans.get(i).getPaint());
                }
                canvas.restoreToCount(saveCount);
            } else {
                Paint paint = new Paint();
                paint.setAlpha(0);
                canvas.drawRect(this.clipRect, paint);
                this.skipDraw = false;
            }
            // Drawn after the panels in both branches, so the marker sits above them.
            drawProgressView(canvas);
        } catch (Exception e) {

        }
    }

    /**
     * Left inset of 10 dp where time 0 sits.
     */
    private int getHeadPosition() {
        return DisplayUtil.dpToPx(10);
    }

    /**
     * Pixel x of the duration's end: the 10 dp head inset plus rangeWidth.
     */
    private int getEndPosition() {
        return this.rangeWidth + DisplayUtil.dpToPx(10);
    }

    /**
     * Right edge of the last visible item, capped at the screen width, or 0 when the layout
     * manager is not a LinearLayoutManager. It expects a visible item, since the found view is
     * dereferenced.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findLastVisibleItemPosition();
            View lastVisibleChildView = layoutManager.findViewByPosition(position);
            Log.d(logTag, "getScrollXDistance: position = " + position);
            if (lastVisibleChildView.getRight() > this.screenWidth) {
                return this.screenWidth;
            }
            return lastVisibleChildView.getRight();
        }
        return 0;
    }

    /**
     * Estimates the scroll offset as the first visible index times that item's width minus its
     * left edge, which holds when all items share one width, then adds half the screen width to
     * give the content x under the screen's centre. Example: index 3, width 100, left -40 and a
     * 1080 px screen give 300 + 40 + 540 = 880.
     */
    private int getScrollXDistance() {
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemWith = firstVisibleChildView.getWidth();
        Log.d(logTag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());
        Log.d(logTag, "getScrollXDistance: range = " + (position * itemWith - firstVisibleChildView.getLeft()));
        int range = (position * itemWith - firstVisibleChildView.getLeft()) + this.screenWidth / 2;
        return range;
    }

    /**
     * The marker view is not a child of this RecyclerView, so it is drawn here explicitly with the
     * current drawing time.
     */
    private void drawProgressView(Canvas canvas) {
        drawChild(canvas, this.trimProgressView, getDrawingTime());
    }

    /**
     * Measures each bubble handle with the bar's own measure specs; an empty list measures
     * nothing.
     */
    private void measureBubbleHandles(int width, int height) {
        for (int i = 0; ; i++) {
            if (i >= this.bubbleHandleViews.size())
                return;
            measureChild(this.bubbleHandleViews.get(i), width, height);
        }
    }

    private void onLongPressMove(MotionEvent event) {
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

    /**
     * Inflates the overlay views with attachToRoot false, so none becomes a child; the bar
     * measures them in onMeasure and lays out and draws the marker itself. This must run before
     * the first layout pass, which dereferences trimProgressView and scrollPanelView. The two
     * shadow views come from the same layout but are separate instances.
     */
    public void inflateViews() {
        this.trimProgressView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, this, false);
        this.scrollPanelView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, this, false);
        this.leftHandleView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_left_handle_layout, this, false);
        this.rightHandleView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_right_handle_layout, this, false);
        this.leftShadowView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        this.rightShadowView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        this.splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, this, false);
    }

    /**
     * Restores the snapshot from saveColorPanels. Inserting each reversed entry at index 0 undoes
     * the reversal, so a saved [A, B, C] held as [C, B, A] comes back as [A, B, C]. Both lists
     * hold the same bean objects, so changes made to a bean after saving still show after
     * restoring.
     */
    public void reverseColorPanels() {
        this.colorPanelBeans.clear();
        for (int i = 0; ; i++) {
            if (i >= this.reversedColorPanelBeans.size()) {
                invalidate();
                return;
            }
            this.colorPanelBeans.add(0, this.reversedColorPanelBeans.get(i));
        }
    }

    /**
     * Copies references to the current panels into reversedColorPanelBeans in reverse order,
     * replacing the previous snapshot.
     */
    public void saveColorPanels() {
        this.reversedColorPanelBeans.clear();
        for (int i = 0; i < this.colorPanelBeans.size(); i++) {
            this.reversedColorPanelBeans.add(0, this.colorPanelBeans.get(i));
        }
    }

    /**
     * Moves the marker to a playback time unless the user is dragging it. When pressingFx is set
     * and a panel exists, panel 0's right edge follows the playback position, so the topmost panel
     * grows as playback advances.
     */
    public void updateProgress(int time) {
        if (!this.dragging) {
            DisplayUtil.dpToPx(20);
            this.progressPosition = timeToPosition(time);
            Log.d(this.logTag, "updateProgress: isPressingFx = " + this.pressingFx);
            if (this.colorPanelBeans.size() >= 1 && this.pressingFx) {
                this.colorPanelBeans.get(0).setRight(timeToPosition(time));
            }
            requestLayout();
            invalidate();
        }
    }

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
     * Places both the right edge and the marker at the end time, casting the long time to int
     * first; duration and rangeWidth must already be set. Neither this setter nor setTrimStartTime
     * requests layout.
     */
    public void setTrimEndTime(long time) {
        this.trimEndTime = time;
        this.progressPosition = this.scrollPanelRight = timeToPosition((int) time);
    }

    public void setTrimStartTime(long time) {
        this.trimStartTime = time;
        this.scrollPanelLeft = timeToPosition((int) time);
    }

    public void setVideoTrimRangeBarListener(IFxIndicatorBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        super.onLayout(changed, l, t, r, bottom);
        Log.d(this.logTag, "onLayout: mScrollPanelLeft = " + this.scrollPanelLeft);
        Log.d(this.logTag, "onLayout: mScrollPanelRight = " + this.scrollPanelRight);
        Log.d(this.logTag, "onLayout: mScrollPanelView.getMeasuredWidth()= " + this.scrollPanelView.getMeasuredWidth());
        this.trimProgressView.layout(progressPosition - this.trimProgressView.getMeasuredWidth() / 2, layoutTop,
                progressPosition + this.trimProgressView.getMeasuredWidth() / 2, layoutTop + this.trimProgressView.getMeasuredHeight());
        this.trimProgressView.getHitRect(splitRect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            ViewGroup.LayoutParams layoutParams = this.scrollPanelView.getLayoutParams();
            layoutParams.width = this.scrollPanelRight - this.scrollPanelLeft;
            this.scrollPanelView.setLayoutParams(layoutParams);
            measureChild(this.scrollPanelView, widthMeasureSpec, heightMeasureSpec);
            measureChild(this.trimProgressView, widthMeasureSpec, heightMeasureSpec);
            measureChild(this.leftHandleView, widthMeasureSpec, heightMeasureSpec);
            measureChild(this.rightHandleView, widthMeasureSpec, heightMeasureSpec);
            measureChild(this.splitView, widthMeasureSpec, heightMeasureSpec);
            measureChild(this.leftShadowView, widthMeasureSpec, heightMeasureSpec);
            measureChild(this.rightShadowView, widthMeasureSpec, heightMeasureSpec);
            measureBubbleHandles(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {

        }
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
    public boolean onTouchEvent(MotionEvent event) {
        event.getX();
        event.getY();
        switch (event.getAction()) {
            default:
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();

                // Rectangles may overlap; the move branch checks long press first, then the left
                // handle, the right handle and the marker, so the first match wins.
                this.touchInProgress = this.progressRect.contains((int) this.downX, (int) this.downY);
                this.touchInLeftHandle = this.leftHandleRect.contains((int) this.downX, (int) this.downY);
                this.touchInRightHandle = this.rightHandleRect.contains((int) this.downX, (int) this.downY);
                this.touchInSplit = this.splitRect.contains((int) this.downX, (int) this.downY);
                this.extraRect.contains((int) this.downX, (int) this.downY);

                // Snapshot of the state each drag offsets from.
                this.savedScrollPanelLeft = this.scrollPanelLeft;
                this.savedScrollPanelRight = this.scrollPanelRight;
                this.scrollPanelView.getMeasuredWidth();

                this.savedProgressPosition = this.progressPosition;

                // A touch inside progressRect starts a 400 ms long-press timer; message 2 sets
                // longPressed when it fires.
                if (this.touchInProgress) {
                    this.handler.removeMessages(2);
                    this.handler.sendEmptyMessageDelayed(2, 400L);
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                Log.d(this.logTag, "onTouchEvent: inScrollPlanRect = " + this.touchInProgress);
                // Moving more than 7 dp horizontally before the timer fires cancels the long
                // press; vertical movement is not measured.
                if (Math.abs(DisplayUtil.pxToDp(getContext(), event.getX() - this.downX)) > 7)
                    this.handler.removeMessages(2);
                Log.d(this.logTag, "onTouchEvent: isLongPress = " + this.longPressed);
                if ((this.touchInProgress) && (this.longPressed)) {
                    onLongPressMove(event);
                    return false;
                }
                // Handled drags return false without calling super, so the RecyclerView does not
                // scroll the list under the finger.
                if (this.touchInLeftHandle) {
                    onLeftHandleMove(event);
                    return false;
                }
                if (this.touchInRightHandle) {
                    onRightHandleMove(event);
                    return false;
                }
                if (this.touchInSplit) {
                    onProgressMove(event);
                    return false;
                }
                return super.onTouchEvent(event);
            // Ends any drag: clearing dragging lets updateProgress move the marker again,
            // auto-scroll stops, and the pending long press and its flag are cleared. Control then
            // leaves the switch and reaches the super call below.
            case MotionEvent.ACTION_UP:
                this.dragging = false;
                removeCallbacks(this.scrollLeftRunnable);
                removeCallbacks(this.scrollRightRunnable);
                Log.d(this.logTag, "onTouchEvent: up ");
                this.handler.removeMessages(2);
                if (this.longPressed) {
                    this.longPressed = false;
                }
                requestLayout();
                invalidate();
        }
        return super.onTouchEvent(event);
    }

    /**
     * A panel rectangle and the paint it is drawn with; dispatchDraw replaces the paint's transfer
     * mode with SRC before each draw.
     */
    private static class ColorPanelBean {
        private Rect rect;
        private Paint paint;

        public Rect getRect() {
            return this.rect;
        }

        public Paint getPaint() {
            return this.paint;
        }

        /**
         * Does nothing while no rectangle is set.
         */
        public void setRight(int right) {
            if (this.rect != null)
                this.rect.right = right;
        }
    }

    /**
     * Callbacks from drags, each carrying a time from positionToTime, so in the duration's units
     * truncated to int. They fire on every handled move event, including moves clamped at an edge.
     */
    public interface IFxIndicatorBarListener {
        void onProgressMoved(int time);

        void onTrimEndChanged(int endTime);

        void onTrimStartChanged(int startTime);
    }
}
