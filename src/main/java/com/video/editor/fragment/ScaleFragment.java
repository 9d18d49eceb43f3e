package com.video.editor.fragment;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.base.common.utils.ConfigUtils;
import com.video.editor.util.DraftConfig;
import com.video.editor.view.GlPlayerView;

import nice.video.editor.R;

/**
 * Panel with cancel and confirm buttons over the player's pinch and move, which work while it
 * shows: confirm keeps the gestures' values for the export, cancel puts them back; both then
 * forward the tap to the ScaleListener. Each time it is created it also resets the stored scale
 * preferences to identity.
 */
public class ScaleFragment extends Fragment {

    private View rootView;

    public ImageView cancelButton, confirmButton;

    private GlPlayerView playerView;

    private ScaleListener scaleListener;

    public void setPlayerView(GlPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // rootView is assigned in onCreateView, which runs before onActivityCreated, so it is set
        // here.
        cancelButton = rootView.findViewById(R.id.scale_cancel);
        confirmButton = rootView.findViewById(R.id.scale_confirm);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the gestures' values go back to 1 as the listener puts the view back
                ConfigUtils.sTemplateFilterScale = 1f;
                ConfigUtils.sTemplateFilterTransX = 0f;
                ConfigUtils.sTemplateFilterTransY = 0f;
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putFloat("scale_value", 1).putInt("trans_x_value", 0).putInt("trans_y_value", 0).apply();
                if (scaleListener != null) {
                    scaleListener.onCancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the gestures' scale and move, where the export reads them (the move in the
                // player's pixels, which original_width and original_height give)
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putFloat("scale_value", ConfigUtils.sTemplateFilterScale)
                        .putInt("trans_x_value", (int) ConfigUtils.sTemplateFilterTransX).putInt("trans_y_value", (int) ConfigUtils.sTemplateFilterTransY)
                        .putInt("original_width", playerView.textureView.getWidth()).putInt("original_height", playerView.textureView.getHeight())
                        .putBoolean("is_change_value", true).apply();
                if (scaleListener != null) {
                    scaleListener.onConfirm();
                }
            }
        });

        if (DraftConfig.isModified) {
            // Restore the saved scale and translation once the player view is laid out
            getActivity().getWindow().getDecorView()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Inside the delayed restore: the view's scale and translation and
                                // the ConfigUtils template fields are given the same draft values,
                                // so keep both in step. If playerView was never set, the exception
                                // is swallowed and nothing is restored.
                                playerView.textureView.setScaleX(DraftConfig.videoScale);
                                playerView.textureView.setScaleY(DraftConfig.videoScale);
                                playerView.textureView.setTranslationX(DraftConfig.offsetX);
                                playerView.textureView.setTranslationY(DraftConfig.offsetY);
                                ConfigUtils.sTemplateFilterScale = DraftConfig.videoScale;
                                ConfigUtils.sTemplateFilterTransX = DraftConfig.offsetX;
                                ConfigUtils.sTemplateFilterTransY = DraftConfig.offsetY;
                            } catch (Exception e) {

                            }
                        }
                    }, 2000);
        }

        // Identity values: scale 1, no translation, no rotation, not changed. Each write is a
        // separate asynchronous apply. This runs on every creation, including when a draft is
        // being restored.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putFloat("scale_value", 1).apply();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("trans_x_value", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("trans_y_value", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("rotate_value", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_change_value", false).apply();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // the player's pinch and move work while this panel shows
        ConfigUtils.sIsCanPinchScreenToZoom = !hidden;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_scale_layout, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseResources();
    }

    /**
     * Empty hook that onDestroy calls.
     */
    public void releaseResources() {
    }

    public interface ScaleListener {

        void onConfirm();

        void onCancel();
    }
}
