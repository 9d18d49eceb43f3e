package com.video.editor.view;

import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.VideoBean;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.VideoEditActivity;
import com.video.editor.bean.FxFilterInfo;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.DraftConfig;
import com.video.editor.util.VibratorUtil;

import nice.video.editor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * All x values kept here (panel edges, bubble scroll edges, head and end positions) are in this
 * view's own pixel coordinates, so they move on screen with the content only because onScrolled
 * shifts them by each scroll delta.
 */
public class FxFilterProgressRecyclerView extends RecyclerView {
    /**
     * Slots 1 to 11 are the transition markers inflated in initViews; slot k is centred on the
     * right edge of video item k-1, so at most eleven markers, for twelve items, can be shown.
     */
    private FrameLayout transitionSlot9;
    private FrameLayout transitionSlot10;
    private FrameLayout transitionSlot11;
    /**
     * Becomes true only when the 400 ms message fires after a touch that started inside the panel;
     * ACTION_MOVE drags the whole panel only while this is true, and UP or CANCEL clears it.
     */
    private boolean	longPressed;
    /**
     * Kept as MotionEvent.obtain copies so the coordinates and times outlive the framework's
     * recycling of the original event; they feed the timing and distance check in isTapGesture.
     */
    private MotionEvent lastUpEvent;
    private MotionEvent previousDownEvent;
    /**
     * The panel and both handles come from initViews with attachToRoot false, so they are
     * measured, laid out and drawn only by the explicit calls in this class.
     */
    private RelativeLayout scrollPanel;
    private RelativeLayout leftHandle;
    /**
     * Controls whether onDraw draws the panel and handles, whether onLayout positions them, and
     * whether ACTION_DOWN tests the touch against their rectangles.
     */
    private boolean panelVisible;
    private RelativeLayout rightHandle;
    /**
     * Vertical offset, 40 dp, at which the panel and handles start before the selected row's
     * offset is added; transition markers occupy the band from 0 to 40 dp above it.
     */
    private int panelTopOffset;
    /**
     * Bubble whose range the panel edits; the panel and handle moves write the panel edges back
     * into it, and onLayout uses its list index to pick the row the panel sits on, so it must be
     * set whenever panelVisible is true.
     */
    private FxFilterBubbleHandleView selectedBubble;
    /**
     * List order is row order: entry i is drawn and laid out on row i. Hit tests favour higher
     * indexes, because findTouchedBubble walks from the end and selectBubbleAtTouch pops the last
     * candidate pushed.
     */
    public List<FxFilterBubbleHandleView> bubbleHandles;
    private String logTag;
    /**
     * verticalStep counts rows scrolled up and verticalOffset is -40 dp times that step; both are
     * added to every row's top and bottom when bubbles and the panel are drawn, laid out and
     * hit-tested.
     */
    private int verticalOffset;
    private int verticalStep;
    /**
     * Lets a vertical drag advance the rows by only one step per gesture: scrollBubblesVertically
     * clears it after a step and ACTION_UP or ACTION_CANCEL sets it again.
     */
    private boolean verticalScrollEnabled;
    /**
     * Set true by addBubble and by a tap that shows the panel, false by removeBubbleAt and by a
     * tap inside the visible panel that hides it.
     */
    public boolean panelEnabled;
    private Context context;
    private IProgressRecyclerViewListener listener;
    /**
     * Per-item rectangles supplied by setPerVideoItemRanges; only each right edge is read, offset
     * by lastHeadPosition, to place the transition markers. A list of N entries (2 to 12) shows
     * N-1 markers.
     */
    private ArrayList<Rect> videoItemRanges;
    /**
     * Display width read once in init; it serves as the reference for the head position (half of
     * it) and for the auto-scroll zones at the outer eighths of the screen.
     */
    private int screenWidth;
    /**
     * Together with rangeWidth it sets the scale between pixels and time; rangeWidth /
     * videoDuration is pixels per time unit.
     */
    private long videoDuration;
    /**
     * Pixel length of the whole timeline from head to end; it is also the initial width of a new
     * bubble and the layout width given to every bubble by updateBubbleLayouts.
     */
    private int rangeWidth;
    /**
     * Indexed in step with videoItemRanges: bean k's transition resource id, or the default add
     * icon when it is 0, is shown in marker k+1.
     */
    private Vector<VideoBean> videoBeans;
    private Handler longPressHandler;
    /**
     * Set true by message 3 and reset to false when the long-press message 2 fires.
     */
    private boolean pendingLongPress;
    /**
     * Filled by initColors; addBubble takes entries in turn and wraps colorIndex back to 0 after
     * the last one.
     */
    private List<String> colorHexes;
    int colorIndex = 0;
    float downX;
    float downY;
    /**
     * Snapshot of the panel edges at ACTION_DOWN; moves compute new edges as snapshot plus total
     * finger travel, so rounding does not pile up over many move events.
     */
    int startScrollLeft;
    int startScrollRight;
    /**
     * Hit flags set on ACTION_DOWN from the rectangles of the last layout and read on every
     * ACTION_MOVE of the same gesture.
     */
    boolean touchInScrollPanel;
    boolean touchOnLeftHandle;
    boolean touchOnRightHandle;
    /**
     * Scratch stack reused by selectBubbleAtTouch to collect every bubble the tap hits; the last
     * pushed, highest index, wins.
     */
    Stack<FxFilterBubbleHandleView> touchCandidates;

    /**
     * Each is set while the finger is in an edge zone during a panel, left-handle or right-handle
     * drag; onScrolled reads them to choose which panel edges keep following the scrolling content
     * and which stay under the finger.
     */
    private boolean movingScrollPanel;
    private boolean leftHandleAutoScroll;
    private boolean rightHandleAutoScroll;

    /**
     * Scrolls the content 45 px to the right every 100 ms for as long as it stays posted. It
     * re-posts itself, so it runs until removeCallbacks is called: on ACTION_UP, on ACTION_CANCEL
     * or at the start of each move handler.
     */
    private Runnable autoScrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(logTag, "run: ");
            smoothScrollBy(45,0);
            // smoothScrollBy leaves the view in the settling state, so each step reaches
            // onScrolled, which shifts the panel edges according to which auto-scroll flag is set,
            // and also reports progress to the listener.
            postDelayed(autoScrollRightRunnable,100);
        }
    };

    /**
     * Mirror of the right-hand runnable: scrolls 45 px left every 100 ms and re-posts itself until
     * removed by ACTION_UP, ACTION_CANCEL or the start of a move handler.
     */
    private Runnable autoScrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(logTag, "run: left");
            smoothScrollBy(-45,0);
            postDelayed(autoScrollLeftRunnable,100);
        }
    };

    /**
     * The first three are refreshed from getHitRect at the end of every onLayout, so ACTION_DOWN
     * tests against the panel position of the last layout; bubbleRect is a scratch rectangle
     * rebuilt for each bubble during hit testing.
     */
    Rect scrollPanelRect;
    Rect leftHandleRect;
    Rect rightHandleRect;
    Rect bubbleRect;

    /**
     * Both constructors take attributes and run the same init; neither inflates the overlay views,
     * which is left to initViews.
     */
    public FxFilterProgressRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FxFilterProgressRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets up collections, flags and the long-press handler only. onMeasure, onLayout and
     * hideTransitionViews dereference the panel, handles and marker slots, so initViews must be
     * called after construction and before the first measure pass.
     */
    private void init(Context context) {
        bubbleHandles = new ArrayList<>();
        logTag = FxFilterProgressRecyclerView.class.getName();
        verticalScrollEnabled = true;
        videoItemRanges = new ArrayList<>();
        this.screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Created on the constructing thread's looper, so messages are handled on the UI thread.
        // Message 2 completes a long press: it sets longPressed, clears pendingLongPress and
        // vibrates for 15 ms, casting the context to VideoEditActivity, which therefore has to
        // host this view.
        longPressHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 2:
                        Log.d(logTag, "handleMessage: 123");
                        longPressed = true;
                        pendingLongPress = false;
                        VibratorUtil.vibrate2(((VideoEditActivity) getContext()),15);
                        break;
                    case 3:
                        pendingLongPress = true;
                        break;
                }
            }
        };
        colorHexes = new ArrayList<>();

        downX = 0;
        downY = 0;
        startScrollLeft = 0;
        startScrollRight = 0;
        touchInScrollPanel = false;
        touchOnLeftHandle = false;
        touchOnRightHandle = false;
        touchCandidates = new Stack<>();

        movingScrollPanel = false;
        leftHandleAutoScroll = false;
        rightHandleAutoScroll = false;

        pendingLongPress = false;
        // 40 dp, the same height as the transition marker band laid out at the top of the view.
        panelTopOffset = DisplayUtil.dip2px(getContext(), 40.0f);
        verticalOffset = 0;
        verticalStep = 0;
        panelEnabled = true;

        scrollPanelRect = new Rect();
        leftHandleRect = new Rect();
        rightHandleRect = new Rect();
        bubbleRect = new Rect();

        this.context = context;
    }

    /**
     * Must be set, together with setmDuration, before pxToTime, scrollToTime or
     * calculateVideoProgress are used; both have to be nonzero for the ratio between them to give
     * finite times.
     */
    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    public void setVideoBeanListSize(int size) {
    }

    /**
     * Current panel edges in view pixels; defaults of 40 dp and 180 dp until a bubble is selected.
     * The right edge is expected to stay at or to the right of the left edge.
     */
    private int scrollPanelLeft = DisplayUtil.dp2px(40);

    private int scrollPanelRight = DisplayUtil.dp2px(180);
    private int headScrollOffset = 0;//保存recyclerview的滚动位置 非head的绝对位置
    /**
     * Static, so it is shared by every instance for the life of the process: only the very first
     * addBubble places its bubble at 0..rangeWidth, and every later bubble anywhere starts at the
     * head position.
     */
    public static boolean firstBubbleAdded=false;

    /**
     * Stores the raw scroll offset, not the screen position that getHeadPosition returns; the two
     * differ by half the screen width.
     */
    public void setHeadPosition(int headPosition) {
        this.headScrollOffset = headPosition;
    }

    /**
     * At zero scroll the timeline start sits at the screen centre, and scrolling right-to-left
     * lowers headScrollOffset. Example: screen 1080 px, content scrolled 300 px, offset -300, head
     * at -300 + 540 = 240.
     */
    public int getHeadPosition() {
        return headScrollOffset + (screenWidth / 2);
    }

    /**
     * Subtracts the head position and divides by pixels per time unit. Example: rangeWidth 3000,
     * videoDuration 60000 gives 0.05 px per unit; a pixel 150 right of the head maps to 3000.
     * Pixels left of the head give negative times.
     */
    private int pxToTime(int positionPx) {
        Log.d(logTag, "caculateTimeAtCertainPx: positionPx = " + positionPx);
        int time = (int) ((positionPx - getHeadPosition()) / (((rangeWidth * 1.0f) / videoDuration) * 1.0f));
        Log.d(logTag, "caculateTimeAtCertainPx: time = " + time);
        return time;
    }

    /**
     * Converts the scrolled distance to time at the screen centre. Example: rangeWidth 3000,
     * videoDuration 60000 gives 20 units per pixel; headScrollOffset -300 gives 300 px and
     * progress 6000.
     */
    private long calculateVideoProgress() {
        float millisec2px = ((videoDuration * 1.0f) / rangeWidth) * 1.0f;
        int scrollX = getDistanceBetweenRvHeadtoMiddle();
        Log.d(logTag, "caculateVideoProgress: scrollX = " + scrollX);
        long videoProgress = (long) (millisec2px * (scrollX));
        return videoProgress;
    }

    /**
     * Converts time to a pixel distance from the timeline start and scrolls there; toCenter and
     * smoothScroll only select whether scrollToPositionPx writes its debug logs. Example: 6000 at
     * 0.05 px per unit scrolls to 300 px.
     */
    public void scrollToTime(int time, boolean toCenter, boolean smoothScroll) {
        scrollToPositionPx((int) (time * ((rangeWidth * 1.0f) / videoDuration * 1.0f)), toCenter, smoothScroll);
    }

    /**
     * Distance the content has scrolled from the start, which is also the timeline pixel now under
     * the screen centre.
     */
    private int getDistanceBetweenRvHeadtoMiddle() {
        return -headScrollOffset;
    }

    /**
     * Screen x of the timeline end; with head at 240 and rangeWidth 3000 the end is at 3240.
     */
    private int getEndPosition() {
        return getHeadPosition() + rangeWidth;
    }

    // Right edge of the last visible item, capped at the screen width; 0 if it cannot be determined.
    private int getEndVisiblePosition() {
        int endVisiblePosition = 0;
        try {
            if (getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                View lastVisibleView = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
                if (lastVisibleView.getRight() > screenWidth) {
                    return screenWidth;
                }
                endVisiblePosition = lastVisibleView.getRight();
            }
        } catch (Exception ignored) {

        }
        return endVisiblePosition;
    }

    /**
     * Removes by list index, so an out-of-range index throws; it also scrolls the rows back to the
     * top and hides the panel, without clearing the control flags on the remaining bubbles.
     */
    public void removeBubbleAt(int index) {
        verticalStep = 0;
        verticalOffset = 0;
        bubbleHandles.remove(index);
        panelVisible = false;
        panelEnabled = false;
        requestLayout();
        invalidate();
    }

    /**
     * Head position seen by the previous onScrolled; the difference to the current head gives each
     * scroll's shift, and onLayout uses it as the origin for the transition markers.
     */
    public int lastHeadPosition;

    /**
     * Clamps the panel edges into [head, end]. If clamping leaves a zero or negative width, the
     * other edge snaps to the adjacent handle's last laid-out edge. Example: head 240, end 3240,
     * panel 3300..3400: right becomes 3240, width is -60, so right is set to
     * leftHandle.getRight(), the panel's last left edge.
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

    /**
     * Appends twelve colours each time it runs; initViews calls it, so calling initViews twice
     * duplicates the list but keeps the same cycling order.
     */
    public void initColors() {
        colorHexes.add("#6ba9b6");
        colorHexes.add("#8c79d3");
        colorHexes.add("#5badea");
        colorHexes.add("#d279d3");
        colorHexes.add("#ce659b");
        colorHexes.add("#d37979");
        colorHexes.add("#d29f6e");
        colorHexes.add("#e8c86f");
        colorHexes.add("#c8d164");
        colorHexes.add("#678fcf");
        colorHexes.add("#6b7483");
        colorHexes.add("#65a8b5");
    }

    /**
     * Unless DraftConfig.isModified is set, it first clears the "fxfilter" preferences so ranges
     * saved earlier are dropped. The inflated views use attachToRoot false and stay outside the
     * child list.
     */
    public void initViews() {
        SharedPreferences fxfilter = null;
        if (!DraftConfig.isModified){
           fxfilter = context.getSharedPreferences("fxfilter", Context.MODE_PRIVATE);
           fxfilter.edit().clear().apply();
        }
        scrollPanel = ((RelativeLayout) (LayoutInflater.from(getContext())).inflate(R.layout.scroll_panel_layout, this, false));
        leftHandle = (RelativeLayout) ((LayoutInflater) (LayoutInflater.from(getContext()))).inflate(R.layout.left_handle_layout, this, false);
        rightHandle = ((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.right_handle_layout, this, false));
        initColors();

        // All eleven markers come from the same layout; hideTransitionViews and onLayout require
        // its child at index 1 to be an ImageView.
        transitionSlot1 =  ((FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false));
        transitionSlot2 = ((FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false));
        transitionSlot3 = ((FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false));
        transitionSlot4 = ((FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false));
        transitionSlot5 = ((FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false));
        transitionSlot6 = ((FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false));
        transitionSlot7 = ((FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false));
        transitionSlot8 = ((FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false));
        transitionSlot9  = ((FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false));
        transitionSlot10 = ((FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false));
        transitionSlot11 = ((FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false));
    }

    private FrameLayout  transitionSlot1;
    private FrameLayout transitionSlot2;
    private FrameLayout transitionSlot3;
    private FrameLayout transitionSlot4;
    private FrameLayout  transitionSlot5;
    private FrameLayout transitionSlot6;
    private FrameLayout transitionSlot7;
    private FrameLayout transitionSlot8;

    /**
     * Resets every marker to GONE with the default add icon; onLayout calls it before showing and
     * positioning just the markers the current item count needs.
     */
    private void hideTransitionViews() {
        transitionSlot1.setVisibility(GONE);
        transitionSlot2.setVisibility(GONE);
        transitionSlot3.setVisibility(GONE);
        transitionSlot4.setVisibility(GONE);
        transitionSlot5.setVisibility(GONE);
        transitionSlot6.setVisibility(GONE);
        transitionSlot7.setVisibility(GONE);
        transitionSlot8.setVisibility(GONE);
        transitionSlot9.setVisibility(GONE);
        transitionSlot10.setVisibility(GONE);
        transitionSlot11.setVisibility(GONE);

        ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView)transitionSlot7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView)transitionSlot8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView)transitionSlot9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView)transitionSlot10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView)transitionSlot11.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
    }

    /**
     * Runs after the normal draw, which includes onDraw and the item views, so the markers are
     * painted on top of the items and the bubbles.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawChild(canvas, transitionSlot1, getDrawingTime());
        drawChild(canvas, transitionSlot2, getDrawingTime());
        drawChild(canvas, transitionSlot3, getDrawingTime());
        drawChild(canvas, transitionSlot4, getDrawingTime());
        drawChild(canvas, transitionSlot5, getDrawingTime());
        drawChild(canvas, transitionSlot6, getDrawingTime());
        drawChild(canvas, transitionSlot7, getDrawingTime());
        drawChild(canvas, transitionSlot8, getDrawingTime());
        drawChild(canvas, transitionSlot9, getDrawingTime());
        drawChild(canvas, transitionSlot10, getDrawingTime());
        drawChild(canvas, transitionSlot11, getDrawingTime());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    /**
     * Bubbles and the panel are drawn before super.onDraw and before the RecyclerView's item
     * views, which dispatchDraw paints later. Any exception here skips the rest of this method for
     * the frame, including super.onDraw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            drawBubbleBackgrounds(canvas);
            if (panelVisible) {
                drawChild(canvas, scrollPanel, getDrawingTime());
                drawChild(canvas, leftHandle, getDrawingTime());
                drawChild(canvas, rightHandle, getDrawingTime());
            }
            super.onDraw(canvas);
        } catch(Exception ignored) {

        }
    }

    /**
     * Row i spans bubbleTop + 2 dp + h*i to bubbleTop - 2 dp + h*(i+1), plus verticalOffset, where
     * h is the bubble's measured height, leaving a 2 dp gap above and below. layoutBubbles,
     * findTouchedBubble and selectBubbleAtTouch use the same formula, so they must change
     * together. An exception drawing one bubble only skips that bubble.
     */
    private void drawBubbleBackgrounds(Canvas canvas) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            try {
                FxFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                Rect r = new Rect(bubbleHandleView.getScrollLeft(),
                        bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2f) + (bubbleHandleView.getMeasuredHeight() * i) + verticalOffset,
                        bubbleHandleView.getScrollRight(),
                        bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2f) + (bubbleHandleView.getMeasuredHeight() * (i + 1)) + verticalOffset);
                Paint p = new Paint();
                p.setColor(bubbleHandleView.getBackColor());
                canvas.drawRect(r, p);
                drawChild(canvas, bubbleHandleView, getDrawingTime());
            } catch (Exception ignored) {

            }

        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    /**
     * Keeps headScrollOffset in step with the content and moves the bubbles and panel edges by the
     * same amount. Progress goes to the listener only in the dragging or settling states; scrollBy
     * from scrollToPositionPx runs in the idle state and is not reported.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        Log.d(logTag, "onScrolled: ProgressRecyclerView.this.getVisibility() = " + getVisibility());
        // Deltas that arrive while the view is INVISIBLE are not added to headScrollOffset.
        if (getVisibility() == INVISIBLE) {
            return;
        }
        super.onScrolled(dx, dy);
        // Positive dx means the content moved left, so the head moves left by the same amount.
        headScrollOffset -= dx;
        if (listener != null && (getScrollState() == SCROLL_STATE_DRAGGING || getScrollState() == SCROLL_STATE_SETTLING)) {
            listener.onProgressScrolled(dx, dy, calculateVideoProgress());
        }
        Log.d(logTag, "c = " + dx);
        Log.d(logTag, "onScrolled:  getScrollState() = " + getScrollState());
        Log.d(logTag, "onScrolled: headPosition = " + headScrollOffset);
        Log.d(logTag, "onScrolled: caculateVideoProgress = " + calculateVideoProgress());

        // Keeps the panel's layout width equal to its edge distance before the edges are moved
        // below.
        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(lp);

        // Shift of the head since the last callback, equal to -dx. lastHeadPosition starts at 0,
        // so the first delta is the whole head position: a bubble placed at 0 by the first
        // addBubble is moved to the head on that call.
        int scrollOffsetX = getHeadPosition() - lastHeadPosition;
        lastHeadPosition = getHeadPosition();
        getEndPosition();
        Log.d(logTag, "onScrolled: scrollOffsetX = " + scrollOffsetX);

        // Whole-panel drag in an edge zone: only bubbles not in control follow the content, while
        // the selected bubble and the panel stay under the finger, so the selected range slides
        // along the timeline as it auto-scrolls.
        if (movingScrollPanel) {
            lastHeadPosition = getHeadPosition();
            getEndPosition();
            for (int i = 0; i < bubbleHandles.size(); i++) {
                FxFilterBubbleHandleView bubbleHandle = bubbleHandles.get(i);
                if (!bubbleHandle.isInControl()) {
                    bubbleHandle.setScrollLeft(bubbleHandle.getScrollLeft() + scrollOffsetX);
                    bubbleHandle.setScrollRight(bubbleHandle.getScrollRight() + scrollOffsetX);
                }
            }
            requestLayout();
        } else if (rightHandleAutoScroll) {
            scrollPanelLeft += scrollOffsetX;
            lastHeadPosition = getHeadPosition();
            getEndPosition();
            for (int i = 0; i < bubbleHandles.size(); i++) {
                FxFilterBubbleHandleView bubbleHandle = bubbleHandles.get(i);
                if (!bubbleHandle.isInControl()) {
                    bubbleHandle.setScrollLeft(bubbleHandle.getScrollLeft() + scrollOffsetX);
                    bubbleHandle.setScrollRight(bubbleHandle.getScrollRight() + scrollOffsetX);
                    Log.d(logTag, "onScrolled: bubbleHandleView.v() = " + bubbleHandle.getScrollRight());
                } else {
                    bubbleHandle.setScrollLeft(scrollPanelLeft);
                }
            }
            requestLayout();
        } else if (leftHandleAutoScroll) {
            scrollPanelRight += scrollOffsetX;
            lastHeadPosition = getHeadPosition();
            getEndPosition();
            for (int i = 0; i < bubbleHandles.size(); i++) {
                FxFilterBubbleHandleView bubbleHandle = bubbleHandles.get(i);
                if (!bubbleHandle.isInControl()) {
                    bubbleHandle.setScrollLeft(bubbleHandle.getScrollLeft() + scrollOffsetX);
                    bubbleHandle.setScrollRight(bubbleHandle.getScrollRight() + scrollOffsetX);
                }
            }
            requestLayout();
        } else {
            for (int i = 0; i < bubbleHandles.size(); i++) {
                FxFilterBubbleHandleView bubbleHandle = bubbleHandles.get(i);
                bubbleHandle.setScrollLeft(bubbleHandle.getScrollLeft() + scrollOffsetX);
                bubbleHandle.setScrollRight(bubbleHandle.getScrollRight() + scrollOffsetX);
            }
            Log.d(logTag, "onScrolled: 123 mScrollPanelRight = " + scrollPanelRight);
            Log.d(logTag, "onScrolled: 123 getEndPosition = " + getEndPosition());
            scrollPanelLeft += scrollOffsetX;
            scrollPanelRight += scrollOffsetX;
            getEndPosition();
            requestLayout();
        }
    }

    /**
     * layoutBubbles runs on every pass and so also saves every range. The panel row comes from the
     * selected bubble's index times its height plus verticalOffset, matching the row formula used
     * for bubbles.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutBubbles();
        if (panelVisible) {
            int selectedIndex = bubbleHandles.lastIndexOf(selectedBubble);
            int bubbleVerticalOffset = selectedIndex * selectedBubble.getMeasuredHeight() + verticalOffset;

            scrollPanel.layout(scrollPanelLeft,
                    panelTopOffset + bubbleVerticalOffset,
                    scrollPanelRight,
                    panelTopOffset + scrollPanel.getMeasuredHeight() + bubbleVerticalOffset);

            // The left handle sits fully left of the panel's left edge and the right handle fully
            // right of its right edge, so the panel width is exactly the range width.
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(),
                    panelTopOffset + bubbleVerticalOffset,
                    scrollPanelLeft,
                    (panelTopOffset + leftHandle.getMeasuredHeight()) + bubbleVerticalOffset);

            rightHandle.layout(scrollPanelRight,
                    panelTopOffset + bubbleVerticalOffset,
                    scrollPanelRight + rightHandle.getMeasuredWidth(),
                    (panelTopOffset + rightHandle.getMeasuredHeight()) + bubbleVerticalOffset);
        }

        // Captured after each layout whether or not the panel is visible; ACTION_DOWN ignores them
        // while the panel is hidden.
        scrollPanel.getHitRect(scrollPanelRect);
        leftHandle.getHitRect(leftHandleRect);
        rightHandle.getHitRect(rightHandleRect);
        try{
            // With N item ranges (2 to 12) it shows N-1 markers, each 20 dp wide and 40 dp tall,
            // centred on item k's right edge plus lastHeadPosition. Example: lastHeadPosition 240,
            // item 0 right at 900, marker 1 centred at 1140. Other counts hide every marker. Any
            // exception leaves the markers as far as they got.
            if(videoItemRanges.size() ==2){
                hideTransitionViews();

                transitionSlot1.setVisibility(VISIBLE);

                transitionSlot1.layout(
                        lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                // A transition id of 0 means the clip has none set, so the marker shows the
                // default add icon instead.
                if (videoBeans.get(0).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

            }else if(videoItemRanges.size() ==3){
                // Three items give two markers, at the ends of items 0 and 1, each with the icon
                // of the clip on its left.
                hideTransitionViews();

                transitionSlot1.setVisibility(VISIBLE);
                transitionSlot2.setVisibility(VISIBLE);

                transitionSlot1.layout(
                        lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot2.layout(
                        lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                if (videoBeans.get(0).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
            }else if(videoItemRanges.size() ==4){
                hideTransitionViews();

                transitionSlot1.setVisibility(VISIBLE);
                transitionSlot2.setVisibility(VISIBLE);
                transitionSlot3.setVisibility(VISIBLE);

                transitionSlot1.layout(
                        lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot2.layout(
                        lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot3.layout(
                        lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                if (videoBeans.get(0).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }

            }else if(videoItemRanges.size() ==5){
                hideTransitionViews();

                transitionSlot1.setVisibility(VISIBLE);
                transitionSlot2.setVisibility(VISIBLE);
                transitionSlot3.setVisibility(VISIBLE);
                transitionSlot4.setVisibility(VISIBLE);

                transitionSlot1.layout(
                        lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot2.layout(
                        lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot3.layout(
                        lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot4.layout(
                        lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                if (videoBeans.get(0).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }
            }else if(videoItemRanges.size() ==6){
                hideTransitionViews();

                transitionSlot1.setVisibility(VISIBLE);
                transitionSlot2.setVisibility(VISIBLE);
                transitionSlot3.setVisibility(VISIBLE);
                transitionSlot4.setVisibility(VISIBLE);
                transitionSlot5.setVisibility(VISIBLE);

                transitionSlot1.layout(
                        lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot2.layout(
                        lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot3.layout(
                        lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot4.layout(
                        lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot5.layout(
                        lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                if (videoBeans.get(0).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }
            }else if(videoItemRanges.size() ==7){
                hideTransitionViews();

                transitionSlot1.setVisibility(VISIBLE);
                transitionSlot2.setVisibility(VISIBLE);
                transitionSlot3.setVisibility(VISIBLE);
                transitionSlot4.setVisibility(VISIBLE);
                transitionSlot5.setVisibility(VISIBLE);
                transitionSlot6.setVisibility(VISIBLE);

                transitionSlot1.layout(
                        lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot2.layout(
                        lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot3.layout(
                        lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot4.layout(
                        lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot5.layout(
                        lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                transitionSlot6.layout(
                        lastHeadPosition + videoItemRanges.get(5).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(5).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                if (videoBeans.get(0).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if (videoBeans.get(5).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }
            }else if(videoItemRanges.size() ==8){
                hideTransitionViews();

                transitionSlot1.setVisibility(VISIBLE);
                transitionSlot2.setVisibility(VISIBLE);
                transitionSlot3.setVisibility(VISIBLE);
                transitionSlot4.setVisibility(VISIBLE);
                transitionSlot5.setVisibility(VISIBLE);
                transitionSlot6.setVisibility(VISIBLE);
                transitionSlot7.setVisibility(VISIBLE);

                transitionSlot1.layout(
                        lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot2.layout(
                        lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot3.layout(
                        lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot4.layout(
                        lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot5.layout(
                        lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                transitionSlot6.layout(
                        lastHeadPosition + videoItemRanges.get(5).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(5).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot7.layout(
                        lastHeadPosition + videoItemRanges.get(6).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(6).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                if (videoBeans.get(0).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if (videoBeans.get(5).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if (videoBeans.get(6).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }
            }else if(videoItemRanges.size() ==9){
                hideTransitionViews();

                transitionSlot1.setVisibility(VISIBLE);
                transitionSlot2.setVisibility(VISIBLE);
                transitionSlot3.setVisibility(VISIBLE);
                transitionSlot4.setVisibility(VISIBLE);
                transitionSlot5.setVisibility(VISIBLE);
                transitionSlot6.setVisibility(VISIBLE);
                transitionSlot7.setVisibility(VISIBLE);
                transitionSlot8.setVisibility(VISIBLE);
                transitionSlot1.layout(
                        lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot2.layout(
                        lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot3.layout(
                        lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot4.layout(
                        lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot5.layout(
                        lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                transitionSlot6.layout(
                        lastHeadPosition + videoItemRanges.get(5).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(5).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot7.layout(
                        lastHeadPosition + videoItemRanges.get(6).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(6).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                transitionSlot8.layout(
                        lastHeadPosition + videoItemRanges.get(7).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(7).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                if (videoBeans.get(0).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if (videoBeans.get(5).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if (videoBeans.get(6).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }

                if (videoBeans.get(7).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot8.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }
            }else if(videoItemRanges.size() ==10){
                hideTransitionViews();

                transitionSlot1.setVisibility(VISIBLE);
                transitionSlot2.setVisibility(VISIBLE);
                transitionSlot3.setVisibility(VISIBLE);
                transitionSlot4.setVisibility(VISIBLE);
                transitionSlot5.setVisibility(VISIBLE);
                transitionSlot6.setVisibility(VISIBLE);
                transitionSlot7.setVisibility(VISIBLE);
                transitionSlot8.setVisibility(VISIBLE);
                transitionSlot9.setVisibility(VISIBLE);
                transitionSlot1.layout(
                        lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot2.layout(
                        lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot3.layout(
                        lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot4.layout(
                        lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot5.layout(
                        lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                transitionSlot6.layout(
                        lastHeadPosition + videoItemRanges.get(5).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(5).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot7.layout(
                        lastHeadPosition + videoItemRanges.get(6).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(6).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                transitionSlot8.layout(
                        lastHeadPosition + videoItemRanges.get(7).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(7).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot9.layout(
                        lastHeadPosition + videoItemRanges.get(8).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(8).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                if (videoBeans.get(0).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if (videoBeans.get(5).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if (videoBeans.get(6).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }

                if (videoBeans.get(7).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot8.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }
                if (videoBeans.get(8).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot9.getChildAt(1)).setImageResource(videoBeans.get(8).getTransitionResId());
                }

            }else if(videoItemRanges.size() ==11){
                // Eleven items use ten markers; slot 11 stays hidden.
                hideTransitionViews();

                transitionSlot1.setVisibility(VISIBLE);
                transitionSlot2.setVisibility(VISIBLE);
                transitionSlot3.setVisibility(VISIBLE);
                transitionSlot4.setVisibility(VISIBLE);
                transitionSlot5.setVisibility(VISIBLE);
                transitionSlot6.setVisibility(VISIBLE);
                transitionSlot7.setVisibility(VISIBLE);
                transitionSlot8.setVisibility(VISIBLE);
                transitionSlot9.setVisibility(VISIBLE);
                transitionSlot10.setVisibility(VISIBLE);

                transitionSlot1.layout(
                        lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot2.layout(
                        lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot3.layout(
                        lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot4.layout(
                        lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot5.layout(
                        lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                transitionSlot6.layout(
                        lastHeadPosition + videoItemRanges.get(5).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(5).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot7.layout(
                        lastHeadPosition + videoItemRanges.get(6).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(6).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                transitionSlot8.layout(
                        lastHeadPosition + videoItemRanges.get(7).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(7).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot9.layout(
                        lastHeadPosition + videoItemRanges.get(8).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(8).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                transitionSlot10.layout(
                        lastHeadPosition + videoItemRanges.get(9).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(9).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                if (videoBeans.get(0).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if (videoBeans.get(5).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if (videoBeans.get(6).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }

                if (videoBeans.get(7).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot8.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }
                if (videoBeans.get(8).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot9.getChildAt(1)).setImageResource(videoBeans.get(8).getTransitionResId());
                }

                if (videoBeans.get(9).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot10.getChildAt(1)).setImageResource(videoBeans.get(9).getTransitionResId());
                }
            }else if(videoItemRanges.size() ==12){
                // Twelve items, the largest count handled, use all eleven marker slots.
                hideTransitionViews();

                transitionSlot1.setVisibility(VISIBLE);
                transitionSlot2.setVisibility(VISIBLE);
                transitionSlot3.setVisibility(VISIBLE);
                transitionSlot4.setVisibility(VISIBLE);
                transitionSlot5.setVisibility(VISIBLE);
                transitionSlot6.setVisibility(VISIBLE);
                transitionSlot7.setVisibility(VISIBLE);
                transitionSlot8.setVisibility(VISIBLE);
                transitionSlot9.setVisibility(VISIBLE);
                transitionSlot10.setVisibility(VISIBLE);
                transitionSlot11.setVisibility(VISIBLE);

                transitionSlot1.layout(
                        lastHeadPosition + videoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot2.layout(
                        lastHeadPosition + videoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot3.layout(
                        lastHeadPosition + videoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot4.layout(
                        lastHeadPosition + videoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot5.layout(
                        lastHeadPosition + videoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                transitionSlot6.layout(
                        lastHeadPosition + videoItemRanges.get(5).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(5).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot7.layout(
                        lastHeadPosition + videoItemRanges.get(6).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(6).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                transitionSlot8.layout(
                        lastHeadPosition + videoItemRanges.get(7).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(7).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot9.layout(
                        lastHeadPosition + videoItemRanges.get(8).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(8).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );
                transitionSlot10.layout(
                        lastHeadPosition + videoItemRanges.get(9).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(9).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                transitionSlot11.layout(
                        lastHeadPosition + videoItemRanges.get(10).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + videoItemRanges.get(10).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40)
                );

                if (videoBeans.get(0).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot1.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot2.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot3.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot4.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }

                if (videoBeans.get(4).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot5.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }

                if (videoBeans.get(5).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot6.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }

                if (videoBeans.get(6).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot7.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }

                if (videoBeans.get(7).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot8.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }
                if (videoBeans.get(8).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot9.getChildAt(1)).setImageResource(videoBeans.get(8).getTransitionResId());
                }

                if (videoBeans.get(9).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot10.getChildAt(1)).setImageResource(videoBeans.get(9).getTransitionResId());
                }

                if (videoBeans.get(10).getTransitionResId() ==0) {
                    ((ImageView)transitionSlot11.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                }else {
                    ((ImageView)transitionSlot11.getChildAt(1)).setImageResource(videoBeans.get(10).getTransitionResId());
                }
            }else{
                // Zero, one or more than twelve ranges leave every marker hidden.
                hideTransitionViews();
            }
        }catch (Exception e){

        }
    }

    /**
     * Bubbles and overlay views are measured with this view's own specs so they have sizes for the
     * manual layout. The panel width is forced to the edge distance first; a difference of -1 or
     * -2 would be read as MATCH_PARENT or WRAP_CONTENT, so the edges must keep right at or after
     * left.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        measureBubbles(widthSpec, heightSpec);

        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();

        lp.width = scrollPanelRight - scrollPanelLeft;

        scrollPanel.setLayoutParams(lp);
        measureChild(scrollPanel, widthSpec, heightSpec);
        measureChild(leftHandle, widthSpec, heightSpec);
        measureChild(rightHandle, widthSpec, heightSpec);

        measureChild(transitionSlot1,widthSpec,heightSpec);
        measureChild(transitionSlot2,widthSpec,heightSpec);
        measureChild(transitionSlot3,widthSpec,heightSpec);
        measureChild(transitionSlot4,widthSpec,heightSpec);
        measureChild(transitionSlot5,widthSpec,heightSpec);
        measureChild(transitionSlot6,widthSpec,heightSpec);
        measureChild(transitionSlot7,widthSpec,heightSpec);
        measureChild(transitionSlot8,widthSpec,heightSpec);
        measureChild(transitionSlot9,widthSpec,heightSpec);
        measureChild(transitionSlot10,widthSpec,heightSpec);
        measureChild(transitionSlot11,widthSpec,heightSpec);

    }

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }

    /**
     * Only stores the value; a later clampScrollPanel or requestLayout is needed before the panel
     * moves on screen.
     */
    public void setScrollPanelLeft(int scrollPanelLeft) {
        this.scrollPanelLeft = scrollPanelLeft;
    }

    public void setScrollPanelRight(int scrollPanelRight) {
        this.scrollPanelRight = scrollPanelRight;
    }

    private void measureBubbles(int widthSpec, int heightSpec) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            measureChild(bubbleHandles.get(i), widthSpec, heightSpec);
        }
    }

    /**
     * Times passed to the handle and panel callbacks come from pxToTime, so they are relative to
     * the timeline start and can be negative; position in onBubbleSelected is the bubble's index
     * in bubbleHandles.
     */
    public interface IProgressRecyclerViewListener {
        void onBubbleSelected(FxFilterBubbleHandleView view, int position);
        void onLeftHandleMoved(FxFilterBubbleHandleView view, int time);
        void onRightHandleMoved(FxFilterBubbleHandleView view, int time);
        void onPanelToggled(Boolean visible);
        void onScrollPanelMoved(FxFilterBubbleHandleView view, int timeLeft, int timeRight);
        void onProgressScrolled(int scrollOffset, int deltaY, long progress);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    /**
     * A move that goes to a panel or handle handler returns false without calling super, so the
     * RecyclerView does not scroll its content during that drag; every other event falls through
     * to the normal scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                longPressed = false;
                downX = event.getX();
                downY = event.getY();
                // Hit flags are tested only while the panel is shown. When it is hidden they are
                // cleared.
                if (panelVisible) {
                    touchInScrollPanel = scrollPanelRect.contains((int) downX, (int) downY);
                    touchOnLeftHandle = leftHandleRect.contains((int) downX, (int) downY);
                    touchOnRightHandle = rightHandleRect.contains((int) downX, (int) downY);
                } else {
                    touchInScrollPanel = false;
                    touchOnLeftHandle = false;
                    touchOnRightHandle = false;
                }
                // May load an in-control bubble's range into the panel edges, so it has to run
                // before the edges are snapshotted just below.
                findTouchedBubble();

                startScrollLeft = scrollPanelLeft;
                startScrollRight = scrollPanelRight;
                int panelWidth = scrollPanel.getMeasuredWidth();
                // The 400 ms long-press timer starts only for touches inside the visible panel;
                // any earlier pending timer is removed first so only one can fire.
                if(touchInScrollPanel){
                    longPressHandler.removeMessages(2);
                    longPressHandler.sendEmptyMessageDelayed(2,400);

                    if(lastUpEvent != null && previousDownEvent != null){
                        isTapGesture(previousDownEvent,lastUpEvent,event);
                    }
                    // Copy of this down event, kept for the next tap comparison in isTapGesture.
                    previousDownEvent = MotionEvent.obtain(event);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Vertical row scrolling applies only with more than three bubbles and a mostly
                // vertical drag, under 5 dp across and over 5 dp down or up; verticalScrollEnabled
                // limits it to one step per gesture.
                if(bubbleHandles.size() >3 && Math.abs((downX - event.getX())) < DisplayUtil.dp2px(5) && Math.abs(downY -  event.getY()) > DisplayUtil.dp2px(5)){
                    if(verticalScrollEnabled){
                        scrollBubblesVertically(event);
                    }
                }
                Log.d(logTag, "onTouchEvent: inScrollPlanRect = " +touchInScrollPanel);
                // The mode flags are cleared on every move and set again by the handler if the
                // finger is still in an edge zone, so onScrolled only sees a mode that the current
                // move confirmed.
                movingScrollPanel = false;
                leftHandleAutoScroll = false;
                rightHandleAutoScroll = false;
                // Travel is compared in dp; moving more than 5 dp sideways before 400 ms cancels
                // the long press, so a quick horizontal swipe scrolls instead of grabbing the
                // panel.
                float distance = DisplayUtil.px2dip(getContext(), (event.getX() - downX));
                if(Math.abs(distance) > 5){
                    longPressHandler.removeMessages(2);
                }

                Log.d(logTag, "onTouchEvent: isLongPress = " + longPressed);
                // Order of priority: an in-control bubble hit at ACTION_DOWN drags the panel at
                // once, then a long press inside the panel does, then the left handle, then the
                // right handle.
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    Log.d(logTag, "onTouchEvent: i = " + i);
                    Log.d(logTag, "onTouchEvent: mBubbleHandleList.get(i).isInControl() = " + bubbleHandles.get(i).isInControl());
                    Log.d(logTag, "onTouchEvent: mBubbleHandleList.get(i).isInRect() = " + bubbleHandles.get(i).isInRect());

                    if (bubbleHandles.get(i).isInControl() && bubbleHandles.get(i).isInRect()) {
                        onScrollPanelMove(event);
                        return false;
                    }
                }

                if (touchInScrollPanel && longPressed) {
                    onScrollPanelMove(event);
                    return false;
                }
                if (touchOnLeftHandle) {
                    onLeftHandleMove(event);
                    return false;
                }
                if (touchOnRightHandle) {
                    onRightHandleMove(event);
                    return false;
                }
                break;
            }
            // Resets every drag mode, stops both auto-scroll runnables and the long-press timer,
            // so no scrolling continues after the gesture ends.
            case MotionEvent.ACTION_CANCEL:
            {
                verticalScrollEnabled = true;
                longPressed = false;
                movingScrollPanel = false;
                rightHandleAutoScroll = false;
                leftHandleAutoScroll = false;
                removeCallbacks(autoScrollLeftRunnable);
                removeCallbacks(autoScrollRightRunnable);
                longPressHandler.removeMessages(2);
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    bubbleHandles.get(i).setInRect(false);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                verticalScrollEnabled = true;
                longPressed = false;
                movingScrollPanel = false;
                rightHandleAutoScroll = false;
                leftHandleAutoScroll = false;
                // Saved so the next ACTION_DOWN can measure the time and distance from this
                // release.
                lastUpEvent = MotionEvent.obtain(event);
                removeCallbacks(autoScrollLeftRunnable);
                removeCallbacks(autoScrollRightRunnable);
                longPressHandler.removeMessages(2);
                longPressed = false;
                // Under 5 dp of horizontal travel counts as a tap, which selects the bubble under
                // both the down and up points.
                if(Math.abs(downX - event.getX()) < DisplayUtil.dp2px(5)){
                    selectBubbleAtTouch(event);
                }
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    bubbleHandles.get(i).setInRect(false);
                }
                requestLayout();
                invalidate();
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * True when the new down comes within 200 ms of the last up and within 100 px of it. Example:
     * up at (300, 50), down 150 ms later at (360, 130): dx -60, dy -80, squared distance 10000,
     * which is not below 100*100, so the result is false.
     */
    private boolean isTapGesture(MotionEvent previousDownEvent, MotionEvent lastUpEvent, MotionEvent downEvent) {
        long currentTimeDiff = downEvent.getEventTime() - lastUpEvent.getEventTime();
        if(currentTimeDiff > 200){
            return false;
        }
        int dx = (int) lastUpEvent.getX() - (int) downEvent.getX();
        int dy = (int) lastUpEvent.getY() - (int) downEvent.getY();
        return  (dx * dx + dy * dy) < 100 * 100;
    }

    /**
     * A downward drag (positive dy) scrolls back toward the first row and an upward drag reveals
     * later rows; the step stays between 0 and size-3, so the last three rows are the lowest
     * reachable. Example: five bubbles allow steps up to 2, an offset of -80 dp.
     */
    private void scrollBubblesVertically(MotionEvent event) {
        int bubbleCount = bubbleHandles.size();
        if (Math.round(event.getY() - downY) > 0) {
            if (verticalStep == 0) {
                return;
            } else {
                verticalStep--;
                verticalScrollEnabled = false;
                verticalOffset = -ConvertUtils.dp2px(40) * verticalStep;
            }
        } else {
            if (bubbleCount - 3 == verticalStep) {
                return;
            } else {
                verticalStep++;
                verticalScrollEnabled = false;
                verticalOffset = -ConvertUtils.dp2px(40) * verticalStep;
            }
        }

        requestLayout();
        invalidate();
    }

    public long getmDuration() {
        return videoDuration;
    }

    public void setmDuration(long duration) {
        this.videoDuration = duration;
    }

    /**
     * Walks from the last bubble so the highest row index wins. A zero-width bubble is tested with
     * its laid-out left and right instead of its scroll edges. Only an in-control bubble matches;
     * it is marked inRect and its range becomes the panel edges.
     */
    private void findTouchedBubble() {
        for (int i = bubbleHandles.size() - 1; i >= 0; i--) {
            FxFilterBubbleHandleView bubbleHandle = bubbleHandles.get(i);
            if (bubbleHandle.getScrollLeft() == bubbleHandle.getScrollRight()) {
                bubbleRect.top = bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2f) + (bubbleHandle.getMeasuredHeight() * i) + verticalOffset;
                bubbleRect.left = bubbleHandle.getLeft();
                bubbleRect.bottom = bubbleHandle.getBubbleTop() - ConvertUtils.dp2px(2) + (bubbleHandle.getMeasuredHeight() * (i + 1)) + verticalOffset;
                bubbleRect.right = bubbleHandle.getRight();
            } else {
                bubbleRect.top = bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2f) + (bubbleHandle.getMeasuredHeight() * i) + verticalOffset;
                bubbleRect.left = bubbleHandle.getScrollLeft();
                bubbleRect.bottom = bubbleHandle.getBubbleTop() - ConvertUtils.dp2px(2) + (bubbleHandle.getMeasuredHeight() * (i + 1)) + verticalOffset;
                bubbleRect.right = bubbleHandle.getScrollRight();
            }
            if (bubbleRect.contains((int) downX, (int) downY) && bubbleHandle.isInControl()) {
                bubbleHandle.setInRect(true);
                selectedBubble = bubbleHandle;
                scrollPanelLeft = bubbleHandle.getScrollLeft();
                scrollPanelRight = bubbleHandle.getScrollRight();
                break;
            }
        }
    }

    /**
     * A bubble is a candidate only if both the down point and the up point fall in its row
     * rectangle. listener is called without a null check, so it must be set before a tap can hit a
     * bubble.
     */
    private void selectBubbleAtTouch(MotionEvent event) {
        touchCandidates.clear();
        for (int i = 0; i < bubbleHandles.size(); i++) {
            FxFilterBubbleHandleView bubbleHandle = bubbleHandles.get(i);
            bubbleHandle.setInRect(false);
            if (bubbleHandle.getScrollLeft() == bubbleHandle.getScrollRight()) {

                bubbleRect.top = bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2f) + (bubbleHandle.getMeasuredHeight() * i) + verticalOffset;
                bubbleRect.left = bubbleHandle.getLeft();
                bubbleRect.bottom = bubbleHandle.getBubbleTop() - ConvertUtils.dp2px(2) + (bubbleHandle.getMeasuredHeight() * (i + 1)) + verticalOffset;
                bubbleRect.right = bubbleHandle.getRight();
            } else {
                bubbleRect.top = bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2f) + (bubbleHandle.getMeasuredHeight() * i) + verticalOffset;
                bubbleRect.left = bubbleHandle.getScrollLeft();
                bubbleRect.bottom = bubbleHandle.getBubbleTop() - ConvertUtils.dp2px(2) + (bubbleHandle.getMeasuredHeight() * (i + 1)) + verticalOffset;
                bubbleRect.right = bubbleHandle.getScrollRight();
            }

            if (bubbleRect.contains((int) event.getX(), (int) event.getY()) && bubbleRect.contains((int) downX, (int) downY)) {
                touchCandidates.push(bubbleHandle);
            }
        }

        if (touchCandidates.size() > 0) {
            FxFilterBubbleHandleView bubbleHandle = touchCandidates.pop();
            clearBubbleControl();
            bubbleHandle.setInControl(true);
            bubbleHandle.setInRect(false);
            selectedBubble = bubbleHandle;
            scrollPanelLeft = bubbleHandle.getScrollLeft();
            scrollPanelRight = bubbleHandle.getScrollRight();
            listener.onBubbleSelected(bubbleHandle, bubbleHandles.indexOf(selectedBubble));
            // Panel visible and tap inside it: hide. Visible and tap elsewhere: stay visible on
            // the newly selected bubble. Hidden: show. Only the first and last cases notify
            // onPanelToggled.
            if (panelVisible) {
                if (scrollPanelRect.contains((int) downX, (int) downY)) {
                    panelVisible = !panelVisible;
                    listener.onPanelToggled(panelVisible);
                    panelEnabled = false;
                } else {
                    panelVisible = true;
                }
            } else {
                panelVisible = !panelVisible;
                listener.onPanelToggled(panelVisible);
                panelEnabled = true;
            }
            updateBubbleLayouts();
        }
    }

    /**
     * Shifts both edges by the finger travel so the width stays the same. In the right eighth of
     * the screen it clamps to the end if the last item is fully on screen, otherwise starts
     * auto-scrolling right; the left eighth does the same against the head. Example: a 1080 px
     * screen puts the zones at 945 px and 135 px.
     */
    private void onScrollPanelMove(MotionEvent event) {
        removeCallbacks(autoScrollRightRunnable);
        removeCallbacks(autoScrollLeftRunnable);

        float distanceX = event.getX() - downX;
        scrollPanelLeft = (int) (startScrollLeft + distanceX);
        scrollPanelRight = (int) (startScrollRight + distanceX);

        if (event.getX() >= screenWidth * (7f / 8f)) {
            movingScrollPanel = true;
            // A last item ending inside the screen means the timeline end is visible, so the panel
            // is stopped there instead of scrolling further.
            if(getEndVisiblePosition() < screenWidth){
                if (scrollPanelRight > getEndPosition()) {
                    scrollPanelRight = getEndPosition();
                    scrollPanelLeft = scrollPanelRight - scrollPanel.getMeasuredWidth();
                }
            }else{
                postDelayed(autoScrollRightRunnable,0);
            }

        }
        if (event.getX() <= screenWidth * (1f / 8f)) {
            movingScrollPanel = true;

            if(getHeadPosition() > 0){
                if (scrollPanelLeft < getHeadPosition()) {
                    scrollPanelLeft = getHeadPosition();
                    scrollPanelRight = scrollPanelLeft + scrollPanel.getMeasuredWidth();
                }
            }else{
                postDelayed(autoScrollLeftRunnable,0);

            }
        }
        // General clamps apply only in the direction of travel, keeping the panel's measured width
        // when it hits the end or the head.
        if (scrollPanelRight > getEndPosition() && distanceX > 0) {
            scrollPanelRight = getEndPosition();
            scrollPanelLeft = scrollPanelRight-scrollPanel.getMeasuredWidth();
        }

        if (scrollPanelLeft < getHeadPosition() && distanceX < 0) {
            scrollPanelLeft = getHeadPosition();
            scrollPanelRight = scrollPanelLeft + scrollPanel.getMeasuredWidth();
        }

        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(scrollPanelLeft);
            selectedBubble.setScrollRight(scrollPanelRight);
        }

        // Reports both edges as times; with head 240 and 0.05 px per unit, edges 390 and 540 give
        // 3000 and 6000.
        if (listener != null) {
            listener.onScrollPanelMoved(selectedBubble, pxToTime(scrollPanelLeft), pxToTime(scrollPanelRight));
        }

        requestLayout();
        invalidate();
    }

    /**
     * Moves only the left edge, by the finger travel from the ACTION_DOWN snapshot; the right edge
     * stays put. The edge zones either clamp or start auto-scrolling, and the final clamps keep
     * the left edge from passing the head or the right edge.
     */
    private void onLeftHandleMove(MotionEvent event) {
        removeCallbacks(autoScrollRightRunnable);
        removeCallbacks(autoScrollLeftRunnable);

        float distanceX = event.getX() - downX;

        scrollPanelLeft = startScrollLeft + (int) distanceX;

        if (event.getX() <= screenWidth * (1f / 8f)) {
            leftHandleAutoScroll = true;
            // In the left zone the edge is pinned to the head when the head is on screen and
            // already passed; in every other case the content auto-scrolls left.
            if(getHeadPosition() >= 0 && scrollPanelLeft < getHeadPosition()){
                scrollPanelLeft = getHeadPosition();
            }else{
                postDelayed(autoScrollLeftRunnable,0);
            }
        }

        if (event.getX() >= screenWidth * (7f / 8f)) {
            leftHandleAutoScroll = true;
            // In the right zone, a left edge past the right edge is pinned to it and right
            // scrolling stops; otherwise the content auto-scrolls right.
            if(scrollPanelRight < scrollPanelLeft){
                scrollPanelLeft =scrollPanelRight;
                removeCallbacks(autoScrollRightRunnable);
            }else{
                postDelayed(autoScrollRightRunnable,0);
            }
        }


        if (scrollPanelLeft <= getHeadPosition()) {
            if (distanceX < 0) {
                scrollPanelLeft = getHeadPosition();
                distanceX = 0;
            }
        }

        // Dragging right into zero width snaps the left edge to the right handle's last laid-out
        // left, which is the panel's right edge at the last layout.
        if (scrollPanelRight - scrollPanelLeft <= 0) {
            if (distanceX > 0) {
                scrollPanelLeft = rightHandle.getLeft();
            }
        }

        if (listener != null) {
            listener.onLeftHandleMoved(selectedBubble, pxToTime(scrollPanelLeft));
        }

        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(scrollPanelLeft);
            selectedBubble.setScrollRight(scrollPanelRight);
        }

        // Resizes the panel to the new edges; a negative difference here would reach onMeasure
        // unchanged.
        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();

        lp.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(lp);

        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Moves only the right edge, by the finger travel; the same zone and clamp rules as
     * onLeftHandleMove apply with the sides swapped, and the time of the right edge is reported.
     */
    private void onRightHandleMove(MotionEvent event) {

       removeCallbacks(autoScrollRightRunnable);
       removeCallbacks(autoScrollLeftRunnable);
        float distanceX = event.getX() - downX;

        scrollPanelRight = startScrollRight + (int) distanceX;

        if (selectedBubble != null) {
            selectedBubble.setScrollRight(scrollPanelRight);
        }
        boolean isAutoScrollRight = event.getX() >= screenWidth * (7f / 8f);
        Log.d(logTag, "onRightHandleMove: isAutoScrollRight = " + isAutoScrollRight);
        if (isAutoScrollRight) {
            rightHandleAutoScroll = true;
            // The right edge is pinned to the end only when the timeline end is on screen and
            // already passed; otherwise the content auto-scrolls right.
            if(getEndVisiblePosition() < screenWidth && scrollPanelRight > getEndPosition()){
                scrollPanelRight = getEndPosition();
            }else{
                postDelayed(autoScrollRightRunnable,0);
            }
        }



        if (event.getX() <= screenWidth * (1f / 8f)) {
            rightHandleAutoScroll = true;
            if(scrollPanelRight < scrollPanelLeft){
                scrollPanelRight = scrollPanelLeft;
                removeCallbacks(autoScrollLeftRunnable);
            }else{
                Log.d(logTag, "onRightHandleMove: post");
                postDelayed(autoScrollLeftRunnable,0);
            }
        }

        if (scrollPanelRight >= getEndPosition()) {
            if (distanceX > 0) {
                scrollPanelRight = getEndPosition();
                distanceX = 0;
            }
        }

        // Dragging left into zero width snaps the right edge to the left handle's last laid-out
        // right, the panel's previous left edge.
        if (scrollPanelRight - scrollPanelLeft <= 0) {
            if (distanceX < 0) {
                scrollPanelRight = leftHandle.getRight();
            }
        }

        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(scrollPanelLeft);
            selectedBubble.setScrollRight(scrollPanelRight);
        }

        if (listener != null) {
            listener.onRightHandleMoved(selectedBubble, pxToTime(scrollPanelRight));
        }

        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();

        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(logTag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);

        lp.width = scrollViewWidth;
        scrollPanel.setLayoutParams(lp);

        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    public void setProgressRecyclerViewListener(IProgressRecyclerViewListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by FxFilterInfo.equals and acts on the first match only. The bubble is moved to the
     * end of the list, so it becomes the last row and wins hit tests, and every bubble after its
     * old index moves up one row.
     */
    public void setCertainBubbleHandleInControl(FxFilterInfo info) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            FxFilterBubbleHandleView bubbleHandle = bubbleHandles.get(i);
            if (bubbleHandle.getFxFilterInfo().equals(info)) {
                clearBubbleControl();
                bubbleHandle.setInControl(true);
                bubbleHandle.setInRect(false);
                selectedBubble = bubbleHandle;
                scrollPanelLeft = bubbleHandle.getScrollLeft();
                scrollPanelRight = bubbleHandle.getScrollRight();
                bubbleHandles.remove(bubbleHandle);
                bubbleHandles.add(bubbleHandle);
                panelVisible = true;
                requestLayout();
                invalidate();
                break;
            }
        }
    }

    /**
     * Clears the control flag on every bubble; callers then set it on exactly one, so
     * findTouchedBubble can only match that bubble.
     */
    public void clearBubbleControl() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            bubbleHandles.get(i).setInControl(false);
        }
    }

    /**
     * The target is a pixel distance from the timeline start; scrollBy moves by the difference
     * from the current distance. Example: scrolled 300, target 1000, scrollBy(700). Exceptions are
     * swallowed, leaving the position unchanged.
     */
    public void scrollToPositionPx(int toPositionPx, boolean toCenter, boolean smoothScroll) {
        try {
            int currentPosition = getDistanceBetweenRvHeadtoMiddle();
            int offsetToCurrentPosition = toPositionPx - currentPosition;
            if (!toCenter && !smoothScroll) {
                Log.d(logTag, "scrollToPositionPx123: currentPosition = " + currentPosition);
                Log.d(logTag, "scrollToPositionPx123: toPositionPx = " + toPositionPx);
                Log.d(logTag, "scrollToPositionPx123: getHeadPosition = " + getHeadPosition());
                Log.d(logTag, "scrollToPositionPx123: offset = " + offsetToCurrentPosition);
            }
            scrollBy(offsetToCurrentPosition, 0);
        } catch (Exception e) {

        }
    }

    /**
     * Keys are 1-based, so position 0 writes fxfilter_start_1 and fxfilter_end_1, and
     * fxfilter_size is rewritten with the current count on each call. The stored values are view
     * pixels, so they change whenever the content scrolls.
     */
    public void saveBubbleRange(int position, int scrollLeft, int scrollRight) {
        SharedPreferences fxfilter = context.getSharedPreferences("fxfilter", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = fxfilter.edit();
        edit.putInt("fxfilter_size", bubbleHandles.size());
        edit.putInt("fxfilter_start_" + (position + 1), scrollLeft);
        edit.putInt("fxfilter_end_" + (position + 1), scrollRight);
        edit.apply();
    }

    /**
     * A bubble that starts at or before the timeline end but runs past it has its right edge cut
     * to the end; a bubble that starts past the end is left as it is.
     */
    public void clampBubblesToEnd() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            if (bubbleHandles.get(i).getScrollLeft() <= getEndPosition() && bubbleHandles.get(i).getScrollRight() > getEndPosition()) {
                bubbleHandles.get(i).setScrollRight(getEndPosition());
            } else if (bubbleHandles.get(i).getScrollLeft() > getEndPosition()) {

            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Places row i using the shared row formula and the bubble's scroll edges, then saves that
     * range, so every layout pass also rewrites the preferences.
     */
    public void layoutBubbles() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            FxFilterBubbleHandleView bubbleHandle = bubbleHandles.get(i);
            int top = bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2f) + (bubbleHandle.getMeasuredHeight() * i) + verticalOffset;
            int bottom = bubbleHandle.getBubbleTop() - ConvertUtils.dp2px(2) + (bubbleHandle.getMeasuredHeight() * (i + 1)) + verticalOffset;
            bubbleHandle.layout(bubbleHandle.getScrollLeft(), top, bubbleHandle.getScrollRight(), bottom);
            saveBubbleRange(i, bubbleHandle.getScrollLeft(), bubbleHandle.getScrollRight());
        }
    }

    /**
     * Gives every bubble a layout width of rangeWidth and a height of 40 dp; the 40 dp height
     * matches the 40 dp per step of vertical row scrolling. The range actually shown comes from
     * layout() with the scroll edges, not from this width.
     */
    public void updateBubbleLayouts() {
        if (bubbleHandles.size() > 0) {
            for (int i = 0; i < bubbleHandles.size(); i++) {
                FxFilterBubbleHandleView bubbleHandle = bubbleHandles.get(i);
                ViewGroup.LayoutParams bubbleLayoutParams = bubbleHandle.getLayoutParams();
                bubbleLayoutParams.width = rangeWidth;
                bubbleLayoutParams.height = DisplayUtil.dp2px(40);
                bubbleHandle.setLayoutParams(bubbleLayoutParams);
                bubbleHandle.filterText.setText( bubbleHandle.getFxFilterInfo().getName());
            }
        }
    }

    /**
     * Removes the first bubble whose info is equal, clears control on all the rest and hides the
     * panel; unlike removeBubbleAt it leaves the vertical row offset as it is.
     */
    public void removeBubble(FxFilterInfo info) {

        for (int i = 0; i < bubbleHandles.size(); i++) {
            FxFilterBubbleHandleView bubbleHandle = bubbleHandles.get(i);
            if (bubbleHandle.getFxFilterInfo().equals(info)) {
                bubbleHandles.remove(bubbleHandle);
                clearBubbleControl();
                panelVisible = false;
                requestLayout();
                invalidate();
                break;
            }
        }
    }

    /**
     * The bubble's start and end times are copied, but its first pixel range spans the whole
     * timeline, 0..rangeWidth for the first bubble in the process and head..head+rangeWidth after
     * that. Colours cycle through the twelve entries, so the 13th bubble reuses the first colour;
     * initColors must have run or the lookup throws.
     */
    public void addBubble(FxFilterInfo info) {
        FxFilterBubbleHandleView bubbleHandleView = (FxFilterBubbleHandleView)
                LayoutInflater.from(getContext())
                        .inflate(R.layout.fxfilter_bubble_handle_layout, this, false);
        bubbleHandleView.setFxFilterInfo(info);
        bubbleHandleView.setStartTime(info.getStartTime());//设置滤镜的起始时间
        bubbleHandleView.setEndTime(info.getEndTime());

        if (firstBubbleAdded) {
            bubbleHandleView.setScrollLeft(getHeadPosition());
            bubbleHandleView.setScrollRight(getHeadPosition() + rangeWidth);
        } else {
            firstBubbleAdded = true;
            bubbleHandleView.setScrollLeft(0);
            bubbleHandleView.setScrollRight(rangeWidth);
        }
        bubbleHandleView.bindText();
        GradientDrawable background = (GradientDrawable) getResources().getDrawable(R.drawable.container_fastscroll_popup_bg);
        int color = ColorUtils.string2Int(colorHexes.get(colorIndex));
        bubbleHandleView.setBackColor(color);
        background.setColor(color);
        bubbleHandleView.setBackground(background);
        colorIndex++;
        if (colorIndex >= colorHexes.size()) {
            colorIndex = 0;
        }
        bubbleHandles.add(bubbleHandleView);
        updateBubbleLayouts();
        panelEnabled = true;
    }
    /**
     * Stored by reference and read only on the next layout pass, so callers should request a
     * layout after changing it.
     */
    public void setPerVideoItemRanges(ArrayList<Rect> videoItemRanges) {
        this.videoItemRanges = videoItemRanges;
    }
    /**
     * Stored by reference and must hold at least as many beans as there are markers shown,
     * otherwise marker updates stop at the first missing index.
     */
    public void setVideoBeanList(Vector<VideoBean> videoBeans) {
        this.videoBeans = videoBeans;
    }
}
