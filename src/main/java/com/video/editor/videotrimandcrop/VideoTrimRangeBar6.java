/*
 * Overlays a video trim editor on a horizontally scrolling RecyclerView: a panel between two
 * handles, shadows outside the panel, a progress marker, a split marker and a time label.
 * initViews inflates these overlay views without attaching them to this view. onMeasure measures
 * them, onLayout places them from the pixel fields scrollPanelLeft, scrollPanelRight, progressX
 * and splitX, and dispatchDraw paints them over the list items. Touches hit-test against
 * rectangles saved at the last layout, move the pixel fields and report times to the listener.
 * Pixels and times convert linearly through duration and rangeWidth, offset by a 40dp head
 * position, so both must be set before any time setter.
 */
package com.video.editor.videotrimandcrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.util.DisplayUtil;
import com.video.editor.view.BubbleHandleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import nice.video.editor.R;

public class VideoTrimRangeBar6 extends RecyclerView {
    /**
     * Vertical offset for the panel, progress marker and shadows; the time label, handles and
     * split marker start at y 0 and so reach above them.
     */
    private final int topMargin = DisplayUtil.dp2px(5);
    private RelativeLayout scrollPanel;
    private int rangeWidth;


    /**
     * Measured with the trim views in onMeasure; an empty list measures nothing.
     */
    private List<BubbleHandleView> bubbleHandles = new ArrayList<>();

    private RelativeLayout leftHandle;
    private RelativeLayout rightHandle;
    private RelativeLayout progressLayout;
    private RelativeLayout timeLayout;
    private RelativeLayout leftShadow;
    private RelativeLayout rightShadow;
    private RelativeLayout splitView;
    private IVideoTrimRangeBarListener listener;
    private long trimStartTime;
    private long trimEndTime;
    private long duration;
    private String tag = VideoTrimRangeBar6.class.getName();
    private int editMode = 0;
    private boolean pendingDrag;

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }



    /**
     * Message 2 arrives 400 ms after a press on the panel and sets longPressed, which lets
     * ACTION_MOVE drag the whole panel; message 3 only sets pendingDrag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    Log.d(tag, "handleMessage: 123");
                    longPressed = true;
                    pendingDrag = false;
                    break;
                case 3:
                    pendingDrag = true;
                    break;
            }
        }
    };
    float touchDownX = 0;
    float touchDownY = 0;
    /**
     * Edge positions snapshotted at ACTION_DOWN; each move computes snapshot plus total finger
     * delta, not an increment, so rounding does not accumulate across events.
     */
    int scrollPanelLeftOnDown = 0;
    int scrollPanelRightOnDown = 0;
    boolean touchOnScrollPanel = false;
    boolean touchOnLeftHandle = false;
    boolean touchOnRightHandle = false;
    boolean touchOnProgress = false;
    private boolean longPressed = false;
    private boolean canTouchMove = false;
    Stack<Runnable> runnableStack = new Stack<>();
    /**
     * Reposts itself every 100 ms, scrolling 45 px each time, and keeps running until removed;
     * both handle moves and ACTION_UP remove both scroll tasks.
     */
    private Runnable autoScrollRightTask = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: ");
            smoothScrollBy(45, 0);
            postDelayed(autoScrollRightTask, 100);

        }
    };

    private Runnable autoScrollLeftTask = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: left");
            smoothScrollBy(-45, 0);
            postDelayed(autoScrollLeftTask, 100);
        }
    };
    private boolean seeking;

    /**
     * Moves the left edge to its down position plus the finger delta, for example 200 + (-30) =
     * 170, then clamps it and resizes the panel.
     */
    private void onLeftHandleMove(MotionEvent event) {
        removeCallbacks(autoScrollRightTask);
        removeCallbacks(autoScrollLeftTask);

        float xd = event.getX() - touchDownX;
        scrollPanelLeft = scrollPanelLeftOnDown + (int) xd;

        if (scrollPanelLeft <= getHeadPosition() && xd < 0) {
            scrollPanelLeft = getHeadPosition();
            xd = 0;
        }
        // rightHandle.getLeft() equals scrollPanelRight as of the last layout, so dragging right
        // past the other edge collapses the panel to zero width instead of inverting it.
        if (scrollPanelRight - scrollPanelLeft <= 0 && xd > 0) {
            scrollPanelLeft = rightHandle.getLeft();
        }

        if (listener != null) {
            // The time reported here comes from the position after this move event is applied.
            listener.onLeftTimeChanged2(positionToTime(scrollPanelLeft));
        }

        // onMeasure recomputes the same width from the edge fields, and the layout request makes
        // onLayout place every overlay at the new edges.
        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onLeftHandleMove: scrollViewWidth = " + scrollViewWidth);
        Log.d(tag, "onLeftHandleMove: mScrollPanelLeft = " + scrollPanelLeft);
        layoutParams.width = scrollViewWidth;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();

    }

    private void onRightHandleMove(MotionEvent event) {
        removeCallbacks(autoScrollRightTask);
        removeCallbacks(autoScrollLeftTask);

        float xd = event.getX() - touchDownX;
        scrollPanelRight = scrollPanelRightOnDown + (int) xd;
        Log.d(tag, "onRightHandleMove: mScrollPanelRight = " + scrollPanelRight);
        Log.d(tag, "onRightHandleMove: mRangeWidth = " + rangeWidth);

        // The end position is the head plus rangeWidth, the pixel x of the full duration.
        if (scrollPanelRight >= getEndPosition() && xd > 0) {
            scrollPanelRight = getEndPosition();
            xd = 0;
        }
        // leftHandle.getRight() equals scrollPanelLeft from the last layout, so crossing leftward
        // collapses the panel at the left edge.
        if (scrollPanelRight - scrollPanelLeft <= 0 && xd < 0) {
            scrollPanelRight = leftHandle.getRight();
        }


        if (listener != null) {
            // As on the left side, the reported time uses the position after this event's delta
            // is applied.
            listener.onRightTimeChanged2(positionToTime(scrollPanelRight));
        }

        ViewGroup.LayoutParams layoutParams = scrollPanel.getLayoutParams();
        int scrollViewWidth = scrollPanelRight - scrollPanelLeft;
        Log.d(tag, "onRightHandleMove: scrollViewWidth = " + scrollViewWidth);
        layoutParams.width = scrollViewWidth;
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.requestLayout();
        requestLayout();
        invalidate();
    }

    private void onScrollPanelDrag(MotionEvent event) {
        // Without setCanTouchMove(true) a long-pressed panel does not move, though ACTION_MOVE
        // still consumes the event.
        if (canTouchMove) {

            // Both edges move by the same finger delta from their positions at touch down. The
            // panel therefore slides and its width stays the same. At the head or end position the
            // other edge follows the clamped one.
            onLeftHandleMove(event);
            onRightHandleMove(event);
            // Example with edges 200 and 500 at down, a head of 120 and a finger delta of -100:
            // left clamps to 120 while right moves to 400, then right is reset to 120 + 300 = 420
            // to keep the width.
            if (scrollPanelLeft == getHeadPosition()) {
                scrollPanelRight = scrollPanelLeft + (scrollPanelRightOnDown - scrollPanelLeftOnDown);
            } else if (scrollPanelRight == getEndPosition()) {
                scrollPanelLeft = scrollPanelRight - (scrollPanelRightOnDown - scrollPanelLeftOnDown);
            }
        }
    }

    /**
     * Maps a time to pixel x as head + time / duration * rangeWidth; with a 120 px head, duration
     * 10000 and rangeWidth 900, time 2500 gives 120 + 225 = 345. With duration 0 the float
     * division yields Infinity or NaN, which cast to Integer.MAX_VALUE or 0.
     */
    private int timeToPosition(int time2) {

        return (int) (getHeadPosition() + ((float) (time2)) / duration * rangeWidth);
    }

    /**
     * Inverse of timeToPosition: 345 minus the 120 px head is 225, and 225 / 900 * 10000 = 2500.
     */
    private int positionToTime(int pos) {
        pos -= getHeadPosition();
        return (int) (((float) (pos)) / rangeWidth * getmDuration());
    }

    private int getEndPosition() {
        return DisplayUtil.dp2px(40) + rangeWidth;
    }
    /**
     * Returns the right edge of the last visible item, capped at the screen width, or 0 for any
     * layout manager that is not a LinearLayoutManager.
     */
    private int getEndVisiblePosition() {
       if (getLayoutManager() instanceof LinearLayoutManager) {
           LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
           int position = layoutManager.findLastVisibleItemPosition();
           View view = layoutManager.findViewByPosition(position);
           Log.d(tag, "getScrollXDistance: position = " + position);
           if (view.getRight() > screenWidth) {
               return screenWidth;
           } else {
               return view.getRight();
           }

       }
       return 0;
    }


    private int getHeadPosition() {
        return DisplayUtil.dp2px(40);
    }

    /**
     * Estimates the content x at the screen centre, assuming items of equal width: with first
     * visible position 3, item width 100 and item left -40, it gives 300 + 40 = 340, plus 540 on a
     * 1080 px screen, 880.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);
            int itemWidth = firstVisibleChildView.getWidth();
            Log.d(tag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());
            int range = position * itemWidth;
            Log.d(tag, "getScrollXDistance: range = " +(range - firstVisibleChildView.getLeft()));
            return  range - firstVisibleChildView.getLeft() + screenWidth / 2;
        }
        return 0;
    }

    /**
     * Panel edges in pixels relative to this view; they stay at 0 and 180dp until setTrimStartTime
     * and setTrimEndTime convert real times.
     */
    private int scrollPanelLeft = DisplayUtil.dp2px(0);
    private int scrollPanelRight = DisplayUtil.dp2px(180);
    private int progressX = 0;
    private int splitX = 0;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The list items are laid out first; the overlays are then placed over them, independent
        // of scrolling.
        super.onLayout(changed, l, t, r, b);
        try {
            //setting new positions and dimensions for each trim view
            scrollPanel.layout(scrollPanelLeft, topMargin, scrollPanelRight, ConvertUtils.dp2px(50));

            progressLayout.layout(progressX, topMargin, progressX + progressLayout.getMeasuredWidth(), topMargin + progressLayout.getMeasuredHeight());

            timeLayout.layout(scrollPanelLeft, 0, scrollPanelLeft + timeLayout.getMeasuredWidth(), timeLayout.getMeasuredHeight());


            // The handles sit outside the panel, the left one ending at its left edge and the
            // right one starting at its right edge.
            leftHandle.layout(scrollPanelLeft - leftHandle.getMeasuredWidth(), 0, scrollPanelLeft, leftHandle.getMeasuredHeight());

            rightHandle.layout(scrollPanelRight, 0, scrollPanelRight + rightHandle.getMeasuredWidth(), rightHandle.getMeasuredHeight());
            splitView.layout(splitX - splitView.getMeasuredWidth() / 2, 0, splitX + splitView.getMeasuredWidth() / 2, splitView.getMeasuredHeight());


            // The left shadow covers the range from the head to the panel's left edge.
            leftShadow.layout(getHeadPosition(), topMargin, scrollPanelLeft, topMargin + leftShadow.getMeasuredHeight());
            // The right shadow spans the gap between the panel's right edge and the end position,
            // in whichever order keeps its left below its right, with 3dp extra on the far side.
            if (getEndPosition() < scrollPanelRight) {
                rightShadow.layout(getEndPosition(), topMargin, scrollPanelRight + ConvertUtils.dp2px(3), topMargin + rightShadow.getMeasuredHeight());

            } else {
                rightShadow.layout(scrollPanelRight, topMargin, getEndPosition() + ConvertUtils.dp2px(3), topMargin + rightShadow.getMeasuredHeight());

            }


            // Hit rectangles are refreshed only here, so ACTION_DOWN tests against the positions
            // from the most recent layout.
            scrollPanel.getHitRect(scrollPanelRect);
            leftHandle.getHitRect(leftHandleRect);
            rightHandle.getHitRect(rightHandleRect);
            progressLayout.getHitRect(progressRect);
            splitView.getHitRect(splitRect);
        } catch (Exception e) {

        }
    }




    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect progressRect = new Rect();
    Rect splitRect = new Rect();
    Rect materialRect = new Rect();

    private int screenWidth;

    public VideoTrimRangeBar6(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Drawing order sets stacking: the shadows under the panel, the markers and label above it,
     * and the handles on top.
     */
    private void drawTrimViews(Canvas canvas) {
        try {
            drawChild(canvas, leftShadow, getDrawingTime());
            drawChild(canvas, rightShadow, getDrawingTime());
            drawChild(canvas, scrollPanel, getDrawingTime());
            drawChild(canvas, progressLayout, getDrawingTime());
            drawChild(canvas, timeLayout, getDrawingTime());
            drawChild(canvas, splitView, getDrawingTime());
            drawChild(canvas, leftHandle, getDrawingTime());
            drawChild(canvas, rightHandle, getDrawingTime());
        } catch (Exception e) {

        }
    }

    private void measureBubbles(int widthMeasureSpec, int heightMeasureSpec) {
       for (int i = 0; i < bubbleHandles.size(); i++) {
           measureChild(bubbleHandles.get(i), widthMeasureSpec, heightMeasureSpec);
       }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Calling super first paints the list items, so the overlays appear above them.
        super.dispatchDraw(canvas);
        Log.d(tag, "dispatchDraw: ");
        drawTrimViews(canvas);

    }


    /**
     * When a move drags the panel, a handle or the progress marker, it returns false without
     * calling super, so the list does not scroll; touches elsewhere fall through to normal
     * RecyclerView scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                touchDownX = event.getX();
                touchDownY = event.getY();

                // Several flags can be true where rectangles overlap; ACTION_MOVE gives priority
                // to a long-pressed panel, then the left handle, the right handle and the progress
                // marker.
                touchOnScrollPanel = scrollPanelRect.contains((int) touchDownX, (int) touchDownY);
                touchOnLeftHandle = leftHandleRect.contains((int) touchDownX, (int) touchDownY);
                touchOnRightHandle = rightHandleRect.contains((int) touchDownX, (int) touchDownY);
                touchOnProgress = progressRect.contains((int) touchDownX, (int) touchDownY);
                splitRect.contains((int) touchDownX, (int) touchDownY);

                scrollPanelLeftOnDown = scrollPanelLeft;
                scrollPanelRightOnDown = scrollPanelRight;
                int scrollViewWidth = scrollPanel.getMeasuredWidth();

                // a press held on the scroll panel for 400 ms turns into a panel drag
                if (touchOnScrollPanel) {
                    // Dropping any earlier pending message leaves a single 400 ms timer per press.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 400);

                }


                break;
            case MotionEvent.ACTION_MOVE:
                int xd = (int) Math.abs(DisplayUtil.px2dp(getContext(), event.getX() - touchDownX));
                if (touchOnScrollPanel && longPressed) {
                    onScrollPanelDrag(event);
                    return false;
                } else if (touchOnLeftHandle) {
                    onLeftHandleMove(event);
                    return false;

                } else if (touchOnRightHandle) {

                    onRightHandleMove(event);
                    return false;
                } else if (touchOnProgress) {
                    return false;
                }
                break;


            // A cancelled gesture reports a release only when it began on a handle.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    if (touchOnLeftHandle || touchOnRightHandle) {
                        listener.onTouchReleased();
                    }
                }
                break;

            // Releasing stops both auto-scroll tasks, clears seeking and ends any panel drag.
            case MotionEvent.ACTION_UP:
                seeking = false;
                removeCallbacks(autoScrollLeftTask);
                removeCallbacks(autoScrollRightTask);
                Log.d(tag, "onTouchEvent: up ");
                // Any pending long-press message is removed, so a quick tap does not arm a drag.
                handler.removeMessages(2);
                if (longPressed) {
                    longPressed = false;
                }
                if (Math.abs(event.getX() - touchDownX) < 10) {
                    Math.abs(event.getY() - touchDownY);
                }
                // Only a press that began on a handle reports a release.
                if (listener != null) {
                    if (touchOnLeftHandle || touchOnRightHandle) {
                        listener.onTouchReleased();
                    }
                }

                requestLayout();
                invalidate();
                break;
        }

        return super.onTouchEvent(event);
    }


    /**
     * measuring all injected views
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The panel's width is recomputed from the edge fields on every measure, and each overlay
        // is measured with this view's own specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {

            //measure scrollPanel
            ViewGroup.LayoutParams p = scrollPanel.getLayoutParams();
            p.width = scrollPanelRight - scrollPanelLeft;
            scrollPanel.setLayoutParams(p);
            measureChild(scrollPanel, widthMeasureSpec, heightMeasureSpec);
            measureChild(progressLayout, widthMeasureSpec, heightMeasureSpec);


            //measure time
            measureChild(timeLayout, widthMeasureSpec, heightMeasureSpec);


            //measure handle
            measureChild(leftHandle, widthMeasureSpec, heightMeasureSpec);
            measureChild(rightHandle, widthMeasureSpec, heightMeasureSpec);
            measureChild(splitView, widthMeasureSpec, heightMeasureSpec);

            //measure shadow
            measureChild(leftShadow, widthMeasureSpec, heightMeasureSpec);
            measureChild(rightShadow, widthMeasureSpec, heightMeasureSpec);


            measureBubbles(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {

        }
    }




    public long getTrimEndTime() {
        return trimEndTime;
    }

    /**
     * Moves the right edge and the progress marker to the end time; it needs duration and
     * rangeWidth set first and does not request layout, so the change shows at the next layout.
     */
    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        scrollPanelRight = timeToPosition((int) trimEndTime);
        progressX = scrollPanelRight;

    }

    public long getmDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public VideoTrimRangeBar6(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }


    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        requestLayout();
        invalidate();
    }

    /**
     * Ignored while seeking; otherwise the progress and split markers both move to the playback
     * time, the split marker centred on that x.
     */
    public void setPlayPosition(int currentPosition) {

        if (!seeking) {

            progressX = timeToPosition(currentPosition);

            splitX = timeToPosition(currentPosition);

            requestLayout();
            invalidate();
        }

    }



    /**
     * Sets time interval which will be displayed in trim time textview
     *
     * @param trimTimeText

     */
    public void setTrimTimeText(String trimTimeText) {
        ((TextView) timeLayout.getChildAt(0)).setText(trimTimeText);
        // The label is the first child of timeLayout; the new layout lets the text's measured
        // width take effect.
        requestLayout();
        invalidate();
    }


    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    /**
     * Must run before the first measure, layout or draw. Each view is inflated with this view as
     * parent for its layout params but left unattached, and the two shadows inflate the same
     * layout separately.
     */
    public void initViews() {
        progressLayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, this, false);
        scrollPanel = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, this, false);
        leftHandle = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.trim_left_handle_layout, this, false);
        rightHandle = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.trim_right_handle_layout, this, false);
        timeLayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.trim_time_layout, this, false);
        leftShadow = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        rightShadow = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.shadow_view_layout, this, false);
        splitView = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, this, false);


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);

    }

    public void setVideoTrimRangeBarListener(IVideoTrimRangeBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    /**
     * Moves only the left edge; like setTrimEndTime it depends on duration and rangeWidth and
     * leaves the relayout to a later call.
     */
    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        scrollPanelLeft = timeToPosition((int) trimStartTime);
    }

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }


    public long getTrimStartTime() {
        return trimStartTime;
    }

    /**
     * Pixel width that represents the full duration; it also fixes the end position.
     */
    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    /**
     * Interface used to dispatch some view event to user
     */
    public interface IVideoTrimRangeBarListener {

        /**
         * Called on every handle move with the edge converted by positionToTime, in the same units
         * as duration.
         */
        void onLeftTimeChanged2(int time);
        void onRightTimeChanged2(int time);

        void onTouchReleased();

    }
}
