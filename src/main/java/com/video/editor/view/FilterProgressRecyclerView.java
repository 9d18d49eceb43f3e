/*
 * Draws an editable filter track over a horizontally scrolling RecyclerView timeline. Each filter
 * is a colored bubble bar in its own 40dp row. The selected bubble gets a draggable panel with
 * left and right handles, and markers sit on the boundaries between clips. Positions are screen x
 * coordinates, derived from time through the ratio rangeWidth/duration plus getHeadPosition();
 * pxToTime converts them back for the listener. onTouchEvent hit-tests the down point, routes
 * moves to drag methods that auto-scroll near the screen edges, and on a tap selects a bubble;
 * onScrolled shifts bubbles and panel with the content, guided by flags those drag methods set.
 */
package com.video.editor.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.VideoBean;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.VideoEditActivity;
import com.video.editor.bean.FilterInfo;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.DraftConfig;
import com.video.editor.util.VibratorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import nice.video.editor.R;

/**
 * Extends RecyclerView so the clip thumbnails scroll natively, while the bubbles, panel, handles
 * and markers are inflated without being attached and are measured, laid out and drawn by hand in
 * screen coordinates.
 */
public class FilterProgressRecyclerView extends RecyclerView {

    /**
     * Kept for the SharedPreferences named "filter" and for LocalBroadcastManager, both reached
     * through this reference rather than getContext().
     */
    private Context context;
    /**
     * Total timeline length in the same unit as cliptime and the times the listener receives;
     * every px/time conversion divides by it or by rangeWidth, so both must be set before bubbles
     * are added or positions computed.
     */
    private long duration;
    /**
     * Pixel width that the whole duration spans. With duration 30000 and rangeWidth 3000 the ratio
     * is 0.1 px per time unit, so a 3000-unit span is 300 px wide.
     */
    private int rangeWidth;
    /**
     * Field initializers run after the superclass constructor, so getContext() is already valid
     * here; the width is read once, and the 12.5% auto-scroll zones and end clamping all use this
     * value.
     */
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels; // 屏幕宽度
    private RelativeLayout scrollPanel; // 滑动的时间秒数区间
    private RelativeLayout leftHandle;  // 左侧把手
    private RelativeLayout rightHandle; // 右侧把手
    private Vector<VideoBean> videoBeans; // 视频列表

    /**
     * Callbacks that carry times computed by pxToTime from panel edges, except onRecyclerScrolled,
     * which gets getVideoProgress() from the scrolled distance.
     */
    public interface IProgressRecyclerViewListener {
        void onRecyclerScrolled(int dx, int dy, long videoProgress);

        void onScrollPanelChanged(FilterBubbleHandleView currentFilterInfo, int from, int to);

        void onLeftHandleChanged(FilterBubbleHandleView currentFilterInfo, int from);

        void onRightHandleChanged(FilterBubbleHandleView currentFilterInfo, int to);

        void onBubbleSelected(FilterBubbleHandleView currentFilterInfo, int index);

        void onBubbleSelectionChanged(Boolean selectFilter);
    }

    /**
     * Vertical offset of the panel and both handles in onLayout, added to the selected bubble's
     * row offset; its 40dp matches the marker strip, which onLayout places from y 0 to 40dp.
     */
    private int topMargin = DisplayUtil.dip2px(getContext(), 40.0F);
    private IProgressRecyclerViewListener listener;
    /**
     * When true, the panel and handles are drawn and laid out, and ACTION_DOWN hit-tests their
     * rects; a tap inside the panel while already true turns it off again.
     */
    private boolean inControlMode;
    /**
     * Bubble whose range the panel mirrors; drag methods copy panelLeft/panelRight into it, and
     * onLayout uses its list index to pick the panel's row.
     */
    private FilterBubbleHandleView selectedBubble;
    /**
     * List order is row order: index i is drawn and laid out in row i, and hit tests prefer the
     * highest index because that bubble is drawn last.
     */
    public List<FilterBubbleHandleView> bubbleHandles = new ArrayList<FilterBubbleHandleView>();

    private String tag = FilterProgressRecyclerView.class.getName();
    /**
     * Static, so it is shared by every instance: the first addBubble while it is false places its
     * bubble without the head offset and sets it, and later bubbles add getHeadPosition().
     */
    public static boolean bubbleRangeInitialized = false;
    public static boolean draftMode = false;
    /**
     * Vertical shift applied to every row, always a non-positive multiple of 40dp set by
     * scrollBubbleRows or reset to 0 by removeBubbleAt.
     */
    private int bubbleOffsetY = 0;
    /**
     * Index of the topmost visible row, kept between 0 and bubble count minus 3 by
     * scrollBubbleRows.
     */
    private int bubbleRow = 0;
    /**
     * Lets a vertical swipe move only one row per gesture; cleared after a row step and set again
     * on ACTION_UP and ACTION_CANCEL.
     */
    private boolean canScrollBubbles = true;
    public boolean bubbleSelected = true; // 界面是否选中过气泡
    /**
     * One rect per clip in content coordinates; onLayout shifts each right edge by
     * lastHeadPosition to place a marker between consecutive clips.
     */
    private ArrayList<Rect> itemRanges = new ArrayList<Rect>();

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, normally
     * the UI thread, so its messages touch view state on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 2 is posted 400 ms after a down inside the panel and cancelled by a
                // horizontal move over 5dp, an up or a cancel; if it fires, the panel can be
                // dragged by its body.
                case 2:
                    Log.d(tag, "handleMessage: 123");
                    longPressed = true;
                    pendingLongPress = false;
                    // Casting getContext() requires the view to be hosted directly by
                    // VideoEditActivity; any other context throws ClassCastException inside
                    // handleMessage.
                    VibratorUtil.vibrate2(((VideoEditActivity) getContext()), 15L);
                    break;
                case 3:
                    // Message 3 only sets pendingLongPress; message 2 clears that flag again.
                    pendingLongPress = true;
                    break;
            }
        }
    };

    // 绑定过滤器的颜色列表
    private List<String> colorList = new ArrayList<String>();

    /**
     * Neither constructor inflates the panel, handles or markers; initViews must run before the
     * first measure because onMeasure and onLayout use them unconditionally.
     */
    public FilterProgressRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FilterProgressRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Set on ACTION_DOWN from the hit rects of the last layout, and only while inControlMode; they
     * decide which drag ACTION_MOVE performs for the rest of the gesture.
     */
    boolean touchInPanel = false;
    boolean touchInLeftHandle = false;
    boolean touchInRightHandle = false;

    // 隐藏所有转场视图并恢复默认图标
    private void hideTransitionViews() {
        // onLayout calls this before each marker-count branch so that markers left from a larger
        // earlier clip count are hidden; getChildAt(1) relies on the marker layout's second child
        // being an ImageView.
        transitionView1.setVisibility(View.GONE);
        transitionView2.setVisibility(View.GONE);
        transitionView3.setVisibility(View.GONE);
        transitionView4.setVisibility(View.GONE);
        transitionView5.setVisibility(View.GONE);
        transitionView6.setVisibility(View.GONE);
        transitionView7.setVisibility(View.GONE);
        transitionView8.setVisibility(View.GONE);
        transitionView9.setVisibility(View.GONE);
        transitionView10.setVisibility(View.GONE);
        transitionView11.setVisibility(View.GONE);

        ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionView8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionView9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionView10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionView11.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
    }

    /**
     * Inverse of timeToPx: subtracts the head x and divides by px per time unit, truncating. With
     * head 540 and ratio 0.1, x 840 gives (840 - 540) / 0.1 = 3000; an x left of the head gives a
     * negative time.
     */
    private int pxToTime(int positionPx) {
        Log.d(tag, "caculateTimeAtCertainPx: positionPx = " + positionPx);
        int time = (int) ((positionPx - getHeadPosition()) / (rangeWidth * 1.0f / duration * 1.0f));
        Log.d(tag, "caculateTimeAtCertainPx: time = " + time);

        return time;
    }

    /**
     * headPosition starts at 0 and onScrolled subtracts each dx, so its negation is the total
     * distance scrolled; after scrolling 200 px toward the end, headPosition is -200 and this
     * returns 200.
     */
    private int getDistanceBetweenRvHeadtoMiddle() {
        // 返回滚动的距离
        return -headPosition;
    }

    /**
     * Screen x where the timeline ends: the head x plus the full range width. With head -1000 and
     * rangeWidth 3000 the end is at 2000, off a 1080 px screen.
     */
    private int getEndPosition() {
        return getHeadPosition() + rangeWidth;
    }

    // recyclerview滚动终止位置
    private int getEndVisiblePosition() {
        int target = 0;
        try {
            if (getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager lm = ((LinearLayoutManager) getLayoutManager());
                View targetView = lm.findViewByPosition(lm.findLastVisibleItemPosition());


                if (targetView.getRight() > screenWidth) {
                    target = screenWidth;
                } else {
                    target = targetView.getRight();
                }
            }
        } catch (Exception e) {

        }

        return target;
    }

    /**
     * Converts the scrolled distance to time with duration/rangeWidth units per pixel; with 10
     * units per px and 200 px scrolled, the progress is 2000.
     */
    private long getVideoProgress() {
        long videoProgress = 0;

        videoProgress = (long) ((duration * 1.0f / rangeWidth * 1.0f) * (getDistanceBetweenRvHeadtoMiddle()));
        Log.d(tag, "caculateVideoProgress: scrollX = " + (int) (getDistanceBetweenRvHeadtoMiddle()));
        return videoProgress;
    }

    /**
     * Paints each bubble's colored bar between scrollLeft and scrollRight, then draws the bubble
     * view itself. Each row is inset 2dp top and bottom. With measured height 120 px, 2dp = 6 px,
     * row 1 and offset 0, the bar runs from bubbleTop + 126 to bubbleTop + 234. Errors are caught
     * per bubble, so one failing bubble does not stop the rest.
     */
    private void drawBubbles(Canvas canvas) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            try {
                FilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                Rect drawRect = new Rect(bubbleHandleView.getScrollLeft(), bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2.0F) + bubbleHandleView.getMeasuredHeight() * i + bubbleOffsetY,
                        bubbleHandleView.getScrollRight(), bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2.0F) + (i + 1) * bubbleHandleView.getMeasuredHeight() + bubbleOffsetY);
                Paint paint = new Paint();
                paint.setColor(bubbleHandleView.getBackColor());
                canvas.drawRect(drawRect, paint);
                drawChild(canvas, bubbleHandleView, getDrawingTime());
            } catch (Exception e) {

            }
        }
    }

    /**
     * A downward finger (positive y delta) reveals the previous row and an upward one the next.
     * Scrolling stops at row 0 and at count - 3. With 5 bubbles, two upward swipes reach row 2 and
     * offset -80dp, and a third does nothing. After each step canScrollBubbles blocks further
     * steps until the finger lifts.
     */
    private void scrollBubbleRows(MotionEvent ev) {
        int count = bubbleHandles.size();
        if (Math.round(ev.getY() - downY) > 0) {
            if (bubbleRow == 0) return;
            else bubbleRow -= 1;

            canScrollBubbles = false;
            bubbleOffsetY = -ConvertUtils.dp2px(40.0F) * bubbleRow;
        } else {
            if (count - 3 == bubbleRow) return;
            else bubbleRow += 1;

            canScrollBubbles = false;
            bubbleOffsetY = -ConvertUtils.dp2px(40.0F) * bubbleRow;
        }

        // Rows depend on bubbleOffsetY in both layoutBubbles and onLayout, so a relayout is needed
        // as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Copies kept with MotionEvent.obtain: previousTapEvent holds the last down inside the panel
     * and lastDownEvent holds the last up event, despite its name.
     */
    private MotionEvent previousTapEvent;
    private MotionEvent lastDownEvent;

    /**
     * Set only when handler message 2 fires; ACTION_MOVE needs it before a touch inside the panel
     * body drags the panel.
     */
    private boolean longPressed = false;

    /**
     * True when the two ups are at most 200 ms apart and their points lie within 100 px, tested as
     * squared distance below 10000. For example, dx 60 and dy 70 give 3600 + 4900 = 8500, which
     * counts.
     */
    private boolean isClickGesture(MotionEvent secondTap, MotionEvent firstUp, MotionEvent secondUp) {
        if (secondUp.getEventTime() - firstUp.getEventTime() > 200) {
            return false;
        }

        int deltaX = (int) firstUp.getX() - (int) secondUp.getX();
        int deltaY = (int) firstUp.getY() - (int) secondUp.getY();
        return (deltaX * deltaX + deltaY * deltaY < 10000);
    }

    /**
     * Scratch rect reused by findTouchedBubble and selectBubbleAtTouch on each touch instead of
     * allocating; it holds nothing between calls.
     */
    Rect bubbleRect = new Rect();

    /**
     * The bubbles are not real children, so RecyclerView's own measure pass skips them; their
     * measured height sets the row pitch used in layout, drawing and hit tests.
     */
    private void measureBubbles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            measureChild(bubbleHandles.get(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 在onTouchEvent中直接设置选中的气泡
     */
    private void findTouchedBubble() {
        // Walks from the last index down so that, where rows overlap, the bubble drawn on top
        // wins. A bubble can be grabbed only if it is already in control; marking it inRect makes
        // ACTION_MOVE drag it as the panel, and loading its edges into panelLeft/panelRight before
        // onTouchEvent copies them keeps the drag starting from this bubble.
        for (int i = bubbleHandles.size() - 1; i >= 0; i--) {
            FilterBubbleHandleView bubble = bubbleHandles.get(i);
            // A zero-width bubble uses the bounds from its last layout() call instead of its
            // scroll edges, so it can still be hit.
            if (bubble.getScrollLeft() == bubble.getScrollRight()) {
                bubbleRect.top = bubble.getBubbleTop() + ConvertUtils.dp2px(2.0F) + bubble.getMeasuredHeight() * i + bubbleOffsetY;
                bubbleRect.left = bubble.getLeft();
                bubbleRect.bottom = bubble.getBubbleTop() - ConvertUtils.dp2px(2.0F) + (i + 1) * bubble.getMeasuredHeight() + bubbleOffsetY;
                bubbleRect.right = bubble.getRight();
            } else {
                bubbleRect.top = bubble.getBubbleTop() + ConvertUtils.dp2px(2.0F) + bubble.getMeasuredHeight() * i + bubbleOffsetY;
                bubbleRect.left = bubble.getScrollLeft();
                bubbleRect.bottom = bubble.getBubbleTop() - ConvertUtils.dp2px(2.0F) + (i + 1) * bubble.getMeasuredHeight() + bubbleOffsetY;
                bubbleRect.right = bubble.getScrollRight();
            }

            if (bubbleRect.contains((int) downX, (int) downY)
                    && bubble.isInControl()
            ) {
                bubble.setInRect(true);
                selectedBubble = bubble;
                panelLeft = bubble.getScrollLeft();
                panelRight = bubble.getScrollRight();
                break;
            }
        }
    }

    /**
     * Runs on a tap. A bubble qualifies only if its row rect holds both the down and the up point;
     * the stack's last push, the highest index, is chosen. The chosen bubble takes control, the
     * panel adopts its edges and the listener is called, so a listener must be set beforehand.
     */
    private void selectBubbleAtTouch(MotionEvent ev) {
        selectionStack.clear();
        for (int i = 0; i < bubbleHandles.size(); i++) {
            FilterBubbleHandleView bubble = bubbleHandles.get(i);
            bubble.setInRect(false);

            if (bubble.getScrollLeft() == bubble.getScrollRight()) {
                bubbleRect.top = bubble.getBubbleTop() + ConvertUtils.dp2px(2.0F) + bubble.getMeasuredHeight() * i + bubbleOffsetY;
                bubbleRect.left = bubble.getLeft();
                bubbleRect.bottom = bubble.getBubbleTop() - ConvertUtils.dp2px(2.0F) + (i + 1) * bubble.getMeasuredHeight() + bubbleOffsetY;
                bubbleRect.right = bubble.getRight();
            } else {
                bubbleRect.top = bubble.getBubbleTop() + ConvertUtils.dp2px(2.0F) + bubble.getMeasuredHeight() * i + bubbleOffsetY;
                bubbleRect.left = bubble.getScrollLeft();
                bubbleRect.bottom = bubble.getBubbleTop() - ConvertUtils.dp2px(2.0F) + (i + 1) * bubble.getMeasuredHeight() + bubbleOffsetY;
                bubbleRect.right = bubble.getScrollRight();
            }

            if (bubbleRect.contains((int) ev.getX(), (int) ev.getY())
                    && bubbleRect.contains((int) downX, (int) downY)
            ) {
                selectionStack.push(bubble);
            }
        }

        if (selectionStack.size() > 0) {
            FilterBubbleHandleView bubble = selectionStack.pop();
            clearBubbleControl();
            bubble.setInControl(true);
            bubble.setInRect(false);
            selectedBubble = bubble;
            panelLeft = bubble.getScrollLeft();
            panelRight = bubble.getScrollRight();
            listener.onBubbleSelected(bubble, bubbleHandles.indexOf(selectedBubble));

            // A tap on a bubble while the panel is already shown leaves control mode if the down
            // fell inside the panel, which deselects; a tap elsewhere stays in control mode. A tap
            // while the panel is hidden shows it and reports the selection.
            if (inControlMode) {
                if (panelRect.contains((int) downX, (int) downY)) {
                    inControlMode = false;
                    listener.onBubbleSelectionChanged(false);
                    bubbleSelected = false;
                } else {
                    inControlMode = true;
                }
            } else {
                inControlMode = true;
                listener.onBubbleSelectionChanged(true);
                bubbleSelected = true;
            }
            updateBubbleLayouts();
        }
    }

    /**
     * The new left edge is the edge at down plus the finger's x offset, so each move recomputes
     * from the start rather than adding up deltas. The leftmost and rightmost 12.5% of the screen,
     * x ≤ 135 or x ≥ 945 on a 1080 px screen, start auto-scrolling; the result is clamped,
     * reported as a time, copied to the bubble and the panel is resized.
     */
    private void onLeftHandleMove(MotionEvent event) {
        // Both loops are removed before the zones are tested again, so moving out of a zone stops
        // the scrolling and only the current zone's loop keeps running.
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float moveWidth = event.getX() - downX;

        panelLeft = startScrollLeft + (int) moveWidth;

        boolean isAutoScrollLeft = event.getX() <= 0.125f * screenWidth ? true : false;
        if (isAutoScrollLeft) {
            leftEdgeScroll = true;
            // While the timeline start is on screen and the left edge has passed it, the edge is
            // clamped to the start instead of scrolling; in every other case inside the zone, a
            // left scroll loop starts.
            if (getHeadPosition() >= 0 && panelLeft < getHeadPosition()) {
                panelLeft = getHeadPosition();
            } else {
                postDelayed(scrollLeftRunnable, 0);
            }
        }
        boolean isAutoScrollRight = event.getX() >= 0.875f * screenWidth ? true : false;
        if (isAutoScrollRight) {
            leftEdgeScroll = true;
            // Dragged into the right zone, the left edge is pulled back to the right edge once it
            // crosses it, and the right scroll stops; otherwise the content scrolls right.
            if (panelRight < panelLeft) {
                panelLeft = panelRight;
                removeCallbacks(scrollRightRunnable);
            } else {
                postDelayed(scrollRightRunnable, 0);
            }
        }
        // The edge never goes left of the timeline start while moving left; moveWidth is zeroed so
        // the collapse check below does not fire for this move.
        if (panelLeft <= getHeadPosition() && moveWidth < 0) {
            panelLeft = getHeadPosition();
            moveWidth = 0;
        }

        // If a rightward drag collapses the panel to zero or negative width, the left edge snaps
        // to the right handle's left from the last layout.
        if (panelRight - panelLeft <= 0 && moveWidth > 0) {
            panelLeft = rightHandle.getLeft();
        }
        if (listener != null) {
            listener.onLeftHandleChanged(selectedBubble, pxToTime(panelLeft));
        }

        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(panelLeft);
            selectedBubble.setScrollRight(panelRight);
        }

        // The panel width must follow the edges before the next measure, because onScrollPanelMove
        // reads the measured width when it clamps.
        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = panelRight - panelLeft;
        scrollPanel.setLayoutParams(lp);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Mirror of onLeftHandleMove for the right edge. The right edge is the edge at down plus the
     * finger's x offset, and the same 12.5% zones start scrolling. The edge is clamped to the
     * timeline end and snaps to the left handle when the panel collapses; the result is copied to
     * the bubble, reported and the panel resized.
     */
    private void onRightHandleMove(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float changeX = event.getX() - downX; // 触屏点相对于down event的位移

        panelRight = startScrollRight + (int) changeX;

        if (selectedBubble != null) {
            selectedBubble.setScrollRight(panelRight);
        }

        boolean isAutoScrollRight = event.getX() >= 0.875f * screenWidth ? true : false;
        Log.d(tag, "onRightHandleMove: isAutoScrollRight = " + isAutoScrollRight);
        if (isAutoScrollRight) {
            rightEdgeScroll = true;
            // While the content end is visible and the right edge has passed the end, the edge is
            // clamped to the end; otherwise, inside the zone, the content scrolls toward the end.
            if (getEndVisiblePosition() < screenWidth && panelRight > getEndPosition()) {
                panelRight = getEndPosition();
            } else {
                postDelayed(scrollRightRunnable, 0);
            }
        }

        boolean isAutoScrollLeft = event.getX() <= 0.125f * screenWidth ? true : false;
        if (isAutoScrollLeft) {
            rightEdgeScroll = true;
            // Dragged into the left zone, the right edge stops at the left edge once it crosses
            // it; otherwise the content scrolls back toward the start.
            if (panelRight < panelLeft) {
                panelRight = panelLeft;
                removeCallbacks(scrollLeftRunnable);
            } else {
                Log.d(tag, "onRightHandleMove: post");
                postDelayed(scrollLeftRunnable, 0);
            }
        }

        // The right edge never passes the timeline end while moving right; changeX is zeroed so
        // the collapse check below does not also fire.
        if (panelRight >= getEndPosition() && changeX > 0) {
            panelRight = getEndPosition();
            changeX = 0;
        }

        // A leftward drag that collapses the panel snaps the right edge to the left handle's right
        // from the last layout.
        if (panelRight - panelLeft <= 0 && changeX < 0) {
            panelRight = leftHandle.getRight();
        }

        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(panelLeft);
            selectedBubble.setScrollRight(panelRight);
        }

        if (listener != null) {
            listener.onRightHandleChanged(selectedBubble, pxToTime(panelRight));
        }

        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();

        int scrollViewWidth = panelRight - panelLeft;

        Log.d(tag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        lp.width = scrollViewWidth;
        scrollPanel.setLayoutParams(lp);
        scrollPanel.requestLayout();

        requestLayout();
        invalidate();
    }

    /**
     * Moves both edges by the same finger offset from the down positions, keeping the width.
     * Clamping uses scrollPanel.getMeasuredWidth(): with a 140 px panel and the end at 900, a
     * right edge dragged to 950 becomes 900 and the left edge becomes 760. The listener receives
     * both edges as times.
     */
    private void onScrollPanelMove(MotionEvent ev) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float xOffset = ev.getX() - downX;
        panelLeft = (int) (startScrollLeft + xOffset);
        panelRight = (int) (startScrollRight + xOffset);
        boolean isAutoScrollRight = ev.getX() >= 0.875f * screenWidth ? true : false;
        if (isAutoScrollRight) {
            scrollPanelEdge = true;
            // When the content end is already on screen, the panel is only clamped against it;
            // auto-scroll runs only while more content lies to the right.
            if (getEndVisiblePosition() < screenWidth) {
                if (panelRight > getEndPosition()) {
                    panelRight = getEndPosition();
                    panelLeft = panelRight - scrollPanel.getMeasuredWidth();
                }
            } else {
                postDelayed(scrollRightRunnable, 0);
            }
        }
        boolean isAutoScrollLeft = ev.getX() <= 0.125f * screenWidth ? true : false;
        if (isAutoScrollLeft) {
            scrollPanelEdge = true;
            // When the timeline start is right of x 0, the panel is only clamped to it;
            // auto-scroll left runs only while the start is scrolled off.
            if (getHeadPosition() > 0) {
                if (panelLeft < getHeadPosition()) {
                    panelLeft = getHeadPosition();
                    panelRight = panelLeft + scrollPanel.getMeasuredWidth();
                }
            } else {
                postDelayed(scrollLeftRunnable, 0);
            }
        }

        // These clamps apply only in the direction of motion, so a panel already beyond an edge is
        // not pushed back while it moves away from that edge.
        if (panelRight > getEndPosition() && xOffset > 0) {
            panelRight = getEndPosition();
            panelLeft = panelRight - scrollPanel.getMeasuredWidth();
        }
        if (panelLeft < getHeadPosition() && xOffset < 0) {
            panelLeft = getHeadPosition();
            panelRight = panelLeft + scrollPanel.getMeasuredWidth();
        }

        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(panelLeft);
            selectedBubble.setScrollRight(panelRight);
        }

        if (listener != null) {
            listener.onScrollPanelChanged(selectedBubble, pxToTime(panelLeft), pxToTime(panelRight));
        }

        requestLayout();
        invalidate();
    }

    /**
     * Trims the right edge of any bubble that starts at or before the timeline end but reaches
     * past it; bubbles that start after the end keep their edges.
     */
    public void clampBubblesToEnd() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            if (bubbleHandles.get(i).getScrollLeft() <= getEndPosition() &&
                    bubbleHandles.get(i).getScrollRight() > getEndPosition()) {
                bubbleHandles.get(i).setScrollRight(getEndPosition());
            } else {
                bubbleHandles.get(i).getScrollLeft();
                getEndPosition();
            }
        }

        requestLayout();
        invalidate();
    }

    /**
     * Adds time multiplied by px per time unit to the head x, truncating. With ratio 0.1 and head
     * 540, time 3000 gives 840.
     */
    public int timeToPx(int time) {
        Log.d(tag, "caculatePxAtCertainTime: time = " + time);
        int positionPx = 0;

        positionPx = (int) (time * (rangeWidth * 1.0f / duration * 1.0f) +
                getHeadPosition());
        Log.d(tag, "caculatePxAtCertainTime: positionPx = " + positionPx);
        return positionPx;
    }

    /**
     * target is a scrolled distance from the timeline start, not a screen x, so the step is target
     * minus the current scrolled distance. Each scrollBy reaches onScrolled, which updates
     * headPosition and shifts the bubbles and panel. In smooth mode the distance is split into
     * three steps with integer division, so a distance of 10 scrolls 3 + 3 + 3 = 9 px.
     */
    public void scrollToPosition(int target, boolean reset, boolean smooth) {
        try {
            int distance = target - getDistanceBetweenRvHeadtoMiddle();

            if (reset) {
                scrollBy(distance, 0);
            } else {
                if (smooth)
                {
                    scrollBy(Math.round(distance / 3), 0);
                    scrollBy(Math.round(distance / 3), 0);
                    scrollBy(Math.round(distance / 3), 0);
                }
                else
                {
                    scrollBy(distance, 0);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only clears the control flags; the panel edges, selectedBubble and inControlMode are left as
     * they are.
     */
    public void clearBubbleControl() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            FilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            bubbleHandleView.setInControl(false);
        }
    }

    /**
     * Stores the bubble count and the screen-x edges under 1-based keys, so idx 0 writes
     * filter_start_1 and filter_end_1. apply() writes asynchronously; layoutBubbles calls this for
     * every bubble on every layout pass.
     */
    public void saveBubbleRange(int idx, int left, int right) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("filter", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit
                .putInt("filter_size", bubbleHandles.size());
        edit
                .putInt("filter_start_" + (idx + 1), left);
        edit
                .putInt("filter_end_" + (idx + 1), right);

        edit.apply();
    }

    /**
     * Puts the selected bubble's left edge at startTime. It keeps the current panel width unless
     * the clip's pixel width is larger and not exactly 120dp. With a 140 px panel and a 300 px
     * clip, the width becomes 300; a clip exactly 120dp wide never replaces the width.
     * selectedBubble must be non-null.
     */
    public void moveSelectedBubble(int startTime, int clipDuration) {
        int startPx = timeToPx(startTime);
        int currentWidth = panelRight - panelLeft;
        int clipWidth = (int) (clipDuration * (rangeWidth * 1.0f / duration * 1.0f));
        // 新宽度更大且不等于120dp时才采用新宽度
        int width = currentWidth < clipWidth && clipWidth != DisplayUtil.dp2px(120) ? clipWidth : currentWidth;
        panelLeft = startPx;
        panelRight = width + startPx;
        selectedBubble.setScrollLeft(startPx);
        selectedBubble.setScrollRight(panelRight);
        requestLayout();
        invalidate();
    }

    /**
     * Screen x of time 0: headPosition plus half the screen width. Unscrolled on a 1080 px screen
     * that is 540, so the start sits at the screen center and moves left as the content scrolls.
     */
    public int getHeadPosition() {
        return headPosition + screenWidth / 2;
    }

    public int getScrollPanelLeft() {
        return panelLeft;
    }

    public int getScrollPanelRight() {
        return panelRight;
    }

    /**
     * These setters only store the value; callers must request a layout for the panel to move.
     */
    public void setScrollPanelLeft(int panelLeft) {
        this.panelLeft = panelLeft;
    }

    public void setScrollPanelRight(int panelRight) {
        this.panelRight = panelRight;
    }

    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    /**
     * onScrolled later adds to and subtracts from whatever is set here, so this defines the
     * baseline for the scrolled distance.
     */
    public void setHeadPosition(int headPosition) {
        this.headPosition = headPosition;
    }

    public void setVideoBeanListSize(int size) {
    }

    /**
     * Held by reference; in onLayout entry k supplies the icon of the marker after clip k, so it
     * needs at least as many entries as there are markers.
     */
    public void setVideoBeanList(Vector<VideoBean> videoList) {
        this.videoBeans = videoList;
    }

    public void setmDuration(long duration) {
        this.duration = duration;
    }

    public void setProgressRecyclerViewListener(IProgressRecyclerViewListener progressRecyclerViewListener) {
        listener = progressRecyclerViewListener;
    }

    public long getmDuration() {
        return duration;
    }

    /**
     * Held by reference, so later edits to the list change onLayout. A size of 2 to 12 shows size
     * - 1 markers; any other size hides them all.
     */
    public void setPerVideoItemRanges(ArrayList<Rect> rangeList) {
        itemRanges = rangeList;
    }

    public void initColors()
    {
        // addBubble cycles through these twelve strings in order through colorIndex, so every call
        // must come after this method or colorList.get throws.
        colorList.add("#6ba9b6");
        colorList.add("#8c79d3");
        colorList.add("#5badea");
        colorList.add("#d279d3");
        colorList.add("#ce659b");
        colorList.add("#d37979");
        colorList.add("#d29f6e");
        colorList.add("#e8c86f");
        colorList.add("#c8d164");
        colorList.add("#678fcf");
        colorList.add("#6b7483");
        colorList.add("#65a8b5");
    }

    public void initViews() {
        // Unless a draft is being edited, the stored bubble ranges are cleared so that ranges from
        // an earlier session are not read back.
        if (!DraftConfig.isModified)
        {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences("filter", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();

            edit.clear().apply();
        }

        // The panel, handles and markers are inflated with this view as parent for layout params
        // but are not attached, so RecyclerView never measures, lays out or draws them itself;
        // onMeasure, onLayout, onDraw and draw do that.
        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_scroll_panel_layout, this, false);
        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.left_handle_layout, this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.right_handle_layout, this, false);

        initColors();

        transitionView1 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionView2 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionView3 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionView4 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionView5 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionView6 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionView7 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionView8 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionView9 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionView10 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionView11 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
    }

    /**
     * Eleven markers, one for each boundary between up to twelve clips.
     */
    private FrameLayout transitionView1;
    private FrameLayout transitionView2;
    private FrameLayout transitionView3;
    private FrameLayout transitionView4;
    private FrameLayout transitionView5;
    private FrameLayout transitionView6;
    private FrameLayout transitionView7;
    private FrameLayout transitionView8;
    private FrameLayout transitionView9;
    private FrameLayout transitionView10;
    private FrameLayout transitionView11;

    /**
     * Bubbles, then the panel and handles when in control mode, are painted in onDraw, and the
     * RecyclerView item views draw after onDraw, so items cover these overlays where they overlap.
     * Exceptions are swallowed, which also skips super.onDraw for that frame.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            drawBubbles(canvas);
            if (inControlMode) {
                drawChild(canvas, scrollPanel, getDrawingTime());
                drawChild(canvas, leftHandle, getDrawingTime());
                drawChild(canvas, rightHandle, getDrawingTime());
            }
            super.onDraw(canvas);
        } catch (Exception e) {

        }
    }

    /**
     * After the normal item layout, places every bubble in its row, then puts the panel and
     * handles on the selected bubble's row: offset = its index × row height + bubbleOffsetY, plus
     * topMargin. The left handle sits just left of panelLeft and the right handle just right of
     * panelRight. selectedBubble must be non-null while inControlMode.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutBubbles();

        if (inControlMode) {
            int offset = bubbleHandles.lastIndexOf(selectedBubble) * selectedBubble.getMeasuredHeight() + bubbleOffsetY;

            scrollPanel.layout(panelLeft, 0 + topMargin + offset,
                    panelRight,
                    0 + topMargin + scrollPanel.getMeasuredHeight() + offset);

            leftHandle.layout(panelLeft - leftHandle.getMeasuredWidth(), 0 + topMargin + offset,
                    panelLeft, 0 + topMargin + leftHandle.getMeasuredHeight() + offset);

            rightHandle.layout(panelRight, 0 + topMargin + offset,
                    panelRight + rightHandle.getMeasuredWidth(),
                    0 + topMargin + rightHandle.getMeasuredHeight() + offset);
        }

        // Hit rects are refreshed every layout pass, even outside control mode; ACTION_DOWN uses
        // them only while inControlMode.
        scrollPanel.getHitRect(panelRect);
        leftHandle.getHitRect(leftHandleRect);
        rightHandle.getHitRect(rightHandleRect);

        // Each branch shows one marker per clip boundary, 20dp wide, centered on clip k's right
        // edge shifted by lastHeadPosition and spanning y 0 to 40dp. With lastHeadPosition 540, a
        // right edge at 300 and 10dp = 30 px, the marker runs from 810 to 870. An exception, such
        // as too few videoBeans, leaves that pass half updated.
        try {
            if (itemRanges.size() == 2) {
                hideTransitionViews();

                transitionView1.setVisibility(View.VISIBLE);

                transitionView1.layout(lastHeadPosition + itemRanges.get(0).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(0).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));

                // A transition resource id of 0 falls back to the add icon; any other id is set as
                // the marker image.
                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }
            } else if (itemRanges.size() == 3) {
                // Three clips: two markers at the right edges of clips 0 and 1, with icons from
                // videoBeans 0 and 1.
                hideTransitionViews();

                transitionView1.setVisibility(View.VISIBLE);
                transitionView2.setVisibility(View.VISIBLE);

                transitionView1.layout(lastHeadPosition + itemRanges.get(0).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(0).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView2.layout(lastHeadPosition + itemRanges.get(1).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(1).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));

                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
            } else if (itemRanges.size() == 4) {
                // Four clips: three markers, with icons from videoBeans 0 to 2.
                hideTransitionViews();

                transitionView1.setVisibility(View.VISIBLE);
                transitionView2.setVisibility(View.VISIBLE);
                transitionView3.setVisibility(View.VISIBLE);

                transitionView1.layout(lastHeadPosition + itemRanges.get(0).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(0).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView2.layout(lastHeadPosition + itemRanges.get(1).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(1).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView3.layout(lastHeadPosition + itemRanges.get(2).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(2).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));

                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
            } else if (itemRanges.size() == 5) {
                // Five clips: four markers, with icons from videoBeans 0 to 3.
                hideTransitionViews();

                transitionView1.setVisibility(View.VISIBLE);
                transitionView2.setVisibility(View.VISIBLE);
                transitionView3.setVisibility(View.VISIBLE);
                transitionView4.setVisibility(View.VISIBLE);

                transitionView1.layout(lastHeadPosition + itemRanges.get(0).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(0).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView2.layout(lastHeadPosition + itemRanges.get(1).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(1).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView3.layout(lastHeadPosition + itemRanges.get(2).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(2).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView4.layout(lastHeadPosition + itemRanges.get(3).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(3).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));

                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }
            } else if (itemRanges.size() == 6) {
                // Six clips: five markers, with icons from videoBeans 0 to 4.
                hideTransitionViews();

                transitionView1.setVisibility(View.VISIBLE);
                transitionView2.setVisibility(View.VISIBLE);
                transitionView3.setVisibility(View.VISIBLE);
                transitionView4.setVisibility(View.VISIBLE);
                transitionView5.setVisibility(View.VISIBLE);

                transitionView1.layout(lastHeadPosition + itemRanges.get(0).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(0).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView2.layout(lastHeadPosition + itemRanges.get(1).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(1).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView3.layout(lastHeadPosition + itemRanges.get(2).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(2).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView4.layout(lastHeadPosition + itemRanges.get(3).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(3).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView5.layout(lastHeadPosition + itemRanges.get(4).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(4).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));

                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }
            } else if (itemRanges.size() == 7) {
                // Seven clips: six markers, with icons from videoBeans 0 to 5.
                hideTransitionViews();

                transitionView1.setVisibility(View.VISIBLE);
                transitionView2.setVisibility(View.VISIBLE);
                transitionView3.setVisibility(View.VISIBLE);
                transitionView4.setVisibility(View.VISIBLE);
                transitionView5.setVisibility(View.VISIBLE);
                transitionView6.setVisibility(View.VISIBLE);

                transitionView1.layout(lastHeadPosition + itemRanges.get(0).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(0).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView2.layout(lastHeadPosition + itemRanges.get(1).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(1).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView3.layout(lastHeadPosition + itemRanges.get(2).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(2).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView4.layout(lastHeadPosition + itemRanges.get(3).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(3).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView5.layout(lastHeadPosition + itemRanges.get(4).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(4).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView6.layout(lastHeadPosition + itemRanges.get(5).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(5).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));

                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if (videoBeans.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }
            } else if (itemRanges.size() == 8) {
                // Eight clips: seven markers, with icons from videoBeans 0 to 6.
                hideTransitionViews();

                transitionView1.setVisibility(View.VISIBLE);
                transitionView2.setVisibility(View.VISIBLE);
                transitionView3.setVisibility(View.VISIBLE);
                transitionView4.setVisibility(View.VISIBLE);
                transitionView5.setVisibility(View.VISIBLE);
                transitionView6.setVisibility(View.VISIBLE);
                transitionView7.setVisibility(View.VISIBLE);

                transitionView1.layout(lastHeadPosition + itemRanges.get(0).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(0).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView2.layout(lastHeadPosition + itemRanges.get(1).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(1).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView3.layout(lastHeadPosition + itemRanges.get(2).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(2).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView4.layout(lastHeadPosition + itemRanges.get(3).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(3).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView5.layout(lastHeadPosition + itemRanges.get(4).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(4).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView6.layout(lastHeadPosition + itemRanges.get(5).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(5).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView7.layout(lastHeadPosition + itemRanges.get(6).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(6).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));

                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if (videoBeans.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if (videoBeans.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }
            } else if (itemRanges.size() == 9) {
                // Nine clips: eight markers, with icons from videoBeans 0 to 7.
                hideTransitionViews();

                transitionView1.setVisibility(View.VISIBLE);
                transitionView2.setVisibility(View.VISIBLE);
                transitionView3.setVisibility(View.VISIBLE);
                transitionView4.setVisibility(View.VISIBLE);
                transitionView5.setVisibility(View.VISIBLE);
                transitionView6.setVisibility(View.VISIBLE);
                transitionView7.setVisibility(View.VISIBLE);
                transitionView8.setVisibility(View.VISIBLE);

                transitionView1.layout(lastHeadPosition + itemRanges.get(0).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(0).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView2.layout(lastHeadPosition + itemRanges.get(1).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(1).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView3.layout(lastHeadPosition + itemRanges.get(2).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(2).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView4.layout(lastHeadPosition + itemRanges.get(3).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(3).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView5.layout(lastHeadPosition + itemRanges.get(4).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(4).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView6.layout(lastHeadPosition + itemRanges.get(5).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(5).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView7.layout(lastHeadPosition + itemRanges.get(6).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(6).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView8.layout(lastHeadPosition + itemRanges.get(7).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(7).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));

                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if (videoBeans.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if (videoBeans.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }

                if (videoBeans.get(7).getTransitionResId() == 0) {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }
            } else if (itemRanges.size() == 10) {
                // Ten clips: nine markers, with icons from videoBeans 0 to 8.
                hideTransitionViews();

                transitionView1.setVisibility(View.VISIBLE);
                transitionView2.setVisibility(View.VISIBLE);
                transitionView3.setVisibility(View.VISIBLE);
                transitionView4.setVisibility(View.VISIBLE);
                transitionView5.setVisibility(View.VISIBLE);
                transitionView6.setVisibility(View.VISIBLE);
                transitionView7.setVisibility(View.VISIBLE);
                transitionView8.setVisibility(View.VISIBLE);
                transitionView9.setVisibility(View.VISIBLE);

                transitionView1.layout(lastHeadPosition + itemRanges.get(0).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(0).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView2.layout(lastHeadPosition + itemRanges.get(1).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(1).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView3.layout(lastHeadPosition + itemRanges.get(2).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(2).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView4.layout(lastHeadPosition + itemRanges.get(3).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(3).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView5.layout(lastHeadPosition + itemRanges.get(4).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(4).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView6.layout(lastHeadPosition + itemRanges.get(5).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(5).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView7.layout(lastHeadPosition + itemRanges.get(6).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(6).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView8.layout(lastHeadPosition + itemRanges.get(7).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(7).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView9.layout(lastHeadPosition + itemRanges.get(8).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(8).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));

                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if (videoBeans.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if (videoBeans.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }

                if (videoBeans.get(7).getTransitionResId() == 0) {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }

                if (videoBeans.get(8).getTransitionResId() == 0) {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(videoBeans.get(8).getTransitionResId());
                }
            } else if (itemRanges.size() == 11) {
                // Eleven clips: ten markers, with icons from videoBeans 0 to 9.
                hideTransitionViews();

                transitionView1.setVisibility(View.VISIBLE);
                transitionView2.setVisibility(View.VISIBLE);
                transitionView3.setVisibility(View.VISIBLE);
                transitionView4.setVisibility(View.VISIBLE);
                transitionView5.setVisibility(View.VISIBLE);
                transitionView6.setVisibility(View.VISIBLE);
                transitionView7.setVisibility(View.VISIBLE);
                transitionView8.setVisibility(View.VISIBLE);
                transitionView9.setVisibility(View.VISIBLE);
                transitionView10.setVisibility(View.VISIBLE);

                transitionView1.layout(lastHeadPosition + itemRanges.get(0).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(0).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView2.layout(lastHeadPosition + itemRanges.get(1).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(1).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView3.layout(lastHeadPosition + itemRanges.get(2).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(2).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView4.layout(lastHeadPosition + itemRanges.get(3).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(3).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView5.layout(lastHeadPosition + itemRanges.get(4).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(4).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView6.layout(lastHeadPosition + itemRanges.get(5).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(5).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView7.layout(lastHeadPosition + itemRanges.get(6).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(6).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView8.layout(lastHeadPosition + itemRanges.get(7).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(7).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView9.layout(lastHeadPosition + itemRanges.get(8).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(8).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView10.layout(lastHeadPosition + itemRanges.get(9).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(9).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));

                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if (videoBeans.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if (videoBeans.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }

                if (videoBeans.get(7).getTransitionResId() == 0) {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }

                if (videoBeans.get(8).getTransitionResId() == 0) {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(videoBeans.get(8).getTransitionResId());
                }

                if (videoBeans.get(9).getTransitionResId() == 0) {
                    ((ImageView) transitionView10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView10.getChildAt(1)).setImageResource(videoBeans.get(9).getTransitionResId());
                }
            } else if (itemRanges.size() == 12) {
                // Twelve clips: all eleven markers, with icons from videoBeans 0 to 10.
                hideTransitionViews();

                transitionView1.setVisibility(View.VISIBLE);
                transitionView2.setVisibility(View.VISIBLE);
                transitionView3.setVisibility(View.VISIBLE);
                transitionView4.setVisibility(View.VISIBLE);
                transitionView5.setVisibility(View.VISIBLE);
                transitionView6.setVisibility(View.VISIBLE);
                transitionView7.setVisibility(View.VISIBLE);
                transitionView8.setVisibility(View.VISIBLE);
                transitionView9.setVisibility(View.VISIBLE);
                transitionView10.setVisibility(View.VISIBLE);
                transitionView11.setVisibility(View.VISIBLE);

                transitionView1.layout(lastHeadPosition + itemRanges.get(0).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(0).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView2.layout(lastHeadPosition + itemRanges.get(1).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(1).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView3.layout(lastHeadPosition + itemRanges.get(2).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(2).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView4.layout(lastHeadPosition + itemRanges.get(3).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(3).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView5.layout(lastHeadPosition + itemRanges.get(4).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(4).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView6.layout(lastHeadPosition + itemRanges.get(5).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(5).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView7.layout(lastHeadPosition + itemRanges.get(6).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(6).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView8.layout(lastHeadPosition + itemRanges.get(7).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(7).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView9.layout(lastHeadPosition + itemRanges.get(8).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(8).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView10.layout(lastHeadPosition + itemRanges.get(9).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(9).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));
                transitionView11.layout(lastHeadPosition + itemRanges.get(10).right - ConvertUtils.dp2px(10.0F), 0,
                        lastHeadPosition + itemRanges.get(10).right + ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(40.0F));

                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if (videoBeans.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if (videoBeans.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }

                if (videoBeans.get(7).getTransitionResId() == 0) {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }

                if (videoBeans.get(8).getTransitionResId() == 0) {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(videoBeans.get(8).getTransitionResId());
                }

                if (videoBeans.get(9).getTransitionResId() == 0) {
                    ((ImageView) transitionView10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView10.getChildAt(1)).setImageResource(videoBeans.get(9).getTransitionResId());
                }

                if (videoBeans.get(10).getTransitionResId() == 0) {
                    ((ImageView) transitionView11.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView11.getChildAt(1)).setImageResource(videoBeans.get(10).getTransitionResId());
                }
            }
            else
            {
                // Fewer than two or more than twelve ranges show no markers.
                hideTransitionViews();
            }
        }
        catch (Exception e)
        {

        }
    }

    // 滑动区间的rect
    Rect panelRect = new Rect();

    /**
     * Handle hit rects captured in onLayout; ACTION_DOWN tests them to choose a left-edge or
     * right-edge drag.
     */
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();

    /**
     * Live panel edges in screen x, by default 40dp to 180dp. onLayout places the panel and
     * handles from them, and they are copied to and from the selected bubble's scroll edges.
     */
    private int panelLeft = DisplayUtil.dp2px(40);
    private int panelRight = DisplayUtil.dp2px(180);
    /**
     * Starts at 0 and onScrolled subtracts each dx, so it always equals minus the scrolled
     * distance unless setHeadPosition overrides it.
     */
    private int headPosition = 0; // 时间滚动条头部位置

    /**
     * Fixed bubble length in time units; addBubble and updateBubbleLayouts turn it into pixels.
     * With ratio 0.1, 3000 becomes 300 px.
     */
    int cliptime = 3000; // 过滤器停留的3秒

    /**
     * The panel width is set from its edges before it is measured, so the measured width that
     * onScrollPanelMove clamps with matches the edges. The manually held views are measured with
     * this view's own specs.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        measureBubbles(widthSpec, heightSpec);

        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = panelRight - panelLeft;
        scrollPanel.setLayoutParams(lp);

        measureChild(scrollPanel, widthSpec, heightSpec);
        measureChild(leftHandle, widthSpec, heightSpec);
        measureChild(rightHandle, widthSpec, heightSpec);

        measureChild(transitionView1, widthSpec, heightSpec);
        measureChild(transitionView2, widthSpec, heightSpec);
        measureChild(transitionView3, widthSpec, heightSpec);
        measureChild(transitionView4, widthSpec, heightSpec);
        measureChild(transitionView5, widthSpec, heightSpec);
        measureChild(transitionView6, widthSpec, heightSpec);
        measureChild(transitionView7, widthSpec, heightSpec);
        measureChild(transitionView8, widthSpec, heightSpec);
        measureChild(transitionView9, widthSpec, heightSpec);
        measureChild(transitionView10, widthSpec, heightSpec);
        measureChild(transitionView11, widthSpec, heightSpec);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Markers are drawn after super.draw, so they sit above the items and everything onDraw
     * painted.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        drawChild(canvas, transitionView1, getDrawingTime());
        drawChild(canvas, transitionView2, getDrawingTime());
        drawChild(canvas, transitionView3, getDrawingTime());
        drawChild(canvas, transitionView4, getDrawingTime());
        drawChild(canvas, transitionView5, getDrawingTime());
        drawChild(canvas, transitionView6, getDrawingTime());
        drawChild(canvas, transitionView7, getDrawingTime());
        drawChild(canvas, transitionView8, getDrawingTime());
        drawChild(canvas, transitionView9, getDrawingTime());
        drawChild(canvas, transitionView10, getDrawingTime());
        drawChild(canvas, transitionView11, getDrawingTime());
    }

    /**
     * Set by handler message 3 and cleared when message 2 fires.
     */
    private boolean pendingLongPress = false; // 保持长按状态

    /**
     * Down point in view coordinates. It is the origin for every drag offset and the point tested
     * by findTouchedBubble and selectBubbleAtTouch.
     */
    float downX = 0;
    float downY = 0;

    /**
     * Panel edges captured on ACTION_DOWN; drags add the finger offset to these, so a move never
     * builds on a value rounded by an earlier move.
     */
    int startScrollLeft = 0;
    int startScrollRight = 0;

    /**
     * Index of the next bubble color; addBubble wraps it to 0 after the last entry.
     */
    int colorIndex = 0;

    /**
     * Builds a bubble for the filter and places it at start / (duration / rangeWidth) px with
     * cliptime px of width. With 10 units per px, start 6000 gives 600; a later bubble adds the
     * head x, so head 540 gives 1140 to 1440. The first bubble ever skips the head offset, and
     * both draft and non-draft branches place it the same way; the draft branch also sets
     * draftMode. The new bubble joins the last row.
     */
    public void addBubble(FilterInfo filterInfo) {
        FilterBubbleHandleView bubbleHandleView = (FilterBubbleHandleView) LayoutInflater.from(getContext()).inflate(R.layout.filter_bubble_handle_layout, this, false);
        bubbleHandleView.setFilterInfo(filterInfo);
        bubbleHandleView.setStartTime(filterInfo.getStartTime());
        bubbleHandleView.setEndTime(filterInfo.getEndTime());

        if (bubbleRangeInitialized) {
            bubbleHandleView.setScrollLeft(getHeadPosition() + Math.round(filterInfo.getStartTime() / (duration * 1.0f / rangeWidth * 1.0f))); // 过滤器初始位置
            bubbleHandleView.setScrollRight(getHeadPosition() + Math.round(filterInfo.getStartTime() / (duration * 1.0f / rangeWidth * 1.0f)) + Math.round((cliptime / (duration * 1.0f / rangeWidth * 1.0f))));
        } else {
            bubbleRangeInitialized = true;
            if (DraftConfig.isModified)
            {
                draftMode = true;
                bubbleHandleView.setScrollLeft(Math.round(filterInfo.getStartTime() / (duration * 1.0f / rangeWidth * 1.0f))); // 第一个过滤器初始位置
                bubbleHandleView.setScrollRight(Math.round(filterInfo.getStartTime() / (duration * 1.0f / rangeWidth * 1.0f)) + Math.round((cliptime / (duration * 1.0f / rangeWidth * 1.0f))));
            }
            else
            {
                bubbleHandleView.setScrollLeft(Math.round(filterInfo.getStartTime() / (duration * 1.0f / rangeWidth * 1.0f))); // 第一个过滤器初始位置
                bubbleHandleView.setScrollRight(Math.round(filterInfo.getStartTime() / (duration * 1.0f / rangeWidth * 1.0f)) + Math.round((cliptime / (duration * 1.0f / rangeWidth * 1.0f))));
            }
        }

        bubbleHandleView.refreshText();

        // The color is set both on the drawable and on the bubble, because drawBubbles paints each
        // bar with getBackColor().
        GradientDrawable mDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.container_fastscroll_popup_bg);
        int backgroundColor = ColorUtils.string2Int(colorList.get(colorIndex));
        bubbleHandleView.setBackColor(backgroundColor);
        mDrawable.setColor(backgroundColor);
        bubbleHandleView.setBackground(mDrawable);

        colorIndex++;

        if (colorIndex >= colorList.size())
        {
            colorIndex = 0;
        }

        // Added at the end, so the new bubble takes the bottom row and wins overlapping hit tests.
        bubbleHandles.add(bubbleHandleView);
        updateBubbleLayouts();
        bubbleSelected = true;
    }

    /**
     * Scratch stack for selection: bubbles are pushed in index order and the last one pushed, the
     * highest index, is popped.
     */
    Stack<FilterBubbleHandleView> selectionStack = new Stack<FilterBubbleHandleView>();

    /**
     * The three flags record which drag put the finger in an edge zone, so onScrolled knows which
     * edges to shift. ACTION_MOVE resets them before the drag methods set them again, and up and
     * cancel clear them.
     */
    private boolean scrollPanelEdge = false; // 拖拽scroll panel到屏幕边缘触发自动滚动
    private boolean leftEdgeScroll = false;
    private boolean rightEdgeScroll = false;

    /**
     * Each tick smooth-scrolls the content 45 px toward the end; the onScrolled calls that follow
     * shift bubbles and panel edges according to the edge flags.
     */
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(45, 0);
            // Re-posts itself every 100 ms, moving 45 px each time, until a move, up or cancel
            // event removes it. Each handle or panel move first removes both runnables, so at most
            // one loop runs at a time.
            postDelayed(scrollRightRunnable, 100);
        }
    };

    /**
     * Mirror of scrollRightRunnable, scrolling 45 px toward the start every 100 ms.
     */
    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(-45, 0);
            postDelayed(scrollLeftRunnable, 100);
        }
    };

    /**
     * Every event still reaches RecyclerView's own handling at the end, except a move taken by a
     * bubble, panel or handle drag: that returns false early, so the content does not scroll under
     * the finger for that move.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ev.getX();
        ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hit flags are computed only while the panel is shown, so a touch on a hidden
                // panel's old position does nothing.
                longPressed = false;

                downX = ev.getX();
                downY = ev.getY();

                if (inControlMode) {
                    touchInPanel = panelRect.contains((int) downX, (int) downY);
                    touchInLeftHandle = leftHandleRect.contains((int) downX, (int) downY);
                    touchInRightHandle = rightHandleRect.contains((int) downX, (int) downY);
                } else {
                    touchInPanel = false;
                    touchInLeftHandle = false;
                    touchInRightHandle = false;
                }

                // findTouchedBubble may change panelLeft/panelRight to the touched bubble's edges,
                // so it must run before those edges are copied as the drag start.
                findTouchedBubble();

                startScrollLeft = panelLeft;
                startScrollRight = panelRight;
                scrollPanel.getMeasuredWidth();

                // A press inside the panel arms the 400 ms long-press timer; removing any pending
                // message first keeps only one timer running.
                if (touchInPanel) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400);

                    if (lastDownEvent != null && previousTapEvent != null) {
                        isClickGesture(previousTapEvent, lastDownEvent, ev);
                    }

                    // The framework recycles the event after dispatch, so a copy is kept for the
                    // next comparison.
                    previousTapEvent = MotionEvent.obtain(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly vertical move, over 5dp vertically and under 5dp horizontally, steps
                // the rows only when there are more than three bubbles.
                if (bubbleHandles.size() > 3 && Math.abs(downX - ev.getX()) < DisplayUtil.dp2px(5) && Math.abs(downY - ev.getY()) > DisplayUtil.dp2px(5) && canScrollBubbles) {
                    scrollBubbleRows(ev);
                }

                Log.d(tag, "onTouchEvent: inScrollPlanRect = " + touchInPanel);

                scrollPanelEdge = false;
                leftEdgeScroll = false;
                rightEdgeScroll = false;

                // Moving more than 5dp horizontally before the timer fires cancels the long press,
                // so a quick drag scrolls the timeline instead of the panel.
                if (Math.abs(DisplayUtil.px2dip(getContext(), ev.getX() - downX)) > 5) {
                    handler.removeMessages(2);
                }

                Log.d(tag, "onTouchEvent: isLongPress = " + longPressed);

                // Drags are chosen in this order: a grabbed bubble, then a long-pressed panel,
                // then the left handle, then the right handle.
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    Log.d(tag, "onTouchEvent: i = " + i);
                    Log.d(tag, "onTouchEvent: mBubbleHandleList.get(i).isInControl() = " + bubbleHandles.get(i).isInControl());
                    Log.d(tag, "onTouchEvent: mBubbleHandleList.get(i).isInRect() = " + bubbleHandles.get(i).isInRect());
                    if (bubbleHandles.get(i).isInControl() && bubbleHandles.get(i).isInRect()) {
                        onScrollPanelMove(ev);
                        return false;
                    }
                }

                if (touchInPanel && longPressed) {
                    onScrollPanelMove(ev);
                    return false;
                }

                if (touchInLeftHandle) {
                    onLeftHandleMove(ev);
                    return false;
                }

                if (touchInRightHandle) {
                    onRightHandleMove(ev);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // On lift, all gesture state, auto-scroll loops and the long-press timer are
                // cleared before any selection, so no loop keeps scrolling after the finger
                // leaves.
                canScrollBubbles = true;
                longPressed = false;
                scrollPanelEdge = false;
                rightEdgeScroll = false;
                leftEdgeScroll = false;

                lastDownEvent = MotionEvent.obtain(ev);
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                handler.removeMessages(2);

                longPressed = false;

                // Only a horizontally still touch, under 5dp, counts as a tap that can select a
                // bubble.
                if (Math.abs(downX - ev.getX()) < DisplayUtil.dp2px(5)) {
                    selectBubbleAtTouch(ev);
                }

                for (int i = 0; i < bubbleHandles.size(); i++) {
                    FilterBubbleHandleView bubble = bubbleHandles.get(i);
                    bubble.setInRect(false);
                }

                // Sent on every up and every cancel, whether or not anything changed.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_filter_state"));

                requestLayout();
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // Same cleanup as ACTION_UP but without selection or relayout.
                canScrollBubbles = true;
                longPressed = false;
                scrollPanelEdge = false;
                rightEdgeScroll = false;
                leftEdgeScroll = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                handler.removeMessages(2);
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    bubbleHandles.get(i).setInRect(false);
                }

                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_filter_state"));
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Head x as of the last onScrolled; the difference from the new head gives the shift for
     * bubbles and panel, and onLayout offsets the markers by it. It stays 0 until the first
     * scroll.
     */
    public int lastHeadPosition;

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    /**
     * Converts each content scroll into an x shift for the overlays. While the view is INVISIBLE
     * the whole update is skipped, headPosition included. The listener hears of the scroll only
     * while dragging or settling: scrollBy from scrollToPosition scrolls with the idle state,
     * whereas smoothScrollBy from the auto-scroll loops settles.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        Log.d(tag, "onScrolled: ProgressRecyclerView.this.getVisibility() = " + this.getVisibility());
        if (this.getVisibility() == View.INVISIBLE) return;
        super.onScrolled(dx, dy);

        headPosition -= dx;

        if (listener != null && (getScrollState() == SCROLL_STATE_DRAGGING || getScrollState() == SCROLL_STATE_SETTLING)) {
            listener.onRecyclerScrolled(dx, dy, getVideoProgress());
        }

        Log.d(tag, "c = " + dx);
        Log.d(tag, "onScrolled:  getScrollState() = " + getScrollState());
        Log.d(tag, "onScrolled: headPosition = " + headPosition);
        Log.d(tag, "onScrolled: caculateVideoProgress = " + getVideoProgress());

        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = panelRight - panelLeft;
        scrollPanel.setLayoutParams(lp);

        // 计算滑动的距离
        int scrollOffsetX = getHeadPosition() - lastHeadPosition;

        lastHeadPosition = getHeadPosition();

        getEndPosition();

        Log.d(tag, "onScrolled: scrollOffsetX = " + scrollOffsetX);

        // While the panel itself is dragged at an edge, only the other bubbles follow the content;
        // the panel and its bubble stay under the finger and cover later times as the content
        // passes.
        if (scrollPanelEdge) {
            lastHeadPosition = getHeadPosition();

            getEndPosition();

            for (int i = 0; i < bubbleHandles.size(); i++) {
                FilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);

                if (!bubbleHandleView.isInControl()) {
                    bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + scrollOffsetX);
                    bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + scrollOffsetX);
                }
            }

            requestLayout();
        } else {
            // While the right handle is at an edge, the left edge follows the content so it keeps
            // its time, and the right edge stays under the finger; holding still therefore
            // stretches the range. Returning early skips the onScrollPanelChanged report below.
            if (rightEdgeScroll) {
                panelLeft += scrollOffsetX;
                lastHeadPosition = getHeadPosition();

                getEndPosition();

                for (int i = 0; i < bubbleHandles.size(); i++) {
                    // 移动每个气泡的左右端点
                    FilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);

                    if (!bubbleHandleView.isInControl()) {
                        bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + scrollOffsetX);
                        bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + scrollOffsetX);

                        Log.d(tag, "onScrolled: bubbleHandleView.v() = " + bubbleHandleView.getScrollRight());
                    } else {
                        bubbleHandleView.setScrollLeft(panelLeft);
                    }
                }

                requestLayout();
                return;
            }
            // While the left handle is at an edge, the right edge follows the content and the left
            // edge stays under the finger; the controlled bubble gets both edges on the next move
            // through onLeftHandleMove.
            if (leftEdgeScroll) {
                panelRight += scrollOffsetX;
                lastHeadPosition = getHeadPosition();

                getEndPosition();

                for (int i = 0; i < bubbleHandles.size(); i++) {
                    FilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);

                    if (!bubbleHandleView.isInControl()) {
                        bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + scrollOffsetX);
                        bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + scrollOffsetX);
                    }
                }

                requestLayout();
                return;
            }

            // Plain scrolling moves every bubble and both panel edges with the content, so nothing
            // changes its time.
            for (int i = 0; i < bubbleHandles.size(); i++) {
                FilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + scrollOffsetX);
                bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + scrollOffsetX);
            }

            Log.d(tag, "onScrolled: 123 mScrollPanelRight = " + panelRight);
            Log.d(tag, "onScrolled: 123 getEndPosition = " + getEndPosition());

            panelLeft += scrollOffsetX;
            panelRight += scrollOffsetX;

            getEndPosition();

            requestLayout();
        }

        // Reports the panel's times after a plain scroll or a panel-edge scroll, since the head
        // moved; exceptions from the listener are swallowed.
        try {
            if (listener != null)
                listener.onScrollPanelChanged(selectedBubble, pxToTime(panelLeft), pxToTime(panelRight));
        } catch (Exception e) {

        }
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    public void layoutBubbles() {
        // Row geometry here must match drawBubbles, findTouchedBubble and selectBubbleAtTouch: row
        // i spans bubbleTop + 2dp + i × height to bubbleTop − 2dp + (i + 1) × height, shifted by
        // bubbleOffsetY. Every layout pass also writes each bubble's edges to preferences.
        for (int i = 0; i < bubbleHandles.size(); i++) {
            FilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            bubbleHandleView.layout(bubbleHandleView.getScrollLeft(), bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2.0F) + bubbleHandleView.getMeasuredHeight() * i + bubbleOffsetY,
                    bubbleHandleView.getScrollRight(), bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2.0F) + (i + 1) * bubbleHandleView.getMeasuredHeight() + bubbleOffsetY);

            saveBubbleRange(i, bubbleHandleView.getScrollLeft(), bubbleHandleView.getScrollRight());
        }
    }

    // 更新滚动条位置
    public void scrollToTime(int targetTime, boolean fast, boolean smooth) {
        // Converts the time to a scrolled distance without the head offset, since scrollToPosition
        // compares it with the distance already scrolled; with ratio 0.1, time 5000 becomes 500
        // px. fast is passed as reset.
        scrollToPosition((int) (targetTime * (rangeWidth * 1.0f / duration * 1.0f)), fast, smooth);
    }

    /**
     * Checks run in order: right edge to the end, collapse to the left handle's right, left edge
     * to the start, then collapse to the right handle's left. The handle positions come from the
     * last layout.
     */
    public void clampScrollPanel() {
        if (panelRight >= getEndPosition()) {
            panelRight = getEndPosition();
        }
        if (panelRight - panelLeft <= 0) {
            panelRight = leftHandle.getRight();
        }
        if (panelLeft <= getHeadPosition()) {
            panelLeft = getHeadPosition();
        }
        if (panelRight - panelLeft <= 0) {
            panelLeft = rightHandle.getLeft();
        }

        requestLayout();
        invalidate();
    }

    public void updateBubbleLayouts(){
        if (bubbleHandles.size() > 0) {
            for (int i = 0; i < bubbleHandles.size(); i++) {
                FilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                ViewGroup.LayoutParams lp = bubbleHandleView.getLayoutParams();

                // The layout width is always cliptime in pixels, whatever the bubble's edges; the
                // actual bounds come from layout() in layoutBubbles.
                lp.width = Math.round(cliptime / (duration * 1.0f / rangeWidth * 1.0f));

                // A fixed 40dp height makes the measured height, and so the row pitch, 40dp,
                // matching the 40dp step in scrollBubbleRows.
                lp.height = DisplayUtil.dp2px(40);

                bubbleHandleView.setLayoutParams(lp);

                // 更新各个气泡textview显示内容
                FilterInfo filterInfo = bubbleHandleView.getFilterInfo();
                bubbleHandleView.filterText.setText(filterInfo.getName());
            }
        }
    }

    /**
     * Removes only the first bubble whose FilterInfo is equal, then hides the panel. The bubbles
     * after it move up a row, since a bubble's row is its index.
     */
    public void removeBubble(FilterInfo filterInfo) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            FilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            if (bubbleHandleView.getFilterInfo().equals(filterInfo)) {
                bubbleHandles.remove(bubbleHandleView);
                clearBubbleControl();
                inControlMode = false;
                requestLayout();
                invalidate();
                break;
            }
        }
    }

    /**
     * Puts the matching bubble in control, loads its edges into the panel and moves it to the end
     * of the list, giving it the last row and top priority in hit tests; the listener is not
     * notified.
     */
    public void setCertainBubbleHandleInControl(FilterInfo filterInfo) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            FilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            if (bubbleHandleView.getFilterInfo().equals(filterInfo)) {
                clearBubbleControl();
                bubbleHandleView.setInControl(true);
                bubbleHandleView.setInRect(false);
                selectedBubble = bubbleHandleView;
                panelLeft = bubbleHandleView.getScrollLeft();
                panelRight = bubbleHandleView.getScrollRight();
                bubbleHandles.remove(bubbleHandleView);
                bubbleHandles.add(bubbleHandleView);
                inControlMode = true;

                requestLayout();
                invalidate();
                break;
            }
        }
    }

    /**
     * Pushes every bubble and pops the last one, so the bubble at the highest index is selected
     * and shown with the panel. A listener must already be set, since both callbacks are called
     * directly.
     */
    public void selectFirstBubble() {
        selectionStack.clear();
        for (int i = 0; i < bubbleHandles.size(); i++) {
            FilterBubbleHandleView bubble = bubbleHandles.get(i);
            bubble.setInRect(false);

            selectionStack.push(bubble);
        }

        if (selectionStack.size() > 0) {
            FilterBubbleHandleView bubble = selectionStack.pop();
            clearBubbleControl();
            bubble.setInControl(true);
            bubble.setInRect(false);
            selectedBubble = bubble;
            panelLeft = bubble.getScrollLeft();
            panelRight = bubble.getScrollRight();
            listener.onBubbleSelected(bubble, bubbleHandles.indexOf(selectedBubble));

            inControlMode = true;
            listener.onBubbleSelectionChanged(true);
            bubbleSelected = true;

            updateBubbleLayouts();
        }
    }

    /**
     * Marks every bubble inRect; since the loop runs from the end, selectedBubble and the panel
     * edges end up on index 0. On the next move, the first bubble that is also in control drags
     * like the panel.
     */
    public void selectAllBubbles() {
        for (int i = bubbleHandles.size() - 1; i >= 0; i--) {
            FilterBubbleHandleView bubble = bubbleHandles.get(i);
            bubble.setInRect(true);
            selectedBubble = bubble;
            panelLeft = bubble.getScrollLeft();
            panelRight = bubble.getScrollRight();
        }
    }

    public void removeBubbleAt(int index) {
        try {
            // Row scrolling is reset before the removal, so it stays reset even when an invalid
            // index throws and the exception is swallowed.
            bubbleRow = 0;
            bubbleOffsetY = 0;
            bubbleHandles.remove(index);
            inControlMode = false;
            bubbleSelected = false;
            requestLayout();
            invalidate();
        } catch (Exception e) {

        }
    }
}
