package com.video.editor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.video.editor.VideoEditActivity;
import com.video.editor.adapter.MultiTrackProgressRvAdapter;
import com.video.editor.adapter.RecyclerAdapter;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.DraftConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import nice.video.editor.R;

/**
 * 进度条的recyclerview
 * Timeline view for the clip track. Taps are resolved by hit-testing the touch point against
 * rectangles that this class holds and that are filled in elsewhere; scrolling is left to
 * RecyclerView. It keeps a pixel rectangle per clip and maps the current position to the index
 * of the clip under it, measures and draws the bubble handle views in bubbleHandles itself, and
 * reports selection and edit requests through local broadcasts rather than callbacks.
 */
public class MultiTrackProgressRecyclerView extends RecyclerView {
    /**
     * Reports a progress change for an item position, together with a timestamp.
     */
    public interface IProgressRecyclerViewListener {
        /**
         * dx and dy are the scroll deltas from onScrolled; time is the time at the middle.
         */
        void onProgressChanged(int dx, int dy, long time);
    }

    public static boolean isAudioMuted;
    public static long currentPosition;
    /**
     * Static, so every instance of this view writes to the same index; the last view to update
     * wins.
     */
    public static int lastSeekIndex;

    private int dragStartX;
    private boolean isSeeking;
    private int dragStartY;
    private RelativeLayout headerLayout;
    private boolean isLeftHandleTouched;
    private FrameLayout transitionFrame1;
    private boolean isRightHandleTouched;
    private FrameLayout transitionFrame2;
    private FrameLayout transitionFrame3;
    private FrameLayout transitionFrame4;
    private FrameLayout transitionFrame5;
    private FrameLayout transitionFrame6;
    private FrameLayout transitionFrame7;
    private FrameLayout transitionFrame8;
    private FrameLayout transitionFrame9;
    private FrameLayout transitionFrame10;
    public int totalScrollX;
    private FrameLayout transitionFrame11;
    private long lastClickTime;
    private VideoEditActivity activity;
    private RelativeLayout rootLayout;
    private RelativeLayout trackLayout;
    private LinearLayout muteLayout;
    private ImageView muteIcon;
    private TextView muteText;
    private ImageView coverImage;
    private LinearLayout filterLayout;
    private LinearLayout musicLayout;
    private boolean isLongPressed;
    private LinearLayout videoFrameLayout;
    private long touchDownTime;
    private MultiTrackBubbleHandleView currentBubbleHandle;
    private RelativeLayout changePositionLayout;
    private TextView changePositionTipText;
    private RecyclerAdapter adapter;
    private IProgressRecyclerViewListener progressListener;
    private RelativeLayout overlayLayout;
    /**
     * Total timeline width in pixels; it pairs with totalDuration to turn time into pixels in
     * updateSegmentIndex.
     * 内容部分的宽度(进度条 缩略图部分)
     */
    private int contentWidth;
    private OverlayThumbView overlayThumbView;
    private String videoPath;
    private Bitmap thumbBitmap;
    private int thumbWidth;
    private int thumbHeight;
    private int thumbLeft;
    private Bitmap leftHandleBitmap;
    private Vector<VideoBean> videoBeans;
    private Bitmap rightHandleBitmap;
    /**
     * Index of the currently selected clip in clipRects, or -1 when none is selected; this is the
     * value broadcast on every handled ACTION_UP.
     */
    private int selectedIndex = -1;
    private MPlayerView playerView;
    private boolean isPlaying;
    /**
     * Public and mutable, so other classes may add or remove handles directly; nothing here copies
     * or guards the list.
     */
    public List<MultiTrackBubbleHandleView> bubbleHandles = new ArrayList<>();
    private Rect handleRect = new Rect();
    private boolean isHandleTouched = false;
    private Rect trackRect = new Rect();
    private boolean isTrackTouched = false;
    private boolean isScrolling = false;
    private boolean isDragging = false;
    private Rect filterRect = new Rect();
    private Rect musicRect = new Rect();
    private boolean isTransitionShown = false;
    private Rect transitionRect1 = new Rect();
    private Rect transitionRect2 = new Rect();
    private Rect transitionRect3 = new Rect();
    private Rect transitionRect4 = new Rect();
    private Rect transitionRect5 = new Rect();
    private Rect transitionRect6 = new Rect();
    private Rect transitionRect7 = new Rect();
    private Rect transitionRect8 = new Rect();
    private Rect transitionRect9 = new Rect();
    private Rect transitionRect10 = new Rect();
    private Rect transitionRect11 = new Rect();
    private Rect frameRect = new Rect();
    private ArrayList<Rect> transitionRectList = new ArrayList<>();
    private Rect dragRect = new Rect();
    /**
     * Clip index found on ACTION_DOWN. It is left unchanged when the tap maps to no clip, so it
     * can still hold the index from an earlier tap.
     */
    private int pendingIndex = -1;
    private ArrayList<Long> keyFrameTimes = new ArrayList<>();
    private RectF leftHandleRectF = new RectF();
    private RectF rightHandleRectF = new RectF();
    private List<String> videoPaths = new ArrayList<>();
    float lastTouchX = 0.0F;
    float lastTouchY = 0.0F;
    boolean isMoved = false;
    private RectF touchRectF = new RectF();
    // Shows the change-position layout and selects the pressed (0) or target (1) video
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what == 0) {
                MultiTrackProgressRecyclerView.this.changePositionLayout.setVisibility(VISIBLE);
                // The tip stays hidden once the "dismiss_change_video_position_tip" preference is
                // true; it defaults to showing.
                if (!PreferenceManager.getDefaultSharedPreferences(MultiTrackProgressRecyclerView.this.context)
                        .getBoolean("dismiss_change_video_position_tip", false)) {
                    MultiTrackProgressRecyclerView.this.changePositionTipText.setVisibility(VISIBLE);
                }
                MultiTrackProgressRecyclerView.this.adapter.setSelectedPosition(MultiTrackProgressRecyclerView.this.selectedIndex);
                // Clears every pending message and callback on this handler, so a queued 0 or 1
                // cannot fire a second time after one has been handled.
                MultiTrackProgressRecyclerView.this.messageHandler.removeCallbacksAndMessages(null);
            } else if (what == 1) {
                MultiTrackProgressRecyclerView.this.changePositionLayout.setVisibility(VISIBLE);
                if (!PreferenceManager.getDefaultSharedPreferences(MultiTrackProgressRecyclerView.this.context)
                        .getBoolean("dismiss_change_video_position_tip", false)) {
                    MultiTrackProgressRecyclerView.this.changePositionTipText.setVisibility(VISIBLE);
                }
                MultiTrackProgressRecyclerView.this.adapter.setSelectedPosition(MultiTrackProgressRecyclerView.this.pendingIndex);
                MultiTrackProgressRecyclerView.this.messageHandler.removeCallbacksAndMessages(null);
            }
        }
    };
    /**
     * Pixel sizes converted from 40 dp and 180 dp.
     */
    private int smallItemSize = DisplayUtil.dpToPx(40);
    private int largeItemSize = DisplayUtil.dpToPx(180);
    /**
     * 距左侧的距离
     */
    private int headOffset = 0;
    int scrollState = 0;
    /**
     * Read while the field initializers run, which is after the super constructor, so getContext()
     * is already set here. This is read once when the view is constructed. A later change in width
     * is not picked up here.
     */
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    /**
     * Static, so the mute state is shared by every instance and outlives this view; initViews
     * reads it to pick the icon and label.
     */

    
    private Context context;

    /**
     * Stores the context in the field because the handler and the broadcast helpers read
     * this.context rather than getContext().
     */
    public MultiTrackProgressRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Broadcasts "go_to_filter_fragment"; the event argument is not read.
     */
    private void goToFilterFragment(MotionEvent event) {
        Intent intent = new Intent("go_to_filter_fragment");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Broadcasts "go_to_music_fragment"; the event argument is not read.
     */
    private void goToMusicFragment(MotionEvent event) {
        Intent intent = new Intent("go_to_music_fragment");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Broadcasts "go_to_video_frame" for local receivers to handle.
     */
    private void goToVideoFrame() {
        Intent intent = new Intent("go_to_video_frame");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Flips the shared static mute flag, updates the icon and label, and broadcasts either
     * "set_video_mute" or "set_video_unmute" so listeners follow the new state. Because the flag
     * is static, every instance sees the same mute state.
     */
    private void toggleMute(MotionEvent event) {
        if (isAudioMuted == false) {
            isAudioMuted = true;
            muteIcon.setImageResource(R.drawable.ic_video_mute);
            muteText.setText("Unmute audio");

            Intent intent = new Intent("set_video_mute");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            try {
                // Any exception from showing the toast is swallowed, so a missing top activity
                // cannot stop the mute change, which has already been broadcast.
                ToastDialogUtils.showToast(getContext(), ActivityUtils.getTopActivity().getWindow().getDecorView(), "Video sound off", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception cans) {
                // toast is optional
            }
        } else {
            isAudioMuted = false;
            muteIcon.setImageResource(R.drawable.ic_video_unmute);
            muteText.setText("Mute audio");

            Intent intent = new Intent("set_video_unmute");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            try {
                ToastDialogUtils.showToast(getContext(), ActivityUtils.getTopActivity().getWindow().getDecorView(), "Video sound on", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception cans) {
                // toast is optional
            }
        }

        // Layout is requested again because the label text changed and its width may differ.
        requestLayout();
        invalidate();

    }

    /**
     * Hides all eleven transition frames and resets each icon to the add-transition image. This
     * assumes every frame has an ImageView at child index 1; any other child there makes the cast
     * fail.
     */
    private void hideTransitionButtons() {
        transitionFrame1.setVisibility(GONE);
        transitionFrame2.setVisibility(GONE);
        transitionFrame3.setVisibility(GONE);
        transitionFrame4.setVisibility(GONE);
        transitionFrame5.setVisibility(GONE);
        transitionFrame6.setVisibility(GONE);
        transitionFrame7.setVisibility(GONE);
        transitionFrame8.setVisibility(GONE);
        transitionFrame9.setVisibility(GONE);
        transitionFrame10.setVisibility(GONE);
        transitionFrame11.setVisibility(GONE);
        for (Rect r : new Rect[]{hitRect0, hitRect1, hitRect2, hitRect3, hitRect4, hitRect5, hitRect6, hitRect7, hitRect8, hitRect9, addRect}) r.setEmpty();

        ((ImageView) transitionFrame1.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame2.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame3.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame4.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame5.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame6.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame7.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame8.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame9.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame10.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
        ((ImageView) transitionFrame11.getChildAt(1)).setImageResource(R.drawable.ic_add_transition);
    }

    /**
     * Returns the negated headOffset.
     */
    private int getDistanceBetweenRvHeadtoMiddle() {
        int headLength = -this.headOffset;
        return headLength;
    }

    /**
     * End position equals the head position plus contentWidth.
     */
    private int getEndPosition() {
        return this.getHeadPosition() + this.contentWidth;
    }

    // Applies the texture transform for the given time, interpolating between keyframe matrices
    private void updateKeyframeTransform(long time) {
        // Only lists of exactly two or three keyframe times are handled; any other size leaves the
        // current transform untouched. Times are taken to be in ascending order.
        if (keyFrameTimes.size() == 2) {
            // Before the first keyframe the first matrix is held. A time exactly equal to a
            // keyframe matches no branch, so the previous transform stays.
            if (time < keyFrameTimes.get(0).longValue()) {
                CustomTextureView textureView = playerView.textureView;
                textureView.setTransform(textureView.getFirstMatrix());
                playerView.textureView.requestLayout();
            } else if (time > keyFrameTimes.get(0).longValue() && time < keyFrameTimes.get(1).longValue()) {
                float[] fromValues = new float[9];
                float[] toValues = new float[9];
                playerView.textureView.getFirstMatrix().getValues(fromValues);
                playerView.textureView.getSecondMatrix().getValues(toValues);
                float fromTransX = fromValues[2];
                float fromTransY = fromValues[5];
                float fromScaleX = fromValues[0];
                float fromScaleY = fromValues[4];
                float fromSkewX = fromValues[1];
                float fromSkewY = fromValues[3];
                float toTransX = toValues[2];
                float toTransY = toValues[5];
                float toScaleX = toValues[0];
                float toScaleY = toValues[4];
                float toSkewX = toValues[1];
                float toSkewY = toValues[3];
                // Fraction of the way from the first to the second keyframe, e.g. keyframes 1000
                // and 3000 with time 1500 give 0.25. The same values give a divisor of zero, but
                // the strict comparisons above mean time can only reach this branch when the first
                // keyframe is below the second.
                float progress = (time - keyFrameTimes.get(0).longValue()) * 1.0F / (keyFrameTimes.get(1).longValue() - keyFrameTimes.get(0).longValue()) * 1.0F;
                Matrix fromIdentityMatrix = new Matrix();
                // Builds the first matrix scaled by progress from identity: scale moves from 1
                // toward the first matrix's scale, and skew and translate move from 0. At progress
                // 0.25 with a first scale of 2, the scale is 1.25.
                fromIdentityMatrix.setValues(new float[]{(fromScaleX - 1.0F) * progress + 1.0F, (fromSkewX - 0.0F) * progress, (fromTransX - 0.0F) * progress,
                        progress * (fromSkewY - 0.0F), (fromScaleY - 1.0F) * progress + 1.0F, (fromTransY - 0.0F) * progress, 0.0F, 0.0F, 1.0F});
                // This transform is replaced by blendedMatrix a few lines below before the layout
                // request, so only the blended matrix is visible after the call.
                playerView.textureView.setTransform(fromIdentityMatrix);
                // Same value as progress above, computed again; both stay in the range 0 to 1 only
                // because time lies strictly between the two keyframes.
                float blendProgress = (time - keyFrameTimes.get(0).longValue()) * 1.0F / (keyFrameTimes.get(1).longValue() - keyFrameTimes.get(0).longValue()) * 1.0F;
                Matrix blendedMatrix = new Matrix();
                // Linear blend of each affine entry from the first matrix to the second, e.g.
                // scale 2 to 4 at 0.25 gives 2.5. The perspective row stays fixed at 0, 0, 1, so
                // any perspective in the source matrices is dropped.
                blendedMatrix.setValues(new float[]{fromScaleX + (toScaleX - fromScaleX) * blendProgress, fromSkewX + (toSkewX - fromSkewX) * blendProgress, fromTransX + (toTransX - fromTransX) * blendProgress,
                        fromSkewY + blendProgress * (toSkewY - fromSkewY), fromScaleY + (toScaleY - fromScaleY) * blendProgress, fromTransY + (toTransY - fromTransY) * blendProgress, 0.0F, 0.0F, 1.0F});
                playerView.textureView.setTransform(blendedMatrix);
                playerView.textureView.requestLayout();
            } else if (time > keyFrameTimes.get(1).longValue()) {
                CustomTextureView textureView = playerView.textureView;
                textureView.setTransform(textureView.getSecondMatrix());
                playerView.textureView.requestLayout();
            }
        } else if (keyFrameTimes.size() == 3) {
            if (time < keyFrameTimes.get(0).longValue()) {
                CustomTextureView textureView = playerView.textureView;
                textureView.setTransform(textureView.getFirstMatrix());
                playerView.textureView.requestLayout();
            } else if (time > keyFrameTimes.get(0).longValue() && time < keyFrameTimes.get(1).longValue()) {
                float[] fromValues = new float[9];
                float[] toValues = new float[9];
                playerView.textureView.getFirstMatrix().getValues(fromValues);
                playerView.textureView.getSecondMatrix().getValues(toValues);
                float fromTransX = fromValues[2];
                float fromTransY = fromValues[5];
                float fromScaleX = fromValues[0];
                float fromScaleY = fromValues[4];
                float fromSkewX = fromValues[1];
                float fromSkewY = fromValues[3];
                float toTransX = toValues[2];
                float toTransY = toValues[5];
                float toScaleX = toValues[0];
                float toScaleY = toValues[4];
                float toSkewX = toValues[1];
                float toSkewY = toValues[3];
                float progress = (time - keyFrameTimes.get(0).longValue()) * 1.0F / (keyFrameTimes.get(1).longValue() - keyFrameTimes.get(0).longValue()) * 1.0F;
                Matrix fromIdentityMatrix = new Matrix();
                fromIdentityMatrix.setValues(new float[]{(fromScaleX - 1.0F) * progress + 1.0F, (fromSkewX - 0.0F) * progress, (fromTransX - 0.0F) * progress,
                        progress * (fromSkewY - 0.0F), (fromScaleY - 1.0F) * progress + 1.0F, (fromTransY - 0.0F) * progress, 0.0F, 0.0F, 1.0F});
                playerView.textureView.setTransform(fromIdentityMatrix);
                float blendProgress = (time - keyFrameTimes.get(0).longValue()) * 1.0F / (keyFrameTimes.get(1).longValue() - keyFrameTimes.get(0).longValue()) * 1.0F;
                Matrix blendedMatrix = new Matrix();
                blendedMatrix.setValues(new float[]{fromScaleX + (toScaleX - fromScaleX) * blendProgress, fromSkewX + (toSkewX - fromSkewX) * blendProgress, fromTransX + (toTransX - fromTransX) * blendProgress,
                        fromSkewY + blendProgress * (toSkewY - fromSkewY), fromScaleY + (toScaleY - fromScaleY) * blendProgress, fromTransY + (toTransY - fromTransY) * blendProgress, 0.0F, 0.0F, 1.0F});
                playerView.textureView.setTransform(blendedMatrix);
                playerView.textureView.requestLayout();
            } else if (time > keyFrameTimes.get(1).longValue() && time < keyFrameTimes.get(2).longValue()) {
                float[] fromValues = new float[9];
                float[] toValues = new float[9];
                playerView.textureView.getSecondMatrix().getValues(fromValues);
                playerView.textureView.getThirdMatrix().getValues(toValues);
                float fromTransX = fromValues[2];
                float fromTransY = fromValues[5];
                float fromScaleX = fromValues[0];
                float fromScaleY = fromValues[4];
                float fromSkewX = fromValues[1];
                float fromSkewY = fromValues[3];
                float toTransX = toValues[2];
                float toTransY = toValues[5];
                float toScaleX = toValues[0];
                float toScaleY = toValues[4];
                float toSkewX = toValues[1];
                float toSkewY = toValues[3];
                // Fraction across the second span, e.g. keyframes 2000 and 4000 with time 3000
                // give 0.5.
                float progress = (time - keyFrameTimes.get(1).longValue()) * 1.0F / (keyFrameTimes.get(2).longValue() - keyFrameTimes.get(1).longValue()) * 1.0F;
                Matrix fromIdentityMatrix = new Matrix();
                fromIdentityMatrix.setValues(new float[]{(fromScaleX - 1.0F) * progress + 1.0F, (fromSkewX - 0.0F) * progress, (fromTransX - 0.0F) * progress,
                        progress * (fromSkewY - 0.0F), (fromScaleY - 1.0F) * progress + 1.0F, (fromTransY - 0.0F) * progress, 0.0F, 0.0F, 1.0F});
                playerView.textureView.setTransform(fromIdentityMatrix);
                float blendProgress = (time - keyFrameTimes.get(1).longValue()) * 1.0F / (keyFrameTimes.get(2).longValue() - keyFrameTimes.get(1).longValue()) * 1.0F;
                Matrix blendedMatrix = new Matrix();
                blendedMatrix.setValues(new float[]{fromScaleX + (toScaleX - fromScaleX) * blendProgress, fromSkewX + (toSkewX - fromSkewX) * blendProgress, fromTransX + (toTransX - fromTransX) * blendProgress,
                        fromSkewY + blendProgress * (toSkewY - fromSkewY), fromScaleY + (toScaleY - fromScaleY) * blendProgress, fromTransY + (toTransY - fromTransY) * blendProgress, 0.0F, 0.0F, 1.0F});
                playerView.textureView.setTransform(blendedMatrix);
                playerView.textureView.requestLayout();
            } else if (time > keyFrameTimes.get(2).longValue()) {
                CustomTextureView textureView = playerView.textureView;
                textureView.setTransform(textureView.getThirdMatrix());
                playerView.textureView.requestLayout();
            }
        }
    }

    private MultiTrackBubbleHandleView selectedBubble;

    /**
     * Kept as a long, so the scale in updateSegmentIndex is computed in float, not in integer
     * division.
     */
    private long totalDuration;

    /**
     * One rectangle per clip, in timeline order; only each width is read, and the widths are
     * summed from index 0 to place clip boundaries.
     */
    private ArrayList<Rect> clipRects = new ArrayList<>();




    // Index k of the clip whose range (sum of widths before k, sum through k] holds the position;
    // 0 for the first clip, for positions outside all clips and for unsupported clip counts.
    private void updateSegmentIndex() {
        // Converts the time from distanceToTime into pixels with the ratio contentWidth /
        // totalDuration, e.g. 3000 ms on a 1000 px strip of 6000 ms gives 500. The float math
        // means a zero totalDuration gives Infinity or NaN rather than an exception; the int cast
        // turns these into Integer.MAX_VALUE or 0.
        int scrollX = (int) (distanceToTime() * (contentWidth * 1f / totalDuration * 1f));
        // Each case spells out the cumulative boundaries for that exact clip count, so a new count
        // needs its own case.
        switch (clipRects.size()) {
            // Covers empty and single-clip lists and any count above 12; all of them report index
            // 0 without reading clipRects.
            default:
                lastSeekIndex = 0;
                break;
            // Two clips with widths 300 and 200: positions below 300 give 0, positions from 301
            // through 500 give 1, and anything past 500 falls back to 0.
            case 2:
                // Negative positions also land here, because they are below the first width.
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    // Upper bounds are inclusive and lower bounds exclusive, so a position exactly
                    // on a boundary belongs to the clip that ends there.
                    lastSeekIndex = 1;
                } else {
                    // Reached for positions past the summed width of all clips, including the
                    // Integer.MAX_VALUE case from a zero duration.
                    lastSeekIndex = 0;
                }
                break;
            // Same pattern as the two-clip case, with one more running sum; each branch re-reads
            // every earlier width instead of caching the total.
            case 3:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    // Widths 100, 100 and 100 put 250 in clip 2, because it is above 200 and at
                    // most 300.
                    lastSeekIndex = 2;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Four clips: the boundaries are the running sums w0, w0+w1, w0+w1+w2 and the total.
            case 4:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Five clips: the last branch accepts positions up to the sum of all five widths.
            case 5:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Six clips: the structure is identical, and only the number of running sums grows.
            case 6:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Seven clips: the index matches the number of widths summed in the lower bound of its
            // branch.
            case 7:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width()) {
                    lastSeekIndex = 6;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Eight clips: the index matches the number of widths summed in the lower bound of its
            // branch.
            case 8:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width()) {
                    lastSeekIndex = 6;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width()) {
                    lastSeekIndex = 7;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Nine clips: the index matches the number of widths summed in the lower bound of its
            // branch.
            case 9:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width()) {
                    lastSeekIndex = 6;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width()) {
                    lastSeekIndex = 7;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width()) {
                    lastSeekIndex = 8;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Ten clips: the index matches the number of widths summed in the lower bound of its
            // branch.
            case 10:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width()) {
                    lastSeekIndex = 6;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width()) {
                    lastSeekIndex = 7;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width()) {
                    lastSeekIndex = 8;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width()) {
                    lastSeekIndex = 9;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Eleven clips: the index matches the number of widths summed in the lower bound of
            // its branch.
            case 11:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width()) {
                    lastSeekIndex = 6;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width()) {
                    lastSeekIndex = 7;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width()) {
                    lastSeekIndex = 8;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width()) {
                    lastSeekIndex = 9;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width()) {
                    lastSeekIndex = 10;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Twelve clips is the largest count handled; a thirteenth clip falls to the default
            // case and always yields 0.
            case 12:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width()) {
                    lastSeekIndex = 6;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width()) {
                    lastSeekIndex = 7;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width()) {
                    lastSeekIndex = 8;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width()) {
                    lastSeekIndex = 9;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width()) {
                    lastSeekIndex = 10;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + clipRects.get(11).width()) {
                    lastSeekIndex = 11;
                } else {
                    // As in every case, any position past the summed widths yields 0, not the last
                    // index.
                    lastSeekIndex = 0;
                }
                break;
        }

    }

    private Rect deleteRect = new Rect();

    private RelativeLayout bottomRowLayout;

    // 下方布局是否显示
    private boolean bottomRowVisible = false;

    private RelativeLayout cropContainer;

    private boolean isMiddleDragging = false;

    private Rect bottomHitRect = new Rect();

    private boolean isControlActive = false;

    private Rect boundsRect = new Rect();

    private boolean hasSelection;

    private boolean dragging = false;

    private LinearLayout audioTrackLayout;


    private String coverPath;


    private LinearLayout filterGuide;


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
    private void measureBubbleHandles(int widthMeasureSpec, int heightMeasureSpec) {

        for (int i = 0; i < bubbleHandles.size(); i++) {
            MultiTrackBubbleHandleView bubbleHandle = bubbleHandles.get(i);
            measureChild(bubbleHandle, widthMeasureSpec, heightMeasureSpec);
        }
    }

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
     * puts positionPx under the middle. With scrollAtOnce false and inThreeSteps true the move is
     * split into three thirds. Integer division truncates each third before Math.round, so up
     * to 2 px can be lost. Example: 100 scrolls 33 three times, which is 99.
     */
    public void scrollToTime(int positionPx, boolean scrollAtOnce, boolean inThreeSteps) {
        try {
            int distanceBetweenRvHeadtoMiddle = positionPx - getDistanceBetweenRvHeadtoMiddle();
            if (scrollAtOnce || !inThreeSteps) {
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
     * getWidth() is 0 and the width comes out negative. The visibility of filterGuide follows
     * isShowFilter even when the name is null.
     */
    public void updateFilterInfo(boolean isShowFilter, String filterName) {
        if (bottomRowLayout != null && filterName != null) {
            TextView filterNameView = bottomRowLayout.findViewById(R.id.filter_name);
            filterNameView.setText(filterName);
            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) filterNameView.getLayoutParams();
            textLayoutParams.width = bottomRowLayout.getWidth() - ConvertUtils.dp2px(30.0F);
            filterNameView.setLayoutParams(textLayoutParams);
        }

        bottomRowVisible = isShowFilter;
        if (isShowFilter) {
            if (filterGuide != null) {
                filterGuide.setVisibility(VISIBLE);
            }
        } else {
            if (filterGuide != null) {
                filterGuide.setVisibility(GONE);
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
            textLayoutParams.width = cropContainer.getWidth() - ConvertUtils.dp2px(30.0F);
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
                temp.refreshImage();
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
                vLp.width = ScreenUtils.getScreenWidth() / 2 + framesPadding;
                if (i == 0) {
                    vLp.height = ConvertUtils.dp2px(20.0F);
                } else {
                    vLp.height = ConvertUtils.dp2px(2.0F);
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
                int leftPadding = start - (ScreenUtils.getScreenWidth() / 2);
                int rightPadding = ScreenUtils.getScreenWidth() / 2 + framesPadding - (end - start) - leftPadding;

                // The bar is positioned with setLeftTopRightBottom and the line with padding. An
                // Error from that call is caught, and the view is still shown.
                if (i == 0) {
                    View view = ((LinearLayout) parentLayout.getChildAt(0)).getChildAt(i);
                    try {
                        // If the range ends past the full width, the right edge is left at 0
                        // instead of the computed value.
                        if (end > ScreenUtils.getScreenWidth() / 2 + framesPadding) {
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
                    if (end > ScreenUtils.getScreenWidth() / 2 + framesPadding) {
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
            vLp.width = ScreenUtils.getScreenWidth() / 2 + framesPadding;
            vLp.height = ConvertUtils.dp2px(2.0F);
            leftView.setLayoutParams(vLp);
            leftView.setVisibility(View.INVISIBLE);
        }

        // At most 8 ranges are shown. If more are saved, only the first 8 are laid out.
        if (frameCount <= 8) {
            for (int j = 0; j < frameCount; j++) {
                int start = sp.getInt("music_start_" + (j + 1), 0);
                int end = sp.getInt("music_end_" + (j + 1), 0);
                int leftPadding = start - (ScreenUtils.getScreenWidth() / 2);
                int rightPadding = ScreenUtils.getScreenWidth() / 2 + framesPadding - (end - start) - leftPadding;

                View view = ((LinearLayout) parentLayout.getChildAt(1)).getChildAt(j);
                if (end > ScreenUtils.getScreenWidth() / 2 + framesPadding) {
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
                int leftMargin = start - (ScreenUtils.getScreenWidth() / 2);
                int rightMargin = ScreenUtils.getScreenWidth() / 2 + framesPadding - (end - start) - leftMargin;

                View view = ((LinearLayout) parentLayout.getChildAt(1)).getChildAt(k);
                if (end > ScreenUtils.getScreenWidth() / 2 + framesPadding) {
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
            vLp.width = ScreenUtils.getScreenWidth() / 2 + framesPadding;
            vLp.height = ConvertUtils.dp2px(2.0F);
            leftView.setLayoutParams(vLp);
            leftView.setVisibility(View.INVISIBLE);
        }

        if (frameCount <= 8) {
            for (int m = 0; m < frameCount; m++) {
                int start = sp.getInt("filter_start_" + (m + 1), 0);
                int end = sp.getInt("filter_end_" + (m + 1), 0);
                int leftMargin = start - (ScreenUtils.getScreenWidth() / 2);
                int rightMargin = ScreenUtils.getScreenWidth() / 2 + framesPadding - (end - start) - leftMargin;

                View view = ((LinearLayout) parentLayout.getChildAt(1)).getChildAt(m);
                if (end > ScreenUtils.getScreenWidth() / 2 + framesPadding) {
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
                int leftMargin = start - (ScreenUtils.getScreenWidth() / 2);
                int rightMargin = ScreenUtils.getScreenWidth() / 2 + framesPadding - (end - start) - leftMargin;

                View view = ((LinearLayout) parentLayout.getChildAt(1)).getChildAt(n);
                if (end > ScreenUtils.getScreenWidth() / 2 + framesPadding) {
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
            lp.width = ScreenUtils.getScreenWidth() / 2 + totalFrameWidth;
            lp.height = ConvertUtils.dp2px(2.0F);
            child.setLayoutParams(lp);
            child.setVisibility(INVISIBLE);
        }

            if (visibleCount <= 12) {
            for (int j = 0; j < visibleCount; j++) {
                int startFrame = sp.getInt("bubble_start_" + (j + 1), 0);
                int endFrame = sp.getInt("bubble_end_" + (j + 1), 0);
                int preY = startFrame - (ScreenUtils.getScreenWidth() / 2);
                int post = ScreenUtils.getScreenWidth() / 2 + totalFrameWidth - (endFrame - startFrame) - preY;
                View frame = ((LinearLayout) layout.getChildAt(1)).getChildAt(j);
                    frame.setPadding(preY, 0, post, 0);
                frame.setVisibility(VISIBLE);
                frame.invalidate();
            }
        } else {
            for (int j = 0; j < 12; j++) {
                int startFrame = sp.getInt("bubble_start_" + (j + 1), 0);
                int endFrame = sp.getInt("bubble_end_" + (j + 1), 0);
                int preY = startFrame - (ScreenUtils.getScreenWidth() / 2);
                int post = ScreenUtils.getScreenWidth() / 2 + totalFrameWidth - (endFrame - startFrame) - preY;
                View frame = ((LinearLayout) layout.getChildAt(1)).getChildAt(j);
                frame.setPadding(preY, 0, post, 0);
                frame.setVisibility(VISIBLE);
                frame.invalidate();
            }
        }
    }

    private  LinearLayout guideLayout;

    private VideoEditActivity editActivity;

    private LinearLayout stickerGuide;

    // 轨道区域的触摸检测
    private Rect clipHitRect = new Rect();

    private boolean firstSegmentStarted, secondSegmentStarted;

    private List<String> bubbleColors = new ArrayList<>();

    int bubbleColorIndex = 0;



    public void applyTransformAt(int time, boolean changePlayControl, boolean isFromSeek) {
        // Time is converted to a scroll offset at contentWidth / totalDuration pixels per
        // millisecond. For example, 3000 px over 60000 ms gives 0.05 px/ms, so time 10000 scrolls
        // to x = 500. A totalDuration of zero makes the float ratio infinite or NaN before the int
        // cast.
        scrollToTime((int) (time * ((contentWidth * 1.0f / totalDuration) * 1.0f)), changePlayControl, isFromSeek);


        if (isFromSeek) {

            if (keyFrameTimes.size() == 2) {

                float[] firstValues = new float[9];
                float[] secondValues = new float[9];

                // Both key-frame matrices are read on every seek. The captured finals below are
                // fixed for the lifetime of the animators started from this call.
                playerView.textureView.getFirstMatrix().getValues(firstValues);
                playerView.textureView.getSecondMatrix().getValues(secondValues);


                // These follow the android.graphics.Matrix value order: 0 scaleX, 1 skewX, 2
                // transX, 3 skewY, 4 scaleY, 5 transY, and the locals below are named after them.
                final float firstTransX = firstValues[2];
                final float firstTransY = firstValues[5];
                final float firstScaleX = firstValues[0];
                final float firstScaleY = firstValues[4];
                final float firstSkewX = firstValues[1];
                final float firstSkewY = firstValues[3];


                final float secondTransX = secondValues[2];
                final float secondTransY = secondValues[5];
                final float secondScaleX = secondValues[0];
                final float secondScaleY = secondValues[4];
                final float secondSkewX = secondValues[1];
                final float secondSkewY = secondValues[3];


                // Before the first key frame, the first key-frame matrix is applied directly, not
                // the identity. A time exactly equal to a key-frame time matches no branch and
                // leaves the transform unchanged.
                if (time < keyFrameTimes.get(0)) {
                    playerView.textureView.setTransform(playerView.textureView.getFirstMatrix());
                }

                else if (time > keyFrameTimes.get(0) && time < keyFrameTimes.get(1) && !firstSegmentStarted) {

                    // Jump from identity to the first key frame
                    ValueAnimator jumpToFirst = ValueAnimator.ofFloat(0f, 1f);
                    jumpToFirst.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float now_progress;
                            now_progress = (float) animation.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            // Each field is interpolated linearly as start + (end - start) *
                            // progress, starting from identity values (scale 1, skew and
                            // translation 0). Because the duration is zero, the animator applies
                            // its end value at once, which leaves exactly the first key-frame
                            // matrix set.
                            float scaleX = 1 + (firstScaleX - 1) * now_progress;
                            float scaleY = 1 + (firstScaleY - 1) * now_progress;
                            float transX = 0 + (firstTransX - 0) * now_progress;
                            float transY = 0 + (firstTransY - 0) * now_progress;
                            float skewX = 0 + (firstSkewX - 0) * now_progress;
                            float skewY = 0 + (firstSkewY - 0) * now_progress;

                            // The array must keep the same index order as getValues above. The
                            // last row 0, 0, 1 keeps the matrix affine, so a TextureView transform
                            // accepts it.
                            matrix.setValues(new float[]{scaleX, skewX, transX, skewY, scaleY, transY, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    jumpToFirst.setDuration(0);
                    jumpToFirst.start();


                    // Interpolate from the first to the second key frame
                    ValueAnimator firstToSecond = ValueAnimator.ofFloat(0f, 1f);
                    firstToSecond.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float now_progress;
                            now_progress = (float) animation.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            // This is linear interpolation between key frames one and two. For
                            // example, scaleX going from 1 to 2 at progress 0.5 gives 1.5.
                            float scaleX = firstScaleX + (secondScaleX - firstScaleX) * now_progress;
                            float scaleY = firstScaleY + (secondScaleY - firstScaleY) * now_progress;
                            float transX = firstTransX + (secondTransX - firstTransX) * now_progress;
                            float transY = firstTransY + (secondTransY - firstTransY) * now_progress;
                            float skewX = firstSkewX + (secondSkewX - firstSkewX) * now_progress;
                            float skewY = firstSkewY + (secondSkewY - firstSkewY) * now_progress;

                            matrix.setValues(new float[]{scaleX, skewX, transX, skewY, scaleY, transY, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    // The duration is the gap between key-frame times, taken as milliseconds, so
                    // the matrix change runs in real time alongside playback. Key frames at 2000
                    // and 5000 give a 3000 ms animation. keyFrameTimes must be ascending, or the
                    // duration goes negative.
                    firstToSecond.setDuration(keyFrameTimes.get(1) - keyFrameTimes.get(0));
                    firstToSecond.start();

                    // The flag is set after starting, so later seeks inside this segment fall
                    // through without restarting the animation.
                    firstSegmentStarted = true;

                } else if (time > keyFrameTimes.get(1)) {

                    // Past the last key frame the flag is cleared, so the next pass through the
                    // segment animates again. The texture view is also told that no key-frame
                    // animation is running.
                    firstSegmentStarted = false;
                    playerView.textureView.keyFrameActive = false;
                }

            } else if (keyFrameTimes.size() == 3) {

                // In the three-key-frame case, the third matrix adds a second segment, from key
                // frame two to key frame three.
                float[] firstValues = new float[9];
                float[] secondValues = new float[9];
                float[] thirdValues = new float[9];

                playerView.textureView.getFirstMatrix().getValues(firstValues);
                playerView.textureView.getSecondMatrix().getValues(secondValues);
                playerView.textureView.getThirdMatrix().getValues(thirdValues);


                final float firstTransX = firstValues[2];
                final float firstTransY = firstValues[5];
                final float firstScaleX = firstValues[0];
                final float firstScaleY = firstValues[4];
                final float firstSkewX = firstValues[1];
                final float firstSkewY = firstValues[3];

                final float secondTransX = secondValues[2];
                final float secondTransY = secondValues[5];
                final float secondScaleX = secondValues[0];
                final float secondScaleY = secondValues[4];
                final float secondSkewX = secondValues[1];
                final float secondSkewY = secondValues[3];

                final float thirdTransX = thirdValues[2];
                final float thirdTransY = thirdValues[5];
                final float thirdScaleX = thirdValues[0];
                final float thirdScaleY = thirdValues[4];
                final float thirdSkewX = thirdValues[1];
                final float thirdSkewY = thirdValues[3];


                if (time < keyFrameTimes.get(0)) {
                    playerView.textureView.setTransform(playerView.textureView.getFirstMatrix());

                } else if (time > keyFrameTimes.get(0) && time < keyFrameTimes.get(1) && !firstSegmentStarted) {

                    // Jump from identity to the first key frame
                    ValueAnimator jumpToFirst = ValueAnimator.ofFloat(0f, 1f);
                    jumpToFirst.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float now_progress;
                            now_progress = (float) animation.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            float scaleX = 1 + (firstScaleX - 1) * now_progress;
                            float scaleY = 1 + (firstScaleY - 1) * now_progress;
                            float transX = 0 + (firstTransX - 0) * now_progress;
                            float transY = 0 + (firstTransY - 0) * now_progress;
                            float skewX = 0 + (firstSkewX - 0) * now_progress;
                            float skewY = 0 + (firstSkewY - 0) * now_progress;

                            matrix.setValues(new float[]{scaleX, skewX, transX, skewY, scaleY, transY, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    jumpToFirst.setDuration(0);
                    jumpToFirst.start();


                    // Interpolate from the first to the second key frame
                    ValueAnimator firstToSecond = ValueAnimator.ofFloat(0f, 1f);
                    firstToSecond.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float now_progress;
                            now_progress = (float) animation.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            float scaleX = firstScaleX + (secondScaleX - firstScaleX) * now_progress;
                            float scaleY = firstScaleY + (secondScaleY - firstScaleY) * now_progress;
                            float transX = firstTransX + (secondTransX - firstTransX) * now_progress;
                            float transY = firstTransY + (secondTransY - firstTransY) * now_progress;
                            float skewX = firstSkewX + (secondSkewX - firstSkewX) * now_progress;
                            float skewY = firstSkewY + (secondSkewY - firstSkewY) * now_progress;

                            matrix.setValues(new float[]{scaleX, skewX, transX, skewY, scaleY, transY, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    firstToSecond.setDuration(keyFrameTimes.get(1) - keyFrameTimes.get(0));
                    firstToSecond.start();

                    firstSegmentStarted = true;

                } else if (time > keyFrameTimes.get(1) && (time < keyFrameTimes.get(2) && !secondSegmentStarted)) {

                    // Jump from identity to the first key frame
                    ValueAnimator jumpToFirst = ValueAnimator.ofFloat(0f, 1f);
                    // The zero-duration animators jumpToFirst and jumpToSecond are started in order
                    // before secondToThird. They set key frame one and then key frame two, so
                    // secondToThird interpolates from the matrix the view already shows.
                    jumpToFirst.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float now_progress;
                            now_progress = (float) animation.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            float scaleX = 1 + (firstScaleX - 1) * now_progress;
                            float scaleY = 1 + (firstScaleY - 1) * now_progress;
                            float transX = 0 + (firstTransX - 0) * now_progress;
                            float transY = 0 + (firstTransY - 0) * now_progress;
                            float skewX = 0 + (firstSkewX - 0) * now_progress;
                            float skewY = 0 + (firstSkewY - 0) * now_progress;

                            matrix.setValues(new float[]{scaleX, skewX, transX, skewY, scaleY, transY, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    jumpToFirst.setDuration(0);
                    jumpToFirst.start();


                    // Jump from the first to the second key frame
                    ValueAnimator jumpToSecond = ValueAnimator.ofFloat(0f, 1f);
                    jumpToSecond.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float now_progress;
                            now_progress = (float) animation.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            float scaleX = firstScaleX + (secondScaleX - firstScaleX) * now_progress;
                            float scaleY = firstScaleY + (secondScaleY - firstScaleY) * now_progress;
                            float transX = firstTransX + (secondTransX - firstTransX) * now_progress;
                            float transY = firstTransY + (secondTransY - firstTransY) * now_progress;
                            float skewX = firstSkewX + (secondSkewX - firstSkewX) * now_progress;
                            float skewY = firstSkewY + (secondSkewY - firstSkewY) * now_progress;

                            matrix.setValues(new float[]{scaleX, skewX, transX, skewY, scaleY, transY, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    jumpToSecond.setDuration(0);
                    jumpToSecond.start();


                    // Interpolate from the second to the third key frame
                    ValueAnimator secondToThird = ValueAnimator.ofFloat(0f, 1f);
                    secondToThird.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float now_progress;
                            now_progress = (float) animation.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            // This interpolates from key frame two to key frame three over the gap
                            // between their times.
                            float scaleX = secondScaleX + (thirdScaleX - secondScaleX) * now_progress;
                            float scaleY = secondScaleY + (thirdScaleY - secondScaleY) * now_progress;
                            float transX = secondTransX + (thirdTransX - secondTransX) * now_progress;
                            float transY = secondTransY + (thirdTransY - secondTransY) * now_progress;
                            float skewX = secondSkewX + (thirdSkewX - secondSkewX) * now_progress;
                            float skewY = secondSkewY + (thirdSkewY - secondSkewY) * now_progress;

                            matrix.setValues(new float[]{scaleX, skewX, transX, skewY, scaleY, transY, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    secondToThird.setDuration(keyFrameTimes.get(2) - keyFrameTimes.get(1));
                    secondToThird.start();

                    secondSegmentStarted = true;

                } else if (time > keyFrameTimes.get(2)) {

                    // Both segment flags reset together, so a later seek back into either segment
                    // replays its animation.
                    firstSegmentStarted = false;
                    secondSegmentStarted = false;
                    playerView.textureView.keyFrameActive = false;
                }
            }
        }
    }


    /**
     * This syncs the bubble container visibility and the mute control with current state. It must
     * be called after bubbleHandles or isAudioMuted changes.
     */
    public void updateMuteButton() {

        // The container is shown only while at least one bubble handle exists.
        if (bubbleHandles.size() > 0) {
            stickerGuide.setVisibility(View.VISIBLE);
        } else {
            stickerGuide.setVisibility(View.GONE);
        }


        // isAudioMuted is static, so it is shared by every instance of this view. The label names
        // the action the button will perform, not the current state.
        if (isAudioMuted) {
            muteIcon.setImageResource(R.drawable.ic_video_mute);
            muteText.setText("Unmute audio");
        } else {
            muteIcon.setImageResource(R.drawable.ic_video_unmute);
            muteText.setText("Mute audio");
        }

        // Visibility changes can alter the size, so a layout pass is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }


    /**
     * This inflates a handle for one image view, positions it on the timeline from that view's
     * start and end times, and adds it to bubbleHandles.
     */
    public void addBubbleHandle(List<BaseImageView> baseImageViews, final BaseImageView baseImageView) {

        // Passing false for attachToRoot means the handle is inflated with this view's layout
        // params but is not added as a child here.
        final MultiTrackBubbleHandleView bubbleHandle = (MultiTrackBubbleHandleView) LayoutInflater.from(getContext()).inflate(R.layout.multitrack_bubble_handle_layout, MultiTrackProgressRecyclerView.this, false);

        bubbleHandle.setBaseImageView(baseImageView);


        bubbleHandle.setStartTime(baseImageView.startTime);
        bubbleHandle.setEndTime(baseImageView.endTime);
        // In draft mode, a start position left of x = 500 is replaced by a fixed left edge of 540.
        // Other start positions, and all end positions, map through timeToX unchanged.
        if(DraftConfig.isModified){
            if(timeToX((int) baseImageView.startTime) < 500){
                bubbleHandle.setScrollLeft(500 + 40);
            }else{
                bubbleHandle.setScrollLeft(timeToX((int) baseImageView.startTime));
            }
            bubbleHandle.setScrollRight(timeToX((int) baseImageView.endTime));
        }else{
            bubbleHandle.setScrollLeft(timeToX((int) baseImageView.startTime));
            bubbleHandle.setScrollRight(timeToX((int) baseImageView.endTime));
        }

        // This must run after both scroll edges are set, so the bounds use the new left and right
        // positions.
        bubbleHandle.initViews();

        // getDrawable may hand back a drawable that shares state with other users of the same
        // resource. Setting its color here affects that shared state unless it is mutated first.
        GradientDrawable d = (GradientDrawable) getResources().getDrawable(R.drawable.multitrack_item_bg);
        d.setColor(ColorUtils.string2Int("#1d1d1d"));
        bubbleHandle.setBackground(d);


        // The color index advances before the handle is added and wraps to 0 at the end of
        // bubbleColors. With an empty list the index is always reset to 0.
        bubbleColorIndex = bubbleColorIndex + 1;
        if (bubbleColorIndex >= bubbleColors.size()) {
            bubbleColorIndex = 0;
        }

        bubbleHandles.add(bubbleHandle);

        // Styles are refreshed after the add, so the new handle is included.
        refreshBubbleStyles();
    }



    @Override
    protected boolean awakenScrollBars(int duration, boolean fadeStart) {
        return super.awakenScrollBars(duration, fadeStart);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Any exception thrown while drawing children is swallowed. The frame may then be partly
        // drawn, but this view does not crash.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            // Drawing errors of child views are ignored
        }
    }


    public int getHeadPosition() {
        // The head sits half a screen to the right of headOffset. For example, on a 1080 px wide
        // screen with headOffset = 0, this returns 540.
        return headOffset + screenWidth / 2;
    }

    public int getScrollPanelLeft() {
        return scrollPanelLeft;
    }

    public int getScrollPanelRight() {
        return scrollPanelRight;
    }


    private int scrollPanelLeft = DisplayUtil.dp2px(40);

    private int scrollPanelRight = DisplayUtil.dp2px(180);

    private RelativeLayout clipLayout;

    private Bitmap keyFrameIconNormal;

    private Bitmap keyFrameIconDelete;

    private RectF firstKeyFrameRect = new RectF();

    private RectF rightKeyFrameBounds = new RectF();

    private RelativeLayout overlayHandleLayout;

    private OverlayThumbView overlayThumb;


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // This is drawn after super.draw, so the clip layout appears on top of the list items
        // while dragging.
        if(dragging) {
            drawChild(canvas, clipLayout, getDrawingTime());
        }

        //绘制转场按钮
        if(clipRects.size() >= 2){
            if (transitionFrame1.getVisibility() == VISIBLE) drawChild(canvas, transitionFrame1, getDrawingTime());
            if (transitionFrame2.getVisibility() == VISIBLE) drawChild(canvas, transitionFrame2, getDrawingTime());
            if (transitionFrame3.getVisibility() == VISIBLE) drawChild(canvas, transitionFrame3, getDrawingTime());
            if (transitionFrame4.getVisibility() == VISIBLE) drawChild(canvas, transitionFrame4, getDrawingTime());
            if (transitionFrame5.getVisibility() == VISIBLE) drawChild(canvas, transitionFrame5, getDrawingTime());
            if (transitionFrame6.getVisibility() == VISIBLE) drawChild(canvas, transitionFrame6, getDrawingTime());
            if (transitionFrame7.getVisibility() == VISIBLE) drawChild(canvas, transitionFrame7, getDrawingTime());
            if (transitionFrame8.getVisibility() == VISIBLE) drawChild(canvas, transitionFrame8, getDrawingTime());
            if (transitionFrame9.getVisibility() == VISIBLE) drawChild(canvas, transitionFrame9, getDrawingTime());
            if (transitionFrame10.getVisibility() == VISIBLE) drawChild(canvas, transitionFrame10, getDrawingTime());
            if (transitionFrame11.getVisibility() == VISIBLE) drawChild(canvas, transitionFrame11, getDrawingTime());
        }


        //绘制叠加
        if(thumbBitmap != null && frameCount > 0){
            // The bitmap is pushed into the thumb view on every draw, before its layout is drawn.
            overlayThumb.setImageBitmap(thumbBitmap);
            drawChild(canvas, overlayHandleLayout, getDrawingTime());
        }

        //绘制关键帧：播放头在关键帧前后15以内时，该关键帧显示删除图标
        //情况1：只有一个关键帧
        if(keyFrameTimes.size() == 1){
            // A keyframe counts as under the head when it lies within 15 of distanceToTime(),
            // bounds included, in the units keyFrameTimes uses. The broadcast goes out on every
            // draw pass, not only when the state changes.
            if(keyFrameTimes.get(0) - distanceToTime() >= -15 && keyFrameTimes.get(0) - distanceToTime() <= 15){
                Intent intent= new Intent("update_key_frame_delete_btn_state");
                intent.putExtra("key_frame_delete_position", 0);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                canvas.drawBitmap(keyFrameIconDelete,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconDelete.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            }else {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_key_frame_normal_btn_state"));
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            }
            // This hit area is twice the icon width wide, centred on the keyframe, and 45dp tall
            // from the top. It uses the normal icon's width even when the delete icon was drawn.
            firstKeyFrameRect.set(timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth(), 0,
                    timeToX(keyFrameTimes.get(0).intValue()) + keyFrameIconNormal.getWidth(), ConvertUtils.dp2px(45.0F));
        }
        //情况2：有两个关键帧
        else if (keyFrameTimes.size() == 2){
            // The checks run in list order and the first keyframe in range wins. So at most one
            // keyframe shows the delete icon and is reported in the broadcast, even if two lie
            // within 15 of the head.
            if(keyFrameTimes.get(0) - distanceToTime() >= -15 && keyFrameTimes.get(0) - distanceToTime() <= 15){
                Intent intent= new Intent("update_key_frame_delete_btn_state");
                intent.putExtra("key_frame_delete_position", 0);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                canvas.drawBitmap(keyFrameIconDelete,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconDelete.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            } else if (keyFrameTimes.get(1) - distanceToTime() >= -15 && keyFrameTimes.get(1) - distanceToTime() <= 15) {
                Intent intent= new Intent("update_key_frame_delete_btn_state");
                intent.putExtra("key_frame_delete_position", 1);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconDelete,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconDelete.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            } else {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_key_frame_normal_btn_state"));
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            }
            firstKeyFrameRect.set(timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth(), 0,
                    timeToX(keyFrameTimes.get(0).intValue()) + keyFrameIconNormal.getWidth(), ConvertUtils.dp2px(45.0F));
            // Only the two-keyframe case sets this second hit area. With one or three keyframes it
            // keeps whatever value it last had.
            rightKeyFrameBounds.set(timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconNormal.getWidth(), 0,
                    timeToX(keyFrameTimes.get(1).intValue()) + keyFrameIconNormal.getWidth(), ConvertUtils.dp2px(45.0F));
        }
        //情况3：有三个关键帧
        else if (keyFrameTimes.size() == 3){
            // The three-keyframe case does not update either hit rectangle. They keep the values
            // from an earlier one- or two-keyframe draw.
            if(keyFrameTimes.get(0) - distanceToTime() >= -15 && keyFrameTimes.get(0) - distanceToTime() <= 15){
                Intent intent= new Intent("update_key_frame_delete_btn_state");
                intent.putExtra("key_frame_delete_position", 0);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                canvas.drawBitmap(keyFrameIconDelete,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconDelete.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(2).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            } else if (keyFrameTimes.get(1) - distanceToTime() >= -15 && keyFrameTimes.get(1) - distanceToTime() <= 15) {
                Intent intent= new Intent("update_key_frame_delete_btn_state");
                intent.putExtra("key_frame_delete_position", 1);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconDelete,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconDelete.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(2).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            } else if (keyFrameTimes.get(2) - distanceToTime() >= -15 && keyFrameTimes.get(2) - distanceToTime() <= 15) {
                Intent intent= new Intent("update_key_frame_delete_btn_state");
                intent.putExtra("key_frame_delete_position", 2);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconDelete,
                        timeToX(keyFrameTimes.get(2).intValue()) - keyFrameIconDelete.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            }else {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_key_frame_normal_btn_state"));
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(2).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            }
        }
    }


    public long getmDuration() {
        return totalDuration;
    }


    public int timeToX(int time){
        // Maps a time to an x position. Time is scaled by contentWidth / totalDuration and shifted
        // by the head position. Example: contentWidth 1000, totalDuration 10000, time 2500 gives
        // 250 plus getHeadPosition(). The division is done in float, so a zero totalDuration does
        // not throw. The cast to int truncates the result.
        return (int)(time * (contentWidth * 1.0f / totalDuration * 1.0f)) + getHeadPosition();
    }


    /**
     * 设置文字气泡的显示样式
     */
    public void refreshBubbleStyles() {
        // Every text bubble is first reset to the collapsed 35dp icon form. Then the selected one
        // is expanded afterwards. This order is what makes the selected bubble the only wide one
        // showing its text.
        if (bubbleHandles.size() > 0){
            for (int i = 0; i < bubbleHandles.size(); i++){
                MultiTrackBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                if (bubbleHandleView.getBaseImageView() instanceof TextSticker){
                    ViewGroup.LayoutParams layoutParams = bubbleHandleView.getLayoutParams();
                    layoutParams.width = DisplayUtil.dp2px(35);
                    layoutParams.height = DisplayUtil.dp2px(35);
                    bubbleHandleView.setLayoutParams(layoutParams);
                    bubbleHandleView.stickerText.setVisibility(GONE);
                    bubbleHandleView.stickerImage.setVisibility(VISIBLE);
                    bubbleHandleView.stickerImage.setImageResource(R.drawable.text_bubble_icon);
                }
            }
            // The selected bubble is only expanded when it holds a TextSticker. Its label is
            // refreshed from the sticker's current text each time.
            if (selectedBubble != null && selectedBubble.getBaseImageView() instanceof TextSticker){
                ViewGroup.LayoutParams layoutParams = selectedBubble.getLayoutParams();
                layoutParams.width = DisplayUtil.dp2px(150);
                layoutParams.height = DisplayUtil.dp2px(35);
                selectedBubble.setLayoutParams(layoutParams);
                selectedBubble.stickerText.setVisibility(VISIBLE);
                selectedBubble.stickerText.setText(((TextSticker) selectedBubble.getBaseImageView()).getText());
                selectedBubble.stickerImage.setVisibility(GONE);
            }
        }
    }


    /**
     * 移除对应的气泡
     */
    public void removeBubble(BaseImageView baseImageView){
        for(int i=0; i<bubbleHandles.size(); i++){
            MultiTrackBubbleHandleView v =bubbleHandles.get(i);
            // Matching uses equals on the handle's BaseImageView. Only the first match is removed.
            // The loop stops right away, so the index shift caused by remove() does not matter.
            if(v.getBaseImageView().equals(baseImageView)){
                bubbleHandles.remove(v);
                // Removing a bubble also clears the control state, then lays out and redraws the
                // view. If nothing matches, none of this happens.
                clearControlState();
                requestLayout();
                invalidate();
                break;
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        // These children are drawn in onDraw before super.onDraw, which places them beneath the
        // RecyclerView's own items.
        if(isMiddleDragging) {
            drawChild(canvas, cropContainer, getDrawingTime());
        }

        if(bottomRowVisible) {
            drawChild(canvas, bottomRowLayout, getDrawingTime());
        }

        // The guide layout and bubble handles are drawn on every pass, whatever the drag state.
        drawChild(canvas, guideLayout, getDrawingTime());
        drawBubbleHandles(canvas);
        super.onDraw(canvas);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }
//播放器视图

    private int deleteAreaWidth;


    private int musicAreaWidth;


    public int lastHeadPosition;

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

    private Rect clipBounds = new Rect();


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (bubbleHandles.size() > 0) {

            for (int i = 0; i < bubbleHandles.size(); i++) {
                bubbleHandles.get(i).layout(0, 0, 0, 0);
            }
        }
        // Track layout runs before the drag and transition steps because those steps read
        // clipRects and lastHeadPosition, and they need the values from this pass.
        layoutTracks();

        // While a clip is being dragged, clipLayout is placed where the selected clip starts. That
        // spot is lastHeadPosition plus the widths of every clip before it. For example, with
        // lastHeadPosition = 100 and clips 0 and 1 at 80 px each, selectedIndex 2 starts at 260 and
        // ends at 260 + clipBounds.width().
        if (dragging) {
            // 拖动中的片段紧跟在它前面各片段的宽度之后
            int left, right;
            // Indices 0 to 12 are handled one by one. Any other selectedIndex, including -1 for no
            // selection, gives a zero-width layout at 0. clipRects must hold at least
            // selectedIndex entries, or get() throws.
            if (selectedIndex == 0) {
                left = lastHeadPosition;
                right = left + clipBounds.width();
            } else if (selectedIndex == 1) {
                left = lastHeadPosition + clipRects.get(0).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 2) {
                left = lastHeadPosition + clipRects.get(0).width() + clipRects.get(1).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 3) {
                left = lastHeadPosition + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 4) {
                left = lastHeadPosition + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 5) {
                left = lastHeadPosition + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 6) {
                left = lastHeadPosition + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 7) {
                left = lastHeadPosition + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 8) {
                left = lastHeadPosition + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 9) {
                left = lastHeadPosition + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 10) {
                left = lastHeadPosition + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 11) {
                left = lastHeadPosition + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width();
                right = left + clipBounds.width();
            } else if (selectedIndex == 12) {
                left = lastHeadPosition + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + clipRects.get(11).width();
                right = left + clipBounds.width();
            } else {
                left = 0;
                right = 0;
            }
            // The dragged clip is always 45 units tall in ConvertUtils.dp2px units, the same height as
            // the transition buttons and the delete and music rectangles.
            clipLayout.layout(left, 0, right, ConvertUtils.dp2px(45f));
        }

        // The hit rectangle is read only after clipLayout has been laid out, so touch tests use
        // this pass's position whether or not a drag is in progress.
        clipLayout.getHitRect(clipHitRect);

        // 转场按钮放在相邻片段的交界处
        try {
            // Every branch calls hideTransitionButtons() before showing its own buttons. This
            // makes sure buttons left over from an earlier, larger clip count do not stay visible.
            if (clipRects.size() == 2) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame1.layout(lastHeadPosition + clipRects.get(0).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(0).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame1.getHitRect(hitRect0);
                // videoBeans.get(i) holds the transition that follows clip i. A resource id of 0
                // means no transition is set, so the generic add icon is shown. The icon is always
                // child 1 of the button frame.
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
            } else if (clipRects.size() == 3) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame1.layout(lastHeadPosition + clipRects.get(0).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(0).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame2.layout(lastHeadPosition + clipRects.get(1).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(1).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
            } else if (clipRects.size() == 4) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame1.layout(lastHeadPosition + clipRects.get(0).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(0).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame2.layout(lastHeadPosition + clipRects.get(1).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(1).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame3.layout(lastHeadPosition + clipRects.get(2).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(2).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
            } else if (clipRects.size() == 5) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame1.layout(lastHeadPosition + clipRects.get(0).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(0).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame2.layout(lastHeadPosition + clipRects.get(1).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(1).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame3.layout(lastHeadPosition + clipRects.get(2).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(2).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame4.layout(lastHeadPosition + clipRects.get(3).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(3).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
            } else if (clipRects.size() == 6) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame1.layout(lastHeadPosition + clipRects.get(0).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(0).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame2.layout(lastHeadPosition + clipRects.get(1).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(1).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame3.layout(lastHeadPosition + clipRects.get(2).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(2).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame4.layout(lastHeadPosition + clipRects.get(3).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(3).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame5.layout(lastHeadPosition + clipRects.get(4).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(4).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
            } else if (clipRects.size() == 7) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame6.setVisibility(View.VISIBLE);
                transitionFrame1.layout(lastHeadPosition + clipRects.get(0).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(0).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame2.layout(lastHeadPosition + clipRects.get(1).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(1).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame3.layout(lastHeadPosition + clipRects.get(2).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(2).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame4.layout(lastHeadPosition + clipRects.get(3).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(3).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame5.layout(lastHeadPosition + clipRects.get(4).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(4).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame6.layout(lastHeadPosition + clipRects.get(5).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(5).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                transitionFrame6.getHitRect(hitRect5);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(5).getTransitionResId());
                }
            } else if (clipRects.size() == 8) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame6.setVisibility(View.VISIBLE);
                transitionFrame7.setVisibility(View.VISIBLE);
                transitionFrame1.layout(lastHeadPosition + clipRects.get(0).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(0).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame2.layout(lastHeadPosition + clipRects.get(1).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(1).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame3.layout(lastHeadPosition + clipRects.get(2).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(2).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame4.layout(lastHeadPosition + clipRects.get(3).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(3).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame5.layout(lastHeadPosition + clipRects.get(4).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(4).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame6.layout(lastHeadPosition + clipRects.get(5).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(5).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame7.layout(lastHeadPosition + clipRects.get(6).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(6).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                transitionFrame6.getHitRect(hitRect5);
                transitionFrame7.getHitRect(hitRect6);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(6).getTransitionResId());
                }
            } else if (clipRects.size() == 9) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame6.setVisibility(View.VISIBLE);
                transitionFrame7.setVisibility(View.VISIBLE);
                transitionFrame8.setVisibility(View.VISIBLE);
                transitionFrame1.layout(lastHeadPosition + clipRects.get(0).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(0).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame2.layout(lastHeadPosition + clipRects.get(1).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(1).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame3.layout(lastHeadPosition + clipRects.get(2).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(2).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame4.layout(lastHeadPosition + clipRects.get(3).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(3).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame5.layout(lastHeadPosition + clipRects.get(4).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(4).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame6.layout(lastHeadPosition + clipRects.get(5).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(5).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame7.layout(lastHeadPosition + clipRects.get(6).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(6).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame8.layout(lastHeadPosition + clipRects.get(7).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(7).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                transitionFrame6.getHitRect(hitRect5);
                transitionFrame7.getHitRect(hitRect6);
                transitionFrame8.getHitRect(hitRect7);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(6).getTransitionResId());
                }
                if (videoBeans.get(7).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(7).getTransitionResId());
                }
            } else if (clipRects.size() == 10) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame6.setVisibility(View.VISIBLE);
                transitionFrame7.setVisibility(View.VISIBLE);
                transitionFrame8.setVisibility(View.VISIBLE);
                transitionFrame9.setVisibility(View.VISIBLE);
                transitionFrame1.layout(lastHeadPosition + clipRects.get(0).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(0).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame2.layout(lastHeadPosition + clipRects.get(1).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(1).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame3.layout(lastHeadPosition + clipRects.get(2).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(2).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame4.layout(lastHeadPosition + clipRects.get(3).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(3).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame5.layout(lastHeadPosition + clipRects.get(4).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(4).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame6.layout(lastHeadPosition + clipRects.get(5).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(5).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame7.layout(lastHeadPosition + clipRects.get(6).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(6).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame8.layout(lastHeadPosition + clipRects.get(7).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(7).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame9.layout(lastHeadPosition + clipRects.get(8).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(8).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                transitionFrame6.getHitRect(hitRect5);
                transitionFrame7.getHitRect(hitRect6);
                transitionFrame8.getHitRect(hitRect7);
                transitionFrame9.getHitRect(hitRect8);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(6).getTransitionResId());
                }
                if (videoBeans.get(7).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(7).getTransitionResId());
                }
                if (videoBeans.get(8).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame9;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame9;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(8).getTransitionResId());
                }
            } else if (clipRects.size() == 11) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame6.setVisibility(View.VISIBLE);
                transitionFrame7.setVisibility(View.VISIBLE);
                transitionFrame8.setVisibility(View.VISIBLE);
                transitionFrame9.setVisibility(View.VISIBLE);
                transitionFrame10.setVisibility(View.VISIBLE);
                transitionFrame1.layout(lastHeadPosition + clipRects.get(0).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(0).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame2.layout(lastHeadPosition + clipRects.get(1).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(1).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame3.layout(lastHeadPosition + clipRects.get(2).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(2).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame4.layout(lastHeadPosition + clipRects.get(3).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(3).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame5.layout(lastHeadPosition + clipRects.get(4).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(4).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame6.layout(lastHeadPosition + clipRects.get(5).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(5).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame7.layout(lastHeadPosition + clipRects.get(6).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(6).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame8.layout(lastHeadPosition + clipRects.get(7).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(7).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame9.layout(lastHeadPosition + clipRects.get(8).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(8).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame10.layout(lastHeadPosition + clipRects.get(9).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(9).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                transitionFrame6.getHitRect(hitRect5);
                transitionFrame7.getHitRect(hitRect6);
                transitionFrame8.getHitRect(hitRect7);
                transitionFrame9.getHitRect(hitRect8);
                transitionFrame10.getHitRect(hitRect9);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(6).getTransitionResId());
                }
                if (videoBeans.get(7).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(7).getTransitionResId());
                }
                if (videoBeans.get(8).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame9;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame9;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(8).getTransitionResId());
                }
                if (videoBeans.get(9).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame10;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame10;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(9).getTransitionResId());
                }
            } else if (clipRects.size() == 12) {
                hideTransitionButtons();
                transitionFrame1.setVisibility(View.VISIBLE);
                transitionFrame2.setVisibility(View.VISIBLE);
                transitionFrame3.setVisibility(View.VISIBLE);
                transitionFrame4.setVisibility(View.VISIBLE);
                transitionFrame5.setVisibility(View.VISIBLE);
                transitionFrame6.setVisibility(View.VISIBLE);
                transitionFrame7.setVisibility(View.VISIBLE);
                transitionFrame8.setVisibility(View.VISIBLE);
                transitionFrame9.setVisibility(View.VISIBLE);
                transitionFrame10.setVisibility(View.VISIBLE);
                transitionFrame11.setVisibility(View.VISIBLE);
                transitionFrame1.layout(lastHeadPosition + clipRects.get(0).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(0).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame2.layout(lastHeadPosition + clipRects.get(1).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(1).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame3.layout(lastHeadPosition + clipRects.get(2).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(2).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame4.layout(lastHeadPosition + clipRects.get(3).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(3).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame5.layout(lastHeadPosition + clipRects.get(4).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(4).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame6.layout(lastHeadPosition + clipRects.get(5).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(5).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame7.layout(lastHeadPosition + clipRects.get(6).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(6).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame8.layout(lastHeadPosition + clipRects.get(7).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(7).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame9.layout(lastHeadPosition + clipRects.get(8).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(8).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame10.layout(lastHeadPosition + clipRects.get(9).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(9).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                transitionFrame11.layout(lastHeadPosition + clipRects.get(10).right - ConvertUtils.dp2px(10f), 0, lastHeadPosition + clipRects.get(10).right + ConvertUtils.dp2px(10f), ConvertUtils.dp2px(45f));
                // Each button's hit rectangle is stored right after layout. Buttons 1 to 10 go to
                // hitRect0 through hitRect9, and button 11 goes to addRect.
                transitionFrame1.getHitRect(hitRect0);
                transitionFrame2.getHitRect(hitRect1);
                transitionFrame3.getHitRect(hitRect2);
                transitionFrame4.getHitRect(hitRect3);
                transitionFrame5.getHitRect(hitRect4);
                transitionFrame6.getHitRect(hitRect5);
                transitionFrame7.getHitRect(hitRect6);
                transitionFrame8.getHitRect(hitRect7);
                transitionFrame9.getHitRect(hitRect8);
                transitionFrame10.getHitRect(hitRect9);
                transitionFrame11.getHitRect(addRect);
                if (videoBeans.get(0).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame1;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(0).getTransitionResId());
                }
                if (videoBeans.get(1).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame2;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(1).getTransitionResId());
                }
                if (videoBeans.get(2).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame3;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(2).getTransitionResId());
                }
                if (videoBeans.get(3).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame4;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(3).getTransitionResId());
                }
                if (videoBeans.get(4).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame5;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(4).getTransitionResId());
                }
                if (videoBeans.get(5).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame6;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(5).getTransitionResId());
                }
                if (videoBeans.get(6).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame7;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(6).getTransitionResId());
                }
                if (videoBeans.get(7).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame8;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(7).getTransitionResId());
                }
                if (videoBeans.get(8).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame9;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame9;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(8).getTransitionResId());
                }
                if (videoBeans.get(9).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame10;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame10;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(9).getTransitionResId());
                }
                if (videoBeans.get(10).getTransitionResId()==0){
                    FrameLayout frame = (FrameLayout) transitionFrame11;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(R.drawable.ic_add_transition);
                }else {
                    FrameLayout frame = (FrameLayout) transitionFrame11;
                    ImageView iv = (ImageView) frame.getChildAt(1);
                    iv.setImageResource(videoBeans.get(10).getTransitionResId());
                }
            } else {
                hideTransitionButtons();
            }
        } catch (Exception e) {
            hideTransitionButtons();
        }

        // The overlay is laid out only after a thumbnail bitmap exists and frameCount is positive.
        // Before that, overlayHandleLayout keeps its previous bounds.
        if (thumbBitmap != null && frameCount > 0) {
            // This assumes the adapter is a MultiTrackProgressRvAdapter. Any other adapter type
            // throws ClassCastException here.
            MultiTrackProgressRvAdapter adapter = (MultiTrackProgressRvAdapter) getAdapter();
            int totalWidth = adapter.sumItemWidths();
            // 找到第一个可见 View
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            if (lm != null) {
                // To find the left edge of the content, the code steps back from the first visible
                // child by firstPos item widths. This assumes all items have the same measured
                // width. For example, left = -30, width = 100 and firstPos = 3 gives a content
                // start of -330.
                int firstPos = lm.findFirstVisibleItemPosition();
                View firstVisible = lm.getChildAt(0);
                if (firstVisible != null) {
                    // When selectedPosition is greater than 1, the overlay is made
                    // (selectedPosition - 1) item widths longer than the adapter's total width.
                    // For example, a total of 1000, selectedPosition 3 and items of 100 give a
                    // width of 1200.
                    if (selectedPosition>1) {
                        if (firstPos>0){
                            // The overlay is always dp2px(22) tall and starts at the top of this view.
                            overlayHandleLayout.layout(firstVisible.getLeft()-(firstVisible.getMeasuredWidth()*firstPos), 0, firstVisible.getLeft()-(firstVisible.getMeasuredWidth()*firstPos)+totalWidth+((selectedPosition-1)*firstVisible.getMeasuredWidth()), ConvertUtils.dp2px(22f));
                        }else {
                            overlayHandleLayout.layout(firstVisible.getLeft(), 0, firstVisible.getLeft()+totalWidth+((selectedPosition-1)*firstVisible.getMeasuredWidth()), ConvertUtils.dp2px(22f));

                        }

                    } else {
                        if (firstPos>0){
                            overlayHandleLayout.layout(firstVisible.getLeft()-(firstVisible.getMeasuredWidth()*firstPos), 0, firstVisible.getLeft()-(firstVisible.getMeasuredWidth()*firstPos)+totalWidth, ConvertUtils.dp2px(22f));
                        }else {
                            overlayHandleLayout.layout(firstVisible.getLeft(), 0, firstVisible.getLeft()+totalWidth, ConvertUtils.dp2px(22f));

                        }

                    }
                }
            }
            // This call runs even when no first visible child exists. In that case the overlay
            // keeps its previous bounds.
            updateOverlayLayout(overlayHandleLayout, totalWidth);
        }
    }


    /**
     * These extra children are not adapter items, so RecyclerView does not measure them. They are
     * measured here with this view's own specs, so that layout() in onLayout has measured sizes to
     * use.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        this.measureChild(cropContainer, widthSpec, heightSpec);
        this.measureChild(bottomRowLayout, widthSpec, heightSpec);
        this.measureChild(guideLayout, widthSpec, heightSpec);
        measureBubbleHandles(widthSpec, heightSpec);
        this.measureChild(clipLayout, widthSpec, heightSpec);
        this.measureChild(transitionFrame1, widthSpec, heightSpec);
        this.measureChild(transitionFrame2, widthSpec, heightSpec);
        this.measureChild(transitionFrame3, widthSpec, heightSpec);
        this.measureChild(transitionFrame4, widthSpec, heightSpec);
        this.measureChild(transitionFrame5, widthSpec, heightSpec);
        this.measureChild(transitionFrame6, widthSpec, heightSpec);
        this.measureChild(transitionFrame7, widthSpec, heightSpec);
        this.measureChild(transitionFrame8, widthSpec, heightSpec);
        this.measureChild(transitionFrame9, widthSpec, heightSpec);
        this.measureChild(transitionFrame10, widthSpec, heightSpec);
        this.measureChild(transitionFrame11, widthSpec, heightSpec);
        this.measureChild(overlayHandleLayout, widthSpec, heightSpec);

    }



    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }


    @Override
    public void onScrolled(int dx, int dy) {
        // Scroll callbacks are ignored while the view is INVISIBLE. None of the offsets, bubbles
        // or rectangles below move in that state.
        if (getVisibility() == View.INVISIBLE) return;
        super.onScrolled(dx, dy);
        // headOffset accumulates the opposite of every horizontal scroll delta.
        headOffset -= dx;

        // Progress is reported only for scrolls in the DRAGGING or SETTLING state, meaning touch
        // and fling. A scroll made by code while the state is IDLE does not seek the player.
        if (progressListener != null && (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)) {
            // currentPosition is static, so every instance of this view shares the last time
            // computed here.
            currentPosition = distanceToTime();//获取当前播放时间点

            // distanceToTime() is called a second time for the listener instead of reusing
            // currentPosition.
            progressListener.onProgressChanged(dx, dy, distanceToTime());
            updateSegmentIndex();

            if (playerView != null) {
                // The player seeks to the same time stored in currentPosition, so the playback
                // position and the static value stay in sync.
                playerView.textureView.setCurrentVideoPosition(currentPosition);
            }

            updateKeyframeTransform(currentPosition);
        }

        // delta is how far the head position moved since the last scroll. It is computed before
        // lastHeadPosition is updated, because the old value is needed for the difference.
        int delta = this.getHeadPosition() - this.lastHeadPosition;
        this.lastHeadPosition = this.getHeadPosition();
        this.getEndPosition();

        // The bubble handles are shifted by the same delta on both edges, so they keep their width
        // while following the track.
        for (int s = 0; s < this.bubbleHandles.size(); ++s) {
            MultiTrackBubbleHandleView bubble = this.bubbleHandles.get(s);
            bubble.setScrollLeft(bubble.getScrollLeft() + delta);
            bubble.setScrollRight(bubble.getScrollRight() + delta);
        }

        // scrollPanelLeft and scrollPanelRight are both moved by the same delta as the head. They
        // start at dp2px(40) and dp2px(180) and are not reset here.
        this.scrollPanelLeft += delta;
        this.scrollPanelRight += delta;
        this.getEndPosition();
        // The delete area starts dp2px(150) to the left of the head and is deleteAreaWidth wide.
        // It is always dp2px(45) tall, matching the track row.
        int deleteLeft = this.lastHeadPosition - ConvertUtils.dp2px(150.0F);
        int deleteRight = this.deleteAreaWidth + deleteLeft;
        this.deleteRect.set(deleteLeft, 0, deleteRight, ConvertUtils.dp2px(45.0F));
        // The music area starts dp2px(54) to the left of the head and is musicAreaWidth wide.
        this.musicRect.set(this.lastHeadPosition - ConvertUtils.dp2px(54.0F), 0, this.lastHeadPosition - ConvertUtils.dp2px(54.0F) + this.musicAreaWidth, ConvertUtils.dp2px(45.0F));
        // A scroll during a drag marks the selection as present. This flag is not cleared here.
        if (this.dragging) {
            this.hasSelection = true;
        }

        // A relayout is requested on every scroll, so onLayout places the dragged clip, the
        // transition buttons and the overlay again using the new lastHeadPosition.
        this.requestLayout();
    }

    private long lastEventTime;

    private boolean firstKeyFrameHit,secondKeyFrameHit;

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
                            // (lastHeadPosition, 740) and clip 1 = (740, 1040]. Only counts from 2 to
                            // 13 are handled; any other count leaves pendingIndex as it was.
                            if (clipRects.size() == 13) {
                                // Clip 0 uses lastHeadPosition as its lower bound and a strict upper
                                // bound. A totalPx exactly on clip 0's right edge is matched by
                                // neither clip 0 nor clip 1.
                                if (totalPx > lastHeadPosition && totalPx < clipRects.get(0).width() + center) {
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
                                if (totalPx > lastHeadPosition && totalPx < clipRects.get(0).width() + center) {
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
                                if (totalPx > lastHeadPosition && totalPx < clipRects.get(0).width() + center) {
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
                                if (totalPx > lastHeadPosition && totalPx < clipRects.get(0).width() + center) {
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
                                if (totalPx > lastHeadPosition && totalPx < clipRects.get(0).width() + center) {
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
                                if (totalPx > lastHeadPosition && totalPx < clipRects.get(0).width() + center) {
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
                                if (totalPx > lastHeadPosition && totalPx < clipRects.get(0).width() + center) {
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
                                if (totalPx > lastHeadPosition && totalPx < clipRects.get(0).width() + center) {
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
                                if (totalPx > lastHeadPosition && totalPx < clipRects.get(0).width() + center) {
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
                                if (totalPx > lastHeadPosition && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + center) {
                                    pendingIndex = 3;
                                }
                            } else if (clipRects.size() == 3) {
                                if (totalPx > lastHeadPosition && totalPx < clipRects.get(0).width() + center) {
                                    pendingIndex = 0;
                                } else if (totalPx > clipRects.get(0).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + center) {
                                    pendingIndex = 1;
                                } else if (totalPx > clipRects.get(0).width() + clipRects.get(1).width() + center && totalPx <= clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + center) {
                                    pendingIndex = 2;
                                }
                            } else if (clipRects.size() == 2) {
                                if (totalPx > lastHeadPosition && totalPx < clipRects.get(0).width() + center) {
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
                    // lastHeadPosition.
                    if(left>0&&left<5){
                        if (downX > ScreenUtils.getScreenWidth() / 2&& downX < left+lastHeadPosition+ConvertUtils.dp2px(30)&&downY<=top+coverHight) {
                            Intent intent = new Intent("goto_overlay_video_managerfragment");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }else {
                        if (downX > left+lastHeadPosition && downX < left+lastHeadPosition+ConvertUtils.dp2px(30)&&downY<=top+coverHight) {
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
                            if (totalPx > lastHeadPosition&&totalPx < clipRects.get(0).width() + center) {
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
                            if (totalPx > lastHeadPosition&&totalPx < clipRects.get(0).width() + center) {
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
                            if (totalPx > lastHeadPosition&&totalPx < clipRects.get(0).width() + center) {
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
                            if (totalPx > lastHeadPosition&&totalPx < clipRects.get(0).width() + center) {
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
                            if (totalPx > lastHeadPosition&&totalPx < clipRects.get(0).width() + center) {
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
                            if (totalPx > lastHeadPosition&&totalPx < clipRects.get(0).width() + center) {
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
                            if (totalPx > lastHeadPosition&&totalPx < clipRects.get(0).width() + center) {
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
                            if (totalPx > lastHeadPosition&&totalPx < clipRects.get(0).width() + center) {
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
                            if (totalPx > lastHeadPosition&&totalPx < clipRects.get(0).width() + center) {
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
                            if (totalPx > lastHeadPosition&&totalPx < clipRects.get(0).width() + center) {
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
                            if (totalPx > lastHeadPosition&&totalPx < clipRects.get(0).width() + center) {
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
                            if (totalPx > lastHeadPosition&&totalPx < clipRects.get(0).width() + center) {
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

    private Rect workRect = new Rect();


    public void setCertainBubbleHandleInControl(BaseImageView baseImageView) {
        for (int i = 0; i < bubbleHandles.size(); i++) {
            MultiTrackBubbleHandleView multiTrackBubbleHandleView = bubbleHandles.get(i);
            // Compares with equals on the handle's view, so a handle whose getBaseImageView() is
            // null throws here instead of being skipped.
            if (multiTrackBubbleHandleView.getBaseImageView().equals(baseImageView)) {
                // Clears every handle's control state first, so at most one handle is in control
                // after this call; if no handle wraps the given view, nothing changes and no
                // layout is requested.
                clearControlState();
                multiTrackBubbleHandleView.setInControl(true);
                multiTrackBubbleHandleView.setInRect(false);
                selectedBubble = multiTrackBubbleHandleView;
                // Copies the handle's own panel edges so later clamping and layout work from the
                // selected bubble's range rather than the previous one.
                scrollPanelLeft = multiTrackBubbleHandleView.getScrollLeft();
                scrollPanelRight = multiTrackBubbleHandleView.getScrollRight();
                // Move the selected handle to the end so it is drawn on top
                bubbleHandles.remove(multiTrackBubbleHandleView);
                // The list order is the draw order, so the last handle ends up on top; callers
                // indexing bubbleHandles by position must not assume a stable order after a
                // selection.
                bubbleHandles.add(multiTrackBubbleHandleView);
                requestLayout();
                invalidate();
                return;
            }
        }
    }


    public void setChangeVideoPositionAdapter(RecyclerAdapter recyclerAdapter) {
        adapter = recyclerAdapter;
    }


    public void setChangeVideoPositionLayout(RelativeLayout relativeLayout) {
        changePositionLayout = relativeLayout;
    }


    public void setChangeVideoPositionTipText(TextView textView) {
        changePositionTipText = textView;
    }


    public void setFirstVideoFrame(Bitmap bitmap) {
        // A null bitmap is ignored and keeps the previous cover; coverImage is only set in
        // initViews, so that must run first.
        if (bitmap != null) {
            coverImage.setImageBitmap(bitmap);
            requestLayout();
            invalidate();
        }
    }


    public void setHeadPosition(int headPosition) {
        headOffset = headPosition;
    }


    public void setPerVideoItemRanges(ArrayList<Rect> arrayList) {
        // Keeps the caller's list rather than a copy, so later changes to it by the caller show up
        // here.
        clipRects = arrayList;
    }


    public void setPlayerView(MPlayerView mPlayerView) {
        playerView = mPlayerView;
    }


    public void setProgressRecyclerViewListener(IProgressRecyclerViewListener iProgressRecyclerViewListener) {
        progressListener = iProgressRecyclerViewListener;
    }


    public void setRangeWidth(int rangeWidth) {
        contentWidth = rangeWidth;
    }


    public void setScrollPanelLeft(int scrollPanelLeft) {
        this.scrollPanelLeft = scrollPanelLeft;
    }


    public void setScrollPanelRight(int scrollPanelRight) {
        this.scrollPanelRight = scrollPanelRight;
    }


    public void setVideoBeanList(Vector<VideoBean> vector) {
        videoBeans = vector;
    }


    public void setVideoBeanListSize(int listSize) {
        // Despite the name, the value is stored as selectedPosition and triggers a relayout and
        // redraw.
        selectedPosition = listSize;
        requestLayout();
        invalidate();
    }


    public void setVideoEditActivity(VideoEditActivity videoEditActivity) {
        editActivity = videoEditActivity;
    }


    /**
     * Keeps the caller's list, and the layout and redraw requested here reflect the times as they
     * stand at that point.
     */
    public void setVideoKeyFrameTimes(ArrayList<Long> arrayList) {
        keyFrameTimes = arrayList;
        requestLayout();
        invalidate();
    }


    public void setmDuration(long duration) {
        totalDuration = duration;
    }


    // Keeps the scroll panel edges within the head and end positions
    public void clampScrollPanel() {
        // Only the upper bounds are enforced, clamping scrollPanelRight down to getEndPosition()
        // and scrollPanelLeft up to getHeadPosition(); nothing here keeps the left edge below the
        // right one, so callers setting both must keep that order themselves.
        if (scrollPanelRight >= getEndPosition()) {
            scrollPanelRight = getEndPosition();
        }
        if (scrollPanelLeft <= getHeadPosition()) {
            scrollPanelLeft = getHeadPosition();
        }
        requestLayout();
        invalidate();
    }


    /**
     * Appends rather than replacing, so calling this more than once repeats the twelve colors in
     * the list.
     */
    public void initTrackColors() {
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


    public void initViews() {
        // Views are inflated with attachToRoot false, so none of them is a child of this
        // RecyclerView until added elsewhere.
        cropContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.multitrack_music_handle_layout, this, false);
        bottomRowLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.multitrack_filter_handle_layout, this, false);
        guideLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.multitrack_guide_icon_layout, this, false);
        muteIcon = guideLayout.findViewById(R.id.video_mute_icon);
        muteText = guideLayout.findViewById(R.id.video_mute_text);
        coverImage = guideLayout.findViewById(R.id.cover_image);
        audioTrackLayout = guideLayout.findViewById(R.id.multitrack_guide_music);
        stickerGuide = guideLayout.findViewById(R.id.multitrack_guide_sticker);
        filterGuide = guideLayout.findViewById(R.id.multitrack_guide_filter);
        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.multitrack_item_bg);
        // This mutates the drawable got from resources; unless the resources hand back a distinct
        // instance, other users of multitrack_item_bg may pick up the same color.
        gradientDrawable.setColor(ColorUtils.string2Int("#1d1d1d"));
        cropContainer.setBackground(gradientDrawable);
        // Both layouts share one drawable instance, so a later change to its color or bounds on
        // one also shows on the other.
        bottomRowLayout.setBackground(gradientDrawable);
        initTrackColors();
        deleteAreaWidth = ConvertUtils.dp2px(80.0f);
        // Both hit areas sit left of screen centre at the top edge: with a 1080 px wide screen at
        // 3x density this rect spans x 90 to 360 and y 0 to 135, and musicRect spans x 378 to 540.
        deleteRect.set(ScreenUtils.getScreenWidth() / 2 - ConvertUtils.dp2px(150.0f), 0, ScreenUtils.getScreenWidth() / 2 - ConvertUtils.dp2px(60.0f),
                ConvertUtils.dp2px(45.0f));
        musicAreaWidth = ConvertUtils.dp2px(40.0f);
        musicRect.set(ScreenUtils.getScreenWidth() / 2 - ConvertUtils.dp2px(54.0f), 0, ScreenUtils.getScreenWidth() / 2, ConvertUtils.dp2px(45.0f));
        // The mute label is set only when audio control is on; otherwise the layout keeps whatever
        // its XML shows, whatever isAudioMuted holds.
        if (DraftConfig.isModified) {
            if (isAudioMuted) {
                muteIcon.setImageResource(R.drawable.ic_video_mute);
                muteText.setText("Unmute audio");
            } else {
                muteIcon.setImageResource(R.drawable.ic_video_unmute);
                muteText.setText("Mute audio");
            }
        }
        clipLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.multitrack_scroll_panel_layout, this, false);
        transitionFrame1 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame2 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame3 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame4 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame5 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame6 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame7 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame8 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame9 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame10 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        transitionFrame11 = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_trans_layout, this, false);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Any scroll movement drops all pending messages on the handler, so delayed work
                // posted before the scroll never runs once the user drags the track.
                messageHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // The selection flag is only cleared once scrolling has fully stopped, not while it
                // is settling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hasSelection = false;
                }
            }
        });
        overlayHandleLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.multitrack_overlay_handle_layout, this, false);
        overlayThumb = overlayHandleLayout.findViewById(R.id.overlay_video_thumb);
        // Key frame icons are drawn at half their resource size
        Bitmap normalIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_keyframe);
        keyFrameIconNormal = normalIcon;
        // The decoded bitmap is passed as the source and replaced by the half-size copy, e.g. a
        // 48x48 resource becomes 24x24; integer division rounds odd sizes down, and a 1-pixel side
        // would become 0 and make createScaledBitmap throw.
        keyFrameIconNormal = Bitmap.createScaledBitmap(normalIcon, normalIcon.getWidth() / 2, keyFrameIconNormal.getHeight() / 2, true);
        Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_keyframe_sel);
        keyFrameIconDelete = deleteIcon;
        keyFrameIconDelete = Bitmap.createScaledBitmap(deleteIcon, deleteIcon.getWidth() / 2, keyFrameIconDelete.getHeight() / 2, true);
    }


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
            stickerGuide.setVisibility(View.VISIBLE);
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
            stickerGuide.setVisibility(View.GONE);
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


    public MultiTrackProgressRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Keeps the context passed in, as the two-argument constructor that XML inflation uses
        // does.
        this.context = context;
    }
}
