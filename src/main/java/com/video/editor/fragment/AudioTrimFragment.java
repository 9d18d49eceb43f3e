/*
 * Drives a screen for trimming one audio clip and setting its volume inside the video editor
 * activity. The host passes an AudioInfo through setAudioInfo and a listener through
 * setOnSelectionChangeListener. When the fragment is shown, onHiddenChanged fills the range bar,
 * time labels and volume controls from that AudioInfo, starts its player and begins a 10 ms
 * polling loop that moves the range bar's play marker. Handle drags update the startTime and
 * endTime fields and pause playback, a finished range change writes the clip range back to
 * AudioInfo and restarts playback, and the confirm button reports the chosen range to the
 * listener. A Visualizer attached to the player's audio session feeds the waveform view through a
 * shared helper; any earlier instance is released before a new one is made, and the last one is
 * released on destroy.
 */
package com.video.editor.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.common.UI.MarqueeTextView;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.video.editor.ClipContainer;
import com.video.editor.VideoEditActivity;
import com.video.editor.adapter.AudioTrimRvAdapter;
import com.video.editor.audio.AudioInfo;
import com.video.editor.util.DisplayUtil;
import com.video.editor.view.AudioTrimRangeBar;
import com.video.editor.view.CutContainer;
import com.video.editor.view.VideoSplitRangeBar;
import com.video.editor.view.VideoThumbSpacingItemDecoration;
import com.video.musiceffect.VisualizerHelper;
import com.video.musiceffect.WaveformView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import nice.video.editor.R;

public class AudioTrimFragment extends Fragment implements ClipContainer.Callback, CutContainer.Callback, AudioTrimRangeBar.IAudioTrimRangeBarListener, VideoSplitRangeBar.IVideoSplitRangeBarListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Pool sizes follow the processor count: with 8 processors, corePoolSize is 9 and maxPoolSize
     * is 17.
     */
    private final static int cpuCount = Runtime.getRuntime().availableProcessors();
    private final static int corePoolSize = cpuCount + 1;
    private final static int maxPoolSize = cpuCount * 2 + 1;
    /**
     * Names each new thread with a counter that starts at 1, giving "ImageLoader#1", then
     * "ImageLoader#2", and so on. AtomicInteger keeps the numbers unique when threads are created
     * concurrently.
     */
    private final static ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ImageLoader#" + counter.getAndIncrement());
        }
    };

    static {
        // Threads above the core size that stay idle end after 10 seconds.
        new ThreadPoolExecutor(corePoolSize, maxPoolSize, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), sThreadFactory);
    }

    private ImageView cancelButton;
    public ImageView confirmButton;

    private AudioTrimRangeBar trimRangeBar;

    private TextView trimTimeText;//裁剪时长时间
    private TextView trimStartTimeText;//开始时间
    private TextView trimEndTimeText;//结束时间
    public int entryMode = 0;
    private MarqueeTextView titleText;//标题
    private SeekBar volumeSeekBar;//进度条
    private WaveformView waveformView;//波形
    private View rootView;
    private ImageView volumeIcon;
    private VideoEditActivity activity;
    private OnSelectionChangeListener selectionListener;

    private List<int[]> scopeDatas = new ArrayList<>();

    /**
     * Static and set in initViews, then read by initThumbs, so initThumbs gives a correct item
     * width only after initViews has run.
     */
    public static int screenWidth;

    private String tag = AudioTrimFragment.class.getName();

    private AudioInfo audioInfo;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * runs updateRunnable for the polling loop.
     */
    private Handler handler = new Handler();
    /**
     * While true, updateProgress reposts itself every 10 ms. It is set when playback starts and
     * cleared on confirm and in onDestroy.
     */
    private boolean isUpdating;

    /**
     * At most one Visualizer is held at a time; each attach releases the previous instance first.
     */
    private Visualizer visualizer;

    @Override
    public void onCutPositionChange(long cutMillSec, boolean finished) {

        // Only logs, and only when a listener is set.
        if (selectionListener != null) {
            Log.d(tag, "onCutPositionChange: cutMillSec = " + cutMillSec);
        }
    }

    @Override
    public void onCutRangeChange(int index, long startTime, long endTime, boolean finished) {

    }

    @Override
    public void onMiddleHandleChanged(int mode) {

    }

    @Override
    public void onSplitTimeChanged(int index) {

    }


    private ArrayList<AudioInfo> audioInfos = new ArrayList<>();


    private LinearLayoutManager mLayoutManager;
    private AudioTrimRvAdapter adapter;
    private VideoThumbSpacingItemDecoration itemDecoration;


    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    /**
     * The range passed to onTrimConfirmed is the fragment's startTime and endTime fields, in
     * milliseconds.
     */
    public interface OnSelectionChangeListener {
        void onTrimConfirmed(long clipStartTime, long clipEndTime);

    }

    private void setupListeners() {

        trimRangeBar.setAudioTrimRangeBarListener(this);

    }


    /**
     * Resets the range bar from audioInfo and shows a single thumbnail item holding a fixed wave
     * image. Does nothing when audioInfo is null.
     */
    private void initThumbs() {
        Log.d(tag, "initThumbs:");
        if (audioInfo != null) {
            adapter.clearAudioInfos();
            trimRangeBar.setDuration(audioInfo.getDuration());
            trimRangeBar.setTrimStartTime(audioInfo.getStartTime());
            trimRangeBar.setTrimEndTime(audioInfo.getEndTime());

            // The length in seconds is cut, not rounded, to one decimal: a duration of 12345 ms
            // gives "12.345", which becomes "12.3" and is shown as "12.3s".
            String clipTimeStr = String.valueOf(audioInfo.getDuration() * 1f / 1000f);
            String less_clipTimeStr = clipTimeStr.substring(0, clipTimeStr.lastIndexOf(".") + 2);
            trimRangeBar.setTrimTimeText(less_clipTimeStr + "s");

            // Volume runs from 0 to 1 and maps to progress 0 to 100, truncated: 0.357 gives 35. A
            // truncated value of 0 selects the mute icon.
            volumeSeekBar.setProgress((int) (audioInfo.getVolume() * 100));

            if ((int) (audioInfo.getVolume() * 100) == 0)
                volumeIcon.setImageResource(R.drawable.ic_volume_mute);
            else volumeIcon.setImageResource(R.drawable.ic_volume);
            Log.d(tag, "initThumbs: mCurrentAudioInfo.getStartTime() = " + audioInfo.getStartTime());

            Log.d(tag, "initThumbs: mCurrentAudioInfo.getEndTime() = " + audioInfo.getEndTime());

            // Seeds the fields from the saved range, so the first handle drag computes the length
            // against the other, unmoved end.
            startTime = audioInfo.getStartTime();
            endTime = audioInfo.getEndTime();

            // The item spans the screen minus 80 dp, plus 1 px. For example, on a 1080 px screen
            // where 80 dp is 220 px, the width is 861.
            final int imageViewWidth = (int) (((screenWidth - DisplayUtil.dpToPx(80)) / 1f)) + 1;
            Log.d(tag, "initThumbs: itemWidth = " + imageViewWidth);
            AudioInfo info = new AudioInfo();
            info.setThumbnail(BitmapFactory.decodeResource(activity.getResources(), R.drawable.audio_wave_white));
            info.setTrack(imageViewWidth);
            adapter.addAudioInfo(info);

        }
    }


    /**
     * Binds the views and sets up the range bar as a horizontal RecyclerView-style strip with a
     * fixed width and side padding.
     */
    private void initViews() {
        trimRangeBar = rootView.findViewById(R.id.audio_trim_rangebar);
        mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        trimRangeBar.setLayoutManager(mLayoutManager);

        adapter = new AudioTrimRvAdapter(activity, 0);
        trimRangeBar.setAdapter(adapter);

        waveformView = rootView.findViewById(R.id.wave_view);
        waveformView.setOffset(1);

        cancelButton = (ImageView) rootView.findViewById(R.id.iv_trim_cancel);
        confirmButton = (ImageView) rootView.findViewById(R.id.iv_trim_confirm);
        trimTimeText = rootView.findViewById(R.id.trim_time);
        trimStartTimeText = (TextView) rootView.findViewById(R.id.trim_start_time);
        trimEndTimeText = (TextView) rootView.findViewById(R.id.trim_end_time);
        titleText = rootView.findViewById(R.id.music_title);
        volumeSeekBar = rootView.findViewById(R.id.audio_volume_seekbar);
        volumeIcon = rootView.findViewById(R.id.music_volume_icon);
        volumeSeekBar.setOnSeekBarChangeListener(this);


        // The 40 dp left and right offsets add up to the 80 dp subtracted here, so the range width
        // matches the strip between the two paddings.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        final int width = screenWidth - DisplayUtil.dpToPx(80);
        trimRangeBar.initViews();//初始化重置裁剪状态
        trimRangeBar.setRangeWidth(width);
        itemDecoration = new VideoThumbSpacingItemDecoration();
        itemDecoration.setLeftOffset(DisplayUtil.dpToPx(40));
        itemDecoration.setRightOffset(DisplayUtil.dpToPx(40));
        trimRangeBar.addItemDecoration(itemDecoration);

    }

    /**
     * Seeks the activity's video player, not the audio player held by audioInfo.
     */
    private void seekVideo(int position) {
        activity.getPlayer().seekTo(position);
    }


    private long startTime;
    private long endTime;

    @Override
    public void onRightHandleChanged(int clipEndTime) {

        // The end time and length labels change only while a listener is set. The length uses the
        // same one-decimal cut as initThumbs: endTime 20000 and startTime 5000 give "15.0s".
        if (selectionListener != null) {
            endTime = clipEndTime;
            trimEndTimeText.setText(LongToTimeUtils.timeParse(clipEndTime));
            String clipTimeStr = String.valueOf((endTime - startTime) * 1f / 1000f);
            String less_clipTimeStr = clipTimeStr.substring(0, clipTimeStr.lastIndexOf(".") + 2);
            trimRangeBar.setTrimTimeText(less_clipTimeStr + "s");
        }
        // Playback pauses while a handle moves. Any exception, including one from a null
        // audioInfo, is ignored.
        try {
            audioInfo.getPlayer().pause();
        } catch (Exception e) {
        }
        return;
    }

    @Override
    public void onLeftHandleChanged(int clipStartTime) {
        // This mirrors onRightHandleChanged for the start handle. The shown length is endTime -
        // startTime, in seconds cut to one decimal.
        if (selectionListener != null) {
            Log.d("clip", "onClipSelectionChang: startTime= " + clipStartTime);
            Log.d("clip", "onClipSelectionChang: clipEndTime= " + endTime);
            startTime = clipStartTime;
            trimStartTimeText.setText(LongToTimeUtils.timeParse(clipStartTime));
            String clipTimeStr = String.valueOf((endTime - startTime) * 1f / 1000f);
            String less_clipTimeStr = clipTimeStr.substring(0, clipTimeStr.lastIndexOf(".") + 2);
            trimRangeBar.setTrimTimeText(less_clipTimeStr + "s");
        }

        try {
            audioInfo.getPlayer().pause();
        } catch (Exception e) {
        }
        return;
    }

    /**
     * Moves the activity's video player. Non-user moves pause the video before the seek, and user
     * moves resume playback after it.
     */
    @Override
    public void onProgressBarMoved(long pos, boolean fromUser) {
        if (!fromUser) {
            activity.getPlayer().setPlayWhenReady(false);
        }
        seekVideo((int) pos);
        if (fromUser) {
            activity.getPlayer().setPlayWhenReady(true);
        }
    }


    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Sets the listener notified when the trim is confirmed.
     *
     * @param listener
     */

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        selectionListener = listener;
    }


    /**
     * Sets the audio to be trimmed.
     *
     * @param audioInfo
     */

    public void setAudioInfo(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    /**
     * 更新进度条
     */
    public void updateProgress() {
        // Keeps playback inside the trimmed range and moves the bar's marker. The player position
        // is read relative to the clip start, so position 0 is drawn at startTime.
        if (audioInfo != null) {
            // Example: startTime 10000 and endTime 25000 with a player position of 15000 give
            // 25000, which reaches the end, so the player rewinds to 0.
            if (audioInfo.getPlayer().getCurrentPosition() + audioInfo.getStartTime() >= audioInfo.getEndTime()) {
                audioInfo.getPlayer().seekTo(0);
            } else if (audioInfo.getPlayer().getCurrentPosition() + audioInfo.getStartTime() < audioInfo.getStartTime()) {
                audioInfo.getPlayer().seekTo(0);
            }
            Log.d(tag, "updateProgress: getStartTimeInURL = " + audioInfo.getStartTime());
            Log.d(tag, "updateProgress: getEndTimeInURL = " + audioInfo.getEndTime());
            Log.d(tag, "updateProgress: getCurrentPosition = " + audioInfo.getPlayer().getCurrentPosition());

            audioInfo.getPlayer().getCurrentPosition();

            // The marker takes an absolute time in milliseconds: the clip start plus the player
            // position.
            if (trimRangeBar != null)
                trimRangeBar.setPlayPosition((int) (audioInfo.getPlayer().getCurrentPosition() + audioInfo.getStartTime()));
            // Reposting every 10 ms keeps the marker moving until isUpdating is cleared; onDestroy
            // also removes any pending post.
            if (isUpdating) {
                handler.postDelayed(updateRunnable, 10);
            }
        }
    }

    @Override
    public void onTrimRangeChanged(int startTime, int endTime) {
        try {
            Log.d(tag, "onTrimRangeChanged: startTime = " + startTime);
            Log.d(tag, "onTrimRangeChanged: endTime = " + endTime);
            Log.d(tag, "onTrimRangeChanged: getDuration = " + audioInfo.getPlayer().getDuration());
            // Stores the new range on the AudioInfo, passing the project's total duration held
            // statically in VideoBean.
            audioInfo.setClipRange(startTime, endTime, VideoBean.totalDuration);

            // Playback and the polling loop restart right away. The Visualizer is attached 500 ms
            // later through the decor view, so that work runs on the main thread.
            audioInfo.getPlayer().play();
            isUpdating = true;
            updateProgress();


            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 释放之前的Visualizer实例
                        if (visualizer != null) {
                            visualizer.release();
                            visualizer = null;
                        }

                        // Create the Visualizer object and attach it to our media player.
                        int audioSessionId = audioInfo.getPlayer().getAudioSessionId();
                        visualizer = new Visualizer(audioSessionId);

                        // Takes the largest supported capture size and three quarters of the
                        // maximum capture rate. The listener receives both waveform and FFT data,
                        // and scaling mode 0 is the platform's normalized mode.
                        int captureSize = Visualizer.getCaptureSizeRange()[1];
                        int captureRate = Visualizer.getMaxCaptureRate() * 3 / 4;
                        visualizer.setCaptureSize(captureSize);
                        visualizer.setDataCaptureListener(VisualizerHelper.getInstance().getCaptureListener(), captureRate, true, true);

                        visualizer.setScalingMode(0);
                        visualizer.setEnabled(true);

                        // Removing waveformView before adding it keeps repeated attaches from
                        // registering the same view more than once.
                        VisualizerHelper.getInstance().removeCallback(waveformView);
                        VisualizerHelper.getInstance().addCallback(waveformView);

                    } catch (Exception e) {
                    }
                }
            }, 500);
        } catch (Exception e) {

        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must run first, because setupListeners and the click listeners below use the
        // views it binds.
        initViews();
        setupListeners();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionListener != null) {
                    // The check uses the range stored on audioInfo, but the listener later
                    // receives the fragment's startTime and endTime fields. A stored range shorter
                    // than 500 ms shows a toast and does not confirm.
                    long clipTime = audioInfo.getEndTime() - audioInfo.getStartTime();
                    if (clipTime < 500) {
                        try {
                            ToastDialogUtils.showToast(activity, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Leave at least 0.5s on both sides", ToastDialogUtils.Toast_LENGTH);
                        } catch (Exception e) {

                        }
                        return;
                    }

                    // Stops the polling loop and pauses playback before handing the range to the
                    // listener.
                    isUpdating = false;
                    audioInfo.getPlayer().pause();
                    selectionListener.onTrimConfirmed(startTime, endTime);
                }
            }
        });

        volumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between full volume and mute. Calling setProgress from code reaches
                // onProgressChanged with fromUser false, which only swaps the icon, so the player
                // volume is set here directly.
                if (volumeSeekBar.getProgress() == 0) {
                    volumeSeekBar.setProgress(100);
                    audioInfo.getPlayer().setVolume(1);
                    audioInfo.setVolume(1);
                } else {
                    volumeSeekBar.setProgress(0);
                    audioInfo.getPlayer().setVolume(0);
                    audioInfo.setVolume(0);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host is any other context, activity stays null, and later calls that use it
        // such as seekVideo and initThumbs would throw.
        if (context instanceof VideoEditActivity) {
            this.activity = (VideoEditActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the view inflated earlier, so the views and their state survive the fragment's
        // view being created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trim_audio, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            isUpdating = false;
            // Clears the flag and removes any pending tick, so updateRunnable does not fire after
            // destroy. Exceptions during cleanup are ignored.
            handler.removeCallbacks(updateRunnable);
            adapter.recycleBitmaps();
            // 释放Visualizer资源
            if (visualizer != null) {
                visualizer.release();
                visualizer = null;
            }
            VisualizerHelper.getInstance().removeCallback(waveformView);
        } catch (Exception e) {

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(tag, "onHiddenChanged: hidden = " + hidden);
        if (!hidden) {
            Log.d(tag, "onHiddenChanged: entryMode = " + entryMode);
            // Showing the fragment rebuilds the bar from audioInfo and starts playback and
            // polling. This path assumes audioInfo was set beforehand.
            initThumbs();
            audioInfo.getPlayer().play();
            isUpdating = true;
            updateProgress();
            titleText.setText(audioInfo.getTitle());
            trimStartTimeText.setText(LongToTimeUtils.timeParse(audioInfo.getStartTime()));
            trimEndTimeText.setText(LongToTimeUtils.timeParse(audioInfo.getEndTime()));
            try {
                // Subtracts the "mm:ss" fields of the two labels separately. For example, "01:50"
                // to "02:10" gives 1 minute and -40 seconds, which is 60000 - 40000 = 20000 ms.
                // Text that does not split into two numeric parts falls back to endTime -
                // startTime.
                String minute = String.valueOf(Integer.valueOf(trimEndTimeText.getText().toString().split(":")[0]) - Integer.valueOf(trimStartTimeText.getText().toString().split(":")[0]));
                String second = String.valueOf(Integer.valueOf(trimEndTimeText.getText().toString().split(":")[1]) - Integer.valueOf(trimStartTimeText.getText().toString().split(":")[1]));
                trimTimeText.setText(LongToTimeUtils.timeParse(Long.valueOf(minute) * 60 * 1000 + Long.valueOf(second) * 1000));
            } catch (Exception e) {
                trimTimeText.setText(LongToTimeUtils.timeParse(endTime - startTime));
            }

            // This attaches a Visualizer 500 ms after the fragment is shown, in the same way as
            // onTrimRangeChanged. All failures are swallowed.
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (visualizer != null) {
                            visualizer.release();
                            visualizer = null;
                        }
                        // Create the Visualizer object and attach it to our media player.
                        int audioSessionId = audioInfo.getPlayer().getAudioSessionId();
                        visualizer = new Visualizer(audioSessionId);

                        int captureSize = Visualizer.getCaptureSizeRange()[1];
                        int captureRate = Visualizer.getMaxCaptureRate() * 3 / 4;
                        visualizer.setCaptureSize(captureSize);
                        visualizer.setDataCaptureListener(VisualizerHelper.getInstance().getCaptureListener(), captureRate, true, true);

                        visualizer.setScalingMode(0);
                        visualizer.setEnabled(true);

                        VisualizerHelper.getInstance().removeCallback(waveformView);
                        VisualizerHelper.getInstance().addCallback(waveformView);
                    } catch (Exception e) {
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is skipped when no AudioInfo has been set.
        if (audioInfo != null)
            audioInfo.getPlayer().pause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the player and stored volume, mapping progress 0 to 100 onto 0 to
        // 1 (for example, 40 gives 0.4). The icon update below runs for every change.
        if (fromUser) {
            Log.d(tag, "onProgressChanged: progress * 0.01f = " + progress * 0.01f);
            if (audioInfo != null) {
                audioInfo.getPlayer().setVolume(progress * 0.01f);
                audioInfo.setVolume(progress * 0.01f);
            }
        }
        if (progress == 0) {
            volumeIcon.setImageResource(R.drawable.ic_volume_mute);
        } else volumeIcon.setImageResource(R.drawable.ic_volume);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onFrameMoved(int index, long startTime, long endTime, boolean finished) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the audio player whenever the fragment resumes and an AudioInfo is set.
        if (audioInfo != null)
            audioInfo.getPlayer().play();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
