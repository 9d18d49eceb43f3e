/*
 * Lets the user pick a time range of an audio file, previews that range in a loop with a live
 * waveform, and cuts it with FFmpeg into crop/output.<ext> under the app's external files
 * directory. onCreate calls initViews, then setupListeners, then initTrimState. initViews resolves
 * the paths, starts background file copies, reads the duration and builds the MusicInfo with its
 * player. setupListeners wires the buttons, and initTrimState applies the optional
 * ConfigUtils.sMusicCropTime cap to the range bar. Range-bar callbacks keep trimStart and trimEnd
 * current, and updateProgress polls the player every 10 ms to loop playback inside them. Every
 * exit path sets a RESULT_OK intent carrying outputPath and a 0–1 volume, including the path taken
 * after a failed trim.
 */
package com.video.musiccrop;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.base.common.UI.MarqueeTextView;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.video.music.Indicator;
import com.video.music.R;
import com.video.musiceffect.VisualizerHelper;
import com.video.musiceffect.WaveformView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Acts as listener for both the volume SeekBar and the trim range bar, so seek-bar and range
 * callbacks below all arrive on the UI thread.
 */
public class MusicCropActivity extends AppCompatActivity
        implements SeekBar.OnSeekBarChangeListener, MusicCropRangeBar.IAudioTrimRangeBarListener {
    /**
     * Starts as the intent's input path. Before Q, and on Q+ for a path inside the app's package,
     * a path containing a space is swapped for a copy at crop/input.<ext>.
     */
    private String sourcePath;
    /**
     * Receives a background copy of the whole source in initViews, which the crop overwrites with
     * "-y". Every result intent carries it.
     */
    private String outputPath;
    /**
     * Only filled on Q+ for a public source, first with empty.mp3 and then with the copied audio.
     * FFmpeg reads it there.
     */
    private String inputPath;
    private MusicInfo musicInfo;
    /**
     * Gates updateProgress re-posting itself. It is set true when playback starts or a range is
     * committed, and false when cropping begins.
     */
    private boolean isPlaying;
    private MusicCropRangeBar trimRangeBar;
    private TextView trimTimeView;
    private TextView startTimeView;
    private TextView endTimeView;
    private MarqueeTextView titleView;
    private ImageView volumeIcon;
    private TextView cropButton;
    private LinearLayout backLayout;
    private SeekBar volumeSeekBar;
    /**
     * trimStart and trimEnd are the selection in milliseconds. The range-bar callbacks update
     * them, and updateProgress and the FFmpeg arguments read them.
     */
    private long trimStart;
    private long trimEnd;
    private WaveformView waveformView;
    private Visualizer visualizer;
    private Indicator indicator;
    /**
     * Static; set from the display width in initViews before initTrimState reads it to size the
     * thumbnail column.
     */
    public static int screenWidth;
    private MusicCropRvAdapter adapter;
    private MusicCropThumbSpacingItemDecoration thumbSpacingDecoration;
    /**
     * Written by the crop worker thread and read on the UI thread inside the runOnUiThread block
     * that follows.
     */
    private boolean trimSucceeded = false;
    /**
     * Formats the FFmpeg -ss and -t arguments, e.g. 5000 ms (after the time-zone shift) as
     * "00:00:05.000".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_music_crop);
            initViews();
            setupListeners();
            initTrimState();
            // Playback starts right away, and updateProgress then keeps re-posting itself while
            // isPlaying is true.
            musicInfo.getPlayer().play();
            isPlaying = true;
            updateProgress();
            // Shows the file name without its extension, which initViews stored with setPath.
            titleView.setText(musicInfo.getPath());
            trimTimeView.setText(LongToTimeUtils.timeParse(musicInfo.getTotalDuration()));
            startTimeView.setText(LongToTimeUtils.timeParse(0));
            endTimeView.setText(LongToTimeUtils.timeParse(musicInfo.getTotalDuration()));
            getWindow().setBackgroundDrawable(null);
        } catch (Exception | OutOfMemoryError e) {
            // Any Exception or OutOfMemoryError during setup closes the screen. The toast is then
            // anchored to whichever activity is on top, and a failure to show it is ignored.
            this.finish();
            try {
                ToastDialogUtils.showToast(MusicCropActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error!", ToastDialogUtils.Toast_SHORT);
            } catch (Exception e2) {
            }
        }
    }

    private void setupListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Volume is reported as progress × 0.01, so progress 75 gives 0.75f. onKeyDown and
                // the post-crop runnable build the same result.
                Intent i = new Intent();
                i.putExtra("music_crop_output_path", outputPath);
                i.putExtra("music_crop_output_path_volume", volumeSeekBar.getProgress() * 0.01f);
                setResult(RESULT_OK, i);
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        volumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles mute: any nonzero progress goes to 0, and 0 goes to 100. setProgress
                // here reports fromUser as false, so onProgressChanged only swaps the icon, and
                // the player and MusicInfo volume must be set explicitly.
                if (volumeSeekBar.getProgress() != 0) {
                    volumeSeekBar.setProgress(0);
                    if (musicInfo != null) {
                        musicInfo.getPlayer().setVolume(0);
                        musicInfo.setVolume(0);
                    }
                } else {
                    volumeSeekBar.setProgress(100);
                    if (musicInfo != null) {
                        musicInfo.getPlayer().setVolume(1);
                        musicInfo.setVolume(1);
                    }
                }
            }
        });
        trimRangeBar.setAudioTrimRangeBarListener(this);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks MusicInfo's start and end, not trimStart and trimEnd. Those are only
                // pushed into MusicInfo by setRange in onRangeFinished. A span under 500 ms shows
                // a toast and starts no trim.
                if (musicInfo.getEndTime() - musicInfo.getStartTime() < 500) {
                    try {
                        ToastDialogUtils.showToast(MusicCropActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Leave at least 0.5s on both sides", ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception e2) {
                    }
                    return;
                }
                // Stops the indicator and playback, and clears isPlaying so the 10 ms polling loop
                // stops re-posting while FFmpeg runs.
                indicator.setIsStartDraw(false);
                isPlaying = false;
                musicInfo.getPlayer().pause();
                // Reset before each run, so a cancelled or failed run reports failure.
                trimSucceeded = false;
                ProgressDialogUtils.showProgressDialogWithDuration(MusicCropActivity.this, 3000, "Trimming music, please wait ...");
                // FFmpeg.execute blocks until the command ends, so it runs on a new thread and
                // reports back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // SimpleDateFormat formats in the default time zone, so the zone's 1970
                        // offset is subtracted first to make the millisecond count print as an
                        // elapsed time. For example, 65000 ms becomes "00:01:05.000".
                        long startTime = trimStart - TimeZone.getDefault().getOffset(0);
                        // The clip length is shortened by 20 ms. With zone offset 0, trimStart
                        // 5000 and trimEnd 15000 give start "00:00:05.000" and dur "00:00:09.980".
                        long duration = trimEnd - trimStart - 20 - TimeZone.getDefault().getOffset(0);
                        String start = timeFormat.format((new Long(startTime)));
                        String dur = timeFormat.format((new Long(duration)));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                // From Android Q on, FFmpeg reads sourcePath when it is in this app's
                                // own storage, and otherwise the private copy at inputPath. "-y"
                                // overwrites outputPath, which already holds a full copy of the source.
                                String ffmpegInput = sourcePath.contains(getPackageName()) ? sourcePath : inputPath;
                                // Because "-ss" follows "-i", FFmpeg seeks on the output side and
                                // decodes from the beginning up to the start point. The output
                                // format follows outputPath's extension, which matches the
                                // source's.
                                int rc = FFmpeg.execute(new String[]{"-y", "-i", ffmpegInput, "-ss", start, "-t", dur, outputPath});
                                // Only RETURN_CODE_SUCCESS sets trimSucceeded. Cancel and other
                                // codes leave the false value assigned before the thread started.
                                if (rc == RETURN_CODE_SUCCESS) {
                                    //Called when execution completed successfully
                                    trimSucceeded = true;
                                    Log.i("ghost", "Command execution completed successfully.");
                                } else if (rc == RETURN_CODE_CANCEL) {
                                    //Called when execution cancelled by the user
                                    Log.i("ghost", "Command execution cancelled by user.");
                                } else {
                                    //Called when execution failed
                                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                                }
                            } catch (Exception | Error e) {
                                // Error is caught as well as Exception, so a native-library
                                // failure also ends up as an unsuccessful trim rather than a
                                // crash.
                                trimSucceeded = false;
                            }
                        } else {
                            try {
                                // Before Q, sourcePath may already point to the crop/input copy if
                                // the original path contained a space.
                                int rc = FFmpeg.execute(new String[]{"-y", "-i", sourcePath, "-ss", start, "-t", dur, outputPath});
                                if (rc == RETURN_CODE_SUCCESS) {
                                    //Called when execution completed successfully
                                    trimSucceeded = true;
                                    Log.i("ghost", "Command execution completed successfully.");
                                } else if (rc == RETURN_CODE_CANCEL) {
                                    //Called when execution cancelled by the user
                                    Log.i("ghost", "Command execution cancelled by user.");
                                } else {
                                    //Called when execution failed
                                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                                }
                            } catch (Exception | Error e) {
                                trimSucceeded = false;
                            }
                        }
                        // Dialog and toast calls must run on the UI thread, hence the hop back
                        // from the worker.
                        MusicCropActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtils.dismissProgressDialog();
                                if (trimSucceeded) {
                                    try {
                                        ToastDialogUtils.showToast(MusicCropActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Trimed music successfully", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e2) {
                                    }
                                } else {
                                    try {
                                        ToastDialogUtils.showToast(MusicCropActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Trimed music unsuccessfully", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e2) {
                                    }
                                }
                                // Waits 800 ms so the toast can be seen, then returns outputPath
                                // whether or not the trim succeeded.
                                MusicCropActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent();
                                        i.putExtra("music_crop_output_path", outputPath);
                                        i.putExtra("music_crop_output_path_volume", volumeSeekBar.getProgress() * 0.01f);
                                        setResult(RESULT_OK, i);
                                        finish();
                                        overridePendingTransition(0, R.anim.activity_out);
                                    }
                                }, 800);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Configures the range bar from musicInfo and the static ConfigUtils.sMusicCropTime cap. With
     * no cap (0), or a cap longer than the file, the whole file is selected. Otherwise the end is
     * set to the cap. For example, total 60000 with cap 15000 selects 0–15000 and shows "15.0s",
     * while cap 90000 selects 0–60000 and shows "60.0s".
     */
    private void initTrimState() {
        if (musicInfo != null) {
            // Clears old items so the bar holds only the single thumbnail added at the end.
            adapter.clearItems();
            trimRangeBar.setCanTouchMove(true);
            if (ConfigUtils.sMusicCropTime != 0) {
                if (ConfigUtils.sMusicCropTime > musicInfo.getTotalDuration()) {
                    trimRangeBar.setDuration(musicInfo.getTotalDuration());
                    trimRangeBar.setTrimStartTime(musicInfo.getStartTime());
                    trimRangeBar.setTrimEndTime(musicInfo.getEndTime());
                    // Seconds are cut, not rounded, to one decimal by keeping one digit after the
                    // dot: 61234 ms gives "61.234" and then "61.2".
                    String totalDurationStr = String.valueOf(1.0f * musicInfo.getTotalDuration() / 1000);   // 获取裁剪的时长
                    int cropTimePosition = totalDurationStr.lastIndexOf(".");
                    totalDurationStr = totalDurationStr.substring(0, cropTimePosition + 2);
                    trimRangeBar.setTrimTimeText(totalDurationStr + "s");
                    // Maps volume 0–1 to progress 0–100. Because this is not from the user,
                    // onProgressChanged only updates the icon.
                    volumeSeekBar.setProgress((int) (musicInfo.getVolume() * 100));
                    trimStart = musicInfo.getStartTime();
                    trimEnd = musicInfo.getEndTime();
                } else {
                    trimRangeBar.setDuration(musicInfo.getTotalDuration());
                    trimRangeBar.setTrimStartTime(musicInfo.getStartTime());
                    trimRangeBar.setTrimEndTime(ConfigUtils.sMusicCropTime);
                    String totalDurationStr = String.valueOf(1.0f * ConfigUtils.sMusicCropTime / 1000);   // 获取裁剪的时长
                    int cropTimePosition = totalDurationStr.lastIndexOf(".");
                    totalDurationStr = totalDurationStr.substring(0, cropTimePosition + 2);
                    trimRangeBar.setTrimTimeText(totalDurationStr + "s");
                    volumeSeekBar.setProgress((int) (musicInfo.getVolume() * 100));
                    trimStart = musicInfo.getStartTime();
                    trimEnd = ConfigUtils.sMusicCropTime;
                }
            } else {
                trimRangeBar.setDuration(musicInfo.getTotalDuration());
                trimRangeBar.setTrimStartTime(musicInfo.getStartTime());
                trimRangeBar.setTrimEndTime(musicInfo.getEndTime());
                String totalDurationStr = String.valueOf(1.0f * musicInfo.getTotalDuration() / 1000);   // 获取裁剪的时长
                int cropTimePosition = totalDurationStr.lastIndexOf(".");
                totalDurationStr = totalDurationStr.substring(0, cropTimePosition + 2);
                trimRangeBar.setTrimTimeText(totalDurationStr + "s");
                volumeSeekBar.setProgress((int) (musicInfo.getVolume() * 100));
                trimStart = musicInfo.getStartTime();
                trimEnd = musicInfo.getEndTime();
            }
            // The single thumbnail spans the range width, the screen width minus the 40 dp
            // decoration on each side, plus 1 px. For example, 1080 px minus 220 px (80 dp at
            // density 2.75) gives 861.
            int spacing = ConvertUtils.dp2px(80);
            int columnWidth = (int) ((screenWidth - spacing) / 1.0f) + 1;
            MusicInfo info = new MusicInfo();
            Bitmap rect = BitmapFactory.decodeResource(getResources(), R.drawable.music_crop_wave_white);
            info.setThumbnail(rect);
            info.setWidth(columnWidth);
            adapter.addItem(info);
        }
    }

    /**
     * Binds views and themes them per package, then sizes the range bar to the screen. It resolves
     * the source, input and output paths and starts background copies, reads the duration, and
     * builds the MusicInfo and player. A Visualizer is scheduled 500 ms later.
     */
    private void initViews() {
        backLayout = findViewById(R.id.back_up);
        indicator = findViewById(R.id.indicator);
        waveformView = findViewById(R.id.wave_view);
        waveformView.setOffset(1);
        trimRangeBar = findViewById(R.id.audio_trim_rangebar);
        trimRangeBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new MusicCropRvAdapter(MusicCropActivity.this, 0);
        trimRangeBar.setAdapter(adapter);
        trimTimeView = findViewById(R.id.trim_time);
        startTimeView = findViewById(R.id.trim_start_time);
        endTimeView = findViewById(R.id.trim_end_time);
        titleView = findViewById(R.id.music_title);
        volumeSeekBar = findViewById(R.id.audio_volume_seekbar);
        volumeIcon = findViewById(R.id.music_volume_icon);
        cropButton = findViewById(R.id.btn_crop);
        // 适配多子项目
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {
            indicator.setBarColor(getResources().getColor(R.color.nice_accent_color));
            trimTimeView.setTextColor(getResources().getColor(R.color.nice_accent_color));
            volumeSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.nice_layerlist_drawable_seekbar_progress));
            volumeSeekBar.setThumb(getResources().getDrawable(R.drawable.nice_selector_seekbar_drawable_thumb));
            cropButton.setBackgroundResource(R.drawable.nice_shape_btn_bg);
        } else {
            indicator.setBarColor(getResources().getColor(R.color.theme_default_accent_color));
            trimTimeView.setTextColor(getResources().getColor(R.color.theme_default_accent_color));
            volumeSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.layerlist_drawable_seekbar_progress));
            volumeSeekBar.setThumb(getResources().getDrawable(R.drawable.selector_seekbar_drawable_thumb));
            cropButton.setBackgroundResource(R.drawable.shape_btn_bg);
        }
        volumeSeekBar.setOnSeekBarChangeListener(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Stored in the static field before initTrimState reads it.
        screenWidth = dm.widthPixels;
        int spacing = ConvertUtils.dp2px(80);
        // Matches the 40 dp left and right spacing the item decoration adds below.
        int rangeWidth = screenWidth - spacing;
        trimRangeBar.initViews();
        trimRangeBar.setRangeWidth(rangeWidth);
        thumbSpacingDecoration = new MusicCropThumbSpacingItemDecoration();
        thumbSpacingDecoration.setLeftSpacing(ConvertUtils.dp2px(40));
        thumbSpacingDecoration.setRightSpacing(ConvertUtils.dp2px(40));
        trimRangeBar.addItemDecoration(thumbSpacingDecoration);

        MusicInfo musicInfo = new MusicInfo();
        String audiopath = getIntent().getStringExtra("music_crop_input_path");
        String musicName = FileUtils.getFileNameNoExtension(audiopath);
        sourcePath = audiopath;
        // Both paths take the source's extension so FFmpeg writes the same container type it
        // reads.
        outputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "crop"
                + File.separator + "output." + FileUtils.getFileExtension(audiopath);
        inputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "crop"
                + File.separator + "input." + FileUtils.getFileExtension(audiopath);
        int duration = 0;
        // From Q on, the code treats a path containing the package name as private storage it can
        // read directly. Any other path is copied in through a content-resolver helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (sourcePath.contains(getPackageName())) {  // private
                // The copy to outputPath runs off the UI thread and is overwritten later by FFmpeg
                // with "-y".
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.copy(sourcePath, outputPath);
                    }
                }).start();
                // This copy runs synchronously on the UI thread. pre is the text after the last
                // dot, e.g. "/a/my song.mp3" gives "mp3", so temp normally equals inputPath.
                if (sourcePath.contains(" ")) {  // Copy a file whose name contains a space to the crop input path
                    String pre = sourcePath.substring(sourcePath.lastIndexOf(".") + 1);
                    String temp = getExternalFilesDir(null).getAbsolutePath() + File.separator + "crop"
                            + File.separator + "input." + pre;
                    FileUtils.copy(sourcePath, temp);
                    sourcePath = temp;
                }
            } else {  // public
                // All three copies run in order on one worker thread: empty.mp3 into inputPath,
                // then the public audio over it, then the source to outputPath.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Copy an empty audio file to the input path first
                        String emptyVideoPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp3";
                        FileUtils.copy(emptyVideoPath, inputPath);
                        // Copy the public audio into private storage
                        SaveBitmapUtils.copyAudioFromPublicToPrivate(MusicCropActivity.this, sourcePath, inputPath);
                        FileUtils.copy(sourcePath, outputPath);
                    }
                }).start();
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtils.copy(sourcePath, outputPath);
                }
            }).start();
            if (sourcePath.contains(" ")) {  // Copy a file whose name contains a space to the crop input path
                String pre = sourcePath.substring(sourcePath.lastIndexOf(".") + 1);
                String temp = getExternalFilesDir(null).getAbsolutePath() + File.separator + "crop"
                        + File.separator + "input." + pre;
                FileUtils.copy(sourcePath, temp);
                sourcePath = temp;
            }
        }
        // Read the duration, falling back to FFprobe
        try {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (audiopath.contains(getPackageName())) {  // private
                    metaRetriever.setDataSource(audiopath);
                } else {  // public
                    // Public audio on Q+ is opened through its content URI. The original audiopath
                    // is used here, not a copied path.
                    metaRetriever.setDataSource(this, SaveBitmapUtils.getAudioContentUri(MusicCropActivity.this, audiopath));
                }
            } else {
                metaRetriever.setDataSource(audiopath);
            }
            String durationStr = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration key returns null, and Integer.valueOf then throws, which sends
            // control to the FFprobe fallback.
            duration = Integer.valueOf(durationStr);
            metaRetriever.release();
        } catch (Exception e) {
            try {
                MediaInformation mediaInformation = FFprobe.getMediaInformation(audiopath);
                String durationStr = mediaInformation.getDuration();
                // FFprobe reports seconds: "12.345" becomes 12345 ms and "12" becomes 12000 ms.
                if (durationStr.contains(".")) {
                    duration = (int) (1000 * Float.parseFloat(mediaInformation.getDuration()));
                } else {
                    duration = Integer.valueOf(mediaInformation.getDuration()) * 1000;
                }
            } catch (Exception e2) {
            }
        }
        musicInfo.setUnusedLabel(audiopath);
        musicInfo.setPath(musicName);
        musicInfo.setOffset(0);
        musicInfo.setUnusedFlag(duration);
        musicInfo.setTotalDuration((long) duration);
        musicInfo.setUnusedLevel(duration);
        musicInfo.setDuration((long) duration);
        // The initial selection is the whole file, from 0 to duration.
        musicInfo.setStartTime(0);
        musicInfo.setEndTime(duration);
        // The player is prepared on the original audiopath, not on any copy made above.
        musicInfo.setPlayer(new MusicCropAudioPlayer(this));
        musicInfo.getPlayer().prepare(this, audiopath);
        // The local variable shadows the field, so the field is only assigned here, after
        // MusicInfo is complete.
        this.musicInfo = musicInfo;

        // Waits 500 ms before attaching a Visualizer to the player's audio session. It captures at
        // three quarters of the maximum rate with the largest capture size, taking both waveform
        // and FFT data. VisualizerHelper's shared listener receives the data and forwards it to
        // waveformView. Any failure leaves the waveform blank.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int audioSessionId = musicInfo.getPlayer().getAudioSessionId();
                    visualizer = new Visualizer(audioSessionId);
                    int rate = Visualizer.getMaxCaptureRate() * 3 / 4;
                    int captureSize = Visualizer.getCaptureSizeRange()[1];
                    visualizer.setCaptureSize(captureSize);
                    visualizer.setDataCaptureListener(VisualizerHelper.getInstance().getCaptureListener(), rate, true, true);
                    visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
                    visualizer.setEnabled(true);
                    VisualizerHelper.getInstance().addCallback(waveformView);
                } catch (Exception e) {
                }
            }
        }, 500);
    }


    /**
     * Created on the UI thread with the no-argument constructor, so progressUpdater runs on the
     * main looper.
     */
    private final Handler handler = new Handler();

    /**
     * Re-posted by updateProgress every 10 ms and removed in onDestroy.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };


    /**
     * Loops playback inside the selection by seeking to 0 once trimStart plus the player position
     * reaches trimEnd. For example, with trimStart 5000, trimEnd 15000 and position 10000, the sum
     * is 0, so it seeks. It then moves the playhead and re-posts itself while isPlaying is true.
     */
    public void updateProgress() {
        if (musicInfo != null) {
            MusicCropAudioPlayer player = musicInfo.getPlayer();
            if (trimStart + player.getCurrentPosition() - trimEnd >= 0) {
                player.seekTo(0);
            }
            if (trimRangeBar != null) {
                // The playhead is placed at the player position offset by MusicInfo's start, which
                // setRange updates, while the loop check uses trimStart.
                trimRangeBar.updatePlayhead((int) (musicInfo.getPlayer().getCurrentPosition() + musicInfo.getStartTime()));
            }
            if (isPlaying) {
                handler.postDelayed(progressUpdater, 10);
            }
        }
    }


    /**
     * Fires while the right handle is dragged. It updates trimEnd and the labels, then pauses
     * playback. isPlaying stays true, so polling continues until onRangeFinished restarts play.
     * For example, trimStart 2000 and value 9550 show "7.5s".
     */
    @Override
    public void onRightChanged(int value) {
        trimEnd = value;
        endTimeView.setText(LongToTimeUtils.timeParse(trimEnd));
        String totalDurationStr = String.valueOf(1.0f * (trimEnd - trimStart) / 1000);   // 获取裁剪的时长
        int cropTimePosition = totalDurationStr.lastIndexOf(".");
        totalDurationStr = totalDurationStr.substring(0, cropTimePosition + 2);
        trimRangeBar.setTrimTimeText(totalDurationStr + "s");
        try {
            musicInfo.getPlayer().pause();
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors onRightChanged for the left handle, updating trimStart and recomputing the same span
     * label.
     */
    @Override
    public void onLeftChanged(int value) {
        trimStart = value;
        startTimeView.setText(LongToTimeUtils.timeParse(trimStart));
        String totalDurationStr = String.valueOf(1.0f * (trimEnd - trimStart) / 1000);   // 获取裁剪的时长
        int cropTimePosition = totalDurationStr.lastIndexOf(".");
        totalDurationStr = totalDurationStr.substring(0, cropTimePosition + 2);
        trimRangeBar.setTrimTimeText(totalDurationStr + "s");
        try {
            musicInfo.getPlayer().pause();
        } catch (Exception e) {
        }
    }

    /**
     * Commits the final range into MusicInfo with its full duration, resumes playback and restarts
     * polling. Exceptions are swallowed, so a failure leaves the old range playing.
     */
    @Override
    public void onRangeFinished(int start, int end) {
        try {
            trimStart = start;
            trimEnd = end;
            musicInfo.setRange(start, end, musicInfo.getDuration());
            musicInfo.getPlayer().play();
            isPlaying = true;
            updateProgress();
        } catch (Exception e) {
        }
    }

    /**
     * Required by the range-bar listener interface; unused.
     */
    @Override
    public void onProgressChanged2(final int progress) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Resets the static crop cap so a later launch without a cap selects the full file. It then
     * releases the thumbnails, player, visualizer, polling callback, indicator and waveform
     * callback, swallowing any failure.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            ConfigUtils.sMusicCropTime = 0;
            if (adapter != null) {
                adapter.recycleThumbs();
            }
            if (musicInfo != null) {
                musicInfo.getPlayer().release();
            }
            if (visualizer != null) {
                visualizer.release();
                visualizer = null;
            }
            if (handler != null) {
                handler.removeCallbacks(progressUpdater);
            }
            if (indicator != null) {
                indicator.release();
                indicator = null;
            }
            VisualizerHelper.getInstance().removeCallback(waveformView);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The system back key returns the same result as the back button instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  // 拦截返回键
            Intent i = new Intent();
            i.putExtra("music_crop_output_path", outputPath);
            i.putExtra("music_crop_output_path_volume", volumeSeekBar.getProgress() * 0.01f);
            setResult(RESULT_OK, i);
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses only the player. isPlaying is left unchanged, so polling keeps running in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (musicInfo != null) {
            musicInfo.getPlayer().pause();
        }
    }

    /**
     * Resumes playback and rebuilds the Visualizer 500 ms later, releasing any previous one. On
     * first launch this replaces the one scheduled in initViews at about the same time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (musicInfo != null) {
            musicInfo.getPlayer().play();
        }
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (visualizer != null) {
                        visualizer.release();
                        visualizer = null;
                    }
                    int audioSessionId = musicInfo.getPlayer().getAudioSessionId();
                    visualizer = new Visualizer(audioSessionId);
                    int rate = Visualizer.getMaxCaptureRate() * 3 / 4;
                    int captureSize = Visualizer.getCaptureSizeRange()[1];
                    visualizer.setCaptureSize(captureSize);
                    visualizer.setDataCaptureListener(VisualizerHelper.getInstance().getCaptureListener(), rate, true, true);
                    visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
                    visualizer.setEnabled(true);
                    VisualizerHelper.getInstance().addCallback(waveformView);
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    /**
     * Only user drags change the player and MusicInfo volume; e.g. progress 40 sets 0.4f. The icon
     * follows every change, including programmatic ones.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (musicInfo != null) {
                musicInfo.getPlayer().setVolume(0.01f * progress);
                musicInfo.setVolume(0.01f * progress);
            }
        }
        if (progress == 0) {
            volumeIcon.setImageResource(R.drawable.ic_music_crop_volume_mute);
        } else {
            volumeIcon.setImageResource(R.drawable.ic_music_crop_volume);
        }
    }
}
