package com.video.editor.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.base.common.utils.ToastDialogUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.video.editor.VideoEditActivity;
import com.video.editor.adapter.RecyclerAdapter;
import com.video.editor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import nice.video.editor.R;

public class MultiTrackProgressRecyclerView extends RecyclerView {

    public interface IProgressRecyclerViewListener {
        void onProgressChanged(int p0, int p1, long p2);
    }

    public static boolean isAudioMuted;
    public static long currentPosition;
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
    private TextView changePositionTip;
    private RecyclerAdapter adapter;
    private IProgressRecyclerViewListener progressListener;
    private RelativeLayout overlayLayout;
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
    private int selectedIndex;
    private MPlayerView playerView;
    private boolean isPlaying;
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
    private int selectedVideoPosition = -1;
    private int targetVideoPosition = -1;
    private ArrayList<Long> keyframeTimes = new ArrayList<>();
    private RectF leftHandleRectF = new RectF();
    private RectF rightHandleRectF = new RectF();
    private List<String> videoPaths = new ArrayList<>();
    float lastTouchX = 0.0F;
    float lastTouchY = 0.0F;
    boolean isMoved = false;
    private RectF touchRectF = new RectF();
    // Shows the change-position layout and selects the pressed (0) or target (1) video
    private Handler handler = new Handler() {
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
                    MultiTrackProgressRecyclerView.this.changePositionTip.setVisibility(VISIBLE);
                }
                MultiTrackProgressRecyclerView.this.adapter.setSelectedPosition(MultiTrackProgressRecyclerView.this.selectedVideoPosition);
                // Clears every pending message and callback on this handler, so a queued 0 or 1
                // cannot fire a second time after one has been handled.
                MultiTrackProgressRecyclerView.this.handler.removeCallbacksAndMessages(null);
            } else if (what == 1) {
                MultiTrackProgressRecyclerView.this.changePositionLayout.setVisibility(VISIBLE);
                if (!PreferenceManager.getDefaultSharedPreferences(MultiTrackProgressRecyclerView.this.context)
                        .getBoolean("dismiss_change_video_position_tip", false)) {
                    MultiTrackProgressRecyclerView.this.changePositionTip.setVisibility(VISIBLE);
                }
                MultiTrackProgressRecyclerView.this.adapter.setSelectedPosition(MultiTrackProgressRecyclerView.this.targetVideoPosition);
                MultiTrackProgressRecyclerView.this.handler.removeCallbacksAndMessages(null);
            }
        }
    };
    /**
     * Pixel sizes converted from 40 dp and 180 dp.
     */
    private int smallItemSize = DisplayUtil.dpToPx(40);
    private int largeItemSize = DisplayUtil.dpToPx(180);
    private int headOffset3 = 0;
    int scrollState = 0;
    /**
     * Read while the field initializers run, which is after the super constructor, so getContext()
     * is already set here.
     */
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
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
     * Returns the negated headOffset3.
     */
    private int getDistanceBetweenRvHeadtoMiddle() {
        int headLength = -this.headOffset3;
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
        if (keyframeTimes.size() == 2) {
            // Before the first keyframe the first matrix is held. A time exactly equal to a
            // keyframe matches no branch, so the previous transform stays.
            if (time < keyframeTimes.get(0).longValue()) {
                CustomTextureView textureView = playerView.textureView;
                textureView.setTransform(textureView.getFirstMatrix());
                playerView.textureView.requestLayout();
            } else if (time > keyframeTimes.get(0).longValue() && time < keyframeTimes.get(1).longValue()) {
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
                float progress = (time - keyframeTimes.get(0).longValue()) * 1.0F / (keyframeTimes.get(1).longValue() - keyframeTimes.get(0).longValue()) * 1.0F;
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
                float blendProgress = (time - keyframeTimes.get(0).longValue()) * 1.0F / (keyframeTimes.get(1).longValue() - keyframeTimes.get(0).longValue()) * 1.0F;
                Matrix blendedMatrix = new Matrix();
                // Linear blend of each affine entry from the first matrix to the second, e.g.
                // scale 2 to 4 at 0.25 gives 2.5. The perspective row stays fixed at 0, 0, 1, so
                // any perspective in the source matrices is dropped.
                blendedMatrix.setValues(new float[]{fromScaleX + (toScaleX - fromScaleX) * blendProgress, fromSkewX + (toSkewX - fromSkewX) * blendProgress, fromTransX + (toTransX - fromTransX) * blendProgress,
                        fromSkewY + blendProgress * (toSkewY - fromSkewY), fromScaleY + (toScaleY - fromScaleY) * blendProgress, fromTransY + (toTransY - fromTransY) * blendProgress, 0.0F, 0.0F, 1.0F});
                playerView.textureView.setTransform(blendedMatrix);
                playerView.textureView.requestLayout();
            } else if (time > keyframeTimes.get(1).longValue()) {
                CustomTextureView textureView = playerView.textureView;
                textureView.setTransform(textureView.getSecondMatrix());
                playerView.textureView.requestLayout();
            }
        } else if (keyframeTimes.size() == 3) {
            if (time < keyframeTimes.get(0).longValue()) {
                CustomTextureView textureView = playerView.textureView;
                textureView.setTransform(textureView.getFirstMatrix());
                playerView.textureView.requestLayout();
            } else if (time > keyframeTimes.get(0).longValue() && time < keyframeTimes.get(1).longValue()) {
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
                float progress = (time - keyframeTimes.get(0).longValue()) * 1.0F / (keyframeTimes.get(1).longValue() - keyframeTimes.get(0).longValue()) * 1.0F;
                Matrix fromIdentityMatrix = new Matrix();
                fromIdentityMatrix.setValues(new float[]{(fromScaleX - 1.0F) * progress + 1.0F, (fromSkewX - 0.0F) * progress, (fromTransX - 0.0F) * progress,
                        progress * (fromSkewY - 0.0F), (fromScaleY - 1.0F) * progress + 1.0F, (fromTransY - 0.0F) * progress, 0.0F, 0.0F, 1.0F});
                playerView.textureView.setTransform(fromIdentityMatrix);
                float blendProgress = (time - keyframeTimes.get(0).longValue()) * 1.0F / (keyframeTimes.get(1).longValue() - keyframeTimes.get(0).longValue()) * 1.0F;
                Matrix blendedMatrix = new Matrix();
                blendedMatrix.setValues(new float[]{fromScaleX + (toScaleX - fromScaleX) * blendProgress, fromSkewX + (toSkewX - fromSkewX) * blendProgress, fromTransX + (toTransX - fromTransX) * blendProgress,
                        fromSkewY + blendProgress * (toSkewY - fromSkewY), fromScaleY + (toScaleY - fromScaleY) * blendProgress, fromTransY + (toTransY - fromTransY) * blendProgress, 0.0F, 0.0F, 1.0F});
                playerView.textureView.setTransform(blendedMatrix);
                playerView.textureView.requestLayout();
            } else if (time > keyframeTimes.get(1).longValue() && time < keyframeTimes.get(2).longValue()) {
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
                float progress = (time - keyframeTimes.get(1).longValue()) * 1.0F / (keyframeTimes.get(2).longValue() - keyframeTimes.get(1).longValue()) * 1.0F;
                Matrix fromIdentityMatrix = new Matrix();
                fromIdentityMatrix.setValues(new float[]{(fromScaleX - 1.0F) * progress + 1.0F, (fromSkewX - 0.0F) * progress, (fromTransX - 0.0F) * progress,
                        progress * (fromSkewY - 0.0F), (fromScaleY - 1.0F) * progress + 1.0F, (fromTransY - 0.0F) * progress, 0.0F, 0.0F, 1.0F});
                playerView.textureView.setTransform(fromIdentityMatrix);
                float blendProgress = (time - keyframeTimes.get(1).longValue()) * 1.0F / (keyframeTimes.get(2).longValue() - keyframeTimes.get(1).longValue()) * 1.0F;
                Matrix blendedMatrix = new Matrix();
                blendedMatrix.setValues(new float[]{fromScaleX + (toScaleX - fromScaleX) * blendProgress, fromSkewX + (toSkewX - fromSkewX) * blendProgress, fromTransX + (toTransX - fromTransX) * blendProgress,
                        fromSkewY + blendProgress * (toSkewY - fromSkewY), fromScaleY + (toScaleY - fromScaleY) * blendProgress, fromTransY + (toTransY - fromTransY) * blendProgress, 0.0F, 0.0F, 1.0F});
                playerView.textureView.setTransform(blendedMatrix);
                playerView.textureView.requestLayout();
            } else if (time > keyframeTimes.get(2).longValue()) {
                CustomTextureView textureView = playerView.textureView;
                textureView.setTransform(textureView.getThirdMatrix());
                playerView.textureView.requestLayout();
            }
        }
    }

}
