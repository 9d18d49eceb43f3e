/*
 * Draws a range selector over a RecyclerView of thumbnails: a panel between two handles marks the
 * kept part of a track, with shaded areas outside it, a playhead and a time label. initViews
 * inflates the overlays without adding them as children, so onMeasure measures them, onLayout
 * places them from the pixel fields, and dispatchDraw paints them over the list. onTouchEvent
 * hit-tests the down point against rectangles saved at the last layout and routes moves to one
 * drag method, which updates the fields and reports times to the listener. setDuration,
 * setRangeWidth and initViews must run before trim times are set or the view is laid out.
 */
package com.video.musiccrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.JudgePackNameUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.video.music.R;

public class MusicCropRangeBar extends RecyclerView {
   private boolean touchLongPressed;
   /**
    * Track length in the same unit as the trim times; it is the divisor in timeToPixel, so it must
    * be nonzero before any conversion.
    */
   private long duration;
   private IAudioTrimRangeBarListener listener;
   private Handler handler;
   private RelativeLayout leftHandle;
   private RelativeLayout leftShadow;
   private RelativeLayout trimProgressLayout;
   private RelativeLayout trimTimeLayout;
   private RelativeLayout rightHandle;
   private RelativeLayout scrollPanel;
   private RelativeLayout rightShadow;
   private RelativeLayout shadowView;
   private RelativeLayout splitView;
   private long trimStartTime;
   private long trimEndTime;
   private int editMode;
   /**
    * Pixel width that the whole duration maps onto; the track runs from getHeadPosition() to
    * getEndPosition(), which is the head plus this width.
    */
   private int rangeWidth;
   /**
    * Vertical inset for the panel, playhead and shadows; the handles, time label and split view
    * start at the top edge instead.
    */
   private int topOffset = ConvertUtils.dp2px(5.0F);
   /**
    * Full display width in pixels, used to cap getEndVisiblePosition and to add half a screen in
    * getScrollXDistance.
    */
   private int screenWidth;

   /**
    * Initialises all touch and layout state; the range starts at 0 to 180dp in pixels until
    * setTrimStartTime and setTrimEndTime replace it. No views are inflated here, so initViews must
    * follow before the first measure.
    */
   public MusicCropRangeBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.editMode = 0;
      // Runs on the looper of the thread that creates the view. Message 2 is posted 400ms after a
      // down on the panel and, unless ACTION_UP removes it first, sets longPressed, which lets
      // dragPanel run.
      this.handler = new Handler() {
         public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
               case 2:
                  MusicCropRangeBar.this.longPressed = true;
                  MusicCropRangeBar.this.touchLongPressed = false;
                  break;
               case 3:
                  MusicCropRangeBar.this.touchLongPressed = true;
                  break;
            }

         }
      };
      this.downX = 0.0F;
      this.downY = 0.0F;
      this.startPanelLeft = 0;
      this.startPanelRight = 0;
      this.startProgressPosition = 0;
      this.touchOnPanel = false;
      this.touchOnLeftHandle = false;
      this.touchOnRightHandle = false;
      this.touchOnProgress = false;
      this.longPressed = false;
      this.canTouchMove = false;
      // Each auto-scroll runnable scrolls 45 pixels and reposts itself every 100ms, so it keeps
      // running until removeCallbacks is called, as every drag method and ACTION_UP do.
      this.scrollRightRunnable = new Runnable() {
         public void run() {
            MusicCropRangeBar.this.smoothScrollBy(45, 0);
            MusicCropRangeBar.this.postDelayed(this, 100L);
         }
      };
      this.scrollLeftRunnable = new Runnable() {
         public void run() {
            MusicCropRangeBar.this.smoothScrollBy(-45, 0);
            MusicCropRangeBar.this.postDelayed(this, 100L);
         }
      };
      // Filled at the end of each onLayout and read on ACTION_DOWN, so hit-testing uses the
      // positions from the last layout pass.
      this.panelHitRect = new Rect();
      this.leftHandleHitRect = new Rect();
      this.rightHandleHitRect = new Rect();
      this.progressHitRect = new Rect();
      this.splitHitRect = new Rect();
      new Rect();
      this.scrollPanelLeft = ConvertUtils.dp2px(0.0F);
      this.scrollPanelRight = ConvertUtils.dp2px(180.0F);
      this.progressPosition = 0;
      this.splitPosition = 0;
      this.screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
   }

   /**
    * Performs the same initialisation as the three-argument constructor; a change to one must be
    * copied to the other.
    */
   public MusicCropRangeBar(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.editMode = 0;
      this.handler = new Handler() {
         public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
               case 2:
                  MusicCropRangeBar.this.longPressed = true;
                  MusicCropRangeBar.this.touchLongPressed = false;
                  break;
               case 3:
                  MusicCropRangeBar.this.touchLongPressed = true;
                  break;
            }

         }
      };
      this.downX = 0.0F;
      this.downY = 0.0F;
      this.startPanelLeft = 0;
      this.startPanelRight = 0;
      this.startProgressPosition = 0;
      this.touchOnPanel = false;
      this.touchOnLeftHandle = false;
      this.touchOnRightHandle = false;
      this.touchOnProgress = false;
      this.longPressed = false;
      this.canTouchMove = false;
      this.scrollRightRunnable = new Runnable() {
         public void run() {
            MusicCropRangeBar.this.smoothScrollBy(45, 0);
            MusicCropRangeBar.this.postDelayed(this, 100L);
         }
      };
      this.scrollLeftRunnable = new Runnable() {
         public void run() {
            MusicCropRangeBar.this.smoothScrollBy(-45, 0);
            MusicCropRangeBar.this.postDelayed(this, 100L);
         }
      };
      this.panelHitRect = new Rect();
      this.leftHandleHitRect = new Rect();
      this.rightHandleHitRect = new Rect();
      this.progressHitRect = new Rect();
      this.splitHitRect = new Rect();
      new Rect();
      this.scrollPanelLeft = ConvertUtils.dp2px(0.0F);
      this.scrollPanelRight = ConvertUtils.dp2px(180.0F);
      this.progressPosition = 0;
      this.splitPosition = 0;
      this.screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
   }

   /**
    * Maps a time to an x position: time over duration gives the fraction of the track, times
    * rangeWidth gives the offset, plus the head. Example: duration 60000, rangeWidth 600 and time
    * 15000 give 150 pixels past the head. Float math keeps the fraction from truncating to zero.
    */
   private int timeToPixel(int time) {
      return (int) ((float) time / (float) this.duration * (float) this.rangeWidth + (float) this.getHeadPosition());
   }

   /**
    * Inverse of timeToPixel: subtract the head, divide by rangeWidth, multiply by duration. With
    * duration 60000 and rangeWidth 600, a pixel 300 past the head gives 30000; a pixel left of the
    * head gives a negative time.
    */
   private int pixelToTime(int pixel) {
      return (int) ((float) (pixel - this.getHeadPosition()) / (float) this.rangeWidth * (float) this.getmDuration());
   }

   /**
    * Draws in this order, so later views cover earlier ones: shadows lowest, then panel, playhead
    * and time label, with the handles on top.
    */
   private void drawTrimViews(Canvas canvas) {
      this.drawChild(canvas, this.leftShadow, this.getDrawingTime());
      this.drawChild(canvas, this.rightShadow, this.getDrawingTime());
      this.drawChild(canvas, this.scrollPanel, this.getDrawingTime());
      this.drawChild(canvas, this.trimProgressLayout, this.getDrawingTime());
      this.drawChild(canvas, this.trimTimeLayout, this.getDrawingTime());
      this.drawChild(canvas, this.leftHandle, this.getDrawingTime());
      this.drawChild(canvas, this.rightHandle, this.getDrawingTime());
   }

   /**
    * Right bound of the track, the 40dp head plus rangeWidth; edges and the panel are clamped to
    * it.
    */
   private int getEndPosition() {
      return ConvertUtils.dp2px(40.0F) + this.rangeWidth;
   }

   /**
    * Returns the right edge of the last visible item, capped at the screen width, or 0 when the
    * layout manager is not a LinearLayoutManager.
    */
   private int getEndVisiblePosition() {
      int result = 0;
      if (this.getLayoutManager() instanceof LinearLayoutManager) {
         LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.getLayoutManager();
         View view = linearLayoutManager.findViewByPosition(linearLayoutManager.findLastVisibleItemPosition());
         if (view.getRight() > this.screenWidth) {
            result = this.screenWidth;
         } else {
            result = view.getRight();
         }
      }
      return result;
   }

   /**
    * Pixel x of time zero and the left bound of the range, 40dp converted for the current density.
    */
   private int getHeadPosition() {
      return ConvertUtils.dp2px(40.0F);
   }

   /**
    * Estimates scroll distance by assuming every item is as wide as the first visible one: items
    * before it, plus how far it is scrolled out, plus half the screen. Example: position 2, width
    * 300, left -50 and screen 1080 give 600 + 50 + 540 = 1190.
    */
   private int getScrollXDistance() {
      int result = 0;

      if (this.getLayoutManager() instanceof LinearLayoutManager) {
         LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.getLayoutManager();
         int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
         View view = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
         result = firstVisibleItemPosition * view.getWidth() - view.getLeft() + this.screenWidth / 2;
      }

      return result;
   }

   protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
      return super.awakenScrollBars(startDelay, invalidate);
   }

   /**
    * super draws the thumbnail items first, so the trim overlays are painted over them.
    */
   protected void dispatchDraw(Canvas canvas) {
      super.dispatchDraw(canvas);
      this.drawTrimViews(canvas);
   }

   /**
    * The listener gets the time of the left edge as it is after this move event is applied.
    */
   private void dragLeftEdge(MotionEvent event) {
      // Stops any auto-scroll so the list does not move under the finger while an edge is dragged.
      this.removeCallbacks(this.scrollRightRunnable);
      this.removeCallbacks(this.scrollLeftRunnable);

      // The edge is the start position plus the total offset since ACTION_DOWN, not since the last
      // move, so offsets never accumulate.
      float deltaX = event.getX() - this.downX;
      this.scrollPanelLeft = this.startPanelLeft + (int) deltaX;
      // Moving left past the head clamps the edge there; zeroing deltaX stops the next check from
      // firing in the same event.
      if (this.scrollPanelLeft <= this.getHeadPosition() && deltaX < 0.0F) {
         this.scrollPanelLeft = this.getHeadPosition();
         deltaX = 0.0F;
      }

      // Crossing the right edge while moving right snaps to the right handle's left, which
      // onLayout put at scrollPanelRight, giving zero width. Example: start 100, right 300, delta
      // +250 gives 350 and width -50, so it snaps to 300.
      if (this.scrollPanelRight - this.scrollPanelLeft <= 0 && deltaX > 0.0F) {
         this.scrollPanelLeft = this.rightHandle.getLeft();
      }

      if (this.listener != null) {
         this.listener.onLeftChanged(this.pixelToTime(this.scrollPanelLeft));
      }

      // Keeps the panel width equal to right minus left, as onMeasure also does; the layout
      // request lets onLayout move the handles and shadows.
      ViewGroup.LayoutParams params = this.scrollPanel.getLayoutParams();
      params.width = this.scrollPanelRight - this.scrollPanelLeft;
      this.scrollPanel.setLayoutParams(params);
      this.scrollPanel.requestLayout();
      this.requestLayout();
      this.invalidate();
   }

   private void dragRightEdge(MotionEvent event) {
      this.removeCallbacks(this.scrollRightRunnable);
      this.removeCallbacks(this.scrollLeftRunnable);

      // Mirror of dragLeftEdge: clamped at getEndPosition when moving right, and snapped to the
      // left handle's right, which equals scrollPanelLeft after layout, when it crosses the left
      // edge.
      float deltaX = event.getX() - this.downX;
      this.scrollPanelRight = this.startPanelRight + (int) deltaX;
      if (this.scrollPanelRight >= this.getEndPosition() && deltaX > 0.0F) {
         this.scrollPanelRight = this.getEndPosition();
         deltaX = 0.0F;
      }

      if (this.scrollPanelRight - this.scrollPanelLeft <= 0 && deltaX < 0.0F) {
         this.scrollPanelRight = this.leftHandle.getRight();
      }

      if (this.listener != null) {
         this.listener.onRightChanged(this.pixelToTime(this.scrollPanelRight));
      }

      ViewGroup.LayoutParams params = this.scrollPanel.getLayoutParams();
      params.width = this.scrollPanelRight - this.scrollPanelLeft;
      this.scrollPanel.setLayoutParams(params);
      this.scrollPanel.requestLayout();
      this.requestLayout();
      this.invalidate();
   }

   private void dragPanel(MotionEvent event) {
      // Panel dragging needs setCanTouchMove(true) as well as the completed long press that
      // onTouchEvent checks.
      if (this.canTouchMove) {
         this.removeCallbacks(this.scrollRightRunnable);
         this.removeCallbacks(this.scrollLeftRunnable);

         int deltaX = (int) (event.getX() - this.downX);
         // The shared delta is limited so neither edge passes its bound and the width is kept.
         if (deltaX < 0) {
            deltaX = Math.max(deltaX, Math.min(0, this.getHeadPosition() - this.startPanelLeft));
         } else {
            deltaX = Math.min(deltaX, Math.max(0, this.getEndPosition() - this.startPanelRight));
         }

         // Example with head 40, start edges 100 and 300 and delta -80: the limit is min(0, 40 -
         // 100) = -60, so the panel moves to 40..240 and keeps its 200-pixel width.
         this.scrollPanelLeft = this.startPanelLeft + deltaX;
         this.scrollPanelRight = this.startPanelRight + deltaX;
         // Both edges are reported, left first, because a panel move changes both times.
         if (this.listener != null) {
            this.listener.onLeftChanged(this.pixelToTime(this.scrollPanelLeft));
            this.listener.onRightChanged(this.pixelToTime(this.scrollPanelRight));
         }
         ViewGroup.LayoutParams params = this.scrollPanel.getLayoutParams();
         params.width = this.scrollPanelRight - this.scrollPanelLeft;
         this.scrollPanel.setLayoutParams(params);
         this.scrollPanel.requestLayout();
         this.requestLayout();
         this.invalidate();
      }

   }

   /**
    * Sets isDraggingProgress so updatePlayhead stops moving the playhead until ACTION_UP. Like the
    * edge drags, the listener gets the position after this event.
    */
   private void dragProgress(MotionEvent event) {
      this.isDraggingProgress = true;

      // The playhead stays inside the range: past the right edge it stops at scrollPanelRight,
      // before the left edge at scrollPanelLeft. Zeroing deltaX after the first clamp skips the
      // second check.
      float deltaX = event.getX() - this.downX;
      this.progressPosition = this.startProgressPosition + (int) deltaX;
      if (this.progressPosition >= this.scrollPanelRight && deltaX > 0.0F) {
         this.progressPosition = this.scrollPanelRight;
         deltaX = 0.0F;
      }

      if (this.progressPosition < this.scrollPanelLeft && deltaX < 0.0F) {
         this.progressPosition = this.scrollPanelLeft;
      }

      if (this.listener != null) {
         this.listener.onProgressChanged2(this.pixelToTime(this.progressPosition));
      }

      // No edge moved, so a layout and redraw are enough to place the playhead at its new
      // position.
      this.requestLayout();
      this.invalidate();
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
    * Inflates the overlays with attachToRoot false, so they stay out of the child list and are
    * handled by this class's measure, layout and draw overrides. A package-name check picks one of
    * two layout sets for the playhead, panel and handles. Must run before the first measure, since
    * onMeasure and onLayout dereference these fields.
    */
   public void initViews() {
      if (JudgePackNameUtils.isNiceVideoEditorPackName(this.getContext().getPackageName())) {
         this.trimProgressLayout = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.nice_music_crop_trim_progress_layout, this, false);
         this.scrollPanel = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.nice_music_crop_scroll_panel_layout, this, false);
         this.leftHandle = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.nice_music_crop_trim_left_handle_layout, this, false);
         this.rightHandle = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.nice_music_crop_trim_right_handle_layout, this, false);
      } else {
         this.trimProgressLayout = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.music_crop_trim_progress_layout, this, false);
         this.scrollPanel = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.music_crop_scroll_panel_layout, this, false);
         this.leftHandle = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.music_crop_trim_left_handle_layout, this, false);
         this.rightHandle = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.music_crop_trim_right_handle_layout, this, false);
      }

      this.trimTimeLayout = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.trim_time_layout, this, false);
      // Both shadows come from one layout resource but are separate instances, so each is laid out
      // on its own.
      this.leftShadow = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
      this.rightShadow = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
      this.shadowView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.music_crop_shadow_view_layout, this, false);
      this.splitView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.music_crop_split_view_layout, this, false);
   }

   private boolean isDraggingProgress = false;

   /**
    * Moves the playhead and split marker to a time in the same unit as duration. Ignored while the
    * user drags the playhead, so playback updates do not fight the finger; ACTION_UP clears the
    * flag.
    */
   public void updatePlayhead(int timeInSeconds) {
      if(!this.isDraggingProgress) {
         ConvertUtils.dp2px(20.0F);
         this.progressPosition = this.timeToPixel(timeInSeconds);
         this.splitPosition = this.timeToPixel(timeInSeconds);
         this.requestLayout();
         this.invalidate();
      }
   }

   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
   }

   public boolean onInterceptTouchEvent(MotionEvent e) {
      return super.onInterceptTouchEvent(e);
   }

   /**
    * After the list lays out its items, each overlay is placed from the pixel fields: the handles
    * sit just outside the panel edges, the time label starts at the left edge, the split view is
    * centred on splitPosition, and the panel runs from topOffset to 50dp.
    */
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      this.scrollPanel.layout(this.scrollPanelLeft, this.topOffset, this.scrollPanelRight, ConvertUtils.dp2px(50.0F));
      this.trimProgressLayout.layout(this.progressPosition, this.topOffset, this.progressPosition + this.trimProgressLayout.getMeasuredWidth(), this.topOffset + this.trimProgressLayout.getMeasuredHeight());
      this.trimTimeLayout.layout(this.scrollPanelLeft, 0, this.scrollPanelLeft + this.trimTimeLayout.getMeasuredWidth(), this.trimTimeLayout.getMeasuredHeight());
      this.leftHandle.layout(this.scrollPanelLeft - this.leftHandle.getMeasuredWidth(), 0, this.scrollPanelLeft, this.leftHandle.getMeasuredHeight());
      this.rightHandle.layout(this.scrollPanelRight, 0, this.scrollPanelRight + this.rightHandle.getMeasuredWidth(), this.rightHandle.getMeasuredHeight());
      this.splitView.layout(this.splitPosition - this.splitView.getMeasuredWidth() / 2, 0, this.splitPosition + this.splitView.getMeasuredWidth() / 2, this.splitView.getMeasuredHeight());
      // The left shadow covers the track from the head up to the left edge.
      this.leftShadow.layout(this.getHeadPosition(), this.topOffset, this.scrollPanelLeft, this.topOffset + this.leftShadow.getMeasuredHeight());
      // The right shadow spans between the right edge and the track end, ordered so its left is
      // the smaller of the two, and extends 3dp past the larger.
      if (this.getEndPosition() < this.scrollPanelRight) {
         this.rightShadow.layout(this.getEndPosition(), this.topOffset, this.scrollPanelRight + ConvertUtils.dp2px(3.0F), this.topOffset + this.rightShadow.getMeasuredHeight());
      } else {
         this.rightShadow.layout(this.scrollPanelRight, this.topOffset, this.getEndPosition() + ConvertUtils.dp2px(3.0F), this.topOffset + this.rightShadow.getMeasuredHeight());
      }

      // Hit rectangles are refreshed after placement so the next ACTION_DOWN tests against where
      // the overlays now are.
      this.scrollPanel.getHitRect(this.panelHitRect);
      this.leftHandle.getHitRect(this.leftHandleHitRect);
      this.rightHandle.getHitRect(this.rightHandleHitRect);
      this.trimProgressLayout.getHitRect(this.progressHitRect);
      this.splitView.getHitRect(this.splitHitRect);
   }

   /**
    * Sets the panel width from the edge fields before measuring it, so its measured width matches
    * the range; onLayout relies on these measured sizes.
    */
   protected void onMeasure(int widthSpec, int heightSpec) {
      super.onMeasure(widthSpec, heightSpec);
      ViewGroup.LayoutParams params = this.scrollPanel.getLayoutParams();
      params.width = this.scrollPanelRight - this.scrollPanelLeft;
      this.scrollPanel.setLayoutParams(params);
      this.measureChild(this.scrollPanel, widthSpec, heightSpec);
      this.measureChild(this.trimProgressLayout, widthSpec, heightSpec);
      this.measureChild(this.trimTimeLayout, widthSpec, heightSpec);
      this.measureChild(this.leftHandle, widthSpec, heightSpec);
      this.measureChild(this.rightHandle, widthSpec, heightSpec);
      this.measureChild(this.splitView, widthSpec, heightSpec);
      this.measureChild(this.leftShadow, widthSpec, heightSpec);
      this.measureChild(this.rightShadow, widthSpec, heightSpec);
   }

   public void onScrollStateChanged(int state) {
      super.onScrollStateChanged(state);
   }

   public void onScrolled(int dx, int dy) {
      super.onScrolled(dx, dy);
   }

   /**
    * Action 0 is down, 1 up and 2 move. Down records the start point and the positions every drag
    * is offset from, and tests which overlays were hit; several flags can be true where rectangles
    * overlap.
    */
   public boolean onTouchEvent(MotionEvent e) {
      float touchX = e.getX();
      float touchY = e.getY();
      switch (e.getAction()) {
         case 0:
            this.downX = e.getX();
            this.downY = e.getY();
            this.touchOnPanel = this.panelHitRect.contains((int) this.downX, (int) this.downY);
            this.touchOnLeftHandle = this.leftHandleHitRect.contains((int) this.downX, (int) this.downY);
            this.touchOnRightHandle = this.rightHandleHitRect.contains((int) this.downX, (int) this.downY);
            this.touchOnProgress = this.progressHitRect.contains((int) this.downX, (int) this.downY);
            this.splitHitRect.contains((int) this.downX, (int) this.downY);
            this.startPanelLeft = this.scrollPanelLeft;
            this.startPanelRight = this.scrollPanelRight;
            this.scrollPanel.getMeasuredWidth();
            this.startProgressPosition = this.progressPosition;
            // Only a down on the panel starts the 400ms long-press timer; removing any earlier
            // message first keeps a single one pending.
            if (this.touchOnPanel) {
               this.handler.removeMessages(2);
               this.handler.sendEmptyMessageDelayed(2, 400L);
            }
            break;
         case 1:
            // Up ends a playhead drag, stops auto-scroll and cancels a long press that has not
            // fired, so a quick tap never enables panel dragging.
            this.isDraggingProgress = false;
            this.removeCallbacks(this.scrollLeftRunnable);
            this.removeCallbacks(this.scrollRightRunnable);
            this.handler.removeMessages(2);
            this.longPressed = false;

            // The final range is reported once, only when the gesture began on a handle or the
            // panel. The touch flags stay as they are until the next down.
            if ((this.touchOnLeftHandle || this.touchOnRightHandle || this.touchOnPanel) && this.listener != null) {
               this.listener.onRangeFinished(this.pixelToTime(this.scrollPanelLeft), this.pixelToTime(this.scrollPanelRight));
            }

            this.requestLayout();
            this.invalidate();
            break;
         case 2:
            float distX = e.getX() - this.downX;
            float absDistX = Math.abs(ConvertUtils.px2dp(distX));
            // Priority where flags overlap: panel (only after the long press), left handle, right
            // handle, playhead. Returning false after a drag keeps the event from super, so the
            // list does not scroll; unmatched moves fall through to normal scrolling.
            if (this.touchOnPanel && this.longPressed) {
               this.dragPanel(e);
               return false;
            } else if (this.touchOnLeftHandle) {
               this.dragLeftEdge(e);
               return false;
            } else if (this.touchOnRightHandle) {
               this.dragRightEdge(e);
               return false;
            } else if (this.touchOnProgress) {
               this.dragProgress(e);
               return false;
            }
      }

      return super.onTouchEvent(e);
   }

   public void setAudioTrimRangeBarListener(IAudioTrimRangeBarListener audioTrimRangeBarListener) {
      this.listener = audioTrimRangeBarListener;
   }

   public void setCanTouchMove(boolean canTouchMove) {
      this.canTouchMove = canTouchMove;
   }

   /**
    * Positions are not recomputed here; call this before setTrimStartTime and setTrimEndTime,
    * which convert with it.
    */
   public void setDuration(long duration) {
      this.duration = duration;
   }


    /**
     * Stores the mode returned by getEditMode, then requests a layout and redraw.
     */
    public void setEditMode(int editMode) {
      this.editMode = editMode;
      this.requestLayout();
      this.invalidate();
   }

   /**
    * Used by every conversion and by getEndPosition; set it before the trim times.
    */
   public void setRangeWidth(int rangeWidth) {
      this.rangeWidth = rangeWidth;
   }

   /**
    * Puts both the right edge and the playhead at the end time. The long is cast to int before
    * converting, and no layout is requested, so the change shows at the next layout. Example:
    * duration 60000, rangeWidth 600 and end 45000 give the head plus 450.
    */
   public void setTrimEndTime(long trimEndTime1) {
      this.trimEndTime = trimEndTime1;
      this.progressPosition = this.timeToPixel((int) trimEndTime1);
      this.scrollPanelRight = this.progressPosition;
   }

   /**
    * Places the left edge at the start time; like setTrimEndTime it requests no layout.
    */
   public void setTrimStartTime(long trimStartTime1) {
      this.trimStartTime = trimStartTime1;
      this.scrollPanelLeft = this.timeToPixel((int) trimStartTime1);
   }

   /**
    * Expects the time label's first child to be a TextView; the layout request lets the label be
    * remeasured for the new text.
    */
   public void setTrimTimeText(String text) {
      ((TextView) this.trimTimeLayout.getChildAt(0)).setText(text);
      this.requestLayout();
      this.invalidate();
   }

   /**
    * Gets times converted by pixelToTime: left and right changes during edge or panel drags,
    * onProgressChanged2 during a playhead drag, and onRangeFinished with both edges when the
    * finger lifts after a handle or panel drag.
    */
   public interface IAudioTrimRangeBarListener {
      void onLeftChanged(int time);

      void onProgressChanged2(int time);

      void onRightChanged(int time);

      void onRangeFinished(int start, int end);
   }

   /**
    * Set by the delayed message 2 and cleared on ACTION_UP; dragPanel only acts while it is true.
    */
   private boolean longPressed;
   private boolean canTouchMove;

   private Runnable scrollRightRunnable;
   private Runnable scrollLeftRunnable;

   /**
    * Down point of the current gesture; every drag measures its offset from here.
    */
   float downX;
   float downY;

   /**
    * Edges and playhead as they were at ACTION_DOWN; the drag offset is added to these.
    */
   int startPanelLeft;
   int startPanelRight;
   int startProgressPosition;

   /**
    * Which overlays the down point hit, decided once per gesture on ACTION_DOWN.
    */
   boolean touchOnPanel;
   boolean touchOnLeftHandle;
   boolean touchOnRightHandle;
   boolean touchOnProgress;
   Rect panelHitRect;
   Rect leftHandleHitRect;
   Rect rightHandleHitRect;
   Rect progressHitRect;
   Rect splitHitRect;

   /**
    * Panel edges as x positions in this view, in pixels; the edge drags snap them together rather
    * than letting them cross.
    */
   private int scrollPanelLeft;
   private int scrollPanelRight;

   /**
    * Playhead and split marker x positions; updatePlayhead sets both, dragProgress only the
    * playhead.
    */
   private int progressPosition;
   private int splitPosition;
}
