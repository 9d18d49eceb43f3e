package com.video.editor.videotrimandcrop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.base.common.ShareActivity;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.video.editor.adapter.VideoTrimRvAdapter;
import com.video.editor.view.VideoThumbSpacingItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import nice.video.editor.R;

/**
 * A video trim screen that can merge up to 10 clips of one video
 */
public class VideoTrimAndMergeActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        Player.EventListener, VideoTrimRangeBar1.IVideoTrimRangeBarListener,
        VideoTrimRangeBar2.IVideoTrimRangeBarListener, VideoTrimRangeBar3.IVideoTrimRangeBarListener,
        VideoTrimRangeBar4.IVideoTrimRangeBarListener, VideoTrimRangeBar5.IVideoTrimRangeBarListener,
        VideoTrimRangeBar6.IVideoTrimRangeBarListener, VideoTrimRangeBar7.IVideoTrimRangeBarListener,
        VideoTrimRangeBar8.IVideoTrimRangeBarListener, VideoTrimRangeBar9.IVideoTrimRangeBarListener,
        VideoTrimRangeBar10.IVideoTrimRangeBarListener {

    private SurfaceView surfaceView;
    private RotateLoading loadingView;
    private ImageView cancelButton, playButton, playErrorImage;
    private LinearLayout addButton;
    private TextView positionText, durationText, durationText2,
            timeLabelOne, range1StartText, handleTimeText1,
            range2StartText, range2StartTextView, firstTimeText,
            timeLabelSeven, handleTimeText3, secondTimeText,
            timeLabelTen, handleTimeText4, thirdTimeText,
            timeLabelThirteen, fourthTimeText, range5EndText,
            timeLabelSixteen, fifthTimeText, range6EndText,
            timeLabelNineteen, sixthTimeText, range7EndText,
            timeLabelTwentyTwo, range8StartText, handleTimeText7,
            timeLabelA, positionTimeText, handleTimeText9,
            timeLabelD, seventhStartTimeText, seventhEndTimeText;
    private LinearLayout trimLayout1, range1Layout,
            range2Layout, range3Layout, range4Layout,
            range5Layout, range6Layout, range7Layout, range8Layout, bottomBar;
    private FrameLayout playerContainer;
    private SeekBar seekBar;
    private SimpleExoPlayer player;
    private VideoTrimScrollView trimScrollView;
    private VideoTrimRangeBar1 rangeBar1;
    private VideoTrimRangeBar2 rangeBar2;
    private VideoTrimRangeBar3 trimRangeBar3;
    private VideoTrimRangeBar4 trimRangeBar4;
    private VideoTrimRangeBar5 rangeBar5;
    private VideoTrimRangeBar6 rangeBar6;
    private VideoTrimRangeBar7 rangeBar7;
    private VideoTrimRangeBar8 rangeBar8;
    private VideoTrimRangeBar9 rangeBar9;
    private VideoTrimRangeBar10 trimRangeBar10;
    private VideoTrimRvAdapter thumbAdapter;
    private VideoThumbSpacingItemDecoration thumbSpacingDecoration;
    /**
     * All trim bounds are in milliseconds of the source video. Each pair is the start and end of
     * one clip, in clip order 1 to 10.
     */
    private long range1Start, range1End, firstStartMs, firstEndMs,
            range3Start, range3End, range4Start, range4End,
            fourthStartMs, fourthEndMs,
            trimStart6, fifthEndMs,
            range7Start, range7End, range8Start, range8End,
            range9Start, range9End, range10Start, range10End;

    /**
     * originalPath is the extra passed in the intent. On Q and later, sourcePath/cutPath are
     * private copies. Before Q, inputPath is what FFmpeg reads and dcimOutputPath is what it
     * writes.
     */
    private String inputPath, sourcePath, cutPath, copiedInputPath, dcimOutputPath, originalPath, tempOutputPath, fileExtension;
    private float videoWidth, videoHeight;
    private long durationMs;
    /**
     * The default bitrate is 5,000,000 bps, replaced by twice the probed value when probing
     * succeeds.
     */
    private long bitrate = 5 * 1000 * 1000;
    /**
     * 30 fps is used both as the -r rate and as the -g keyframe interval in every encode.
     */
    private int frameRate = 30;
    private Uri videoUri;

    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * This is the playlist of clipped sources. Its size times durationMs sets the save progress
     * estimate.
     */
    private ConcatenatingMediaSource concatSource;
    private ClippingMediaSource clip2Source, clip3Source, clip4Source, clip5Source,
            clip6Source, clip7Source, clip8Source, clip9Source, clipSource10;

    /**
     * This gives file names such as Cool_VID_yyyyMMdd_HHmmss.mp4. The same instance is used on the
     * worker and UI threads.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * This formats millisecond offsets as -ss/-t values. It only works as elapsed time together
     * with the raw-offset shift below.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * This is true once the player reports that playback has ended, which makes the play button
     * restart from zero.
     */
    private boolean playbackEnded;
    private boolean autoPlay = true;
    /**
     * When true, saving skips trimming and re-encodes the whole input.
     */
    private boolean initFailed = false;


    private void initPlayerAndViews() {

        originalPath = getIntent().getStringExtra("input_file_path");
        fileExtension = ".mp4";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // From Q the public video is copied into app-private storage on a background thread.
            // sourcePath, cutPath, durationMs and bitrate are assigned only after that thread
            // runs, so they may still be unset while the UI starts up.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Input and output share one fixed directory, so each run overwrites the files
                    // left by the previous run.
                    sourcePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" +
                            File.separator + "video_trim" +  File.separator + "input.mp4";
                    cutPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" +
                            File.separator + "video_trim" +  File.separator + "output.mp4";
                    String emptyPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" +
                            File.separator + "empty.mp4";

                    // The copy from the emptyVideo file to sourcePath runs before the real copy
                    // from the public path into the same file.
                    FileUtils.b(emptyPath, sourcePath);
                    SaveBitmapUtils.copyVideoFromPublicToPrivate(VideoTrimAndMergeActivity.this, originalPath, sourcePath);

                    try {
                        MediaInformation mediaInformation = FFprobe.getMediaInformation(sourcePath);
                        String durationCheck = mediaInformation.getDuration();

                        // FFprobe reports the duration in seconds as a string. A decimal value is
                        // scaled to milliseconds through float. Example: "12.345" becomes 12345
                        // ms, while "12" takes the integer branch and becomes 12000 ms.
                        if (durationCheck != null && durationCheck.contains(".")) {
                            float duration = Float.parseFloat(durationCheck) * 1000;
                            durationMs = (long) duration;
                        } else {
                            // If the duration is null this throws, and the empty catch leaves
                            // durationMs at 0. The save handler treats 0 as unknown.
                            durationMs = Long.valueOf(mediaInformation.getDuration()) * 1000;
                        }

                        long mediaBitrate = Long.valueOf(mediaInformation.getBitrate());
                        // The encode bitrate is twice the probed source bitrate. Example: a
                        // 4,000,000 bps source is encoded at 8,000,000. If probing fails, the
                        // field keeps its 5,000,000 default.
                        bitrate = mediaBitrate * 2;

                    } catch (Exception e) {
                    }
                }
            }).start();

        } else {

            // Before Q, FFmpeg reads the original path directly unless the path holds a space or
            // quote. In that case the file is copied to a fixed name first.
            inputPath = originalPath;
            if (containsArgumentDelimiter(originalPath)) {
                // The extension is taken after the last dot. If it would itself break the command,
                // or if the last dot lies in a folder name (so the extension contains a
                // separator), ".mp4" is used instead. Example: "/a/my clip.mov" gives "mov";
                // "/a.b/c d" gives "mp4".
                String extension = originalPath.substring(originalPath.lastIndexOf(".") + 1);
                if (containsArgumentDelimiter(extension) || extension.contains(File.separator)) {
                    extension = fileExtension.substring(1);
                }
                copiedInputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video_trim" + "." + extension;
                FileUtils.b(inputPath, copiedInputPath);
                inputPath = copiedInputPath;
            }
        }

        // From N the player is given a content URI looked up for the path; older releases parse
        // the path as a URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = SaveBitmapUtils.getVideoContentUri(this, originalPath);
        } else {
            videoUri = Uri.parse(originalPath);
        }

        extractorsFactory = new DefaultExtractorsFactory();
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        playerContainer = (FrameLayout) findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        durationText2 = (TextView) findViewById(R.id.btn_save);
        playButton = (ImageView) findViewById(R.id.btn_play);
        addButton = (LinearLayout) findViewById(R.id.btn_add);
        seekBar = (SeekBar) findViewById(R.id.video_sb);
        positionText = (TextView) findViewById(R.id.video_position_text);
        durationText = (TextView) findViewById(R.id.video_duration_text);
        playErrorImage = (ImageView) findViewById(R.id.play_error_image);
        trimScrollView = (VideoTrimScrollView)findViewById(R.id.scrollView);
        loadingView = (RotateLoading) findViewById(R.id.progress);
        trimLayout1 = (LinearLayout) findViewById(R.id.video_trim_layout1);
        range1Layout = (LinearLayout) findViewById(R.id.video_trim_layout2);
        range2Layout = (LinearLayout) findViewById(R.id.video_trim_layout3);
        range3Layout = (LinearLayout) findViewById(R.id.video_trim_layout4);
        range4Layout = (LinearLayout) findViewById(R.id.video_trim_layout5);
        range5Layout = (LinearLayout) findViewById(R.id.video_trim_layout6);
        range6Layout = (LinearLayout) findViewById(R.id.video_trim_layout7);
        range7Layout = (LinearLayout) findViewById(R.id.video_trim_layout8);
        range8Layout = (LinearLayout) findViewById(R.id.video_trim_layout9);
        bottomBar = (LinearLayout) findViewById(R.id.video_trim_layout10);

        //1st video time
        timeLabelOne = (TextView) findViewById(R.id.trim_time_1);
        range1StartText = (TextView) findViewById(R.id.trim_start_time_1);
        handleTimeText1 = (TextView) findViewById(R.id.trim_end_time_1);

        //2nd video time
        range2StartText = (TextView) findViewById(R.id.trim_time_2);
        range2StartTextView = (TextView) findViewById(R.id.trim_start_time_2);
        firstTimeText = (TextView) findViewById(R.id.trim_end_time_2);

        //3rd video time
        timeLabelSeven = (TextView) findViewById(R.id.trim_time_3);
        handleTimeText3 = (TextView) findViewById(R.id.trim_start_time_3);
        secondTimeText = (TextView) findViewById(R.id.trim_end_time_3);

        //4th video time
        timeLabelTen = (TextView) findViewById(R.id.trim_time_4);
        handleTimeText4 = (TextView) findViewById(R.id.trim_start_time_4);
        thirdTimeText = (TextView) findViewById(R.id.trim_end_time_4);

        //5th video time
        timeLabelThirteen = (TextView) findViewById(R.id.trim_time_5);
        fourthTimeText = (TextView) findViewById(R.id.trim_start_time_5);
        range5EndText = (TextView) findViewById(R.id.trim_end_time_5);

        //6th video time
        timeLabelSixteen = (TextView) findViewById(R.id.trim_time_6);
        fifthTimeText = (TextView) findViewById(R.id.trim_start_time_6);
        range6EndText = (TextView) findViewById(R.id.trim_end_time_6);

        //7th video time
        timeLabelNineteen = (TextView) findViewById(R.id.trim_time_7);
        sixthTimeText = (TextView) findViewById(R.id.trim_start_time_7);
        range7EndText = (TextView) findViewById(R.id.trim_end_time_7);

        //8th video time
        timeLabelTwentyTwo = (TextView) findViewById(R.id.trim_time_8);
        range8StartText = (TextView) findViewById(R.id.trim_start_time_8);
        handleTimeText7 = (TextView) findViewById(R.id.trim_end_time_8);

        //9th video time
        timeLabelA = (TextView) findViewById(R.id.trim_time_9);
        positionTimeText = (TextView) findViewById(R.id.trim_start_time_9);
        handleTimeText9 = (TextView) findViewById(R.id.trim_end_time_9);

        //10th video time
        timeLabelD = (TextView) findViewById(R.id.trim_time_10);
        seventhStartTimeText = (TextView) findViewById(R.id.trim_start_time_10);
        seventhEndTimeText = (TextView) findViewById(R.id.trim_end_time_10);

        // One adapter and one spacing decoration are shared by all ten range bars. Each is inset
        // by the same margin that is subtracted from the range width below.
        thumbAdapter = new VideoTrimRvAdapter(this, 0);
        thumbSpacingDecoration = new VideoThumbSpacingItemDecoration();
        thumbSpacingDecoration.setLeftSpacing(ConvertUtils.c(40));
        thumbSpacingDecoration.setRightSpacing(ConvertUtils.c(40));

        rangeBar1 = (VideoTrimRangeBar1) findViewById(R.id.trim_rangebar_1);
        rangeBar1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Item animations are switched off so thumbnails change without animation. The try
        // protects against an item animator that is absent.
        try {
            rangeBar1.getItemAnimator().setAddDuration(0);
            rangeBar1.getItemAnimator().setChangeDuration(0);
            rangeBar1.getItemAnimator().setMoveDuration(0);
            rangeBar1.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar1.setAdapter(thumbAdapter);
        rangeBar1.initViews();
        // The usable range width is the value from ScreenUtils.e() less the 40 + 40 side margins
        // from the decoration.
        rangeBar1.setRangeWidth(ScreenUtils.e() - ConvertUtils.c(80));
        rangeBar1.addItemDecoration(thumbSpacingDecoration);
        rangeBar1.setVideoTrimRangeBarListener(this);

        rangeBar2 = (VideoTrimRangeBar2) findViewById(R.id.trim_rangebar_2);
        rangeBar2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar2.getItemAnimator().setAddDuration(0);
            rangeBar2.getItemAnimator().setChangeDuration(0);
            rangeBar2.getItemAnimator().setMoveDuration(0);
            rangeBar2.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar2.setAdapter(thumbAdapter);
        rangeBar2.inflateViews();
        rangeBar2.setRangeWidth(ScreenUtils.e() - ConvertUtils.c(80));
        rangeBar2.addItemDecoration(thumbSpacingDecoration);
        rangeBar2.setVideoTrimRangeBarListener(this);

        trimRangeBar3 = (VideoTrimRangeBar3) findViewById(R.id.trim_rangebar_3);
        trimRangeBar3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            trimRangeBar3.getItemAnimator().setAddDuration(0);
            trimRangeBar3.getItemAnimator().setChangeDuration(0);
            trimRangeBar3.getItemAnimator().setMoveDuration(0);
            trimRangeBar3.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        trimRangeBar3.setAdapter(thumbAdapter);
        trimRangeBar3.inflateViews();
        trimRangeBar3.setRangeWidth(ScreenUtils.e() - ConvertUtils.c(80));
        trimRangeBar3.addItemDecoration(thumbSpacingDecoration);
        trimRangeBar3.setVideoTrimRangeBarListener(this);

        trimRangeBar4 = (VideoTrimRangeBar4) findViewById(R.id.trim_rangebar_4);
        trimRangeBar4.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            trimRangeBar4.getItemAnimator().setAddDuration(0);
            trimRangeBar4.getItemAnimator().setChangeDuration(0);
            trimRangeBar4.getItemAnimator().setMoveDuration(0);
            trimRangeBar4.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        trimRangeBar4.setAdapter(thumbAdapter);
        trimRangeBar4.initViews();

        trimRangeBar4.setRangeWidth(ScreenUtils.e() - ConvertUtils.c(80));
        trimRangeBar4.addItemDecoration(thumbSpacingDecoration);
        trimRangeBar4.setVideoTrimRangeBarListener(this);

        rangeBar5 = (VideoTrimRangeBar5) findViewById(R.id.trim_rangebar_5);
        rangeBar5.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar5.getItemAnimator().setAddDuration(0);
            rangeBar5.getItemAnimator().setChangeDuration(0);
            rangeBar5.getItemAnimator().setMoveDuration(0);
            rangeBar5.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar5.setAdapter(thumbAdapter);
        rangeBar5.initChildViews();
        rangeBar5.setRangeWidth(ScreenUtils.e() - ConvertUtils.c(80));
        rangeBar5.addItemDecoration(thumbSpacingDecoration);
        rangeBar5.setVideoTrimRangeBarListener(this);

        rangeBar6 = (VideoTrimRangeBar6) findViewById(R.id.trim_rangebar_6);
        rangeBar6.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar6.getItemAnimator().setAddDuration(0);
            rangeBar6.getItemAnimator().setChangeDuration(0);
            rangeBar6.getItemAnimator().setMoveDuration(0);
            rangeBar6.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar6.setAdapter(thumbAdapter);
        rangeBar6.initViews();
        rangeBar6.setRangeWidth(ScreenUtils.e() - ConvertUtils.c(80));
        rangeBar6.addItemDecoration(thumbSpacingDecoration);
        rangeBar6.setVideoTrimRangeBarListener(this);

        rangeBar7 = (VideoTrimRangeBar7) findViewById(R.id.trim_rangebar_7);
        rangeBar7.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar7.getItemAnimator().setAddDuration(0);
            rangeBar7.getItemAnimator().setChangeDuration(0);
            rangeBar7.getItemAnimator().setMoveDuration(0);
            rangeBar7.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar7.setAdapter(thumbAdapter);
        rangeBar7.inflateViews();
        rangeBar7.setRangeWidth(ScreenUtils.e() - ConvertUtils.c(80));
        rangeBar7.addItemDecoration(thumbSpacingDecoration);
        rangeBar7.setVideoTrimRangeBarListener(this);

        rangeBar8 = (VideoTrimRangeBar8) findViewById(R.id.trim_rangebar_8);
        rangeBar8.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar8.getItemAnimator().setAddDuration(0);
            rangeBar8.getItemAnimator().setChangeDuration(0);
            rangeBar8.getItemAnimator().setMoveDuration(0);
            rangeBar8.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar8.setAdapter(thumbAdapter);
        rangeBar8.initViews();
        rangeBar8.setRangeWidth(ScreenUtils.e() - ConvertUtils.c(80));
        rangeBar8.addItemDecoration(thumbSpacingDecoration);
        rangeBar8.setVideoTrimRangeBarListener(this);

        rangeBar9 = (VideoTrimRangeBar9) findViewById(R.id.trim_rangebar_9);
        rangeBar9.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar9.getItemAnimator().setAddDuration(0);
            rangeBar9.getItemAnimator().setChangeDuration(0);
            rangeBar9.getItemAnimator().setMoveDuration(0);
            rangeBar9.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar9.setAdapter(thumbAdapter);
        rangeBar9.initViews();
        rangeBar9.setRangeWidth(ScreenUtils.e() - ConvertUtils.c(80));
        rangeBar9.addItemDecoration(thumbSpacingDecoration);
        rangeBar9.setVideoTrimRangeBarListener(this);

        trimRangeBar10 = (VideoTrimRangeBar10) findViewById(R.id.trim_rangebar_10);
        trimRangeBar10.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            trimRangeBar10.getItemAnimator().setAddDuration(0);
            trimRangeBar10.getItemAnimator().setChangeDuration(0);
            trimRangeBar10.getItemAnimator().setMoveDuration(0);
            trimRangeBar10.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        trimRangeBar10.setAdapter(thumbAdapter);
        trimRangeBar10.inflateChildViews();

        trimRangeBar10.setRangeWidth(ScreenUtils.e() - ConvertUtils.c(80));
        trimRangeBar10.addItemDecoration(thumbSpacingDecoration);
        trimRangeBar10.setVideoTrimRangeBarListener(this);

        //cancel
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit animation is applied right after finish so the screen slides out.
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        //save
        durationText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Progress messages are stopped and the player is paused before the long export,
                // so the UI does not keep updating during encoding.
                if (progressHandler != null) progressHandler.removeMessages(0);

                if (!playbackEnded) {
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.play);
                    }
                }

                // The progress dialog needs an estimate of how long the save will run. It falls
                // back to 50,000 ms when the duration is still unknown, for example while the
                // probe thread is still running.
                long progressTime = 50000; //default 50s
                if (durationMs != 0) {
                    try {
                        if (concatSource != null) {
                            if (concatSource.getSize() > 0) {
                                // The estimate is the full video length times the number of
                                // sources in the playlist, plus 20 s. Example: a 30,000 ms video
                                // with 3 sources gives 90,000 + 20,000 = 110,000 ms.
                                progressTime = durationMs * concatSource.getSize();
                            } else {
                                progressTime = durationMs;
                            }
                        } else {
                            progressTime = durationMs;
                        }
                        progressTime = progressTime + 20 * 1000;
                    } catch (Exception ignored) {
                        progressTime = durationMs + 20 * 1000;
                    }
                }

                ProgressDialogUtils.showProgressDialogWithDuration(VideoTrimAndMergeActivity.this,
                        Math.round(progressTime), "Trimming video, please wait ...");

                // Before Q the public DCIM path is built here, on the UI thread, and written to
                // directly by FFmpeg. From Q the DCIM name is built only after encoding, in the
                // runnable below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ConfigUtils.isXiaomiDevice()) {
                        dcimOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                                + File.separator + "Camera" + File.separator + "Cool_VID_"
                                + dateFormat.format(new Date()) + fileExtension;
                    } else {

                        dcimOutputPath = Environment.getExternalStoragePublicDirectory(Environment
                                .DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "Cool_VID_"
                                + dateFormat.format(new Date()) + fileExtension;
                    }
                }


                // All FFmpeg calls run on a worker thread because FFmpeg.execute blocks until the
                // command finishes. The calls run one after another, so each temp file exists
                // before the concat step reads it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String tempFile1 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo1.mp4";
                        String tempFile2 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo2.mp4";
                        String tempFile3 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo3.mp4";
                        String tempFile4 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo4.mp4";
                        String tempFile5 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo5.mp4";
                        String tempFile6 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo6.mp4";
                        String tempFile7 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo7.mp4";
                        String tempFile8 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo8.mp4";
                        String tempFile9 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo9.mp4";
                        String tempFile10 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo10.mp4";
                        String tempTxtFile = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";


                        // Large frames are first downscaled by a factor of 4 on each side.
                        // Example: 1920x1080 becomes 480x270. The source path then points at
                        // temp.mp4, so every later cut reads the smaller file. videoWidth and
                        // videoHeight are 0 if frame extraction failed, and the product then stays
                        // under the threshold.
                        if ((videoWidth * videoHeight) >= ConfigUtils.BIG_VIDEO_SIZE) {
                            tempOutputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp.mp4";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // The cast binds before the division: (int) videoWidth / 4
                                // truncates the width first, then divides as an integer.
                                FFmpeg.execute(" -y -i " + sourcePath + " -s " + (int) videoWidth / 4 + "x" + (int) videoHeight / 4 + " -b " + bitrate + " -r " + frameRate + " " + tempOutputPath);
                                // This reassigns the field itself, so a second save in the same
                                // session starts from temp.mp4 rather than from the original copy.
                                sourcePath = tempOutputPath;
                            } else {
                                FFmpeg.execute(" -y -i " + inputPath + " -s " + (int) videoWidth / 4 + "x" + (int) videoHeight / 4 + " -b " + bitrate + " -r " + frameRate + " " + tempOutputPath);
                                inputPath = tempOutputPath;
                            }
                        }

                        // SimpleDateFormat formats an instant in the default time zone.
                        // Subtracting the raw offset first makes a millisecond count print as
                        // elapsed time. Example in UTC+8 (offset 28,800,000): 65,250 - 28,800,000
                        // formats as 00:01:05.250, which becomes the -ss value.
                        long rangeStart1 = range1Start - TimeZone.getDefault().getRawOffset();
                        // The clip length is end minus start in milliseconds, shifted by the same
                        // offset so it prints as a -t duration. Example: a clip from 2,000 to
                        // 9,500 prints as 00:00:07.500.
                        long duration1 = (range1End - range1Start) - TimeZone.getDefault().getRawOffset();
                        String ss1 = timeFormat.format(rangeStart1);
                        String td1 = timeFormat.format(duration1);

                        // The second clip's times live in firstStartMs and firstEndMs, not in
                        // fields named for range 2. Clips 5 and 6 likewise use
                        // fourthStartMs/fourthEndMs and trimStart6/fifthEndMs.
                        long rangeStart2 = firstStartMs - TimeZone.getDefault().getRawOffset();
                        long duration2 = (firstEndMs - firstStartMs) - TimeZone.getDefault().getRawOffset();
                        String ss2 = timeFormat.format(rangeStart2);
                        String td2 = timeFormat.format(duration2);

                        long rangeStart3 = range3Start - TimeZone.getDefault().getRawOffset();
                        long duration3 = (range3End - range3Start) - TimeZone.getDefault().getRawOffset();
                        String ss3 = timeFormat.format(rangeStart3);
                        String td3 = timeFormat.format(duration3);

                        long rangeStart4 = range4Start - TimeZone.getDefault().getRawOffset();
                        long duration4 = (range4End - range4Start) - TimeZone.getDefault().getRawOffset();
                        String ss4 = timeFormat.format(rangeStart4);
                        String td4 = timeFormat.format(duration4);

                        long rangeStart5 = fourthStartMs - TimeZone.getDefault().getRawOffset();
                        long duration5 = (fourthEndMs - fourthStartMs) - TimeZone.getDefault().getRawOffset();
                        String ss5 = timeFormat.format(rangeStart5);
                        String td5 = timeFormat.format(duration5);

                        long rangeStart6 = trimStart6 - TimeZone.getDefault().getRawOffset();
                        long duration6 = (fifthEndMs - trimStart6) - TimeZone.getDefault().getRawOffset();
                        String ss6 = timeFormat.format(rangeStart6);
                        String td6 = timeFormat.format(duration6);

                        long rangeStart7 = range7Start - TimeZone.getDefault().getRawOffset();
                        long duration7 = (range7End - range7Start) - TimeZone.getDefault().getRawOffset();
                        String ss7 = timeFormat.format(rangeStart7);
                        String td7 = timeFormat.format(duration7);

                        //8
                        long rangeStart8 = range8Start - TimeZone.getDefault().getRawOffset();
                        long duration8 = (range8End - range8Start) - TimeZone.getDefault().getRawOffset();
                        String ss8 = timeFormat.format(rangeStart8);
                        String td8 = timeFormat.format(duration8);

                        //9
                        long rangeStart9 = range9Start - TimeZone.getDefault().getRawOffset();
                        long duration9 = (range9End - range9Start) - TimeZone.getDefault().getRawOffset();
                        String ss9 = timeFormat.format(rangeStart9);
                        String td9 = timeFormat.format(duration9);

                        //10
                        long rangeStart10 = range10Start - TimeZone.getDefault().getRawOffset();
                        long duration10 = (range10End - range10Start) - TimeZone.getDefault().getRawOffset();
                        String ss10 = timeFormat.format(rangeStart10);
                        String td10 = timeFormat.format(duration10);


                        // From Android Q onward the work happens on the app-private copy
                        // (sourcePath → cutPath). The result is copied into DCIM afterwards on the
                        // UI thread. Before Q, the command reads inputPath and writes directly to
                        // dcimOutputPath.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (initFailed) {
                                // initFailed routes the whole file through one re-encode with no
                                // -ss/-t, so nothing is trimmed.
                                FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " " + cutPath);
                            } else {
                                //1st video
                                if (range1Layout.getVisibility() == View.GONE && range2Layout.getVisibility() == View.GONE &&
                                        range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE &&
                                        range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE
                                ) {
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + cutPath);
                                }

                                //2nd+1st video
                                if (range1Layout.getVisibility() == View.VISIBLE && range2Layout.getVisibility() == View.GONE &&
                                        range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE &&
                                        range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE
                                ) {

                                    // Every segment is encoded with the same bitrate, frame rate
                                    // and a GOP of frameRate frames. At 30 fps that is one
                                    // keyframe every 30 frames, which keeps the copied segments
                                    // uniform.
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);

                                    // The list file is cleared before it is rewritten, so no lines
                                    // from an earlier save remain in it.
                                    FileUtils.l(tempTxtFile);
                                    // This uses the concat demuxer's list format, one "file
                                    // '<path>'" line per segment. Entries are played in list
                                    // order, so clip 1 comes first.
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "'");

                                    // "-safe 0" allows absolute paths in the list. "-c copy" joins
                                    // the segments without re-encoding, so every segment must
                                    // share the codec settings given by -b, -r and -g above.
                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);
                                }

                                //3rd+2nd+1st video
                                if (range2Layout.getVisibility() == View.VISIBLE && range3Layout.getVisibility() == View.GONE &&
                                        range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE &&
                                        range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE &&
                                        range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE) {

                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);
                                }

                                //4th+3rd+2nd+1st video
                                if (range3Layout.getVisibility() == View.VISIBLE && range4Layout.getVisibility() == View.GONE &&
                                        range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE &&
                                        range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {

                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);
                                }

                                //5th+4th+3rd+2nd+1st video
                                if (range4Layout.getVisibility() == View.VISIBLE && range5Layout.getVisibility() == View.GONE &&
                                        range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {

                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);

                                }

                                //6th+5th+4th+3rd+2nd+1st video
                                if (range5Layout.getVisibility() == View.VISIBLE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE) {

                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);

                                }

                                //7th+6th+5th+4th+3rd+2nd+1st video
                                if (range6Layout.getVisibility() == View.VISIBLE && range7Layout.getVisibility() == View.GONE &&
                                        range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {

                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);

                                }

                                //8th+7th+6th+5th+4th+3rd+2nd+1st video
                                if (range7Layout.getVisibility() == View.VISIBLE &&
                                        range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE
                                ) {
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss8 + " -t " + td8 + " " + tempFile8);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'" + " \n file '" + tempFile8 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);
                                }

                                //9th+8th+7th+6th+5th+4th+3rd+2nd+1st video
                                if (range8Layout.getVisibility() == View.VISIBLE && bottomBar.getVisibility() == View.GONE) {
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss8 + " -t " + td8 + " " + tempFile8);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss9 + " -t " + td9 + " " + tempFile9);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'" + " \n file '" + tempFile8 + "'" + " \n file '" + tempFile9 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);

                                }

                                //10th+9th+8th+7th+6th+5th+4th+3rd+2nd+1st video
                                if (bottomBar.getVisibility() == View.VISIBLE) {

                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss8 + " -t " + td8 + " " + tempFile8);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss9 + " -t " + td9 + " " + tempFile9);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss10 + " -t " + td10 + " " + tempFile10);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'" + " \n file '" + tempFile8 + "'" + " \n file '" + tempFile9 + "'" + " \n file '" + tempFile10 + "'");
                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);
                                }

                            }

                        } else {
                            if (initFailed) {
                                FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " " + dcimOutputPath);
                            } else {
                                // 没有时间轴
                                if (range1Layout.getVisibility() == View.GONE && range2Layout.getVisibility() == View.GONE &&
                                        range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE &&
                                        range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE) {

                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + dcimOutputPath);
                                }

                                // 第一个有时间轴
                                if (range1Layout.getVisibility() == View.VISIBLE && range2Layout.getVisibility() == View.GONE &&
                                        range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE &&
                                        range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE
                                ) {

                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }

                                // 第二个有时间轴
                                if (range2Layout.getVisibility() == View.VISIBLE && range3Layout.getVisibility() == View.GONE &&
                                        range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE &&
                                        range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE &&
                                        range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE) {

                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }

                                // 第三个有时间轴
                                if (range3Layout.getVisibility() == View.VISIBLE && range4Layout.getVisibility() == View.GONE &&
                                        range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE &&
                                        range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {

                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }
                                // 第四个有时间轴
                                if (range4Layout.getVisibility() == View.VISIBLE && range5Layout.getVisibility() == View.GONE &&
                                        range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {

                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }

                                // 第5个有时间轴
                                if (range5Layout.getVisibility() == View.VISIBLE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE) {

                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }

                                // 第6个有时间轴
                                if (range6Layout.getVisibility() == View.VISIBLE && range7Layout.getVisibility() == View.GONE &&
                                        range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {

                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }
                                // 第七个有时间轴
                                if (range7Layout.getVisibility() == View.VISIBLE &&
                                        range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE
                                ) {
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss8 + " -t " + td8 + " " + tempFile8);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'" + " \n file '" + tempFile8 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);
                                }

                                // 第八个有时间轴
                                if (range8Layout.getVisibility() == View.VISIBLE && bottomBar.getVisibility() == View.GONE) {
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss8 + " -t " + td8 + " " + tempFile8);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss9 + " -t " + td9 + " " + tempFile9);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'" + " \n file '" + tempFile8 + "'" + " \n file '" + tempFile9 + "'");

                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }
                                // 第九个有时间轴
                                if (bottomBar.getVisibility() == View.VISIBLE) {

                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss8 + " -t " + td8 + " " + tempFile8);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss9 + " -t " + td9 + " " + tempFile9);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss10 + " -t " + td10 + " " + tempFile10);

                                    FileUtils.l(tempTxtFile);
                                    FileIOUtils.k(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'" + " \n file '" + tempFile8 + "'" + " \n file '" + tempFile9 + "'" + " \n file '" + tempFile10 + "'");
                                    FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);
                                }
                            }
                        }

                        // All ten temp paths and the list file are removed whatever the clip count
                        // was, so leftovers from a longer earlier save are cleared too.
                        FileUtils.l(tempFile1);
                        FileUtils.l(tempFile2);
                        FileUtils.l(tempFile3);
                        FileUtils.l(tempFile4);
                        FileUtils.l(tempFile5);
                        FileUtils.l(tempFile6);
                        FileUtils.l(tempFile7);
                        FileUtils.l(tempFile8);
                        FileUtils.l(tempFile9);
                        FileUtils.l(tempFile10);
                        FileUtils.l(tempTxtFile);

                        // The dialog, the DCIM copy and the new activity must touch views and
                        // start activities, so they run back on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtils.dismissProgressDialog();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    String output;

                                    // One device family saves into DCIM/Camera; every other device
                                    // saves into the app's own DCIM folder.
                                    if (ConfigUtils.isXiaomiDevice()) {
                                        // The timestamp here is taken after encoding, so the file
                                        // name reflects when the save finished.
                                        String outputFileName = "Cool_VID_" + dateFormat.format(new Date()) + fileExtension;
                                        output = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + outputFileName;
                                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoTrimAndMergeActivity.this, cutPath, outputFileName, "Camera");
                                    } else {
                                        String outputFileName = "Cool_VID_" + dateFormat.format(new Date()) + fileExtension;
                                        output = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + outputFileName;
                                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoTrimAndMergeActivity.this, cutPath, outputFileName, "CoolVideoEditor");
                                    }

                                    // The media store is told about the new file so it appears in
                                    // galleries, and then the share screen opens with the same
                                    // path.
                                    SaveBitmapUtils.videoUpdate(getApplicationContext(), output);
                                    Intent shareIntent = new Intent(VideoTrimAndMergeActivity.this, ShareActivity.class);
                                    shareIntent.putExtra("extra_output", output);
                                    shareIntent.putExtra("enter_from_camera", false);

                                    startActivity(shareIntent);
                                    overridePendingTransition(R.anim.activity_in, 0);


                                } else {
                                    SaveBitmapUtils.videoUpdate(getApplicationContext(), dcimOutputPath);
                                    Intent shareIntent = new Intent(VideoTrimAndMergeActivity.this, ShareActivity.class);
                                    shareIntent.putExtra("extra_output", dcimOutputPath);
                                    shareIntent.putExtra("enter_from_camera", false);

                                    startActivity(shareIntent);
                                    overridePendingTransition(R.anim.activity_in, 0);

                                }


                            }
                        });
                    }
                }).start();
            }
        });

        //play
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After playback has ended, a tap restarts from the beginning of window 0 after a
                // 400 ms delay. Otherwise the tap toggles between pause and play.
                if (playbackEnded) {

                    final long delay = 400L;

                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playbackEnded = false;
                            autoPlay = true;
                            if (player != null) {
                                player.seekTo(0, 0);
                                player.setPlayWhenReady(true);
                            }
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    }, delay);

                } else {
                    // autoPlay mirrors the playing state: true means playing and the stop icon is
                    // shown.
                    if (autoPlay) {
                        autoPlay = false;
                        if (player != null) player.setPlayWhenReady(false);
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.play);
                        }
                    } else {
                        autoPlay = true;
                        if (player != null) player.setPlayWhenReady(true);
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.stop);
                        }
                    }
                }
            }
        });

        //add
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extra clip rows are revealed strictly in order, from range1Layout through
                // bottomBar. That ordering is what the save handler and the seek handler depend
                // on. The number of visible rows plus one is the number of clips; with all nine
                // rows visible there are ten clips.
                if (range1Layout.getVisibility() == View.GONE) {
                    range1Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    // ClippingMediaSource takes microseconds while the trim fields hold
                    // milliseconds, hence the factor 1000. Example: 2,500 ms becomes 2,500,000 µs.
                    clip2Source = new ClippingMediaSource(mediaSource, (firstStartMs * 1000), (firstEndMs * 1000), false, false, false);
                    preparePlayback();
                } else if (range2Layout.getVisibility() == View.GONE) {
                    range2Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    clip3Source = new ClippingMediaSource(mediaSource, (range3Start * 1000), (range3End * 1000), false, false, false);
                    preparePlayback();
                } else if (range3Layout.getVisibility() == View.GONE) {
                    range3Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    clip4Source = new ClippingMediaSource(mediaSource, (range4Start * 1000), (range4End * 1000), false, false, false);
                    preparePlayback();
                } else if (range4Layout.getVisibility() == View.GONE) {
                    range4Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    clip5Source = new ClippingMediaSource(mediaSource, (fourthStartMs * 1000), (fourthEndMs * 1000), false, false, false);
                    preparePlayback();
                } else if (range5Layout.getVisibility() == View.GONE) {
                    range5Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    clip6Source = new ClippingMediaSource(mediaSource, (trimStart6 * 1000), (fifthEndMs * 1000), false, false, false);
                    preparePlayback();
                } else if (range6Layout.getVisibility() == View.GONE) {
                    range6Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    clip7Source = new ClippingMediaSource(mediaSource, (range7Start * 1000), (range7End * 1000), false, false, false);
                    preparePlayback();
                } else if (range7Layout.getVisibility() == View.GONE) {
                    range7Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    clip8Source = new ClippingMediaSource(mediaSource, (range8Start * 1000), (range8End * 1000), false, false, false);
                    preparePlayback();
                } else if (range8Layout.getVisibility() == View.GONE) {
                    range8Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    clip9Source = new ClippingMediaSource(mediaSource, (range9Start * 1000), (range9End * 1000), false, false, false);
                    preparePlayback();
                } else if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    clipSource10 = new ClippingMediaSource(mediaSource, (range10Start * 1000), (range10End * 1000), false, false, false);
                    preparePlayback();
                } else if (bottomBar.getVisibility() == View.VISIBLE) {
                    try{
                        // The toast is wrapped in try because it is anchored to
                        // ActivityUtils.a()'s window. Any exception there is dropped.
                        ToastDialogUtils.showToast(VideoTrimAndMergeActivity.this, ActivityUtils.a().getWindow().getDecorView(), "Only add nine items", ToastDialogUtils.Toast_LENGTH);
                    }catch (Exception e){}
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignore programmatic seekBar position changes and only accept events from user interaction.
                if (fromUser) {
                    // Seek bar progress is in milliseconds across the concatenated clips. With no
                    // extra rows the bar maps straight to window 0.
                    if (range1Layout.getVisibility() == View.GONE && range2Layout.getVisibility() == View.GONE &&
                            range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE &&
                            range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                            range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                            bottomBar.getVisibility() == View.GONE) {

                        if (player != null) {
                            player.seekTo(0, progress);
                            // Any user seek also resumes playback and resets the ended flag, so
                            // the play button shows the stop icon.
                            player.setPlayWhenReady(true);
                            autoPlay = true;
                            playbackEnded = false;
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    } else {
                        /*1st*/
                        if (range1Layout.getVisibility() == View.VISIBLE && range2Layout.getVisibility() == View.GONE &&
                                range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE &&
                                range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                // To find the clip under the thumb, progress is compared against
                                // the running sum of clip lengths. The remainder becomes the
                                // position inside that window. Example: clip 1 is 4,000 ms and
                                // clip 2 is 3,000 ms; progress 5,500 gives seekTo(1, 1500).
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    // Seeking into an earlier clip resets the play marker of each
                                    // later bar to that bar's start, so the later markers do not
                                    // show stale positions.
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                } else {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                }

                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*2nd*/
                        if (range2Layout.getVisibility() == View.VISIBLE && range3Layout.getVisibility() == View.GONE &&
                                range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE &&
                                range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE &&
                                range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                } else {
                                    // Anything past the earlier clips falls to the last window.
                                    // The offset is progress minus the sum of all earlier clip
                                    // lengths.
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*3rd*/
                        if (range3Layout.getVisibility() == View.VISIBLE && range4Layout.getVisibility() == View.GONE &&
                                range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                } else {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*4th*/
                        if (range4Layout.getVisibility() == View.VISIBLE &&
                                range5Layout.getVisibility() == View.GONE &&
                                range6Layout.getVisibility() == View.GONE &&
                                range7Layout.getVisibility() == View.GONE &&
                                range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start))) {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                } else {
                                    player.seekTo(4, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*5th*/
                        if (range5Layout.getVisibility() == View.VISIBLE &&
                                range6Layout.getVisibility() == View.GONE &&
                                range7Layout.getVisibility() == View.GONE &&
                                range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start))) {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs))) {
                                    player.seekTo(4, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start));
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else {
                                    // The chain of subtractions follows clip order 1 to 6,
                                    // matching the order in which the clips were added to the
                                    // playlist.
                                    player.seekTo(5, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*6th*/
                        if (range6Layout.getVisibility() == View.VISIBLE &&
                                range7Layout.getVisibility() == View.GONE &&
                                range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start))) {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs))) {
                                    player.seekTo(4, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start));
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6))) {
                                    player.seekTo(5, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs));
                                    rangeBar7.setPlayPosition((int) range7Start);
                                } else {
                                    player.seekTo(6, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*7th*/
                        if (range7Layout.getVisibility() == View.VISIBLE &&
                                range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start))) {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs))) {
                                    player.seekTo(4, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start));
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6))) {
                                    player.seekTo(5, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs));
                                    rangeBar7.setPlayPosition((int) range7Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start))) {
                                    player.seekTo(6, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6));
                                    rangeBar8.setPlayPosition((int) range8Start);
                                } else {
                                    player.seekTo(7, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6) - (range7End - range7Start));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*8th*/
                        if (range8Layout.getVisibility() == View.VISIBLE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start))) {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs))) {
                                    player.seekTo(4, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start));
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6))) {
                                    player.seekTo(5, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs));
                                    rangeBar7.setPlayPosition((int) range7Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start))) {
                                    player.seekTo(6, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6));
                                    rangeBar8.setPlayPosition((int) range8Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start))) {
                                    player.seekTo(7, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6) - (range7End - range7Start));
                                    rangeBar9.setPlayPosition((int) range9Start);
                                } else {
                                    player.seekTo(8, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6) - (range7End - range7Start) - (range8End - range8Start));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*9th*/
                        if (bottomBar.getVisibility() == View.VISIBLE) {
                            if (player != null) {
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start))) {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs))) {
                                    player.seekTo(4, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start));
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6))) {
                                    player.seekTo(5, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs));
                                    rangeBar7.setPlayPosition((int) range7Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start))) {
                                    player.seekTo(6, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6));
                                    rangeBar8.setPlayPosition((int) range8Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start))) {
                                    player.seekTo(7, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6) - (range7End - range7Start));
                                    rangeBar9.setPlayPosition((int) range9Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start) + (range9End - range9Start))) {
                                    player.seekTo(8, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6) - (range7End - range7Start) - (range8End - range8Start));
                                    trimRangeBar10.setPlayPosition((int) range10Start);
                                } else {
                                    // The tenth window receives progress minus the lengths of the
                                    // nine clips before it.
                                    player.seekTo(9, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6) - (range7End - range7Start) - (range8End - range8Start) - (range9End - range9Start));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb always resumes playback, even if playback was paused before.
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });

        // size the surface to the video's aspect ratio
        try {
            // A frame bitmap gives the video size. If extraction fails, the catch below shows the
            // play-error image, and the player is not created.
            Bitmap bitmap = extractFrameBitmap(originalPath);
            videoWidth = 1.0f * bitmap.getWidth();
            videoHeight = 1.0f * bitmap.getHeight();

            // For landscape or square video, the surface height follows the aspect ratio at the
            // given width. Example: 1920x1080 (ratio 1.778) on a width of 1080 gives 608.
            if (videoWidth >= videoHeight) {
                float ratio = videoWidth / videoHeight;
                int roundOffset = Math.round(ScreenUtils.e() / ratio);


                // When the derived height exceeds the space left after the 420 reserve, the
                // surface becomes a square of that space.
                if (roundOffset > (ScreenUtils.a() - ConvertUtils.c(420))) {
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                    frameLayoutParams.width = (ScreenUtils.a() - ConvertUtils.c(420));
                    frameLayoutParams.height = (ScreenUtils.a() - ConvertUtils.c(420));
                    surfaceView.setLayoutParams(frameLayoutParams);

                } else {
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                    frameLayoutParams.width = ScreenUtils.e();
                    frameLayoutParams.height = roundOffset;
                    surfaceView.setLayoutParams(frameLayoutParams);
                }
            } else {
                // For portrait video, the height is fixed to the available space and the width
                // follows the inverse ratio. Example: 1080x1920 (ratio 1.778) with 1200 px
                // available gives a width of 675.
                float ratio = 1.0f * videoHeight / videoWidth * 1.0f;
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                // On screens with a notch, the value from BarUtils.c() is also taken off the
                // available height.
                if (StatusBarUtils.hasNotchInScreen(this)) {
                    frameLayoutParams.width = Math.round((ScreenUtils.a() - ConvertUtils.c(420) - BarUtils.c()) / ratio);
                    frameLayoutParams.height = (ScreenUtils.a() - ConvertUtils.c(420)) - BarUtils.c();
                } else {
                    frameLayoutParams.width = Math.round((ScreenUtils.a() - ConvertUtils.c(420)) / ratio);
                    frameLayoutParams.height = (ScreenUtils.a() - ConvertUtils.c(420));

                }
                surfaceView.setLayoutParams(frameLayoutParams);
            }

            surfaceView.getHolder().addCallback(this);

            // The player starts with the whole video as one source. Adding clips later goes
            // through preparePlayback.
            player = ExoPlayerFactory.newSimpleInstance(this);
            // Produces DataSource instances through which media data is loaded.
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, getPackageName()));
            // This is the MediaSource representing the media to be played.
            MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(videoUri);
            // Prepare the player with the source.
            player.prepare(videoSource);
            player.addListener(this);

        } catch (Exception e) {
            try {
                playButton.setImageResource(R.drawable.play);
                playErrorImage.setVisibility(View.VISIBLE);
                ToastDialogUtils.showToast(VideoTrimAndMergeActivity.this,
                        ActivityUtils.a().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ignored) {
            }
        }

        // The trim tip is shown only until it has been dismissed once. Dismissing it starts
        // playback and records "first_open" as false.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_open", true)) {
            View contentView = View.inflate(this, R.layout.dialog_trim_tip, null);
            TextView save = (TextView) contentView.findViewById(R.id.ok);
            final Dialog exDialog = new Dialog(this);
            exDialog.setContentView(contentView);
            exDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The platform title divider is looked up by name and made transparent when present,
            // so no line shows above the custom content.
            int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = exDialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exDialog.dismiss();
                }
            });
            exDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.stop);
                    }
                    PreferenceManager.getDefaultSharedPreferences(VideoTrimAndMergeActivity.this).edit().putBoolean("first_open", false).apply();
                }
            });
            exDialog.show();
            // The window attributes are changed after show(), once the dialog window exists. The
            // width is fixed to the value from ConvertUtils.c(330).
            WindowManager.LayoutParams lp = exDialog.getWindow().getAttributes();
            lp.width = ConvertUtils.c(330);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            exDialog.setCancelable(true);
            // Back can close the dialog, but touching outside it cannot.
            exDialog.setCanceledOnTouchOutside(false);
            exDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * FFmpeg.execute takes one command string and splits it at spaces, so a path holding a space
     * or a quote would break into stray arguments. Any such path is copied to a fixed name before
     * it is used in a command. For example, a path with a space in a folder name returns true
     * here.
     */
    private static boolean containsArgumentDelimiter(String value) {
        return value.indexOf(' ') >= 0 || value.indexOf('\'') >= 0 || value.indexOf('"') >= 0;
    }

}
