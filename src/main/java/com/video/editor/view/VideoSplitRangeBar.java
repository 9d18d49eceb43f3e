/*
 * Shows a horizontally scrolling RecyclerView with a split marker drawn over it, and converts
 * between a time in milliseconds and an x position in pixels using duration, rangeWidth and a
 * fixed 40 dp head offset. The marker's centre, splitViewPosition, is set either by updateProgress
 * from a playback time or by dragging the marker. A drag clamps the marker between the head and
 * end positions and reports the matching time to IVideoSplitRangeBarListener. onMeasure sizes the
 * scroll panel from scrollPanelLeft and scrollPanelRight, onLayout centres the split view on
 * splitViewPosition and records its hit rect, and dispatchDraw paints it over the items.
 * inflateLayouts must run before the first measure, and setDuration, setRangeWidth and
 * setCurrentVideoBean must come before any time setter, because conversions return 0 while no
 * video bean is set.
 */
package com.video.editor.view;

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
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.VideoBean;
import com.video.editor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

public class VideoSplitRangeBar extends RecyclerView {

    /**
     * Pixel width that the whole duration spans, starting at getHeadPosition(); together with
     * duration it is the scale for every time/pixel conversion, so a zero value makes those
     * conversions meaningless.
     */
    private int rangeWidth;


    private VideoBean currentVideoBean;

    /**
     * Total length in milliseconds that rangeWidth represents, set through setDuration.
     */
    private long duration ;
    private long trimStartTime;
    private long trimEndTime;
    private List<BubbleHandleView> bubbleHandleViews;
    private String tag  ;




    private RelativeLayout scrollPanelView;
    private RelativeLayout trimProgressView;
    private RelativeLayout leftHandleView;
    private RelativeLayout rightHandleView;
    private RelativeLayout splitView;
    private boolean scrollPending;



    /**
     * True from the first split-view move until ACTION_UP; while set, updateProgress ignores
     * playback positions so they cannot pull the marker away from the finger.
     */
    private boolean dragging;

    ///当前状态：编辑模式
    private int editMode;


    /**
     * Message codes for the handler: FREEZE_TOUCH arrives 400 ms after a press inside
     * scrollPanelRect and turns on longPressed, while LONG_TOUCH only sets scrollPending.
     */
    private static final int FREEZE_TOUCH = 2;
    private static final int LONG_TOUCH = 3 ;
    private Handler handler;
    private IVideoSplitRangeBarListener splitRangeListener;


    private int scrollPanelLeft;
    private int scrollPanelRight;
    private int trimEndPosition;

    ///中间拖动变化区域进度
    private int splitViewPosition;


    ///屏幕宽度
    private int screenWidth;

    /**
     * Touch coordinates from the last ACTION_DOWN; dragSplitView measures its horizontal delta
     * against downX.
     */
    float downX = 0;
    float downY = 0;


    ///滑动状态下横向滑动的距离
    float ddx ;


    ///split view down position
    int splitViewDownPosition = 0;


    ///手指按下时是否在范围限定框内
    boolean inScrollPanelRect = false;

    ///按下位置是否在右侧限定框内
    boolean touchOnRightHandle = false;

    ////按下位置是否在进度条上
    boolean touchOnTrimProgressView = false;

    ///左侧滑动范围限定框
    boolean touchOnLeftHandle = false;

    boolean touchOnSplitView = false;

    private boolean longPressed = false;

    /**
     * Auto-scroll loop: each run scrolls the list 45 px right and reposts itself 100 ms later, so
     * it repeats until ACTION_UP removes it; scrollLeftRunnable does the same with -45 px.
     */
    private Runnable scrollRightRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: ");
            smoothScrollBy(45,0);
            postDelayed(scrollRightRunnable,100);
        }
    };
    private Runnable scrollLeftRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: left");
            smoothScrollBy(-45,0);
            postDelayed(scrollLeftRunnable,100);
        }
    };

    /**
     * Both constructors go through initParams so field defaults are the same however the view is
     * created.
     */
    public VideoSplitRangeBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public VideoSplitRangeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
    }



    /**
     * Hit rectangles tested on ACTION_DOWN; splitViewRect is refreshed from the split view on
     * every onLayout.
     */
    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();
    Rect trimProgressRect = new Rect();
    Rect splitViewRect = new Rect();
    Rect positionMarkerRect = new Rect();




    /**
     * Sets defaults: the scroll panel spans 0 to 180 dp, the marker and trim end start at 0 px,
     * and screenWidth holds the display width in pixels for the visible-edge and scroll-offset
     * calculations.
     */
    private void initParams() {

        DisplayUtil.dpToPx(0);
        DisplayUtil.dpToPx(0);
        DisplayUtil.dpToPx(50);
        long longPressTimeout = ViewConfiguration.getLongPressTimeout();

        bubbleHandleViews = new ArrayList<>();
        tag = VideoSplitRangeBar.class.getName();
        editMode = 0;

        scrollPanelLeft = DisplayUtil.dpToPx(0);
        scrollPanelRight = DisplayUtil.dpToPx(180);
        trimEndPosition = 0;
        splitViewPosition = 0;
        screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;

        // Built with the no-argument constructor, so it delivers messages on the looper of the
        // thread that constructs the view, between touch events.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what){
                    // A press that stayed still long enough becomes a long press and cancels any
                    // pending scroll; ACTION_UP clears longPressed again.
                    case FREEZE_TOUCH:
                        Log.d(tag, "handleMessage: 123");
                        longPressed = true;
                        scrollPending = false;
                        break;
                    case LONG_TOUCH:
                        scrollPending = true;
                        break;


                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }


    /**
     * Maps a time to a pixel x: the time's fraction of duration times rangeWidth, shifted by the
     * head offset. For example, with duration 10000, rangeWidth 600 and time 2500, the result is
     * 150 px plus the head offset.
     */
    private int caculatePxAtCertainTime(int timeMillis){
        if(currentVideoBean != null){
            // A zero duration makes the float quotient infinite or NaN, which the int cast turns
            // into Integer.MAX_VALUE or 0.
            int positionPx = (int)((((float)timeMillis / duration)) * rangeWidth + getHeadPosition());
            Log.d(tag, "caculatePxAtCertainTime: positionPx = " + positionPx);
            return  positionPx;
        }



        return 0;
    }

    ////calculate time spans at certain px
    private int caculateTimeAtCertainPx(int px){
        if(currentVideoBean != null){


            Log.d(tag, "caculateTimeAtCertainPx: getmDuration = " + currentVideoBean.getDuration());
            // Inverse of caculatePxAtCertainTime: remove the head offset, divide by rangeWidth and
            // scale by duration. For example, px = head + 150 with rangeWidth 600 and duration
            // 10000 gives 2500 ms.
            return (int)((float)(px - getHeadPosition()) / rangeWidth * duration);
        }



        return 0;
    }

    /**
     * Right edge of the time range in pixels, and the right limit for dragging the marker.
     */
    private int getEndPosition(){
        return getHeadPosition() + rangeWidth;
    }

    /**
     * Right edge of the last visible item, capped at screenWidth; it needs at least one visible
     * child, because the found view is dereferenced.
     */
    private int getEndVisiblePosition(){
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            View lastVisibleChildView = linearLayoutManager.findViewByPosition(lastVisiblePosition);
            Log.d(tag, "getScrollXDistance: position = " + lastVisiblePosition);
            if(lastVisibleChildView.getRight() > screenWidth){
                return screenWidth;
            }
            return lastVisibleChildView.getRight();
        }

        return 0;
    }

    /**
     * Fixed 40 dp left offset where time 0 sits; both conversions add or subtract it.
     */
    private int getHeadPosition(){
        return DisplayUtil.dpToPx(40);
    }

    /**
     * Content x under the centre of the screen, which assumes every item is as wide as the first
     * visible one.
     */
    private int getScrollXDistance() {
        if (getLayoutManager() instanceof LinearLayoutManager) {

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            //获取第一个可见view的位置
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            //获取一个可见view
            View firstVisibleChildView = linearLayoutManager.findViewByPosition(firstItemPosition);
            //item宽度 绝对值
            int itemWidth = firstVisibleChildView.getWidth();
            int position = firstItemPosition;

            Log.d(tag, "getScrollXDistance: firstVisibleChildView.getLeft() = " + firstVisibleChildView.getLeft());
            // range is only logged; the return recomputes it and adds half the screen. For
            // example, first visible item 3, width 100 and left -40 give 340 + screenWidth/2.
            int range = firstItemPosition * itemWidth - firstVisibleChildView.getLeft();
            Log.d(tag, "getScrollXDistance: range = " + range);
            return position * itemWidth - firstVisibleChildView.getLeft() + screenWidth/2;
        }
        return 0;
    }


    public long getTrimStartTime() {
        return trimStartTime;
    }

    public long getTrimEndTime() {
        return trimEndTime;
    }

    /**
     * The trim start is narrowed to int and converted with the current scale, so duration,
     * rangeWidth and the video bean must already be set or the panel's left edge becomes 0.
     */
    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        scrollPanelLeft = caculatePxAtCertainTime((int) trimStartTime);

    }

    /**
     * The end pixel is stored twice, as trimEndPosition and as the scroll panel's right edge,
     * which onMeasure uses for the panel width.
     */
    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        trimEndPosition = caculatePxAtCertainTime((int) trimEndTime);
        scrollPanelRight = trimEndPosition;
    }

    public void setVideoSplitRangeBarListener(IVideoSplitRangeBarListener MediaSplitRangeBarListener) {
        this.splitRangeListener = MediaSplitRangeBarListener;
    }

    public long getmDuration() {
        return duration;
    }

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }

    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
    }

    /**
     * Receives the split time in milliseconds, derived from the marker's pixel position on every
     * drag move.
     */
    public interface IVideoSplitRangeBarListener {
        void onSplitTimeChanged(int time);
    }


    public int getEditMode() {
        return editMode;
    }

    /**
     * Relayout and redraw so that the views reflect the new mode.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
        this.requestLayout();
        this.invalidate();
    }

    /////分割总时长
    public void setDuration(long mDuration) {
        this.duration = mDuration;
    }

    public VideoBean getCurrentVideoBean() {
        return currentVideoBean;
    }

    public void setCurrentVideoBean(VideoBean currentVideoBean) {
        this.currentVideoBean = currentVideoBean;
    }

    /**
     * Sets the marker's centre x in pixels directly, without time conversion; it moves on the next
     * layout.
     */
    public void setSplitViewMiddle(int splitViewMiddle) {
        this.splitViewPosition = splitViewMiddle;
    }

    /**
     * The list starts empty in initParams, so this does nothing until handles are in it.
     */
    private void measureBubbleHandles(int widthMeasureSpec, int heightMeasureSpec){
        for (int i = 0; i < bubbleHandleViews.size(); i++) {
            BubbleHandleView bubbleHandleView = bubbleHandleViews.get(i);
            measureChild(bubbleHandleView, widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * Moves the marker by the finger's delta since ACTION_DOWN. For example, a down position of
     * 200 and a delta of 50 give 250; if the end position is 240, the marker stops at 240.
     */
    private void dragSplitView(MotionEvent event) {
        dragging = true;

        ddx = event.getX() - downX;


        splitViewPosition = splitViewDownPosition + (int)ddx;



        // The right clamp also zeroes ddx, while the left clamp below keeps the negative delta.
        if(splitViewPosition >= getEndPosition() && ddx > 0){
            splitViewPosition = getEndPosition();
            ddx = 0;
        }

        if(splitViewPosition <= getHeadPosition() && ddx < 0){
            splitViewPosition = getHeadPosition();
        }


        // The listener gets the time for the position that this event's delta gives.
        if(splitRangeListener != null){
            splitRangeListener.onSplitTimeChanged(caculateTimeAtCertainPx(splitViewPosition));
        }

        // onLayout places the split view from splitViewPosition, so the marker only moves after a
        // layout pass.
        this.requestLayout();
        this.invalidate();


    }

    private void drawSplitView(Canvas canvas) {
        drawChild(canvas, splitView, getDrawingTime());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        Log.d(tag, "dispatchDraw: ");

        // Drawn after super so that the marker sits above the item views; splitView is inflated
        // without being attached, so the normal child drawing does not paint it.
        drawSplitView(canvas);




    }

    /**
     * Must run before the first measure, because onMeasure and onLayout dereference these views;
     * passing this as the parent with attachToRoot false gives them layout params without adding
     * them as children.
     */
    public void inflateLayouts(){
        View scrollPanelView = LayoutInflater.from(getContext()).inflate(R.layout.scroll_panel_layout, this, false);
        this.trimProgressView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.trim_progress_layout, this,false);
        this.scrollPanelView = (RelativeLayout) scrollPanelView;
        this.leftHandleView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.left_handle_layout, this , false);

        this.rightHandleView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.right_handle_layout, this, false);
        this.splitView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.split_view_layout, this, false);
    }


    /**
     * Moves the marker to a playback time unless a drag is in progress.
     */
    public void updateProgress(int toPositionMs) {
        Log.d(tag, "updateProgress: toPositionMs = " + toPositionMs);
        if(dragging){
            return;
        }
        DisplayUtil.dpToPx(20);

        splitViewPosition = caculatePxAtCertainTime(toPositionMs);
        this.requestLayout();
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);



    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.d(tag, "onLayout: mScrollPanelLeft = " + this.scrollPanelLeft);
        Log.d(tag, "onLayout: mScrollPanelRight = " + this.scrollPanelRight);


        Log.d(tag, "onLayout: mScrollPanelView.getMeasuredWidth()= " + this.scrollPanelView.getMeasuredWidth());
        Log.d(tag, "onLayout: mSplitViewMiddel - mSplitView.getMeasuredWidth() / 2) = " + (splitViewPosition - splitView.getMeasuredWidth() / 2));
        Log.d(tag, "onLayout: mSplitViewMiddel  = " + (splitViewPosition ));
        // Centres the split view horizontally on splitViewPosition with its top at 0. For example,
        // a position of 300 and a width of 20 give left 290 and right 310.
        this.splitView.layout(splitViewPosition - splitView.getMeasuredWidth() / 2, 0 , splitViewPosition - splitView.getMeasuredWidth() / 2 + splitView.getMeasuredWidth(), splitView.getMeasuredHeight());

        // Stores the marker's bounds in parent coordinates so that ACTION_DOWN can test whether
        // the press hit it.
        splitView.getHitRect(splitViewRect);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The scroll panel width is recomputed on every measure from the current left and right
        // edges. For example, the defaults 0 and 180 dp give a 180 dp panel.
        ViewGroup.LayoutParams layoutParams = this.scrollPanelView.getLayoutParams();
        layoutParams.width = this.scrollPanelRight - this.scrollPanelLeft;
        this.scrollPanelView.setLayoutParams(layoutParams);
        measureChild(this.scrollPanelView, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.trimProgressView, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.leftHandleView, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.rightHandleView, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.splitView , widthMeasureSpec , heightMeasureSpec);

        measureBubbleHandles(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }



    /**
     * Records what the press hit, drives marker dragging and the long-press timer, and then hands
     * the event to RecyclerView so that list scrolling still runs alongside.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {


        float x = e.getX();
        float y = e.getY();
        // The action is compared unmasked, so multi-touch pointer actions fall to the default
        // branch.
        int action = e.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                inScrollPanelRect = scrollPanelRect.contains((int) downX, (int) downY);
                touchOnLeftHandle = leftHandleRect.contains((int) downX, (int) downY);
                touchOnRightHandle = rightHandleRect.contains((int) downX, (int) downY);
                touchOnTrimProgressView = trimProgressRect.contains((int) downX, (int) downY);
                touchOnSplitView = splitViewRect.contains((int) downX, (int) downY);

                this.scrollPanelView.getMeasuredWidth();


                ////中间区域被拖动之前在哪个位置
                splitViewDownPosition = splitViewPosition;


                // removeMessages comes first so that repeated presses leave only one pending 400
                // ms timer.
                if(inScrollPanelRect){
                    handler.removeMessages(FREEZE_TOUCH);
                    handler.sendEmptyMessageDelayed(FREEZE_TOUCH,400);

                }

                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(tag, "onTouchEvent: inScrollPlanRect = " + inScrollPanelRect);

                // A horizontal move of more than 7 dp, measured in dp so that it is density
                // independent, cancels the long-press timer.
                if(Math.abs(DisplayUtil.pxToDp(getContext() , (float) (e.getX() - downX))) > 7){
                    handler.removeMessages(FREEZE_TOUCH);

                }

                Log.d(tag, "onTouchEvent: isLongPress = " + longPressed);

                // Only a press that started on the marker drags it.
                if(touchOnSplitView){
                    dragSplitView(e);
                }
                break;
            case MotionEvent.ACTION_UP:

                // Ends any drag, stops both auto-scroll loops and clears the long-press state,
                // then relays out so that the marker settles.
                dragging = false;


                removeCallbacks(scrollLeftRunnable);
                removeCallbacks(scrollRightRunnable);

                Log.d(tag, "onTouchEvent: up ");

                if(longPressed){
                    handler.removeMessages(FREEZE_TOUCH);
                    longPressed = false;
                }
                this.requestLayout();
                this.invalidate();
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                break;
            default:
                break;
        }





        // RecyclerView's own result is returned for every action.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }


}
