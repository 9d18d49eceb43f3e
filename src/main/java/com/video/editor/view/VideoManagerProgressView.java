/*
 * Turns a RecyclerView into a timeline editor. Each VideoInfo gets a coloured bar in its own row,
 * and the selected bar carries a draggable panel with side handles. Transition buttons mark where
 * clip ranges meet. Scrolling is summed into scrollX, which fixes the x of time zero; with the
 * ratio rangeWidth / duration it drives every time-to-pixel conversion, so setmDuration,
 * setRangeWidth and initPanels must run before bars are added or measured. onScrolled shifts bars
 * by the change in head position. onTouchEvent selects, drags and edge-scrolls them and reports
 * times to the listener. The bars, panel and buttons are inflated without attaching, then
 * measured, placed and painted by hand.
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
import com.video.editor.video.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import nice.video.editor.R;

/**
 * Rows are indexed by position in bubbleHandleList. Each row rectangle is rebuilt from
 * getBubbleTop, the bar's measured height, its index and scrollOffsetY every time it is needed.
 * The same formula appears in drawing, layout and every hit test, so it must change in all of them
 * together.
 */
public class VideoManagerProgressView extends RecyclerView {
    private String logTag = VideoManagerProgressView.class.getName();
    // 开启或者关闭滚动面板
    public boolean sliderEnabled;
    // 最上面一层滚动时mScrollX
    private int scrollX;
    // 最上面一层滚动完之后的HeadPosition
    public int lastHeadPosition;

    private boolean longPressTriggered; //长按是否已经被触发

    /**
     * Wall-clock time of the previous tap in milliseconds. ACTION_UP treats a second tap within
     * 800 ms of it as a double tap, and initPanels seeds it with the current time.
     */
    private long lastClickTime = 0;

    /**
     * These are copies made with MotionEvent.obtain, because the event objects passed to
     * onTouchEvent are reused by the framework after the call returns. They feed isTap on the next
     * ACTION_DOWN inside the panel.
     */
    private MotionEvent lastUpEvent, lastDownEvent;

    /**
     * Total timeline length, in the same unit as VideoInfo timeline start and end; together with
     * rangeWidth it sets the pixels-per-time ratio. If it is 0 while rangeWidth is positive, the
     * float ratio is infinite, so convertTimeToPx returns Integer.MAX_VALUE for any positive time
     * and 0 for time 0.
     */
    private long duration;
    /**
     * Bars in row order: index i is laid out in row i, and later entries paint over earlier ones.
     * Selection helpers that walk from the end prefer the last entry.
     * setCertainVideoBubbleHandleInControl moves a bar to the end, which also moves it to the
     * bottom row.
     */
    public List<VideoHandleView> bubbleHandleList = new ArrayList<>();
    /**
     * Read once from display metrics in the constructors. The edge auto-scroll zones and
     * getHeadPosition use it, so a width change after construction is not picked up here.
     */
    private int screenWidth;
    /**
     * Pixel length of the whole timeline from head to end; getEndPosition is head plus this value.
     */
    private int rangeWidth;

    /**
     * Each Rect's right edge, offset by lastHeadPosition, is the x where a clip ends. For sizes 2
     * to 12, onLayout puts one transition button on each of the first size - 1 right edges.
     */
    private ArrayList<Rect> perVideoItemRanges = new ArrayList<>();
    /**
     * Entry k supplies the icon for the button after range k; a transition resource id of 0 means
     * the default add-transition icon.
     */
    private Vector<VideoBean> videoBeanList;
    /**
     * Eleven button views, one per possible junction, inflated in initPanels. onMeasure measures
     * them, onLayout shows and places them, and draw paints them after everything else.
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
     * Writes the current bar count and this bar's left and right x into the overlay preferences,
     * with keys numbered from 1. For index 0 of a three-bar list it writes overlay_size 3,
     * overlay_start_1 and overlay_end_1. Mode 0 is Context.MODE_PRIVATE, and apply queues the
     * write without blocking the caller.
     */
    public void saveOverlayPosition(int index, int start, int end) {
        SharedPreferences preferences = context.getSharedPreferences("overlay", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // overlay_size is rewritten with the live list size on every call, so after a layout pass
        // it matches the number of bars just saved.
        editor.putInt("overlay_size", bubbleHandleList.size());
        editor.putInt("overlay_start_" + (index + 1), start);
        editor.putInt("overlay_end_" + (index + 1), end);
        editor.apply();
    }

    /**
     * Scrolls so the point for this progress lands at the horizontal middle of the screen. A point
     * at time t sits at head + t * ratio, and head is half the screen minus the scrolled distance,
     * so scrolling exactly t * ratio pixels centres it. With rangeWidth 2000 and duration 10000,
     * progress 2500 gives 500 px. The head offset is left out because scrollToTimePosition works
     * in scroll distance; b1 and b2 pass through as isSmoothScroll and needAnimation.
     */
    public void updateProgress(int currentProgress, boolean b1, boolean b2) {
        Log.d(logTag, "updateProgress: toPositionMs = " + currentProgress);
        Log.d(logTag, "updateProgress: (int)(toPositionMs/((float)DisplayUtil.dipToPx(20)) = " + (int) (currentProgress / (float) (DisplayUtil.dipToPx(20))));
        int px = (int) (currentProgress * 1F * (rangeWidth * 1F / duration * 1F));
        scrollToTimePosition(px, b1, b2);
    }

    /**
     * Inflates a bar for currentSelectVideoInfo and stores its timeline start and end. Both are
     * converted to x through convertTimeToPx, so duration, rangeWidth and the current scroll must
     * already be set. The bar takes the next palette colour, is appended as the last row, becomes
     * the selected bar and turns the slider on, but it is not marked in control. initBubbleColors
     * must have run first, or the colour lookup on an empty palette throws.
     */
    public void addVideoBubble(List<VideoInfo> mVideoInfoList, VideoInfo currentSelectVideoInfo) {
        // Inflating with this view as root, but without attaching, gives the bar layout params
        // generated by this view, which refreshBubbleLayouts later edits.
        VideoHandleView videoHandleView = (VideoHandleView) LayoutInflater.from(getContext()).inflate(R.layout.video_handle_layout, this, false);

        videoHandleView.setVideoInfo(currentSelectVideoInfo);
        videoHandleView.setStartTime(currentSelectVideoInfo.getTimelineStart());
        videoHandleView.setEndTime(currentSelectVideoInfo.getTimelineEnd());
        videoHandleView.setScrollLeft(convertTimeToPx(currentSelectVideoInfo.getTimelineStart()));
        videoHandleView.setScrollRight(convertTimeToPx(currentSelectVideoInfo.getTimelineEnd()));
        videoHandleView.bindViews();

        // Loaded from resources and mutated, so the setColor that follows changes only this
        // bubble's copy.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.multitrack_item_bg).mutate();
        // The palette holds hex colour strings. ColorUtils.string2Int turns the one at colorIndex
        // into an int, which is kept on the bar for drawBubbleHandles and applied to its
        // background copy.
        int color = ColorUtils.string2Int(bubbleColors.get(colorIndex));
        videoHandleView.setBackColor(color);
        drawable.setColor(color);
        videoHandleView.setBackground(drawable);

        sliderEnabled = true;
        // Cycles through the palette: with twelve colours, the bar that takes index 11 leaves
        // colorIndex at 12, which wraps to 0 for the next bar.
        colorIndex++;
        if (colorIndex >= bubbleColors.size()) {
            colorIndex = 0;
        }
        // Appending puts the new bar in the last row. It is selected before refreshBubbleLayouts
        // sizes every bar, including this one, from its left and right x.
        bubbleHandleList.add(videoHandleView);
        selectedHandleView = videoHandleView;
        refreshBubbleLayouts();
        handleEnabled = true;
    }

    /**
     * Sizes each bar's layout params to its pixel span and a fixed height of
     * DisplayUtil.dipToPx(40), and shows its name and icon. A second pass then repeats this for
     * selectedHandleView without setting the icon image. It does nothing on an empty list; with a
     * non-empty list, selectedHandleView must not be null. New sizes take effect at the next
     * onMeasure.
     */
    public void refreshBubbleLayouts() {
        if (bubbleHandleList.size() > 0) {
            for (int i = 0; i < bubbleHandleList.size(); i++) {
                VideoHandleView bubbleHandleView = bubbleHandleList.get(i);
                ViewGroup.LayoutParams params = bubbleHandleView.getLayoutParams();
                // Width follows the bar's x span: a bar from x 540 to x 1040 gets width 500.
                params.width = bubbleHandleView.getScrollRight() - bubbleHandleView.getScrollLeft();
                params.height = DisplayUtil.dipToPx(40);
                bubbleHandleView.setLayoutParams(params);
                bubbleHandleView.titleView.setVisibility(VISIBLE);
                bubbleHandleView.titleView.setText(bubbleHandleView.getVideoInfo().getName());
                bubbleHandleView.iconView.setVisibility(VISIBLE);
                bubbleHandleView.iconView.setImageResource(R.drawable.video_bubble_icon);
            }
            ViewGroup.LayoutParams params = selectedHandleView.getLayoutParams();
            params.width = selectedHandleView.getScrollRight() - selectedHandleView.getScrollLeft();
            params.height = DisplayUtil.dipToPx(40);
            selectedHandleView.setLayoutParams(params);
            selectedHandleView.titleView.setVisibility(VISIBLE);
            selectedHandleView.titleView.setText(selectedHandleView.getVideoInfo().getName());
            selectedHandleView.iconView.setVisibility(VISIBLE);
        }
    }

    /**
     * Removes the first bar whose VideoInfo equals the argument and stops, so later bars with an
     * equal VideoInfo stay. Removal shifts every later bar up one row. It clears in-control on all
     * remaining bars and turns the slider off, and nothing is reported to the listener.
     */
    public void deleteBubbleHandleView(VideoInfo videoInfo) {
        for (int i = 0; i < bubbleHandleList.size(); i++) {
            VideoHandleView bubbleHandleView = bubbleHandleList.get(i);
            if (bubbleHandleView.getVideoInfo().equals(videoInfo)) {
                Log.d(logTag, "deleteCurrentBubbleHandleView: ");
                // Only the first match is handled; the break also ends the index loop right after
                // the list shrinks.
                bubbleHandleList.remove(bubbleHandleView);
                clearAllInControl();
                sliderEnabled = false;
                requestLayout();
                invalidate();
                break;
            }
        }
    }

    /**
     * Hides all eleven buttons and puts the default add-transition icon back in each. Every
     * onLayout branch calls it first, so buttons from a larger previous count do not stay visible.
     * Each button layout must keep its icon ImageView as child 1.
     */
    private void resetTransitionViews() {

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
        transitionView11.setVisibility(GONE);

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
     * Callbacks from the timeline to its host. onProgressScrolled comes from onScrolled during a
     * drag or fling, and onBubbleRangeChanged from moveScrollPlan. onBubbleSelected and
     * onSliderToggled come from tap selection or selectOverlappingBubble, and onBubbleOutOfRange
     * from notifyIfBubbleBeyondEnd.
     */
    public interface IProgressRecyclerViewListener {
        /**
         * progress is getVideoProgress: the scrolled pixels times duration / rangeWidth.
         */
        void onProgressScrolled(int dx, int dy, long progress);

        /**
         * The times are the dragged edges converted back through convertPxToTime;
         * durationFromParent is the current duration. The bar argument is selectedHandleView and
         * is passed even when that is null.
         */
        void onBubbleRangeChanged(VideoHandleView videoHandleView, int startTimeFromBubble, int endTimeFromBubble, long durationFromParent);

        void onBubbleSelected(VideoHandleView videoHandleView);

        /**
         * Sent false when a tap selects a bar with its down point inside the shown panel. Sent
         * true when a bar is selected while the slider is off. A selection with the down point
         * outside the shown panel sends nothing.
         */
        void onSliderToggled(Boolean isEnabled);

        /**
         * Sent once for each bar whose left x lies beyond getEndPosition.
         */
        void onBubbleOutOfRange(VideoHandleView currentBubbleHandleRect);
    }


    /**
     * selectBubbleAtTouch, selectOverlappingBubble and notifyIfBubbleBeyondEnd call it without a
     * null check, so it has to be set before the first tap. onScrolled and moveScrollPlan do check
     * it.
     */
    private IProgressRecyclerViewListener listener;

    public void setProgressRecyclerViewListener(IProgressRecyclerViewListener listener) {
        this.listener = listener;
    }


    /**
     * Built in a field initializer with the no-argument Handler constructor, so it delivers on the
     * looper of the thread that constructs the view. ACTION_DOWN inside the panel queues message 2
     * for 400 ms later. ACTION_UP, ACTION_CANCEL and any ACTION_MOVE whose horizontal travel
     * exceeds 7 after px2dp remove it, so isLongPress is set only when none of those arrive in
     * time.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {

                // Message 2 is the delayed long-press signal queued on ACTION_DOWN.
                case 2:
                    Log.d(logTag, "handleMessage: 123");
                    //只有当静止不动的时候才会判定为长按事件
                    isLongPress = true;
                    longPressTriggered = false;
                    // The context is cast to VideoEditActivity, so the view must be hosted by that
                    // activity or the cast throws.
                    VibratorUtil.vibrate2((VideoEditActivity) getContext(), 15);
                    break;
                case 3:

                    longPressTriggered = true;
                    break;
            }
        }
    };
    /**
     * Palette filled by initBubbleColors; colorIndex is the next entry addVideoBubble will use.
     */
    private List<String> bubbleColors = new ArrayList<>();
    int colorIndex = 0;

    /**
     * Appends twelve colours. A second call appends them again, giving a 24-entry cycle with every
     * colour twice; initPanels calls it.
     */
    public void initBubbleColors() {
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
     * Inflation constructor. screenWidth is read here once, and context is kept for preferences
     * and local broadcasts. initPanels still has to be called before the first measure.
     */
    public VideoManagerProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads the display metrics width, not this view's measured width.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        this.context = context;
    }

    /**
     * Selection panel and its two side handles, inflated in initPanels without attaching.
     * onMeasure always measures them. onLayout and onDraw place and paint them only while
     * sliderEnabled is true, and onLayout copies their bounds into the hit rectangles.
     */
    private RelativeLayout scrollPanelView;
    private RelativeLayout leftHandleView;
    private RelativeLayout rightHandleView;

    /**
     * Field initializers run after the RecyclerView constructor, so getContext is already
     * available here. The value is the y where the panel of row 0 starts before the row offset is
     * added.
     */
    private int topOffset = DisplayUtil.dp2px(getContext(), 40);


    /**
     * Set on ACTION_DOWN from the hit rectangles of the last layout, and cleared there when the
     * slider is off. ACTION_MOVE uses them to choose between dragging the panel, swallowing the
     * move, or letting the list scroll.
     */
    boolean inScrollPlanRect = false;
    boolean inLeftHandleRect = false;
    boolean inRightHandleRect = false;

    /**
     * Set by the delayed message 2 and cleared on every ACTION_DOWN, ACTION_UP and ACTION_CANCEL;
     * a panel drag in ACTION_MOVE needs it.
     */
    private boolean isLongPress = false;
    /**
     * Scratch stack reused by selectBubbleAtTouch and selectOverlappingBubble. The last bar
     * pushed, the one with the highest index, is popped and selected.
     */
    Stack<VideoHandleView> hitHandleStack = new Stack<>();
    /**
     * True while moveScrollPlan sees the finger in an edge zone. It is cleared at the start of
     * every ACTION_MOVE and on ACTION_UP and ACTION_CANCEL. While true, onScrolled shifts every
     * bar except those in control, so the dragged bar stays under the finger as the timeline
     * slides beneath it.
     */
    private boolean edgeScrolling = false;
    private boolean expandingRight = false;
    private boolean expandingLeft = false;
    /**
     * Edge auto-scroll: moves 45px every 100 ms until removed. moveScrollPlan, ACTION_UP and
     * ACTION_CANCEL remove both runnables; posting without removing would start a second loop.
     */
    private Runnable autoScrollRight = new Runnable() {
        @Override
        public void run() {

            smoothScrollBy(45, 0);

            postDelayed(autoScrollRight, 100);
        }
    };
    private Runnable autoScrollLeft = new Runnable() {
        @Override
        public void run() {


            smoothScrollBy(-45, 0);

            postDelayed(autoScrollLeft, 100);
        }
    };

    /**
     * Paints each row's background rectangle in the bar's colour, then the bar view itself. The
     * rectangle spans the bar's left to right x and its row, inset by 2 dp at top and bottom. With
     * getBubbleTop 0, height 120 px, density 3 and no row offset, row 1 runs from y 126 to y 234.
     * An exception on one bar is discarded and the loop goes on to the next.
     */
    private void drawBubbleHandles(Canvas canvas) {
        for (int i = 0; i < bubbleHandleList.size(); i++) {
            try {
                VideoHandleView currentHandle = bubbleHandleList.get(i);
                Rect rectBubbleHandle = new Rect(currentHandle.getScrollLeft(),
                        currentHandle.getBubbleTop() + ConvertUtils.dp2px(2) + currentHandle.getMeasuredHeight() * i + scrollOffsetY,
                        currentHandle.getScrollRight(), currentHandle.getBubbleTop() - ConvertUtils.dp2px(2) + currentHandle.getMeasuredHeight() * (i + 1) + scrollOffsetY);
                Paint paint = new Paint();
                paint.setColor(currentHandle.getBackColor());

                canvas.drawRect(rectBubbleHandle, paint);

                // drawChild paints the bar at the bounds its last layout call gave it.
                drawChild(canvas, currentHandle, getDrawingTime());

            } catch (Exception e) {
            }
        }
    }

    /**
     * Vertical row offset: 0 or a negative multiple of 40 dp, set by scrollPlanVertically and
     * reset by resetScrollPlan. Every row formula and the panel position in onLayout add it.
     */
    private int scrollOffsetY = 0;
    /**
     * Number of rows scrolled off the top, from 0 up to the bar count minus 3.
     */
    private int scrollStep = 0;
    /**
     * Limits scrollPlanVertically to one step per gesture: a step clears it, and ACTION_UP or
     * ACTION_CANCEL sets it again.
     */
    private boolean scrollPlanEnabled = true;

    /**
     * Public flag, set false when a tap turns the slider off and true when a bar is added or a tap
     * turns the slider on.
     */
    public boolean handleEnabled = true;

    /**
     * Moves the row window one step per gesture. A downward drag from the down point lowers
     * scrollStep toward 0 to reveal earlier rows. An upward drag raises it until it equals the bar
     * count minus 3. With five bars at density 3, the steps give offsets 0, -120 and -240 px.
     * onTouchEvent calls it only with more than three bars and a mostly vertical move.
     */
    private void scrollPlanVertically(MotionEvent event) {
        int planCount = bubbleHandleList.size();
        // Measured from downY, the start of the gesture, not from the previous move. A rounded
        // difference of zero counts as upward.
        if (Math.round(event.getY() - downY) > 0) {
            if (scrollStep != 0) {
                scrollStep -= 1;

                scrollPlanEnabled = false;

                scrollOffsetY = -ConvertUtils.dp2px(40) * scrollStep;
                requestLayout();
                invalidate();
            }
        } else {
            // The != test stops at exactly count - 3. scrollStep starts at 0 and the caller
            // requires more than three bars, so the limit is approached from below.
            if (planCount - 3 != scrollStep) {
                scrollStep += 1;

                scrollPlanEnabled = false;

                scrollOffsetY = -ConvertUtils.dp2px(40) * scrollStep;
                requestLayout();
                invalidate();
            }
        }
    }

    /**
     * True when current comes within 200 ms of the earlier up event and within 100 px of its
     * position. The distance is compared as a square to avoid a root: offsets 60 and 70 give 8500,
     * under 10000, so they count.
     */
    private boolean isTap(MotionEvent start, MotionEvent up, MotionEvent current) {
        boolean isTap = false;
        int DOUBLE_TAP_TIME_SPACE = 200;
        int DOUBLE_TAP_RANGE_SQUARE = 100 * 100;

        if (current.getEventTime() - up.getEventTime() > DOUBLE_TAP_TIME_SPACE) {
            isTap = false;
        } else {
            final int deltaX = (int) up.getX() - (int) current.getX();
            final int deltaY = (int) up.getY() - (int) current.getY();
            isTap = (deltaX * deltaX + deltaY * deltaY < DOUBLE_TAP_RANGE_SQUARE);
        }
        return isTap;
    }

    /**
     * Context from the constructor, used for SharedPreferences and LocalBroadcastManager.
     */
    private Context context;

    /**
     * Measures each bar with this view's own measure specs and the layout params
     * refreshBubbleLayouts last set.
     */
    private void measureBubbleHandles(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < bubbleHandleList.size(); i++) {
            measureChild(bubbleHandleList.get(i), widthMeasureSpec, heightMeasureSpec);

        }
    }

    /**
     * On ACTION_DOWN, walks rows from last to first and stops at the first bar that contains the
     * down point and is already in control. That bar gets inRect, becomes selected and loads its
     * edges into the panel, so a first touch on a bar not in control picks nothing. With no match,
     * currentBubbleHandleRect is left holding row 0, or unchanged for an empty list, and
     * ACTION_UP's double-tap test then reads it.
     */
    private void selectBubbleOnDown() {

        for (int i = bubbleHandleList.size() - 1; i >= 0; i--) {

            VideoHandleView currentHandle = bubbleHandleList.get(i);
            currentBubbleHandleRect.top = currentHandle.getBubbleTop() + ConvertUtils.dp2px(2) + currentHandle.getMeasuredHeight() * i + scrollOffsetY;
            currentBubbleHandleRect.left = currentHandle.getScrollLeft();
            currentBubbleHandleRect.bottom = currentHandle.getBubbleTop() - ConvertUtils.dp2px(2) + currentHandle.getMeasuredHeight() * (i + 1) + scrollOffsetY;
            currentBubbleHandleRect.right = currentHandle.getScrollRight();

            Log.d(logTag, "onBubbleHandleDown: currentBubbleHandleRect.contains((int) downX, (int) downY) = " + currentBubbleHandleRect.contains((int) downX, (int) downY));
            if (currentBubbleHandleRect.contains((int) downX, (int) downY) && currentHandle.isInControl()) {
                currentHandle.setInRect(true);
                selectedHandleView = currentHandle;

                // Copying the bar's x into the panel makes onLayout draw the panel over it, and
                // ACTION_DOWN saves these as the drag's starting edges.
                scrollPanelLeft = bubbleHandleList.get(i).getScrollLeft();
                scrollPanelRight = bubbleHandleList.get(i).getScrollRight();
                break;
            }
        }
    }

    /**
     * Shared scratch rectangle: each selection helper rewrites it per row, so afterwards it holds
     * the last row examined. ACTION_UP's double-tap check reads whatever selectBubbleOnDown left
     * in it.
     */
    Rect currentBubbleHandleRect = new Rect();

    /**
     * Handles a single tap. Every bar loses inRect, and bars whose row contains both the down and
     * the up point are stacked. The one with the highest index becomes the only bar in control and
     * the selection. The slider then toggles: a down inside the shown panel turns it off and
     * reports false, a selection while it is off turns it on and reports true, and a down outside
     * the shown panel keeps it. Nothing changes when no row holds both points.
     */
    private void selectBubbleAtTouch(MotionEvent event) {

        hitHandleStack.clear();
        for (int i = 0; i < bubbleHandleList.size(); i++) {
            VideoHandleView currentHandle = bubbleHandleList.get(i);
            currentHandle.setInRect(false);
            currentBubbleHandleRect.top = currentHandle.getBubbleTop() + ConvertUtils.dp2px(2) + currentHandle.getMeasuredHeight() * i + scrollOffsetY;
            currentBubbleHandleRect.left = currentHandle.getScrollLeft();
            currentBubbleHandleRect.bottom = currentHandle.getBubbleTop() - ConvertUtils.dp2px(2) + currentHandle.getMeasuredHeight() * (i + 1) + scrollOffsetY;
            currentBubbleHandleRect.right = currentHandle.getScrollRight();

            // Requiring both points means a tap that slid from one row into another selects
            // neither.
            if (currentBubbleHandleRect.contains((int) event.getX(), (int) event.getY()) && currentBubbleHandleRect.contains((int) downX, (int) downY)) {
                hitHandleStack.push(currentHandle);
            }
        }
        if (hitHandleStack.size() > 0) {
            VideoHandleView currentHandle = hitHandleStack.pop();
            // Clearing first leaves exactly one bar in control, which ACTION_MOVE's direct-drag
            // check relies on.
            clearAllInControl();
            currentHandle.setInControl(true);
            currentHandle.setInRect(false);

            selectedHandleView = currentHandle;

            scrollPanelLeft = currentHandle.getScrollLeft();
            scrollPanelRight = currentHandle.getScrollRight();

            // Called before the slider state changes, so the listener still sees the previous
            // sliderEnabled value.
            listener.onBubbleSelected(currentHandle);

            // scrollPanelRect is the panel's hit box from the previous layout, so the test uses
            // where the panel was drawn before this selection.
            if (sliderEnabled) {
                if (scrollPanelRect.contains((int) downX, (int) downY)) {
                    sliderEnabled = false;
                    listener.onSliderToggled(false);
                    handleEnabled = false;
                } else {
                    sliderEnabled = true;

                }
            } else {
                sliderEnabled = true;
                listener.onSliderToggled(true);
                handleEnabled = true;
            }

            refreshBubbleLayouts();
        }
    }

    /**
     * Drags the selected bar with the finger. Both edges move by the horizontal offset from
     * ACTION_DOWN, so the width is kept: edges 400 and 700, with downX 500 and the finger at 560,
     * become 460 and 760. Near a screen edge it starts an auto-scroll loop. It then clamps the
     * left edge between head and end, writes the edges into selectedHandleView and reports the new
     * times.
     */
    private void moveScrollPlan(MotionEvent event) {
        // Cancelling both loops first means at most one runs after this event. Moving the finger
        // out of an edge zone stops the scroll on the next move.
        removeCallbacks(autoScrollRight);
        removeCallbacks(autoScrollLeft);
        /****************************移动滚轮**********************************/

        float offset = event.getX() - downX;

        Log.d(logTag, "onScrollPlanMove: mScrollPanelLeft = " + scrollPanelLeft);
        Log.d(logTag, "onScrollPlanMove: preScrollPanelLeft = " + preScrollPanelLeft);
        Log.d(logTag, "onScrollPlanMove: downScrollPanelLeft = " + downScrollPanelLeft);
        Log.d(logTag, "onScrollPlanMove: offsetX = " + offset);

        scrollPanelLeft = (int) (downScrollPanelLeft + offset);
        scrollPanelRight = (int) (downScrollPanelRight + offset);

        // The right edge zone is the last eighth of the screen: any x of 945 or more on a
        // 1080-pixel width.
        boolean panelExpanded = event.getX() >= (screenWidth * 0.875F);
        if (panelExpanded) {
            edgeScrolling = true;
            // If the bar is already past the end while moving right, it is pinned at the end
            // instead of scrolling further, and the right edge is rebuilt from the panel's
            // measured width. Otherwise, including a leftward move inside the zone, the right loop
            // starts.
            if ((scrollPanelLeft > getEndPosition() && offset > 0)) {
                scrollPanelLeft = getEndPosition();
                scrollPanelRight = scrollPanelLeft + scrollPanelView.getMeasuredWidth();
            } else {
                // A delay of 0 still runs the loop from the message queue, after this event has
                // been handled.
                postDelayed(autoScrollRight, 0);
            }

        }
        // The left edge zone is the first eighth: x of 135 or less on a 1080-pixel width.
        boolean panelMinimized = event.getX() <= (screenWidth * 0.125F);

        if (panelMinimized) {
            edgeScrolling = true;
            // A positive head means time zero is still right of the screen's left edge, so the bar
            // is held at head instead of scrolling. With scrollX -300 on a 1080 screen, head is
            // 240 and the left edge cannot go below 240. With scrollX -700, head is -160 and the
            // list auto-scrolls left.
            if (getHeadPosition() > 0) {
                if (scrollPanelLeft < getHeadPosition()) {
                    scrollPanelLeft = getHeadPosition();
                    scrollPanelRight = scrollPanelLeft + scrollPanelView.getMeasuredWidth();
                }
            } else

            {
                postDelayed(autoScrollLeft, 0);
            }

        }

        // These clamps apply away from the edges too. Only a rightward move can pin the left edge
        // to the end, and only a leftward move can pin it to the head.
        if (scrollPanelLeft > getEndPosition() && offset > 0) {
            scrollPanelLeft = getEndPosition();
            scrollPanelRight = scrollPanelLeft + scrollPanelView.getMeasuredWidth();
        }
        if (scrollPanelLeft < getHeadPosition() && offset < 0) {
            scrollPanelLeft = getHeadPosition();
            scrollPanelRight = scrollPanelLeft + scrollPanelView.getMeasuredWidth();
        }


        // The bar's own edges follow the panel; layoutBubbleHandles places it from them on the
        // next layout.
        if (selectedHandleView != null) {

            selectedHandleView.setScrollLeft(scrollPanelLeft);
            selectedHandleView.setScrollRight(scrollPanelRight);

        }
        if (listener != null)

        {
            // A left edge at head maps to 0 and one at head + rangeWidth maps to duration.
            listener.onBubbleRangeChanged(selectedHandleView, convertPxToTime(scrollPanelLeft), convertPxToTime(scrollPanelRight), duration);
        }

        // The layout pass re-places the bar and panel, and layoutBubbleHandles also saves the new
        // edges to preferences.
        requestLayout();
        invalidate();
    }

    /**
     * Leaves every bar out of control; callers then mark a single bar.
     */
    public void clearAllInControl() {
        for (int i = 0; i < bubbleHandleList.size(); i++) {
            bubbleHandleList.get(i).setInControl(false);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {

        }

    }

    /**
     * Maps a timeline time to screen x as time * (rangeWidth / duration) + head. With rangeWidth
     * 2000, duration 10000 and head 540, time 2500 gives 500 + 540 = 1040. The int cast truncates
     * the float result toward zero.
     */
    public int convertTimeToPx(int time) {

        Log.d(logTag, "caculatePxAtCertainTime: time = " + time);
        Log.d(logTag, "caculatePxAtCertainTime: getHeadPosition = " + getHeadPosition());
        int positionPx = (int) (time * 1F * (rangeWidth * 1F / duration * 1F) + getHeadPosition());
        Log.d(logTag, "caculatePxAtCertainTime: positionPx = " + positionPx);
        return positionPx;

    }

    /**
     * Inverse of convertTimeToPx: subtract head, then divide by the pixels-per-time ratio. x 1040
     * with head 540 and ratio 0.2 gives 2500, and an x left of head gives a negative time.
     */
    private int convertPxToTime(int positionPx) {
        Log.d(logTag, "caculateTimeAtCertainPx: positionPx = " + positionPx);
        int time = (int) ((positionPx - getHeadPosition()) / (rangeWidth * 1F / duration * 1F));

        Log.d(logTag, "caculateTimeAtCertainPx: time = " + time);
        return time;
    }

    /**
     * Play position from the scroll distance alone: time per pixel (duration / rangeWidth) times
     * the pixels scrolled. With duration 10000, rangeWidth 2000 and 300 px scrolled, it returns
     * 1500.
     */
    private long getVideoProgress() {
        float videoSceneLength = rangeWidth * 1F;
        float timePerPx = duration * 1F / videoSceneLength * 1F;
        int scrollX = getDistanceBetweenRvHeadtoMiddle();
        Log.d(logTag, "caculateVideoProgress: scrollX = " + scrollX);
        return (long) (timePerPx * scrollX);
    }


    /**
     * scrollX goes negative as the list scrolls forward, so its negation is the forward scroll
     * distance in pixels.
     */
    private int getDistanceBetweenRvHeadtoMiddle() {

        return -scrollX;
    }

    /**
     * Panel edges in screen x. They start at fixed DisplayUtil.dipToPx values, then follow the
     * selected bar and move with scrolling in onScrolled. Their difference sets the panel width in
     * onMeasure and onScrolled.
     */
    private int scrollPanelLeft = DisplayUtil.dipToPx(40);
    private int scrollPanelRight = DisplayUtil.dipToPx(180);


    /**
     * Start of the current gesture. Move offsets, the tap test, the slider toggle and the panel
     * hit tests all measure from here.
     */
    float downX = 0;
    float downY = 0;
    /**
     * Panel edges at ACTION_DOWN, after selectBubbleOnDown may have loaded a bar's edges.
     * moveScrollPlan adds the finger offset to these rather than to the live edges, so repeated
     * move events do not add up.
     */
    int downScrollPanelLeft = 0;
    int downScrollPanelRight = 0;
    int preScrollPanelLeft = 0;

    /**
     * Hit boxes copied from the panel and handle bounds at the end of each onLayout.
     */
    Rect scrollPanelRect = new Rect();
    Rect leftHandleRect = new Rect();
    Rect rightHandleRect = new Rect();

    /**
     * x of time zero on screen. At rest scrollX is 0 and head is the middle of the screen, 540 on
     * a 1080-pixel width; after 300 px of forward scroll it is 240.
     */
    public int getHeadPosition() {
        return scrollX + screenWidth / 2;
    }

    /**
     * x of the timeline's end: head plus rangeWidth.
     */
    private int getEndPosition() {
        return getHeadPosition() + rangeWidth;
    }

    /**
     * Right edge of the last visible item, capped at the screen width; returns 0 when the layout
     * manager is not a LinearLayoutManager.
     */
    private int getEndVisiblePosition() {

        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            View lastItemView = linearLayoutManager.findViewByPosition(lastItemPosition);
            Log.d(logTag, "getScrollXDistance: position = " + lastItemPosition);

            return lastItemView.getRight() > screenWidth ? screenWidth : lastItemView.getRight();
        }
        return 0;
    }

    /**
     * The bar the panel is drawn over, and the one moveScrollPlan moves. addVideoBubble and every
     * selection helper set it.
     */
    private VideoHandleView selectedHandleView;

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public void setScrollPanelLeft(int scrollPanelLeft) {
        this.scrollPanelLeft = scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }

    public void setScrollPanelRight(int scrollPanelRight) {
        this.scrollPanelRight = scrollPanelRight;
    }

    /**
     * Bars keep their pixel edges after this; refreshSelectedBubble or a newly added bar
     * recomputes edges with the new value.
     */
    public void setmDuration(long duration) {
        this.duration = duration;
    }

    public long getmDuration() {
        return duration;
    }

    /**
     * Like setmDuration, this changes only future conversions, not bars already placed.
     */
    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;

    }

    //拖动最顶层改变时间
    @Override
    public void onScrolled(int dx, int dy) {

        // Keeps bars and the panel fixed to timeline time as the list scrolls. scrollX is lowered
        // by dx, so 30 px of forward scroll moves head, and with it each bar, 30 px left. While
        // the view is INVISIBLE the delta is dropped before scrollX changes.
        if (getVisibility() == INVISIBLE) return;

        super.onScrolled(dx, dy);


        scrollX = scrollX - dx;

        // Reports only during a user drag or a fling settle. scrollBy from scrollToTimePosition
        // leaves the state idle and is not reported, while smoothScrollBy from the auto-scroll
        // loops settles and is reported.
        if (listener != null && (getScrollState() == SCROLL_STATE_DRAGGING || getScrollState() == SCROLL_STATE_SETTLING)) {


            listener.onProgressScrolled(dx, dy, getVideoProgress());

        }

        // Panel width follows its edge span on every scroll frame as well as in onMeasure.
        ViewGroup.LayoutParams params = scrollPanelView.getLayoutParams();
        params.width = scrollPanelRight - scrollPanelLeft;
        scrollPanelView.setLayoutParams(params);
        // delta is the head movement since the previous onScrolled, for example -30 after 30 px of
        // forward scroll. It must be taken before lastHeadPosition is updated.
        int delta = getHeadPosition() - lastHeadPosition;

        lastHeadPosition = getHeadPosition();

        int tail = getEndPosition();

        // During an edge auto-scroll, the in-control bar is left where moveScrollPlan put it, so
        // it stays under the finger while the other bars slide with the timeline.
        if (edgeScrolling) {

            lastHeadPosition = getHeadPosition();
            tail = getEndPosition();

            for (int i = 0; i < bubbleHandleList.size(); i++) {
                VideoHandleView currentHandle = bubbleHandleList.get(i);
                if (!currentHandle.isInControl()) {
                    currentHandle.setScrollLeft(currentHandle.getScrollLeft() + delta);
                    currentHandle.setScrollRight(currentHandle.getScrollRight() + delta);
                }
            }
            requestLayout();
        } else if (expandingLeft) {
            scrollPanelLeft += delta;
            lastHeadPosition = getHeadPosition();
            tail = getEndPosition();
            for (int i = 0; i < bubbleHandleList.size(); i++) {
                VideoHandleView bubbleHandleView = bubbleHandleList.get(i);
                if (!bubbleHandleView.isInControl()) {
                    bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + delta);
                    bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + delta);

                    Log.d(logTag, "onScrolled: bubbleHandleView.v() = " + bubbleHandleView.getScrollRight());


                } else {
                    bubbleHandleView.setScrollLeft(scrollPanelLeft);

                }
            }
            requestLayout();
        } else if (expandingRight) {
            scrollPanelRight += delta;
            lastHeadPosition = getHeadPosition();
            tail = getEndPosition();
            for (int i = 0; i < bubbleHandleList.size(); i++) {
                VideoHandleView bubbleHandleView = bubbleHandleList.get(i);
                if (!bubbleHandleView.isInControl()) {
                    bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + delta);
                    bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + delta);

                }
            }
            requestLayout();
        } else {
            // Plain scrolling moves every bar and the panel by delta, keeping them at the same
            // timeline times.
            for (int i = 0; i < bubbleHandleList.size(); i++) {
                VideoHandleView bubbleHandleView = bubbleHandleList.get(i);

                bubbleHandleView.setScrollLeft(bubbleHandleView.getScrollLeft() + delta);
                bubbleHandleView.setScrollRight(bubbleHandleView.getScrollRight() + delta);

            }
            scrollPanelLeft += delta;
            scrollPanelRight += delta;
            tail = getEndPosition();
            requestLayout();
        }

    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    /**
     * Runs the gesture state machine. ACTION_DOWN records the start, hit-tests the panel and
     * handles, and arms the long press. ACTION_MOVE scrolls rows, drags a bar, or returns false so
     * RecyclerView does not get that move. ACTION_UP and ACTION_CANCEL stop every loop and clear
     * per-gesture flags, and UP turns a short gesture into a tap or double tap. Events not
     * consumed here fall through to RecyclerView, which scrolls the list.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float upX = event.getX();
        float upY = event.getY();



        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // The long press must be re-armed for each gesture; a flag kept from an earlier
                // touch would let a panel drag start at once.
                isLongPress = false;

                downX = event.getX();
                downY = event.getY();
                if (sliderEnabled) {
                    // Handle and panel hit tests run only while the slider is shown. Otherwise the
                    // flags are cleared.
                    inScrollPlanRect = scrollPanelRect.contains((int) downX, (int) downY);
                    inLeftHandleRect = leftHandleRect.contains((int) downX, (int) downY);
                    inRightHandleRect = rightHandleRect.contains((int) downX, (int) downY);
                } else {
                    inScrollPlanRect = false;
                    inLeftHandleRect = false;
                    inRightHandleRect = false;
                }
                // Runs before the down edges are saved, so a drag starts from the bar picked here,
                // if any.
                selectBubbleOnDown();
                downScrollPanelLeft = scrollPanelLeft;
                downScrollPanelRight = scrollPanelRight;
                int oriScrollPanelWidth = scrollPanelView.getMeasuredWidth();


                if (inScrollPlanRect) {//第一次判定是否需要发起滚轮平移

                    // Removing first leaves a single pending message even if two downs arrive
                    // within 400 ms.
                    messageHandler.removeMessages(2);
                    messageHandler.sendEmptyMessageDelayed(2, 400);
                    boolean isTap = false;
                    if (lastUpEvent != null && lastDownEvent != null) {
                        isTap = isTap(lastDownEvent, lastUpEvent, event);
                    }
                    // Only downs inside the panel are copied, and each one replaces the previous
                    // copy.
                    lastDownEvent = MotionEvent.obtain(event);


                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Vertical row scrolling needs more than three bars, horizontal travel under
                // dipToPx(5), vertical travel over it, and no step taken yet in this gesture.
                if (bubbleHandleList.size() > 3 && Math.abs(downX - event.getX()) < DisplayUtil.dipToPx(5) && Math.abs(downY - event.getY()) > DisplayUtil.dipToPx(5) && scrollPlanEnabled) {
                    scrollPlanVertically(event);
                }

                Log.d(logTag, "onTouchEvent: inScrollPlanRect = " + inScrollPlanRect);

                // Cleared on every move; moveScrollPlan sets edgeScrolling again while the finger
                // stays in an edge zone.
                edgeScrolling = false;
                expandingRight = false;
                expandingLeft = false;
                // Compared against the horizontal offset after DisplayUtil.px2dp, not against raw
                // pixels.
                int moveOffsetThreshold = 7;

                //临界条件

                if (Math.abs(DisplayUtil.px2dp(getContext(), event.getX() - downX)) > moveOffsetThreshold) {
                    //如果手指发生位移，则取消长按事件
                    messageHandler.removeMessages(2);
                }


                Log.d(logTag, "onTouchEvent: isLongPress = " + isLongPress);

                // A bar that is both in control and touched at ACTION_DOWN is dragged directly,
                // without waiting for the long press. Returning false keeps RecyclerView from
                // scrolling the list at the same time.
                for (int i = 0; i < bubbleHandleList.size(); i++) {

                    Log.d(logTag, "onTouchEvent: i = " + i);
                    Log.d(logTag, "onTouchEvent: mBubbleHandleList.get(i).isInControl() = " + bubbleHandleList.get(i).isInControl());
                    Log.d(logTag, "onTouchEvent: mBubbleHandleList.get(i).isInRect() = " + bubbleHandleList.get(i).isInRect());

                    if (bubbleHandleList.get(i).isInControl() && bubbleHandleList.get(i).isInRect()) {
                        //先判断对一个视频块进行移动的条件是否满足
                        moveScrollPlan(event);

                        return false;
                    }

                }

                // Otherwise the panel can be dragged only after the long press has fired, and the
                // drag moves selectedHandleView.
                if (inScrollPlanRect && isLongPress) {
                    //再判断对轨道进行移动的条件是否满足
                    moveScrollPlan(event);
                    return false;

                } else if (inLeftHandleRect) {
                    // Moves that began on either handle are swallowed so the list does not scroll;
                    // this method gives the handles no drag behaviour of their own.
                    return false;
                } else if (inRightHandleRect) {
                    return false;
                }
                break;
            // Cancel clears the same per-gesture state as UP, but never produces a tap.
            case MotionEvent.ACTION_CANCEL:
                scrollPlanEnabled = true;
                isLongPress = false;
                expandingLeft = false;
                expandingRight = false;
                edgeScrolling = false;
                // Both loops must be removed here, or they would keep reposting themselves every
                // 100 ms after the gesture ends.
                removeCallbacks(autoScrollLeft);
                removeCallbacks(autoScrollRight);
                messageHandler.removeMessages(2);
                for (int i = 0; i < bubbleHandleList.size(); i++) {
                    bubbleHandleList.get(i).setInRect(false);
                }
                requestLayout();
                invalidate();
                break;
            // Ends a gesture: stops loops and the pending long press, then checks for a tap.
            case MotionEvent.ACTION_UP:
                scrollPlanEnabled = true;
                isLongPress = false;
                expandingLeft = false;
                expandingRight = false;
                edgeScrolling = false;
                // Kept for isTap on a later ACTION_DOWN.
                lastUpEvent = MotionEvent.obtain(event);
                removeCallbacks(autoScrollLeft);
                removeCallbacks(autoScrollRight);
                Log.d(logTag, "onTouchEvent: up ");
                messageHandler.removeMessages(2);
                isLongPress = false;
                //当手指位移在10dp以内时判定为点击事件
                if (Math.abs(downX - event.getX()) < DisplayUtil.dipToPx(10) && Math.abs(downY - event.getY()) < DisplayUtil.dipToPx(10)) {
                    // A second tap within 800 ms whose down point lies in currentBubbleHandleRect
                    // sends action_double_click_item through LocalBroadcastManager; any other tap
                    // goes to selectBubbleAtTouch. lastClickTime updates on every tap, so three
                    // quick taps in that rectangle give one selection and two broadcasts.
                    long time = System.currentTimeMillis();
                    if (time - lastClickTime < 800 && currentBubbleHandleRect.contains((int) downX, (int) downY)) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_double_click_item"));
                    } else {
                        selectBubbleAtTouch(event);
                    }

                    lastClickTime = time;

                }


                // inRect lasts only one gesture, so no bar stays armed for a direct drag into the
                // next touch.
                for (int i = 0; i < bubbleHandleList.size(); i++) {
                    bubbleHandleList.get(i).setInRect(false);

                }
                requestLayout();
                invalidate();
                break;


        }
        // DOWN, UP, CANCEL and unmatched MOVE events reach RecyclerView, which handles list
        // scrolling and flings.
        return super.onTouchEvent(event);
    }

    /**
     * Places each bar in its row from its left x and measured width, then saves its left and right
     * x to preferences. onLayout calls it, so the preferences are rewritten on every layout pass.
     */
    public void layoutBubbleHandles() {
        for (int i = 0; i < bubbleHandleList.size(); i++) {
            VideoHandleView bubbleHandle = bubbleHandleList.get(i);

            Log.d(logTag, "layoutBubbbleHandleView: bubbleHandleView.getScrollLeft() = " + bubbleHandle.getScrollLeft());
            Log.d(logTag, "layoutBubbbleHandleView: mScrollPanelLeft = " + scrollPanelLeft);
            Log.d(logTag, "layoutBubbbleHandleView: bubbleHandleView.RIGHT = " + (bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth()));

            bubbleHandle.layout(bubbleHandle.getScrollLeft(),
                    bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandle.getMeasuredHeight() * i + scrollOffsetY,
                    (bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth()),
                    bubbleHandle.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandle.getMeasuredHeight() * (i + 1) + scrollOffsetY);

            saveOverlayPosition(i, bubbleHandle.getScrollLeft(), bubbleHandle.getScrollRight());
        }
    }

    /**
     * With collect true, it marks the last bar as touched and selected and loads its edges into
     * the panel, without changing which bar is in control. With collect false it only rewrites
     * currentBubbleHandleRect, ending on row 0. The row rectangle is not tested either way.
     */
    public void selectLastHitBubble(boolean collect) {

        for (int i = bubbleHandleList.size() - 1; i >= 0; i--) {
            VideoHandleView bubbleHandleView = bubbleHandleList.get(i);
            currentBubbleHandleRect.top = bubbleHandleView.getBubbleTop() + ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * i + scrollOffsetY;
            currentBubbleHandleRect.left = bubbleHandleView.getScrollLeft();
            currentBubbleHandleRect.bottom = bubbleHandleView.getBubbleTop() - ConvertUtils.dp2px(2) + bubbleHandleView.getMeasuredHeight() * (i + 1) + scrollOffsetY;
            currentBubbleHandleRect.right = bubbleHandleView.getScrollRight();

            if (!collect) {
                continue;
            }

            bubbleHandleView.setInRect(true);

            selectedHandleView = bubbleHandleView;

            scrollPanelLeft = bubbleHandleList.get(i).getScrollLeft();
            scrollPanelRight = bubbleHandleList.get(i).getScrollRight();
            break;
        }
    }

    /**
     * Makes the bar for this VideoInfo the only one in control and the selection, and copies its
     * edges into the panel. It also moves the bar to the end of the list, so it is laid out in the
     * bottom row and drawn over the others. Only the first match is handled; with no match nothing
     * changes.
     */
    public void setCertainVideoBubbleHandleInControl(VideoInfo videoInfo) {

        for (int i = 0; i < bubbleHandleList.size(); i++) {
            VideoHandleView bubbleHandleView = bubbleHandleList.get(i);
            if (bubbleHandleView.getVideoInfo().equals(videoInfo)) {

                clearAllInControl();

                bubbleHandleView.setInControl(true);
                bubbleHandleView.setInRect(false);

                selectedHandleView = bubbleHandleView;
                scrollPanelLeft = selectedHandleView.getScrollLeft();
                scrollPanelRight = selectedHandleView.getScrollRight();


                // Remove and re-add changes row indexes: every bar after this one moves up a row,
                // and onLayout places the panel by the bar's new last index.
                bubbleHandleList.remove(bubbleHandleView);

                bubbleHandleList.add(bubbleHandleView);
                sliderEnabled = true;
                requestLayout();
                invalidate();
                break;
            }
        }
    }


    /**
     * Stores the caller's Vector itself, so later changes to it show at the next layout.
     */
    public void setVideoBeanList(Vector<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }

    /**
     * Stores the argument as scrollX; getHeadPosition adds half the screen width to it. Bars are
     * not moved.
     */
    public void setHeadPosition(int scrollX) {

        this.scrollX = scrollX;
    }

    /**
     * With collect true, every bar is stacked and the last one becomes the only bar in control and
     * the selection, with the same listener calls and slider toggle as a tap. With collect false,
     * every bar just loses inRect. The row rectangles are computed but do not affect the choice.
     */
    public void selectOverlappingBubble(boolean collect) {

        hitHandleStack.clear();
        for (int i = 0; i < bubbleHandleList.size(); i++) {
            VideoHandleView currentHandle = bubbleHandleList.get(i);
            currentHandle.setInRect(false);
            currentBubbleHandleRect.top = currentHandle.getBubbleTop() + ConvertUtils.dp2px(2) + currentHandle.getMeasuredHeight() * i + scrollOffsetY;
            currentBubbleHandleRect.left = currentHandle.getScrollLeft();
            currentBubbleHandleRect.bottom = currentHandle.getBubbleTop() - ConvertUtils.dp2px(2) + currentHandle.getMeasuredHeight() * (i + 1) + scrollOffsetY;
            currentBubbleHandleRect.right = currentHandle.getScrollRight();

            if (collect) {
                hitHandleStack.push(currentHandle);
            }
        }
        if (hitHandleStack.size() > 0) {
            VideoHandleView currentHandle = hitHandleStack.pop();
            clearAllInControl();
            currentHandle.setInControl(true);
            currentHandle.setInRect(false);

            selectedHandleView = currentHandle;

            scrollPanelLeft = currentHandle.getScrollLeft();
            scrollPanelRight = currentHandle.getScrollRight();

            listener.onBubbleSelected(currentHandle);

            // The slider test uses downX and downY from the most recent touch, not anything about
            // the bar just chosen.
            if (sliderEnabled) {
                if (scrollPanelRect.contains((int) downX, (int) downY)) {
                    sliderEnabled = false;
                    listener.onSliderToggled(false);
                    handleEnabled = false;
                } else {
                    sliderEnabled = true;

                }
            } else {
                sliderEnabled = true;
                listener.onSliderToggled(true);
                handleEnabled = true;
            }

            refreshBubbleLayouts();
        }
    }

    /**
     * Returns the rows to the first window: step and offset go back to 0.
     */
    public void resetScrollPlan() {
        scrollStep = 0;
        scrollOffsetY = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Recomputes the selected bar's x edges from its VideoInfo times and the current head, for
     * example after duration, rangeWidth or scroll changed, and copies them into the panel.
     */
    public void refreshSelectedBubble() {
        if (selectedHandleView != null) {

            VideoInfo videoInfo = selectedHandleView.getVideoInfo();
            selectedHandleView.setScrollLeft(convertTimeToPx(selectedHandleView.getVideoInfo().getTimelineStart()));
            selectedHandleView.setScrollRight(convertTimeToPx(selectedHandleView.getVideoInfo().getTimelineEnd()));
            scrollPanelLeft = selectedHandleView.getScrollLeft();
            scrollPanelRight = selectedHandleView.getScrollRight();
            requestLayout();
            invalidate();

        }
    }

    /**
     * Reports each bar whose left x lies beyond the timeline end; bars are neither moved nor
     * removed here.
     */
    public void notifyIfBubbleBeyondEnd() {
        for (int i = 0; i < bubbleHandleList.size(); i++) {
            VideoHandleView bubbleHandleView = bubbleHandleList.get(i);
            if (bubbleHandleView.getScrollLeft() > getEndPosition()) {
                listener.onBubbleOutOfRange(bubbleHandleView);
            }
        }

        requestLayout();
        invalidate();
    }

    /**
     * Scrolls so the scrolled distance equals time, which is a pixel value here; updateProgress
     * passes pixels. Currently at 200 and asked for 500, it scrolls by 300. With isSmoothScroll
     * false and needAnimation true, it makes three scrollBy calls of scrollDistance / 3 in integer
     * division: 300 gives 100 three times, while 100 gives 33 three times.
     */
    public void scrollToTimePosition(int time, boolean isSmoothScroll, boolean needAnimation) {
        try {

            int scrollDistance = time - getDistanceBetweenRvHeadtoMiddle();
            if (!isSmoothScroll && needAnimation) {
                // 分三步滚动到目标位置
                scrollBy(Math.round(scrollDistance / 3), 0);
                scrollBy(Math.round(scrollDistance / 3), 0);
                scrollBy(Math.round(scrollDistance / 3), 0);

            } else {
                // scrollBy leaves the scroll state idle, so onScrolled moves bars but does not
                // report progress to the listener.
                scrollBy(scrollDistance, 0);
            }

        } catch (Exception e) {
        }
    }


    /**
     * Stores the caller's list itself; onLayout reads it on every pass.
     */
    public void setPerVideoItemRanges(ArrayList<Rect> perVideoItemRanges) {
        this.perVideoItemRanges = perVideoItemRanges;
    }

    /**
     * Must run once after construction and before the first measure. It inflates the panel, both
     * handles and the eleven transition buttons, fills the palette and seeds lastClickTime. When
     * DraftConfig.isModified is false, it first wipes the overlay preferences that
     * layoutBubbleHandles writes.
     */
    public void initPanels() {
        if (!DraftConfig.isModified) {
            SharedPreferences preferences = context.getSharedPreferences("overlay", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear().apply();
        }
        // Inflated with this as root but not attached, so each view gets layout params from this
        // view for measureChild and the width changes.
        scrollPanelView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.music_scroll_panel_layout, this, false);
        leftHandleView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.audio_manager_handle_left, this, false);
        rightHandleView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.audio_manager_handle_right, this, false);
        initBubbleColors();
        lastClickTime = System.currentTimeMillis();
        // Eleven buttons cover every junction for up to twelve ranges.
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
     * Same setup as the two-argument constructor, passing a default style attribute through.
     */
    public VideoManagerProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        this.context = context;

    }

    /**
     * Lets RecyclerView measure normally, then measures the unattached panel, handles, bars and
     * buttons with the same specs. The panel's layout width is set to its current edge span first,
     * so its measured width follows the selection.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = scrollPanelView.getLayoutParams();
        params.width = scrollPanelRight - scrollPanelLeft;
        scrollPanelView.setLayoutParams(params);
        // measureChild reads each view's layout params, which inflating with this as root
        // supplied.
        measureChild(scrollPanelView, widthMeasureSpec, heightMeasureSpec);
        measureChild(leftHandleView, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightHandleView, widthMeasureSpec, heightMeasureSpec);
        measureBubbleHandles(widthMeasureSpec, heightMeasureSpec);
        measureChild(transitionView1, widthMeasureSpec, heightMeasureSpec);
        measureChild(transitionView2, widthMeasureSpec, heightMeasureSpec);
        measureChild(transitionView3, widthMeasureSpec, heightMeasureSpec);
        measureChild(transitionView4, widthMeasureSpec, heightMeasureSpec);
        measureChild(transitionView5, widthMeasureSpec, heightMeasureSpec);
        measureChild(transitionView6, widthMeasureSpec, heightMeasureSpec);
        measureChild(transitionView7, widthMeasureSpec, heightMeasureSpec);
        measureChild(transitionView8, widthMeasureSpec, heightMeasureSpec);
        measureChild(transitionView9, widthMeasureSpec, heightMeasureSpec);
        measureChild(transitionView10, widthMeasureSpec, heightMeasureSpec);
        measureChild(transitionView11, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Lays out the list, then places the panel and handles over the selected row, lays out the
     * bars and captures hit boxes, and finally positions the transition buttons. Hit boxes are
     * taken after layout so ACTION_DOWN tests where things are drawn now.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        Log.d(logTag, "onLayout: mScrollPanelLeft = " + scrollPanelLeft);
        Log.d(logTag, "onLayout: mScrollPanelRight = " + scrollPanelRight);
        if (selectedHandleView != null) {
            Log.d(logTag, "onLayout: mScrollPanelRight2" + selectedHandleView.getScrollRight());
        }
        Log.d(logTag, "onLayout: mScrollPanelView.getMeasuredWidth()= " + scrollPanelView.getMeasuredWidth());

        Log.d(logTag, "onLayout: layoutSlider = " + sliderEnabled);
        if (sliderEnabled) {
            // Row offset of the selected bar: its list index times its height, plus scrollOffsetY.
            // At index 2 with height 120 px and no row offset, the panel top is topOffset + 240.
            // If the selection is not in the list, lastIndexOf gives -1 and the offset is minus
            // one row height.
            int delta = this.bubbleHandleList.lastIndexOf(selectedHandleView) * selectedHandleView.getMeasuredHeight() + scrollOffsetY;

            scrollPanelView.layout(scrollPanelLeft,
                    topOffset + delta,
                    scrollPanelRight,
                    topOffset + scrollPanelView.getMeasuredHeight() + delta);
            // The left handle ends at the panel's left edge and the right handle starts at its
            // right edge, so both sit just outside the panel.
            leftHandleView.layout(scrollPanelLeft - leftHandleView.getMeasuredWidth(),
                    topOffset + delta, scrollPanelLeft, topOffset + leftHandleView.getMeasuredHeight() + delta);
            rightHandleView.layout(scrollPanelRight,
                    topOffset + delta, scrollPanelRight + rightHandleView.getMeasuredWidth(), topOffset + rightHandleView.getMeasuredHeight() + delta);
        }
        // Bars are placed with the same scrollOffsetY as the panel, and this call also saves their
        // edges to preferences.
        layoutBubbleHandles();

        // Taken even while the slider is off; ACTION_DOWN tests them only while it is on.
        scrollPanelView.getHitRect(scrollPanelRect);
        leftHandleView.getHitRect(leftHandleRect);
        rightHandleView.getHitRect(rightHandleRect);


        // 在相邻视频片段的交界处摆放转场按钮
        try {
            // With n ranges, buttons 1 to n - 1 are shown. Button k is centred on lastHeadPosition
            // plus the right edge of range k, is 20 dp wide and spans y 0 to 40 dp. For head 540
            // and range 0 ending at 300, button 1 spans 840 ± 10 dp. Any exception, such as
            // videoBeanList holding fewer than n - 1 entries, ends the pass and leaves buttons as
            // set so far.
            if (perVideoItemRanges.size() == 2) {
                resetTransitionViews();
                transitionView1.setVisibility(VISIBLE);
                transitionView1.layout(
                        lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                        0,
                        lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                        ConvertUtils.dp2px(40));
                // A transition id of 0 shows the default icon; any other value is used as the
                // drawable resource for the button's child 1.
                if (videoBeanList.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeanList.get(0).getTransitionResId());
                }

            } else if (perVideoItemRanges.size() == 3) {

                // Each larger count repeats the two-range pattern with one more button;
                // resetTransitionViews runs first, so buttons beyond the count stay hidden.
                resetTransitionViews();
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);

                transitionView1
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                                0,
                                lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView2
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                                0,
                                lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));

                if (videoBeanList.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeanList.get(0).getTransitionResId());
                }
                if (videoBeanList.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeanList.get(1).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 4) {

                resetTransitionViews();
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView1
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                                0,
                                lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView2
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10),
                                0,
                                lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView3
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                                0,
                                lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));


                if (videoBeanList.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeanList.get(0).getTransitionResId());
                }
                if (videoBeanList.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeanList.get(1).getTransitionResId());
                }
                if (videoBeanList.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeanList.get(2).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 5) {

                resetTransitionViews();
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView1
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10),
                                0,
                                lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView2
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView3
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10),
                                0,
                                lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView4
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10),
                                0,
                                lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));

                if (videoBeanList.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeanList.get(0).getTransitionResId());
                }
                if (videoBeanList.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeanList.get(1).getTransitionResId());
                }
                if (videoBeanList.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeanList.get(2).getTransitionResId());
                }
                if (videoBeanList.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeanList.get(3).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 6) {

                resetTransitionViews();
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView5.setVisibility(VISIBLE);

                transitionView1
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView2
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView3
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView4
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView5
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));

                if (videoBeanList.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeanList.get(0).getTransitionResId());
                }
                if (videoBeanList.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeanList.get(1).getTransitionResId());
                }
                if (videoBeanList.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeanList.get(2).getTransitionResId());
                }
                if (videoBeanList.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeanList.get(3).getTransitionResId());
                }
                if (videoBeanList.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeanList.get(4).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 7) {


                resetTransitionViews();
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView5.setVisibility(VISIBLE);
                transitionView6.setVisibility(VISIBLE);

                transitionView1
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView2
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView3
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView4
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView5
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView6
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));

                if (videoBeanList.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeanList.get(0).getTransitionResId());
                }
                if (videoBeanList.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeanList.get(1).getTransitionResId());
                }
                if (videoBeanList.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeanList.get(2).getTransitionResId());
                }
                if (videoBeanList.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeanList.get(3).getTransitionResId());
                }
                if (videoBeanList.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeanList.get(4).getTransitionResId());
                }
                if (videoBeanList.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeanList.get(5).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 8) {


                resetTransitionViews();
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView5.setVisibility(VISIBLE);
                transitionView6.setVisibility(VISIBLE);
                transitionView7.setVisibility(VISIBLE);

                transitionView1
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView2
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView3
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView4
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView5
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView6
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView7
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                if (videoBeanList.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeanList.get(0).getTransitionResId());
                }
                if (videoBeanList.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeanList.get(1).getTransitionResId());
                }
                if (videoBeanList.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeanList.get(2).getTransitionResId());
                }
                if (videoBeanList.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeanList.get(3).getTransitionResId());
                }
                if (videoBeanList.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeanList.get(4).getTransitionResId());
                }
                if (videoBeanList.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeanList.get(5).getTransitionResId());
                }
                if (videoBeanList.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeanList.get(6).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 9) {


                resetTransitionViews();
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView5.setVisibility(VISIBLE);
                transitionView6.setVisibility(VISIBLE);
                transitionView7.setVisibility(VISIBLE);
                transitionView8.setVisibility(VISIBLE);

                transitionView1
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView2
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView3
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView4
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView5
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView6
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView7
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView8
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(7).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(7).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                if (videoBeanList.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeanList.get(0).getTransitionResId());
                }
                if (videoBeanList.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeanList.get(1).getTransitionResId());
                }
                if (videoBeanList.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeanList.get(2).getTransitionResId());
                }
                if (videoBeanList.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeanList.get(3).getTransitionResId());
                }
                if (videoBeanList.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeanList.get(4).getTransitionResId());
                }
                if (videoBeanList.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeanList.get(5).getTransitionResId());
                }
                if (videoBeanList.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeanList.get(6).getTransitionResId());
                }
                if (videoBeanList.get(7).getTransitionResId() == 0) {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(videoBeanList.get(7).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 10) {


                resetTransitionViews();
                transitionView1.setVisibility(VISIBLE);
                transitionView2.setVisibility(VISIBLE);
                transitionView3.setVisibility(VISIBLE);
                transitionView4.setVisibility(VISIBLE);
                transitionView5.setVisibility(VISIBLE);
                transitionView6.setVisibility(VISIBLE);
                transitionView7.setVisibility(VISIBLE);
                transitionView8.setVisibility(VISIBLE);
                transitionView9.setVisibility(VISIBLE);
                transitionView1
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView2
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView3
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView4
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView5
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView6
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView7
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView8
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(7).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(7).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView9
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(8).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(8).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));

                if (videoBeanList.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeanList.get(0).getTransitionResId());
                }
                if (videoBeanList.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeanList.get(1).getTransitionResId());
                }
                if (videoBeanList.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeanList.get(2).getTransitionResId());
                }
                if (videoBeanList.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeanList.get(3).getTransitionResId());
                }
                if (videoBeanList.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeanList.get(4).getTransitionResId());
                }
                if (videoBeanList.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeanList.get(5).getTransitionResId());
                }
                if (videoBeanList.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeanList.get(6).getTransitionResId());
                }
                if (videoBeanList.get(7).getTransitionResId() == 0) {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(videoBeanList.get(7).getTransitionResId());
                }
                if (videoBeanList.get(8).getTransitionResId() == 0) {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(videoBeanList.get(8).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 11) {


                resetTransitionViews();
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
                transitionView1
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView2
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView3
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView4
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView5
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView6
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView7
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView8
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(7).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(7).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView9
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(8).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(8).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView10
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(9).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(9).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                if (videoBeanList.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeanList.get(0).getTransitionResId());
                }
                if (videoBeanList.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeanList.get(1).getTransitionResId());
                }
                if (videoBeanList.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeanList.get(2).getTransitionResId());
                }
                if (videoBeanList.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeanList.get(3).getTransitionResId());
                }
                if (videoBeanList.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeanList.get(4).getTransitionResId());
                }
                if (videoBeanList.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeanList.get(5).getTransitionResId());
                }
                if (videoBeanList.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeanList.get(6).getTransitionResId());
                }
                if (videoBeanList.get(7).getTransitionResId() == 0) {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(videoBeanList.get(7).getTransitionResId());
                }
                if (videoBeanList.get(8).getTransitionResId() == 0) {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(videoBeanList.get(8).getTransitionResId());
                }
                if (videoBeanList.get(9).getTransitionResId() == 0) {
                    ((ImageView) transitionView10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView10.getChildAt(1)).setImageResource(videoBeanList.get(9).getTransitionResId());
                }
            } else if (perVideoItemRanges.size() == 12) {


                // Twelve ranges is the largest count handled and uses all eleven buttons.
                resetTransitionViews();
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
                transitionView11.setVisibility(VISIBLE);
                transitionView1
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(0).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(0).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView2
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(1).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(1).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView3
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(2).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(2).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView4
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(3).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(3).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView5
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(4).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(4).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView6
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(5).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(5).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView7
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(6).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(6).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView8
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(7).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(7).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView9
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(8).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(8).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView10
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(9).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(9).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                transitionView11
                        .layout(
                                lastHeadPosition + perVideoItemRanges.get(10).right - ConvertUtils.dp2px(10)
                                , 0,
                                lastHeadPosition + perVideoItemRanges.get(10).right + ConvertUtils.dp2px(10),
                                ConvertUtils.dp2px(40));
                if (videoBeanList.get(0).getTransitionResId() == 0) {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView1.getChildAt(1)).setImageResource(videoBeanList.get(0).getTransitionResId());
                }
                if (videoBeanList.get(1).getTransitionResId() == 0) {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView2.getChildAt(1)).setImageResource(videoBeanList.get(1).getTransitionResId());
                }
                if (videoBeanList.get(2).getTransitionResId() == 0) {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView3.getChildAt(1)).setImageResource(videoBeanList.get(2).getTransitionResId());
                }
                if (videoBeanList.get(3).getTransitionResId() == 0) {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView4.getChildAt(1)).setImageResource(videoBeanList.get(3).getTransitionResId());
                }
                if (videoBeanList.get(4).getTransitionResId() == 0) {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView5.getChildAt(1)).setImageResource(videoBeanList.get(4).getTransitionResId());
                }
                if (videoBeanList.get(5).getTransitionResId() == 0) {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView6.getChildAt(1)).setImageResource(videoBeanList.get(5).getTransitionResId());
                }
                if (videoBeanList.get(6).getTransitionResId() == 0) {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView7.getChildAt(1)).setImageResource(videoBeanList.get(6).getTransitionResId());
                }
                if (videoBeanList.get(7).getTransitionResId() == 0) {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView8.getChildAt(1)).setImageResource(videoBeanList.get(7).getTransitionResId());
                }
                if (videoBeanList.get(8).getTransitionResId() == 0) {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView9.getChildAt(1)).setImageResource(videoBeanList.get(8).getTransitionResId());
                }
                if (videoBeanList.get(9).getTransitionResId() == 0) {
                    ((ImageView) transitionView10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView10.getChildAt(1)).setImageResource(videoBeanList.get(9).getTransitionResId());
                }
                if (videoBeanList.get(10).getTransitionResId() == 0) {
                    ((ImageView) transitionView11.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
                } else {
                    ((ImageView) transitionView11.getChildAt(1)).setImageResource(videoBeanList.get(10).getTransitionResId());
                }
            } else {

                // Fewer than two or more than twelve ranges leave every button hidden.
                resetTransitionViews();


            }
        } catch (Exception e) {
        }


    }


    /**
     * super.draw runs onDraw and then draws the real children, so the buttons painted here sit
     * above the list items, the bars and the panel. Only buttons onLayout made visible are
     * painted.
     */
    @Override
    public void draw(Canvas c) {
        super.draw(c);

        if (transitionView1.getVisibility() == VISIBLE) drawChild(c, transitionView1, getDrawingTime());
        if (transitionView2.getVisibility() == VISIBLE) drawChild(c, transitionView2, getDrawingTime());
        if (transitionView3.getVisibility() == VISIBLE) drawChild(c, transitionView3, getDrawingTime());
        if (transitionView4.getVisibility() == VISIBLE) drawChild(c, transitionView4, getDrawingTime());
        if (transitionView5.getVisibility() == VISIBLE) drawChild(c, transitionView5, getDrawingTime());
        if (transitionView6.getVisibility() == VISIBLE) drawChild(c, transitionView6, getDrawingTime());
        if (transitionView7.getVisibility() == VISIBLE) drawChild(c, transitionView7, getDrawingTime());
        if (transitionView8.getVisibility() == VISIBLE) drawChild(c, transitionView8, getDrawingTime());
        if (transitionView9.getVisibility() == VISIBLE) drawChild(c, transitionView9, getDrawingTime());
        if (transitionView10.getVisibility() == VISIBLE) drawChild(c, transitionView10, getDrawingTime());
        if (transitionView11.getVisibility() == VISIBLE) drawChild(c, transitionView11, getDrawingTime());

    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    /**
     * Runs before RecyclerView draws its item views, so the panel, handles and bars painted here
     * sit underneath the items. The panel is painted only while the slider is on, bars go on top
     * of it, and exceptions while painting are discarded.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            if (sliderEnabled) {
                drawChild(canvas, scrollPanelView, getDrawingTime());
                drawChild(canvas, leftHandleView, getDrawingTime());
                drawChild(canvas, rightHandleView, getDrawingTime());
            }
            drawBubbleHandles(canvas);
            super.onDraw(canvas);
        } catch (Exception e) {

        }


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

}
