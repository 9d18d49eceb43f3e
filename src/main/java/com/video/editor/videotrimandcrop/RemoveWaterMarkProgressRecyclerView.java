/*
 * Draws a horizontal timeline of sticker ranges over a scrolling RecyclerView and lets the user
 * move or resize the selected range with a panel and two side handles. Each BubbleHandleView is
 * kept only in the bubbles list and is never added as a child, so onMeasure, onLayout and onDraw
 * measure, place and paint it by hand, one row per list index. Pixel positions are tied to time
 * through headOffset, rangeWidth and duration: time 0 sits at getHeadPosition() and rangeWidth
 * pixels span the whole duration. onScrolled shifts every stored range by the scroll delta so
 * ranges stay pinned to the content, and onTouchEvent sends drags to dragRange, dragLeftHandle or
 * dragRightHandle, which report times through IProgressRecyclerViewListener. initViews,
 * setmDuration and setRangeWidth must run before measuring, layout or any time conversion.
 */
package com.video.editor.videotrimandcrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.util.DisplayUtil;
import com.video.editor.view.BaseImageView;
import com.video.editor.view.BubbleHandleView;
import com.video.editor.view.TextSticker;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import nice.video.editor.R;

public class RemoveWaterMarkProgressRecyclerView extends RecyclerView {

    /**
     * Whether the panel and handles are laid out, drawn and hit-tested; the shown code sets it
     * true only where selectedBubble is also assigned, which onLayout relies on when it reads the
     * selected bubble's row.
     */
    private boolean handlesShown;
    private int screenWidth;
    private IProgressRecyclerViewListener progressListener;

    private List<BaseImageView> baseImageViews;

    // Range Fields
    private int rangeWidth;
    /**
     * Timeline length in the same units the listener receives; every pixel/time conversion divides
     * by it or by rangeWidth.
     */
    private long duration;
    /**
     * The panel and both handles are inflated without being attached, so they are measured, laid
     * out and drawn manually like the bubbles.
     */
    private RelativeLayout scrollPanel;
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;

    private BubbleHandleView selectedBubble;
    /**
     * Vertical distance from a row's top to the panel and handles, added in onLayout.
     */
    private int handleTopMargin = DisplayUtil.dipToPx(getContext(), 40);
    /**
     * The list order is the row order: index i is drawn in row i, and the last entry counts as the
     * newest bubble.
     */
    public List<BubbleHandleView> bubbles = new ArrayList<>();
    private int verticalOffset = 0;
    private boolean touchEnabled = true;
    private MotionEvent lastEvent;
    /**
     * Static, so the flag is shared by every instance; addBubble reads it and
     * setScrollPanelItemLeft clears it.
     */
    public static boolean isInitialLayout = false;
    /**
     * Head position seen at the previous onScrolled call; the difference from the current head is
     * how far content moved since then.
     */
    public int lastHeadPosition;
    private List<String> bubbleColors = new ArrayList<>();

    // Click and Drag fields.
    float downX = 0;
    float downY = 0;
    /**
     * Panel edges captured on ACTION_DOWN after any selection there; drags add the finger's total
     * x offset to these, not to the live edges.
     */
    int downScrollLeft = 0;
    int downScrollRight = 0;
    boolean touchOnPanel = false;
    boolean touchOnLeftHandle = false;
    boolean touchOnRightHandle = false;
    /**
     * Reset on DOWN and UP and never set true in the shown code, so the panel-only drag branch in
     * ACTION_MOVE is not taken.
     */
    private boolean dragActive = false;
    /**
     * Collects bubbles hit by a tap in index order so that pop() returns the hit with the highest
     * index.
     */
    Stack<BubbleHandleView> candidateBubbles = new Stack();
    /**
     * Set by the drag methods only while the finger is in an edge zone; onScrolled uses them to
     * decide which stored edges follow the scroll.
     */
    private boolean movingWholeRange = false;
    private boolean leftHandleDragging = false;
    private boolean rightHandleDragging = false;

    /**
     * Scrolls content 45 px right and re-posts itself every 100 ms until removeCallbacks stops it.
     */
    private Runnable autoScrollRightRunnable = new Runnable() {
        public void run() {
            int offset = 45;
            RemoveWaterMarkProgressRecyclerView.this.smoothScrollBy(offset, 0);
            RemoveWaterMarkProgressRecyclerView.this.postDelayed(this, 100L);
        }
    };
    /**
     * Mirror of the right runnable, scrolling 45 px left every 100 ms.
     */
    private Runnable autoScrollLeftRunnable = new Runnable() {
        public void run() {
            int offset = -45;
            RemoveWaterMarkProgressRecyclerView.this.smoothScrollBy(offset, 0);
            RemoveWaterMarkProgressRecyclerView.this.postDelayed(this, 100L);
        }
    };
    /**
     * Refreshed at the end of every onLayout and tested on ACTION_DOWN, so they reflect the last
     * completed layout.
     */
    Rect scrollPanelHitRect = new Rect();
    Rect leftHandleHitRect = new Rect();
    Rect rightHandleHitRect = new Rect();
    Rect bubbleRect = new Rect();
    /**
     * Left and right pixel edges of the selected range in view coordinates; they move with
     * scrolling and dragging and set the panel's width.
     */
    private int scrollPanelLeft = DisplayUtil.dpToPx(40);
    private int scrollPanelRight = DisplayUtil.dpToPx(180);
    /**
     * Accumulated negative horizontal scroll; it starts at 0 and drops by dx on each onScrolled
     * call.
     */
    private int headOffset = 0;
    /**
     * Cycles 0 to 3 on every addBubble call and picks the colour once five or more image views
     * exist.
     */
    int colorIndex = 0;

    public RemoveWaterMarkProgressRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Screen width in pixels, used for the head position, the 12.5% and 87.5% edge zones and
        // the visible-end cap.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

    }

    public RemoveWaterMarkProgressRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;


    }

    // 根据像素时间偏移 获取 以左边为起点的时间
    private int pixelToTime(int pixel) {
        // Removes the head position, then divides by pixels per time unit. Example: rangeWidth
        // 1000 and duration 10000 give 0.1 px per unit, so head + 250 maps to 2500.
        return (int) (((pixel - getHeadPosition())) / ((float) rangeWidth * 1f / ((float) duration) * 1f));
    }

    /**
     * Converts how far the head has scrolled left of the centre into time. Example: headOffset
     * -500 with duration 10000 and rangeWidth 1000 gives 10 × 500 = 5000.
     */
    private long getCurrentTime() {
        //计算当前时间 拖放但前时间指针的时间
        return (long) ((float) duration * 1f / (float) rangeWidth * 1f * getDistanceBetweenRvHeadtoMiddle());
    }

    /**
     * Scrolling right makes dx positive and headOffset negative, so this value grows as content
     * moves left.
     */
    private int getDistanceBetweenRvHeadtoMiddle() {
        return -headOffset;
    }

    /**
     * Pixel x where the end of the duration sits; drags clamp right edges to it.
     */
    private int getEndPosition() {
        return getHeadPosition() + rangeWidth;
    }

    /**
     * Returns the right edge of the last visible item, capped at screenWidth, or 0 when the layout
     * manager is not a LinearLayoutManager or the lookup throws. A value below screenWidth means
     * the content's end is on screen.
     */
    private int getEndVisiblePosition() {

        int childViewIndex = -1;
        int right = 0;
        try {
            if (getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                childViewIndex = lm.findLastVisibleItemPosition();
                View childView = lm.findViewByPosition(childViewIndex);

                if (childView.getRight() > screenWidth) {
                    return screenWidth;
                } else {
                    right = childView.getRight();
                }
            }
        } catch (Exception ex) {
        }
        return right;

    }

    // 根据时间偏移 获取像素像素时间
    public int timeToPixel(int time) {
        // Inverse of pixelToTime: time × pixels per unit plus the head. Example: time 2500 at 0.1
        // px per unit gives head + 250.
        return (int) (time * ((float) rangeWidth * 1f / ((float) duration) * 1f) + getHeadPosition());

    }

    /**
     * Time 0 sits half a screen to the right of headOffset, so with no scroll it is the view's
     * centre.
     */
    public int getHeadPosition() {
        return headOffset + screenWidth / 2;
    }

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }

    private void drawBubbles(Canvas canvas) {
        for (int i = 0; i < bubbles.size(); i++) {
            try {
                BubbleHandleView b = bubbles.get(i);
                // Row i runs from bubbleTop + i × height to bubbleTop + (i + 1) × height, inset 2
                // dp at top and bottom; the bar spans the stored range, not the bubble's own
                // width.
                Rect r = new Rect(b.getScrollLeft(), b.getBubbleTop() + ConvertUtils.dp2px(2f) + ((b.getMeasuredHeight()) * i) + verticalOffset, b.getScrollRight(), b.getBubbleTop() - ConvertUtils.dp2px(2f) + (b.getMeasuredHeight() * (i + 1)) + verticalOffset);
                Paint p = new Paint();
                p.setColor(b.getBackColor());

                canvas.drawRect(r, p);

                // Paints the bubble view over its bar; a failure on one bubble is swallowed so
                // later bubbles still draw.
                drawChild(canvas, b, getDrawingTime());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Needed because bubbles are not children, so RecyclerView's own measure pass never reaches
     * them.
     */
    private void measureBubbles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbles.size(); i++) {
            BubbleHandleView b = bubbles.get(i);
            measureChild(b, widthMeasureSpec, heightMeasureSpec);
        }
    }

    public long getmDuration() {
        return duration;
    }

    public void setmDuration(long duration) {

        this.duration = duration;
    }

    public void setProgressRecyclerViewListener(IProgressRecyclerViewListener listener) {
        progressListener = listener;
    }

    public void setScrollPanelLeft(int value) {
        scrollPanelLeft = value;
    }

    public void setScrollPanelRight(int value) {
        scrollPanelRight = value;
    }

    /**
     * Text-sticker bubbles collapse to a 40 dp icon; the selected one, if it is a text sticker, is
     * then widened to 150 dp and shows its text instead. The order matters because the first loop
     * also shrinks the selected bubble.
     */
    public void updateBubbleStyles() {


        if (bubbles.size() > 0) {
            for (int i = 0; i < bubbles.size(); i++) {
                BubbleHandleView b = bubbles.get(i);
                if (b.getBaseImageView() instanceof TextSticker) {
                    ViewGroup.LayoutParams newParams = b.getLayoutParams();
                    newParams.width = DisplayUtil.dpToPx(40);
                    newParams.height = DisplayUtil.dpToPx(40);
                    b.setLayoutParams(newParams);
                    b.stickerText.setVisibility(GONE);
                    b.stickerImage.setVisibility(VISIBLE);
                    b.stickerImage.setImageResource(R.drawable.text_bubble_icon);
                }


            }
            if (selectedBubble != null) {
                if (selectedBubble.getBaseImageView() instanceof TextSticker) {

                    ViewGroup.LayoutParams newParams = selectedBubble.getLayoutParams();
                    newParams.width = DisplayUtil.dpToPx(150);
                    newParams.height = DisplayUtil.dpToPx(40);
                    selectedBubble.setLayoutParams(newParams);
                    selectedBubble.stickerText.setVisibility(VISIBLE);

                    selectedBubble.stickerText.setText(((TextSticker) selectedBubble.getBaseImageView()).getText());


                    selectedBubble.stickerImage.setVisibility(GONE);

                }
            }
        }
    }

    /**
     * Keeps the panel inside the timeline: right is capped at the end and left at the head. If
     * either clamp leaves a width of zero or less, the edge falls back to the opposite handle's
     * last laid-out edge.
     */
    public void clampScrollPanel() {

        if (scrollPanelRight >= getEndPosition()) {
            scrollPanelRight = getEndPosition();
        }
        if (scrollPanelRight - scrollPanelLeft <= 0) {
            scrollPanelRight = leftHandle.getRight();
        }

        if (scrollPanelLeft <= getHeadPosition()) {
            scrollPanelLeft = getHeadPosition();
        }
        if (scrollPanelRight - scrollPanelLeft <= 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }


        requestLayout();
        invalidate();
    }

    public void initBubbleColors() {
        // Each call appends four entries, so addBubble reads indexes 0 to 3 of whatever this list
        // holds.
        bubbleColors.add("#d69329");
        bubbleColors.add("#794c88");
        bubbleColors.add("#443e8c");
        bubbleColors.add("#ae513d");
    }

    /**
     * Must run before the first measure or layout, since onMeasure and onLayout read the panel and
     * handles without null checks.
     */
    public void initViews() {
        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_scroll_panel_layout, this, false);
        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.left_handle_layout, this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.right_handle_layout, this, false);
        initBubbleColors();
        System.currentTimeMillis();
        // Colour 0 is fully transparent, so only the handles and the bubble bars show where the
        // panel lies.
        scrollPanel.setBackgroundColor(0);
    }

    /**
     * Uses the same row geometry as drawBubbles and selectBubbleAtTouch, but the width is the
     * bubble's measured width from its scroll left, so the bubble view can be narrower or wider
     * than its bar.
     */
    public void layoutBubbles() {
        for (int i = 0; i < bubbles.size(); i++) {
            BubbleHandleView b = bubbles.get(i);
            b.layout(
                    b.getScrollLeft(),
                    b.getBubbleTop() + ConvertUtils.dp2px(2f) + ((b.getMeasuredHeight()) * i) + verticalOffset,

                    b.getScrollLeft() + b.getMeasuredWidth(),

                    b.getBubbleTop() - ConvertUtils.dp2px(2f) + (b.getMeasuredHeight() * (i + 1)) + verticalOffset
            );
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bubbles are painted first and the panel and handles after them, so the handles overlap
        // the selected bar; any drawing exception is swallowed.
        try {
            drawBubbles(canvas);
            if (handlesShown) {
                drawChild(canvas, scrollPanel, getDrawingTime());
                drawChild(canvas, leftHandle, getDrawingTime());
                drawChild(canvas, rightHandle, getDrawingTime());
            }

            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Bubbles are placed after the list items on every layout, so requestLayout is how drag
        // and scroll code moves them.
        layoutBubbles();
        if (handlesShown) {
            // lastIndexOf gives the selected bubble's row, which puts the panel and handles on
            // that row's band, 40 dp below its top.
            int bubbleTop = bubbles.lastIndexOf(selectedBubble) * selectedBubble.getMeasuredHeight() + verticalOffset;
            scrollPanel.layout(scrollPanelLeft, handleTopMargin + bubbleTop, scrollPanelRight, handleTopMargin + scrollPanel.getMeasuredHeight() + bubbleTop);
            // The left handle sits just outside scrollPanelLeft and the right handle just outside
            // scrollPanelRight, so both lie beyond the range rather than over it.
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), handleTopMargin + bubbleTop, scrollPanelLeft, handleTopMargin + leftHandle.getMeasuredHeight() + bubbleTop);
            rightHandle.layout(scrollPanelRight, handleTopMargin + bubbleTop, scrollPanelRight + rightHandle.getMeasuredWidth(), handleTopMargin + rightHandle.getMeasuredHeight() + bubbleTop);

        }
        // Hit rects are copied even when the handles are hidden; ACTION_DOWN ignores them then.
        scrollPanel.getHitRect(scrollPanelHitRect);
        leftHandle.getHitRect(leftHandleHitRect);
        rightHandle.getHitRect(rightHandleHitRect);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        measureBubbles(widthSpec, heightSpec);
        // The panel's width is rewritten from the current edges before it is measured, so a
        // changed range takes effect on the next measure pass.
        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(lp);

        measureChild(scrollPanel, widthSpec, heightSpec);
        measureChild(leftHandle, widthSpec, heightSpec);
        measureChild(rightHandle, widthSpec, heightSpec);
    }

    @Override
    public void onScrollStateChanged(int newState) {
        super.onScrollStateChanged(newState);
    }

    @Override
    public void onScrolled(int dx, int dy) {

        // While INVISIBLE the delta is dropped entirely, so headOffset and every stored range stop
        // tracking the content.
        if (this.getVisibility() == View.INVISIBLE) {
            return;
        }
        super.onScrolled(dx, dy);

        headOffset += -(dx);


        // Only reported during user drags or fling settling; scrollBy from scrollToPixel runs
        // while idle and is not reported.
        if (progressListener != null && (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)) {

            progressListener.onScrollChanged(dx, dy, getCurrentTime());
        }
        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(lp);


        // Example: dx = 30 lowers headOffset by 30, so diff is -30 and every edge that follows the
        // content moves 30 px left.
        int diff = (getHeadPosition()) - (lastHeadPosition);

        lastHeadPosition = getHeadPosition();
        int endPosition = getEndPosition();
        // When the whole range is being auto-scrolled, the controlled bubble stays under the
        // finger via dragRange while the others move with the content.
        if (movingWholeRange) {
            lastHeadPosition = getHeadPosition();
            endPosition = getEndPosition();

            for (int i = 0; i < bubbles.size(); i++) {
                BubbleHandleView btv = bubbles.get(i);
                if (!btv.isInControl()) {

                    btv.setScrollLeft(btv.getScrollLeft() + diff);
                    btv.setScrollRight(btv.getScrollRight() + diff);
                }
            }

            requestLayout();
        } else if (rightHandleDragging) {
            scrollPanelLeft += diff;
            lastHeadPosition = getHeadPosition();
            endPosition = getEndPosition();
            for (int i = 0; i < bubbles.size(); i++) {
                BubbleHandleView btv = bubbles.get(i);
                if (!btv.isInControl()) {

                    btv.setScrollLeft(btv.getScrollLeft() + diff);
                    btv.setScrollRight(btv.getScrollRight() + diff);
                } else {
                    btv.setScrollLeft(scrollPanelLeft);
                }
            }

            requestLayout();
        } else if (leftHandleDragging) {


            scrollPanelRight += diff;
            lastHeadPosition = getHeadPosition();
            endPosition = getEndPosition();

            for (int i = 0; i < bubbles.size(); i++) {
                BubbleHandleView btv = bubbles.get(i);
                if (!btv.isInControl()) {

                    btv.setScrollLeft(btv.getScrollLeft() + diff);
                    btv.setScrollRight(btv.getScrollRight() + diff);
                } else {
                    btv.setScrollRight(scrollPanelRight);
                }
            }
            requestLayout();
        } else {


            // Plain scrolling: every bar and both panel edges shift together, so ranges keep their
            // time positions.
            for (int i = 0; i < bubbles.size(); i++) {
                BubbleHandleView btv = bubbles.get(i);
                btv.setScrollLeft(btv.getScrollLeft() + diff);
                btv.setScrollRight(btv.getScrollRight() + diff);
            }

            scrollPanelLeft += diff;
            scrollPanelRight += diff;
            endPosition = getEndPosition();

            requestLayout();
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float touchX = event.getX();
        float touchY = event.getY();

        int eventaction = event.getAction();
        switch (eventaction) {
            case MotionEvent.ACTION_DOWN:
                dragActive = false;
                downX = event.getX();
                downY = event.getY();

                // Hit flags are only tested while handles are visible; otherwise they are cleared.
                if (handlesShown) {
                    // Handle hit flags are only tested while handles are visible. Otherwise
                    // they are cleared.
                    touchOnPanel = scrollPanelHitRect.contains((int) downX, (int) downY);
                    touchOnLeftHandle = leftHandleHitRect.contains((int) downX, (int) downY);
                    touchOnRightHandle = rightHandleHitRect.contains((int) downX, (int) downY);
                } else {
                    touchOnPanel = false;
                    touchOnLeftHandle = false;
                    touchOnRightHandle = false;
                }

                // Selection runs before the snapshot below because it may reset scrollPanelLeft
                // and scrollPanelRight to the touched bubble's range.
                selectBubbleAtTouch();

                downScrollLeft = scrollPanelLeft;
                downScrollRight = scrollPanelRight;
                int swidth = scrollPanel.getMeasuredWidth();


                break;

            case MotionEvent.ACTION_MOVE:

                if (bubbles.size() > 3) {
                    if (Math.abs(downX - event.getX()) < DisplayUtil.dpToPx(5)) {
                        if (Math.abs(downY - event.getY()) > DisplayUtil.dpToPx(5)) {
                        }
                    }
                }
                // Flags are cleared on every move and set again only if the chosen drag method
                // finds the finger in an edge zone, which tells onScrolled which edges to shift.
                movingWholeRange = false;
                leftHandleDragging = false;
                rightHandleDragging = false;
                for (int i = 0; i < bubbles.size(); i++) {
                    BubbleHandleView btv = bubbles.get(i);
                    // Touching the controlled bubble's bar moves the whole range; returning false
                    // skips super, so the list does not scroll on that move.
                    if (btv.isInControl()) {
                        if (btv.isInRect()) {
                            dragRange(event);
                            return false;
                        }
                    }
                }

                if (touchOnPanel && dragActive) {
                    dragRange(event);
                    return false;
                }
                // Handle drags also return early; moves that hit nothing fall through to super and
                // scroll the list.
                if (touchOnLeftHandle) {
                    dragLeftHandle(event);
                    return false;
                }
                if (touchOnRightHandle) {
                    dragRightHandle(event);
                    return false;
                }


                break;

            // Stops both auto-scroll chains, since a posted runnable would otherwise keep
            // scrolling after the gesture ends.
            case MotionEvent.ACTION_CANCEL:
                movingWholeRange = false;
                rightHandleDragging = false;
                leftHandleDragging = false;
                removeCallbacks(autoScrollLeftRunnable);
                removeCallbacks(autoScrollRightRunnable);
                for (int i = 0; i < bubbles.size(); i++) {
                    bubbles.get(i).setInRect(false);
                }
                requestLayout();
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                touchEnabled = true;
                dragActive = false;
                movingWholeRange = false;
                rightHandleDragging = false;
                leftHandleDragging = false;
                // Keeps a copy, because the framework may reuse the original event object after
                // this call.
                lastEvent = MotionEvent.obtain(event);
                removeCallbacks(autoScrollLeftRunnable);
                removeCallbacks(autoScrollRightRunnable);
                dragActive = false;
                // A horizontal move under 5 dp counts as a tap; vertical movement is not checked.
                if (Math.abs(downX - event.getX()) < DisplayUtil.dpToPx(5)) {
                    selectTappedBubble(event);
                }
                for (int i = 0; i < bubbles.size(); i++) {
                    BubbleHandleView btv = bubbles.get(i);
                    btv.setInRect(false);
                }
                requestLayout();
                invalidate();
                break;


        }


        return super.onTouchEvent(event);
    }

    /**
     * Walks rows from last to first and stops at the first hit on the in-control bubble; bubbles
     * that are not in control never react to ACTION_DOWN.
     */
    private void selectBubbleAtTouch() {
        for (int i = bubbles.size() - 1; i >= 0; i--) {
            BubbleHandleView btv = bubbles.get(i);


            // A zero-width range would give an empty rect, so the bubble's laid-out bounds are
            // used instead and it can still be touched.
            if (btv.getScrollLeft() == btv.getScrollRight()) {

                bubbleRect.top = btv.getBubbleTop() + ConvertUtils.dp2px(2f) + ((btv.getMeasuredHeight()) * i) + verticalOffset;
                bubbleRect.left = btv.getLeft();
                bubbleRect.bottom = btv.getBubbleTop() - ConvertUtils.dp2px(2f) + (btv.getMeasuredHeight() * (i + 1)) + verticalOffset;
                bubbleRect.right = btv.getRight();
            } else {

                bubbleRect.top = btv.getBubbleTop() + ConvertUtils.dp2px(2f) + ((btv.getMeasuredHeight()) * i) + verticalOffset;
                bubbleRect.left = btv.getScrollLeft();
                bubbleRect.bottom = btv.getBubbleTop() - ConvertUtils.dp2px(2f) + (btv.getMeasuredHeight() * (i + 1)) + verticalOffset;
                bubbleRect.right = btv.getScrollRight();
            }
            if (bubbleRect.contains((int) (downX), (int) (downY))) {
                if (btv.isInControl()) {
                    btv.setInRect(true);
                    selectedBubble = btv;


                    scrollPanelLeft = btv.getScrollLeft();
                    scrollPanelRight = btv.getScrollRight();
                    break;
                }

            }
        }
    }

    /**
     * Makes the newest bubble the touch target and copies its range into the panel edges without
     * changing control flags or calling the listener.
     */
    private void highlightLastBubble() {
        int i = bubbles.size() - 1;
        if (i >= 0) {
            BubbleHandleView btv = bubbles.get(i);
            btv.setInRect(true);
            selectedBubble = btv;
            scrollPanelLeft = btv.getScrollLeft();
            scrollPanelRight = btv.getScrollRight();

        }

    }

    /**
     * A bubble counts only when both the down and up points fall in its row rect. Popping takes
     * the highest-index hit, and that bubble alone gains control.
     */
    private void selectTappedBubble(MotionEvent event) {
        candidateBubbles.clear();
        for (int i = 0; i < bubbles.size(); i++) {

            BubbleHandleView btv = bubbles.get(i);
            btv.setInRect(false);


            if (btv.getScrollLeft() == btv.getScrollRight()) {

                bubbleRect.top = btv.getBubbleTop() + ConvertUtils.dp2px(2f) + ((btv.getMeasuredHeight()) * i) + verticalOffset;
                bubbleRect.left = btv.getLeft();
                bubbleRect.bottom = btv.getBubbleTop() - ConvertUtils.dp2px(2f) + (btv.getMeasuredHeight() * (i + 1)) + verticalOffset;
                bubbleRect.right = btv.getRight();
            } else {

                bubbleRect.top = btv.getBubbleTop() + ConvertUtils.dp2px(2f) + ((btv.getMeasuredHeight()) * i) + verticalOffset;
                bubbleRect.left = btv.getScrollLeft();
                bubbleRect.bottom = btv.getBubbleTop() - ConvertUtils.dp2px(2f) + (btv.getMeasuredHeight() * (i + 1)) + verticalOffset;
                bubbleRect.right = btv.getScrollRight();
            }
            if (bubbleRect.contains((int) (event.getX()), (int) (event.getY()))) {
                if (bubbleRect.contains((int) (downX), (int) (downY))) {

                    candidateBubbles.push(btv);
                }
            }
        }
        if (candidateBubbles.size() > 0) {
            BubbleHandleView btv = candidateBubbles.pop();
            this.clearControlFlags();
            btv.setInControl(true);
            btv.setInRect(false);


            selectedBubble = btv;


            scrollPanelLeft = btv.getScrollLeft();
            scrollPanelRight = btv.getScrollRight();


            // The listener is called here without a null check, so one must be set before the user
            // can tap.
            progressListener.onBubbleSelected(selectedBubble);

            // A tap that started inside the visible panel hides the handles; a tap elsewhere keeps
            // them shown without a callback, and hidden handles are always shown again.
            if (handlesShown) {
                if (scrollPanelHitRect.contains((int) (downX), (int) (downY))) {
                    handlesShown = false;
                    progressListener.onHandlesVisibilityChanged(false);
                } else {
                    handlesShown = true;
                }
            } else {
                handlesShown = true;
                progressListener.onHandlesVisibilityChanged(true);

            }

            updateBubbleStyles();

        }


    }

    /**
     * Pushes every bubble and pops once, so this always selects the last bubble in the list and
     * shows the handles; it does nothing when the list is empty.
     */
    private void selectNewestBubble() {
        candidateBubbles.clear();


        for (int i = 0; i < bubbles.size(); i++) {
            BubbleHandleView btv = bubbles.get(i);
            btv.setInRect(false);
            {

                candidateBubbles.push(btv);


            }

        }
        if (candidateBubbles.size() > 0) {
            BubbleHandleView btv = candidateBubbles.pop();
            this.clearControlFlags();
            btv.setInControl(true);
            btv.setInRect(false);

            selectedBubble = btv;
            scrollPanelLeft = btv.getScrollLeft();
            scrollPanelRight = btv.getScrollRight();

            progressListener.onBubbleSelected(selectedBubble);

            handlesShown = true;

            progressListener.onHandlesVisibilityChanged(handlesShown);
            updateBubbleStyles();

        }

    }

    /**
     * Moves the left edge by the finger's total offset since DOWN. In the left 12.5% of the screen
     * it clamps to the head or starts left auto-scroll, and in the right 12.5% it starts right
     * auto-scroll unless the edges have crossed.
     */
    private void dragLeftHandle(MotionEvent event) {
        // Clearing both runnables first keeps a single chain running; the chain stops on the first
        // move outside both edge zones.
        removeCallbacks(autoScrollRightRunnable);
        removeCallbacks(autoScrollLeftRunnable);


        float diff = event.getX() - downX;
        scrollPanelLeft = downScrollLeft + (int) diff;


        // Example: on a 1080 px screen the zones are x ≤ 135 and x ≥ 945.
        if (event.getX() <= screenWidth * 0.125f) {
            leftHandleDragging = true;

            if (getHeadPosition() >= 0 && scrollPanelLeft < getHeadPosition()) {
                scrollPanelLeft = getHeadPosition();
            } else {
                postDelayed(autoScrollLeftRunnable, 0);
            }
        }
        if (event.getX() >= screenWidth * 0.875f) {
            leftHandleDragging = true;

            if (scrollPanelRight < scrollPanelLeft) {
                scrollPanelLeft = scrollPanelRight;
                removeCallbacks(autoScrollRightRunnable);
            } else {
                postDelayed(autoScrollRightRunnable, 0);
            }
        }


        // Moving left cannot pass the head, which is time 0.
        if (scrollPanelLeft <= getHeadPosition() && diff < 0) {
            scrollPanelLeft = getHeadPosition();
            diff = 0;
        }

        // If moving right closed the range, the edge snaps to the right handle's left side from
        // the last layout, which equals scrollPanelRight then.
        if (scrollPanelRight - scrollPanelLeft <= 0 && diff > 0) {
            scrollPanelLeft = rightHandle.getLeft();

        }
        if (progressListener != null) {
            // The left edge is converted back to time before the listener sees it.
            progressListener.onLeftHandleChanged(selectedBubble, pixelToTime(scrollPanelLeft));
        }
        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(scrollPanelLeft);
        }


        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(lp);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }


    /**
     * Mirror of dragLeftHandle for the right edge. Near the right side it clamps to the end once
     * the content's end is on screen and auto-scrolls otherwise; near the left side it
     * auto-scrolls left unless the edges have crossed.
     */
    private void dragRightHandle(MotionEvent event) {
        removeCallbacks(autoScrollRightRunnable);
        removeCallbacks(autoScrollLeftRunnable);

        float diff = event.getX() - downX;
        scrollPanelRight = downScrollRight + (int) diff;
        if (selectedBubble != null) {
            selectedBubble.setScrollRight(scrollPanelRight);
        }


        if (event.getX() >= screenWidth * 0.875f) {
            rightHandleDragging = true;
            if (getEndVisiblePosition() < screenWidth && scrollPanelRight > getEndPosition()) {
                scrollPanelRight = getEndPosition();
            } else {
                postDelayed(autoScrollRightRunnable, 0);
            }
        }


        if (event.getX() <= screenWidth * 0.125f) {
            rightHandleDragging = true;

            if (scrollPanelRight < scrollPanelLeft) {
                scrollPanelRight = scrollPanelLeft;
                removeCallbacks(autoScrollLeftRunnable);
            } else {
                postDelayed(autoScrollLeftRunnable, 0);
            }
        }

        // Moving right cannot pass the end of the duration.
        if (scrollPanelRight >= getEndPosition() && diff > 0) {
            scrollPanelRight = getEndPosition();
            diff = 0;
        }

        // If moving left closed the range, the edge snaps to the left handle's right side, which
        // equals scrollPanelLeft after the last layout.
        if (scrollPanelRight - scrollPanelLeft <= 0 && diff < 0) {
            scrollPanelRight = leftHandle.getRight();

        }
        if (selectedBubble != null) {
            selectedBubble.setScrollRight(scrollPanelRight);
        }
        if (progressListener != null) {
            progressListener.onRightHandleChanged(selectedBubble, (pixelToTime(scrollPanelRight)));

        }
        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = scrollPanelRight - scrollPanelLeft;

        scrollPanel.setLayoutParams(lp);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Shifts both edges by the same offset, then clamps at either end while keeping the panel's
     * measured width. Example: down edges 200 and 500 with the finger +50 give 250 and 550; if the
     * end is 520, right becomes 520 and left 520 − 300 = 220.
     */
    private void dragRange(MotionEvent event) {
        removeCallbacks(autoScrollRightRunnable);
        removeCallbacks(autoScrollLeftRunnable);

        float diff = event.getX() - downX;
        scrollPanelLeft = (int) (downScrollLeft + diff);
        scrollPanelRight = (int) (downScrollRight + diff);


        if (event.getX() >= screenWidth * 0.875f) {
            movingWholeRange = true;

            // Auto-scroll right happens only while the content's end is still off screen;
            // otherwise the range is clamped to the end.
            if (getEndVisiblePosition() < screenWidth) {
                if (scrollPanelRight > getEndPosition()) {
                    scrollPanelRight = getEndPosition();
                    scrollPanelLeft = scrollPanelRight - scrollPanel.getMeasuredWidth();
                }


            } else {
                postDelayed(autoScrollRightRunnable, 0);
            }


        }

        if (event.getX() <= screenWidth * 0.125f) {
            movingWholeRange = true;

            // A head position above 0 means time 0 is on screen, so the range is clamped there
            // instead of auto-scrolling left.
            if (getHeadPosition() > 0) {
                if (scrollPanelLeft < getHeadPosition()) {
                    scrollPanelLeft = getHeadPosition();
                    scrollPanelRight = scrollPanelLeft + scrollPanel.getMeasuredWidth();
                }


            } else {
                postDelayed(autoScrollLeftRunnable, 0);
            }


        }


        if (scrollPanelRight > getEndPosition() && diff > 0) {
            scrollPanelRight = getEndPosition();
            scrollPanelLeft = scrollPanelRight - scrollPanel.getMeasuredWidth();
        }
        if (scrollPanelLeft < getHeadPosition() && diff < 0) {
            scrollPanelLeft = getHeadPosition();
            scrollPanelRight = scrollPanelLeft + scrollPanel.getMeasuredWidth();
        }
        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(scrollPanelLeft);
            selectedBubble.setScrollRight(scrollPanelRight);
        }
        if (progressListener != null) {
            // Both edges are reported as times, so the listener gets the start and end of the
            // moved range.
            progressListener.onRangeChanged(selectedBubble, (pixelToTime(scrollPanelLeft)), (pixelToTime(scrollPanelRight)));
        }

        requestLayout();
        invalidate();
    }

    /**
     * Callers set a single bubble back in control right after this, so at most one bubble holds
     * control after those calls.
     */
    public void clearControlFlags() {
        for (int i = 0; i < bubbles.size(); i++) {
            BubbleHandleView btv = bubbles.get(i);
            btv.setInControl(false);
        }
    }

    /**
     * Selects the bubble whose image view equals the argument and moves it to the end of the list,
     * which puts it on the bottom row, shifts the rows of the bubbles after it and makes it the
     * one selectNewestBubble would pick. Unlike tap selection, it does not call the listener.
     */
    public void setCertainBubbleHandleInControl(BaseImageView baseZoomImageView) {
        for (int i = 0; i < bubbles.size(); i++) {
            BubbleHandleView btv = bubbles.get(i);
            if (btv.getBaseImageView().equals(baseZoomImageView)) {
                clearControlFlags();
                btv.setInControl(true);
                btv.setInRect(false);
                selectedBubble = btv;
                scrollPanelLeft = btv.getScrollLeft();
                scrollPanelRight = btv.getScrollRight();
                bubbles.remove(btv);
                bubbles.add(btv);

                handlesShown = true;

                requestLayout();
                invalidate();


                break;
            }
        }
    }

    /**
     * Despite the name, the value becomes headOffset, so getHeadPosition returns it plus half the
     * screen width.
     */
    public void setHeadPosition(int headPosition) {
        this.headOffset = headPosition;
    }

    /**
     * The delta is the target distance minus the current distance from the head, and onScrolled
     * then updates headOffset by the scrolled amount. In the split branch each third uses integer
     * division, so a delta of 100 scrolls 33 three times, 99 px in all.
     */
    public void scrollToPixel(int pixel, boolean smooth, boolean autoCalculateDelta) {
        try {
            int delta = pixel - getDistanceBetweenRvHeadtoMiddle();
            if (!smooth && autoCalculateDelta) {
                scrollBy(Math.round(delta / 3), 0);
                scrollBy(Math.round(delta / 3), 0);
                scrollBy(Math.round(delta / 3), 0);
            } else {
                scrollBy(delta, 0);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Converts time into a distance from the head only, without adding the head position as
     * timeToPixel does. Example: 2500 at 0.1 px per unit is 250 px.
     */
    public void scrollToTime(int time, boolean smooth, boolean autoCalculateDelta) {
        // 像素 = 时间*（总像素距离/总时间）
        int pixel = (int) (time * ((float) rangeWidth * 1f / ((float) duration) * 1f));
        scrollToPixel(pixel, smooth, autoCalculateDelta);
    }

    /**
     * Creates a bubble for the image view, converts its start and end times to pixels, gives it a
     * colour and appends it as the newest row. The end time is converted on its own and added to
     * the left edge as a length.
     */
    public void addBubble(List<BaseImageView> totalImageViews, BaseImageView baseZoomImageView) {
        this.baseImageViews = totalImageViews;
        BubbleHandleView bubbleHandle = (BubbleHandleView) (LayoutInflater.from(getContext()).inflate(R.layout.bubble_handle_layout, this, false));

        bubbleHandle.setBaseImageView(baseZoomImageView);


        bubbleHandle.setStartTime(baseZoomImageView.getStartTime());

        bubbleHandle.setEndTime(baseZoomImageView.getEndTime());


        if (isInitialLayout) {
            // During the initial layout the range is not offset by the head position; later
            // additions are. Example: start 1000 and end 3000 at 0.1 px per unit give 100 and 400,
            // or head + 100 and head + 400 otherwise.
            bubbleHandle.setScrollLeft(Math.round((float) baseZoomImageView.getStartTime() / (1f * ((float) duration) / ((float) rangeWidth) * 1f)) + 0);
            bubbleHandle.setScrollRight(Math.round((float) baseZoomImageView.getStartTime() / (1f * ((float) duration) / ((float) rangeWidth) * 1f)) + 0 + Math.round((float) baseZoomImageView.getEndTime() / (1f * ((float) duration) / ((float) rangeWidth) * 1f)));


        } else {
            bubbleHandle.setScrollLeft(getHeadPosition() + Math.round((float) baseZoomImageView.getStartTime() / (1f * ((float) duration) / ((float) rangeWidth) * 1f)));
            bubbleHandle.setScrollRight(getHeadPosition() + Math.round((float) baseZoomImageView.getStartTime() / (1f * ((float) duration) / ((float) rangeWidth) * 1f)) + Math.round((float) baseZoomImageView.getEndTime() / (1f * ((float) duration) / ((float) rangeWidth) * 1f)));

        }
        bubbleHandle.findViews();

        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.container_fastscroll_popup_bg);

        int color = 0;

        // Colour depends on how many image views exist. With five or more, colorIndex picks the
        // colour.
        if (baseImageViews.size() == 1) {
            color = ColorUtils.string2Int(bubbleColors.get(0));
        } else if (baseImageViews.size() == 2) {
            color = ColorUtils.string2Int(bubbleColors.get(1));

        } else if (baseImageViews.size() == 3) {
            color = ColorUtils.string2Int(bubbleColors.get(2));

        } else if (baseImageViews.size() == 4) {
            color = ColorUtils.string2Int(bubbleColors.get(3));

        } else {
            color = ColorUtils.string2Int(bubbleColors.get(colorIndex));
        }
        bubbleHandle.setBackColor(color);
        drawable.setColor(color);
        bubbleHandle.setBackground(drawable);

        // colorIndex advances on every call even when the view count chose the colour, wrapping
        // after the last listed colour.
        colorIndex++;

        if (colorIndex >= bubbleColors.size()) {
            colorIndex = 0;
        }


        bubbles.add(bubbleHandle);


        // Styles are applied after the bubble joins the list so a new text sticker collapses to
        // its icon straight away.
        updateBubbleStyles();
        if (isInitialLayout) {
            // Waits 500 ms, then selects and highlights the newest bubble on the calling thread's
            // looper, for the initial layout only.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {

                            highlightLastBubble();
                            selectNewestBubble();
                        }
                    }, 500);

        }
    }

    /**
     * Moves the selected range so it starts at startTime and keeps its current pixel width. On the
     * first call during the initial layout the width is raised to at least 1457 px and the static
     * flag is cleared. selectedBubble must be set before this is called.
     */
    public void setScrollPanelItemLeft(int startTime) {

        int left = timeToPixel(startTime);
        int right = scrollPanelRight - scrollPanelLeft;
        if (isInitialLayout) {
            if (right < 1457) {
                right = 1457;
            }
            isInitialLayout = false;
        }

        scrollPanelLeft = left;
        scrollPanelRight = left + right;
        selectedBubble.setScrollLeft(scrollPanelLeft);
        selectedBubble.setScrollRight(scrollPanelRight);
        requestLayout();
        invalidate();


    }

    /**
     * Pixel length of the whole duration; together with duration it sets the scale for every
     * conversion in the class.
     */
    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    /**
     * Callbacks for scroll, handle and range changes and selection. Time values come from
     * pixelToTime or getCurrentTime, in the same units as duration.
     */
    public interface IProgressRecyclerViewListener {
        public void onScrollChanged(int deltaX, int deltaY, long newCurrentMillis);

        public void onLeftHandleChanged(BubbleHandleView bubbleHandleView, int leftHandleMillis);

        public void onRightHandleChanged(BubbleHandleView bubbleHandleView, int rightHandleMillis);

        public void onRangeChanged(BubbleHandleView bubbleHandleView, int leftHandleMillis, int rightHandleMillis);

        public void onHandlesVisibilityChanged(Boolean handlesShown);

        public void onBubbleSelected(BubbleHandleView bubbleHandleView);


    }
}
