/*
 * A horizontally scrolling timeline draws three layers over its RecyclerView items: coloured
 * sticker bubbles in stacked rows, a selection panel with left and right drag handles for the
 * selected bubble, and transition markers between clips. Every position is a screen pixel derived
 * from headOffset, which is how far the first item's head has moved from the screen centre, and
 * pxToTime and timeToPx convert between pixels and time using rangeWidth pixels per duration
 * units. Touch handling picks bubbles, drags the panel or a handle, and near the screen edges
 * starts self-reposting auto-scroll runnables. onScrolled then shifts the stored bubble and panel
 * coordinates by each scroll delta and reports panel times to the listener. initViews must run
 * before the first measure pass or addBubble, because it inflates the panel, handles and
 * transition frames and fills the colour palette. setRangeWidth and setmDuration must be set
 * before any time conversion.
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
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.DraftConfig;
import com.video.editor.util.VibratorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import nice.video.editor.R;

/**
 * The bubbles, panel, handles and transition frames are not adapter items: this class measures
 * them with measureChild, places them with layout, draws them with drawChild, and hit-tests them
 * against Rects it keeps itself.
 */
public class ProgressRecyclerView extends RecyclerView {

    private String logTag = ProgressRecyclerView.class.getName();

    /**
     * Applied to every bubble row as a negative multiple of ConvertUtils.dp2px(40), so that bubble
     * rows can be paged vertically. resetBubblePage() sets it back to 0.
     */
    private int verticalOffset = 0;  //气泡的垂直偏移数
    /**
     * Index of the bubble row shown at the top. scrollVerticalPage keeps it between 0 and
     * bubbleHandles.size() - 3, and verticalOffset always equals -dp2px(40) times this value, as
     * both it and resetBubblePage update the two together.
     */
    private int pageIndex = 0;                                      //气泡最上面的索引

    /**
     * Allows one vertical page step per gesture: scrollVerticalPage clears it, and only ACTION_UP
     * or ACTION_CANCEL set it back to true.
     */
    private boolean scrollEnabled = true;

    /**
     * Eleven markers, one per gap between clips, all inflated from the same layout in initViews.
     * onLayout places frame k at the right edge of clip k, and the numbering skips 9, so the ninth
     * gap uses transitionFrame10.
     */
    private FrameLayout transitionFrame1;
    private FrameLayout transitionFrame2;
    private FrameLayout transitionFrame3;
    private FrameLayout transitionFrame4;
    private FrameLayout transitionFrame5;
    private FrameLayout transitionFrame6;
    private FrameLayout transitionFrame7;
    private FrameLayout transitionFrame8;
    private FrameLayout transitionFrame10;
    private FrameLayout transitionFrame11;
    private FrameLayout transitionFrame12;

    /**
     * Mirrors the last state sent through onSelectionChanged; addBubble also sets it to true.
     */
    public boolean selected = true;
    /**
     * Head position at the previous onScrolled call. onScrolled diffs against it to get the pixel
     * delta, and onLayout adds it to each clip's right edge to place the transition frames.
     */
    public int lastHeadPosition;

    /**
     * Static, so every instance shares it. When true, addBubble places bubbles from x = 0 instead
     * of from the head and selects the new bubble after 500 ms; positionBubble clears it after its
     * first use.
     */
    public static boolean fitToScreen;
    public static boolean sticky;


    /**
     * Per-clip rectangles set through setPerVideoItemRanges. Only right is read, as an offset from
     * lastHeadPosition, and the list size decides how many transition frames onLayout shows.
     */
    private ArrayList<Rect> videoItemRanges = new ArrayList<>(); //每个视频条目的区域

    /**
     * Copies made with MotionEvent.obtain on each press on the panel and on each ACTION_UP. They
     * are kept across gestures so isClick can compare a new press with the previous up.
     */
    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;
    /**
     * Receives scroll, selection and panel-move callbacks. The move and scroll paths skip it when
     * null, but selectBubbleAt and selectBubbleFromAll call it directly, so it must be set before
     * a bubble can be tapped or auto-selected.
     */
    private IProgressRecyclerViewListener listener;

    /**
     * Wall-clock time of the previous tap, compared against 800 ms for double taps; initViews
     * seeds it with the current time.
     */
    private long lastClickTime = 0;
    private boolean longPressArmed;
    /**
     * The bubble that owns the panel and handles. findTouchedBubble, selectBubbleAt,
     * selectBubbleFromAll, selectLastBubble and setCertainBubbleHandleInControl set it. onLayout
     * dereferences it while handlesVisible is true, and positionBubble always dereferences it, so
     * it must be non-null in both cases.
     */
    private BubbleHandleView selectedBubble;
    /**
     * Set by handler message 2 about 400 ms after a press on the panel. A drag that starts on the
     * panel moves it only once this is true.
     */
    private boolean isLongPress;
    /**
     * Created with the default constructor, so it is bound to the looper of the thread that builds
     * the view. Message 2 marks the long press and message 3 arms it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    Log.d(logTag, "handleMessage: 123");
                    isLongPress = true;
                    longPressArmed = false;
                    // This cast needs the view's context to be a VideoEditActivity; any other
                    // context throws ClassCastException when the long press fires.
                    VibratorUtil.vibrate2(((VideoEditActivity) getContext()), 15L);
                    break;
                case 3:
                    longPressArmed = true;
                    break;
            }
        }
    };

    public void setProgressRecyclerViewListener(IProgressRecyclerViewListener listener) {
        this.listener = listener;
    }

    /**
     * Read only by onLayout, which takes each entry's transition id for the marker after that
     * clip.
     */
    private Vector<VideoBean> videoBeans;

    public void setVideoBeanListSize(int videoListSize) {
    }

    /**
     * Keeps the vector by reference. onLayout reads entries 0 to n - 2 for n clip ranges, so the
     * vector needs at least one entry per gap between clips.
     */
    public void setVideoBeanList(Vector<VideoBean> videoBeans) {
        this.videoBeans = videoBeans;
    }

    /**
     * Replaces the list by reference; the next onLayout reads its size and the right edges.
     */
    public void setPerVideoItemRanges(ArrayList<Rect> rects) {
        this.videoItemRanges = rects;
    }

    /**
     * Bubble views in draw and row order: index i is drawn in row i, later entries paint over
     * earlier ones, and hit tests scan from the end so the last match wins. Moving an entry to the
     * end, as setCertainBubbleHandleInControl does, also moves it to the last row.
     */
    public List<BubbleHandleView> bubbleHandles = new ArrayList<>();
    /**
     * 40 dp, computed in a field initializer. It runs after the super constructor, so getContext
     * is already valid. onLayout adds it to the row top when placing the panel and handles.
     */
    private int topMargin = DisplayUtil.dip2px(getContext(), 40.0f);

    /**
     * Callbacks to the host. onScrollPanelMove, onLeftHandleMove and onRightHandleMove receive
     * times made by pxToTime, while onScrolled2 receives the raw scroll delta and the time under
     * the screen centre.
     */
    public interface IProgressRecyclerViewListener {
        void onScrolled2(int dx, int dy, long scrollX);

        void onBubbleSelected(BubbleHandleView bubbleHandleView);

        void onScrollPanelMove(BubbleHandleView selectedBubble, int leftTime, int rightTime);

        void onLeftHandleMove(BubbleHandleView selectedBubble, int position);

        void onRightHandleMove(BubbleHandleView selectedBubble, int position);

        void onSelectionChanged(Boolean flag);
    }


    /**
     * Width of the whole timeline in pixels for duration time units; together the two set the
     * scale used by every conversion. Example: rangeWidth 1000 and duration 4000 give 0.25 px per
     * unit, the scale used in the examples below.
     */
    private int rangeWidth;
    private long duration;

    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    public void setmDuration(long duration) {
        this.duration = duration;
    }

    public long getmDuration() {
        return duration;
    }

    /**
     * Inflated in initViews without being attached as adapter items, then handled by hand in
     * onMeasure, onLayout and onDraw. They stay null until initViews runs, and onMeasure and
     * onLayout use them without null checks.
     */
    private RelativeLayout scrollPanel, leftHandle, rightHandle;

    /**
     * Down point of the current gesture. Every move helper reads it to compute dx, and ACTION_UP
     * reads it for the tap tests.
     */
    float downX = 0, downY = 0;
    /**
     * Panel edges captured on ACTION_DOWN, after findTouchedBubble may have replaced them with the
     * touched bubble's edges. Drags add dx to these start values, not to the current edges, so a
     * series of move events never adds the same offset twice.
     */
    int startScrollLeft = 0, startScrollRight = 0;
    int preScrollLeft = 0;
    /**
     * Hit flags set on ACTION_DOWN from the rects saved in onLayout. ACTION_MOVE checks them in
     * the order panel (after a long press), left handle, right handle.
     */
    boolean touchingScrollPanel = false;
    boolean touchingLeftHandle = false;
    boolean touchingRightHandle = false;
    /**
     * Scratch stack: bubbles are pushed in list order, so pop returns the one with the highest
     * index, which is the one drawn on top.
     */
    Stack<BubbleHandleView> candidateBubbles = new Stack<>();
    /**
     * Edge flags set by the move helpers when the finger enters an edge zone. ACTION_MOVE clears
     * them before calling a helper, so each lasts only until the next move event, and onScrolled
     * reads them to decide which coordinates move with the content.
     */
    private boolean scrollingRightEdge = false;
    private boolean scrollingLeftEdge = false;


    /**
     * Set when moveRightHandle finds the finger in either edge zone. onScrolled then moves
     * scrollPanelLeft and the selected bubble's left edge with the content, while scrollPanelRight
     * stays under the finger.
     */
    private boolean rightHandleAutoScroll = false; //右手柄是否自动滚动

    /**
     * Auto-scroll loop: each run smooth-scrolls 45 px and reposts itself after 100 ms, so it keeps
     * going until removeCallbacks stops it. Every move helper removes both runnables first, so
     * only the post from the latest move event stays pending.
     */
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            ProgressRecyclerView.this.smoothScrollBy(45, 0);
            ProgressRecyclerView.this.postDelayed(scrollRightRunnable, 100);
        }
    };
    /**
     * Mirror of scrollRightRunnable that scrolls 45 px left per step.
     */
    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            ProgressRecyclerView.this.smoothScrollBy(-45, 0);
            ProgressRecyclerView.this.postDelayed(scrollLeftRunnable, 100);
        }
    };

    /**
     * Stores the context for SharedPreferences, broadcasts and the activity cast. Field
     * initializers such as topMargin and screenWidth have already run by the time this body
     * executes.
     */
    public ProgressRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ProgressRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * When true, onDraw draws the panel and both handles, onLayout places them on the selected
     * bubble's row, and ACTION_DOWN tests their hit rects.
     */
    private boolean handlesVisible;

    /**
     * Hit rects refreshed from getHitRect at the end of each onLayout, so they describe the panel
     * and handles as of the last layout pass.
     */
    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    /**
     * Shared scratch rect rewritten by findTouchedBubble and selectBubbleAt. After either returns
     * it holds the last rect tested, and the double-tap check in ACTION_UP reads it.
     */
    Rect bubbleRect = new Rect();

    /**
     * Panel edges in screen pixels, the same space as getHeadPosition and the bubbles' scroll
     * edges. The panel width is always taken as right minus left.
     */
    private int scrollPanelLeft = DisplayUtil.dp2px(40);
    private int scrollPanelRight = DisplayUtil.dp2px(180);

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }

    /**
     * Starts at 0, which puts the first item's head at the screen centre. onScrolled subtracts
     * each dx from it, and setHeadPosition overwrites it.
     */
    private int headOffset = 0;                //头部位移量，向左减小

    /**
     * Example: a screen width of 1080 and headOffset -300 give 240, meaning the head has scrolled
     * 300 px left of the centre line at 540.
     */
    public int getHeadPosition() {
        return headOffset + screenWidth / 2;      //首个子View的头部坐标
    }

    /**
     * Screen x of the timeline end, the bound for every right-edge clamp. Example: head 240 and
     * rangeWidth 1000 give 1240.
     */
    private int getEndPosition() {
        return getHeadPosition() + rangeWidth;
    }

    /**
     * Right edge of the last visible item, capped at screenWidth. Returns 0 on any exception, for
     * example with no LinearLayoutManager or no visible item; the right-edge checks then treat the
     * end as visible and clamp instead of auto-scrolling.
     */
    private int getEndVisiblePosition() {
        try {
            int lastVisibleIdx = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            View v = ((LinearLayoutManager) getLayoutManager()).findViewByPosition(lastVisibleIdx);
            if (v.getRight() > screenWidth) {
                return screenWidth;
            }
            return v.getRight();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * How far the head has moved left of the screen centre: 300 when headOffset is -300.
     */
    private int getDistanceBetweenRvHeadtoMiddle() {
        return -headOffset;
    }

    /**
     * Inverse of timeToPx: subtracts the head and divides by px per unit. Example: head 240 at
     * 0.25 px per unit maps px 490 to 250 / 0.25 = 1000, and positions left of the head give
     * negative times. When duration is 0 the divisor is infinite or NaN, so the int cast returns 0
     * for every px.
     */
    private int pxToTime(int px) {
        Log.d(logTag, "caculateTimeAtCertainPx: positionPx = " + px);
        int time = (int) ((px - getHeadPosition()) / (rangeWidth * 1.0f / duration * 1.0f));
        Log.d(logTag, "caculateTimeAtCertainPx: time = " + time);
        return time;
    }

    /**
     * Palette filled by initColors. addBubble takes entries round-robin through colorIndex, so
     * addBubble throws IndexOutOfBoundsException while the list is empty.
     */
    private List<String> colors = new ArrayList<>();

    // 计算当前视频的进度
    private long calculateVideoProgress() {
        // Time units per pixel times the head's distance left of the centre gives the time under
        // the screen centre. Example: duration 4000 over 1000 px is 4 per px, and headOffset -300
        // gives 1200.
        float timePerPx = duration * 1.0f / rangeWidth * 1.0f;
        int distance = getDistanceBetweenRvHeadtoMiddle();
        Log.d(logTag, "caculateVideoProgress: scrollX = " + distance);
        return (long) (timePerPx * distance);
    }

    /**
     * Paints each bubble's coloured bar from scrollLeft to scrollRight in row i. Row i runs from
     * bubbleTop + dp2px(2) + h*i to bubbleTop - dp2px(2) + h*(i+1), shifted by verticalOffset. The same
     * row formula is used for hit testing in findTouchedBubble and selectBubbleAt, so all of these
     * must change together.
     */
    private void drawBubbles(Canvas canvas) {
        // Each bar spans the bubble's stored scroll edges rather than its laid-out view, so it
        // covers the bubble's whole time range, while the bubble view itself sits at the left edge
        // with its measured width. A failure for one bubble is swallowed and the loop moves on to
        // the next.
        for (int i = 0; i < bubbleHandles.size(); i++) {
            try {
                BubbleHandleView bubbleHandle = bubbleHandles.get(i);
                Rect rect = new Rect(bubbleHandle.getScrollLeft(),
                        bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandle.getMeasuredHeight() * i + verticalOffset,
                        bubbleHandle.getScrollRight(),
                        bubbleHandle.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandle.getMeasuredHeight() * (i + 1) + verticalOffset);

                Paint paint = new Paint();
                paint.setColor(bubbleHandle.getBackColor());

                canvas.drawRect(rect, paint);
                // drawChild paints the bubble view over its bar at the bounds set by
                // layoutBubbles.
                drawChild(canvas, bubbleHandle, getDrawingTime());
            } catch (Exception e) {

            }
        }
    }


    /**
     * Called inside View.draw before the RecyclerView dispatches its item views, so bars, bubbles
     * and handles are painted underneath the clip items. The handles come after the bubbles so
     * they sit over them. Any exception skips the rest of this method, super.onDraw included.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            drawBubbles(canvas);

            // draw handles
            if (handlesVisible) {
                drawChild(canvas, scrollPanel, getDrawingTime());
                drawChild(canvas, leftHandle, getDrawingTime());
                drawChild(canvas, rightHandle, getDrawingTime());
            }
            super.onDraw(canvas);
        } catch (Exception e) {

        }
    }

    /**
     * The transition frames are drawn after super.draw has finished the items and the onDraw
     * content, so they appear above everything else in this view.
     */
    @Override
    public void draw(Canvas c) {
        super.draw(c);
        drawChild(c, transitionFrame1, getDrawingTime());
        drawChild(c, transitionFrame2, getDrawingTime());
        drawChild(c, transitionFrame3, getDrawingTime());
        drawChild(c, transitionFrame4, getDrawingTime());
        drawChild(c, transitionFrame5, getDrawingTime());
        drawChild(c, transitionFrame6, getDrawingTime());
        drawChild(c, transitionFrame7, getDrawingTime());
        drawChild(c, transitionFrame8, getDrawingTime());
        drawChild(c, transitionFrame10, getDrawingTime());
        drawChild(c, transitionFrame11, getDrawingTime());
        drawChild(c, transitionFrame12, getDrawingTime());
    }

    /**
     * Drags the whole panel by the finger's offset from the down point and keeps its measured
     * width. The edge zones are the outer eighths of the screen. In the right zone the panel stops
     * at the timeline end when that end is on screen, and otherwise the right auto-scroll starts;
     * the left zone does the same against the head. The panel is then clamped to the head and end,
     * copied to the selected bubble and reported as times.
     */
    private void moveScrollPanel(MotionEvent e) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float dx = e.getX() - downX;

        Log.d(logTag, "onScrollPlanMove: mScrollPanelLeft = " + scrollPanelLeft);
        Log.d(logTag, "onScrollPlanMove: preScrollPanelLeft = " + preScrollLeft);
        // Start edges plus dx, so the result depends only on the total drag. Example: a start of
        // 300..500 and dx 100 give 400..600.
        scrollPanelLeft = (int) (startScrollLeft + dx);
        scrollPanelRight = (int) (startScrollRight + dx);

        if (e.getX() >= screenWidth * 0.875f) {
            scrollingRightEdge = true;
            if (getEndVisiblePosition() < screenWidth) {
                // End on screen: pin the right edge there and rebuild the left edge from the
                // measured width. Example: end 550 and right 600 give right 550, and with width
                // 200 left becomes 350.
                if (scrollPanelRight > getEndPosition()) {
                    scrollPanelRight = getEndPosition();
                    scrollPanelLeft = scrollPanelRight - scrollPanel.getMeasuredWidth();
                }
            } else {
                this.postDelayed(scrollRightRunnable, 0);
            }
        }

        if (e.getX() <= screenWidth * 0.125f) {
            scrollingRightEdge = true;
            // While the head is still on screen the panel cannot pass it; once the head has
            // scrolled off to the left, the left auto-scroll starts instead.
            if (getHeadPosition() > 0) {
                if (scrollPanelLeft < getHeadPosition()) {
                    scrollPanelLeft = getHeadPosition();
                    scrollPanelRight = scrollPanelLeft + scrollPanel.getMeasuredWidth();
                }
            } else {
                this.postDelayed(scrollLeftRunnable, 0);
            }
        }

        // These clamps apply only when dx points toward the bound being crossed, so a drag away
        // from a bound is not pulled back by it.
        if (scrollPanelRight > getEndPosition() && dx > 0) {
            scrollPanelRight = getEndPosition();
            scrollPanelLeft = scrollPanelRight - scrollPanel.getMeasuredWidth();
        }

        if (scrollPanelLeft < getHeadPosition() && dx < 0) {
            scrollPanelLeft = getHeadPosition();
            scrollPanelRight = scrollPanelLeft + scrollPanel.getMeasuredWidth();
        }

        // The selected bubble follows the panel so its bar is redrawn in the new place. During
        // auto-scroll onScrolled skips bubbles in control, which keeps this one under the finger.
        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(scrollPanelLeft);
            selectedBubble.setScrollRight(scrollPanelRight);
        }


        // Example: with head 240 at 0.25 px per unit, edges 490 and 740 are reported as 1000 and
        // 2000.
        if (listener != null) {
            listener.onScrollPanelMove(selectedBubble, pxToTime(scrollPanelLeft), pxToTime(scrollPanelRight));
        }
        // requestLayout makes onLayout place the panel and handles at the new edges and refresh
        // their hit rects; invalidate redraws the bars.
        requestLayout();
        invalidate();
    }

    /**
     * Moves only the left edge, which resizes the panel. In the left zone it auto-scrolls left
     * while the head is off screen or the edge is still right of the head, and otherwise pins the
     * edge to the head. In the right zone it pins the edge to scrollPanelRight once it has crossed
     * it, and otherwise auto-scrolls right.
     */
    private void moveLeftHandle(MotionEvent e) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float dx = e.getX() - downX;

        scrollPanelLeft = startScrollLeft + (int) dx;

        if (e.getX() <= screenWidth * 0.125f) {
            scrollingLeftEdge = true;
            if (getHeadPosition() < 0 || scrollPanelLeft >= getHeadPosition()) {
                this.postDelayed(scrollLeftRunnable, 0);
            } else {
                scrollPanelLeft = getHeadPosition();
            }
        }

        if (e.getX() >= screenWidth * 0.875f) {
            scrollingLeftEdge = true;
            if (scrollPanelRight < scrollPanelLeft) {
                scrollPanelLeft = scrollPanelRight;
                this.removeCallbacks(scrollRightRunnable);
            } else {
                Log.d(logTag, "onRightHandleMove: post");
                this.postDelayed(scrollRightRunnable, 0);
            }
        }

        // Example: startScrollLeft 300 and dx -120 give 180, and with the head at 200 the edge is
        // pinned to 200. dx is zeroed, so the collapse check that follows cannot fire on this
        // event.
        if (scrollPanelLeft <= getHeadPosition() && dx < 0) {
            scrollPanelLeft = getHeadPosition();
            dx = 0;
        }

        // If the edges meet or cross while dragging right, the left edge takes the right handle's
        // last laid-out left, which onLayout set to scrollPanelRight.
        if ((scrollPanelRight - scrollPanelLeft) <= 0 && dx > 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }

        // The listener gets the time before the selected bubble's left edge is updated; both use
        // the same edge value.
        if (listener != null) {
            listener.onLeftHandleMove(selectedBubble, pxToTime(scrollPanelLeft));
        }

        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(scrollPanelLeft);
        }

        // The panel width follows the edges here. onMeasure and onScrolled compute it the same
        // way, so right minus left is the only source of the width.
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(logTag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        layoutParams.width = scrollViewWidth;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();

        requestLayout();
        invalidate();
    }

    /**
     * Counterpart of moveLeftHandle for the right edge. In the right zone it pins the edge to the
     * timeline end when the last item is fully on screen and the edge has passed it, and otherwise
     * auto-scrolls right. In the left zone it pins the edge to scrollPanelLeft once it has
     * crossed, and otherwise auto-scrolls left.
     */
    private void moveRightHandle(MotionEvent e) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);

        float dx = e.getX() - downX;

        scrollPanelRight = startScrollRight + (int) dx;

        // The bubble is updated here from the raw drag and again after the clamps below, so it
        // ends up with the clamped value.
        if (selectedBubble != null) {
            selectedBubble.setScrollRight(scrollPanelRight);
        }

        boolean isAutoScrollRight = e.getX() >= screenWidth * 0.875f;
        Log.d(logTag, "onRightHandleMove: isAutoScrollRight = " + isAutoScrollRight);
        boolean isAutoScrollLeft = e.getX() <= screenWidth * 0.125f;

        if (isAutoScrollRight) {
            rightHandleAutoScroll = true;
            if (getEndVisiblePosition() < screenWidth && scrollPanelRight > getEndPosition()) {
                scrollPanelRight = getEndPosition();
            } else {
                this.postDelayed(scrollRightRunnable, 0);
            }
        }

        if (isAutoScrollLeft) {
            rightHandleAutoScroll = true;
            if (scrollPanelRight < scrollPanelLeft) {
                scrollPanelRight = scrollPanelLeft;
                this.removeCallbacks(scrollLeftRunnable);
            } else {
                Log.d(logTag, "onRightHandleMove: post");
                this.postDelayed(scrollLeftRunnable, 0);
            }
        }

        // Example: end 1240, startScrollRight 1200 and dx 80 give 1280, which is pinned to 1240,
        // and dx is zeroed so the collapse check cannot fire.
        if (scrollPanelRight >= getEndPosition() && dx > 0) {
            scrollPanelRight = getEndPosition();
            dx = 0;
        }

        // Collapsed while dragging left: the edge snaps to the left handle's last laid-out right,
        // which onLayout set to scrollPanelLeft.
        if ((scrollPanelRight - scrollPanelLeft) <= 0 && dx < 0) {
            scrollPanelRight = leftHandle.getRight();
        }

        if (selectedBubble != null) {
            selectedBubble.setScrollRight(scrollPanelRight);
        }

        if (listener != null) {
            listener.onRightHandleMove(selectedBubble, pxToTime(scrollPanelRight));
        }

        //调整子View的宽
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(logTag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        layoutParams.width = scrollViewWidth;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();

        requestLayout();
        invalidate();
    }


    /**
     * Moves the bubble rows one page of dp2px(40) up or down. A downward drag shows earlier rows and
     * stops at row 0. An upward drag stops when pageIndex equals size - 3, so the last three rows
     * stay filled. Example: 5 bubbles allow pageIndex 0 to 2.
     */
    private void scrollVerticalPage(MotionEvent e) {
        // 垂直翻页控制

        int index = bubbleHandles.size();

        // A positive y delta is a downward drag, which pages back toward earlier rows. Math.round
        // turns the float delta into an int, so a delta of 0.4 px or less counts as upward.
        if(Math.round(e.getY()-downY) > 0) {
            if (pageIndex == 0) {
                return;
            }
            pageIndex--;
            scrollEnabled = false;
            verticalOffset = -ConvertUtils.dp2px(40) * pageIndex;
        } else {
            // The upper stop is an equality test, so it relies on the caller paging only when
            // there are more than three bubbles, which ACTION_MOVE checks. Example: with 4 bubbles
            // pageIndex can go from 0 to 1 and then stops.
            if(index-3==pageIndex) {
                return;
            }
            pageIndex ++;
            scrollEnabled = false;
            verticalOffset = -ConvertUtils.dp2px(40) * pageIndex;
        }

        // requestLayout re-runs layoutBubbles and the handle layout with the new offset; the hit
        // tests read verticalOffset directly.
        requestLayout();
        invalidate();
    }



    /**
     * Returns true when touchEvent comes no more than 200 ms after upEvent and lies within 100 px
     * of it. The squared distance is compared with 100 squared, so no square root is needed.
     * Example: 150 ms apart with offsets of 60 and 80 give 3600 + 6400 = 10000, which is not below
     * 10000, so the result is false.
     */
    private boolean isClick(MotionEvent downEvent, MotionEvent upEvent, MotionEvent touchEvent) {
        // 按下和松开的时间
        long downTime = touchEvent.getEventTime() - upEvent.getEventTime();
        // 判断 当前手指按下的时间 不能超过 按下和松开的时间 200毫秒
        if (downTime > 200) {
            return false;
        }

        int deltaX = (int) upEvent.getX() - (int) touchEvent.getX();
        int deltaY = (int) upEvent.getY() - (int) touchEvent.getY();

        double pxSquare = deltaX * deltaX + deltaY * deltaY;

        // 判断位置偏移 如果 按下的位置 和 松开的位置的偏移小于100 就表示他是一个点击事件

        return pxSquare < (100 * 100);
    }


    /**
     * Lays out the RecyclerView items first, then the bubbles, then the panel and handles on the
     * selected bubble's row. It then refreshes the hit rects and finally places the transition
     * frames for the current clip count.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutBubbles();

        if (handlesVisible) {
            // Row top is the selected bubble's list index times its measured height plus the page
            // offset; topMargin adds 40 dp on top of that. Example: index 2, height 120 and offset
            // -120 give 120 before the margin. lastIndexOf returns -1 for a bubble no longer in
            // the list, which puts the row one height above row 0.
            int top = bubbleHandles.lastIndexOf(selectedBubble) * selectedBubble.getMeasuredHeight() + verticalOffset;
            // The panel spans exactly scrollPanelLeft to scrollPanelRight. The left handle ends
            // where the panel starts and the right handle begins where it ends, so the handles sit
            // outside the panel on each side.
            scrollPanel.layout(
                    scrollPanelLeft,
                    top + topMargin,
                    scrollPanelRight,
                    top + topMargin + scrollPanel.getMeasuredHeight());

            //调整左手柄
            leftHandle.layout(
                    scrollPanelLeft - leftHandle.getMeasuredWidth(),
                    top + topMargin,
                    scrollPanelLeft,
                    top + topMargin + leftHandle.getMeasuredHeight());

            //调整右手柄
            rightHandle.layout(
                    scrollPanelRight,
                    top + topMargin,
                    scrollPanelRight + rightHandle.getMeasuredWidth(),
                    top + topMargin + rightHandle.getMeasuredHeight());
        }

        // Hit rects are taken even while the handles are hidden; ACTION_DOWN ignores them in that
        // case.
        scrollPanel.getHitRect(scrollPanelRect);
        leftHandle.getHitRect(leftHandleRect);
        rightHandle.getHitRect(rightHandleRect);
        // Frame k, counting from 0, is centred on the right edge of clip k shifted by
        // lastHeadPosition; it is 20 dp wide and spans from the top to 40 dp. For n ranges from 2
        // to 12 the matching branch shows n - 1 frames. Every branch starts with
        // hideAllTransitions, so frames left over from a larger count are hidden. Example: 3
        // ranges with rights 300 and 700 and lastHeadPosition 540 centre the frames at 840 and
        // 1240.
        try {
            //处理切换的Layout
            if (videoItemRanges.size() == 2) {
                hideAllTransitions();
                transitionFrame1.setVisibility(VISIBLE);
                transitionFrame1.layout(
                        (lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                // The frame's second child is its image: a bean with transition id 0 gets the add
                // icon, and any other id is shown as a drawable. If videoBeans holds too few
                // entries, the outer catch swallows the IndexOutOfBoundsException and the frames
                // keep the add icon set by hideAllTransitions.
                if(videoBeans.get(0).getTransitionResId()==0) {
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }
            } else if (videoItemRanges.size() == 3) {
                // Three ranges: frames 1 and 2 at the ends of clips 0 and 1, with images from
                // beans 0 and 1.
                hideAllTransitions();
                transitionFrame1.setVisibility(VISIBLE);
                transitionFrame2.setVisibility(VISIBLE);
                transitionFrame1.layout(
                        (lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame2.layout(
                        (lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                if(videoBeans.get(0).getTransitionResId()==0) {
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if(videoBeans.get(1).getTransitionResId()==0) {
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
            } else if (videoItemRanges.size() == 4) {
                // Four ranges: frames 1 to 3 at the ends of clips 0 to 2, with images from beans 0
                // to 2.
                hideAllTransitions();
                transitionFrame1.setVisibility(VISIBLE);
                transitionFrame2.setVisibility(VISIBLE);
                transitionFrame3.setVisibility(VISIBLE);
                transitionFrame1.layout(
                        (lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame2.layout(
                        (lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame3.layout(
                        (lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                if(videoBeans.get(0).getTransitionResId()==0) {
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if(videoBeans.get(1).getTransitionResId()==0) {
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if(videoBeans.get(2).getTransitionResId()==0) {
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
            } else if (videoItemRanges.size() == 5) {
                // Five ranges: frames 1 to 4 at the ends of clips 0 to 3.
                hideAllTransitions();
                transitionFrame1.setVisibility(VISIBLE);
                transitionFrame2.setVisibility(VISIBLE);
                transitionFrame3.setVisibility(VISIBLE);
                transitionFrame4.setVisibility(VISIBLE);
                transitionFrame1.layout(
                        (lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame2.layout(
                        (lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame3.layout(
                        (lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame4.layout(
                        (lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                if(videoBeans.get(0).getTransitionResId()==0) {
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if(videoBeans.get(1).getTransitionResId()==0) {
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if(videoBeans.get(2).getTransitionResId()==0) {
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if(videoBeans.get(3).getTransitionResId()==0) {
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }
            } else if (videoItemRanges.size() == 6) {
                // Six ranges: frames 1 to 5 at the ends of clips 0 to 4.
                hideAllTransitions();
                transitionFrame1.setVisibility(VISIBLE);
                transitionFrame2.setVisibility(VISIBLE);
                transitionFrame3.setVisibility(VISIBLE);
                transitionFrame4.setVisibility(VISIBLE);
                transitionFrame5.setVisibility(VISIBLE);
                transitionFrame1.layout(
                        (lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame2.layout(
                        (lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame3.layout(
                        (lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame4.layout(
                        (lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame5.layout(
                        (lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                if(videoBeans.get(0).getTransitionResId()==0) {
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if(videoBeans.get(1).getTransitionResId()==0) {
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if(videoBeans.get(2).getTransitionResId()==0) {
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if(videoBeans.get(3).getTransitionResId()==0) {
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if(videoBeans.get(4).getTransitionResId()==0) {
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }
            } else if (videoItemRanges.size() == 7) {
                // Seven ranges: frames 1 to 6 at the ends of clips 0 to 5.
                hideAllTransitions();
                transitionFrame1.setVisibility(VISIBLE);
                transitionFrame2.setVisibility(VISIBLE);
                transitionFrame3.setVisibility(VISIBLE);
                transitionFrame4.setVisibility(VISIBLE);
                transitionFrame5.setVisibility(VISIBLE);
                transitionFrame6.setVisibility(VISIBLE);
                transitionFrame1.layout(
                        (lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame2.layout(
                        (lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame3.layout(
                        (lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame4.layout(
                        (lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame5.layout(
                        (lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame6.layout(
                        (lastHeadPosition + videoItemRanges.get(5).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(5).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                if(videoBeans.get(0).getTransitionResId()==0) {
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if(videoBeans.get(1).getTransitionResId()==0) {
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if(videoBeans.get(2).getTransitionResId()==0) {
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if(videoBeans.get(3).getTransitionResId()==0) {
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if(videoBeans.get(4).getTransitionResId()==0) {
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if(videoBeans.get(5).getTransitionResId()==0) {
                    ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }
            } else if (videoItemRanges.size() == 8) {
                // Eight ranges: frames 1 to 7 at the ends of clips 0 to 6.
                hideAllTransitions();
                transitionFrame1.setVisibility(VISIBLE);
                transitionFrame2.setVisibility(VISIBLE);
                transitionFrame3.setVisibility(VISIBLE);
                transitionFrame4.setVisibility(VISIBLE);
                transitionFrame5.setVisibility(VISIBLE);
                transitionFrame6.setVisibility(VISIBLE);
                transitionFrame7.setVisibility(VISIBLE);
                transitionFrame1.layout(
                        (lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame2.layout(
                        (lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame3.layout(
                        (lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame4.layout(
                        (lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame5.layout(
                        (lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame6.layout(
                        (lastHeadPosition + videoItemRanges.get(5).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(5).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame7.layout(
                        (lastHeadPosition + videoItemRanges.get(6).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(6).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                if(videoBeans.get(0).getTransitionResId()==0) {
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if(videoBeans.get(1).getTransitionResId()==0) {
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if(videoBeans.get(2).getTransitionResId()==0) {
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if(videoBeans.get(3).getTransitionResId()==0) {
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if(videoBeans.get(4).getTransitionResId()==0) {
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if(videoBeans.get(5).getTransitionResId()==0) {
                    ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if(videoBeans.get(6).getTransitionResId()==0) {
                    ((ImageView) transitionFrame7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }
            } else if (videoItemRanges.size() == 9) {
                // Nine ranges: frames 1 to 8 at the ends of clips 0 to 7, which uses every frame
                // numbered below 10.
                hideAllTransitions();
                transitionFrame1.setVisibility(VISIBLE);
                transitionFrame2.setVisibility(VISIBLE);
                transitionFrame3.setVisibility(VISIBLE);
                transitionFrame4.setVisibility(VISIBLE);
                transitionFrame5.setVisibility(VISIBLE);
                transitionFrame6.setVisibility(VISIBLE);
                transitionFrame7.setVisibility(VISIBLE);
                transitionFrame8.setVisibility(VISIBLE);
                transitionFrame1.layout(
                        (lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame2.layout(
                        (lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame3.layout(
                        (lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame4.layout(
                        (lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame5.layout(
                        (lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame6.layout(
                        (lastHeadPosition + videoItemRanges.get(5).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(5).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame7.layout(
                        (lastHeadPosition + videoItemRanges.get(6).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(6).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame8.layout(
                        (lastHeadPosition + videoItemRanges.get(7).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(7).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                if(videoBeans.get(0).getTransitionResId()==0) {
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if(videoBeans.get(1).getTransitionResId()==0) {
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if(videoBeans.get(2).getTransitionResId()==0) {
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if(videoBeans.get(3).getTransitionResId()==0) {
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if(videoBeans.get(4).getTransitionResId()==0) {
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if(videoBeans.get(5).getTransitionResId()==0) {
                    ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if(videoBeans.get(6).getTransitionResId()==0) {
                    ((ImageView) transitionFrame7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }

                if(videoBeans.get(7).getTransitionResId()==0) {
                    ((ImageView) transitionFrame8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame8.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }
            }else if(videoItemRanges.size()==10){
                // Ten ranges: the ninth gap, after clip 8, uses transitionFrame10, since the
                // numbering skips 9.
                hideAllTransitions();

                transitionFrame1.setVisibility(VISIBLE);
                transitionFrame2.setVisibility(VISIBLE);
                transitionFrame3.setVisibility(VISIBLE);
                transitionFrame4.setVisibility(VISIBLE);
                transitionFrame5.setVisibility(VISIBLE);
                transitionFrame6.setVisibility(VISIBLE);
                transitionFrame7.setVisibility(VISIBLE);
                transitionFrame8.setVisibility(VISIBLE);
                transitionFrame10.setVisibility(VISIBLE);

                transitionFrame1.layout(
                        (lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame2.layout(
                        (lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame3.layout(
                        (lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame4.layout(
                        (lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame5.layout(
                        (lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame6.layout(
                        (lastHeadPosition + videoItemRanges.get(5).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(5).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame7.layout(
                        (lastHeadPosition + videoItemRanges.get(6).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(6).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame8.layout(
                        (lastHeadPosition + videoItemRanges.get(7).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(7).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame10.layout(
                        (lastHeadPosition + videoItemRanges.get(8).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(8).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                if(videoBeans.get(0).getTransitionResId()==0) {
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if(videoBeans.get(1).getTransitionResId()==0) {
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if(videoBeans.get(2).getTransitionResId()==0) {
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if(videoBeans.get(3).getTransitionResId()==0) {
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if(videoBeans.get(4).getTransitionResId()==0) {
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if(videoBeans.get(5).getTransitionResId()==0) {
                    ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if(videoBeans.get(6).getTransitionResId()==0) {
                    ((ImageView) transitionFrame7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }

                if(videoBeans.get(7).getTransitionResId()==0) {
                    ((ImageView) transitionFrame8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame8.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }

                if(videoBeans.get(8).getTransitionResId()==0) {
                    ((ImageView) transitionFrame10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame10.getChildAt(1)).setImageResource(videoBeans.get(8).getTransitionResId());
                }
            }else if(videoItemRanges.size()==11){
                // Eleven ranges: clips 8 and 9 map to transitionFrame10 and transitionFrame11.
                hideAllTransitions();

                transitionFrame1.setVisibility(VISIBLE);
                transitionFrame2.setVisibility(VISIBLE);
                transitionFrame3.setVisibility(VISIBLE);
                transitionFrame4.setVisibility(VISIBLE);
                transitionFrame5.setVisibility(VISIBLE);
                transitionFrame6.setVisibility(VISIBLE);
                transitionFrame7.setVisibility(VISIBLE);
                transitionFrame8.setVisibility(VISIBLE);
                transitionFrame10.setVisibility(VISIBLE);
                transitionFrame11.setVisibility(VISIBLE);

                transitionFrame1.layout(
                        (lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame2.layout(
                        (lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame3.layout(
                        (lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame4.layout(
                        (lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame5.layout(
                        (lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame6.layout(
                        (lastHeadPosition + videoItemRanges.get(5).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(5).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame7.layout(
                        (lastHeadPosition + videoItemRanges.get(6).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(6).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame8.layout(
                        (lastHeadPosition + videoItemRanges.get(7).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(7).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame10.layout(
                        (lastHeadPosition + videoItemRanges.get(8).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(8).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame11.layout(
                        (lastHeadPosition + videoItemRanges.get(9).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(9).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                if(videoBeans.get(0).getTransitionResId()==0) {
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if(videoBeans.get(1).getTransitionResId()==0) {
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if(videoBeans.get(2).getTransitionResId()==0) {
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if(videoBeans.get(3).getTransitionResId()==0) {
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if(videoBeans.get(4).getTransitionResId()==0) {
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if(videoBeans.get(5).getTransitionResId()==0) {
                    ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if(videoBeans.get(6).getTransitionResId()==0) {
                    ((ImageView) transitionFrame7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }

                if(videoBeans.get(7).getTransitionResId()==0) {
                    ((ImageView) transitionFrame8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame8.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }

                if(videoBeans.get(8).getTransitionResId()==0) {
                    ((ImageView) transitionFrame10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame10.getChildAt(1)).setImageResource(videoBeans.get(8).getTransitionResId());
                }

                if(videoBeans.get(9).getTransitionResId()==0) {
                    ((ImageView) transitionFrame11.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame11.getChildAt(1)).setImageResource(videoBeans.get(9).getTransitionResId());
                }
            }else if(videoItemRanges.size()==12){
                // Twelve ranges use all eleven frames, with clip 10 mapped to transitionFrame12.
                // More ranges than this fall through to the branch that hides them all.
                hideAllTransitions();

                transitionFrame1.setVisibility(VISIBLE);
                transitionFrame2.setVisibility(VISIBLE);
                transitionFrame3.setVisibility(VISIBLE);
                transitionFrame4.setVisibility(VISIBLE);
                transitionFrame5.setVisibility(VISIBLE);
                transitionFrame6.setVisibility(VISIBLE);
                transitionFrame7.setVisibility(VISIBLE);
                transitionFrame8.setVisibility(VISIBLE);
                transitionFrame10.setVisibility(VISIBLE);
                transitionFrame11.setVisibility(VISIBLE);
                transitionFrame12.setVisibility(VISIBLE);

                transitionFrame1.layout(
                        (lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame2.layout(
                        (lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame3.layout(
                        (lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame4.layout(
                        (lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame5.layout(
                        (lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame6.layout(
                        (lastHeadPosition + videoItemRanges.get(5).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(5).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame7.layout(
                        (lastHeadPosition + videoItemRanges.get(6).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(6).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame8.layout(
                        (lastHeadPosition + videoItemRanges.get(7).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(7).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame10.layout(
                        (lastHeadPosition + videoItemRanges.get(8).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(8).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame11.layout(
                        (lastHeadPosition + videoItemRanges.get(9).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(9).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                transitionFrame12.layout(
                        (lastHeadPosition + videoItemRanges.get(10).right - ConvertUtils.dp2px(10)),
                        0,
                        (lastHeadPosition + videoItemRanges.get(10).right + ConvertUtils.dp2px(10)),
                        ConvertUtils.dp2px(40));

                if(videoBeans.get(0).getTransitionResId()==0) {
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if(videoBeans.get(1).getTransitionResId()==0) {
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }

                if(videoBeans.get(2).getTransitionResId()==0) {
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

                if(videoBeans.get(3).getTransitionResId()==0) {
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if(videoBeans.get(4).getTransitionResId()==0) {
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if(videoBeans.get(5).getTransitionResId()==0) {
                    ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if(videoBeans.get(6).getTransitionResId()==0) {
                    ((ImageView) transitionFrame7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }

                if(videoBeans.get(7).getTransitionResId()==0) {
                    ((ImageView) transitionFrame8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame8.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }

                if(videoBeans.get(8).getTransitionResId()==0) {
                    ((ImageView) transitionFrame10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame10.getChildAt(1)).setImageResource(videoBeans.get(8).getTransitionResId());
                }

                if(videoBeans.get(9).getTransitionResId()==0) {
                    ((ImageView) transitionFrame11.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame11.getChildAt(1)).setImageResource(videoBeans.get(9).getTransitionResId());
                }

                if(videoBeans.get(10).getTransitionResId()==0) {
                    ((ImageView) transitionFrame12.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else{
                    ((ImageView) transitionFrame12.getChildAt(1)).setImageResource(videoBeans.get(10).getTransitionResId());
                }
            } else {
                // Counts of 0, 1 or more than 12 leave every frame hidden.
                hideAllTransitions();
            }
        } catch(Exception e){

        }
    }



    /**
     * Measures the items, then every bubble, then the panel with its width forced to right minus
     * left, then both handles and all eleven transition frames. scrollPanel must exist by now, so
     * initViews has to run before the first measure pass.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        measureBubbles(widthSpec, heightSpec);
        //重设scrollPanel的测量宽
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        // The width is set before measureChild so that the measured width, which moveScrollPanel
        // uses to keep the panel size, matches the current edges.
        layoutParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(layoutParams);
        //重新测量Handles
        measureChild(scrollPanel, widthSpec, heightSpec);
        measureChild(leftHandle, widthSpec, heightSpec);
        measureChild(rightHandle, widthSpec, heightSpec);
        //测量Transition
        measureChild(transitionFrame1, widthSpec, heightSpec);
        measureChild(transitionFrame2, widthSpec, heightSpec);
        measureChild(transitionFrame3, widthSpec, heightSpec);
        measureChild(transitionFrame4, widthSpec, heightSpec);
        measureChild(transitionFrame5, widthSpec, heightSpec);
        measureChild(transitionFrame6, widthSpec, heightSpec);
        measureChild(transitionFrame7, widthSpec, heightSpec);
        measureChild(transitionFrame8, widthSpec, heightSpec);
        measureChild(transitionFrame10, widthSpec, heightSpec);
        measureChild(transitionFrame11, widthSpec, heightSpec);
        measureChild(transitionFrame12, widthSpec, heightSpec);
    }

    /**
     * Uses this view's own measure specs for every bubble, so the layout params set by
     * refreshBubbleStyles take effect here.
     */
    private void measureBubbles(int widthSpec, int heightSpec) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            measureChild(bubbleHandles.get(i), widthSpec, heightSpec);
        }
    }

    /**
     * Places each bubble view at its scroll left with its measured width, in row i, using the same
     * row formula as drawBubbles, and stores its range on every pass.
     */
    public void layoutBubbles() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            bubbleHandles.get(i).layout(
                    bubbleHandles.get(i).getScrollLeft(),
                    bubbleHandles.get(i).getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandles.get(i).getMeasuredHeight() * i + verticalOffset,
                    bubbleHandles.get(i).getScrollLeft() + bubbleHandles.get(i).getMeasuredWidth(),
                    bubbleHandles.get(i).getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandles.get(i).getMeasuredHeight() * (i + 1) + verticalOffset
            );
            // The stored values are screen pixels, not times, and are rewritten on each layout, so
            // they follow the latest scroll edges.
            saveBubbleRange(i, bubbleHandles.get(i).getScrollLeft(), bubbleHandles.get(i).getScrollRight());
        }
    }


    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    /**
     * Keeps every stored screen coordinate in step with the content. scrollOffsetX is the head's
     * move since the last call, and the edge flag set by the current drag decides which
     * coordinates shift. Example: scrolling 30 px to the right lowers headOffset by 30 and gives
     * scrollOffsetX -30, which moves every bubble and the panel 30 px left when no flag is set.
     */
    @Override
    public void onScrolled(int c, int b) {
        Log.d(logTag, "onScrolled: ProgressRecyclerView.this.getVisibility() = " + getVisibility());
        // While invisible, the scroll is neither passed to super nor added to headOffset, so the
        // head position stops tracking the content until the view is visible again.
        if (getVisibility() == INVISIBLE) {
            return;
        }

        super.onScrolled(c, b);
        headOffset -= c;

        // Only scrolls in the dragging or settling state are reported; scrolls while the state is
        // idle do not reach onScrolled2.
        if (listener != null && (getScrollState() == SCROLL_STATE_DRAGGING || getScrollState() == SCROLL_STATE_SETTLING)) {
            listener.onScrolled2(c, b, calculateVideoProgress());
        }

        Log.d(logTag, "c = " + c);
        Log.d(logTag, "onScrolled:  getScrollState() = " + getScrollState());
        Log.d(logTag, "onScrolled: headPosition = " + headOffset);
        Log.d(logTag, "onScrolled: caculateVideoProgress = " + calculateVideoProgress());



        // The width is set from the current edges; the shifts below can change the edges, and
        // onMeasure recomputes the width on the requested layout.
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        layoutParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(layoutParams);


        // Delta since the previous call. lastHeadPosition is reset right away so each delta is
        // applied only once.
        int scrollOffsetX = getHeadPosition() - lastHeadPosition;
        lastHeadPosition = getHeadPosition();
        getEndPosition();

        Log.d(logTag, "onScrolled: scrollOffsetX = " + scrollOffsetX);

        // Panel drag near an edge: the panel stays under the finger, so only bubbles not in
        // control move with the content and the panel edges stay unchanged.
        if (scrollingRightEdge) {
            lastHeadPosition = getHeadPosition();
            int endPosition = getEndPosition();
            for (int i = 0; i < bubbleHandles.size(); i++) {    //for every bubble, set the bubble position
                BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                if (!bubbleHandleView.isInControl()) {
                    bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + scrollOffsetX);
                    bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + scrollOffsetX);
                }
            }
            requestLayout();
        } else {
            // Right handle near an edge: the left edge moves with the content while the right edge
            // stays under the finger, so the selected bubble takes the new left edge and the
            // others shift. Returning here skips the listener call at the end.
            if (rightHandleAutoScroll) {
                scrollPanelLeft = scrollPanelLeft + scrollOffsetX;
                lastHeadPosition = getHeadPosition();
                int endPosition = getEndPosition();
                for (int i = 0; i < bubbleHandles.size(); i++) {    //for every bubble, set the bubble position
                    BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                    if (!bubbleHandleView.isInControl()) {
                        bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + scrollOffsetX);
                        bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + scrollOffsetX);
                        Log.d(logTag, "onScrolled: bubbleHandleView.v() = " + bubbleHandleView.getScrollRight());
                    } else {
                        bubbleHandleView.setScrollLeft(scrollPanelLeft);
                    }
                }
                requestLayout();
                return;
            }

            // Left handle near an edge: the right edge moves with the content while the left edge
            // stays under the finger. Returning skips the listener call.
            if (scrollingLeftEdge) {
                scrollPanelRight = scrollPanelRight + scrollOffsetX;
                lastHeadPosition = getHeadPosition();
                int endPosition = getEndPosition();
                for (int i = 0; i < bubbleHandles.size(); i++) {    //for every bubble, set the bubble position
                    BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                    if (!bubbleHandleView.isInControl()) {
                        bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + scrollOffsetX);
                        bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + scrollOffsetX);
                    }
                }
                requestLayout();
                return;
            }

            // No edge drag: every bubble, the selected one included, and both panel edges move by
            // the same delta, so the panel keeps its time range.
            for (int i = 0; i < bubbleHandles.size(); i++) {    //for every bubble, set the bubble position
                BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + scrollOffsetX);
                bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + scrollOffsetX);
            }
            Log.d(logTag, "onScrolled: 123 mScrollPanelRight = " + scrollPanelRight);
            Log.d(logTag, "onScrolled: 123 getEndPosition = " + getEndPosition());
            scrollPanelLeft += scrollOffsetX;
            scrollPanelRight += scrollOffsetX;
            int endPosition = getEndPosition();

            requestLayout();
        }

        // The panel's times are re-sent after each ordinary scroll. Because the panel moved with
        // the content, the times stay the same; exceptions from the listener are swallowed.
        try {
            if (listener != null) {
                listener.onScrollPanelMove(selectedBubble, pxToTime(scrollPanelLeft), pxToTime(scrollPanelRight));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes to the bubble preferences the bubble count plus the 1-based start and end pixels of
     * one bubble. Example: position 0 writes bubble_start_1 and bubble_end_1. apply saves
     * asynchronously, and initViews clears the file unless DraftConfig.isModified is set.
     */
    public void saveBubbleRange(int position, int scrollLeft, int scrollRight) {
        SharedPreferences.Editor editor = context.getSharedPreferences("bubble", Context.MODE_PRIVATE).edit();
        editor.putInt("bubble_size", bubbleHandles.size());
        editor.putInt("bubble_start_" + (position + 1), scrollLeft);
        editor.putInt("bubble_end_" + (position + 1), scrollRight);
        editor.apply();
    }

    /**
     * removeBubble does not change pageIndex, so calling this brings the rows back to the first
     * page after the list shrinks.
     */
    public void resetBubblePage() {
        pageIndex = 0;
        verticalOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Scrolls so the head ends px left of the screen centre, moving by the difference from the
     * current distance. With isTouched false and isResumed true the move is split into three
     * scrollBy calls of a third each, and integer division drops the remainder: 200 px becomes
     * three steps of 66, 198 in all. Exceptions are swallowed.
     */
    public void scrollToPx(int px, boolean isTouched, boolean isResumed) {
        try {
            int offsetPerSlide = px - getDistanceBetweenRvHeadtoMiddle();  //目标相对当前的位移
            if (!isTouched && isResumed) {
                scrollBy(Math.round(offsetPerSlide / 3), 0);
                scrollBy(Math.round(offsetPerSlide / 3), 0);
                scrollBy(Math.round(offsetPerSlide / 3), 0);
            } else {
                scrollBy(offsetPerSlide, 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Converts a time to a head distance with the px-per-unit scale and passes isDragging on as
     * scrollToPx's isResumed. Example: time 1000 at 0.25 px per unit targets 250 px.
     */
    public void scrollToTime(int time, boolean isTouched, boolean isDragging) {
        int offsetPerSlide = (int) (time * (rangeWidth * 1.0f / duration * 1.0f));  //目标位移px
        scrollToPx(offsetPerSlide, isTouched, isDragging);
    }

    //add bubble to current bubbles
    public void addBubble(List<BaseImageView> from, BaseImageView to) {
        // Inflates a bubble for the sticker to, copies its start and end times and turns them into
        // pixel edges. The bubble gets the next palette colour and is appended, so it takes the
        // last row and is drawn over the others. Its edges use the current head position unless
        // fitToScreen is set. The palette must already be filled by initViews.
        BubbleHandleView bubbleHandleView = (BubbleHandleView) LayoutInflater.from(getContext()).inflate(R.layout.bubble_handle_layout, this, false);
        bubbleHandleView.setBaseImageView(to);
        bubbleHandleView.setStartTime(to.startTime);
        bubbleHandleView.setEndTime(to.endTime);

        if (fitToScreen) {
            // Left edge is the start time in px, the right edge the end time in px. Example: start
            // 1000, end 3000 at 0.1 px per unit gives left 100, right 300, plus getHeadPosition()
            // when not fitToScreen.
            bubbleHandleView.setScrollLeft(0 + Math.round(to.startTime / (duration * 1.0f / rangeWidth * 1.0f)));
            bubbleHandleView.setScrollRight(0 + Math.round(to.endTime / (duration * 1.0f / rangeWidth * 1.0f)));
        } else {
            bubbleHandleView.setScrollLeft(getHeadPosition() + Math.round(to.startTime / (duration * 1.0f / rangeWidth * 1.0f)));
            bubbleHandleView.setScrollRight(getHeadPosition() + Math.round(to.endTime / (duration * 1.0f / rangeWidth * 1.0f)));
        }

        bubbleHandleView.findViews();

        // Mutated, so the setColor that follows changes only this bubble's copy.
        GradientDrawable background = (GradientDrawable) getResources().getDrawable(R.drawable.container_fastscroll_popup_bg).mutate();
        // Colours are taken in order and the index wraps after the last entry, so with the twelve
        // colours from initColors the thirteenth bubble reuses the first.
        int parseColor = ColorUtils.string2Int(colors.get(colorIndex));
        bubbleHandleView.setBackColor(parseColor);
        background.setColor(parseColor);
        bubbleHandleView.setBackground(background);
        colorIndex++;  //颜色可重叠使用
        if (colorIndex >= colors.size()) colorIndex = 0;

        bubbleHandles.add(bubbleHandleView);

        refreshBubbleStyles();

        selected = true;

        // After 500 ms, selectLastBubble and selectBubbleFromAll select the last bubble, which is
        // this one unless others were added in the meantime, and show the handles.
        // selectBubbleFromAll calls the listener, so one must be set by then.
        if (fitToScreen) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectLastBubble();
                    selectBubbleFromAll();
                }
            }, 500);
        }
    }

    /**
     * Next palette index. It wraps only when it reaches the list size and is otherwise never
     * reset, so removing bubbles does not rewind it.
     */
    int colorIndex = 0;

    /**
     * First shrinks every text-sticker bubble to a 40 dp icon square, then, if the selected bubble
     * is a text sticker, widens it to 150 dp and shows its text. The order matters: run the other
     * way round, the loop would shrink the selected bubble again. Bubbles for other sticker types
     * are not touched.
     */
    public void refreshBubbleStyles() {
        if (bubbleHandles.size() > 0) {
            for (int i = 0; i < bubbleHandles.size(); i++) {
                BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                if (bubbleHandleView.getBaseImageView() instanceof TextSticker) {
                    ViewGroup.LayoutParams layoutParams = bubbleHandleView.getLayoutParams();
                    layoutParams.width = DisplayUtil.dp2px(40);
                    layoutParams.height = DisplayUtil.dp2px(40);
                    bubbleHandleView.setLayoutParams(layoutParams);

                    bubbleHandleView.stickerText.setVisibility(GONE);
                    bubbleHandleView.stickerImage.setVisibility(VISIBLE);
                    bubbleHandleView.stickerImage.setImageResource(R.drawable.text_bubble_icon);
                }
            }
            if (selectedBubble != null && selectedBubble.getBaseImageView() instanceof TextSticker) {
                ViewGroup.LayoutParams layoutParams = selectedBubble.getLayoutParams();
                layoutParams.width = DisplayUtil.dp2px(150);
                layoutParams.height = DisplayUtil.dp2px(40);
                selectedBubble.setLayoutParams(layoutParams);
                selectedBubble.stickerText.setVisibility(VISIBLE);
                selectedBubble.stickerText.setText(((TextSticker) selectedBubble.getBaseImageView()).getText());
                selectedBubble.stickerImage.setVisibility(GONE);
            }
        }
    }

    /**
     * Finds the first bubble whose sticker equals the given one, reloads its image and requests a
     * new layout; styles are refreshed even when nothing matches.
     */
    public void refreshBubble(BaseImageView sticker) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            if (bubbleHandleView.getBaseImageView().equals(sticker)) {

                bubbleHandleView.updateImage();

                requestLayout();
                invalidate();

                break;
            }
        }
        refreshBubbleStyles();
    }

    /**
     * Overwrites the head offset without scrolling or shifting any bubble or panel edge.
     */
    public void setHeadPosition(int i) {
        headOffset = i;
    }

    public void setScrollPanelLeft(int scrollLeft) {
        scrollPanelLeft = scrollLeft;
    }

    public void setScrollPanelRight(int scrollRight) {
        scrollPanelRight = scrollRight;
    }

    /**
     * Moves the panel and the selected bubble to startTime. The duration argument shadows the
     * field and gives the clip length, while the scale uses the field. selectedBubble must be set
     * before this is called.
     */
    public void positionBubble(int startTime, int duration) {
        int startPosition = timeToPx(startTime);
        int gapBetweenLeftandRight = scrollPanelRight - scrollPanelLeft;

        // Clip length in pixels. Example: 2000 at 0.25 px per unit gives 500.
        int clipViewWidth = (int) (duration * (rangeWidth * 1.0f / this.duration * 1.0f));

        if (fitToScreen) {
            // fitToScreen mode: the panel starts at x = 0 and is at least 1440 px wide. The mode
            // is then cleared, so the next call takes the other branch.
            if (gapBetweenLeftandRight < 1440) {
                gapBetweenLeftandRight = 1440;
            }

            fitToScreen = false;
            scrollPanelLeft = 0;
            scrollPanelRight = scrollPanelLeft + gapBetweenLeftandRight;
            selectedBubble.setScrollLeft(0);
            selectedBubble.setScrollRight(scrollPanelRight);
            requestLayout();
            invalidate();
        } else {
            // The panel keeps its current width unless the clip is wider, and a clip width of
            // exactly dp2px(120) does not widen it. Example: a 200 px panel and a 500 px clip give
            // 500.
            if (gapBetweenLeftandRight < clipViewWidth && !(clipViewWidth == DisplayUtil.dp2px(120))) {
                gapBetweenLeftandRight = clipViewWidth;
            }
            scrollPanelLeft = startPosition;
            scrollPanelRight = scrollPanelLeft + gapBetweenLeftandRight;
            selectedBubble.setScrollLeft(startPosition);
            selectedBubble.setScrollRight(scrollPanelRight);
            requestLayout();
            invalidate();
        }
    }

    //选中指定的气泡并置于最上层
    public void setCertainBubbleHandleInControl(BaseImageView to) {
        // Gives control to the first bubble whose sticker equals to and copies its edges to the
        // panel. It then moves the bubble to the end of the list, so it is drawn on top and sits
        // in the last row, and shows the handles.
        for (int i = 0; i < bubbleHandles.size(); i++) {
            BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            if (bubbleHandleView.getBaseImageView().equals(to)) {
                clearBubbleControl();
                bubbleHandleView.setInControl(true);
                bubbleHandleView.setInRect(false);
                selectedBubble = bubbleHandleView;
                scrollPanelLeft = bubbleHandleView.getScrollLeft();
                scrollPanelRight = bubbleHandleView.getScrollRight();

                bubbleHandles.remove(bubbleHandleView);
                bubbleHandles.add(bubbleHandleView);

                handlesVisible = true;

                requestLayout();
                invalidate();

                break;
            }
        }
    }

    /**
     * Only clears the control flags; selectedBubble and handlesVisible are left for the caller to
     * set.
     */
    public void clearBubbleControl() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            bubbleHandleView.setInControl(false);
        }
    }

    /**
     * Removes the first bubble whose sticker equals from, clears control on the rest and hides the
     * handles; selectedBubble keeps its old reference. Rows follow list index, so every later
     * bubble moves up one row.
     */
    public void removeBubble(BaseImageView from) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            if (bubbleHandleView.getBaseImageView().equals(from)) {
                bubbleHandles.remove(bubbleHandleView);
                clearBubbleControl();
                handlesVisible = false;
                requestLayout();
                invalidate();

                break;
            }
        }
    }

    /**
     * Trims bubbles that straddle the timeline end so they stop there, and asks the activity to
     * remove stickers whose bubble starts past the end; bubbles that end before the end are
     * untouched. Example: with the end at 1240, 1100..1300 becomes 1100..1240 and 1300..1400 goes
     * to removeSticker.
     */
    public void clampBubblesToEnd() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            if (bubbleHandles.get(i).getScrollLeft() <= getEndPosition() && bubbleHandles.get(i).getScrollRight() > getEndPosition()) {
                bubbleHandles.get(i).setScrollRight(getEndPosition());
            } else if (bubbleHandles.get(i).getScrollLeft() > getEndPosition()) {
                if (context != null && context instanceof VideoEditActivity) {
                    (((VideoEditActivity) context)).removeSticker(bubbleHandles.get(i).getBaseImageView());
                }
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Clamps the right edge to the end, then the left edge to the head. If either step leaves zero
     * or negative width, that edge snaps to the opposite handle's last laid-out position. Example:
     * head 240, end 1240 and edges 200..1300 become 240..1240.
     */
    public void clampScrollPanel() {
        if (scrollPanelRight >= getEndPosition()) {
            scrollPanelRight = getEndPosition();
        }
        if ((scrollPanelRight - scrollPanelLeft) <= 0) {
            scrollPanelRight = leftHandle.getRight();
        }
        if (scrollPanelLeft <= getHeadPosition()) {
            scrollPanelLeft = getHeadPosition();
        }
        if ((scrollPanelRight - scrollPanelLeft) <= 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Points selectedBubble and the panel at the last bubble and marks it in-rect, but does not
     * give it control or show the handles. An empty list leaves everything unchanged.
     */
    public void selectLastBubble() {
        int index = bubbleHandles.size() - 1;
        if (index >= 0) {
            BubbleHandleView bubbleHandleView = bubbleHandles.get(index);
            bubbleHandleView.setInRect(true);
            selectedBubble = bubbleHandleView;
            scrollPanelLeft = bubbleHandleView.getScrollLeft();
            scrollPanelRight = bubbleHandleView.getScrollRight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Handles bubble and handle gestures, then passes each event to RecyclerView, except move
     * events it consumes by returning false so the list does not scroll under a drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        //处理Bubble
        int x = (int) e.getX();
        int y = (int) e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press clears any long press left over from the previous gesture.
                isLongPress = false;

                downX = e.getX();
                downY = e.getY();

                // Hit flags are recomputed only while handles are visible. Otherwise they are
                // cleared.
                if (handlesVisible) {
                    touchingScrollPanel = scrollPanelRect.contains((int) downX, (int) downY);
                    touchingLeftHandle = leftHandleRect.contains((int) downX, (int) downY);
                    touchingRightHandle = rightHandleRect.contains((int) downX, (int) downY);
                } else {
                    touchingScrollPanel = false;
                    touchingLeftHandle = false;
                    touchingRightHandle = false;
                }

                // Looks for an in-control bubble under the finger; a hit becomes selectedBubble,
                // and its edges become the panel edges captured just below.
                findTouchedBubble();

                startScrollLeft = scrollPanelLeft;
                startScrollRight = scrollPanelRight;
                scrollPanel.getMeasuredWidth();

                // A press on the panel starts the 400 ms long-press timer. The pending message is
                // removed first, so only one is ever queued.
                if (touchingScrollPanel) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400);

                    if (lastUpEvent != null && lastDownEvent != null) {
                        isClick(lastDownEvent, lastUpEvent, e);
                    }
                    // A copy is stored because the framework may reuse the event object after
                    // dispatch.
                    lastDownEvent = MotionEvent.obtain(e);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // With more than three bubbles, a drag that stays within 5 dp horizontally and
                // goes beyond 5 dp vertically pages the rows, once per gesture.
                if (bubbleHandles.size() > 3) {
                    if (Math.abs(downX - e.getX()) < DisplayUtil.dp2px(5) && Math.abs(downY - e.getY()) > DisplayUtil.dp2px(5)) {
                        if(scrollEnabled) {
                            scrollVerticalPage(e);
                        }
                    }
                }

                Log.d(logTag, "onTouchEvent: inScrollPlanRect = " + touchingScrollPanel);

                // The edge flags last only until the next move: they are cleared here, and the
                // helper sets one again if the finger is still in an edge zone.
                scrollingRightEdge = false;
                scrollingLeftEdge = false;
                rightHandleAutoScroll = false;
                // A horizontal move of more than 5 dp before the timer fires cancels the long
                // press.
                if (Math.abs(DisplayUtil.px2dip(getContext(), e.getX() - downX)) > 5) {
                    handler.removeMessages(2);
                }

                Log.d(logTag, "onTouchEvent: isLongPress = " + isLongPress);

                // An in-control bubble hit on ACTION_DOWN drags the panel at once, without waiting
                // for a long press.
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    Log.d(logTag, "onTouchEvent: i = " + i);
                    Log.d(logTag, "onTouchEvent: mBubbleHandleList.get(i).isInControl() = " + (bubbleHandles.get(i).isInControl()));
                    Log.d(logTag, "onTouchEvent: mBubbleHandleList.get(i).isInRect() = " + (bubbleHandles.get(i).isInRect()));
                    if (bubbleHandles.get(i).isInControl() && bubbleHandles.get(i).isInRect()) {
                        moveScrollPanel(e);
                        return false;
                    }
                }

                // A press on the panel itself moves it only after the long press; the handles move
                // without one.
                if (touchingScrollPanel && isLongPress) {
                    moveScrollPanel(e);
                    return false;
                }

                if (touchingLeftHandle) {
                    moveLeftHandle(e);
                    return false;
                }

                if (touchingRightHandle) {
                    moveRightHandle(e);
                    return false;
                }
                break;

            // Same reset as ACTION_UP but without tap handling: it re-enables paging, stops
            // auto-scroll and the long-press timer, and clears every bubble's in-rect mark.
            case MotionEvent.ACTION_CANCEL:
                scrollEnabled = true;
                isLongPress = false;
                scrollingRightEdge = false;
                rightHandleAutoScroll = false;
                scrollingLeftEdge = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                handler.removeMessages(2);
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    bubbleHandles.get(i).setInRect(false);
                }
                requestLayout();
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                //选择气泡
                //双击编辑文字

                scrollEnabled = true;

                isLongPress = false;
                scrollingRightEdge = false;
                rightHandleAutoScroll = false;
                scrollingLeftEdge = false;
                // Kept so isClick can measure from this up on the next press.
                lastUpEvent = MotionEvent.obtain(e);

                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);

                handler.removeMessages(2);

                isLongPress = false;

                // A tap is an up within 10 dp of the down point on both axes; anything larger is
                // treated as a drag and selects nothing.
                if (Math.abs(downX - e.getX()) < DisplayUtil.dp2px(10) && (Math.abs(downY - e.getY()) < DisplayUtil.dp2px(10))) {
                    long clickTime = System.currentTimeMillis();
                    // A second tap within 800 ms inside the last bubble hit rect sends a
                    // double-click broadcast, but only while the selected bubble shows its text.
                    // With no selected bubble the tap selects one instead.
                    if (selectedBubble != null && clickTime - lastClickTime < 800 && bubbleRect.contains((int) downX, (int) downY)) {
                        if (selectedBubble.stickerText.getVisibility() == VISIBLE) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_double_click_sticker_item"));
                        }
                    } else {
                        selectBubbleAt(e);
                    }
                    lastClickTime = clickTime;
                }



                // Every in-rect mark is cleared, so a direct drag in the next gesture needs a
                // fresh hit in findTouchedBubble.
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                    bubbleHandleView.setInRect(false);
                }

                requestLayout();
                invalidate();
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Selects the last bubble whatever the touch position, because pushing all of them and popping
     * once yields the highest index. When the list is not empty it always shows the handles and
     * reports selection true, so the listener must be set; an empty list does nothing.
     */
    private void selectBubbleFromAll() {
        candidateBubbles.clear();
        for (int i = 0; i < bubbleHandles.size(); i++) {
            BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            bubbleHandleView.setInRect(false);
            candidateBubbles.push(bubbleHandleView);
        }
        if (candidateBubbles.size() > 0) {
            BubbleHandleView bubbleHandleView = candidateBubbles.pop();
            clearBubbleControl();
            bubbleHandleView.setInControl(true);
            bubbleHandleView.setInRect(false);
            selectedBubble = bubbleHandleView;
            scrollPanelLeft = bubbleHandleView.getScrollLeft();
            scrollPanelRight = bubbleHandleView.getScrollRight();
            listener.onBubbleSelected(selectedBubble);
            handlesVisible = true;
            listener.onSelectionChanged(true);
            selected = true;
            refreshBubbleStyles();
        }
    }

    /**
     * Selects the topmost bubble whose row rect contains both the down and the up point. A tap
     * whose down point falls on the panel of a selection that is already shown hides the handles;
     * any other selection shows them.
     */
    private void selectBubbleAt(MotionEvent e) {
        //单击选择气泡
        candidateBubbles.clear();
        for (int i = 0; i < bubbleHandles.size(); i++) {
            BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            bubbleHandleView.setInRect(false);
            // A zero-length bubble would have an empty bar, so its laid-out view bounds are used
            // for the hit rect instead.
            if (bubbleHandleView.getScrollLeft() == bubbleHandleView.getScrollRight()) {
                bubbleRect.top = bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + verticalOffset;
                bubbleRect.left = bubbleHandleView.getLeft();
                bubbleRect.bottom = bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + verticalOffset;
                bubbleRect.right = bubbleHandleView.getRight();
            } else {
                bubbleRect.top = bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + verticalOffset;
                bubbleRect.left = bubbleHandleView.getScrollLeft();
                bubbleRect.bottom = bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + verticalOffset;
                bubbleRect.right = bubbleHandleView.getScrollRight();
            }

            // Both points must fall in the same rect, so a tap that starts on one bubble and ends
            // on another selects neither of them.
            if (bubbleRect.contains((int) e.getX(), (int) e.getY()) && bubbleRect.contains((int) downX, (int) downY)) {
                candidateBubbles.push(bubbleHandleView);
            }
        }
        if (candidateBubbles.size() > 0) {
            BubbleHandleView bubbleHandleView = candidateBubbles.pop();
            clearBubbleControl();
            bubbleHandleView.setInControl(true);
            bubbleHandleView.setInRect(false);
            selectedBubble = bubbleHandleView;
            scrollPanelLeft = bubbleHandleView.getScrollLeft();
            scrollPanelRight = bubbleHandleView.getScrollRight();

            listener.onBubbleSelected(selectedBubble);

            // Toggle: while the handles are shown, a down point inside the panel rect hides them
            // and reports false; otherwise they stay or become visible.
            if (handlesVisible) {
                if (scrollPanelRect.contains((int) downX, (int) downY)) {
                    handlesVisible = false;
                    listener.onSelectionChanged(false);
                    selected = false;
                } else {
                    handlesVisible = true;
                }
            } else {
                handlesVisible = true;
                listener.onSelectionChanged(true);
                selected = true;
            }
            refreshBubbleStyles();
        }
    }

    /**
     * Scans from the last bubble down, so the one drawn on top wins. Only a bubble already in
     * control can be picked, and the loop stops at the first hit. With no hit, selectedBubble and
     * the panel edges keep their values.
     */
    private void findTouchedBubble() {
        for (int i = bubbleHandles.size() - 1; i >= 0; i--) {
            BubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            if (bubbleHandleView.getScrollLeft() == bubbleHandleView.getScrollRight()) {
                bubbleRect.top = bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + verticalOffset;
                bubbleRect.left = bubbleHandleView.getLeft();
                bubbleRect.bottom = bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + verticalOffset;
                bubbleRect.right = bubbleHandleView.getRight();
            } else {
                bubbleRect.top = bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + verticalOffset;
                bubbleRect.left = bubbleHandleView.getScrollLeft();
                bubbleRect.bottom = bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + verticalOffset;
                bubbleRect.right = bubbleHandleView.getScrollRight();
            }

            if (bubbleRect.contains((int) downX, (int) downY) && bubbleHandleView.isInControl()) {
                bubbleHandleView.setInRect(true);
                selectedBubble = bubbleHandleView;
                scrollPanelLeft = bubbleHandleView.getScrollLeft();
                scrollPanelRight = bubbleHandleView.getScrollRight();
                break;
            }
        }
    }

    /**
     * Hides all eleven frames and resets their images to the add icon, so each onLayout branch
     * starts from the same state.
     */
    private void hideAllTransitions() {
        transitionFrame1.setVisibility(GONE);
        transitionFrame2.setVisibility(GONE);
        transitionFrame3.setVisibility(GONE);
        transitionFrame4.setVisibility(GONE);
        transitionFrame5.setVisibility(GONE);
        transitionFrame6.setVisibility(GONE);
        transitionFrame7.setVisibility(GONE);
        transitionFrame8.setVisibility(GONE);
        transitionFrame10.setVisibility(GONE);
        transitionFrame11.setVisibility(GONE);
        transitionFrame12.setVisibility(GONE);

        ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame11.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame12.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
    }

    /**
     * Example: time 1000 at 0.25 px per unit with the head at 240 gives 490, the inverse of the
     * pxToTime example.
     */
    public int timeToPx(int time) {
        Log.d(logTag, "caculatePxAtCertainTime: time = " + time);
        int positionPx = (int) (time * (rangeWidth * 1.0f / duration * 1.0f) + getHeadPosition());
        Log.d(logTag, "caculatePxAtCertainTime: positionPx = " + positionPx);
        return positionPx;
    }


    /**
     * Display width read once at construction; the edge zones, getHeadPosition and
     * getEndVisiblePosition all use this stored value.
     */
    int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

    /**
     * Set in both constructors; used for SharedPreferences, the double-tap broadcast and the
     * activity cast in clampBubblesToEnd.
     */
    Context context;

    /**
     * Must run before the first measure pass and before addBubble. It clears the stored bubble
     * ranges unless the draft was modified, inflates the panel, both handles and eleven transition
     * frames without attaching them, fills the palette and seeds lastClickTime.
     */
    public void initViews() {

        if (!DraftConfig.isModified) {
            SharedPreferences.Editor editor = context.getSharedPreferences("bubble", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
        }

        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_scroll_panel_layout, this, false);
        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.left_handle_layout, this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.right_handle_layout, this, false);


        initColors();

        transitionFrame1 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame2 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame3 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame4 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame5 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame6 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame7 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame8 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame10 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame11 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame12 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);

        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Appends twelve colour strings that addBubble parses with ColorUtils.string2Int. Each call
     * appends again instead of replacing the list.
     */
    public void initColors() {
        colors.add("#6ba9b6");
        colors.add("#8c79d3");
        colors.add("#5badea");
        colors.add("#d279d3");
        colors.add("#ce659b");
        colors.add("#d37979");
        colors.add("#d29f6e");
        colors.add("#e8c86f");
        colors.add("#c8d164");
        colors.add("#678fcf");
        colors.add("#6b7483");
        colors.add("#65a8b5");
    }
}
