package com.video.editor.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.SaveBitmapUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

import nice.video.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline RecyclerView that also measures and draws the bubble handle views in bubbleHandles
 * itself, and reports selection and edit requests through local broadcasts rather than callbacks.
 */
public class MultiTrackProgressRecyclerView extends RecyclerView {
    private Rect deleteRect = new Rect();
    private RelativeLayout bottomRowLayout;
    private boolean bottomRowVisible = false;
    private RelativeLayout cropContainer;
    private boolean isMiddleDragging = false;
    private Rect bottomHitRect = new Rect();
    private boolean isControlActive = false;
    private Rect boundsRect = new Rect();
    private boolean hasSelection;
    public List<MultiTrackBubbleHandleView> bubbleHandles = new ArrayList<>();
    private boolean dragging = false;
    private int selectedIndex = -1;
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    private int contentWidth;
    private long totalDuration;
    private MultiTrackBubbleHandleView selectedBubble;
    private LinearLayout audioTrackLayout;

    private String coverPath;
    private Bitmap thumbBitmap;
    private FrameLayout transitionFrame1, transitionFrame2, transitionFrame3, transitionFrame4, transitionFrame5,
            transitionFrame6, transitionFrame7, transitionFrame9, transitionFrame10;

    private LinearLayout bubbleContainer2;

    /**
     * Converts the scroll distance from the list head to the screen middle into a time. Example:
     * totalDuration 10000 over contentWidth 2000 px is 5 per px, so a distance of 300 px gives
     * 1500. A contentWidth of 0 makes the float division infinite or NaN before the cast.
     */
    private long distanceToTime() {
        return (long) ((totalDuration * 1.0f / contentWidth) * 1.0f * getDistanceBetweenRvHeadtoMiddle());
    }

    /**
     * Handles are drawn one by one, each inside its own try, so a failing handle only skips itself
     * and the rest are still drawn.
     */
    private void drawBubbleHandles(Canvas canvas) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            try {
                drawChild(canvas, bubbleHandles.get(i), getDrawingTime());
            } catch (Exception e) {

            }
        }

    }

    /**
     * Handles are measured with the same measure specs as the list, so they share its constraints.
     */
    private void measureBubbleHandles(int i, int i2) {

        for (int i3 = 0; i3 < bubbleHandles.size(); i3++) {
            MultiTrackBubbleHandleView holderBubbleView2 = bubbleHandles.get(i3);
            measureChild(holderBubbleView2, i, i2);
        }
    }

    private Context context;
    private int frameCount;
    private int dragStartIndex;
    private int dragEndIndex;
    private int selectedPosition;

    /**
     * The broadcast action depends on whether the selected bubble wraps a BlendView. A null
     * selectedBubble throws inside the try, so no broadcast is sent.
     */
    private void openEditFragment(MotionEvent motionEvent) {
        try {
            if (selectedBubble.getBaseImageView() instanceof BlendView) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("go_to_blend_edit_fragment"));
            } else {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("go_to_sticker_edit_fragment"));
            }
        } catch (Exception e) {

        }

    }

    /**
     * The broadcast carries selectedIndex after it is set to -1, so receivers always get -1 here.
     */
    public void resetSelection() {
        hasSelection = false;
        dragging = false;
        selectedIndex = -1;
        requestLayout();
        invalidate();
        Intent intent = new Intent("update_delete_video_btn_state");
        intent.putExtra("video_index", selectedIndex);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    /**
     * The target is given relative to the head-to-middle distance, so scrolling by the difference
     * puts position i2 under the middle. With z false and z2 true the move is split into three
     * thirds. Integer division truncates each third before Math.round, so up to 2 px can be lost.
     * Example: 100 scrolls 33 three times, which is 99.
     */
    public void scrollToTime(int i2, boolean z, boolean z2) {
        try {
            int distanceBetweenRvHeadtoMiddle = i2 - getDistanceBetweenRvHeadtoMiddle();
            if (z || !z2) {
                scrollBy(distanceBetweenRvHeadtoMiddle, 0);
            } else {
                scrollBy(Math.round(distanceBetweenRvHeadtoMiddle / 3), 0);
                scrollBy(Math.round(distanceBetweenRvHeadtoMiddle / 3), 0);
                scrollBy(Math.round(distanceBetweenRvHeadtoMiddle / 3), 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only clears the flag on each handle. It does not request a layout or invalidate.
     */
    public void clearControlState() {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            bubbleHandles.get(i).setInControl(false);
        }
    }

    /**
     * The name width is the row width minus 30 dp. If this runs before the row has been laid out,
     * getWidth() is 0 and the width comes out negative. The visibility of bubbleContainer2 follows
     * isShowFilter even when the name is null.
     */
    public void updateFilterInfo(boolean isShowFilter, String filterName) {
        if (bottomRowLayout != null && filterName != null) {
            TextView filterNameView = bottomRowLayout.findViewById(R.id.filter_name);
            filterNameView.setText(filterName);
            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) filterNameView.getLayoutParams();
            textLayoutParams.width = bottomRowLayout.getWidth() - ConvertUtils.c(30.0F);
            filterNameView.setLayoutParams(textLayoutParams);
        }

        bottomRowVisible = isShowFilter;
        if (isShowFilter) {
            if (bubbleContainer2 != null) {
                bubbleContainer2.setVisibility(VISIBLE);
            }
        } else {
            if (bubbleContainer2 != null) {
                bubbleContainer2.setVisibility(GONE);
            }
        }

        requestLayout();
        invalidate();
    }

    /**
     * Same pattern as updateFilterInfo for the music row. Note that the flag stored is
     * isMiddleDragging.
     */
    public void updateMusicInfo(boolean isShowMusic, String musicName) {
        if (cropContainer != null && musicName != null) {
            TextView musicNameView = cropContainer.findViewById(R.id.music_name);
            musicNameView.setText(musicName);
            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) musicNameView.getLayoutParams();
            textLayoutParams.width = cropContainer.getWidth() - ConvertUtils.c(30.0F);
            musicNameView.setLayoutParams(textLayoutParams);
        }

        isMiddleDragging = isShowMusic;
        if (isShowMusic) {
            if (audioTrackLayout != null) {
                audioTrackLayout.setVisibility(VISIBLE);
            }
        } else {
            if (audioTrackLayout != null) {
                audioTrackLayout.setVisibility(GONE);
            }
        }

        requestLayout();
        invalidate();
    }

    /**
     * The duration argument is not used. On Q and later the file is opened through a content Uri,
     * and before Q it is opened by path. getFrameAtTime takes microseconds, so 1000L is the frame
     * near 1 ms. Any failure leaves thumbBitmap unchanged. If setDataSource or getFrameAtTime
     * throws, release() is skipped.
     */
    public void loadVideoThumbnail(String duration, String videoPath) {
        coverPath = videoPath;
        if (!TextUtils.isEmpty(coverPath)) {
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mmr.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, coverPath));
                } else {
                    mmr.setDataSource(coverPath);
                }
                thumbBitmap = mmr.getFrameAtTime(1000L);
                mmr.release();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Only the first handle whose view equals sticker is reset. Styles are refreshed even when no
     * handle matches.
     */
    public void resetBubbleForView(BaseImageView sticker) {
        for (int x = 0; x < bubbleHandles.size(); x++) {
            MultiTrackBubbleHandleView temp = bubbleHandles.get(x);
            if (temp.getBaseImageView().equals(sticker)) {
                temp.reset();
                requestLayout();
                invalidate();
                break;
            }
        }
        refreshBubbleStyles();
    }

    /**
     * Only range 1 of the overlay is read. Missing keys give 0.
     */
    public void loadOverlayPrefs() {
        SharedPreferences sp = context.getSharedPreferences("overlay", Context.MODE_PRIVATE);
        frameCount = sp.getInt("overlay_size", 0);
        dragStartIndex = sp.getInt("overlay_start_1", 0);
        dragEndIndex = sp.getInt("overlay_end_1", 0);
    }

    /**
     * Child 0 of the parent must be a LinearLayout with at least two children. The first is the 20
     * dp tall bar and the second is the 2 dp line. Both start with the width of half the screen
     * plus framesPadding, and both are hidden.
     */
    private void updateOverlayLayout(RelativeLayout parentLayout, int framesPadding) {
        try {

            for (int i = 0; i < 2; i++) {
                View leftView = (View) ((LinearLayout) parentLayout.getChildAt(0)).getChildAt(i);
                LinearLayout.LayoutParams vLp = (LinearLayout.LayoutParams) leftView.getLayoutParams();
                vLp.width = ScreenUtils.e() / 2 + framesPadding;
                if (i == 0) {
                    vLp.height = ConvertUtils.c(20.0F);
                } else {
                    vLp.height = ConvertUtils.c(2.0F);
                }
                leftView.setLayoutParams(vLp);
                leftView.setVisibility(View.INVISIBLE);
            }

            // Both children get the same range. The offsets are measured from the screen middle,
            // since the timeline starts half a screen in. Example: screen 1080, framesPadding
            // 2000, start 740, end 1040. That gives left = 740 - 540 = 200 and right = 540 + 2000
            // - 300 - 200 = 2040.
            for (int i = 0; i < 2; i++) {
                int start = dragStartIndex;
                int end = dragEndIndex;
                int leftPadding = start - (ScreenUtils.e() / 2);
                int rightPadding = ScreenUtils.e() / 2 + framesPadding - (end - start) - leftPadding;

                // The bar is positioned with setLeftTopRightBottom and the line with padding. An
                // Error from that call is caught, and the view is still shown.
                if (i == 0) {
                    View view = ((LinearLayout) parentLayout.getChildAt(0)).getChildAt(i);
                    try {
                        // If the range ends past the full width, the right edge is left at 0
                        // instead of the computed value.
                        if (end > ScreenUtils.e() / 2 + framesPadding) {
                            view.setLeftTopRightBottom(leftPadding, 0, 0, 0);
                        } else {
                            view.setLeftTopRightBottom(leftPadding, 0, rightPadding, 0);
                        }
                    } catch (Error e) {

                    }
                    view.setVisibility(View.VISIBLE);
                    view.invalidate();
                } else {
                    View view = ((LinearLayout) parentLayout.getChildAt(0)).getChildAt(i);
                    if (end > ScreenUtils.e() / 2 + framesPadding) {
                        view.setPadding(leftPadding, 0, 0, 0);
                    } else {
                        view.setPadding(leftPadding, 0, rightPadding, 0);
                    }
                    view.setVisibility(View.VISIBLE);
                    view.invalidate();
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Child 1 must hold at least 8 segment views. Range keys start at 1, and a missing key reads
     * as 0.
     */
    private void updateMusicLayout(RelativeLayout parentLayout, int framesPadding) {
        SharedPreferences sp = context.getSharedPreferences("music", Context.MODE_PRIVATE);
        int frameCount = sp.getInt("music_size", 0);

        // Hide all segment views first, then show the saved ranges (at most 8)
        for (int i = 0; i < 8; i++) {
            View leftView = (View) ((LinearLayout) parentLayout.getChildAt(1)).getChildAt(i);
            LinearLayout.LayoutParams vLp = (LinearLayout.LayoutParams) leftView.getLayoutParams();
            vLp.width = ScreenUtils.e() / 2 + framesPadding;
            vLp.height = ConvertUtils.c(2.0F);
            leftView.setLayoutParams(vLp);
            leftView.setVisibility(View.INVISIBLE);
        }

        // At most 8 ranges are shown. If more are saved, only the first 8 are laid out.
        if (frameCount <= 8) {
            for (int j = 0; j < frameCount; j++) {
                int start = sp.getInt("music_start_" + (j + 1), 0);
                int end = sp.getInt("music_end_" + (j + 1), 0);
                int leftPadding = start - (ScreenUtils.e() / 2);
                int rightPadding = ScreenUtils.e() / 2 + framesPadding - (end - start) - leftPadding;

                View view = ((LinearLayout) parentLayout.getChildAt(1)).getChildAt(j);
                if (end > ScreenUtils.e() / 2 + framesPadding) {
                    view.setPadding(leftPadding, 0, 0, 0);
                } else {
                    view.setPadding(leftPadding, 0, rightPadding, 0);
                }
                view.setVisibility(View.VISIBLE);
                view.invalidate();
            }
        } else {
            for (int k = 0; k < 8; k++) {
                int start = sp.getInt("music_start_" + (k + 1), 0);
                int end = sp.getInt("music_end_" + (k + 1), 0);
                int leftMargin = start - (ScreenUtils.e() / 2);
                int rightMargin = ScreenUtils.e() / 2 + framesPadding - (end - start) - leftMargin;

                View view = ((LinearLayout) parentLayout.getChildAt(1)).getChildAt(k);
                if (end > ScreenUtils.e() / 2 + framesPadding) {
                    view.setPadding(leftMargin, 0, 0, 0);
                } else {
                    view.setPadding(leftMargin, 0, rightMargin, 0);
                }
                view.setVisibility(View.VISIBLE);
                view.invalidate();
            }
        }
    }

    /**
     * Same layout rules as updateMusicLayout, but it reads from the "filter" preferences.
     */
    private void updateFilterLayout(RelativeLayout parentLayout, int framesPadding) {
        SharedPreferences sp = context.getSharedPreferences("filter", Context.MODE_PRIVATE);
        int frameCount = sp.getInt("filter_size", 0);

        for (int i = 0; i < 8; i++) {
            View leftView = (View) ((LinearLayout) parentLayout.getChildAt(1)).getChildAt(i);
            LinearLayout.LayoutParams vLp = (LinearLayout.LayoutParams) leftView.getLayoutParams();
            vLp.width = ScreenUtils.e() / 2 + framesPadding;
            vLp.height = ConvertUtils.c(2.0F);
            leftView.setLayoutParams(vLp);
            leftView.setVisibility(View.INVISIBLE);
        }

        if (frameCount <= 8) {
            for (int m = 0; m < frameCount; m++) {
                int start = sp.getInt("filter_start_" + (m + 1), 0);
                int end = sp.getInt("filter_end_" + (m + 1), 0);
                int leftMargin = start - (ScreenUtils.e() / 2);
                int rightMargin = ScreenUtils.e() / 2 + framesPadding - (end - start) - leftMargin;

                View view = ((LinearLayout) parentLayout.getChildAt(1)).getChildAt(m);
                if (end > ScreenUtils.e() / 2 + framesPadding) {
                    view.setPadding(leftMargin, 0, 0, 0);
                } else {
                    view.setPadding(leftMargin, 0, rightMargin, 0);
                }
                view.setVisibility(View.VISIBLE);
                view.invalidate();
            }
        } else {
            for (int n = 0; n < 8; n++) {
                int start = sp.getInt("filter_start_" + (n + 1), 0);
                int end = sp.getInt("filter_end_" + (n + 1), 0);
                int leftMargin = start - (ScreenUtils.e() / 2);
                int rightMargin = ScreenUtils.e() / 2 + framesPadding - (end - start) - leftMargin;

                View view = ((LinearLayout) parentLayout.getChildAt(1)).getChildAt(n);
                if (end > ScreenUtils.e() / 2 + framesPadding) {
                    view.setPadding(leftMargin, 0, 0, 0);
                } else {
                    view.setPadding(leftMargin, 0, rightMargin, 0);
                }
                view.setVisibility(View.VISIBLE);
                view.invalidate();
            }
        }
    }

    /**
     * Same layout rules with 12 slots, read from the "bubble" preferences. visibleCount comes from
     * the caller and is not read from the preferences. The right padding here is applied even when
     * the range runs past the full width.
     */
    private void updateBubbleLayout(int visibleCount, MultiTrackBubbleHandleView layout, int totalFrameWidth) {
        SharedPreferences sp = context.getSharedPreferences("bubble", Context.MODE_PRIVATE);

        for (int i = 0; i < 12; i++) {
            View child = ((LinearLayout) layout.getChildAt(1)).getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            lp.width = ScreenUtils.e() / 2 + totalFrameWidth;
            lp.height = ConvertUtils.c(2.0F);
            child.setLayoutParams(lp);
            child.setVisibility(INVISIBLE);
        }

            if (visibleCount <= 12) {
            for (int j = 0; j < visibleCount; j++) {
                int startFrame = sp.getInt("bubble_start_" + (j + 1), 0);
                int endFrame = sp.getInt("bubble_end_" + (j + 1), 0);
                int preY = startFrame - (ScreenUtils.e() / 2);
                int post = ScreenUtils.e() / 2 + totalFrameWidth - (endFrame - startFrame) - preY;
                View frame = ((LinearLayout) layout.getChildAt(1)).getChildAt(j);
                    frame.setPadding(preY, 0, post, 0);
                frame.setVisibility(VISIBLE);
                frame.invalidate();
            }
        } else {
            for (int j = 0; j < 12; j++) {
                int startFrame = sp.getInt("bubble_start_" + (j + 1), 0);
                int endFrame = sp.getInt("bubble_end_" + (j + 1), 0);
                int preY = startFrame - (ScreenUtils.e() / 2);
                int post = ScreenUtils.e() / 2 + totalFrameWidth - (endFrame - startFrame) - preY;
                View frame = ((LinearLayout) layout.getChildAt(1)).getChildAt(j);
                frame.setPadding(preY, 0, post, 0);
                frame.setVisibility(VISIBLE);
                frame.invalidate();
            }
        }
    }

}
