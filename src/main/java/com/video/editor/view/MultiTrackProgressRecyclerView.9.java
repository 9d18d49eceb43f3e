package com.video.editor.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.adapter.MultiTrackProgressRvAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MultiTrackProgressRecyclerView extends RecyclerView {

    private Context context;

    private LinearLayout bubbleContainer;
    private ImageView coverImage;
    private RelativeLayout cropContainer;
    private RelativeLayout bottomRowLayout;
    private LinearLayout guideLayout;
    private Vector<VideoBean> videoBeans;
    private int selectedPosition;
    public List<MultiTrackBubbleHandleView> bubbleHandles = new ArrayList<>();


    private Rect boundsRect = new Rect();
    private boolean isControlActive = false;

    private Rect bottomHitRect = new Rect();
    private boolean isMiddleDragging = false;
    // 下方布局是否显示
    private boolean bottomRowVisible = false;

    private RectF bubbleRect = new RectF();

    /**
     * Places the crop row, the bottom row, the last bubble handle and the guide layout, and
     * refreshes the cached hit rects. The adapter must be a MultiTrackProgressRvAdapter, and the
     * container views must already be set. With at least one bubble handle, rows are placed from
     * that handle's scroll position and top. Without one, they follow the first child of the
     * RecyclerView.
     */
    public void layoutTracks() {
        // 当至少有一个轨道时
        if (bubbleHandles.size() > 0) {
            bubbleContainer.setVisibility(View.VISIBLE);
            // Only the last handle in the list drives the layout. The earlier handles are handed
            // to updateBubbleLayout only through the list size.
            MultiTrackBubbleHandleView bubbleHandle =
                    bubbleHandles.get(bubbleHandles.size() - 1);
            // This is the summed width of the adapter items. Zero means there is no content width
            // yet, so the branch below uses the handle's measured width instead.
            int totalWidth = ((MultiTrackProgressRvAdapter) getAdapter()).sumItemWidths();
            if (totalWidth == 0) {
                // Rows stack down from the handle's top at 2dp, 39dp and 76dp, which is one 37dp
                // step per visible row. The handle always takes the lowest free slot, so adding or
                // removing a row shifts it by 37dp.
                if (isMiddleDragging && bottomRowVisible) {
                    cropContainer.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F),
                            bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth(),
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F)
                    );
                    // Read the hit rect straight after layout() so touch tests use the new bounds
                    // and not the previous frame's.
                    cropContainer.getHitRect(boundsRect);
                    bottomRowLayout.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F),
                            bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth(),
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F)
                    );
                    bottomRowLayout.getHitRect(bottomHitRect);
                    bubbleHandle.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(76.0F),
                            bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth(),
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(76.0F)
                    );
                    // bubbleRect must hold the same bounds passed to bubbleHandle.layout(). If one
                    // is changed without the other, touch areas drift away from the drawn handle.
                    bubbleRect.set(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(76.0F),
                            bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth(),
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(76.0F)
                    );
                } else if (isMiddleDragging) {
                    // With only the crop row showing, it takes the 2dp slot and the handle moves
                    // up to 39dp.
                    cropContainer.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F),
                            bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth(),
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F)
                    );
                    cropContainer.getHitRect(boundsRect);
                    bubbleHandle.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F),
                            bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth(),
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F)
                    );
                    bubbleRect.set(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F),
                            bubbleHandle.getScrollLeft() +
                                    bubbleHandle.getMeasuredWidth(),
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F)
                    );
                } else if (bottomRowVisible) {
                    // With only the bottom row showing, it takes the top slot that the crop row
                    // would otherwise use.
                    bottomRowLayout.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F),
                            bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth(),
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F)
                    );
                    bottomRowLayout.getHitRect(bottomHitRect);
                    bubbleHandle.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F),
                            bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth(),
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F)
                    );
                    bubbleRect.set(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F),
                            bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth(),
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F)
                    );
                } else {
                    // With no extra rows, the handle sits at the first slot.
                    bubbleHandle.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F),
                            bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth(),
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F)
                    );
                    bubbleRect.set(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F),
                            bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth(),
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F)
                    );
                }
                // The guide starts 160dp left of the handle's scroll position, so it reaches past
                // the track start. Its top is 0 and its height is the guide's own measured height.
                guideLayout.layout(
                        bubbleHandle.getScrollLeft() - ConvertUtils.dp2px(160.0F),
                        0,
                        bubbleHandle.getScrollLeft() + bubbleHandle.getMeasuredWidth(),
                        guideLayout.getMeasuredHeight());
            } else {
                // These cases are the same as the zero-width branch, except each right edge is
                // scrollLeft plus the summed item width rather than the handle's measured width.
                if (isMiddleDragging && bottomRowVisible) {
                    cropContainer.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F),
                            bubbleHandle.getScrollLeft() + totalWidth,
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F)
                    );
                    cropContainer.getHitRect(boundsRect);
                    bottomRowLayout.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F),
                            bubbleHandle.getScrollLeft() + totalWidth,
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F)
                    );
                    bottomRowLayout.getHitRect(bottomHitRect);
                    bubbleHandle.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(76.0F),
                            bubbleHandle.getScrollLeft() + totalWidth,
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(76.0F)
                    );
                    bubbleRect.set(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(76.0F),
                            bubbleHandle.getScrollLeft() + totalWidth,
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(76.0F)
                    );
                } else if (isMiddleDragging) {
                    cropContainer.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F),
                            bubbleHandle.getScrollLeft() + totalWidth,
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F)
                    );
                    cropContainer.getHitRect(boundsRect);
                    bubbleHandle.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F),
                            bubbleHandle.getScrollLeft() + totalWidth,
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F)
                    );
                    bubbleRect.set(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F),
                            bubbleHandle.getScrollLeft() + totalWidth,
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F)
                    );
                } else if (bottomRowVisible) {
                    bottomRowLayout.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F),
                            bubbleHandle.getScrollLeft() + totalWidth,
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F)
                    );
                    bottomRowLayout.getHitRect(bottomHitRect);
                    bubbleHandle.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F),
                            bubbleHandle.getScrollLeft() + totalWidth,
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F)
                    );
                    bubbleRect.set(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F),
                            bubbleHandle.getScrollLeft() + totalWidth,
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(39.0F)
                    );
                } else {
                    bubbleHandle.layout(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F),
                            bubbleHandle.getScrollLeft() + totalWidth,
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F)
                    );
                    bubbleRect.set(
                            bubbleHandle.getScrollLeft(),
                            bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F),
                            bubbleHandle.getScrollLeft() + totalWidth,
                            bubbleHandle.getMeasuredHeight() + bubbleHandle.getBubbleTop() + ConvertUtils.dp2px(2.0F)
                    );
                }
                guideLayout.layout(
                        bubbleHandle.getScrollLeft() - ConvertUtils.dp2px(160.0F),
                        0,
                        bubbleHandle.getScrollLeft() + totalWidth,
                        guideLayout.getMeasuredHeight()
                );
            }
            // This runs after the handle is placed, so it reads the handle's new position. It
            // takes the list size and the width, which may be 0.
            updateBubbleLayout(bubbleHandles.size(), bubbleHandle, totalWidth);
            // 音频布局
            if (isMiddleDragging) {
                // These calls are made only for rows that are showing, so hidden rows are not
                // resized.
                updateMusicLayout(cropContainer, totalWidth);
            }
            // 下方布局
            if (bottomRowVisible) {
                updateFilterLayout(bottomRowLayout, totalWidth);
            }
        } else {
            // With no bubble handles, the rows follow the RecyclerView's scroll through its first
            // child view.
            bubbleContainer.setVisibility(View.GONE);
            int totalWidth = ((MultiTrackProgressRvAdapter) getAdapter()).sumItemWidths();
            // A null layout manager skips all positioning, but the update calls at the end still
            // run with the old bounds.
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager != null) {
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // getChildAt(0) is the first attached child, which may be partly scrolled off. Its
                // left edge can be negative.
                View firstView = layoutManager.getChildAt(0);
                // If there is no child, the layout calls below are skipped, but updateMusicLayout
                // and updateFilterLayout still run.
                if (firstView != null)
                    if (selectedPosition > 1) {
                        // The content origin is rebuilt as firstView.getLeft() minus
                        // firstVisiblePosition times the child width. This assumes every earlier
                        // item has that same width. For example, with width 100, position 3 and
                        // left -40, the origin is -340.
                        if (firstVisiblePosition > 0) {
                            if (isMiddleDragging && bottomRowVisible) {
                                // Rows here use fixed bands: 47dp to 82dp for the first row and
                                // 84dp to 119dp for the second. Each band is 35dp tall, with a 2dp
                                // gap between them. Worked example: origin -340, totalWidth 500
                                // and selectedPosition 3 give a right edge of -340 + 500 + 200 =
                                // 360.
                                cropContainer.layout(
                                        firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition,
                                        ConvertUtils.dp2px(47.0F),
                                        firstView.getLeft() - firstVisiblePosition * firstView.getMeasuredWidth() + totalWidth + (selectedPosition - 1) * firstView.getMeasuredWidth(),
                                        ConvertUtils.dp2px(82.0F)
                                );
                                cropContainer.getHitRect(boundsRect);
                                bottomRowLayout.layout(
                                        firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition,
                                        ConvertUtils.dp2px(84.0F),
                                        firstView.getLeft() - firstVisiblePosition * firstView.getMeasuredWidth() + totalWidth + (selectedPosition - 1) * firstView.getMeasuredWidth(),
                                        ConvertUtils.dp2px(119.0F)
                                );
                                bottomRowLayout.getHitRect(bottomHitRect);
                            } else if (isMiddleDragging) {
                                cropContainer.layout(
                                        firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition,
                                        ConvertUtils.dp2px(47.0F),
                                        firstView.getLeft() - firstVisiblePosition * firstView.getMeasuredWidth() + totalWidth + (selectedPosition - 1) * firstView.getMeasuredWidth(),
                                        ConvertUtils.dp2px(82.0F)
                                );
                                cropContainer.getHitRect(boundsRect);
                            } else if (bottomRowVisible) {
                                // When only the bottom row shows, it moves up into the 47dp to
                                // 82dp band.
                                bottomRowLayout.layout(
                                        firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition,
                                        ConvertUtils.dp2px(47.0F),
                                        firstView.getLeft() - firstVisiblePosition * firstView.getMeasuredWidth() + totalWidth + (selectedPosition - 1) * firstView.getMeasuredWidth(),
                                        ConvertUtils.dp2px(82.0F)
                                );
                                bottomRowLayout.getHitRect(bottomHitRect);
                            }
                            guideLayout.layout(
                                    firstView.getLeft() - ConvertUtils.dp2px(160.0F),
                                    0,
                                    firstView.getLeft() + totalWidth + (selectedPosition - 1) * firstView.getMeasuredWidth(),
                                    guideLayout.getMeasuredHeight()
                            );
                        } else {
                            // At position 0 no earlier items exist, so firstView.getLeft() is used
                            // directly as the origin.
                            if (isMiddleDragging && bottomRowVisible) {
                                cropContainer.layout(
                                        firstView.getLeft(),
                                        ConvertUtils.dp2px(47.0F),
                                        firstView.getLeft() + totalWidth + (selectedPosition - 1) * firstView.getMeasuredWidth(),
                                        ConvertUtils.dp2px(82.0F)
                                );
                                cropContainer.getHitRect(boundsRect);
                                bottomRowLayout.layout(
                                        firstView.getLeft(),
                                        ConvertUtils.dp2px(84.0F),
                                        firstView.getLeft() + totalWidth + (selectedPosition - 1) * firstView.getMeasuredWidth(),
                                        ConvertUtils.dp2px(119.0F)
                                );
                                bottomRowLayout.getHitRect(bottomHitRect);
                            } else if (isMiddleDragging) {
                                cropContainer.layout(
                                        firstView.getLeft(),
                                        ConvertUtils.dp2px(47.0F),
                                        firstView.getLeft() + totalWidth + (selectedPosition - 1) * firstView.getMeasuredWidth(),
                                        ConvertUtils.dp2px(82.0F)
                                );
                                cropContainer.getHitRect(boundsRect);
                            } else if (bottomRowVisible) {
                                bottomRowLayout.layout(
                                        firstView.getLeft(),
                                        ConvertUtils.dp2px(47.0F),
                                        firstView.getLeft() + totalWidth + (selectedPosition - 1) * firstView.getMeasuredWidth(),
                                        ConvertUtils.dp2px(82.0F)
                                );
                                bottomRowLayout.getHitRect(bottomHitRect);
                            }
                            guideLayout.layout(
                                    firstView.getLeft() - ConvertUtils.dp2px(160.0F),
                                    0,
                                    firstView.getLeft() + totalWidth + (selectedPosition - 1) * firstView.getMeasuredWidth(),
                                    guideLayout.getMeasuredHeight()
                            );
                        }
                    } else {
                        // For selectedPosition of 1 or below, no extra widths are added, so each
                        // right edge is origin plus totalWidth.
                        if (firstVisiblePosition > 0) {
                            if (isMiddleDragging && bottomRowVisible) {
                                cropContainer.layout(
                                        firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition,
                                        ConvertUtils.dp2px(47.0F),
                                        firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition + totalWidth,
                                        ConvertUtils.dp2px(82.0F));
                                cropContainer.getHitRect(boundsRect);
                                bottomRowLayout.layout(
                                        firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition,
                                        ConvertUtils.dp2px(84.0F),
                                        firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition + totalWidth,
                                        ConvertUtils.dp2px(119.0F));
                                bottomRowLayout.getHitRect(bottomHitRect);
                            } else if (isMiddleDragging) {
                                cropContainer.layout(
                                        firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition,
                                        ConvertUtils.dp2px(47.0F),
                                        firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition + totalWidth,
                                        ConvertUtils.dp2px(82.0F));
                                cropContainer.getHitRect(boundsRect);
                            } else if (bottomRowVisible) {
                                bottomRowLayout.layout(
                                        firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition,
                                        ConvertUtils.dp2px(47.0F),
                                        firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition + totalWidth,
                                        ConvertUtils.dp2px(82.0F));
                                bottomRowLayout.getHitRect(bottomHitRect);
                            }
                            // The guide keeps the 160dp lead to the left of the rebuilt origin.
                            // For example, origin -340 gives a guide left of -340 - 160dp.
                            guideLayout.layout(
                                    firstView.getLeft() - firstView.getMeasuredWidth() * firstVisiblePosition - ConvertUtils.dp2px(160.0F),
                                    0,
                                    firstView.getLeft() - firstVisiblePosition * firstView.getMeasuredWidth() + totalWidth,
                                    guideLayout.getMeasuredHeight()
                            );
                        } else {
                            if (isMiddleDragging && bottomRowVisible) {
                                cropContainer.layout(
                                        firstView.getLeft(),
                                        ConvertUtils.dp2px(47.0F),
                                        firstView.getLeft() + totalWidth,
                                        ConvertUtils.dp2px(82.0F));
                                cropContainer.getHitRect(boundsRect);
                                bottomRowLayout.layout(
                                        firstView.getLeft(),
                                        ConvertUtils.dp2px(84.0F),
                                        firstView.getLeft() + totalWidth,
                                        ConvertUtils.dp2px(119.0F));
                                bottomRowLayout.getHitRect(bottomHitRect);
                            } else if (isMiddleDragging) {
                                cropContainer.layout(
                                        firstView.getLeft(),
                                        ConvertUtils.dp2px(47.0F),
                                        firstView.getLeft() + totalWidth,
                                        ConvertUtils.dp2px(82.0F));
                                cropContainer.getHitRect(boundsRect);
                            } else if (bottomRowVisible) {
                                bottomRowLayout.layout(
                                        firstView.getLeft(),
                                        ConvertUtils.dp2px(47.0F),
                                        firstView.getLeft() + totalWidth,
                                        ConvertUtils.dp2px(82.0F));
                                bottomRowLayout.getHitRect(bottomHitRect);
                            }
                            guideLayout.layout(
                                    firstView.getLeft()
                                            - ConvertUtils.dp2px(160.0F),
                                    0,
                                    firstView.getLeft()
                                            + totalWidth,
                                    guideLayout.getMeasuredHeight());
                        }
                    }
            }
            // 音频布局
            if (isMiddleDragging) {
                updateMusicLayout(cropContainer, totalWidth);
            }
            // 下方布局
            if (bottomRowVisible) {
                updateFilterLayout(bottomRowLayout, totalWidth);
            }
        }
    }

    /**
     * Reports a progress change for an item position, together with a timestamp.
     */
    public interface IProgressRecyclerViewListener {
        void onProgressChanged(int position, int progress, long timeStamp);
    }

    public MultiTrackProgressRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Keeps the context passed in. Only this three-argument constructor exists, so inflating
        // from XML with the two-argument form would fail.
        this.context = context;
    }

}
