package com.video.editor.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ColorUtils;
import com.video.editor.VideoEditActivity;
import com.video.editor.util.DraftConfig;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

public class MultiTrackProgressRecyclerView extends RecyclerView {

    private IProgressRecyclerViewListener progressListener;
    private  LinearLayout guideLayout;
    private RelativeLayout bottomRowLayout;
    public List<MultiTrackBubbleHandleView> bubbleHandles = new ArrayList<>();
    private Rect boundsRect = new Rect();
    private VideoEditActivity editActivity;
    private boolean dragging = false;
    private RelativeLayout cropContainer;
    private LinearLayout bubbleContainer;
    private LinearLayout audioTrackLayout, bubbleContainer2;
    private Rect clipHitRect = new Rect();
    private FrameLayout transitionFrame3, transitionFrame11;
    private MPlayerView playerView;
    private int contentWidth;
    private long totalDuration;
    private ArrayList<Long> keyFrameTimes = new ArrayList<>();
    private boolean firstSegmentStarted, secondSegmentStarted;
    private List<String> bubbleColors = new ArrayList<>();
    int bubbleColorIndex = 0;
    private  TextView muteText;
    private  ImageView muteIcon;


    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;


    public static boolean isAudioMuted = false;


    public void applyTransformAt(int time, boolean changePlayControl, boolean isFromSeek) {
        // Time is converted to a scroll offset at contentWidth / totalDuration pixels per
        // millisecond. For example, 3000 px over 60000 ms gives 0.05 px/ms, so time 10000 scrolls
        // to x = 500. A totalDuration of zero makes the float ratio infinite or NaN before the int
        // cast.
        scrollToTime((int) (time * ((contentWidth * 1.0f / totalDuration) * 1.0f)), changePlayControl, isFromSeek);


        if (isFromSeek) {

            if (keyFrameTimes.size() == 2) {

                float[] values3 = new float[9];
                float[] values4 = new float[9];

                // Both key-frame matrices are read on every seek. The captured finals below are
                // fixed for the lifetime of the animators started from this call.
                playerView.textureView.getFirstMatrix().getValues(values3);
                playerView.textureView.getSecondMatrix().getValues(values4);


                // These follow the android.graphics.Matrix value order: 0 scaleX, 1 skewX, 2
                // transX, 3 skewY, 4 scaleY, 5 transY. So ax/ay are translations, tx/ty are
                // scales, and bx/by are skews.
                final float ax3 = values3[2];
                final float ay3 = values3[5];
                final float tx3 = values3[0];
                final float ty3 = values3[4];
                final float bx3 = values3[1];
                final float by3 = values3[3];
                float degree3 = (float) Math.round(Math.atan2(values3[1], values3[0]) * (180 / Math.PI));


                final float ax4 = values4[2];
                final float ay4 = values4[5];
                final float tx4 = values4[0];
                final float ty4 = values4[4];
                final float bx4 = values4[1];
                final float by4 = values4[3];
                float degree4 = (float) Math.round(Math.atan2(values4[1], values4[0]) * (180 / Math.PI));


                // Before the first key frame, the first key-frame matrix is applied directly, not
                // the identity. A time exactly equal to a key-frame time matches no branch and
                // leaves the transform unchanged.
                if (time < keyFrameTimes.get(0)) {
                    playerView.textureView.setTransform(playerView.textureView.getFirstMatrix());
                }

                else if (time > keyFrameTimes.get(0) && time < keyFrameTimes.get(1) && !firstSegmentStarted) {

                    // Jump from identity to the first key frame
                    ValueAnimator v3 = ValueAnimator.ofFloat(0f, 1f);
                    v3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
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
                            float now_tx2 = 1 + (tx3 - 1) * now_progress;
                            float now_fx2 = 1 + (ty3 - 1) * now_progress;
                            float now_cx2 = 0 + (ax3 - 0) * now_progress;
                            float now_ex = 0 + (ay3 - 0) * now_progress;
                            float now_dx = 0 + (bx3 - 0) * now_progress;
                            float now_bx2 = 0 + (by3 - 0) * now_progress;

                            // The array must keep the same index order as getValues above. The
                            // last row 0, 0, 1 keeps the matrix affine, so a TextureView transform
                            // accepts it.
                            matrix.setValues(new float[]{now_tx2, now_dx, now_cx2, now_bx2, now_fx2, now_ex, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    v3.setDuration(0);
                    v3.start();


                    // Interpolate from the first to the second key frame
                    ValueAnimator v4 = ValueAnimator.ofFloat(0f, 1f);
                    v4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float now_progress;
                            now_progress = (float) animation.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            // This is linear interpolation between key frames one and two. For
                            // example, scaleX going from 1 to 2 at progress 0.5 gives 1.5.
                            float now_tx2 = tx3 + (tx4 - tx3) * now_progress;
                            float now_fx2 = ty3 + (ty4 - ty3) * now_progress;
                            float now_cx2 = ax3 + (ax4 - ax3) * now_progress;
                            float now_ex = ay3 + (ay4 - ay3) * now_progress;
                            float now_dx = bx3 + (bx4 - bx3) * now_progress;
                            float now_bx2 = by3 + (by4 - by3) * now_progress;

                            matrix.setValues(new float[]{now_tx2, now_dx, now_cx2, now_bx2, now_fx2, now_ex, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    // The duration is the gap between key-frame times, taken as milliseconds, so
                    // the matrix change runs in real time alongside playback. Key frames at 2000
                    // and 5000 give a 3000 ms animation. keyFrameTimes must be ascending, or the
                    // duration goes negative.
                    v4.setDuration((long) (keyFrameTimes.get(1) - keyFrameTimes.get(0)));
                    v4.start();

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
                float[] values3 = new float[9];
                float[] values4 = new float[9];
                float[] values5 = new float[9];

                playerView.textureView.getFirstMatrix().getValues(values3);
                playerView.textureView.getSecondMatrix().getValues(values4);
                playerView.textureView.getThirdMatrix().getValues(values5);


                final float ax3 = values3[2];
                final float ay3 = values3[5];
                final float tx3 = values3[0];
                final float ty3 = values3[4];
                final float bx3 = values3[1];
                final float by3 = values3[3];
                float degree3 = (float) Math.round(Math.atan2(values3[1], values3[0]) * (180 / Math.PI));

                final float ax4 = values4[2];
                final float ay4 = values4[5];
                final float tx4 = values4[0];
                final float ty4 = values4[4];
                final float bx4 = values4[1];
                final float by4 = values4[3];
                float degree4 = (float) Math.round(Math.atan2(values4[1], values4[0]) * (180 / Math.PI));

                final float ax5 = values5[2];
                final float ay5 = values5[5];
                final float tx5 = values5[0];
                final float ty5 = values5[4];
                final float bx5 = values5[1];
                final float by5 = values5[3];
                float degree5 = (float) Math.round(Math.atan2(values5[1], values5[0]) * (180 / Math.PI));


                if (time < keyFrameTimes.get(0)) {
                    playerView.textureView.setTransform(playerView.textureView.getFirstMatrix());

                } else if (time > keyFrameTimes.get(0) && time < keyFrameTimes.get(1) && !firstSegmentStarted) {

                    // Jump from identity to the first key frame
                    ValueAnimator v3 = ValueAnimator.ofFloat(0f, 1f);
                    v3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float now_progress;
                            now_progress = (float) animation.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            float now_tx2 = 1 + (tx3 - 1) * now_progress;
                            float now_fx2 = 1 + (ty3 - 1) * now_progress;
                            float now_cx2 = 0 + (ax3 - 0) * now_progress;
                            float now_ex = 0 + (ay3 - 0) * now_progress;
                            float now_dx = 0 + (bx3 - 0) * now_progress;
                            float now_bx2 = 0 + (by3 - 0) * now_progress;

                            matrix.setValues(new float[]{now_tx2, now_dx, now_cx2, now_bx2, now_fx2, now_ex, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    v3.setDuration(0);
                    v3.start();


                    // Interpolate from the first to the second key frame
                    ValueAnimator v4 = ValueAnimator.ofFloat(0f, 1f);
                    v4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float now_progress;
                            now_progress = (float) animation.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            float now_tx2 = tx3 + (tx4 - tx3) * now_progress;
                            float now_fx2 = ty3 + (ty4 - ty3) * now_progress;
                            float now_cx2 = ax3 + (ax4 - ax3) * now_progress;
                            float now_ex = ay3 + (ay4 - ay3) * now_progress;
                            float now_dx = bx3 + (bx4 - bx3) * now_progress;
                            float now_bx2 = by3 + (by4 - by3) * now_progress;

                            matrix.setValues(new float[]{now_tx2, now_dx, now_cx2, now_bx2, now_fx2, now_ex, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    v4.setDuration((long) (keyFrameTimes.get(1) - keyFrameTimes.get(0)));
                    v4.start();

                    firstSegmentStarted = true;

                } else if (time > keyFrameTimes.get(1) && (time < keyFrameTimes.get(2) && !secondSegmentStarted)) {

                    // Jump from identity to the first key frame
                    ValueAnimator v6 = ValueAnimator.ofFloat(0f, 1f);
                    // The zero-duration animators v6 and v7 are started in order before v8. They
                    // set key frame one and then key frame two, so v8 interpolates from the matrix
                    // the view already shows.
                    v6.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation6) {
                            float now_progress;
                            now_progress = (float) animation6.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            float now_tx2 = 1 + (tx3 - 1) * now_progress;
                            float now_fx2 = 1 + (ty3 - 1) * now_progress;
                            float now_cx2 = 0 + (ax3 - 0) * now_progress;
                            float now_ex = 0 + (ay3 - 0) * now_progress;
                            float now_dx = 0 + (bx3 - 0) * now_progress;
                            float now_bx2 = 0 + (by3 - 0) * now_progress;

                            matrix.setValues(new float[]{now_tx2, now_dx, now_cx2, now_bx2, now_fx2, now_ex, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    v6.setDuration(0);
                    v6.start();


                    // Jump from the first to the second key frame
                    ValueAnimator v7 = ValueAnimator.ofFloat(0f, 1f);
                    v7.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation7) {
                            float now_progress;
                            now_progress = (float) animation7.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            float now_tx2 = tx3 + (tx4 - tx3) * now_progress;
                            float now_fx2 = ty3 + (ty4 - ty3) * now_progress;
                            float now_cx2 = ax3 + (ax4 - ax3) * now_progress;
                            float now_ex = ay3 + (ay4 - ay3) * now_progress;
                            float now_dx = bx3 + (bx4 - bx3) * now_progress;
                            float now_bx2 = by3 + (by4 - by3) * now_progress;

                            matrix.setValues(new float[]{now_tx2, now_dx, now_cx2, now_bx2, now_fx2, now_ex, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    v7.setDuration(0);
                    v7.start();


                    // Interpolate from the second to the third key frame
                    ValueAnimator v8 = ValueAnimator.ofFloat(0f, 1f);
                    v8.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation8) {
                            float now_progress;
                            now_progress = (float) animation8.getAnimatedValue();
                            Matrix matrix = new Matrix();

                            // This interpolates from key frame two to key frame three over the gap
                            // between their times.
                            float now_tx2 = tx4 + (tx5 - tx4) * now_progress;
                            float now_fx2 = ty4 + (ty5 - ty4) * now_progress;
                            float now_cx2 = ax4 + (ax5 - ax4) * now_progress;
                            float now_ex = ay4 + (ay5 - ay4) * now_progress;
                            float now_dx = bx4 + (bx5 - bx4) * now_progress;
                            float now_bx2 = by4 + (by5 - by4) * now_progress;

                            matrix.setValues(new float[]{now_tx2, now_dx, now_cx2, now_bx2, now_fx2, now_ex, 0, 0, 1});
                            playerView.textureView.setTransform(matrix);
                        }
                    });
                    v8.setDuration((long) (keyFrameTimes.get(2) - keyFrameTimes.get(1)));
                    v8.start();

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
            bubbleContainer.setVisibility(View.VISIBLE);
        } else {
            bubbleContainer.setVisibility(View.GONE);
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
        if(DraftConfig.isDraftMode){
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
        bubbleHandle.updateLayoutBounds();

        // getDrawable may hand back a drawable that shares state with other users of the same
        // resource. Setting its color here affects that shared state unless it is mutated first.
        GradientDrawable d = (GradientDrawable) getResources().getDrawable(R.drawable.multitrack_item_bg);
        d.setColor(ColorUtils.parseColor("#1d1d1d"));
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

}
