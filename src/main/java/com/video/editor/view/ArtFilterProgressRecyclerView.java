/*
 * Shows art-filter ranges as colored bars, one row each, over a horizontally scrolling video
 * timeline, and lets the user move or resize the selected bar with a panel that has a left and a
 * right handle. Positions are screen x values taken from headOffset, the negated sum of scroll
 * deltas: the timeline starts at getHeadPosition() and ends rangeWidth pixels further right. A
 * touch goes from findTouchedBubble on down, to the drag methods and their auto-scroll loops on
 * move, to selectBubbleAtTouch on a short up. The panel, bubbles and markers are inflated
 * unattached, so this class measures, lays out and draws them itself, and initViews must run
 * before the first measure.
 */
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
import com.video.editor.bean.ArtFilterInfo;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.DraftConfig;
import com.video.editor.util.VibratorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import nice.video.editor.R;

public class ArtFilterProgressRecyclerView extends RecyclerView {
    /**
     * Set by addBubble after it places a bubble. Because the field is static, its value is shared
     * by every instance of this view and lasts for the whole process until something assigns it
     * again. Only the first bubble added while the flag is false starts at x 0; every later one
     * starts at the head position.
     */
    public static boolean sFirstBubbleAdded;
    /**
     * The head position seen at the end of the last onScrolled. onScrolled subtracts it from the
     * new head position to get how far bubbles and the panel must shift. onLayout also uses it as
     * the x origin of the transition markers. setHeadPosition does not update it, so the next
     * scroll after that call shifts everything by the whole jump.
     */
    public int previousHeadPosition;
    /**
     * The list order is also the row order: the bubble at index i is drawn, laid out and
     * hit-tested on row i, shifted by rowOffset. Reordering the list therefore moves bubbles
     * between rows. setCertainBubbleHandleInControl does exactly that by moving the chosen bubble
     * to the end.
     */
    public List<ArtFilterBubbleHandleView> bubbleHandles = new ArrayList<>();
    /**
     * Set to true when a bubble is added or when the panel opens from a tap. Set to false when a
     * bubble is removed by index or when a tap inside the visible panel closes it.
     */
    public boolean bubbleSelectable = true;
    private Context context;
    private String tag = ArtFilterProgressRecyclerView.class.getName();
    /**
     * Vertical offset of the panel and its handles from the top of this view, added to the
     * selected bubble's row offset in onLayout.
     */
    private int bubbleTopOffset = DisplayUtil.dip2px(getContext(), 40.0F);
    private RelativeLayout scrollPanel;
    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    /**
     * The bubble that the panel and handles edit. The drag methods write the panel bounds into it.
     * onLayout reads its row and height whenever panelVisible is true, so it must be non-null in
     * that state.
     */
    private ArtFilterBubbleHandleView selectedBubble;
    /**
     * Eleven transition markers, one for each boundary between adjacent clips. This limits the
     * code to twelve clips; onLayout hides them all for any other count.
     */
    private FrameLayout transitionView0;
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
    /**
     * Indexed in step with perVideoItemRanges. Entry k supplies the icon of the marker after clip
     * k, and a transition resource id of 0 means the default add icon is shown.
     */
    private Vector<VideoBean> videoBeans;
    private boolean longPressed;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the view. ACTION_DOWN inside the panel schedules message 2 for 400 ms later.
     * Horizontal movement of more than 5 dp, ACTION_UP or ACTION_CANCEL removes it first.
     */
    private Handler longPressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 2 marks a long press, which is the only state in which a plain panel touch
            // may drag the panel, and vibrates for 15. The cast means the view must be hosted by a
            // VideoEditActivity; any other context throws a ClassCastException here. Message 3
            // only sets longPressReady.
            switch (msg.what) {
                case 2:
                    Log.d(ArtFilterProgressRecyclerView.this.tag, "handleMessage: 123");
                    longPressed = true;
                    longPressReady = false;
                    VibratorUtil.vibrate2((VideoEditActivity) getContext(), 15);
                    break;
                case 3:
                    longPressReady = true;
                    break;
            }
        }
    };
    private boolean longPressReady;
    /**
     * Pixel width of the whole timeline, which spans duration. It is the default width of a new
     * bubble, the width updateBubbleViews gives every bubble, and the pixel side of every
     * pixel/time conversion.
     */
    private int rangeWidth;
    /**
     * Holds a copy of the most recent ACTION_UP; lastTapEvent holds a copy of the most recent
     * ACTION_DOWN inside the panel. Copies are needed because the framework reuses the MotionEvent
     * passed to onTouchEvent.
     */
    private MotionEvent downEvent;
    private MotionEvent lastTapEvent;
    private IProgressRecyclerViewListener listener;
    private List<String> backColors = new ArrayList<>();
    /**
     * Touch-down state captured in ACTION_DOWN. The drag methods compute new panel edges as
     * startLeft or startRight plus the finger's x distance from downX, so these values must stay
     * untouched until the gesture ends.
     */
    float downX = 0;
    float downY = 0;
    int startLeft = 0;
    int startRight = 0;
    boolean touchInPanel = false;
    boolean touchInLeftHandle = false;
    boolean touchInRightHandle = false;
    private int screenWidth;
    private boolean panelVisible;
    /**
     * Reused by selectBubbleAtTouch to collect the bubbles under both the down and the up point.
     * The last one pushed has the highest index and is the one chosen.
     */
    Stack<ArtFilterBubbleHandleView> candidateStack = new Stack<>();
    /**
     * These three flags tell onScrolled how the panel should follow scrolling. panelDragging is
     * set by dragScrollPanel. isRightAutoScroll is set by dragRightHandle and isLeftAutoScroll by
     * dragLeftHandle whenever the finger is in an edge zone. Every ACTION_MOVE clears all three
     * before dispatching, and UP and CANCEL clear them as well.
     */
    private boolean panelDragging = false;
    private boolean isLeftAutoScroll = false;
    private boolean isRightAutoScroll = false;
    /**
     * Re-posts itself every 100 ms, scrolling 45 px to the right each time, until ACTION_UP or
     * ACTION_CANCEL removes it. Posting it again without removing it first would stack several
     * loops.
     */
    private Runnable autoScrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: ");
            ArtFilterProgressRecyclerView.this.smoothScrollBy(45, 0);
            postDelayed(autoScrollRightRunnable, 100);
        }
    };
    /**
     * Mirror of autoScrollRightRunnable: scrolls 45 px to the left every 100 ms. It stops only
     * when removeCallbacks is called, which the drag methods do before every re-post and which
     * ACTION_UP and ACTION_CANCEL also do.
     */
    private Runnable autoScrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: left");
            ArtFilterProgressRecyclerView.this.smoothScrollBy(-45, 0);
            postDelayed(autoScrollLeftRunnable, 100);
        }
    };
    /**
     * Hit rectangles of the panel and its handles, refreshed at the end of each onLayout, so
     * ACTION_DOWN tests against the positions from the last layout pass. tempRect is scratch space
     * reused by the two bubble hit tests.
     */
    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect tempRect = new Rect();
    /**
     * Screen x bounds of the panel, which the drag methods, clampScrollPanel, onScrolled and the
     * bubble-selection code all rewrite. Until a bubble is selected they hold a 40 dp to 180 dp
     * default. onMeasure derives the panel width from their difference.
     */
    private int scrollPanelLeft = DisplayUtil.dp2px(40);
    private int scrollPanelRight = DisplayUtil.dp2px(180);
    /**
     * Index into backColors of the color for the next added bubble. It wraps to 0 after the last
     * entry, so the thirteenth bubble reuses the first color.
     */
    int colorIndex = 0;
    private long duration;
    /**
     * One rectangle per video clip. Only each right edge is read, as an offset from the timeline
     * start, to center a transition marker. The list size picks how many markers onLayout shows:
     * one fewer than the number of clips.
     */
    private ArrayList<Rect> perVideoItemRanges = new ArrayList<>();
    /**
     * Negated running sum of onScrolled's dx, so it is 0 at the start and becomes negative as the
     * content moves left. For example, after scrolling 300 px forward it is -300, and
     * getDistanceBetweenRvHeadtoMiddle reports 300.
     */
    private int headOffset = 0;

    /**
     * The screen width is read once here. It fixes the center line used by getHeadPosition and the
     * 12.5% edge zones that start auto-scrolling, so it does not follow a later change in display
     * width.
     */
    public ArtFilterProgressRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        this.context = context;
    }

    public ArtFilterProgressRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        this.context = context;
    }

    // Hides every transition marker and resets its icon to the "add" image.
    private void resetTransitionViews() {
        transitionView0.setVisibility(GONE);
        transitionView1.setVisibility(GONE);
        transitionView2.setVisibility(GONE);
        transitionView3.setVisibility(GONE);
        transitionView4.setVisibility(GONE);
        transitionView5.setVisibility(GONE);
        transitionView6.setVisibility(GONE);
        transitionView7.setVisibility(GONE);
        transitionView8.setVisibility(GONE);
        transitionView9.setVisibility(GONE);
        transitionView10.setVisibility(GONE);
        ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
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
    }

    @Override
    protected boolean awakenScrollBars(int i, boolean b) {
        return super.awakenScrollBars(i, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Screen x of the timeline start: the center line plus headOffset. For example, with a 1080 px
     * screen and headOffset -200 the start is at 540 - 200 = 340, and the timeline end is at 340 +
     * rangeWidth.
     */
    public int getHeadPosition() {
        return headOffset + screenWidth / 2;
    }

    /**
     * The markers are never attached as children, so the RecyclerView does not draw them. Drawing
     * them after super.draw puts them above the item views and everything else drawn so far.
     */
    @Override
    public void draw(Canvas c) {
        super.draw(c);
        drawChild(c, transitionView0, getDrawingTime());
        drawChild(c, transitionView1, getDrawingTime());
        drawChild(c, transitionView2, getDrawingTime());
        drawChild(c, transitionView3, getDrawingTime());
        drawChild(c, transitionView4, getDrawingTime());
        drawChild(c, transitionView5, getDrawingTime());
        drawChild(c, transitionView6, getDrawingTime());
        drawChild(c, transitionView7, getDrawingTime());
        drawChild(c, transitionView8, getDrawingTime());
        drawChild(c, transitionView9, getDrawingTime());
        drawChild(c, transitionView10, getDrawingTime());
    }

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }

    public long getmDuration() {
        return duration;
    }

    /**
     * Gives every bubble the full rangeWidth and a 40 dp height as layout params, and refreshes
     * its label from its ArtFilterInfo name. The visible extent still comes from each bubble's
     * scrollLeft and scrollRight in layoutBubbles. The 40 dp height is the row step that
     * scrollBubbleRows assumes when it computes rowOffset.
     */
    public void updateBubbleViews() {
        if (bubbleHandles.size() > 0) {
            for (int i = 0; i < bubbleHandles.size(); i++) {
                ArtFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                ViewGroup.LayoutParams lp = bubbleHandleView.getLayoutParams();
                lp.width = rangeWidth;
                lp.height = DisplayUtil.dp2px(40);
                bubbleHandleView.setLayoutParams(lp);
                bubbleHandleView.filterText.setText(bubbleHandleView.getArtFilterInfo().getName());
            }
        }
    }

    /**
     * Removes only the first bubble whose info equals the argument, clears the in-control flag of
     * all remaining bubbles and hides the panel. If nothing matches it does nothing, and unlike
     * removeBubbleAt it leaves the row scroll position unchanged.
     */
    public void removeBubble(ArtFilterInfo sticker) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            ArtFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            if (bubbleHandleView.getArtFilterInfo().equals(sticker)) {
                bubbleHandles.remove(bubbleHandleView);
                clearBubbleControl();
                panelVisible = false;
                requestLayout();
                invalidate();
                return;
            }
        }
    }

    /**
     * Keeps the panel inside the timeline. For example, with the head at 540 and rangeWidth 1000
     * the end is 1540, so a panel spanning 500 to 1600 becomes 540 to 1540. If a clamp leaves zero
     * or negative width, the moved edge falls back to the opposite handle's edge from the last
     * layout.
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
     * Twelve colors used in order by addBubble. The method appends to the list, so the wrap in
     * addBubble follows the list's current size.
     */
    public void initBackColors() {
        backColors.add("#6ba9b6");
        backColors.add("#8c79d3");
        backColors.add("#5badea");
        backColors.add("#d279d3");
        backColors.add("#ce659b");
        backColors.add("#d37979");
        backColors.add("#d29f6e");
        backColors.add("#e8c86f");
        backColors.add("#c8d164");
        backColors.add("#678fcf");
        backColors.add("#6b7483");
        backColors.add("#65a8b5");
    }

    /**
     * Must run before the first measure, because onMeasure, onLayout, draw and onDraw all
     * dereference the panel, handles and markers created here. When DraftConfig.isModified is
     * false, the 'artfilter' preferences written by saveBubbleRange are cleared before any new
     * layout writes to them.
     */
    public void initViews() {
        if (!DraftConfig.isModified) {
            SharedPreferences sp = context.getSharedPreferences("artfilter", Context.MODE_PRIVATE);
            sp.edit().clear().apply();
        }
        // Inflated with attachToRoot false: each view gets layout params from this parent but is
        // not added as a child. That is why the class measures, lays out and draws each one by
        // hand.
        scrollPanel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, this, false);
        leftHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.left_handle_layout, this, false);
        rightHandle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.right_handle_layout, this, false);
        initBackColors();
        transitionView0 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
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
    }

    /**
     * Creates a bubble for info with a width of rangeWidth, gives it the next palette color and
     * appends it to the last row. rangeWidth must be set first, or the bubble has zero width. The
     * times stored on the bubble are copied from info; its pixel bounds come from the head
     * position, not from those times.
     */
    public void addBubble(ArtFilterInfo info) {
        ArtFilterBubbleHandleView bubbleHandleView = (ArtFilterBubbleHandleView) LayoutInflater.from(getContext()).inflate(R.layout.artfilter_bubble_handle_layout, this, false);
        bubbleHandleView.setArtFilterInfo(info);
        bubbleHandleView.setStartTime(info.getStartTime());
        bubbleHandleView.setEndTime(info.getEndTime());
        // the very first bubble starts at the timeline origin, later ones at the current head position
        if (sFirstBubbleAdded) {
            bubbleHandleView.setScrollLeft(getHeadPosition());
            bubbleHandleView.setScrollRight(getHeadPosition() + rangeWidth);
        } else {
            sFirstBubbleAdded = true;
            bubbleHandleView.setScrollLeft(0);
            bubbleHandleView.setScrollRight(rangeWidth);
        }
        bubbleHandleView.bindFilterText();
        // mutate() gives this bubble's background its own drawable state, so setting its color
        // does not recolor other bubbles loaded from the same resource.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.container_fastscroll_popup_bg).mutate();
        int backColor = ColorUtils.string2Int(backColors.get(colorIndex));
        bubbleHandleView.setBackColor(backColor);
        drawable.setColor(backColor);
        bubbleHandleView.setBackground(drawable);
        // Wraps the palette index. With 12 colors the index runs 0..11 and the thirteenth bubble
        // gets the first color again.
        if (++colorIndex >= backColors.size()) {
            colorIndex = 0;
        }
        bubbleHandles.add(bubbleHandleView);
        updateBubbleViews();
        bubbleSelectable = true;
    }

    /**
     * Bubble backgrounds, the bubbles and, when panelVisible, the panel and handles are painted
     * here, before dispatchDraw paints the item views. Item views therefore cover them where they
     * overlap, and the markers from draw() go above both. Any exception discards the rest of this
     * method's drawing for the frame.
     */
    @Override
    public void onDraw(Canvas c) {
        try {
            drawBubbleBackgrounds(c);
            if (panelVisible) {
                drawChild(c, scrollPanel, getDrawingTime());
                drawChild(c, leftHandle, getDrawingTime());
                drawChild(c, rightHandle, getDrawingTime());
            }
            super.onDraw(c);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    /**
     * The normal RecyclerView layout runs first. Then bubbles are placed on their rows, and the
     * panel and handles on the selected bubble's row. Last come the transition markers, each 20 dp
     * wide and 40 dp tall, centered on a clip boundary.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutBubbles();
        if (panelVisible) {
            // Vertical origin of the panel: the selected bubble's row times its height, plus the
            // row scroll. For example, index 2 with a height of 120 and rowOffset -120 gives 120,
            // and bubbleTopOffset is added on top of that.
            int scrollViewBaseheight = bubbleHandles.lastIndexOf(selectedBubble) * selectedBubble.getMeasuredHeight() + rowOffset;
            scrollPanel.layout(scrollPanelLeft, bubbleTopOffset + scrollViewBaseheight, scrollPanelRight, bubbleTopOffset + scrollPanel.getMeasuredHeight() + scrollViewBaseheight);
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), bubbleTopOffset + scrollViewBaseheight, scrollPanelLeft, scrollViewBaseheight + bubbleTopOffset + leftHandle.getMeasuredHeight());
            rightHandle.layout(scrollPanelRight, scrollViewBaseheight + bubbleTopOffset, scrollPanelRight + rightHandle.getMeasuredWidth(), scrollViewBaseheight + bubbleTopOffset + rightHandle.getMeasuredHeight());
        }
        // Hit rectangles are taken after the layout calls above, so the next ACTION_DOWN tests the
        // bounds just assigned. This happens even while the panel is hidden; onTouchEvent ignores
        // them then.
        scrollPanel.getHitRect(scrollPanelRect);
        leftHandle.getHitRect(leftHandleRect);
        rightHandle.getHitRect(rightHandleRect);

        try {
            // Each branch hides all markers first and then shows one marker for each boundary.
            // Marker k is centered at previousHeadPosition plus the right edge of clip k. For
            // example, with a head at 540, a right edge of 300 and 10 dp equal to 30 px, marker 0
            // spans 810 to 870. An exception, such as videoBeans being shorter, is swallowed, and
            // markers made visible before it stay visible.
            if (perVideoItemRanges.size() == 2) {
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView0.layout(previousHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                // A transition resource id of 0 means no transition has been chosen for this
                // boundary, so the marker keeps the add icon.
                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

            } else if (perVideoItemRanges.size() == 3) {
                // Three clips give two boundaries, so markers 0 and 1 are shown and take their
                // icons from videoBeans entries 0 and 1.
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView0.layout(previousHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(previousHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 4) {
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);

                transitionView0.layout(previousHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(previousHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(previousHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 5) {
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);

                transitionView0.layout(previousHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(previousHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(previousHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(previousHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));

                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 6) {
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);

                transitionView0.layout(previousHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(previousHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(previousHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(previousHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(previousHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));


                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 7) {
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView5.setVisibility(VISIBLE);

                transitionView0.layout(previousHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(previousHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(previousHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(previousHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(previousHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView5.layout(previousHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));


                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 8) {
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView5.setVisibility(VISIBLE);
                transitionView6.setVisibility(VISIBLE);

                transitionView0.layout(previousHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(previousHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(previousHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(previousHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(previousHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView5.layout(previousHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView6.layout(previousHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));


                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 9) {
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView5.setVisibility(VISIBLE);
                transitionView6.setVisibility(VISIBLE);
                transitionView7.setVisibility(VISIBLE);

                transitionView0.layout(previousHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(previousHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(previousHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(previousHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(previousHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView5.layout(previousHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView6.layout(previousHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView7.layout(previousHeadPosition + perVideoItemRanges.get(7).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(7).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));


                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }
                if (videoBeans.get(7).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 10) {
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView5.setVisibility(VISIBLE);
                transitionView6.setVisibility(VISIBLE);
                transitionView7.setVisibility(VISIBLE);
                transitionView8.setVisibility(VISIBLE);

                transitionView0.layout(previousHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(previousHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(previousHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(previousHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(previousHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView5.layout(previousHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView6.layout(previousHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView7.layout(previousHeadPosition + perVideoItemRanges.get(7).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(7).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView8.layout(previousHeadPosition + perVideoItemRanges.get(8).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(8).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));


                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }
                if (videoBeans.get(7).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }
                if (videoBeans.get(8).getTransitionResId() == 0) {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(videoBeans.get(8).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 11) {
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView5.setVisibility(VISIBLE);
                transitionView6.setVisibility(VISIBLE);
                transitionView7.setVisibility(VISIBLE);
                transitionView8.setVisibility(VISIBLE);
                transitionView9.setVisibility(VISIBLE);

                transitionView0.layout(previousHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(previousHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(previousHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(previousHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(previousHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView5.layout(previousHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView6.layout(previousHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView7.layout(previousHeadPosition + perVideoItemRanges.get(7).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(7).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView8.layout(previousHeadPosition + perVideoItemRanges.get(8).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(8).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView9.layout(previousHeadPosition + perVideoItemRanges.get(9).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(9).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));


                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }
                if (videoBeans.get(7).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }
                if (videoBeans.get(8).getTransitionResId() == 0) {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(videoBeans.get(8).getTransitionResId());
                }
                if (videoBeans.get(9).getTransitionResId() == 0) {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(videoBeans.get(9).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 12) {
                // Twelve clips is the largest count handled: it uses all eleven markers, with
                // icons from videoBeans entries 0 through 10.
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView5.setVisibility(VISIBLE);
                transitionView6.setVisibility(VISIBLE);
                transitionView7.setVisibility(VISIBLE);
                transitionView8.setVisibility(VISIBLE);
                transitionView9.setVisibility(VISIBLE);
                transitionView10.setVisibility(VISIBLE);

                transitionView0.layout(previousHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(previousHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(previousHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(previousHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(previousHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView5.layout(previousHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView6.layout(previousHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView7.layout(previousHeadPosition + perVideoItemRanges.get(7).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(7).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView8.layout(previousHeadPosition + perVideoItemRanges.get(8).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(8).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView9.layout(previousHeadPosition + perVideoItemRanges.get(9).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(9).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView10.layout(previousHeadPosition + perVideoItemRanges.get(10).right - ConvertUtils.dp2px(10), 0, previousHeadPosition + perVideoItemRanges.get(10).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));

                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }

                if (videoBeans.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeans.get(6).getTransitionResId());
                }
                if (videoBeans.get(7).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeans.get(7).getTransitionResId());
                }
                if (videoBeans.get(8).getTransitionResId() == 0) {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(videoBeans.get(8).getTransitionResId());
                }
                if (videoBeans.get(9).getTransitionResId() == 0) {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(videoBeans.get(9).getTransitionResId());
                }
                if (videoBeans.get(10).getTransitionResId() == 0) {
                    ((ImageView) transitionView10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);

                } else {
                    ((ImageView) transitionView10.getChildAt(1)).setImageResource(videoBeans.get(10).getTransitionResId());
                }
            } else {
                // Fewer than two clips, or more than twelve, leave every marker hidden.
                resetTransitionViews();
            }

        } catch (Exception e) {

        }
    }

    /**
     * The panel's width is reset from its bounds on every measure. Bubbles, handles and markers
     * are measured here because they are not children. Their measured sizes feed layoutBubbles,
     * the row math, and the panel-width math in dragScrollPanel.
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
        measureChild(transitionView0, widthSpec, heightSpec);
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
    }

    @Override
    public void onScrollStateChanged(int state) {

        super.onScrollStateChanged(state);
    }

    /**
     * Keeps headOffset, the bubbles and the panel in step with the content. For example, dx 30
     * with headOffset 0 makes headOffset -30. The head moves from 540 to 510, so scrollOffsetX is
     * -30 and every bubble that follows the content moves 30 px left. While the view is INVISIBLE
     * the method returns at once, so headOffset misses those scrolls.
     */
    @Override
    public void onScrolled(int c, int v) {
        Log.d(tag, "onScrolled: ProgressRecyclerView.this.getVisibility() = " + ArtFilterProgressRecyclerView.this.getVisibility());
        if (ArtFilterProgressRecyclerView.this.getVisibility() == View.INVISIBLE) {
            return;
        }
        super.onScrolled(c, v);
        headOffset = headOffset - c;
        // The listener hears only scrolls made while the user drags or while a fling or
        // smoothScrollBy settles; scrollBy leaves the state idle, so scrolls from
        // scrollToPositionPx are not reported. The reported progress is the time under the center
        // line.
        if (listener != null && (getScrollState() == SCROLL_STATE_DRAGGING || getScrollState() == SCROLL_STATE_SETTLING)) {
            listener.onPanelScrolled(c, v, videoProgress());
        }
        Log.d(ArtFilterProgressRecyclerView.this.tag, "c = " + c);
        Log.d(ArtFilterProgressRecyclerView.this.tag, "onScrolled:  getScrollState() = " + getScrollState());
        Log.d(ArtFilterProgressRecyclerView.this.tag, "onScrolled: headPosition = " + headOffset);
        Log.d(ArtFilterProgressRecyclerView.this.tag, "onScrolled: caculateVideoProgress = " + videoProgress());
        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(lp);
        // Distance the timeline moved since the last call. previousHeadPosition is advanced right
        // away, so each pixel of scroll is applied exactly once.
        int scrollOffsetX = getHeadPosition() - previousHeadPosition;
        previousHeadPosition = getHeadPosition();
        int end = getEndPosition();
        Log.d(ArtFilterProgressRecyclerView.this.tag, "onScrolled: scrollOffsetX = " + scrollOffsetX);
        // While the whole panel is dragged at a screen edge, the panel stays under the finger.
        // Only bubbles not in control shift with the content, so the selected range slides along
        // the timeline as it scrolls.
        if (panelDragging) {
            previousHeadPosition = getHeadPosition();
            end = getEndPosition();
            for (int i = 0; i < bubbleHandles.size(); i++) {
                ArtFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                if (!bubbleHandleView.isInControl()) {
                    bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + scrollOffsetX);
                    bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + scrollOffsetX);
                }
            }
            requestLayout();
        } else if (isRightAutoScroll) {
            scrollPanelLeft = scrollPanelLeft + scrollOffsetX;
            previousHeadPosition = getHeadPosition();
            end = getEndPosition();
            for (int i = 0; i < bubbleHandles.size(); i++) {
                ArtFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                if (!bubbleHandleView.isInControl()) {
                    bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + scrollOffsetX);
                    bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + scrollOffsetX);
                    Log.d(tag, "onScrolled: bubbleHandleView.v() = " + bubbleHandleView.getScrollRight());
                } else {
                    bubbleHandleView.setScrollLeft(scrollPanelLeft);
                }
            }
            requestLayout();
        } else if (isLeftAutoScroll) {
            scrollPanelRight = scrollPanelRight + scrollOffsetX;
            previousHeadPosition = getHeadPosition();
            end = getEndPosition();
            for (int i = 0; i < bubbleHandles.size(); i++) {
                ArtFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                if (!bubbleHandleView.isInControl()) {
                    bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + scrollOffsetX);
                    bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + scrollOffsetX);
                }
            }
            requestLayout();
        } else {
            for (int i = 0; i < bubbleHandles.size(); i++) {
                ArtFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + scrollOffsetX);
                bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + scrollOffsetX);
            }
            Log.d(tag, "onScrolled: 123 mScrollPanelRight = " + scrollPanelRight);
            Log.d(tag, "onScrolled: 123 getEndPosition = " + getEndPosition());
            scrollPanelLeft = scrollPanelLeft + scrollOffsetX;
            scrollPanelRight = scrollPanelRight + scrollOffsetX;
            end = getEndPosition();
            requestLayout();
        }
    }

    /**
     * Custom handling runs for DOWN, MOVE, UP and CANCEL. A MOVE that drags the panel or a handle
     * returns false without calling super, so the RecyclerView does not scroll for it. All other
     * events also reach the RecyclerView's own scrolling through super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                downX = e.getX();
                downY = e.getY();
                // The hit rectangles are valid only while the panel is shown. Otherwise all three
                // flags are cleared, so no handle or panel drag can start.
                if (panelVisible) {
                    touchInPanel = scrollPanelRect.contains((int) downX, (int) downY);
                    touchInLeftHandle = leftHandleRect.contains((int) downX, (int) downY);
                    touchInRightHandle = rightHandleRect.contains((int) downX, (int) downY);
                } else {
                    touchInPanel = false;
                    touchInLeftHandle = false;
                    touchInRightHandle = false;
                }
                // This may move the panel bounds to a touched bubble that is in control. It runs
                // before startLeft and startRight are captured, so the drag starts from that
                // bubble's range.
                findTouchedBubble();
                startLeft = scrollPanelLeft;
                startRight = scrollPanelRight;
                int startWidth = scrollPanel.getMeasuredWidth();
                // Only a touch inside the panel starts the 400 ms long-press timer. removeMessages
                // first guarantees that only one timer is pending.
                if (touchInPanel) {
                    longPressHandler.removeMessages(2);
                    longPressHandler.sendEmptyMessageDelayed(2, 400);
                    if (downEvent != null && lastTapEvent != null) {
                        isTap(lastTapEvent, downEvent, e);
                    }
                    // Stored as a copy because the framework reuses the event object after this
                    // call returns.
                    lastTapEvent = MotionEvent.obtain(e);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // With more than three bubbles, a mostly vertical move (under 5 dp sideways, over
                // 5 dp up or down) scrolls the rows. rowScrollEnabled is cleared after one step,
                // so each gesture moves at most one row until UP or CANCEL resets it.
                if (bubbleHandles.size() > 3) {
                    if (Math.abs(downX - e.getX()) < DisplayUtil.dp2px(5) && Math.abs(downY - e.getY()) > DisplayUtil.dp2px(5)) {
                        if (rowScrollEnabled) {
                            scrollBubbleRows(e);
                        }
                    }
                }
                Log.d(tag, "onTouchEvent: inScrollPlanRect = " + touchInPanel);

                // The mode flags are cleared on every move. The drag method called below sets them
                // again only if the finger is still in an edge zone, so onScrolled always follows
                // the latest position.
                panelDragging = false;
                isLeftAutoScroll = false;
                isRightAutoScroll = false;
                // More than 5 dp of sideways movement before the 400 ms mark cancels the pending
                // long press, so a horizontal swipe on the panel scrolls the timeline instead of
                // arming a drag.
                if (Math.abs(DisplayUtil.px2dip(getContext(), e.getX() - downX)) > 5) {
                    longPressHandler.removeMessages(2);
                }
                Log.d(tag, "onTouchEvent: isLongPress = " + longPressed);

                for (int i = 0; i < bubbleHandles.size(); i++) {
                    Log.d(tag, "onTouchEvent: i = " + i);
                    Log.d(tag, "onTouchEvent: mBubbleHandleList.get(i).isInControl() = " + bubbleHandles.get(i).isInControl());
                    Log.d(tag, "onTouchEvent: mBubbleHandleList.get(i).isInRect() = " + bubbleHandles.get(i).isInRect());

                    // A bubble that was already in control and was hit at ACTION_DOWN drags
                    // straight away, without a long press. Only a plain panel touch needs the long
                    // press first. The handles are checked last.
                    if (bubbleHandles.get(i).isInControl() && bubbleHandles.get(i).isInRect()) {
                        dragScrollPanel(e);
                        return false;
                    }
                }
                if (touchInPanel && longPressed) {
                    dragScrollPanel(e);
                    return false;
                }
                if (touchInLeftHandle) {
                    dragLeftHandle(e);
                    return false;
                } else if (touchInRightHandle) {
                    dragRightHandle(e);
                    return false;
                }

                break;
            // Stops both auto-scroll loops and the long-press timer and clears the hit flags, so
            // no scrolling continues after the gesture ends.
            case MotionEvent.ACTION_CANCEL:
                rowScrollEnabled = true;
                longPressed = false;
                panelDragging = false;
                isRightAutoScroll = false;
                isLeftAutoScroll = false;
                removeCallbacks(autoScrollLeftRunnable);
                removeCallbacks(autoScrollRightRunnable);
                longPressHandler.removeMessages(2);
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    bubbleHandles.get(i).setInRect(false);
                }
                requestLayout();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                rowScrollEnabled = true;
                longPressed = false;
                panelDragging = false;

                isRightAutoScroll = false;
                isLeftAutoScroll = false;
                downEvent = MotionEvent.obtain(e);
                removeCallbacks(autoScrollLeftRunnable);
                removeCallbacks(autoScrollRightRunnable);
                longPressHandler.removeMessages(2);
                longPressed = false;
                // Less than 5 dp of sideways travel counts as a tap, which may select a bubble or
                // toggle the panel.
                if (Math.abs(downX - e.getX()) < DisplayUtil.dp2px(5)) {
                    selectBubbleAtTouch(e);
                }
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    bubbleHandles.get(i).setInRect(false);
                }
                requestLayout();
                invalidate();
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Row i spans from bubbleTop + 2 dp + h·i to bubbleTop − 2 dp + h·(i+1), both plus rowOffset,
     * which leaves a 4 dp gap between rows. For example, with h 120, 2 dp equal to 6 and i 1, the
     * row covers bubbleTop+126 to bubbleTop+234. drawBubbleBackgrounds and both hit tests repeat
     * this formula, so all of them must change together.
     */
    public void layoutBubbles() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            ArtFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            bubbleHandleView.layout(bubbleHandleView.getScrollLeft(), bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + rowOffset, bubbleHandleView.getScrollRight(), bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + rowOffset);
            saveBubbleRange(i, bubbleHandleView.getScrollLeft(), bubbleHandleView.getScrollRight());
        }
    }

    /**
     * Writes one bubble's screen-pixel bounds under 1-based keys, along with the current count,
     * and does so on every layout pass. Keys for indexes at or beyond the current count are not
     * removed.
     */
    public void saveBubbleRange(int index, int start, int end) {
        SharedPreferences sp = context.getSharedPreferences("artfilter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("artfilter_size", bubbleHandles.size());
        editor.putInt("artfilter_start_" + (index + 1), start);
        editor.putInt("artfilter_end_" + (index + 1), end);
        editor.apply();
    }

    /**
     * Converts a time into a pixel distance from the timeline start. For example, rangeWidth 3000
     * and duration 60000 give 0.05 px per unit, so 12000 becomes 600 px. duration must be
     * non-zero, or the ratio is infinite or NaN.
     */
    public void scrollToTimePx(int timePx, boolean isAdd, boolean isScroll) {
        int positionPx = (int) (timePx * (rangeWidth * 1.0f / duration * 1.0f));
        scrollToPositionPx(positionPx, isAdd, isScroll);
    }

    /**
     * Selects the first bubble whose info equals the argument and puts the panel over its range.
     * The bubble is moved to the end of the list, which puts it on the last row and draws it above
     * the others.
     */
    public void setCertainBubbleHandleInControl(ArtFilterInfo sticker) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            ArtFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            if (bubbleHandleView.getArtFilterInfo().equals(sticker)) {
                clearBubbleControl();
                bubbleHandleView.setInControl(true);
                bubbleHandleView.setInRect(false);
                selectedBubble = bubbleHandleView;
                scrollPanelLeft = bubbleHandleView.getScrollLeft();
                scrollPanelRight = bubbleHandleView.getScrollRight();
                bubbleHandles.remove(bubbleHandleView);
                bubbleHandles.add(bubbleHandleView);
                panelVisible = true;
                requestLayout();
                invalidate();
                break;
            }
        }
    }

    /**
     * Sets headOffset, not the screen position: getHeadPosition still adds half the screen width.
     * previousHeadPosition is left unchanged, so the next onScrolled shifts everything by the
     * whole difference.
     */
    public void setHeadPosition(int headPosition) {
        this.headOffset = headPosition;
    }

    /**
     * onLayout reads this list on every pass, so its size and right edges should be final before
     * the next layout request.
     */
    public void setPerVideoItemRanges(ArrayList<Rect> perVideoItemRanges) {
        this.perVideoItemRanges = perVideoItemRanges;
    }

    public void setProgressRecyclerViewListener(IProgressRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    public void setScrollPanelLeft(int mScrollPanelLeft) {
        this.scrollPanelLeft = mScrollPanelLeft;
    }

    public void setScrollPanelRight(int mScrollPanelRight) {
        this.scrollPanelRight = mScrollPanelRight;
    }

    public void setVideoBeanList(Vector<VideoBean> videoBeans) {
        this.videoBeans = videoBeans;
    }

    public void setVideoBeanListSize(int size) {

    }

    public void setmDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Removes the bubble at index, throwing for an index out of range, and returns the rows to the
     * top, since a shorter list can allow fewer scroll steps. The panel is hidden, but the
     * in-control flags of the remaining bubbles are not cleared.
     */
    public void removeBubbleAt(int index) {
        rowIndex = 0;
        rowOffset = 0;
        bubbleHandles.remove(index);
        panelVisible = false;
        bubbleSelectable = false;
        requestLayout();
        invalidate();
    }

    /**
     * Trims any bubble that starts at or before the timeline end and runs past it, so its right
     * edge equals the end. For example, with the end at 1540, a bubble spanning 1400 to 1700
     * becomes 1400 to 1540. Bubbles that start beyond the end are left unchanged.
     */
    public void clampBubbleEnds() {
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
     * positionPx is a distance from the timeline start. The scroll needed is its difference from
     * the distance currently under the center line. For example, headOffset -200 means 200 is
     * current, so a target of 600 scrolls by 400. onScrolled then updates headOffset. add and
     * compute only control logging, and exceptions are discarded.
     */
    public void scrollToPositionPx(int positionPx, boolean add, boolean compute) {
        try {
            int currentPosition = getDistanceBetweenRvHeadtoMiddle();
            int offset = positionPx - currentPosition;
            if (!add && !compute) {
                Log.d(tag, "scrollToPositionPx123: currentPosition = " + currentPosition);
                Log.d(tag, "scrollToPositionPx123: toPositionPx = " + positionPx);
                Log.d(tag, "scrollToPositionPx123: getHeadPosition = " + getHeadPosition());
                Log.d(tag, "scrollToPositionPx123: offset = " + offset);
            }
            scrollBy(offset, 0);
        } catch (Exception ignored) {

        }
    }

    /**
     * Pixels of timeline to the left of the center line; it becomes negative when the start sits
     * right of center.
     */
    private int getDistanceBetweenRvHeadtoMiddle() {
        return -headOffset;
    }

    private int getEndPosition() {
        return getHeadPosition() + rangeWidth;
    }

    /**
     * Screen x of the last visible item's right edge, capped at the screen width. It returns 0
     * when the layout manager is not a LinearLayoutManager, or when any exception is thrown, such
     * as when no item view is found. In the drag methods, a value below the screen width means the
     * timeline end is on screen, so they clamp instead of auto-scrolling.
     */
    private int getEndVisiblePosition() {
        try {
            if (getLayoutManager() instanceof LinearLayoutManager) {
                int position = 0;
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                View firstItemView = layoutManager.findViewByPosition(lastItem);
                if (firstItemView.getRight() > screenWidth) {
                    position = screenWidth;
                } else {
                    position = firstItemView.getRight();
                }
                return position;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public void clearBubbleControl() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            bubbleHandles.get(i).setInControl(false);
        }
    }

    /**
     * Each bubble's background rectangle uses the same row bounds as layoutBubbles, and the bubble
     * view is drawn over it. An exception affects only the bubble being drawn.
     */
    private void drawBubbleBackgrounds(Canvas canvas) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            try {
                ArtFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                Rect rect = new Rect(bubbleHandleView.getScrollLeft(), bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + rowOffset, bubbleHandleView.getScrollRight(), bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + rowOffset);
                Paint paint = new Paint();
                paint.setColor(bubbleHandleView.getBackColor());
                canvas.drawRect(rect, paint);
                drawChild(canvas, bubbleHandleView, getDrawingTime());
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Moves only the left edge. On a 1080 px screen the edge zones are x ≤ 135 and x ≥ 945. In the
     * left zone the edge is clamped at the timeline start, or auto-scrolling starts. The edge can
     * never pass the start or the right edge, and the listener gets the new left time.
     */
    private void dragLeftHandle(MotionEvent e) {
        // Clearing both loops before any possible post keeps only one loop running, because every
        // move event may post again.
        removeCallbacks(autoScrollRightRunnable);
        removeCallbacks(autoScrollLeftRunnable);
        float offset = e.getX() - downX;
        scrollPanelLeft = startLeft + (int) offset;
        if (e.getX() <= screenWidth * 0.1250f) {
            isLeftAutoScroll = true;
            if (getHeadPosition() >= 0 && scrollPanelLeft < getHeadPosition()) {
                scrollPanelLeft = getHeadPosition();
            } else {
                postDelayed(autoScrollLeftRunnable, 0);
            }
        }
        if (e.getX() >= screenWidth * 0.8750f) {
            isLeftAutoScroll = true;
            if (scrollPanelRight < scrollPanelLeft) {
                scrollPanelLeft = scrollPanelRight;
                removeCallbacks(autoScrollRightRunnable);
            } else {
                postDelayed(autoScrollRightRunnable, 0);
            }
        }
        if (scrollPanelLeft <= getHeadPosition() && offset < 0) {
            scrollPanelLeft = getHeadPosition();
            offset = 0;
        }
        if (scrollPanelRight - scrollPanelLeft <= 0 && offset > 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }
        if (listener != null) {
            listener.onLeftHandleMoved(selectedBubble, timeAtPx(scrollPanelLeft));
        }
        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(scrollPanelLeft);
            selectedBubble.setScrollRight(scrollPanelRight);
        }
        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        lp.width = scrollPanelRight - scrollPanelLeft;
        scrollPanel.setLayoutParams(lp);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();

    }

    /**
     * Moves only the right edge. In the right zone it is clamped to the timeline end if that end
     * is on screen; otherwise auto-scrolling starts. In the left zone it scrolls left unless the
     * panel has collapsed. It can never pass the end or fall behind the left edge, and the
     * listener gets the new right time.
     */
    private void dragRightHandle(MotionEvent e) {
        removeCallbacks(autoScrollRightRunnable);
        removeCallbacks(autoScrollLeftRunnable);
        float offset = e.getX() - downX;
        scrollPanelRight = startRight + (int) offset;
        if (selectedBubble != null) {
            selectedBubble.setScrollRight(scrollPanelRight);
        }
        boolean isAutoScrollRight = e.getX() >= screenWidth * 0.8750f;
        Log.d(tag, "onRightHandleMove: isAutoScrollRight = " + isAutoScrollRight);
        if (isAutoScrollRight) {
            isRightAutoScroll = true;
            if (getEndVisiblePosition() < screenWidth && scrollPanelRight > getEndPosition()) {
                scrollPanelRight = getEndPosition();
            } else {
                postDelayed(autoScrollRightRunnable, 0);
            }
        }
        if (e.getX() <= screenWidth * 0.1250f) {
            isRightAutoScroll = true;
            if (scrollPanelRight < scrollPanelLeft) {
                scrollPanelRight = scrollPanelLeft;
                removeCallbacks(autoScrollLeftRunnable);
            } else {
                Log.d(tag, "onRightHandleMove: post");
                postDelayed(autoScrollLeftRunnable, 0);
            }
        }
        if (scrollPanelRight >= getEndPosition() && offset > 0) {
            scrollPanelRight = getEndPosition();
            offset = 0;
        }
        if (scrollPanelRight - scrollPanelLeft <= 0 && offset < 0) {
            scrollPanelRight = leftHandle.getRight();
        }
        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(scrollPanelLeft);
            selectedBubble.setScrollRight(scrollPanelRight);
        }
        if (listener != null)
            listener.onRightHandleMoved(selectedBubble, timeAtPx(scrollPanelRight));
        ViewGroup.LayoutParams lp = scrollPanel.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        lp.width = scrollViewWidth;
        scrollPanel.setLayoutParams(lp);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();

    }

    /**
     * Moves both edges by the finger's offset and keeps the measured width. Near the right edge it
     * either clamps to the timeline end, when the end is on screen, or starts auto-scrolling. Near
     * the left edge it clamps to the start when the head is right of x 0, and scrolls otherwise.
     * The listener gets both new times.
     */
    private void dragScrollPanel(MotionEvent e) {
        removeCallbacks(autoScrollRightRunnable);
        removeCallbacks(autoScrollLeftRunnable);
        float offset = e.getX() - downX;
        scrollPanelLeft = (int) (startLeft + offset);
        scrollPanelRight = (int) (startRight + offset);
        if (e.getX() >= screenWidth * 0.8750f) {
            panelDragging = true;
            if (getEndVisiblePosition() < screenWidth) {
                if (scrollPanelRight > getEndPosition()) {
                    scrollPanelRight = getEndPosition();
                    scrollPanelLeft = scrollPanelRight - scrollPanel.getMeasuredWidth();
                }
            } else {
                postDelayed(autoScrollRightRunnable, 0);
            }
        }
        if (e.getX() <= screenWidth * 0.1250f) {
            panelDragging = true;

            if (getHeadPosition() > 0) {
                if (scrollPanelLeft < getHeadPosition()) {
                    scrollPanelLeft = getHeadPosition();
                    scrollPanelRight = scrollPanelLeft + scrollPanel.getMeasuredWidth();
                }
            } else {
                postDelayed(autoScrollLeftRunnable, 0);
            }
        }
        if (scrollPanelRight > getEndPosition() && offset > 0) {
            scrollPanelRight = getEndPosition();
            scrollPanelLeft = scrollPanelRight - scrollPanel.getMeasuredWidth();
        }
        if (scrollPanelLeft < getHeadPosition() && offset < 0) {
            scrollPanelLeft = getHeadPosition();
            scrollPanelRight = scrollPanelLeft + scrollPanel.getMeasuredWidth();
        }
        if (selectedBubble != null) {
            selectedBubble.setScrollLeft(scrollPanelLeft);
            selectedBubble.setScrollRight(scrollPanelRight);
        }
        if (listener != null)
            listener.onScrollPanelMoved(selectedBubble, timeAtPx(scrollPanelLeft), timeAtPx(scrollPanelRight));
        requestLayout();
        invalidate();
    }

    /**
     * True when the third event comes within 200 ms of the second and lies less than 100 px from
     * it, because 10000 is 100 squared. For example, offsets of 60 and 80 give 3600 + 6400 =
     * 10000, which is not below the limit, so that is not a tap.
     */
    private boolean isTap(MotionEvent event, MotionEvent event2, MotionEvent event3) {
        if (event3.getEventTime() - event2.getEventTime() > 200) {
            return false;
        }
        int u = (int) event2.getX() - (int) event3.getX();
        int v = (int) event2.getY() - (int) event3.getY();
        return (u * u + v * v) < 10000;
    }

    /**
     * Uses the layout params set by updateBubbleViews. The resulting measured height is the row
     * step used by all the row math.
     */
    private void measureBubbles(int widthSpec, int heightSpec) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            ArtFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            measureChild(bubbleHandleView, widthSpec, heightSpec);
        }
    }

    /**
     * Searches from the last index down, so where rows overlap the bubble drawn last wins. Only a
     * bubble already in control reacts: it is marked as touched and the panel bounds snap to its
     * range, so a drag started on it moves it. A zero-width bubble is tested against its laid-out
     * bounds instead.
     */
    private void findTouchedBubble() {
        for (int i = bubbleHandles.size() - 1; i >= 0; i--) {
            ArtFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            if (bubbleHandleView.getScrollLeft() == bubbleHandleView.getScrollRight()) {
                tempRect.top = bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + rowOffset;
                tempRect.left = bubbleHandleView.getLeft();
                tempRect.bottom = bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + rowOffset;
                tempRect.right = bubbleHandleView.getRight();
            } else {
                tempRect.top = bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + rowOffset;
                tempRect.left = bubbleHandleView.getScrollLeft();
                tempRect.bottom = bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + rowOffset;
                tempRect.right = bubbleHandleView.getScrollRight();
            }
            boolean contains = tempRect.contains((int) downX, (int) downY);
            if (contains) {
                if (bubbleHandleView.isInControl()) {
                    bubbleHandleView.setInRect(true);
                    selectedBubble = bubbleHandleView;
                    scrollPanelLeft = bubbleHandleView.getScrollLeft();
                    scrollPanelRight = bubbleHandleView.getScrollRight();
                    break;
                }
            }
        }
    }

    /**
     * Picks the highest-index bubble that contains both the down and the up point, makes it the
     * only one in control and moves the panel to it. Tapping inside the visible panel hides it;
     * otherwise the panel is shown. The listener is called without a null check, so it must be set
     * before the first tap on a bubble.
     */
    private void selectBubbleAtTouch(MotionEvent e) {
        candidateStack.clear();
        for (int i = 0; i < bubbleHandles.size(); i++) {
            ArtFilterBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
            bubbleHandleView.setInRect(false);
            if (bubbleHandleView.getScrollLeft() == bubbleHandleView.getScrollRight()) {
                tempRect.top = bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + rowOffset;
                tempRect.left = bubbleHandleView.getLeft();
                tempRect.bottom = bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + rowOffset;
                tempRect.right = bubbleHandleView.getRight();
            } else {
                tempRect.top = bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + rowOffset;
                tempRect.left = bubbleHandleView.getScrollLeft();
                tempRect.bottom = bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + rowOffset;
                tempRect.right = bubbleHandleView.getScrollRight();
            }
            boolean contains = tempRect.contains((int) e.getX(), (int) e.getY());
            boolean contains2 = tempRect.contains((int) downX, (int) downY);
            if (contains && contains2) {
                candidateStack.push(bubbleHandleView);
            }
        }
        if (candidateStack.size() > 0) {
            ArtFilterBubbleHandleView bubbleHandleView = candidateStack.pop();
            clearBubbleControl();
            bubbleHandleView.setInControl(true);
            bubbleHandleView.setInRect(false);
            selectedBubble = bubbleHandleView;
            scrollPanelLeft = bubbleHandleView.getScrollLeft();
            scrollPanelRight = bubbleHandleView.getScrollRight();
            listener.onBubbleSelected(bubbleHandleView, bubbleHandles.indexOf(selectedBubble));
            if (panelVisible) {
                if (scrollPanelRect.contains((int) downX, (int) downY)) {
                    panelVisible = false;
                    listener.onInControlChanged(false);
                    bubbleSelectable = false;
                } else {
                    panelVisible = true;
                }
            } else {
                panelVisible = true;
                listener.onInControlChanged(true);
                bubbleSelectable = true;
            }
            updateBubbleViews();
        }
    }

    /**
     * Moves the row window by one step of 40 dp, matching the bubble height. rowIndex stays
     * between 0 and size − 3, so three rows fit. For example, with five bubbles the maximum is 2,
     * giving rowOffset −80 dp. A downward finger moves back toward row 0.
     */
    private void scrollBubbleRows(MotionEvent e) {
        float yValue = e.getY() - downY;
        int step = Math.round(yValue);
        int rowNumber = bubbleHandles.size();
        if (step > 0) {
            if (rowIndex == 0) {
                return;
            } else {
                rowIndex--;
                rowScrollEnabled = false;
                rowOffset = -ConvertUtils.dp2px(40) * rowIndex;
            }
        } else {
            if (rowNumber - 3 == rowIndex) {
                return;
            } else {
                rowIndex++;
                rowScrollEnabled = false;
                rowOffset = -ConvertUtils.dp2px(40) * rowIndex;
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Vertical shift applied to every bubble row and to the panel: minus rowIndex rows of 40 dp
     * each.
     */
    private int rowOffset = 0;
    private int rowIndex = 0;
    /**
     * Cleared after one row step and restored on ACTION_UP or ACTION_CANCEL, so each gesture
     * scrolls at most one row.
     */
    private boolean rowScrollEnabled = true;

    /**
     * Inverse of scrollToTimePx, measured from the head position and truncated to int. For
     * example, head 540, rangeWidth 3000 and duration 60000 make 1140 map to 600 / 0.05 = 12000.
     * Positions left of the head give negative times.
     */
    private int timeAtPx(int positionPx) {
        Log.d(tag, "caculateTimeAtCertainPx: positionPx = " + positionPx);
        int time = (int) ((positionPx - getHeadPosition()) / (rangeWidth * 1.0f / duration * 1.0f));

        Log.d(tag, "caculateTimeAtCertainPx: time = " + time);
        return time;
    }

    /**
     * Time under the center line. For example, duration 60000 over rangeWidth 3000 is 20 per
     * pixel, so a center distance of 600 px gives 12000.
     */
    private long videoProgress() {
        float timepx = duration * 1.0f / rangeWidth * 1.0f;
        int scrollX = getDistanceBetweenRvHeadtoMiddle();
        Log.d(tag, "caculateVideoProgress: scrollX = " + scrollX);
        long progress = (long) (timepx * scrollX);
        return progress;
    }

    /**
     * Callbacks to the host. Handle and panel moves report times derived from screen x.
     * onInControlChanged reports true when a tap opens the panel and false when a tap inside it
     * closes it. onPanelScrolled fires only while dragging or settling.
     */
    public interface IProgressRecyclerViewListener {
        void onRightHandleMoved(ArtFilterBubbleHandleView bubbleHandle, int time);

        void onLeftHandleMoved(ArtFilterBubbleHandleView bubbleHandle, int time);

        void onScrollPanelMoved(ArtFilterBubbleHandleView bubbleHandle, int timeLeft, int timeRight);

        void onInControlChanged(Boolean inControl);

        void onBubbleSelected(ArtFilterBubbleHandleView bubbleHandle, int index);

        void onPanelScrolled(int scrollx, int scrolly, long progress);
    }

}
