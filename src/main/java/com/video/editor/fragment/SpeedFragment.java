/*
 * Lets the user pick a playback speed on a ruler and the part of the edit it covers on a range bar
 * of thumbnails. The ruler value, rounded to one decimal, plus 0.5 is the speed. speed, startTime
 * and endTime are copied into CustomPlayerControlView's static fields, then refreshDurationText
 * runs. When the range is the whole edit or empty, the speed goes straight to the player.
 * Otherwise the player runs at 1 and updatePlaySpeed switches the rate as the position crosses the
 * range ends. The editor calls updateTotalDuration and resetSpeed before showing the panel, and
 * showing it rebuilds the bar.
 */
package com.video.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.ScaleView;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.video.editor.VideoEditActivity;
import com.video.editor.adapter.VideoTrimRvAdapter;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.DraftConfig;
import com.video.editor.util.ExtractFrameThreadForTrim;
import com.video.editor.view.BubbleHandleView;
import com.video.editor.view.CustomPlayerControlView;
import com.video.editor.view.GlPlayerView;
import com.video.editor.view.VideoSpeedRangeBar;
import com.video.editor.view.VideoThumbSpacingItemDecoration;

import java.io.File;
import java.text.DecimalFormat;

import nice.video.editor.R;

public class SpeedFragment extends Fragment implements VideoSpeedRangeBar.IVideoTrimRangeBarListener {

    /**
     * Set in onAttach only when the host is a VideoEditActivity, otherwise it stays null;
     * onActivityCreated passes it to the layout manager and the adapter.
     */
    private VideoEditActivity activity;
    private View rootView;

    public ImageView cancelButton, confirmButton;
    /**
     * Written by the ruler, resetSpeed, cancel and the draft restore; confirm reports it as it
     * stands.
     */
    private float speed;
    private TextView scaleNumberText;
    private String scaleText;
    private ScaleView scaleView;
    private GlPlayerView playerView;

    private AudioManagerFragment audioFragment;

    public void setAudioFragment(AudioManagerFragment audioFragment) {
        this.audioFragment = audioFragment;
    }

    private CustomPlayerControlView playerControlView;

    public void setPlayerControlView(CustomPlayerControlView playerControlView) {
        this.playerControlView = playerControlView;
    }

    /**
     * Resets the bar to the whole edit and refills its thumbnails; adapter and rangeBar must
     * already be bound by onActivityCreated.
     */
    private void setupTrimBar() {

        adapter.clear();

        rangeBar.setDuration(totalDuration);
        rangeBar.setTrimStartTime(0);
        rangeBar.setTrimEndTime(totalDuration);

        // The label is cut after one decimal, not rounded: 12345 ms gives "12.345", which keeps up
        // to the dot plus one digit, "12.3s".
        String valueString = String.valueOf((totalDuration * 1.0f) / 1000);
        String trimTimeText = valueString.substring(0, valueString.lastIndexOf(".") + 2) + "s";
        rangeBar.setTrimTimeText(trimTimeText);

        trimStart = 0;
        trimEnd = totalDuration;

        // Same width as the bar's range, 80 dp less than the screen: 1080 px at density 3 gives
        // (1080 - 240) / 8 + 1 = 106.
        int frameCount = (screenWidth - DisplayUtil.dpToPx(80)) / 8 + 1;

        String outPutFileDir = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempPics";

        try {
            // The extractors deliver frames through handler. A bad list index or any other
            // construction failure ends in the error toast instead of a crash.
            // The bar spans the whole edit: each of the 8 slots shows the frame where it starts,
            // from the kept part of the clip that holds it; the slots are read in order.
            final ExtractFrameThreadForTrim[] slots = new ExtractFrameThreadForTrim[8];
            for (int j = 0, i; j < 8; j++) {
                // Integer math, so with clips of 4000 and 6000 ms slot 5 starts at 6250; the inner
                // loop subtracts 4000, leaving clip 1 at 2250 ms past its start time.
                long at = totalDuration * j / 8;
                for (i = 0; at >= VideoEditActivity.getVideoBeanList().get(i).getDuration(); i++) at -= VideoEditActivity.getVideoBeanList().get(i).getDuration();
                VideoBean slot = new VideoBean();
                slot.setSourcePath(VideoEditActivity.getVideoBeanList().get(i).getSourcePath());
                slot.setCurrentPosition(VideoEditActivity.getVideoBeanList().get(i).getStartTime() + at);
                slots[j] = new ExtractFrameThreadForTrim(getContext(), 50, 50, handler, slot, outPutFileDir, 0, 1, frameCount, 0);
            }
            // run() is called directly, so the eight extractions share one background thread
            // instead of eight.
            new Thread(() -> {
                for (ExtractFrameThreadForTrim s : slots) s.run();
            }).start();
        } catch (Exception e) {
            // getResources throws while the fragment is detached, so the toast is guarded as well.
            try {
                ToastDialogUtils.showToast(
                        getContext(),
                        ActivityUtils.getTopActivity().getWindow().getDecorView(),
                        getResources().getString(R.string.error),
                        ToastDialogUtils.Toast_SHORT);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Bound to the main looper, so the extractors' frames reach the adapter on the UI thread; only
     * what 0 adds a thumbnail, other messages are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    VideoEditInfo editInfo = (VideoEditInfo) msg.obj;
                    adapter.addInfo(editInfo);
                    break;
            }
        }
    };

    private VideoTrimRvAdapter adapter;

    private VideoThumbSpacingItemDecoration itemDecoration;
    private VideoSpeedRangeBar rangeBar;
    private ExtractFrameThreadForTrim frameExtractor;
    private TextView trimTimeText, trimStartTimeText, trimEndTimeText;
    /**
     * trimStart and trimEnd drive the bar's labels, while startTime and endTime form the speed
     * range that is reported and applied.
     */
    private long trimEnd, trimStart, startTime, endTime;
    public int screenWidth;

    @Override
    public void onProgressMoved(int pos) {

    }

    @Override
    public void onRightHandleChanged(int pos) {
        // endTime mirrors trimEnd so the listeners and the speed ruler see the dragged position.
        // The static range fields are set before refreshDurationText reads them.
        trimEnd = pos;
        endTime = pos;

        trimEndTimeText.setText(LongToTimeUtils.timeParse(trimEnd));

        // Length of the kept span: start 2000 and end 7500 give "5.5s".
        String valueString = String.valueOf(((trimEnd - trimStart) * 1.0f) / 1000);
        String trimTimeText = valueString.substring(0, valueString.lastIndexOf(".") + 2) + "s";
        rangeBar.setTrimTimeText(trimTimeText);

        CustomPlayerControlView.speedEndPosition = endTime;
        CustomPlayerControlView.speedStartPosition = startTime;
        CustomPlayerControlView.speed = speed;

        playerControlView.refreshDurationText();
    }

    @Override
    public void onBubbleClicked(BubbleHandleView handleView) {
    }

    @Override
    public void onLeftHandleChanged(int pos) {
        // startTime and endTime move together with the handle, as on the right side.
        trimStart = pos;
        startTime = pos;

        trimStartTimeText.setText(LongToTimeUtils.timeParse(trimStart));

        String valueString = String.valueOf(((trimEnd - trimStart) * 1.0f) / 1000);
        String trimTimeText = valueString.substring(0, valueString.lastIndexOf(".") + 2) + "s";
        rangeBar.setTrimTimeText(trimTimeText);

        CustomPlayerControlView.speedStartPosition = startTime;
        CustomPlayerControlView.speedEndPosition = endTime;
        CustomPlayerControlView.speed = speed;

        playerControlView.refreshDurationText();
    }

    /**
     * onConfirm gets the current values; onCancel gets those the last resetSpeed call stored.
     */
    public interface SpeedListener {

        void onConfirm(float speed, long start, long end);

        void onCancel(float speed, long start, long end);
    }

    private SpeedListener speedListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cancelButton = (ImageView) rootView.findViewById(R.id.speed_cancel);
        confirmButton = (ImageView) rootView.findViewById(R.id.speed_confirm);
        scaleNumberText = (TextView) rootView.findViewById(R.id.scale_number);
        scaleView = (ScaleView) rootView.findViewById(R.id.scaleview);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rolls speed and range back to the values from resetSpeed before reporting them;
                // the player's rate and the static fields are left to the listener.
                speed = baseSpeed;
                startTime = defaultStartTime;
                endTime = defaultEndTime;
                if (speedListener != null) {
                    speedListener.onCancel(speed, startTime, endTime);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedListener != null) {
                    speedListener.onConfirm(speed, startTime, endTime);
                }
            }
        });

        scaleView.setOnScaleChangeListener(new ScaleView.OnScaleChangeListener() {
            @Override
            public void onScaleChanged(double value) {

                // A ruler value of 1.27 formats to "1.3", so the speed becomes 1.8 and the text
                // "1.8x".
                float v = 0;

                try {
                    String saveValueString = new DecimalFormat("0.0").format(value);
                    v = Float.valueOf(saveValueString);
                } catch (NumberFormatException e) {
                    v = Float.valueOf(String.valueOf(value));
                } catch (Exception e) {
                    v = Float.valueOf(String.valueOf(value));
                }

                scaleText = String.valueOf(v + 0.5f) + "x";

                speed = v + 0.5f;

                scaleNumberText.setText(scaleText);

                // The speed applies to the whole clip only when no sub-range is selected
                if ((startTime == 0 && endTime == totalDuration) || (startTime == endTime)) {
                    // For a sub-range the player runs at 1 here, and updatePlaySpeed applies the
                    // speed only inside it; the audio panel is told in both cases.
                    playerView.setPlayVideoSpeed(speed);
                    if (audioFragment != null) {
                        audioFragment.onPlaySpeedChanged();
                    }
                } else {
                    playerView.setPlayVideoSpeed(1);
                    if (audioFragment != null) {
                        audioFragment.onPlaySpeedChanged();
                    }
                }

                // The control view reads these statics when it works out the duration text.
                CustomPlayerControlView.speed = speed;
                CustomPlayerControlView.speedStartPosition = startTime;
                CustomPlayerControlView.speedEndPosition = endTime;

                playerControlView.refreshDurationText();
            }

            public void onScaleEnd() {

            }
        });

        rangeBar = (VideoSpeedRangeBar) rootView.findViewById(R.id.trim_rangebar);
        rangeBar.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adapter = new VideoTrimRvAdapter(activity, 0);

        try {
            // Zero animation times make thumbnails appear at once; a missing animator throws and
            // is ignored.
            rangeBar.getItemAnimator().setAddDuration(0);
            rangeBar.getItemAnimator().setChangeDuration(0);
            rangeBar.getItemAnimator().setMoveDuration(0);
            rangeBar.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }

        rangeBar.setAdapter(adapter);

        trimTimeText = (TextView) rootView.findViewById(R.id.trim_time);
        trimStartTimeText = (TextView) rootView.findViewById(R.id.trim_start_time);
        trimEndTimeText = (TextView) rootView.findViewById(R.id.trim_end_time);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        // Matches the 40 dp left and right item offsets added below, so thumbnails span exactly
        // the range width.
        int difValue = screenWidth - DisplayUtil.dpToPx(80);
        rangeBar.initViews();
        rangeBar.setRangeWidth(difValue);

        itemDecoration = new VideoThumbSpacingItemDecoration();
        itemDecoration.setLeftOffset(DisplayUtil.dpToPx(40));
        itemDecoration.setRightOffset(DisplayUtil.dpToPx(40));
        rangeBar.addItemDecoration(itemDecoration);
        rangeBar.setVideoTrimRangeBarListener(this);

        // Posted with a 1000 ms delay on the decor view, so it runs on the main thread after
        // setup. It reapplies the draft's range and speed under the same whole-or-empty rule as
        // the ruler, but leaves the ruler and the static fields alone. Any failure is dropped.
        if (DraftConfig.isModified) {
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        startTime = DraftConfig.startTime;
                        endTime = DraftConfig.endTime;

                        long totalDurationTime = 0;

                        // totalDuration is rebuilt here because the draft rule compares against
                        // it.
                        for (int i = 0; i < VideoEditActivity.getVideoBeanList().size(); i++) {
                            totalDurationTime += VideoEditActivity.getVideoBeanList().get(i).getDuration();
                        }

                        totalDuration = totalDurationTime;
                        speed = DraftConfig.endScale;
                        if ((startTime == 0 && endTime == totalDuration) || (startTime == endTime)) {
                            if (playerView != null) {
                                playerView.setPlayVideoSpeed(DraftConfig.endScale);
                            }
                        } else {
                            if (playerView != null) {
                                playerView.setPlayVideoSpeed(1);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof VideoEditActivity) {
            activity = (VideoEditActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_speed_layout, container, false);

        return rootView;
    }

    private float baseSpeed;
    private long defaultStartTime, defaultEndTime;
    private long totalDuration;

    /**
     * Called by the editor each time it shows the panel, with the speed and range in force: cancel
     * rolls back to them. The ruler shows that speed over the whole edit, as the bar does, so
     * totalDuration must be current before this is called.
     */
    public void resetSpeed(float speed, long start, long end) {

        baseSpeed = this.speed = speed;
        defaultStartTime = start;
        defaultEndTime = end;
        // The range the listener sees starts as the whole edit, whatever start and end were
        // passed.
        startTime = 0;
        endTime = totalDuration;

        // scaleView is bound in onActivityCreated, so an earlier call only sets the fields; a
        // speed of 1.5 puts the ruler at 1.0.
        if (scaleView != null) {
            // The ruler's index plus its 0.5 offset shows the speed.
            scaleView.setNowIndex(speed - 0.5f);
            scaleNumberText.setText(speed + "x");
        }
    }

    public void setPlayerView(GlPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setSpeedListener(SpeedListener speedListener) {
        this.speedListener = speedListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each show rebuilds the thumbnails and puts all three labels back to the full edit;
        // hiding changes nothing.
        if (!hidden) {
            setupTrimBar();
            trimTimeText.setText(LongToTimeUtils.timeParse(totalDuration));
            trimStartTimeText.setText(LongToTimeUtils.timeParse(0));
            trimEndTimeText.setText(LongToTimeUtils.timeParse(totalDuration));
        }
    }

    /**
     * Sums getDuration over all videos, so an empty list gives 0. The argument is used only when
     * indexing fails.
     */
    public void updateTotalDuration(long duration) {

        long totalDurationTime = 0;

        try {
            for (int i = 0; i < VideoEditActivity.getVideoBeanList().size(); i++) {
                totalDurationTime += VideoEditActivity.getVideoBeanList().get(i).getDuration();
            }

            totalDuration = totalDurationTime;
        } catch (IndexOutOfBoundsException e) {
            totalDuration = duration;
        }
    }

    /**
     * Holds the last position updatePlaySpeed saw inside a sub-range.
     */
    private int currentPosition = 0;

    /**
     * Called with the playback position, in the same units as the range. For start 2000, end 5000
     * and speed 2, positions 1000, 3000 and 6000 give rates 1, 2 and 1. The ends are inclusive.
     * With the whole edit or an empty range the rate is left as the ruler set it.
     */
    public void updatePlaySpeed(int position, boolean isVideoPlaying, boolean isPlayBack) {
        try {
            if (startTime != 0 || endTime != totalDuration) {
                if (startTime != endTime) {
                    currentPosition = position;

                    if (position < startTime) {
                        playerView.setPlayVideoSpeedAtRange(1);
                    } else if (position >= startTime && position <= endTime) {
                        playerView.setPlayVideoSpeedAtRange(speed);
                    } else if (currentPosition > endTime) {
                        playerView.setPlayVideoSpeedAtRange(1);
                    }
                }
            }

            // The bar's current time follows playback in every case; any exception, such as from a
            // view not yet bound, is dropped.
            rangeBar.setCurrentTime(position);
        } catch (Exception e) {
        }
    }
}
