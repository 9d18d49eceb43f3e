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
import com.blankj.utilcode.util.ScreenUtils;
import com.video.editor.VideoEditActivity;
import com.video.editor.audio.AudioInfo;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.DraftConfig;
import com.video.editor.util.VibratorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import nice.video.editor.R;

/**
 * Every overlay here is inflated with attachToRoot false and kept in fields or in bubbleHandles
 * rather than added as a RecyclerView child. Each one therefore gets its size from measureChild in
 * onMeasure, its position from an explicit layout call in onLayout, and its pixels from drawChild
 * in onDraw or draw. An overlay left out of any of those three steps would not appear.
 */
public class AudioManagerProgressView extends RecyclerView {


    /**
     * The panel and both handles are placed this far below the view's top. The transition markers
     * sit in the strip from 0 to 40 dp above that.
     */
    private int topOffset = DisplayUtil.dip2px(getContext(), 40);
    /**
     * All three are inflated in initPanelViews. The panel spans scrollPanelLeft to
     * scrollPanelRight, the left handle sits just left of it and the right handle just right of
     * it.
     */
    private RelativeLayout scrollPanelView, leftHandleView, rightHandleView;
    /**
     * A bubble's list index is its row number: row i is placed at i times the bubble height plus
     * verticalOffset. Bubbles later in the list win hit tests, because selectBubbleAtDown scans
     * from the end and selectBubbleAtPoint pops the last match.
     */
    public List<AudioHandleView> bubbleHandles = new ArrayList<>();
    private IProgressRecyclerViewListener progressListener;
    private String logTag = AudioManagerProgressView.class.getName();
    /**
     * Shared vertical shift for every bubble row and for the panel. It always equals minus 40 dp
     * times scrollStep, so two steps at a density of 3 give -240 px.
     */
    private int verticalOffset = 0;
    /**
     * The number of rows the bubble stack has been scrolled up. scrollBubbleList keeps it between
     * 0 and bubbleHandles.size() - 3.
     */
    private int scrollStep = 0;
    /**
     * Cleared by scrollBubbleList after one step and set again only on up or cancel, so each
     * gesture scrolls the bubble stack by at most one row.
     */
    private boolean canAdjustScroll = true;
    /**
     * The bubble that the panel edits and that onScrollPlanMove moves. onLayout and
     * updateBubbleLayouts dereference it whenever the panel is shown or bubbles exist, so it has
     * to be set by then.
     */
    private AudioHandleView selectedHandleView;
    public boolean scrollPanelActive = true;
    /**
     * Time of the last short tap in milliseconds. ACTION_UP compares it with the current time to
     * detect a second tap within 800 ms.
     */
    private long lastClickTime = 0;
    /**
     * Set by getCurrentAudioIndexTime to the selected bubble's left x and its distance to the
     * screen center, so callers can read them after that call.
     */
    public int selectedScrollLeft = 0;
    public int centerOffset = 0;
    private Context context;
    /**
     * One rect per video item, with right measured from the timeline head. onLayout uses the right
     * edge of every rect except the last to place a transition marker at each join.
     */
    private ArrayList<Rect> perVideoItemRanges = new ArrayList<>();
    /**
     * Fixed pool of eleven markers: marker k sits at the join between video item k and item k+1,
     * so at most twelve video items get markers.
     */
    private FrameLayout transitionView0, transitionView1, transitionView2, transitionView3, transitionView4, transitionView5
            , transitionView6, transitionView7, transitionView8, transitionView9, transitionView10;
    /**
     * Read by onLayout at the same indices as perVideoItemRanges. A transition res id of 0 shows
     * the add-transition icon.
     */
    private Vector<VideoBean> videoBeans;
    /**
     * Cleared when the long-press message fires and set by message 3.
     */
    private boolean isPendingDrag;
    /**
     * Copies made with MotionEvent.obtain, because the framework reuses the event object passed to
     * onTouchEvent once the call returns.
     */
    private MotionEvent lastDownEvent, lastUpEvent;
    /**
     * Message 2 is posted 400 ms after a down inside the panel. If a move of more than 7 dp, an up
     * or a cancel does not remove it first, it turns on long-press dragging.
     */
    private Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: {
                    Log.d(logTag, "handleMessage: 123");
                    isLongPress = true;
                    isPendingDrag = false;
                    // The cast requires the view's context to be a VideoEditActivity; any other
                    // context throws a ClassCastException here.
                    VibratorUtil.vibrate2((VideoEditActivity) getContext(), 15);
                    break;
                }
                case 3:
                    isPendingDrag = true;
                    break;
            }
        }
    };

    /**
     * Palette of hex strings filled by initBubbleColors. colorIndex walks it in order for each new
     * bubble.
     */
    private List<String> bubbleColors = new ArrayList<>();
    float downX = 0, downY = 0;
    /**
     * Panel edges captured on down. onScrollPlanMove adds the finger's horizontal travel to these
     * snapshots rather than to the live edges, so the panel width stays the same while dragging.
     */
    int downScrollPanelLeft = 0, downScrollPanelRight = 0,
            preScrollPanelLeft = 0;
    /**
     * Hit results for the down point, valid for the rest of the gesture. They are computed only
     * while the panel is shown and are false otherwise.
     */
    boolean inScrollPanelRect = false;
    boolean inLeftHandleRect = false;
    boolean inRightHandleRect = false;
    private boolean isLongPress = false;
    /**
     * Scratch stack reused by selectBubbleAtPoint and selectTopBubble. Bubbles are pushed in list
     * order, so the pop returns the highest-index one.
     */
    Stack<AudioHandleView> candidateHandles = new Stack<>();

    /**
     * Field initializers such as topOffset and screenWidth call getContext() and run after super
     * returns, so the context is already set when they execute.
     */
    public AudioManagerProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AudioManagerProgressView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    /**
     * onLayout calls this before it shows the markers the current item count needs. It hides all
     * eleven and resets the icon in child 1 of each, so markers from a larger earlier count do not
     * stay visible.
     */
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

    /**
     * headOffset is decreased by dx on every scroll, so its negation is the total horizontal
     * scroll. After scrolling 300 px toward later content it is 300.
     */
    private int getDistanceBetweenRvHeadtoMiddle() {
        return -headOffset;
    }

    /**
     * Screen x of the timeline end: the head position plus the pixel width of the whole duration.
     */
    private int getEndPosition() {
        return getHeadPosition() + rangeWidth;
    }


    /**
     * Right edge of the last visible item, capped at screenWidth. With a layout manager that is
     * not a LinearLayoutManager it returns 0.
     */
    private int getEndVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            View endChild = linearLayoutManager.findViewByPosition(findLastVisibleItemPosition);
            Log.d(logTag, "getScrollXDistance: position = " + findLastVisibleItemPosition);
            if (endChild.getRight() > screenWidth) {
                return screenWidth;
            } else {
                return endChild.getRight();
            }
        } else {
            return 0;
        }

    }

    /**
     * Inverse of timeToPx, truncated to int. With rangeWidth 1000 px and duration 20000 ms the
     * scale is 0.05 px per ms, so x 640 with the head at 540 gives (640 - 540) / 0.05 = 2000 ms.
     */
    private int positionPxToTime(int positionPx) {
        Log.d(logTag, "caculateTimeAtCertainPx: positionPx = " + positionPx);
        int time = (int) ((positionPx - getHeadPosition()) / (rangeWidth * 1.0f / duration * 1.0f));
        Log.d(logTag, "caculateTimeAtCertainPx: time = " + time);
        return time;
    }

    /**
     * Distance from the selected bubble's left edge to the screen center, converted to
     * milliseconds. With a 1080 px screen the target is 540; a left edge at 340 gives 200 px, and
     * at 20 ms per px that is 4000 ms. A bubble starting right of the center, or any exception
     * such as no selection, yields 0.
     */
    public float getCurrentAudioIndexTime() {
        try {
            int targetLeft = ScreenUtils.getScreenWidth() / 2;
            selectedScrollLeft = selectedHandleView.getScrollLeft();
            centerOffset = targetLeft - selectedScrollLeft;

            if (selectedScrollLeft > targetLeft) {
                return 0f;
            }

            return (centerOffset * (duration * 1.0f / rangeWidth * 1.0f));
        } catch (Exception e) {
            return 0f;
        }
    }


    /**
     * Time in milliseconds to screen x: time times rangeWidth / duration, plus the head position.
     * With 0.05 px per ms and the head at 540, 2000 ms maps to 640.
     */
    public int timeToPx(int time) {

        Log.d(logTag, "caculatePxAtCertainTime: time = " + time);

        Log.d(logTag, "caculatePxAtCertainTime: getHeadPosition = " + getHeadPosition());
        int positionPx = (int) (time * (rangeWidth * 1.0f / duration * 1.0f) + getHeadPosition());
        Log.d(logTag, "caculatePxAtCertainTime: positionPx = " + positionPx);
        return positionPx;
    }

    /**
     * The factor is duration / rangeWidth, that is milliseconds per pixel. Multiplying it by the
     * scroll distance gives playback time: 300 px at 20 ms per px is 6000 ms.
     */
    private long calculateVideoProgress() {

        float pxPerMs = duration * 1.0f / rangeWidth * 1.0f;
        int videoProgress = getDistanceBetweenRvHeadtoMiddle();
        Log.d(logTag, "caculateVideoProgress: scrollX = " + videoProgress);
        return (long) (pxPerMs * videoProgress);
    }


    /**
     * Stores the raw offset. getHeadPosition adds half the screen width to it, so passing 0 puts
     * the timeline start at the screen center.
     */
    public void setHeadPosition(int headPosition) {
        this.headOffset = headPosition;
    }

    /**
     * Sizes each bubble to its own pixel range and a 40 dp row and shows its title and icon. It
     * then repeats the size and title for selectedHandleView, which must therefore be non-null
     * whenever the list is not empty.
     */
    public void updateBubbleLayouts() {
        if (bubbleHandles.size() > 0) {
            for (int i = 0; i < bubbleHandles.size(); i++) {
                AudioHandleView audioHandleView = bubbleHandles.get(i);
                ViewGroup.LayoutParams layoutParams = audioHandleView.getLayoutParams();
                // Width follows the stored range, so changing scroll left or right only resizes
                // the bubble after this runs or after the next layout.
                layoutParams.width = audioHandleView.getScrollRight() - audioHandleView.getScrollLeft();
                layoutParams.height = DisplayUtil.dipToPx(40);
                audioHandleView.setLayoutParams(layoutParams);
                audioHandleView.titleView.setVisibility(VISIBLE);
                audioHandleView.titleView.setText(audioHandleView.getAudioInfo().getTitle());
                audioHandleView.iconView.setVisibility(VISIBLE);
                audioHandleView.iconView.setImageResource(R.drawable.audio_bubble_icon);
            }


            ViewGroup.LayoutParams layoutParams = selectedHandleView.getLayoutParams();
            layoutParams.width = selectedHandleView.getScrollRight() - selectedHandleView.getScrollLeft();
            layoutParams.height = DisplayUtil.dipToPx(40);
            selectedHandleView.setLayoutParams(layoutParams);
            selectedHandleView.titleView.setVisibility(VISIBLE);
            selectedHandleView.titleView.setText(selectedHandleView.getAudioInfo().getTitle());
            selectedHandleView.iconView.setVisibility(VISIBLE);
        }

    }


    /**
     * Keys are 1-based: index 0 writes music_start_1 and music_end_1. music_size always records
     * the current list size. apply() commits in the background without blocking the layout pass
     * that calls this.
     */
    public void saveBubbleRange(int bubbleIndex, int start, int end) {
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences("music", Context.MODE_PRIVATE).edit();
        sharedPreferences.putInt("music_size", bubbleHandles.size());
        sharedPreferences.putInt("music_start_" + (bubbleIndex + 1), start);
        sharedPreferences.putInt("music_end_" + (bubbleIndex + 1), end);
        sharedPreferences.apply();
    }

    /**
     * Despite their names, startPx goes through timeToPx as a time and endPx is scaled from time
     * to pixels as b, while a is the current panel width. With one pixel per dp, a 1080 px screen,
     * the head at 540, 0.05 px per ms, startPx 0, a = 400 and endPx 2000: start is 540, b is 100,
     * a >= b gives e = 400, and right is 540 + 400 - 100 - 120 = 720.
     */
    public void updateSelectedRange(int startPx, int endPx) {

        int start = timeToPx(startPx);

        int a = scrollPanelRight - scrollPanelLeft;
        int b = (int) (endPx * (rangeWidth * 1.0f / duration * 1.0f));

        if (startPx != 0) {
            // A non-zero start is moved right by half the screen less 40 dp on top of its
            // converted position.
            start += ScreenUtils.getScreenWidth() / 2 - ConvertUtils.dp2px(40);
        }

        // e keeps the panel width when it is at least b or when b equals exactly 120 dp; otherwise
        // it takes endPx.
        int e = a >= b || b == DisplayUtil.dipToPx(120) ? a : endPx;

        scrollPanelLeft = start;
        scrollPanelRight = start + e - b - DisplayUtil.dipToPx(120);

        // The selected bubble is given the same edges so that it and the panel stay together in
        // onLayout.
        selectedHandleView.setScrollLeft(scrollPanelLeft);
        selectedHandleView.setScrollRight(scrollPanelRight);

        requestLayout();
        invalidate();
    }

    /**
     * Uses the startTime and endTime fields last stored by addAudioBubble, not values from
     * audioInfo. The delayed run marks every bubble as hit and then selects the last one. new
     * Handler() binds to the calling thread's Looper, so this must be called on a thread that has
     * one, such as the UI thread.
     */
    public void applyAudioInfo(AudioInfo audioInfo) {

        selectedHandleView.setAudioInfo(audioInfo);
        selectedHandleView.setStartTime(startTime);
        selectedHandleView.setEndTime(endTime);
        selectedHandleView.setScrollLeft(timeToPx(startTime));
        selectedHandleView.setScrollRight(timeToPx(endTime));
        // After 200 ms, markAllBubblesInRect leaves the selection on index 0, and selectTopBubble
        // then moves it to the last bubble and notifies the listener, which must be set by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                markAllBubblesInRect();
                selectTopBubble();
                requestLayout();
                invalidate();
            }
        }, 200);
    }


    /**
     * Same as applyAudioInfo, except each edge is timeToPx divided by originSpeed plus 135 dp. At
     * speed 2, a timeToPx of 640 becomes 320 plus 135 dp.
     */
    public void applyScaledAudioInfo(AudioInfo audioInfo, float originSpeed) {

        selectedHandleView.setAudioInfo(audioInfo);
        selectedHandleView.setScrollLeft(DisplayUtil.dipToPx(135) + Math.round(timeToPx(startTime) / originSpeed));
        selectedHandleView.setScrollRight(DisplayUtil.dipToPx(135) + Math.round(timeToPx(endTime) / originSpeed));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                markAllBubblesInRect();
                selectTopBubble();
                requestLayout();
                invalidate();
            }
        }, 200);
    }


    /**
     * Converts milliseconds to pixels from the timeline start, without the head position, and
     * hands the result to scrollToOffset. At 0.05 px per ms, 2000 ms becomes an offset of 100 px.
     */
    public void updateProgress(int toPositionMs, boolean two, boolean four) {
        Log.d(logTag, "updateProgress: toPositionMs = " + toPositionMs);
        Log.d(logTag, "updateProgress: (int)(toPositionMs/((float)DisplayUtil.dipToPx(20)) = " + (int) (toPositionMs / ((float) DisplayUtil.dipToPx(20))));
        scrollToOffset((int) (toPositionMs * (rangeWidth * 1.0f / duration * 1.0f)), two, four);
    }


    /**
     * Scrolls by the gap between the wanted offset and the distance already scrolled. An offset of
     * 500 with 300 already scrolled scrolls by 200. Any exception is swallowed.
     */
    public void scrollToOffset(int calculateOffset, boolean two, boolean four) {
        try {
            int calculateScrollX = calculateOffset - getDistanceBetweenRvHeadtoMiddle();
            // A single scroll is used unless four is true and two is false.
            if (two || !four) {
                scrollBy(calculateScrollX, 0);
            } else {
                // Three equal scrollBy calls with integer division: a gap of 100 px gives three
                // steps of 33 px, 99 px in total.
                scrollBy(Math.round(calculateScrollX / 3), 0);
                scrollBy(Math.round(calculateScrollX / 3), 0);
                scrollBy(Math.round(calculateScrollX / 3), 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only one bubble is meant to hold control at a time, so selection paths call this before
     * setting control on the new bubble.
     */
    public void clearBubbleControl() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            bubbleHandles.get(i).setInControl(false);
        }
    }

    /**
     * Paints a filled background per bubble at its row rect and then draws the bubble view. An
     * exception for one bubble is caught inside the loop, so the other bubbles are still drawn.
     */
    private void drawBubbleHandles(Canvas canvas) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            try {
                // The row rect matches layoutBubbleHandles. Top is bubbleTop + 2 dp + height * i +
                // verticalOffset and bottom is bubbleTop - 2 dp + height * (i + 1) +
                // verticalOffset, leaving a 2 dp gap at each edge. With height 120, bubbleTop 0
                // and 2 dp = 6, row 1 spans 126 to 234.
                AudioHandleView bubbleHandleView = bubbleHandles.get(i);
                // draw each bubble background
                Rect bubbleHandleBGRect = new Rect(
                        bubbleHandleView.getScrollLeft(),
                        bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + verticalOffset,
                        bubbleHandleView.getScrollRight(),
                        bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + verticalOffset);
                // A fresh Paint per bubble per frame, colored with the bubble's back color.
                Paint paint = new Paint();
                paint.setColor(bubbleHandleView.getBackColor());
                canvas.drawRect(bubbleHandleBGRect, paint);  // draw bubble
                drawChild(canvas, bubbleHandleView, getDrawingTime());
            } catch (Exception e) {

            }

        }
    }

    /**
     * A downward finger lowers scrollStep, stopping at 0; an upward finger raises it, stopping at
     * size - 3. With five bubbles the deepest step is 2, which gives a verticalOffset of minus 80
     * dp.
     */
    private void scrollBubbleList(MotionEvent event) {
        int maxScroll = bubbleHandles.size() - 3;
        if (Math.round(event.getY() - downY) > 0) {//scroll down
            if (scrollStep == 0) {
                return;
            }

            if (scrollStep != 0) {
                scrollStep--;
            }
            // Blocks further steps until the finger lifts, so a long vertical drag still moves
            // only one row.
            canAdjustScroll = false;
            verticalOffset = -ConvertUtils.dp2px(40) * scrollStep;
        } else {//scroll up
            if (maxScroll == scrollStep) {
                return;
            }
            scrollStep++;
            canAdjustScroll = false;
            verticalOffset = -ConvertUtils.dp2px(40) * scrollStep;
        }
        requestLayout();
        invalidate();
    }

    // whether the new down event comes within 200 ms and 100 px of the last up event
    private boolean isQuickTap(MotionEvent firstUp, MotionEvent secondUp, MotionEvent newSecond) {
        if (newSecond.getEventTime() - secondUp.getEventTime() > 200) return false;
        int deltaX = (int) secondUp.getX() - (int) newSecond.getX();
        int deltaY = (int) secondUp.getY() - (int) newSecond.getY();
        // Squared distance avoids a square root, so the limit is a radius of 100 px. Offsets of 60
        // and 80 give 3600 + 6400 = 10000, which is not below the limit, so that tap does not
        // qualify.
        return deltaX * deltaX + deltaY * deltaY < 10000;
    }

    /**
     * Bubble heights measured here feed the row math in layout, drawing and hit testing.
     */
    private void measureBubbleHandles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            measureChild(bubbleHandles.get(i), widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * Scans from the end so the highest-index bubble wins. A bubble is only taken if it already
     * has control and its row rect contains the down point; it is then flagged in-rect so
     * ACTION_MOVE drags it, and its range becomes the panel range.
     */
    private void selectBubbleAtDown() {
        for (int i = bubbleHandles.size() - 1; i >= 0; i--) {
            AudioHandleView bubbleHandleView = bubbleHandles.get(i);
            currentBubbleRect.top = bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + verticalOffset;
            currentBubbleRect.left = bubbleHandleView.getScrollLeft();
            currentBubbleRect.bottom = bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + verticalOffset;
            currentBubbleRect.right = bubbleHandleView.getScrollRight();
            Log.d(logTag, "onBubbleHandleDown: currentBubbleHandleRect.contains((int) downX, (int) downY) = " + currentBubbleRect.contains((int) downX, (int) downY));
            // A bubble that is hit but not in control is passed over, so a drag can only start on
            // a bubble selected by an earlier tap.
            if (!currentBubbleRect.contains((int) downX, (int) downY) || !bubbleHandleView.isInControl()) {
                continue;
            }
            bubbleHandleView.setInRect(true);
            selectedHandleView = bubbleHandleView;
            scrollPanelLeft = bubbleHandleView.getScrollLeft();
            scrollPanelRight = bubbleHandleView.getScrollRight();
            break;
        }
    }

    /**
     * Flags every bubble in-rect. Because the loop runs downward, it ends with index 0 as
     * selectedHandleView and its range copied to the panel.
     */
    private void markAllBubblesInRect() {
        for (int i = bubbleHandles.size() - 1; i >= 0; i--) {
            AudioHandleView bubbleHandleView = bubbleHandles.get(i);
            bubbleHandleView.setInRect(true);
            selectedHandleView = bubbleHandleView;
            scrollPanelLeft = bubbleHandleView.getScrollLeft();
            scrollPanelRight = bubbleHandleView.getScrollRight();
        }
    }

    /**
     * Scratch rect shared by the hit-test loops. After selectBubbleAtDown it holds the matched
     * bubble's rect, or index 0's rect when nothing matched, and ACTION_UP reads it for the
     * double-click test.
     */
    Rect currentBubbleRect = new Rect();
    /**
     * Absolute view coordinates of the selection panel. The defaults of 40 dp and 180 dp apply
     * until a bubble is selected.
     */
    private int scrollPanelLeft = DisplayUtil.dipToPx(40), scrollPanelRight = DisplayUtil.dipToPx(180);

    /**
     * Gathers every bubble whose row rect contains both the down and the up point, and selects the
     * highest-index one. If none matches, nothing changes except that every in-rect flag is
     * cleared.
     */
    private void selectBubbleAtPoint(MotionEvent event) {
        candidateHandles.clear();
        for (int i = 0; i < bubbleHandles.size(); i++) {
            AudioHandleView bubbleHandleView = bubbleHandles.get(i);
            bubbleHandleView.setInRect(false);
            currentBubbleRect.top = bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + verticalOffset;
            currentBubbleRect.left = bubbleHandleView.getScrollLeft();
            currentBubbleRect.bottom = bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + verticalOffset;
            currentBubbleRect.right = bubbleHandleView.getScrollRight();

            // Both points must fall in the same bubble, so a tap that starts on one row and ends
            // on another selects nothing.
            if (currentBubbleRect.contains((int) event.getX(), (int) event.getY()) && currentBubbleRect.contains((int) downX, (int) downY)) {
                candidateHandles.push(bubbleHandleView);
            }
        }
        if (candidateHandles.size() > 0) {
            AudioHandleView candidateHandleView = candidateHandles.pop();
            clearBubbleControl();
            candidateHandleView.setInControl(true);
            candidateHandleView.setInRect(false);
            selectedHandleView = candidateHandleView;
            scrollPanelLeft = candidateHandleView.getScrollLeft();
            scrollPanelRight = candidateHandleView.getScrollRight();
            // progressListener must be set, because this call has no null check.
            progressListener.onBubbleSelected(candidateHandleView);
            // When the panel is already shown and the tap began inside the panel, the panel is
            // hidden; when it began elsewhere, the panel stays shown without a callback. When the
            // panel was hidden, it is shown and the listener is told.
            if (isScrollPanelShown) {
                if (scrollPanelRect.contains((int) downX, (int) downY)) {
                    isScrollPanelShown = false;
                    progressListener.onScrollPanelToggled(false);
                    scrollPanelActive = false;
                } else {
                    isScrollPanelShown = true;
                }
            } else {
                isScrollPanelShown = true;
                progressListener.onScrollPanelToggled(true);
                scrollPanelActive = true;
            }
            updateBubbleLayouts();
        }
    }

    /**
     * Must run before the first measure, because onMeasure, onLayout and draw dereference the
     * panel, both handles and the eleven markers. Unless DraftConfig.isModified is set, the saved
     * bubble ranges in "music" are cleared first. Each call appends the palette again, so
     * colorIndex can then run through twelve more entries before it wraps.
     */
    public void initPanelViews() {
        if (!DraftConfig.isModified) {
            context.getSharedPreferences("music", Context.MODE_PRIVATE).edit().clear().apply();
        }
        scrollPanelView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_scroll_panel_layout, this, false);
        leftHandleView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.audio_manager_handle_left, this, false);
        rightHandleView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.audio_manager_handle_right, this, false);
        initBubbleColors();
        // Starting the tap clock here means a first tap within 800 ms of init meets the timing
        // half of the double-click test.
        lastClickTime = System.currentTimeMillis();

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
     * Twelve colors. addAudioBubble and addScaledAudioBubble take them in order and wrap to the
     * first after the last.
     */
    private void initBubbleColors() {
        bubbleColors.add("#6ba9b6");
        bubbleColors.add("#8c79d3");
        bubbleColors.add("#5badea");
        bubbleColors.add("#d279d3");
        bubbleColors.add("#ce659b");
        bubbleColors.add("#d37979");
        bubbleColors.add("#d29f6e");
        bubbleColors.add("#e8c86f");
        bubbleColors.add("#c8d164");
        bubbleColors.add("#678fcf");
        bubbleColors.add("#6b7483");
        bubbleColors.add("#65a8b5");
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up at the next layout.
     */
    public void setPerVideoItemRanges(ArrayList<Rect> videoRanges) {
        this.perVideoItemRanges = videoRanges;
    }

    public void setVideoBeanList(Vector<VideoBean> videoBeans) {
        this.videoBeans = videoBeans;
    }

    /**
     * Decreased by dx in onScrolled and set directly by setHeadPosition. getHeadPosition adds half
     * the screen width to it.
     */
    private int headOffset = 0;

    /**
     * Gates drawing and layout of the panel and handles and the hit tests made on down.
     */
    public boolean isScrollPanelShown = false;

    /**
     * Every action except some ACTION_MOVE branches ends in super.onTouchEvent. Those branches
     * return false early, so RecyclerView does not scroll the list while a bubble, the panel or a
     * handle is being handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            // A new gesture starts. Hit flags for the panel and handles can only be set while
            // the panel is shown, and are cleared otherwise.
            case MotionEvent.ACTION_DOWN: {
                // A new gesture never starts in long-press mode, even if the previous one ended
                // without an up or cancel.
                isLongPress = false;
                downX = event.getX();
                downY = event.getY();

                if (isScrollPanelShown) {
                    inScrollPanelRect = scrollPanelRect.contains((int) downX, (int) downY);
                    inLeftHandleRect = leftHandleRect.contains((int) downX, (int) downY);
                    inRightHandleRect = rightHandleRect.contains((int) downX, (int) downY);
                } else {
                    inScrollPanelRect = false;
                    inLeftHandleRect = false;
                    inRightHandleRect = false;
                }
                // Runs after the hit flags are set, and it may change the selection and the panel
                // edges before they are captured below.
                selectBubbleAtDown();
                // Snapshots of the edges taken after selection, so a drag moves the newly picked
                // bubble from its own start.
                downScrollPanelLeft = scrollPanelLeft;
                downScrollPanelRight = scrollPanelRight;
                int mScrollPanelWidth = scrollPanelView.getMeasuredWidth();
                if (inScrollPanelRect) {
                    // Restarts the 400 ms long-press timer for each down inside the panel.
                    longPressHandler.removeMessages(2);
                    longPressHandler.sendEmptyMessageDelayed(2, 400);
                    if (lastUpEvent != null && lastDownEvent != null) {
                        isQuickTap(lastDownEvent, lastUpEvent, event);
                    }
                    // Stored as a copy so it survives the framework reusing the event object.
                    lastDownEvent = MotionEvent.obtain(event);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Vertical list scrolling only applies with more than three bubbles. The first
                // flag is true while horizontal travel stays under 5 dp and the second once
                // vertical travel exceeds 5 dp, so only a mostly vertical move scrolls the rows.
                if (bubbleHandles.size() > 3) {
                    boolean haveMovedHorizontal = Math.abs(downX - event.getX()) < DisplayUtil.dipToPx(5);
                    boolean haveMovedVertical = Math.abs(downY - event.getY()) > DisplayUtil.dipToPx(5);
                    if (haveMovedHorizontal && haveMovedVertical) {
                        if (canAdjustScroll) {
                            scrollBubbleList(event);
                        }
                    }
                }

                Log.d(logTag, "onTouchEvent: inScrollPlanRect = " + inScrollPanelRect);
                // Each move clears the edge and drag flags. onScrollPlanMove sets the edge flag
                // again if the finger is still in an edge zone, so onScrolled treats each scroll
                // according to the latest move.
                isEdgeAutoScrolling = false;
                isDraggingRightHandle = false;
                isDraggingLeftHandle = false;
                // Travel is converted to dp, so more than 7 dp horizontally cancels the pending
                // long press on any screen density.
                boolean dragOutOfRange = Math.abs(DisplayUtil.px2dip(getContext(), event.getX() - downX)) > 7;
                if (dragOutOfRange) {
                    longPressHandler.removeMessages(2);
                }
                Log.d(logTag, "onTouchEvent: isLongPress = " + isLongPress);
                boolean inBubbleHandleControl = false;
                // A bubble that was both in control and hit on down is dragged at once, without
                // waiting for a long press.
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    Log.d(logTag, "onTouchEvent: i = " + i);
                    Log.d(logTag, "onTouchEvent: mBubbleHandleList.get(i).isInControl() = " + bubbleHandles.get(i).isInControl());
                    Log.d(logTag, "onTouchEvent: mBubbleHandleList.get(i).isInRect() = " + bubbleHandles.get(i).isInRect());
                    if (bubbleHandles.get(i).isInControl() && bubbleHandles.get(i).isInRect()) {
                        onScrollPlanMove(event);
                        inBubbleHandleControl = true;
                        break;
                    }
                }
                if (inBubbleHandleControl) {
                    return false;
                }
                // Inside the panel, dragging needs the long press to have fired. Presses on a
                // handle only skip the list scroll.
                if (inScrollPanelRect && isLongPress) {
                    onScrollPlanMove(event);
                    return false;
                } else if (inLeftHandleRect) {
                    return false;
                } else if (inRightHandleRect) {
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Resets everything the gesture could have turned on, so the next gesture starts
                // clean.
                canAdjustScroll = true;
                isLongPress = false;
                isDraggingLeftHandle = false;
                isDraggingRightHandle = false;
                isEdgeAutoScrolling = false;
                lastUpEvent = MotionEvent.obtain(event);
                // Stops edge auto-scroll, because both runnables repost themselves until removed.
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                Log.d(logTag, "onTouchEvent: up ");
                longPressHandler.removeMessages(2);
                isLongPress = false;
                // A tap means less than 10 dp of travel on both axes; longer gestures skip
                // selection entirely.
                if (Math.abs(downX - event.getX()) < DisplayUtil.dipToPx(10)
                        && Math.abs(downY - event.getY()) < DisplayUtil.dipToPx(10)) {
                    long currentTime = System.currentTimeMillis();
                    // A second tap within 800 ms whose down point lies in currentBubbleRect sends
                    // the local broadcast instead of selecting. Any other tap runs
                    // selectBubbleAtPoint.
                    if ((currentTime - lastClickTime) < 800 && currentBubbleRect.contains((int) downX, (int) downY)) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_double_click_item"));
                    } else {
                        selectBubbleAtPoint(event);
                    }
                    // Updated for every tap, so a third quick tap is compared with the second.
                    lastClickTime = currentTime;
                }
                // Clearing in-rect ensures the next gesture does not drag a bubble until a new
                // down hits it.
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    bubbleHandles.get(i).setInRect(false);
                }
                requestLayout();
                invalidate();
                break;
            }
            // Same reset as ACTION_UP, but without tap handling, without recording the event and
            // without a relayout.
            case MotionEvent.ACTION_CANCEL: {
                canAdjustScroll = true;
                isLongPress = false;
                isDraggingLeftHandle = false;
                isDraggingRightHandle = false;
                isEdgeAutoScrolling = false;
                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);
                longPressHandler.removeMessages(2);
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    bubbleHandles.get(i).setInRect(false);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Position in bubbleColors for the next bubble. It wraps to 0 after the last entry.
     */
    int colorIndex = 0;

    /**
     * Builds a bubble from the clip's timeline start and end in milliseconds, converted with
     * timeToPx. It stores those times in startTime and endTime for applyAudioInfo, appends the
     * bubble as the last row, selects it, and shows the panel.
     */
    public void addAudioBubble(List<AudioInfo> audioInfos, AudioInfo audioInfo) {
        AudioHandleView bubbleHandleView = (AudioHandleView) LayoutInflater.from(getContext()).inflate(R.layout.audio_handle_layout, this, false);

        bubbleHandleView.setAudioInfo(audioInfo);
        bubbleHandleView.setStartTime(audioInfo.getTimelineStart());
        bubbleHandleView.setEndTime((audioInfo.getTimelineEnd()));
        bubbleHandleView.setScrollLeft(timeToPx(audioInfo.getTimelineStart()));
        bubbleHandleView.setScrollRight(timeToPx(audioInfo.getTimelineEnd()));
        startTime = audioInfo.getTimelineStart();
        endTime = audioInfo.getTimelineEnd();

        bubbleHandleView.bindViews();
        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.multitrack_item_bg);
        // Colors come from the palette in order, so the thirteenth bubble from a twelve-color
        // palette reuses the first color.
        int mainBgColor = ColorUtils.string2Int(bubbleColors.get(colorIndex));
        bubbleHandleView.setBackColor(mainBgColor);
        gradientDrawable.setColor(mainBgColor);
        bubbleHandleView.setBackground(gradientDrawable);
        isScrollPanelShown = true;
        // reset colorIndex if needed
        if (++colorIndex >= bubbleColors.size()) {
            colorIndex = 0;
        }
        bubbleHandles.add(bubbleHandleView);
        selectedHandleView = bubbleHandleView;
        // Needs selectedHandleView set first, which the line above does.
        updateBubbleLayouts();
        scrollPanelActive = true;
    }

    /**
     * Like addAudioBubble, but the times are the clip's start and end multiplied by originSpeed: a
     * start of 1000 ms at speed 1.5 becomes 1500 ms. It leaves startTime and endTime unchanged.
     */
    public void addScaledAudioBubble(List<AudioInfo> audioInfos, AudioInfo audioInfo, float originSpeed) {
        AudioHandleView bubbleHandleView = (AudioHandleView) LayoutInflater.from(getContext()).inflate(R.layout.audio_handle_layout, this, false);

        bubbleHandleView.setAudioInfo(audioInfo);
        bubbleHandleView.setStartTime((long) (audioInfo.getStartTime() * originSpeed));
        bubbleHandleView.setEndTime((long) (audioInfo.getEndTime() * originSpeed));
        bubbleHandleView.setScrollLeft(timeToPx((int) (audioInfo.getStartTime() * originSpeed)));
        bubbleHandleView.setScrollRight(timeToPx((int) (audioInfo.getEndTime() * originSpeed)));
        bubbleHandleView.bindViews();
        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.multitrack_item_bg);
        int mainBgColor = ColorUtils.string2Int(bubbleColors.get(colorIndex));
        bubbleHandleView.setBackColor(mainBgColor);
        gradientDrawable.setColor(mainBgColor);
        bubbleHandleView.setBackground(gradientDrawable);
        isScrollPanelShown = true;
        if (++colorIndex >= bubbleColors.size()) {
            colorIndex = 0;
        }
        bubbleHandles.add(bubbleHandleView);
        selectedHandleView = bubbleHandleView;
        updateBubbleLayouts();
        scrollPanelActive = true;
    }

    /**
     * Callbacks toward the host. Range changes report left and right times in milliseconds along
     * with the total duration, and scroll progress reports the delta and the playback time in
     * milliseconds.
     */
    public interface IProgressRecyclerViewListener {
        void onBubbleSelected(AudioHandleView mBubbleHandleView);

        void onBubbleRangeChanged(AudioHandleView mBubbleHandleView, int positionMSLeft, int positionMSRight, long duration);

        void onBubbleOutOfRange(AudioHandleView mBubbleHandleView);

        void onScrollPanelToggled(Boolean isShow);

        void onProgressScrolled(int dx, int dy, long l);
    }

    /**
     * Set by onScrollPlanMove while the finger is in an edge zone. onScrolled then moves only the
     * bubbles that are not in control, leaving the dragged one under the finger.
     */
    private boolean isEdgeAutoScrolling = false;
    private boolean isDraggingRightHandle = false;
    private boolean isDraggingLeftHandle = false;

    /**
     * Gives control to the last bubble in the list, always shows the panel, and notifies the
     * listener, which must be non-null. With an empty list it does nothing.
     */
    private void selectTopBubble() {
        candidateHandles.clear();
        for (int i = 0; i < bubbleHandles.size(); i++) {
            AudioHandleView bubbleHandleView = bubbleHandles.get(i);
            bubbleHandleView.setInRect(false);
            candidateHandles.push(bubbleHandleView);
        }

        if (candidateHandles.size() > 0) {
            AudioHandleView candidateHandleView = candidateHandles.pop();
            clearBubbleControl();
            candidateHandleView.setInControl(true);
            candidateHandleView.setInRect(false);
            selectedHandleView = candidateHandleView;
            scrollPanelLeft = candidateHandleView.getScrollLeft();
            scrollPanelRight = candidateHandleView.getScrollRight();
            progressListener.onBubbleSelected(candidateHandleView);
            isScrollPanelShown = true;
            progressListener.onScrollPanelToggled(true);
            scrollPanelActive = true;
            updateBubbleLayouts();
        }
    }

    /**
     * Moves the content 45 px every 100 ms, about 450 px per second, until removeCallbacks stops
     * it.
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
     * Moves the panel and the selected bubble by the finger's travel since down, keeping their
     * width. It starts auto-scroll in the outer eighth of the screen on either side, clamps the
     * left edge to the timeline, and reports the new times to the listener.
     */
    private void onScrollPlanMove(MotionEvent event) {
        removeCallbacks(scrollRightRunnable);
        removeCallbacks(scrollLeftRunnable);
        float deltaX = event.getX() - downX;
        Log.d(logTag, "onScrollPlanMove: mScrollPanelLeft = " + scrollPanelLeft);
        Log.d(logTag, "onScrollPlanMove: preScrollPanelLeft = " + preScrollPanelLeft);
        Log.d(logTag, "onScrollPlanMove: downScrollPanelLeft = " + downScrollPanelLeft);
        Log.d(logTag, "onScrollPlanMove: offsetX = " + deltaX);
        // On a 1080 px screen, a panel captured at 600 to 800 with the finger 50 px right of down
        // becomes 650 to 850.
        scrollPanelLeft = (int) (downScrollPanelLeft + deltaX);
        scrollPanelRight = (int) (downScrollPanelRight + deltaX);
        // The right zone starts at 87.5 percent of the width, x 945 on a 1080 px screen.
        if (event.getX() >= screenWidth * 0.875f) {
            isEdgeAutoScrolling = true;
            // A panel already past the timeline end is pinned to it, with the panel's measured
            // width restored; otherwise content scrolling starts.
            if (scrollPanelLeft > getEndPosition() && deltaX > 0) {
                scrollPanelLeft = getEndPosition();
                scrollPanelRight = scrollPanelLeft + scrollPanelView.getMeasuredWidth();
            } else {
                // Each run scrolls 45 px and reposts itself every 100 ms until removeCallbacks on
                // the next move, on up or on cancel.
                postDelayed(scrollRightRunnable, 0);
            }
        }
        if (event.getX() <= screenWidth * 0.125f) {
            isEdgeAutoScrolling = true;
            // A positive head position means the timeline start is still on screen, so the panel
            // is only clamped to it. Otherwise the content scrolls left to reveal earlier time.
            if (getHeadPosition() > 0) {
                if (scrollPanelLeft < getHeadPosition()) {
                    scrollPanelLeft = getHeadPosition();
                    scrollPanelRight = scrollPanelLeft + scrollPanelView.getMeasuredWidth();
                }
            } else {
                postDelayed(scrollLeftRunnable, 0);
            }
        }

        // These clamps run on every move. Only movement toward the limit is clamped, so a panel
        // already beyond a limit can still be pulled back.
        if (scrollPanelLeft > getEndPosition() && deltaX > 0) {
            scrollPanelLeft = getEndPosition();
            scrollPanelRight = scrollPanelLeft + scrollPanelView.getMeasuredWidth();
        }
        if (scrollPanelLeft < getHeadPosition() && deltaX < 0) {
            scrollPanelLeft = getHeadPosition();
            scrollPanelRight = scrollPanelLeft + scrollPanelView.getMeasuredWidth();
        }

        // Keeps the bubble and the panel on the same range, because onLayout places them
        // independently.
        if (selectedHandleView != null) {
            selectedHandleView.setScrollLeft(scrollPanelLeft);
            selectedHandleView.setScrollRight(scrollPanelRight);
        }

        if (progressListener != null) {
            // Both edges are converted with positionPxToTime, so the listener receives
            // milliseconds measured from the timeline start.
            progressListener.onBubbleRangeChanged(selectedHandleView, positionPxToTime(scrollPanelLeft),
                    positionPxToTime(scrollPanelRight), duration);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Reports each bubble whose left edge lies past the timeline end. The listener must be set,
     * because the call has no null check.
     */
    public void checkBubblesBeyondEnd() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            AudioHandleView bubbleHandleView = bubbleHandles.get(i);
            if (bubbleHandleView.getScrollLeft() > getEndPosition()) {

                progressListener.onBubbleOutOfRange(bubbleHandleView);
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Returns the bubble stack to its first row. Both fields change together to keep
     * verticalOffset equal to minus 40 dp times scrollStep.
     */
    public void resetBubbleScroll() {
        scrollStep = 0;
        verticalOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Filled from getHitRect after each layout, in this view's coordinates, and used for the hit
     * tests made on down.
     */
    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();

    /**
     * Places the panel and handles on the selected bubble's row, lays out every bubble, refreshes
     * the hit rects, and places the transition markers. The row offset is the selected bubble's
     * list index times its height plus verticalOffset; index 2 with height 120 and an offset of
     * -120 gives 120, so the panel top is topOffset + 120.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isScrollPanelShown) {
            int bubbleHandlePosition = bubbleHandles.lastIndexOf(selectedHandleView) * selectedHandleView.getMeasuredHeight() + verticalOffset;
            scrollPanelView.layout(
                    scrollPanelLeft,
                    topOffset + bubbleHandlePosition,
                    scrollPanelRight,
                    topOffset + scrollPanelView.getMeasuredHeight() + bubbleHandlePosition
            );
            leftHandleView.layout(
                    scrollPanelLeft - leftHandleView.getMeasuredWidth(),
                    topOffset + bubbleHandlePosition,
                    scrollPanelLeft,
                    topOffset + leftHandleView.getMeasuredHeight() + bubbleHandlePosition
            );
            rightHandleView.layout(
                    scrollPanelRight,
                    topOffset + bubbleHandlePosition,
                    scrollPanelRight + rightHandleView.getMeasuredWidth(),
                    topOffset + rightHandleView.getMeasuredHeight() + bubbleHandlePosition
            );
        }
        // Runs whether or not the panel is shown, so bubbles move and their ranges are saved on
        // every layout pass.
        layoutBubbleHandles();
        // Hit rects are read after layout so that the down tests see the positions just set.
        scrollPanelView.getHitRect(scrollPanelRect);
        leftHandleView.getHitRect(leftHandleRect);
        rightHandleView.getHitRect(rightHandleRect);
        try {
            // With n video items (from 2 to 12), n - 1 markers are shown at the joins; any other
            // count hides them all. An exception, such as videoBeans holding fewer entries than
            // the ranges, is swallowed and leaves the markers placed before it.
            if (perVideoItemRanges.size() == 2) {
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                // Each marker is 20 dp wide, centered on the item's right edge shifted by the
                // head, and spans the top 40 dp. With lastHeadPosition 540, right 300 and 10 dp =
                // 30 px, it spans 810 to 870.
                transitionView0.layout(lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                // A transition res id of 0 means no transition is set, so the add icon stays;
                // otherwise the chosen icon goes into the marker's second child.
                if (videoBeans.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView0.getChildAt(1)).setImageResource(videoBeans.get(0).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 3) {
                // Three items give two markers, at the ends of items 0 and 1.
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView0.layout(lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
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
                transitionView0.layout(lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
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
                // Five items give four markers. Each larger branch adds one more marker following
                // the same pattern.
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView0.layout(lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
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
                transitionView0.layout(lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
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
                transitionView0.layout(lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView5.layout(lastHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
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
                // Eight items use markers 0 to 6.
                resetTransitionViews();
                transitionView0.setVisibility(VISIBLE);
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView5.setVisibility(VISIBLE);
                transitionView6.setVisibility(VISIBLE);
                transitionView0.layout(lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView5.layout(lastHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView6.layout(lastHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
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
                transitionView0.layout(lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView5.layout(lastHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView6.layout(lastHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView7.layout(lastHeadPosition + perVideoItemRanges.get(7).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(7).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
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
                // Ten items use markers 0 to 8.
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
                transitionView0.layout(lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView5.layout(lastHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView6.layout(lastHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView7.layout(lastHeadPosition + perVideoItemRanges.get(7).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(7).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView8.layout(lastHeadPosition + perVideoItemRanges.get(8).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(8).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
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
                transitionView0.layout(lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView5.layout(lastHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView6.layout(lastHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView7.layout(lastHeadPosition + perVideoItemRanges.get(7).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(7).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView8.layout(lastHeadPosition + perVideoItemRanges.get(8).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(8).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView9.layout(lastHeadPosition + perVideoItemRanges.get(9).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(9).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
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
                // Twelve items use all eleven markers, the most the fixed pool allows.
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
                transitionView0.layout(lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView1.layout(lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView2.layout(lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView3.layout(lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView4.layout(lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView5.layout(lastHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView6.layout(lastHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView7.layout(lastHeadPosition + perVideoItemRanges.get(7).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(7).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView8.layout(lastHeadPosition + perVideoItemRanges.get(8).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(8).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView9.layout(lastHeadPosition + perVideoItemRanges.get(9).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(9).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
                transitionView10.layout(lastHeadPosition + perVideoItemRanges.get(10).right - ConvertUtils.dp2px(10),
                        0, lastHeadPosition + perVideoItemRanges.get(10).right + ConvertUtils.dp2px(10), ConvertUtils.dp2px(40));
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
                // Zero, one or more than twelve items leave every marker hidden.
                resetTransitionViews();
            }
        } catch (Exception e) {
        }

    }

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }

    /**
     * Only stores the value. Unlike setScrollPanelPosition it does not move the selected bubble,
     * notify the listener or request a layout.
     */
    public void setScrollPanelLeft(int scrollPanelLeft) {
        this.scrollPanelLeft = scrollPanelLeft;
    }

    public void setScrollPanelRight(int scrollPanelRight) {
        this.scrollPanelRight = scrollPanelRight;
    }

    /**
     * Screen x of time 0. At rest headOffset is 0, so on a 1080 px screen the timeline starts at
     * 540, the center.
     */
    public int getHeadPosition() {
        return headOffset + screenWidth / 2;
    }

    /**
     * Timeline start and end of the bubble last added by addAudioBubble, in milliseconds.
     */
    private int startTime, endTime;

    /**
     * Total timeline length in milliseconds. Together with rangeWidth it sets the
     * pixels-per-millisecond scale for every conversion here.
     */
    private long duration;

    public long getmDuration() {
        return duration;
    }

    public void setmDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Read once at construction. getCurrentAudioIndexTime uses ScreenUtils for its center instead.
     */
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    /**
     * Pixel width that the whole duration spans on the timeline.
     */
    private int rangeWidth;

    public void setRangeWidth(int mPlayRangeWidth) {
        this.rangeWidth = mPlayRangeWidth;
    }

    /**
     * Places each bubble on its row using the same rect formula as drawing and hit testing, then
     * saves its current pixel edges. Saving therefore happens on every layout pass.
     */
    public void layoutBubbleHandles() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            AudioHandleView bubbleHandleView = bubbleHandles.get(i);
            Log.d(logTag, "layoutBubbbleHandleView: bubbleHandleView.getScrollLeft() = " + bubbleHandleView.getScrollLeft());
            Log.d(logTag, "layoutBubbbleHandleView: mScrollPanelLeft = " + scrollPanelLeft);
            Log.d(logTag, "layoutBubbbleHandleView: bubbleHandleView.RIGHT = " + (bubbleHandleView.getScrollLeft() + bubbleHandleView.getMeasuredWidth()));
            bubbleHandleView.layout(bubbleHandleView.getScrollLeft(),
                    bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + (bubbleHandleView.getMeasuredHeight()) * i + verticalOffset,
                    bubbleHandleView.getScrollRight(),
                    bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + verticalOffset);
            saveBubbleRange(i, bubbleHandleView.getScrollLeft(), bubbleHandleView.getScrollRight());
        }
    }

    /**
     * Head position seen at the last onScrolled. The difference from the new head gives the
     * per-scroll delta, and onLayout uses it to anchor the transition markers.
     */
    public int lastHeadPosition = 0;

    public void setProgressRecyclerViewListener(IProgressRecyclerViewListener videoProgressRecyclerViewListener) {
        this.progressListener = videoProgressRecyclerViewListener;
    }

    /**
     * After the RecyclerView's own measure, it sizes the panel to its current range and measures
     * every overlay, including markers that are hidden, with the parent's specs. The panel width
     * is set before its measureChild, so a range change shows up in the same pass.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // size the scroll panel to the selected range
        ViewGroup.LayoutParams layoutParams = scrollPanelView.getLayoutParams();
        layoutParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanelView.setLayoutParams(layoutParams);
        measureChild(scrollPanelView, widthSpec, heightSpec);
        // measure left handle
        measureChild(leftHandleView, widthSpec, heightSpec);
        // measure right handle
        measureChild(rightHandleView, widthSpec, heightSpec);
        // measure each bubble
        measureBubbleHandles(widthSpec, heightSpec);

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


    /**
     * Any exception from drawing the children is swallowed, so the frame continues instead of
     * crashing.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {

        }

    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    /**
     * Draws the panel and its handles when shown, then every bubble, then the RecyclerView's own
     * onDraw. Bubbles are drawn after the panel and so paint over it where they overlap.
     * Exceptions are swallowed.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            if (isScrollPanelShown) {
                drawChild(canvas, scrollPanelView, getDrawingTime());
                drawChild(canvas, leftHandleView, getDrawingTime());
                drawChild(canvas, rightHandleView, getDrawingTime());
            }
            drawBubbleHandles(canvas);
            super.onDraw(canvas);
        }catch (Exception e){

        }

    }


    /**
     * The markers are drawn after super.draw, so they appear above everything else this view
     * paints.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawChild(canvas, transitionView0, getDrawingTime());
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
    }

    /**
     * Tracks the head and shifts the overlays by the scroll delta. It returns early while the view
     * is INVISIBLE, so scrolls in that state move neither headOffset nor the bubbles.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        if (this.getVisibility() == View.INVISIBLE) {
            return;
        }
        super.onScrolled(dx, dy);

        // Content moving left by dx moves time 0 left too: dx 30 takes headOffset from 0 to -30.
        headOffset -= dx;
        // States 1 and 2 are RecyclerView's dragging and settling states, so programmatic scrolls
        // made while idle do not report progress.
        if (progressListener != null && (getScrollState() == 1 || getScrollState() == 2)) {
            progressListener.onProgressScrolled(dx, dy, calculateVideoProgress());
        }
        ViewGroup.LayoutParams layoutParams = scrollPanelView.getLayoutParams();
        layoutParams.width = scrollPanelRight - scrollPanelLeft;
        scrollPanelView.setLayoutParams(layoutParams);

        // Per-scroll shift for the overlays. The head going from 540 to 510 gives -30, so every
        // affected bubble moves 30 px left.
        int bubblePerOffsetDelta = getHeadPosition() - lastHeadPosition;
        lastHeadPosition = getHeadPosition();
        int end = getEndPosition();


        // During edge auto-scroll, bubbles without control move with the content, while the
        // controlled one and the panel stay where onScrollPlanMove put them under the finger.
        if (isEdgeAutoScrolling) {
            lastHeadPosition = getHeadPosition();
            end = getEndPosition();
            for (int i = 0; i < bubbleHandles.size(); i++) {
                AudioHandleView bubbleHandleView = bubbleHandles.get(i);

                if (!bubbleHandleView.isInControl()) {
                    bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + bubblePerOffsetDelta);
                    bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + bubblePerOffsetDelta);
                }
            }
            requestLayout();
        } else {

            // Here the panel's left edge follows the content while its right edge stays, and the
            // bubble in control takes the new left edge.
            if (isDraggingLeftHandle) {
                scrollPanelLeft = scrollPanelLeft + bubblePerOffsetDelta;
                lastHeadPosition = getHeadPosition();
                end = getEndPosition();
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    AudioHandleView bubbleHandleView = bubbleHandles.get(i);
                    if (!bubbleHandleView.isInControl()) {
                        bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + bubblePerOffsetDelta);
                        bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + bubblePerOffsetDelta);
                        Log.d(logTag, "onScrolled: bubbleHandleView.v() = " + bubbleHandleView.getScrollRight());
                    } else {
                        bubbleHandleView.setScrollLeft(scrollPanelLeft);
                    }

                }
                requestLayout();
            } else if (isDraggingRightHandle) {

                // Mirror of the left case: only the right edge moves, and the bubble in control
                // keeps its edges.
                scrollPanelRight = scrollPanelRight + bubblePerOffsetDelta;
                lastHeadPosition = getHeadPosition();
                end = getEndPosition();
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    AudioHandleView bubbleHandleView = bubbleHandles.get(i);
                    if (!bubbleHandleView.isInControl()) {
                        bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + bubblePerOffsetDelta);
                        bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + bubblePerOffsetDelta);
                    }
                }
                requestLayout();
            } else {

                // Normal scrolling shifts every bubble and both panel edges by the same delta, so
                // all stay pinned to the same times.
                for (int i = 0; i < bubbleHandles.size(); i++) {
                    AudioHandleView bubbleHandleView = bubbleHandles.get(i);
                    bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + bubblePerOffsetDelta);
                    bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + bubblePerOffsetDelta);

                }
                scrollPanelLeft = scrollPanelLeft + bubblePerOffsetDelta;
                scrollPanelRight = scrollPanelRight + bubblePerOffsetDelta;
                end = getEndPosition();
                requestLayout();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        /**
         * OnScrollStateChangeListener 可以监控滑动状态，包括以下几种状态：
         *
         * SCROLL_STATE_IDLE：空闲
         * SCROLL_STATE_DRAGGING：开始滑动（手触摸着）
         * SCROLL_STATE_SETTLING：正在滚动（惯性滑动）
         */
        super.onScrollStateChanged(state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Sets the panel from a left edge and a width, so left 600 and width 200 give right 800. It
     * copies the range to the selected bubble and reports it to the listener in milliseconds.
     */
    public void setScrollPanelPosition(int left, int width) {
        this.scrollPanelLeft = left;
        this.scrollPanelRight = left + width;
        if (selectedHandleView != null) {
            selectedHandleView.setScrollLeft(this.scrollPanelLeft);
            selectedHandleView.setScrollRight(this.scrollPanelRight);
        }
        if (progressListener != null) {
            progressListener.onBubbleRangeChanged(selectedHandleView, positionPxToTime(scrollPanelLeft),
                    positionPxToTime(scrollPanelRight), duration);
        }
        requestLayout();
        invalidate();
    }

    public void setMusicSpeedValue(float musicSpeed) {
    }

    /**
     * Uses AudioInfo.equals and stops at the first match. Moving the bubble to the end of the list
     * gives it the last row and makes it win later hit tests.
     */
    public void setCertainAudioBubbleHandleInControl(AudioInfo audioInfo) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            AudioHandleView bubbleHandleView = bubbleHandles.get(i);
            if (!bubbleHandleView.getAudioInfo().equals(audioInfo)) {
                continue;
            }
            clearBubbleControl();
            bubbleHandleView.setInControl(true);
            bubbleHandleView.setInRect(false);
            selectedHandleView = bubbleHandleView;
            scrollPanelLeft = bubbleHandleView.getScrollLeft();
            scrollPanelRight = bubbleHandleView.getScrollRight();
            bubbleHandles.remove(bubbleHandleView);
            bubbleHandles.add(bubbleHandleView);
            isScrollPanelShown = true;
            requestLayout();
            invalidate();
            break;
        }
    }

    /**
     * Recomputes the selected bubble's edges from its clip's timeline times and copies them to the
     * panel, so the bubble follows changes to the times or to the scale.
     */
    public void refreshSelectedBubble() {
        if (selectedHandleView != null) {
            AudioInfo audioInfo = selectedHandleView.getAudioInfo();
            selectedHandleView.setScrollLeft(timeToPx(selectedHandleView.getAudioInfo().getTimelineStart()));
            selectedHandleView.setScrollRight(timeToPx(selectedHandleView.getAudioInfo().getTimelineEnd()));
            scrollPanelLeft = selectedHandleView.getScrollLeft();
            scrollPanelRight = selectedHandleView.getScrollRight();
            requestLayout();
            invalidate();
        }
    }


    /**
     * Removes the first bubble whose AudioInfo equals the given one, clears control on the rest
     * and hides the panel. The bubbles after it move up a row, since rows follow list index.
     */
    public void deleteBubble(AudioInfo audioInfo) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            AudioHandleView bubbleHandleView = bubbleHandles.get(i);
            if (!bubbleHandleView.getAudioInfo().equals(audioInfo)) {
                continue;
            }
            Log.d(logTag, "deleteCurrentBubbleHandleView: ");
            bubbleHandles.remove(bubbleHandleView);
            clearBubbleControl();
            isScrollPanelShown = false;
            requestLayout();
            invalidate();
            break;
        }
    }

}
