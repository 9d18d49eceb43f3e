package com.video.editor.view;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.video.editor.VideoEditActivity;
import com.video.editor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline view for the clip track. Taps are resolved by hit-testing the touch point against
 * rectangles that this class holds and that are filled in elsewhere; scrolling is left to
 * RecyclerView.
 */
public class MultiTrackProgressRecyclerView extends RecyclerView {
    private Context context;
    private VideoEditActivity editActivity;
    private int contentWidth;
    private long totalDuration;
    private Bitmap thumbBitmap;
    private int headOffset;
    public int headOffset2;
    private int clipCount,frameCount;

    private Rect boundsRect = new Rect();
    private boolean isControlActive = false;

    private Rect bottomHitRect = new Rect();
    private boolean isDragging = false;

    private boolean isMiddleDragging = false;
    public List<MultiTrackBubbleHandleView> bubbleHandles = new ArrayList<>();

    private LinearLayout audioTrackLayout;
    private OverlayThumbView overlayThumb;
    private ImageView muteIcon;
    private RelativeLayout clipLayout;
    private RelativeLayout changePositionLayout;
    private boolean bottomRowVisible = false;
    private Rect deleteRect = new Rect();
    private Rect musicRect = new Rect();

    private boolean dragging = false;
    private boolean hasSelection;
    private long lastEventTime;
    private boolean firstKeyFrameHit,secondKeyFrameHit;
    private RelativeLayout cropContainer;
    private Rect hitRect0 = new Rect();
    private Rect hitRect1 = new Rect();
    private Rect hitRect2 = new Rect();
    private Rect hitRect3 = new Rect();
    private Rect hitRect4 = new Rect();
    private Rect hitRect5 = new Rect();
    private Rect hitRect6 = new Rect();
    private Rect hitRect7 = new Rect();
    private Rect hitRect8 = new Rect();
    private Rect hitRect9 = new Rect();
    private Rect addRect = new Rect();
    private ArrayList<Rect> clipRects = new ArrayList<>();
    private Rect clipBounds = new Rect();
    /**
     * Index of the currently selected clip in clipRects, or -1 when none is selected; this is the
     * value broadcast on every handled ACTION_UP.
     */
    private int selectedIndex = -1;
    /**
     * Clip index found on ACTION_DOWN. It is left unchanged when the tap maps to no clip, so it
     * can still hold the index from an earlier tap.
     */
    private int pendingIndex = -1;
    private ArrayList<Long> keyFrameTimes = new ArrayList<>();
    private RectF firstKeyFrameRect = new RectF();
    private RectF rightKeyFrameBounds = new RectF();
    /**
     * Kept between events because ACTION_UP makes all its decisions from where the finger went
     * down, not from where it was lifted.
     */
    float downX = 0;
    float downY = 0;
    boolean isAnimating = false;
    private RectF bubbleRect = new RectF();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Record now which regions the press started in; each flag is acted on only at
                // ACTION_UP, and only if the gesture turned out to be a tap.
                isAnimating = bubbleRect.contains((int) downX, (int) downY);
                isControlActive = boundsRect.contains((int) downX, (int) downY);
                isDragging = bottomHitRect.contains((int) downX, (int) downY);
                firstKeyFrameHit = firstKeyFrameRect.contains(downX,downY);
                secondKeyFrameHit = rightKeyFrameBounds.contains(downX,downY);
                // A press inside the selected clip's bounds posts message 0 after 800 ms. Lifting
                // within 800 ms removes it again (see ACTION_UP), so it only fires on a long
                // press. clipBounds is empty until a clip has been selected.
                if(!clipBounds.isEmpty()&&clipBounds.contains((int) (int) downX, (int) (int) downY)){
                    lastEventTime = System.currentTimeMillis();
                    messageHandler.sendEmptyMessageDelayed(0, 800);
                }else {
                    // On ACTION_DOWN event.getX()/getY() are the same values just stored in
                    // downX/downY, so this 5dp tap test is always true here. What follows depends
                    // only on downY and the clip count.
                    if (Math.abs(downX - event.getX()) < DisplayUtil.dip2px(5) && Math.abs(downY - event.getY()) < DisplayUtil.dip2px(5)) {
                        // Only the top 45dp strip is the clip track; touches below it skip the
                        // clip lookup and the track-item hit rects.
                        if (downY < ConvertUtils.dp2px(45)) {
                            // With fewer than two clips, neither the lookup nor the delayed
                            // message runs, and the event goes straight to RecyclerView.
                            if (clipRects.size() < 2) {
                                return super.onTouchEvent(event);
                            }
                            // 根据点击位置计算在轨道上的横坐标
                            int center = ScreenUtils.getScreenWidth() / 2;
                            int totalPx;
                            // Both branches reduce to scrolledPx + (downX - center). Example:
                            // contentWidth 3000, totalDuration 60000, distanceToTime() 20000 gives
                            // 1000 px; with center 540 and downX 700 that is 1000 + 160 = 1160.
                            if (downX > center) {
                                float offsetFromCenter = downX - center;
                                // The division is done in float. If totalDuration is 0, the ratio
                                // becomes infinite or NaN, and the int cast then yields
                                // Integer.MAX_VALUE or 0 rather than throwing.
                                totalPx = (int) (distanceToTime() * (contentWidth * 1f / totalDuration * 1f) + offsetFromCenter);
                            } else {
                                float offsetFromCenter = center - downX;
                                totalPx = (int) (distanceToTime() * (contentWidth * 1f / totalDuration * 1f) - offsetFromCenter);
                            }
                            // Adding center back puts totalPx in the same frame as the clip ranges
                            // below, which all start at center. In the example, 1160 + 540 = 1700.
                            totalPx += center;
                            // Clip i covers (center + sum of widths 0..i-1, center + sum of widths
                            // 0..i]. Example: widths 200 and 300 with center 540 give clip 0 =
                            // (headOffset2, 740) and clip 1 = (740, 1040]. Only counts from 2 to
                            // 13 are handled; any other count leaves pendingIndex as it was.
                            if (clipRects.size() == 13) {
                                // Clip 0 uses headOffset2 as its lower bound and a strict upper
                                // bound. A totalPx exactly on clip 0's right edge is matched by
                                // neither clip 0 nor clip 1.
                                if (totalPx > headOffset2 && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                    pendingIndex = 3;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                    pendingIndex = 4;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                    pendingIndex = 5;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                    pendingIndex = 6;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center) {
                                    pendingIndex = 7;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center) {
                                    pendingIndex = 8;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center) {
                                    pendingIndex = 9;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + center) {
                                    pendingIndex = 10;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + clipRects.get(11).width() + center) {
                                    pendingIndex = 11;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + clipRects.get(11).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + clipRects.get(11).width() + clipRects.get(12).width() + center) {
                                    pendingIndex = 12;
                                }
                            }else if (clipRects.size() == 12) {
                                if (totalPx > headOffset2 && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                    pendingIndex = 3;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                    pendingIndex = 4;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                    pendingIndex = 5;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                    pendingIndex = 6;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center) {
                                    pendingIndex = 7;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center) {
                                    pendingIndex = 8;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center) {
                                    pendingIndex = 9;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + center) {
                                    pendingIndex = 10;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + clipRects.get(11).width() + center) {
                                    pendingIndex = 11;
                                }
                            } else if (clipRects.size() == 11) {
                                if (totalPx > headOffset2 && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                    pendingIndex = 3;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                    pendingIndex = 4;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                    pendingIndex = 5;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                    pendingIndex = 6;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center) {
                                    pendingIndex = 7;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center) {
                                    pendingIndex = 8;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center) {
                                    pendingIndex = 9;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + center) {
                                    pendingIndex = 10;
                                }
                            }else if (clipRects.size() == 10) {
                                if (totalPx > headOffset2 && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                    pendingIndex = 3;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                    pendingIndex = 4;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                    pendingIndex = 5;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                    pendingIndex = 6;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center) {
                                    pendingIndex = 7;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center) {
                                    pendingIndex = 8;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center) {
                                    pendingIndex = 9;
                                }
                            }else if (clipRects.size() == 9) {
                                if (totalPx > headOffset2 && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                    pendingIndex = 3;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                    pendingIndex = 4;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                    pendingIndex = 5;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                    pendingIndex = 6;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center) {
                                    pendingIndex = 7;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center) {
                                    pendingIndex = 8;
                                }
                            }else if (clipRects.size() == 8) {
                                if (totalPx > headOffset2 && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                    pendingIndex = 3;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                    pendingIndex = 4;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                    pendingIndex = 5;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                    pendingIndex = 6;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center) {
                                    pendingIndex = 7;
                                }
                            } else if (clipRects.size() == 7) {
                                if (totalPx > headOffset2 && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                    pendingIndex = 3;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                    pendingIndex = 4;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                    pendingIndex = 5;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                    pendingIndex = 6;
                                }
                            } else if (clipRects.size() == 6) {
                                if (totalPx > headOffset2 && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                    pendingIndex = 3;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                    pendingIndex = 4;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                    pendingIndex = 5;
                                }
                            } else if (clipRects.size() == 5) {
                                if (totalPx > headOffset2 && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                    pendingIndex = 3;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                    pendingIndex = 4;
                                }
                            } else if (clipRects.size() == 4) {
                                if (totalPx > headOffset2 && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                    pendingIndex = 3;
                                }
                            } else if (clipRects.size() == 3) {
                                if (totalPx > headOffset2 && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                }
                            } else if (clipRects.size() == 2) {
                                if (totalPx > headOffset2 && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                }
                            }
                            // lastEventTime lets ACTION_UP tell whether the release came within
                            // the 800 ms window.
                            lastEventTime = System.currentTimeMillis();
                            // Message 1 fires only if the finger is still down after 800 ms; a
                            // quicker release cancels it.
                            messageHandler.sendEmptyMessageDelayed(1, 800);
                            // The hit rects are tested in order and only the first match is
                            // reported. addRect is reported as item 10, after the ten numbered
                            // rects.
                            if (hitRect0.contains((int) downX, (int) downY)) {
                                editActivity.onTrackItemClick(0);
                            } else if (hitRect1.contains((int) downX, (int) downY)) {
                                editActivity.onTrackItemClick(1);
                            } else if (hitRect2.contains((int) downX, (int) downY)) {
                                editActivity.onTrackItemClick(2);
                            } else if (hitRect3.contains((int) downX, (int) downY)) {
                                editActivity.onTrackItemClick(3);
                            } else if (hitRect4.contains((int) downX, (int) downY)) {
                                editActivity.onTrackItemClick(4);
                            } else if (hitRect5.contains((int) downX, (int) downY)) {
                                editActivity.onTrackItemClick(5);
                            } else if (hitRect6.contains((int) downX, (int) downY)) {
                                editActivity.onTrackItemClick(6);
                            } else if (hitRect7.contains((int) downX, (int) downY)) {
                                editActivity.onTrackItemClick(7);
                            } else if (hitRect8.contains((int) downX, (int) downY)) {
                                editActivity.onTrackItemClick(8);
                            } else if (hitRect9.contains((int) downX, (int) downY)) {
                                editActivity.onTrackItemClick(9);
                            } else if (addRect.contains((int) downX, (int) downY)) {
                                editActivity.onTrackItemClick(10);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // While changePositionLayout is shown, the release is swallowed before any other
                // handling. No selection broadcast is sent, super is not called, and pending
                // handler messages are not removed, so a delayed message can still fire.
                if(changePositionLayout.getVisibility()==View.VISIBLE){
                    return false;
                }
                // 点击叠加视频缩略图区域时跳转到叠加视频管理页
                if(overlayThumb!=null&&thumbBitmap!=null&&frameCount>0){
                    int left = overlayThumb.getLeft();
                    int top = overlayThumb.getTop();
                    overlayThumb.getRight();
                    int coverHight = ConvertUtils.dp2px(20);
                    // When the thumbnail's left edge is within 1–4 px of the origin, the screen
                    // centre is used as the left limit of the tap area instead of left +
                    // headOffset2.
                    if(left>0&&left<5){
                        if (downX > ScreenUtils.getScreenWidth() / 2&& downX < left+headOffset2+ConvertUtils.dp2px(30)&&downY<=top+coverHight) {
                            Intent intent = new Intent("goto_overlay_video_managerfragment");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }else {
                        if (downX > left+headOffset2 && downX < left+headOffset2+ConvertUtils.dp2px(30)&&downY<=top+coverHight) {
                            Intent intent = new Intent("goto_overlay_video_managerfragment");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                }
                // 按下后 800ms 内抬起时移除待处理的消息
                if (System.currentTimeMillis() - lastEventTime < 800) {
                    messageHandler.removeCallbacksAndMessages(null);
                }
                // The music action needs isMiddleDragging to be set, the press to start inside
                // boundsRect, and less than 5dp of movement in both axes.
                if (isMiddleDragging) {
                    if (isControlActive&&Math.abs(downX - event.getX()) < DisplayUtil.dip2px(5) && Math.abs(downY - event.getY()) < DisplayUtil.dip2px(5)) {
                        goToMusicFragment(event);
                        // Acting on the music control also clears the clip selection, so the
                        // broadcast at the end reports -1.
                        dragging = false;
                        selectedIndex = -1;
                        hasSelection=false;
                    }
                }
                // The filter action is taken only while the bottom row is shown and the press
                // began inside bottomHitRect.
                if (bottomRowVisible && isDragging&&Math.abs(downX - event.getX()) < DisplayUtil.dip2px(5) && Math.abs(downY - event.getY()) < DisplayUtil.dip2px(5)) {
                    goToFilterFragment(event);
                    dragging = false;
                    selectedIndex = -1;
                    hasSelection=false;
                }
                // keyFrameTimes.get(0) throws IndexOutOfBoundsException when the list is empty.
                // The exception is caught, so the broadcast is simply not sent.
                if(firstKeyFrameHit&&Math.abs(downX - event.getX()) < DisplayUtil.dip2px(5) && Math.abs(downY - event.getY()) < DisplayUtil.dip2px(5)){
                    try {
                        // 移动到第一个关键帧位置，发送广播
                        Intent intent = new Intent("key_frame_click_position");
                        intent.putExtra("key_frame_item_time", keyFrameTimes.get(0));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }catch (Exception ex){
                    }
                }
                // Needs at least two entries in keyFrameTimes; with fewer, get(1) throws and no
                // broadcast is sent.
                if(secondKeyFrameHit&&Math.abs(downX - event.getX()) < DisplayUtil.dip2px(5) && Math.abs(downY - event.getY()) < DisplayUtil.dip2px(5)){
                    try {
                        // 移动到第二个关键帧位置，发送广播
                        Intent intent = new Intent("key_frame_click_position");
                        intent.putExtra("key_frame_item_time", keyFrameTimes.get(1));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }catch (Exception ex){
                    }
                }
                // isAnimating here only means the press started inside bubbleRect. A tap there
                // opens the edit screen and clears the clip selection.
                if(isAnimating&&Math.abs(downX - event.getX()) < DisplayUtil.dip2px(5) && Math.abs(downY - event.getY()) < DisplayUtil.dip2px(5)){
                    openEditFragment(event);
                    dragging = false;
                    selectedIndex = -1;
                    hasSelection=false;
                }
                // The press must both start in deleteRect and stay within 5dp; a drag that begins
                // on the control does not toggle mute.
                if(deleteRect.contains((int) downX, (int) downY)){
                    if(Math.abs(downX - event.getX()) < DisplayUtil.dip2px(5)&&Math.abs(downY - event.getY()) < DisplayUtil.dip2px(5)){
                        toggleMute(event);
                    }
                }
                if(musicRect.contains((int) downX, (int) downY)){
                    if(Math.abs(downX - event.getX()) < DisplayUtil.dip2px(5)&&Math.abs(downY - event.getY()) < DisplayUtil.dip2px(5)){
                        goToVideoFrame();
                    }
                }
                // Clip selection runs on release, and only for a tap of under 5dp movement inside
                // the 45dp track strip with at least two clips. The position is taken from where
                // the finger went down.
                if(Math.abs(downX - event.getX()) < DisplayUtil.dip2px(5)&&Math.abs(downY - event.getY()) < DisplayUtil.dip2px(5)
                        && downY < ConvertUtils.dp2px(45) && clipRects.size() >= 2){
                        // hasSelection is cleared on every track tap, so the else branch below
                        // starts from a known state on the next non-track release.
                        hasSelection=false;
                        int center = ScreenUtils.getScreenWidth() / 2;
                        int totalPx;
                        if (downX > center) {
                            float offsetFromCenter = downX - center;
                            totalPx = (int) (distanceToTime() * (contentWidth * 1f / totalDuration * 1f) + offsetFromCenter);
                        } else {
                            float offsetFromCenter = center - downX;
                            totalPx = (int) (distanceToTime() * (contentWidth * 1f / totalDuration * 1f) - offsetFromCenter);
                        }
                        totalPx += center;
                        // Tapping the selected clip again deselects it (-1); tapping any other
                        // clip selects it. The ranges are the same as in the ACTION_DOWN lookup.
                        if(clipRects.size()==13){
                            if (totalPx > headOffset2&&totalPx < clipRects.get(0).width() + center) {
                                if (selectedIndex != 0) {
                                    dragging = true;
                                    // clipBounds now refers to the Rect held in clipRects rather
                                    // than to a copy, so later changes to that element are seen
                                    // through clipBounds.
                                    clipBounds = clipRects.get(0);
                                    selectedIndex = 0;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                if (selectedIndex != 1) {
                                    dragging = true;
                                    clipBounds = clipRects.get(1);
                                    selectedIndex = 1;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width()  + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                if (selectedIndex != 2) {
                                    dragging = true;
                                    clipBounds = clipRects.get(2);
                                    selectedIndex = 2;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                if (selectedIndex != 3) {
                                    dragging = true;
                                    clipBounds = clipRects.get(3);
                                    selectedIndex = 3;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                if (selectedIndex != 4) {
                                    dragging = true;
                                    clipBounds = clipRects.get(4);
                                    selectedIndex = 4;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                if (selectedIndex != 5) {
                                    dragging = true;
                                    clipBounds = clipRects.get(5);
                                    selectedIndex = 5;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                if (selectedIndex != 6) {
                                    dragging = true;
                                    clipBounds = clipRects.get(6);
                                    selectedIndex = 6;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center) {
                                if (selectedIndex != 7) {
                                    dragging = true;
                                    clipBounds = clipRects.get(7);
                                    selectedIndex = 7;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center) {
                                if (selectedIndex != 8) {
                                    dragging = true;
                                    clipBounds = clipRects.get(8);
                                    selectedIndex = 8;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center) {
                                if (selectedIndex != 9) {
                                    dragging = true;
                                    clipBounds = clipRects.get(9);
                                    selectedIndex = 9;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + center) {
                                if (selectedIndex != 10) {
                                    dragging = true;
                                    clipBounds = clipRects.get(10);
                                    selectedIndex = 10;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + clipRects.get(11).width() + center) {
                                if (selectedIndex != 11) {
                                    dragging = true;
                                    clipBounds = clipRects.get(11);
                                    selectedIndex = 11;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + clipRects.get(11).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + clipRects.get(11).width() + clipRects.get(12).width() + center) {
                                if (selectedIndex != 12) {
                                    dragging = true;
                                    clipBounds = clipRects.get(12);
                                    selectedIndex = 12;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else {
                                // A tap outside every clip keeps the current selection when it
                                // landed on the delete or music control, so those controls still
                                // act on the selected clip; any other miss deselects.
                                if(!deleteRect.contains((int) downX, (int) downY)&&!musicRect.contains((int) downX, (int) downY)){
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }
                            // The highlight layout is sized to the selected clip's width and the
                            // 45dp track height.
                            if (dragging) {
                                ViewGroup.LayoutParams lp = clipLayout.getLayoutParams();
                                lp.width = clipBounds.width();
                                lp.height = ConvertUtils.dp2px(45);
                                clipLayout.setLayoutParams(lp);
                            }
                            // Relayout and redraw even when the tap deselected, so the highlight
                            // is removed.
                            requestLayout();
                            invalidate();
                        } else if (clipRects.size() == 12) {
                            if (totalPx > headOffset2&&totalPx < clipRects.get(0).width() + center) {
                                if (selectedIndex != 0) {
                                    dragging = true;
                                    clipBounds = clipRects.get(0);
                                    selectedIndex = 0;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                if (selectedIndex != 1) {
                                    dragging = true;
                                    clipBounds = clipRects.get(1);
                                    selectedIndex = 1;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                if (selectedIndex != 2) {
                                    dragging = true;
                                    clipBounds = clipRects.get(2);
                                    selectedIndex = 2;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                if (selectedIndex != 3) {
                                    dragging = true;
                                    clipBounds = clipRects.get(3);
                                    selectedIndex = 3;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                if (selectedIndex != 4) {
                                    dragging = true;
                                    clipBounds = clipRects.get(4);
                                    selectedIndex = 4;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                if (selectedIndex != 5) {
                                    dragging = true;
                                    clipBounds = clipRects.get(5);
                                    selectedIndex = 5;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                if (selectedIndex != 6) {
                                    dragging = true;
                                    clipBounds = clipRects.get(6);
                                    selectedIndex = 6;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center) {
                                if (selectedIndex != 7) {
                                    dragging = true;
                                    clipBounds = clipRects.get(7);
                                    selectedIndex = 7;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center) {
                                if (selectedIndex != 8) {
                                    dragging = true;
                                    clipBounds = clipRects.get(8);
                                    selectedIndex = 8;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center) {
                                if (selectedIndex != 9) {
                                    dragging = true;
                                    clipBounds = clipRects.get(9);
                                    selectedIndex = 9;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + center) {
                                if (selectedIndex != 10) {
                                    dragging = true;
                                    clipBounds = clipRects.get(10);
                                    selectedIndex = 10;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + clipRects.get(11).width() + center) {
                                if (selectedIndex != 11) {
                                    dragging = true;
                                    clipBounds = clipRects.get(11);
                                    selectedIndex = 11;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else {
                                if(!deleteRect.contains((int) downX, (int) downY)&&!musicRect.contains((int) downX, (int) downY)){
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }
                            if (dragging) {
                                ViewGroup.LayoutParams lp = clipLayout.getLayoutParams();
                                lp.width = clipBounds.width();
                                lp.height = ConvertUtils.dp2px(45);
                                clipLayout.setLayoutParams(lp);
                            }
                            requestLayout();
                            invalidate();
                        }else if (clipRects.size() == 11) {
                            if (totalPx > headOffset2&&totalPx < clipRects.get(0).width() + center) {
                                if (selectedIndex != 0) {
                                    dragging = true;
                                    clipBounds = clipRects.get(0);
                                    selectedIndex = 0;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                if (selectedIndex != 1) {
                                    dragging = true;
                                    clipBounds = clipRects.get(1);
                                    selectedIndex = 1;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                if (selectedIndex != 2) {
                                    dragging = true;
                                    clipBounds = clipRects.get(2);
                                    selectedIndex = 2;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                if (selectedIndex != 3) {
                                    dragging = true;
                                    clipBounds = clipRects.get(3);
                                    selectedIndex = 3;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                if (selectedIndex != 4) {
                                    dragging = true;
                                    clipBounds = clipRects.get(4);
                                    selectedIndex = 4;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                if (selectedIndex != 5) {
                                    dragging = true;
                                    clipBounds = clipRects.get(5);
                                    selectedIndex = 5;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                if (selectedIndex != 6) {
                                    dragging = true;
                                    clipBounds = clipRects.get(6);
                                    selectedIndex = 6;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center) {
                                if (selectedIndex != 7) {
                                    dragging = true;
                                    clipBounds = clipRects.get(7);
                                    selectedIndex = 7;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center) {
                                if (selectedIndex != 8) {
                                    dragging = true;
                                    clipBounds = clipRects.get(8);
                                    selectedIndex = 8;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center) {
                                if (selectedIndex != 9) {
                                    dragging = true;
                                    clipBounds = clipRects.get(9);
                                    selectedIndex = 9;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + center) {
                                if (selectedIndex != 10) {
                                    dragging = true;
                                    clipBounds = clipRects.get(10);
                                    selectedIndex = 10;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else {
                                if(!deleteRect.contains((int) downX, (int) downY)&&!musicRect.contains((int) downX, (int) downY)){
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }
                            if (dragging) {
                                ViewGroup.LayoutParams lp = clipLayout.getLayoutParams();
                                lp.width = clipBounds.width();
                                lp.height = ConvertUtils.dp2px(45);
                                clipLayout.setLayoutParams(lp);
                            }
                            requestLayout();
                            invalidate();
                        }else if (clipRects.size() == 10) {
                            if (totalPx > headOffset2&&totalPx < clipRects.get(0).width() + center) {
                                if (selectedIndex != 0) {
                                    dragging = true;
                                    clipBounds = clipRects.get(0);
                                    selectedIndex = 0;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                if (selectedIndex != 1) {
                                    dragging = true;
                                    clipBounds = clipRects.get(1);
                                    selectedIndex = 1;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                if (selectedIndex != 2) {
                                    dragging = true;
                                    clipBounds = clipRects.get(2);
                                    selectedIndex = 2;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                if (selectedIndex != 3) {
                                    dragging = true;
                                    clipBounds = clipRects.get(3);
                                    selectedIndex = 3;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                if (selectedIndex != 4) {
                                    dragging = true;
                                    clipBounds = clipRects.get(4);
                                    selectedIndex = 4;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                if (selectedIndex != 5) {
                                    dragging = true;
                                    clipBounds = clipRects.get(5);
                                    selectedIndex = 5;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                if (selectedIndex != 6) {
                                    dragging = true;
                                    clipBounds = clipRects.get(6);
                                    selectedIndex = 6;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center) {
                                if (selectedIndex != 7) {
                                    dragging = true;
                                    clipBounds = clipRects.get(7);
                                    selectedIndex = 7;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center) {
                                if (selectedIndex != 8) {
                                    dragging = true;
                                    clipBounds = clipRects.get(8);
                                    selectedIndex = 8;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + center) {
                                if (selectedIndex != 9) {
                                    dragging = true;
                                    clipBounds = clipRects.get(9);
                                    selectedIndex = 9;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }else {
                                if(!deleteRect.contains((int) downX, (int) downY)&&!musicRect.contains((int) downX, (int) downY)){
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }
                            if (dragging) {
                                ViewGroup.LayoutParams lp = clipLayout.getLayoutParams();
                                lp.width = clipBounds.width();
                                lp.height = ConvertUtils.dp2px(45);
                                clipLayout.setLayoutParams(lp);
                            }
                            requestLayout();
                            invalidate();
                        }else if (clipRects.size() == 9) {
                            if (totalPx > headOffset2&&totalPx < clipRects.get(0).width() + center) {
                                if (selectedIndex != 0) {
                                    dragging = true;
                                    clipBounds = clipRects.get(0);
                                    selectedIndex = 0;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                if (selectedIndex != 1) {
                                    dragging = true;
                                    clipBounds = clipRects.get(1);
                                    selectedIndex = 1;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                if (selectedIndex != 2) {
                                    dragging = true;
                                    clipBounds = clipRects.get(2);
                                    selectedIndex = 2;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                if (selectedIndex != 3) {
                                    dragging = true;
                                    clipBounds = clipRects.get(3);
                                    selectedIndex = 3;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                if (selectedIndex != 4) {
                                    dragging = true;
                                    clipBounds = clipRects.get(4);
                                    selectedIndex = 4;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                if (selectedIndex != 5) {
                                    dragging = true;
                                    clipBounds = clipRects.get(5);
                                    selectedIndex = 5;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                if (selectedIndex != 6) {
                                    dragging = true;
                                    clipBounds = clipRects.get(6);
                                    selectedIndex = 6;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center) {
                                if (selectedIndex != 7) {
                                    dragging = true;
                                    clipBounds = clipRects.get(7);
                                    selectedIndex = 7;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + center) {
                                if (selectedIndex != 8) {
                                    dragging = true;
                                    clipBounds = clipRects.get(8);
                                    selectedIndex = 8;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else {
                                if(!deleteRect.contains((int) downX, (int) downY)&&!musicRect.contains((int) downX, (int) downY)){
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }
                            if (dragging) {
                                ViewGroup.LayoutParams lp = clipLayout.getLayoutParams();
                                lp.width = clipBounds.width();
                                lp.height = ConvertUtils.dp2px(45);
                                clipLayout.setLayoutParams(lp);
                            }
                            requestLayout();
                            invalidate();
                        }else if (clipRects.size() == 8) {
                            if (totalPx > headOffset2&&totalPx < clipRects.get(0).width() + center) {
                                if (selectedIndex != 0) {
                                    dragging = true;
                                    clipBounds = clipRects.get(0);
                                    selectedIndex = 0;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                if (selectedIndex != 1) {
                                    dragging = true;
                                    clipBounds = clipRects.get(1);
                                    selectedIndex = 1;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                if (selectedIndex != 2) {
                                    dragging = true;
                                    clipBounds = clipRects.get(2);
                                    selectedIndex = 2;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                if (selectedIndex != 3) {
                                    dragging = true;
                                    clipBounds = clipRects.get(3);
                                    selectedIndex = 3;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                if (selectedIndex != 4) {
                                    dragging = true;
                                    clipBounds = clipRects.get(4);
                                    selectedIndex = 4;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                if (selectedIndex != 5) {
                                    dragging = true;
                                    clipBounds = clipRects.get(5);
                                    selectedIndex = 5;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                if (selectedIndex != 6) {
                                    dragging = true;
                                    clipBounds = clipRects.get(6);
                                    selectedIndex = 6;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + center) {
                                if (selectedIndex != 7) {
                                    dragging = true;
                                    clipBounds = clipRects.get(7);
                                    selectedIndex = 7;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }else {
                                if(!deleteRect.contains((int) downX, (int) downY)&&!musicRect.contains((int) downX, (int) downY)){
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }
                            if (dragging) {
                                ViewGroup.LayoutParams lp = clipLayout.getLayoutParams();
                                lp.width = clipBounds.width();
                                lp.height = ConvertUtils.dp2px(45);
                                clipLayout.setLayoutParams(lp);
                            }
                            requestLayout();
                            invalidate();
                        }else if (clipRects.size() == 7) {
                            if (totalPx > headOffset2&&totalPx < clipRects.get(0).width() + center) {
                                if (selectedIndex != 0) {
                                    dragging = true;
                                    clipBounds = clipRects.get(0);
                                    selectedIndex = 0;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                if (selectedIndex != 1) {
                                    dragging = true;
                                    clipBounds = clipRects.get(1);
                                    selectedIndex = 1;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                if (selectedIndex != 2) {
                                    dragging = true;
                                    clipBounds = clipRects.get(2);
                                    selectedIndex = 2;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                if (selectedIndex != 3) {
                                    dragging = true;
                                    clipBounds = clipRects.get(3);
                                    selectedIndex = 3;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                if (selectedIndex != 4) {
                                    dragging = true;
                                    clipBounds = clipRects.get(4);
                                    selectedIndex = 4;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                if (selectedIndex != 5) {
                                    dragging = true;
                                    clipBounds = clipRects.get(5);
                                    selectedIndex = 5;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + center) {
                                if (selectedIndex != 6) {
                                    dragging = true;
                                    clipBounds = clipRects.get(6);
                                    selectedIndex = 6;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else {
                                if(!deleteRect.contains((int) downX, (int) downY)&&!musicRect.contains((int) downX, (int) downY)){
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }
                            if (dragging) {
                                ViewGroup.LayoutParams lp = clipLayout.getLayoutParams();
                                lp.width = clipBounds.width();
                                lp.height = ConvertUtils.dp2px(45);
                                clipLayout.setLayoutParams(lp);
                            }
                            requestLayout();
                            invalidate();
                        }else if (clipRects.size() == 6) {
                            if (totalPx > headOffset2&&totalPx < clipRects.get(0).width() + center) {
                                if (selectedIndex != 0) {
                                    dragging = true;
                                    clipBounds = clipRects.get(0);
                                    selectedIndex = 0;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                if (selectedIndex != 1) {
                                    dragging = true;
                                    clipBounds = clipRects.get(1);
                                    selectedIndex = 1;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                if (selectedIndex != 2) {
                                    dragging = true;
                                    clipBounds = clipRects.get(2);
                                    selectedIndex = 2;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                if (selectedIndex != 3) {
                                    dragging = true;
                                    clipBounds = clipRects.get(3);
                                    selectedIndex = 3;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                if (selectedIndex != 4) {
                                    dragging = true;
                                    clipBounds = clipRects.get(4);
                                    selectedIndex = 4;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + center) {
                                if (selectedIndex != 5) {
                                    dragging = true;
                                    clipBounds = clipRects.get(5);
                                    selectedIndex = 5;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else {
                                if(!deleteRect.contains((int) downX, (int) downY)&&!musicRect.contains((int) downX, (int) downY)){
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }
                            if (dragging) {
                                ViewGroup.LayoutParams lp = clipLayout.getLayoutParams();
                                lp.width = clipBounds.width();
                                lp.height = ConvertUtils.dp2px(45);
                                clipLayout.setLayoutParams(lp);
                            }
                            requestLayout();
                            invalidate();
                        } else if (clipRects.size() == 5) {
                            if (totalPx > headOffset2&&totalPx < clipRects.get(0).width() + center) {
                                if (selectedIndex != 0) {
                                    dragging = true;
                                    clipBounds = clipRects.get(0);
                                    selectedIndex = 0;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                if (selectedIndex != 1) {
                                    dragging = true;
                                    clipBounds = clipRects.get(1);
                                    selectedIndex = 1;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                if (selectedIndex != 2) {
                                    dragging = true;
                                    clipBounds = clipRects.get(2);
                                    selectedIndex = 2;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                if (selectedIndex != 3) {
                                    dragging = true;
                                    clipBounds = clipRects.get(3);
                                    selectedIndex = 3;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + center) {
                                if (selectedIndex != 4) {
                                    dragging = true;
                                    clipBounds = clipRects.get(4);
                                    selectedIndex = 4;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else {
                                if(!deleteRect.contains((int) downX, (int) downY)&&!musicRect.contains((int) downX, (int) downY)){
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }
                            if (dragging) {
                                ViewGroup.LayoutParams lp = clipLayout.getLayoutParams();
                                lp.width = clipBounds.width();
                                lp.height = ConvertUtils.dp2px(45);
                                clipLayout.setLayoutParams(lp);
                            }
                            requestLayout();
                            invalidate();
                        }else if (clipRects.size() == 4) {
                            if (totalPx > headOffset2&&totalPx < clipRects.get(0).width() + center) {
                                if (selectedIndex != 0) {
                                    dragging = true;
                                    clipBounds = clipRects.get(0);
                                    selectedIndex = 0;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                if (selectedIndex != 1) {
                                    dragging = true;
                                    clipBounds = clipRects.get(1);
                                    selectedIndex = 1;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                if (selectedIndex != 2) {
                                    dragging = true;
                                    clipBounds = clipRects.get(2);
                                    selectedIndex = 2;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                if (selectedIndex != 3) {
                                    dragging = true;
                                    clipBounds = clipRects.get(3);
                                    selectedIndex = 3;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else {
                                if(!deleteRect.contains((int) downX, (int) downY)&&!musicRect.contains((int) downX, (int) downY)){
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }
                            if (dragging) {
                                ViewGroup.LayoutParams lp = clipLayout.getLayoutParams();
                                lp.width = clipBounds.width();
                                lp.height = ConvertUtils.dp2px(45);
                                clipLayout.setLayoutParams(lp);
                            }
                            requestLayout();
                            invalidate();
                        }else if (clipRects.size() == 3) {
                            if (totalPx > headOffset2&&totalPx < clipRects.get(0).width() + center) {
                                if (selectedIndex != 0) {
                                    dragging = true;
                                    clipBounds = clipRects.get(0);
                                    selectedIndex = 0;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                if (selectedIndex != 1) {
                                    dragging = true;
                                    clipBounds = clipRects.get(1);
                                    selectedIndex = 1;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                if (selectedIndex != 2) {
                                    dragging = true;
                                    clipBounds = clipRects.get(2);
                                    selectedIndex = 2;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else {
                                if(!deleteRect.contains((int) downX, (int) downY)&&!musicRect.contains((int) downX, (int) downY)){
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }
                            if (dragging) {
                                ViewGroup.LayoutParams lp = clipLayout.getLayoutParams();
                                lp.width = clipBounds.width();
                                lp.height = ConvertUtils.dp2px(45);
                                clipLayout.setLayoutParams(lp);
                            }
                            requestLayout();
                            invalidate();
                        }else if (clipRects.size() == 2) {
                            if (totalPx > headOffset2&&totalPx < clipRects.get(0).width() + center) {
                                if (selectedIndex != 0) {
                                    dragging = true;
                                    clipBounds = clipRects.get(0);
                                    selectedIndex = 0;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                if (selectedIndex != 1) {
                                    dragging = true;
                                    clipBounds = clipRects.get(1);
                                    selectedIndex = 1;
                                } else {
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            } else {
                                if(!deleteRect.contains((int) downX, (int) downY)&&!musicRect.contains((int) downX, (int) downY)){
                                    dragging = false;
                                    selectedIndex = -1;
                                }
                            }
                            if (dragging) {
                                ViewGroup.LayoutParams lp = clipLayout.getLayoutParams();
                                lp.width = clipBounds.width();
                                lp.height = ConvertUtils.dp2px(45);
                                clipLayout.setLayoutParams(lp);
                            }
                            requestLayout();
                            invalidate();
                        }
                } else {
                    // A release that is not a track tap first consumes a pending hasSelection
                    // flag, keeping the selection once; otherwise it clears the selection.
                    if (hasSelection) {
                        hasSelection = false;
                    } else {
                        dragging = false;
                        selectedIndex = -1;
                        requestLayout();
                        invalidate();
                    }
                }
                // 广播当前选中的视频下标
                Intent intent = new Intent("update_delete_video_btn_state");
                intent.putExtra("video_index",selectedIndex);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;
        }
        // Always passed to RecyclerView as well, so scrolling and flinging keep working alongside
        // the tap handling.
        return super.onTouchEvent(event);
    }

}
