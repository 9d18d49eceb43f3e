/*
 * Controls how an animation overlay is framed and replayed inside the editor. Clicks on the
 * panel's buttons set a scale type or a play mode, move a highlight circle to the chosen button,
 * report the scale choice and confirm or restore to the host activity through
 * OnAnimationEditListener, and apply the change to the attached view when it is a
 * LottieAnimationView. The host must be a VideoEditActivity. The view passed to setAnimationView
 * must be set before the panel is shown again. Views are looked up in onActivityCreated, so no
 * click or marker update can run before that point.
 */
package com.video.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.video.editor.VideoEditActivity;
import com.video.editor.lottie.LottieAnimationView;
import com.video.editor.util.DisplayUtil;
import com.video.editor.view.BaseImageView;
import com.video.editor.view.VideoThumbSpacingItemDecoration;

import nice.video.editor.R;

public class AnimationEditFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private Context context;

    private View rootView;

    private ImageView restoreButton;
    private ImageView fullButton;
    private ImageView centerButton;
    public ImageView confirmButton;

    private View fullCircle;
    private View centerCircle;
    private View restoreCircle;

    private ImageView playOnceButton;
    private ImageView playLoopButton;
    private View playOnceCircle;
    private View playLoopCircle;

    /**
     * Last scale type picked or read back; starts null, so no marker is tied to it until a button
     * is pressed or the panel is shown again.
     */
    private ImageView.ScaleType scaleType;

    /**
     * Only acted on when it is a LottieAnimationView; with any other BaseImageView, or none,
     * clicks still move the markers and reach the host but leave the view untouched.
     */
    private BaseImageView animationView;

    // 0 plays the animation once, 1 loops it
    private int playMode;

    /**
     * Set in onAttach by casting the host, which is why onClick calls it without a null check.
     */
    private OnAnimationEditListener listener;

    /**
     * Implemented by the host activity, which receives confirm, restore and scale-type changes;
     * play mode changes are not reported through it.
     */
    public interface OnAnimationEditListener {
        void onRestore();
        void onConfirm();
        void onScaleTypeChanged(ImageView.ScaleType type);
    }

    /**
     * Only fills fields from rootView, so it needs onCreateView to have run; every later method
     * that touches a button or circle relies on these lookups having found the views.
     */
    private void initViews() {
        VideoThumbSpacingItemDecoration decoration =  new VideoThumbSpacingItemDecoration();
        decoration.setLeftOffset(DisplayUtil.dp2px(15));
        decoration.setRightOffset(DisplayUtil.dp2px(15));

        restoreButton = (ImageView) rootView.findViewById(R.id.iv_restore);
        fullButton = (ImageView) rootView.findViewById(R.id.iv_full);
        centerButton = (ImageView) rootView.findViewById(R.id.iv_center);
        confirmButton = (ImageView) rootView.findViewById(R.id.iv_animation_edit_confirm);

        fullCircle = rootView.findViewById(R.id.iv_full_circle);
        centerCircle = rootView.findViewById(R.id.iv_center_circle);
        restoreCircle = rootView.findViewById(R.id.iv_restore_circle);

        playOnceCircle = rootView.findViewById(R.id.iv_play_once_circle);
        playLoopCircle = rootView.findViewById(R.id.iv_play_loop_circle);

        playOnceButton = (ImageView) rootView.findViewById(R.id.iv_play_once);
        playLoopButton = (ImageView) rootView.findViewById(R.id.iv_play_loop);
    }

    /**
     * Hides all three scale markers first so only one can stay lit, then shows the match:
     * FIT_CENTER lights the center circle, CENTER_CROP the full circle, CENTER the restore circle.
     * Any other type, or null, leaves all three hidden.
     */
    private void updateScaleType(ImageView.ScaleType scaleType) {
        fullCircle.setVisibility(View.GONE);
        centerCircle.setVisibility(View.GONE);
        restoreCircle.setVisibility(View.GONE);
        if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            centerCircle.setVisibility(View.VISIBLE);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            fullCircle.setVisibility(View.VISIBLE);
        } else if (scaleType == ImageView.ScaleType.CENTER) {
            restoreCircle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same hide-then-show pattern: 1 lights the loop circle, 0 the once circle, and any other
     * value leaves both hidden.
     */
    private void updatePlayMode(int playMode) {
        playLoopCircle.setVisibility(View.GONE);
        playOnceCircle.setVisibility(View.GONE);
        if (playMode == 1) {
            playLoopCircle.setVisibility(View.VISIBLE);
        } else if (playMode == 0) {
            playOnceCircle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every button routes to this fragment's onClick, which tells them apart by view id; it must
     * run after initViews or the fields are still null.
     */
    public void bindClickListeners() {
        restoreButton.setOnClickListener(this);
        fullButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);

        confirmButton.setOnClickListener(this);

        playLoopButton.setOnClickListener(this);
        playOnceButton.setOnClickListener(this);
    }

    public void setAnimationView(BaseImageView animationView) {
        this.animationView = animationView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: lookups first, then listeners on the views just found, then data setup.
        initViews();
        bindClickListeners();
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the fragment is attached to any other activity, since the
        // listener is taken from the host by cast.
        this.listener = (VideoEditActivity)context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Confirm only reports to the host; it changes neither the stored state nor the view.
            case R.id.iv_animation_edit_confirm: {
                listener.onConfirm();
                break;
            }

            // The center button maps to FIT_CENTER; the marker, the host and the view are updated
            // in that order.
            case R.id.iv_center: {
                scaleType = ImageView.ScaleType.FIT_CENTER;
                updateScaleType(scaleType);
                listener.onScaleTypeChanged(scaleType);
                if (animationView != null && animationView instanceof LottieAnimationView) {
                    ((LottieAnimationView) animationView).setAnimationScaleType(scaleType);
                }
                break;
            }

            // The full button maps to CENTER_CROP, updated in the same order as the center case.
            case R.id.iv_full: {
                scaleType = ImageView.ScaleType.CENTER_CROP;
                updateScaleType(scaleType);
                listener.onScaleTypeChanged(scaleType);
                if (animationView != null && animationView instanceof LottieAnimationView) {
                    ((LottieAnimationView) animationView).setAnimationScaleType(scaleType);
                }
                break;
            }

            // Play mode is applied to the markers and the view only; the host is not told.
            case R.id.iv_play_loop: {
                playMode = 1;
                updatePlayMode(playMode);
                if (animationView != null && animationView instanceof LottieAnimationView) {
                    ((LottieAnimationView) animationView).setPlayMode(1);
                }
                break;
            }

            case R.id.iv_play_once: {
                playMode = 0;
                updatePlayMode(playMode);
                if (animationView != null && animationView instanceof LottieAnimationView) {
                    ((LottieAnimationView) animationView).setPlayMode(0);
                }
                break;
            }

            // Restore notifies the host first, lights the restore marker by storing CENTER, and
            // gives the view the scale type returned by its getOldScaleType; onScaleTypeChanged is
            // not called here.
            case R.id.iv_restore: {
                listener.onRestore();
                scaleType = ImageView.ScaleType.CENTER;
                updateScaleType(scaleType);
                if (animationView != null && animationView instanceof LottieAnimationView) {
                    ((LottieAnimationView) animationView).setAnimationScaleType(((LottieAnimationView) animationView).getOldScaleType());
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; the framework adds the
        // returned view to the container.
        rootView = inflater.inflate(R.layout.fragment_animation_edit, null);
        return rootView;
    }

    /**
     * When shown again, state is read back from the view so the markers match its current scale
     * type and play mode, also when the panel was last used for another animation. This requires
     * animationView to be a LottieAnimationView, since the cast is unchecked.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            playMode = ((LottieAnimationView) animationView).getPlayMode();
            scaleType = ((LottieAnimationView) animationView).getScaleType();
            updateScaleType(scaleType);
            updatePlayMode(playMode);
        }
    }

    private void initData() {
    }

    /**
     * Nothing in this class registers it on a SeekBar, so these three callbacks only satisfy the
     * interface and do nothing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
