/*
 * Shows a picker for the camera's capture aspect ratio (full-screen, 1x1, 4x3) and collage grids
 * (1x2 to 3x3) inside CameraPreviewActivity, and keeps one button of the picker highlighted. When
 * the view is created, the highlight is set from the resolution saved in shared preferences for
 * the current camera. A single click listener calls the activity's applyPreviewSize or
 * applyCollageLayout, updates the activity's capture icon, auto-collage button and video-switch
 * button, and redraws all nine picker buttons. A local broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, lets other code move the highlight to one of the three ratios
 * without applying a size.
 */
package com.camera.function.main.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.util.MobClickUtil;
import com.camera.s9.camera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CollageFragment extends Fragment {
    private View rootView;
    /**
     * Three ratio buttons and six collage buttons; every click branch and broadcast branch sets
     * all nine, the chosen one to its _slt drawable and the rest to the plain drawable, so one
     * highlight remains after each update.
     */
    private ImageButton ratio16x9Button;
    private ImageButton ratio1x1Button;
    private ImageButton ratio4x3Button;
    private ImageButton collage1x2Button;
    private ImageButton collage2x1Button;
    private ImageButton collage2x2Button;
    private ImageButton collage1x3Button;
    private ImageButton collage3x1Button;
    private ImageButton collage3x3Button;

    /**
     * Set in onCreateView and used by initViews, the click listener and setSwitchVideoEnabled to
     * find views that belong to the activity rather than to this fragment, so those paths work
     * only after onCreateView has run.
     */
    private CameraPreviewActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before any view exists, and pairs with the unregister
        // call in onDestroy; the three actions map one-to-one to the three ratio highlights
        // handled in updateStateReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_4x3_btn_state");
        intentFilter.addAction("update_1x1_btn_state");
        intentFilter.addAction("update_fs_btn_state");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateStateReceiver, intentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_collage, container, false);

        // The cast requires the host to be CameraPreviewActivity; any other host throws
        // ClassCastException here.
        activity = (CameraPreviewActivity) getActivity();

        // Must follow the two assignments above, since initViews reads both rootView and activity.
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateStateReceiver != null) {
            // LocalBroadcastManager matches receivers by instance, so passing the same field
            // object registered in onCreate removes all three action registrations at once.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateStateReceiver);
        }
    }

    /**
     * Binds the nine buttons, gives them all the shared listener, then highlights the ratio that
     * matches the saved resolution without applying any preview size.
     */
    private void initViews() {
        ratio16x9Button = rootView.findViewById(R.id.ib_ratio_16x9);
        ratio1x1Button = rootView.findViewById(R.id.ib_ratio_1x1);
        ratio4x3Button = rootView.findViewById(R.id.ib_ratio_4x3);
        collage1x2Button = rootView.findViewById(R.id.ib_collage_1x2);
        collage2x1Button = rootView.findViewById(R.id.ib_collage_2x1);
        collage2x2Button = rootView.findViewById(R.id.ib_collage_2x2);
        collage1x3Button = rootView.findViewById(R.id.ib_collage_1x3);
        collage3x1Button = rootView.findViewById(R.id.ib_collage_3x1);
        collage3x3Button = rootView.findViewById(R.id.ib_collage_3x3);

        // The one listener tells the buttons apart by comparing the clicked view with these
        // fields, so a button added later needs both a field and a branch in the listener.
        ratio16x9Button.setOnClickListener(buttonClickListener);
        ratio1x1Button.setOnClickListener(buttonClickListener);
        ratio4x3Button.setOnClickListener(buttonClickListener);
        collage1x2Button.setOnClickListener(buttonClickListener);
        collage2x1Button.setOnClickListener(buttonClickListener);
        collage2x2Button.setOnClickListener(buttonClickListener);
        collage1x3Button.setOnClickListener(buttonClickListener);
        collage3x1Button.setOnClickListener(buttonClickListener);
        collage3x3Button.setOnClickListener(buttonClickListener);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing camera preference counts as the rear camera, which selects the rear resolution
        // key below.
        String cameraPosition = sharedPreferences.getString(PreferenceKeys.getDefaultCameraPrefKey(), "default_rear_camera");
        // The ratio is stored separately for the rear and the other camera
        String preferenceKey = !cameraPosition.equals("default_rear_camera")
                ? PreferenceKeys.getFrontCameraResolutionPrefKey() : PreferenceKeys.getRearCameraResolutionPrefKey();
        // A single space is the fallback when no resolution is saved, and it is mapped to "fs";
        // for example, a first launch with nothing stored highlights the 16x9 button.
        String ratio = sharedPreferences.getString(preferenceKey, " ");
        if (ratio.equals(" ")) {
            ratio = "fs";
        } else {
            // The activity turns the stored resolution into a label; only "fs", "1x1" and "4x3"
            // are matched below, and any other result falls to the default branch.
            ratio = activity.parseAspectRatio(ratio);
        }
        // Only the highlight is set here; the other buttons keep the drawables from the layout,
        // and an unrecognised label highlights full-screen exactly as "fs" does.
        switch (ratio) {
            case "fs":
                ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                break;
            case "1x1":
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1_slt);
                break;
            case "4x3":
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3_slt);
                break;
            default:
                ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
        }
    }

    /**
     * Each branch does four things: it logs the click event, applies the ratio or the collage
     * layout on the activity, updates the capture icon, the auto-collage button and the video
     * switch, and then redraws all nine picker buttons.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both views are looked up in the activity's hierarchy on every click rather than
            // cached.
            ImageButton capture = activity.findViewById(R.id.ib_collage);
            ImageButton autoCollage = activity.findViewById(R.id.ib_auto_collage);
            if (v == ratio16x9Button) {
                MobClickUtil.onEvent(activity, "main_click_fullscreen");
                // The ratio branches pass the label with 0 as the second argument, enable the
                // video switch and hide the auto-collage button, the reverse of the collage
                // branches.
                activity.applyPreviewSize("fs", 0);
                setSwitchVideoEnabled(true);
                capture.setImageResource(R.drawable.ic_ratio_fs);
                autoCollage.setVisibility(View.INVISIBLE);

                ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                collage1x2Button.setImageResource(R.drawable.collage_1x2);
                collage2x1Button.setImageResource(R.drawable.collage_2x1);
                collage2x2Button.setImageResource(R.drawable.collage_2x2);
                collage1x3Button.setImageResource(R.drawable.collage_1x3);
                collage3x1Button.setImageResource(R.drawable.collage_3x1);
                collage3x3Button.setImageResource(R.drawable.collage_3x3);
            } else if (v == ratio1x1Button) {
                // Only the 1x1 and 4x3 branches send this broadcast, and only while the
                // application-wide sceneEffectApplied flag is set; the full-screen branch keeps
                // any scene effect.
                if (CameraApplication.sceneEffectApplied) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                }
                MobClickUtil.onEvent(activity, "main_click_11");
                activity.applyPreviewSize("1x1", 0);
                setSwitchVideoEnabled(true);
                capture.setImageResource(R.drawable.ic_ratio_1x1);
                autoCollage.setVisibility(View.INVISIBLE);

                ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1_slt);
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                collage1x2Button.setImageResource(R.drawable.collage_1x2);
                collage2x1Button.setImageResource(R.drawable.collage_2x1);
                collage2x2Button.setImageResource(R.drawable.collage_2x2);
                collage1x3Button.setImageResource(R.drawable.collage_1x3);
                collage3x1Button.setImageResource(R.drawable.collage_3x1);
                collage3x3Button.setImageResource(R.drawable.collage_3x3);
            } else if (v == ratio4x3Button) {
                if (CameraApplication.sceneEffectApplied) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                }
                MobClickUtil.onEvent(activity, "main_click_43");
                activity.applyPreviewSize("4x3", 0);
                setSwitchVideoEnabled(true);
                capture.setImageResource(R.drawable.ic_ratio_4x3);
                autoCollage.setVisibility(View.INVISIBLE);

                ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3_slt);
                collage1x2Button.setImageResource(R.drawable.collage_1x2);
                collage2x1Button.setImageResource(R.drawable.collage_2x1);
                collage2x2Button.setImageResource(R.drawable.collage_2x2);
                collage1x3Button.setImageResource(R.drawable.collage_1x3);
                collage3x1Button.setImageResource(R.drawable.collage_3x1);
                collage3x3Button.setImageResource(R.drawable.collage_3x3);
            } else if (v == collage1x2Button) {
                MobClickUtil.onEvent(activity, "collage_click_12");
                // The collage branches disable the video switch and show the auto-collage button;
                // each passes its grid label, such as "1x2", straight to applyCollageLayout.
                activity.applyCollageLayout("1x2");
                setSwitchVideoEnabled(false);
                capture.setImageResource(R.drawable.ic_collage_1x2);
                autoCollage.setVisibility(View.VISIBLE);

                ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                collage1x2Button.setImageResource(R.drawable.collage_1x2_slt);
                collage2x1Button.setImageResource(R.drawable.collage_2x1);
                collage2x2Button.setImageResource(R.drawable.collage_2x2);
                collage1x3Button.setImageResource(R.drawable.collage_1x3);
                collage3x1Button.setImageResource(R.drawable.collage_3x1);
                collage3x3Button.setImageResource(R.drawable.collage_3x3);
            } else if (v == collage2x1Button) {
                MobClickUtil.onEvent(activity, "collage_click_21");
                activity.applyCollageLayout("2x1");
                setSwitchVideoEnabled(false);
                capture.setImageResource(R.drawable.ic_collage_2x1);
                autoCollage.setVisibility(View.VISIBLE);

                ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                collage1x2Button.setImageResource(R.drawable.collage_1x2);
                collage2x1Button.setImageResource(R.drawable.collage_2x1_slt);
                collage2x2Button.setImageResource(R.drawable.collage_2x2);
                collage1x3Button.setImageResource(R.drawable.collage_1x3);
                collage3x1Button.setImageResource(R.drawable.collage_3x1);
                collage3x3Button.setImageResource(R.drawable.collage_3x3);
            } else if (v == collage2x2Button) {
                MobClickUtil.onEvent(activity, "collage_click_22");
                activity.applyCollageLayout("2x2");
                setSwitchVideoEnabled(false);
                capture.setImageResource(R.drawable.ic_collage_2x2);
                autoCollage.setVisibility(View.VISIBLE);

                ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                collage1x2Button.setImageResource(R.drawable.collage_1x2);
                collage2x1Button.setImageResource(R.drawable.collage_2x1);
                collage2x2Button.setImageResource(R.drawable.collage_2x2_slt);
                collage1x3Button.setImageResource(R.drawable.collage_1x3);
                collage3x1Button.setImageResource(R.drawable.collage_3x1);
                collage3x3Button.setImageResource(R.drawable.collage_3x3);
            } else if (v == collage1x3Button) {
                MobClickUtil.onEvent(activity, "collage_click_13");
                activity.applyCollageLayout("1x3");
                setSwitchVideoEnabled(false);
                capture.setImageResource(R.drawable.ic_collage_1x3);
                autoCollage.setVisibility(View.VISIBLE);

                ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                collage1x2Button.setImageResource(R.drawable.collage_1x2);
                collage2x1Button.setImageResource(R.drawable.collage_2x1);
                collage2x2Button.setImageResource(R.drawable.collage_2x2);
                collage1x3Button.setImageResource(R.drawable.collage_1x3_slt);
                collage3x1Button.setImageResource(R.drawable.collage_3x1);
                collage3x3Button.setImageResource(R.drawable.collage_3x3);
            } else if (v == collage3x1Button) {
                MobClickUtil.onEvent(activity, "collage_click_31");
                activity.applyCollageLayout("3x1");
                setSwitchVideoEnabled(false);
                capture.setImageResource(R.drawable.ic_collage_3x1);
                autoCollage.setVisibility(View.VISIBLE);

                ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                collage1x2Button.setImageResource(R.drawable.collage_1x2);
                collage2x1Button.setImageResource(R.drawable.collage_2x1);
                collage2x2Button.setImageResource(R.drawable.collage_2x2);
                collage1x3Button.setImageResource(R.drawable.collage_1x3);
                collage3x1Button.setImageResource(R.drawable.collage_3x1_slt);
                collage3x3Button.setImageResource(R.drawable.collage_3x3);
            } else if (v == collage3x3Button) {
                MobClickUtil.onEvent(activity, "collage_click_33");
                activity.applyCollageLayout("3x3");
                setSwitchVideoEnabled(false);
                capture.setImageResource(R.drawable.ic_collage_3x3);
                autoCollage.setVisibility(View.VISIBLE);

                ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                collage1x2Button.setImageResource(R.drawable.collage_1x2);
                collage2x1Button.setImageResource(R.drawable.collage_2x1);
                collage2x2Button.setImageResource(R.drawable.collage_2x2);
                collage1x3Button.setImageResource(R.drawable.collage_1x3);
                collage3x1Button.setImageResource(R.drawable.collage_3x1);
                collage3x3Button.setImageResource(R.drawable.collage_3x3_slt);
            }
            // Runs after whichever branch matched, so the activity's rl_collage_bg view is hidden
            // after every choice.
            activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Public so that both the click listener and the broadcast receiver can call it; clickability,
     * icon and background are always changed together so the button's look matches whether it
     * reacts to taps.
     */
    public void setSwitchVideoEnabled(boolean enabled) {
        CircleImageView switchVideo = activity.findViewById(R.id.ib_switch_video);
        if (enabled) {
            switchVideo.setClickable(true);
            switchVideo.setImageResource(R.drawable.ic_switch_video);
            // The screen's aspect ratio picks the _s8 background above 1.9; for example, 2.0
            // selects bg_switch_video_s8 while about 1.78 selects bg_switch_video.
            if (CameraPreviewActivity.screenAspectRatio > 1.9) {
                switchVideo.setBackgroundResource(R.drawable.bg_switch_video_s8);
            } else {
                switchVideo.setBackgroundResource(R.drawable.bg_switch_video);
            }
        } else {
            // Turning off clickability is what stops taps; the _useless drawables only show the
            // disabled state.
            switchVideo.setClickable(false);
            switchVideo.setImageResource(R.drawable.ic_switch_video_useless);
            // The same 1.9 threshold chooses between the two disabled backgrounds, so the enabled
            // and disabled looks switch in pairs on every screen.
            if (CameraPreviewActivity.screenAspectRatio > 1.9) {
                switchVideo.setBackgroundResource(R.drawable.bg_switch_video_useless_s8);
            } else {
                switchVideo.setBackgroundResource(R.drawable.bg_switch_video_useless);
            }
        }
    }

    /**
     * Moves the highlight to a ratio chosen elsewhere; unlike the click listener, it does not call
     * applyPreviewSize, change the capture icon or touch the auto-collage button.
     */
    private BroadcastReceiver updateStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored before getAction is read.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Each known action re-enables the video switch and highlights one ratio button while
            // resetting the other eight; an action matching none of the three strings changes
            // nothing.
            if (action.equals("update_4x3_btn_state")) {
                setSwitchVideoEnabled(true);

                ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3_slt);
                collage1x2Button.setImageResource(R.drawable.collage_1x2);
                collage2x1Button.setImageResource(R.drawable.collage_2x1);
                collage2x2Button.setImageResource(R.drawable.collage_2x2);
                collage1x3Button.setImageResource(R.drawable.collage_1x3);
                collage3x1Button.setImageResource(R.drawable.collage_3x1);
                collage3x3Button.setImageResource(R.drawable.collage_3x3);
            } else if (action.equals("update_1x1_btn_state")) {
                // Same pattern as the 4x3 case, with the 1x1 button as the only one set to its
                // _slt drawable.
                setSwitchVideoEnabled(true);

                ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1_slt);
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                collage1x2Button.setImageResource(R.drawable.collage_1x2);
                collage2x1Button.setImageResource(R.drawable.collage_2x1);
                collage2x2Button.setImageResource(R.drawable.collage_2x2);
                collage1x3Button.setImageResource(R.drawable.collage_1x3);
                collage3x1Button.setImageResource(R.drawable.collage_3x1);
                collage3x3Button.setImageResource(R.drawable.collage_3x3);
            } else if (action.equals("update_fs_btn_state")) {
                // Full-screen case; the 16x9 button's _slt drawable stands for the "fs" label,
                // just as in initViews and the click listener.
                setSwitchVideoEnabled(true);

                ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                collage1x2Button.setImageResource(R.drawable.collage_1x2);
                collage2x1Button.setImageResource(R.drawable.collage_2x1);
                collage2x2Button.setImageResource(R.drawable.collage_2x2);
                collage1x3Button.setImageResource(R.drawable.collage_1x3);
                collage3x1Button.setImageResource(R.drawable.collage_3x1);
                collage3x3Button.setImageResource(R.drawable.collage_3x3);
            }
        }
    };
}
