/*
 * Previews a chosen video with ExoPlayer, lets the user mark a time range on a thumbnail trim bar,
 * and writes the audio of that range to an MP3 file with mobile-ffmpeg. setupViews resolves the
 * input paths, builds the views and creates the player. On Android Q and later it first copies the
 * video into a private working file on a background thread and probes its duration there. onResume
 * waits for that duration and then builds the trim range, which starts a frame thread that feeds
 * thumbnails back through frameHandler. The trim callbacks keep trimStartMs and trimEndMs current,
 * progressHandler polls playback every 100 ms, and the extract button runs ffmpeg on a worker
 * thread before saving the result and finishing.
 */
package com.video.editor.videotomusic;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.video.editor.adapter.VideoTrimRvAdapter;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.ExtractFrameThreadForTrim;
import com.video.editor.view.BubbleHandleView;
import com.video.editor.view.VideoThumbSpacingItemDecoration;
import com.video.editor.view.VideoTrimRangeBar;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import nice.video.editor.R;

/**
 * Acts as its own SurfaceHolder callback, so the player is attached to the surface only once the
 * surface exists. It is also the player's event listener and the trim bar's listener, so most
 * state changes arrive as callbacks on the main thread into the fields below.
 */
public class VideoToMusicDetailActivity
        extends AppCompatActivity
        implements
        SurfaceHolder.Callback,
        Player.EventListener,
        VideoTrimRangeBar.IVideoTrimRangeBarListener {
    private RotateLoading loadingView;

    private FrameLayout videoFrame;

    private SurfaceView surfaceView;

    /**
     * Builds the timestamped part of output names. For example, an extraction started at 14:03:07
     * on a given day yields a name like Extracted_yyyyMMdd_140307.mp3.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    private ImageView cancelButton;
    private ImageView infoButton;
    private ImageView playButton;
    private TextView extractButton;
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    private ImageView playErrorImage;

    /**
     * Set when the player reports STATE_ENDED and cleared on restart. The play button, onPause,
     * onResume and the extract button branch on it instead of on the player's own state.
     */
    private boolean playbackEnded;
    /**
     * Records whether the user wants playback running. It starts true because surfaceCreated
     * starts playback automatically.
     */
    private boolean playing = true;
    /**
     * Set by getVideoFrame when neither the retriever nor ffmpeg produced a frame. The info dialog
     * then shows zero size and duration instead of the dimensions of the 1080x1920 placeholder
     * bitmap.
     */
    private boolean usingPlaceholderFrame = false;

    private SimpleExoPlayer player;

    private SimpleDateFormat dateTimeFormat;
    /**
     * Formats millisecond offsets as ffmpeg time arguments. It runs in the default time zone,
     * which is why the extraction code subtracts the zone offset before formatting.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private DecimalFormat sizeFormat = new DecimalFormat("0.0");

    private String displayName;
    private String dateTaken;
    private String fileSize;
    private String filePath;
    /**
     * Duration in milliseconds from the MediaStore row, filled only when the info dialog finds a
     * matching row. It stays 0 otherwise, and the dialog and the progress estimate then fall back
     * to videoDurationMs.
     */
    private long mediaDurationMs;
    /**
     * Duration in milliseconds probed with FFprobe. It is written on a background thread and read
     * on the main thread after durationProbed or runOnUiThread hands it over. A value of 0 means
     * it is not known yet, and the loop check in progressHandler is skipped while it is 0.
     */
    private long videoDurationMs;
    /**
     * Width and height come from the bitmap returned by getVideoFrame, not from stream metadata.
     * They size the surface, fill the info dialog and decide whether extraction downscales first.
     */
    private float videoWidth;
    private float videoHeight;

    /**
     * The path received through the intent extra input_file_path. It serves as the MediaStore
     * lookup key, the content Uri source and the VideoBean source, and it is never reassigned.
     */
    private String inputFilePath;
    /**
     * Input path for ffmpeg below Android Q. It starts equal to inputFilePath and is replaced by a
     * copy when the path contains a space, or by temp.mp4 after downscaling.
     */
    private String convertedInputPath;
    private String musicOutputPath;
    /**
     * Private MP3 output used on Android Q and later. It is copied into shared storage after
     * extraction and deleted afterwards.
     */
    private String extractedAudioPath;
    private String thumbnailPath;
    private String copiedInputPath;
    private String tempVideoPath;
    /**
     * Private copy of the video used on Android Q and later as ffmpeg input. Downscaling replaces
     * it with temp.mp4, so a second extraction in the same activity reads the downscaled file.
     */
    private String workingVideoPath;

    private Uri videoUri;

    private boolean extractSucceeded = false;

    private TextView trimTimeView;
    private TextView trimStartTimeView;
    private TextView trimEndTimeView;
    private VideoTrimRangeBar trimRangeBar;
    private VideoThumbSpacingItemDecoration thumbSpacingDecoration;
    private VideoTrimRvAdapter trimAdapter;
    /**
     * The trim window in milliseconds. Both values start at 0 and trimEndMs becomes the full
     * duration in initTrimRange. After that, only the handle callbacks change them, and the
     * extraction and the playback loop read them.
     */
    private long trimStartMs;
    private long trimEndMs;
    private VideoBean videoBean;

    private ExtractFrameThreadForTrim extractFrameThread;

    /**
     * Volatile, so the polling thread in onResume sees the write made by the copy thread in
     * setupViews. It is set even when probing failed, so the waiting thread never blocks forever
     * on a failed probe.
     */
    private volatile boolean durationProbed = false;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the activity, which is the main thread. Message 0 is a self-rescheduling 100 ms poll
     * that mirrors the player position into the text, the seek bar and the trim bar. The poll
     * stops by itself once player is null, because the re-post sits inside the null check.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (player != null) {
                        // Casting to int limits the seek bar to about 24.8 days of milliseconds,
                        // which is far beyond normal clip lengths.
                        long currentPosition = player.getCurrentPosition();
                        positionText.setText(LongToTimeUtils.timeParse(currentPosition));
                        seekBar.setProgress((int) currentPosition);
                        if (trimRangeBar != null) {
                            trimRangeBar.setPlayProgress((int) currentPosition);
                        }

                        // loop back to the trim start once playback passes the trim end
                        if (videoDurationMs != 0) {
                            // The 15 ms slack stops a seek from firing while the position is still
                            // at the end mark. For example, with trimEndMs 8000, a poll at 8010
                            // continues but a poll at 8020 seeks back to trimStartMs and keeps
                            // playing.
                            if (currentPosition - trimEndMs > 15) {
                                player.seekTo(trimStartMs);
                                player.setPlayWhenReady(true);
                            }
                        }

                        // STATE_READY also posts message 0 and fires again after every seek.
                        // Removing pending copies first keeps only a single poll chain alive
                        // instead of several running in parallel.
                        progressHandler.removeMessages(0);
                        progressHandler.sendEmptyMessageDelayed(0, 100);
                    }
                    break;
            }
        }
    };

    /**
     * Closes this screen when another component sends the local broadcast
     * RECEIVER_FINISH_ACTIVITY. It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("RECEIVER_FINISH_ACTIVITY")) {
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                    }
                }
            }
        }
    };

    /**
     * Bound to the main looper explicitly, so thumbnails posted from the frame extraction thread
     * are added to the RecyclerView adapter on the UI thread.
     */
    private Handler frameHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int key = msg.what;
            switch (key) {
                case 0:
                    VideoEditInfo videoEditInfo = (VideoEditInfo) msg.obj;
                    trimAdapter.addInfo(videoEditInfo);
                    break;
            }
        }
    };

    /**
     * 初始化裁剪的范围
     */
    private void initTrimRange() {
        // Clears thumbnails from any earlier call so the strip is not doubled.
        trimAdapter.clear();

        // A pure pixel calculation. With a 1080 px screen and 80 dp equal to 240 px, it gives
        // (1080 - 240) / 8 + 1 = 106 frames.
        int frameCount = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80.0f)) / 8 + 1;

        trimRangeBar.setDuration(videoDurationMs);
        trimRangeBar.setTrimStartTime(0);
        trimRangeBar.setTrimEndTime(videoDurationMs);
        // Shows the length in seconds truncated to one decimal place by cutting the string after
        // the first digit past the point. For example, 12345 ms becomes 12.345, which becomes
        // "12.3s" with no rounding.
        float videoLength = videoDurationMs * 1f / 1000;
        String videoLengthStr = String.valueOf(videoLength);
        String videoLengthFinalStr = videoLengthStr.substring(0, videoLengthStr.lastIndexOf(".") + 2) + "s";
        trimRangeBar.setTrimTimeText(videoLengthFinalStr);
        trimStartMs = 0;
        trimEndMs = videoDurationMs;

        // Thumbnails are written under the app's external files folder in a tempPics subfolder.
        String pisPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempPics";
        try {
            // The frame thread reads the end time from the bean, so it is set to the full duration
            // before the thread is constructed. Any failure here is swallowed, and the trim bar
            // then stays without thumbnails.
            videoBean.setEndTime(videoDurationMs);
            extractFrameThread = new ExtractFrameThreadForTrim(this, 50, 50, frameHandler, videoBean, pisPath, 0, 8, frameCount, 0);
            extractFrameThread.start();
        } catch (Exception e) {

        }
    }

    /**
     * Nulls the field after releasing it, which ends the progressHandler poll and makes every
     * later player access in this class skip through its null check.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * 处理右把手移动时间的回调
     */
    @Override
    public void onRightHandleMoved(int rightTimeInMs) {
        // Also updates the displayed selection length with the same one-decimal truncation as
        // initTrimRange. For example, an end of 9000 with a start of 2500 shows "6.5s".
        trimEndMs = rightTimeInMs;
        trimEndTimeView.setText(LongToTimeUtils.timeParse(trimEndMs));
        float videoLength = (trimEndMs - trimStartMs) * 1f / 1000;
        String videoLengthStr = String.valueOf(videoLength);
        String videoLengthFinalStr = videoLengthStr.substring(0, videoLengthStr.lastIndexOf(".") + 2) + "s";
        trimRangeBar.setTrimTimeText(videoLengthFinalStr);
        if (player != null) {
            // Playback restarts at the window start, not at the handle, so the user hears the
            // selection from its beginning. The 100 ms poll then loops it at the new end.
            player.seekTo(trimStartMs);
        }
    }

    /**
     * 处理左把手移动时间的回调
     */
    @Override
    public void onLeftHandleMoved(int leftTimeInMs) {
        // The mirror of onRightHandleMoved for the start of the window. The seek goes to the new
        // start so the preview begins exactly where extraction will.
        trimStartMs = leftTimeInMs;
        trimStartTimeView.setText(LongToTimeUtils.timeParse(trimStartMs));
        float videoLength = (trimEndMs - trimStartMs) * 1f / 1000;
        String videoLengthStr = String.valueOf(videoLength);
        String videoLengthFinalStr = videoLengthStr.substring(0, videoLengthStr.lastIndexOf(".") + 2) + "s";
        trimRangeBar.setTrimTimeText(videoLengthFinalStr);
        if (player != null) {
            player.seekTo(trimStartMs);
        }
    }

    /**
     * 处理播放进度移动的回调
     */
    @Override
    public void onProgressMoved(int progressInMs) {
        // The trim bar's playhead can seek anywhere, even outside the window. The poll pulls
        // playback back to trimStartMs once it passes trimEndMs + 15.
        if (player != null) {
            player.seekTo(progressInMs);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is swallowed, so a failure here leaves a partly built screen
        // rather than a crash.
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(VideoToMusicDetailActivity.this, Color.BLACK);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("RECEIVER_FINISH_ACTIVITY");
            // Registered before the layout is built, so a finish broadcast is honoured even while
            // setup is still running.
            LocalBroadcastManager.getInstance(VideoToMusicDetailActivity.this).registerReceiver(finishReceiver, intentFilter);
            // Set before setupViews, because getVideoFrame writes its ffmpeg fallback frame to
            // this path.
            thumbnailPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video.jpg";
            setContentView(R.layout.activity_video_to_music_detail);

            setupViews();

            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {

        }
    }

    private void setupViews() {
        // Each branch below prepares an ffmpeg-readable input path. On Android Q and later a
        // private copy is made off the main thread; below Q the file path itself is used.
        inputFilePath = getIntent().getStringExtra("input_file_path");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Paths are assigned inside the thread, so they are still null for a moment
                    // after setupViews returns. The extract button only appears once
                    // durationProbed is set, which happens after these assignments.
                    workingVideoPath = getExternalFilesDir(null).getAbsolutePath() + File.separator
                            + "CoolVideoEditor" + File.separator + "extract" + File.separator + "input.mp4";
                    extractedAudioPath = getExternalFilesDir(null).getAbsolutePath() + File.separator
                            + "CoolVideoEditor" + File.separator + "extract" + File.separator + "output.mp3";
                    String inputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator
                            + "emptyVideo" + File.separator + "empty.mp4";
                    // The empty.mp4 file from the app's folder is copied to the working path
                    // first, and then the public video is copied to the same path.
                    FileUtils.copy(inputPath, workingVideoPath);
                    SaveBitmapUtils.copyVideoFromPublicToPrivate(VideoToMusicDetailActivity.this, inputFilePath,
                            workingVideoPath);
                    try {
                        // FFprobe reports duration in seconds. For example, "12.345" becomes 12345
                        // ms and "12" becomes 12 * 1000 = 12000 ms. A null or unparsable value
                        // throws, leaving videoDurationMs at 0.
                        MediaInformation mediaInformation = FFprobe.getMediaInformation(workingVideoPath);
                        String durationStr = mediaInformation.getDuration();
                        if (durationStr != null && durationStr.contains(".")) {
                            float durationF = Float.parseFloat(durationStr) * 1000;
                            videoDurationMs = (long) durationF;
                        } else {
                            videoDurationMs = Long.valueOf(mediaInformation.getDuration()) * 1000;
                        }
                    } catch (Exception e) {
                    }
                    durationProbed = true;
                }
            }).start();
        } else {
            convertedInputPath = inputFilePath;
            // copy files whose path contains a space so the ffmpeg command line stays intact
            if (inputFilePath.contains(" ")) {
                // The extension is kept so ffmpeg can detect the container. For example,
                // "/sdcard/My Video.mp4" is copied to "<external files>/extract.mp4".
                // copiedInputPath stays null when no copy is made.
                String externType = convertedInputPath.substring(convertedInputPath.lastIndexOf(".") + 1);
                copiedInputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "extract." + externType;
                FileUtils.copy(convertedInputPath,
                        copiedInputPath
                );
                convertedInputPath = copiedInputPath;
            }
        }

        // From Android N on, the player reads the video through a MediaStore content Uri resolved
        // by the helper. Older versions parse the raw path as a Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = SaveBitmapUtils.getVideoContentUri(VideoToMusicDetailActivity.this, inputFilePath);
        } else {
            videoUri = Uri.parse(inputFilePath);
        }
        loadingView = (RotateLoading) findViewById(R.id.progress);
        videoFrame = (FrameLayout) findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        infoButton = (ImageView) findViewById(R.id.btn_info);
        playButton = (ImageView) findViewById(R.id.btn_play);
        extractButton = (TextView) findViewById(R.id.btn_extract);
        seekBar = (SeekBar) findViewById(R.id.video_sb);
        positionText = (TextView) findViewById(R.id.video_position_text);
        durationText = (TextView) findViewById(R.id.video_duration_text);
        playErrorImage = (ImageView) findViewById(R.id.play_error_image);

        trimTimeView = findViewById(R.id.trim_time);
        trimStartTimeView = findViewById(R.id.trim_start_time);
        trimEndTimeView = findViewById(R.id.trim_end_time);
        trimRangeBar = findViewById(R.id.trim_rangebar);
        // The trim bar is a RecyclerView laid out horizontally, with one thumbnail per adapter
        // item.
        trimRangeBar.setLayoutManager(new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false));
        trimAdapter = new VideoTrimRvAdapter(this, 0);
        try {
            // Zero animation durations make thumbnails appear as soon as frameHandler adds them.
            // The try guards against a null item animator.
            trimRangeBar.getItemAnimator().setAddDuration(0);
            trimRangeBar.getItemAnimator().setChangeDuration(0);
            trimRangeBar.getItemAnimator().setMoveDuration(0);
            trimRangeBar.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {

        }
        trimRangeBar.setAdapter(trimAdapter);
        trimRangeBar.initViews();
        // The range is the screen width minus 40 dp on each side, matching the left and right
        // offsets of the spacing decoration below. The same width feeds the frame count in
        // initTrimRange.
        trimRangeBar.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80.0f));
        thumbSpacingDecoration = new VideoThumbSpacingItemDecoration();
        thumbSpacingDecoration.setLeftOffset(ConvertUtils.dp2px(40.0f));
        thumbSpacingDecoration.setRightOffset(ConvertUtils.dp2px(40.0f));
        trimRangeBar.addItemDecoration(thumbSpacingDecoration);
        trimRangeBar.setVideoTrimRangeBarListener(this);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoToMusicDetailActivity.this.finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Queries every external video and scans them all in Java, matching the DATA
                    // column against the input path. If several rows match, the last one wins, and
                    // values from an earlier click remain when nothing matches.
                    String projection[] = new String[]{
                            MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN
                    };
                    ContentResolver cr = getApplicationContext().getContentResolver();
                    Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null, null);
                    File file = new File(inputFilePath);

                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            if ((cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))).equals(file.getPath())) {
                                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                fileSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                mediaDurationMs = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            }
                        }
                        cursor.close();
                    }

                    View view = View.inflate(VideoToMusicDetailActivity.this, R.layout.dialog_detail, null);

                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView address = (TextView) view.findViewById(R.id.address);
                    address.setVisibility(View.GONE);
                    TextView time = (TextView) view.findViewById(R.id.time);
                    TextView width = (TextView) view.findViewById(R.id.width);
                    TextView height = (TextView) view.findViewById(R.id.height);
                    TextView duration = (TextView) view.findViewById(R.id.duration);
                    duration.setVisibility(View.VISIBLE);
                    TextView size = (TextView) view.findViewById(R.id.size);
                    TextView path = (TextView) view.findViewById(R.id.path);
                    LinearLayout ok = (LinearLayout) view.findViewById(R.id.ok);

                    TextView ok_text = (TextView) view.findViewById(R.id.ok_text);
                    ok_text.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    float Dwidth;
                    float Dheight;

                    // Strips only the last extension, so "clip.final.mp4" becomes "clip.final". A
                    // null name is shown as "null".
                    if (displayName != null) {
                        if (displayName.contains(".")) {
                            displayName = displayName.substring(0, displayName.lastIndexOf("."));
                        }
                    }
                    title.setText(getResources().getString(R.string.image_title) + ": " + displayName);
                    try {
                        // DATE_TAKEN is read as a string of epoch milliseconds. A null or
                        // non-numeric value throws, and the line shows "failure".
                        time.setText(getResources().getString(R.string.image_time) + ": " + dateTimeFormat.format(Long.valueOf(dateTaken)));
                    } catch (Exception e) {
                        time.setText(getResources().getString(R.string.image_time) + ": " + "failure");
                    }
                    if (usingPlaceholderFrame) {
                        Dwidth = 0;
                        Dheight = 0;
                        width.setText(getResources().getString(R.string.image_width) + ": " + Math.round(Dwidth));
                        height.setText(getResources().getString(R.string.image_height) + ": " + Math.round(Dheight));
                        duration.setText("Duration: " + "00" + ":" + "00");
                    } else {
                        Dwidth = videoWidth;
                        Dheight = videoHeight;
                        width.setText(getResources().getString(R.string.image_width) + ": " + Math.round(Dwidth));
                        height.setText(getResources().getString(R.string.image_height) + ": " + Math.round(Dheight));
                        // Prefers the MediaStore duration and falls back to the probed one, which
                        // is 0 if probing failed.
                        if (mediaDurationMs != 0) {
                            duration.setText("Duration: " + LongToTimeUtils.timeParse(mediaDurationMs));
                        } else {
                            duration.setText("Duration: " + LongToTimeUtils.timeParse(videoDurationMs));
                        }
                    }
                    if (fileSize != null) {
                        try {
                            // SIZE is in bytes. For example, 5242880 bytes is 5120 KB, which is
                            // over 1024 and shows "5.0 MB", while 512000 bytes is 500 KB and shows
                            // "500.0 KB".
                            if ((Float.valueOf(fileSize) / 1024F) > 1024F) {
                                size.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024F / 1024F) + " MB");
                            } else {
                                size.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024F) + " KB");
                            }
                        } catch (Exception e) {
                            size.setText(getResources().getString(R.string.image_size) + ": " + "failure");
                        }
                    } else {
                        size.setText(getResources().getString(R.string.image_size) + ": " + "failure");
                    }

                    path.setText(getResources().getString(R.string.image_path) + ": " + filePath);

                    final Dialog dialog = new Dialog(VideoToMusicDetailActivity.this);
                    dialog.setContentView(view);

                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    // Looks up the framework title divider by name and makes it transparent when
                    // present, so getIdentifier returning 0 just leaves titleDivider null.
                    View titleDivider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (titleDivider != null)
                        titleDivider.setBackgroundColor(Color.TRANSPARENT);

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    // The width of 330 dp and the centred gravity are applied after show(), once
                    // the dialog window has its attributes.
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = Math.round(ConvertUtils.dp2px(330.0f));
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(lp);
                } catch (Exception e) {
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the end of playback, a press restarts from 0 after a 400 ms delay.
                // Otherwise it toggles between pause and play and keeps the playing flag and the
                // icon in step.
                if (playbackEnded) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playbackEnded = false;
                            playing = true;
                            if (player != null) {
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                            }
                            if (playButton != null)
                                playButton.setImageResource(R.drawable.stop);
                        }
                    }, 400);

                } else {
                    if (playing) {
                        playing = false;
                        if (player != null)
                            player.setPlayWhenReady(false);
                        if (playButton != null)
                            playButton.setImageResource(R.drawable.play);
                    } else {
                        playing = true;
                        if (player != null)
                            player.setPlayWhenReady(true);
                        if (playButton != null)
                            playButton.setImageResource(R.drawable.stop);
                    }
                }
            }
        });

        extractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the preview so the player does not compete with ffmpeg. When playback has
                // already ended there is nothing to pause.
                if (!playbackEnded) {
                    if (player != null)
                        player.setPlayWhenReady(false);
                    if (playButton != null)
                        playButton.setImageResource(R.drawable.ic_extract_video_play);
                }

                extractSucceeded = false;
                // Sets the progress dialog's expected time to one tenth of the clip length, or 50
                // s when no duration is known. For example, a 60000 ms clip gives 6000.
                long millis = 50000;

                if (mediaDurationMs != 0) {
                    millis = mediaDurationMs / 10;
                } else if (videoDurationMs != 0) {
                    millis = videoDurationMs / 10;
                }

                ProgressDialogUtils.showProgressDialogWithDuration(VideoToMusicDetailActivity.this, Math.round(millis), "Extracting music, please wait ...");

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Below Q, ffmpeg writes straight into the public Music folder. The
                        // subfolder depends on ConfigUtils' device check, and the file is named
                        // with the current timestamp.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            if (ConfigUtils.isXiaomiDevice()) {
                                musicOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath()
                                        + File.separator + "Camera" + File.separator
                                        + "Extracted_" + fileNameFormat.format(new Date()) + ".mp3";
                            } else {
                                musicOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath()
                                        + File.separator + "CoolVideoEditor" + File.separator
                                        + "Extracted_" + fileNameFormat.format(new Date()) + ".mp3";
                            }
                        }

                        // Downscales when the pixel count reaches ConfigUtils.BIG_VIDEO_SIZE,
                        // dividing each side by 4. For example, 3840x2160 becomes 960x540 in
                        // temp.mp4. The input field is then pointed at temp.mp4, so extraction
                        // reads the smaller file and the cleanup deletes it.
                        int bigVideoSize = ConfigUtils.BIG_VIDEO_SIZE;
                        int tempIntWidth = 0;
                        int tempIntHeight = 0;

                        // downscale large videos before extracting the audio
                        if (videoWidth * videoHeight >= bigVideoSize) {
                            tempVideoPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp.mp4";

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                tempIntWidth = (int) videoWidth / 4;
                                tempIntHeight = (int) videoHeight / 4;
                                FFmpeg.execute(" -y -i " + workingVideoPath + " -s " + tempIntWidth + "x" + tempIntHeight + " " + tempVideoPath);
                                workingVideoPath = tempVideoPath;
                            } else {
                                tempIntWidth = (int) videoWidth / 4;
                                tempIntHeight = (int) videoHeight / 4;
                                FFmpeg.execute(" -y -i " + convertedInputPath + " -s " + tempIntWidth + "x" + tempIntHeight + " " + tempVideoPath);
                                convertedInputPath = tempVideoPath;
                            }
                        }

                        // offsets compensate for the time zone used by timeFormat
                        long start = trimStartMs - TimeZone.getDefault().getOffset(0);
                        // Both values are shifted by the zone offset at the epoch so the
                        // time-of-day pattern prints the raw milliseconds. For example, a start of
                        // 5000 prints "00:00:05.000", and a window of 5000 to 65000 gives 60000 -
                        // 20 = 59980, which prints "00:00:59.980". Because the pattern is a time
                        // of day, only windows under 24 hours format correctly.
                        long duration = trimEndMs - trimStartMs - 10 * 2 - TimeZone.getDefault().getOffset(0);

                        final String startString = timeFormat.format(start);
                        final String durationString = timeFormat.format(duration);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                // -vn drops the video stream and libmp3lame encodes MP3. -ss and
                                // -t come after -i, so they act as output options that cut the
                                // decoded audio. -y overwrites any earlier output.
                                int rc = FFmpeg.execute(" -y -i " + workingVideoPath
                                        + " -vn -c:a libmp3lame "
                                        + " -ss " + startString
                                        + " -t " + durationString
                                        + " " + extractedAudioPath);
                                // Only RETURN_CODE_SUCCESS sets the flag. A cancel or any other
                                // return code leaves it false, and the UI step reports failure.
                                if (rc == RETURN_CODE_SUCCESS) {
                                    extractSucceeded = true;
                                    Log.i("ghost", "Command execution completed successfully.");
                                } else if (rc == RETURN_CODE_CANCEL) {
                                    Log.i("ghost", "Command execution cancelled by user.");
                                } else {
                                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                                }
                            } catch (Exception | Error e) {
                                extractSucceeded = false;
                            }
                        } else {
                            try {
                                int rc = FFmpeg.execute(" -y -i " + convertedInputPath
                                        + " -vn -c:a libmp3lame "
                                        + " -ss " + startString
                                        + " -t " + durationString
                                        + " " + musicOutputPath);
                                if (rc == RETURN_CODE_SUCCESS) {
                                    extractSucceeded = true;
                                    Log.i("ghost", "Command execution completed successfully.");
                                } else if (rc == RETURN_CODE_CANCEL) {
                                    Log.i("ghost", "Command execution cancelled by user.");
                                } else {
                                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                                }
                            } catch (Exception | Error e) {
                                extractSucceeded = false;
                            }
                        }

                        // The result is handled on the UI thread, since it dismisses the dialog,
                        // shows a toast and touches the window.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtils.dismissProgressDialog();

                                if (extractSucceeded) {
                                    // Sets a shared preference flag that tells other screens the
                                    // music list should be reloaded.
                                    PreferenceManager.getDefaultSharedPreferences(VideoToMusicDetailActivity.this).edit().putBoolean("need_to_reload_music", true).apply();
                                    try {
                                        ToastDialogUtils.showToast(
                                                VideoToMusicDetailActivity.this,
                                                ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Extracted music successfully",
                                                ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e) {

                                    }
                                } else {
                                    try {
                                        ToastDialogUtils.showToast(
                                                VideoToMusicDetailActivity.this,
                                                ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Extracted music unsuccessfully",
                                                ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e) {

                                    }
                                }

                                // On Q and later, the private MP3 is copied into the public Music
                                // folder under a fresh timestamped name, and musicNewPath is
                                // rebuilt to match for the media scan. Then the private working
                                // files are deleted. This branch runs whatever the extraction
                                // result was.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    String musicNewName = "";
                                    String musicNewPath = "";
                                    if (ConfigUtils.isXiaomiDevice()) {
                                        musicNewName = "Extracted_" + fileNameFormat.format(new Date()) + ".mp3";
                                        musicNewPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "Camera" + File.separator + musicNewName;
                                        SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(VideoToMusicDetailActivity.this,
                                                extractedAudioPath, musicNewName, "Camera");
                                    } else {
                                        musicNewName = "Extracted_" + fileNameFormat.format(new Date()) + ".mp3";
                                        musicNewPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator
                                                + musicNewName;
                                        SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(VideoToMusicDetailActivity.this, extractedAudioPath,
                                                musicNewName, "CoolVideoEditor"
                                        );
                                    }
                                    FileUtils.delete(workingVideoPath);
                                    FileUtils.delete(extractedAudioPath);
                                    // The scanner is built with the new path and not kept, so
                                    // constructing it is all that is needed here.
                                    SaveBitmapUtils.MediaScanner scanner = new SaveBitmapUtils.MediaScanner(getApplicationContext(), musicNewPath);
                                } else {
                                    // Below Q, only the space-free copy is removed here. The MP3
                                    // already sits at musicOutputPath and is scanned in place.
                                    FileUtils.delete(copiedInputPath);
                                    SaveBitmapUtils.MediaScanner scanner = new SaveBitmapUtils.MediaScanner(getApplicationContext(), musicOutputPath);
                                }

                                // The 800 ms delay leaves the toast visible before this activity
                                // closes. The broadcast lets the screen listening for
                                // finish_extract_music_activity close as well.
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        VideoToMusicDetailActivity.this.finish();
                                        LocalBroadcastManager.getInstance(VideoToMusicDetailActivity.this).sendBroadcast(new Intent("finish_extract_music_activity"));
                                        overridePendingTransition(0, R.anim.activity_out);
                                    }
                                }, 800);
                            }
                        });
                    }
                }).start();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Programmatic setProgress calls from the poll report
                // fromUser false, so they do not feed back into a seek.
                if (fromUser) {
                    if (player != null) {
                        player.seekTo(progress);
                        player.setPlayWhenReady(true);
                        playing = true;
                        playbackEnded = false;
                        if (playButton != null)
                            playButton.setImageResource(R.drawable.stop);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        try {
            // The first frame's size stands in for the video size. A null frame throws here, which
            // skips player creation and shows the error state in the catch.
            Bitmap bitmap = getVideoFrame(inputFilePath);
            videoWidth = bitmap.getWidth() * 1.0f;
            videoHeight = bitmap.getHeight() * 1.0f;

            // Landscape or square video fills the screen width. For example, 1920x1080 on a 1080
            // px wide screen gives a ratio of about 1.778 and a height of 608 px.
            if (videoWidth >= videoHeight) {
                float ratio = videoWidth / videoHeight;
                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                linearParams.width = ScreenUtils.getScreenWidth();
                linearParams.height = Math.round(ScreenUtils.getScreenWidth() / ratio);
                surfaceView.setLayoutParams(linearParams);
            } else {
                // Portrait video fills the screen height minus 270 dp, and also minus the status
                // bar on notched screens, with width = height / ratio. For example, with a 2340 px
                // screen and 270 dp equal to 810 px, a 1080x1920 video gets a height of 1530 and a
                // width of about 861.
                float ratio = videoHeight * 1.0f / videoWidth * 1.0f;
                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                if (StatusBarUtils.hasNotchInScreen(this)) {
                    linearParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270.0f) - BarUtils.getStatusBarHeight()) / ratio);
                    linearParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270.0f) - BarUtils.getStatusBarHeight();
                } else {
                    linearParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270.0f)) / ratio);
                    linearParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270.0f);
                }
                surfaceView.setLayoutParams(linearParams);
            }

            // The callback is registered before the player is created, but surfaceCreated arrives
            // later on the main thread, by which time player is set.
            surfaceView.getHolder().addCallback(this);

            player = ExoPlayerFactory.newSimpleInstance(this);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
            // The player is only prepared here. Playback starts in surfaceCreated once there is a
            // surface to draw on.
            player.prepare(mediaSource);
            player.addListener(this);
        } catch (Exception e) {
            try {
                playButton.setImageResource(R.drawable.play);
                playErrorImage.setVisibility(View.VISIBLE);
                ToastDialogUtils.showToast(
                        this,
                        ActivityUtils.getTopActivity().getWindow().getDecorView(),
                        "Play Error!",
                        ToastDialogUtils.Toast_LENGTH);
            } catch (Exception f) {

            }
        }

    }

    @Override
    protected void onDestroy() {
        // Releasing the player and removing message 0 stops the poll chain. The receiver is
        // unregistered to match onCreate, and the private copies and temp files are deleted. Any
        // of the paths may be null if that step never ran.
        super.onDestroy();
        try {
            releasePlayer();
            videoUri = null;
            if (progressHandler != null) {
                progressHandler.removeMessages(0);
            }

            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(VideoToMusicDetailActivity.this).unregisterReceiver(finishReceiver);
            }

            FileUtils.delete(workingVideoPath);
            FileUtils.delete(extractedAudioPath);
            FileUtils.delete(copiedInputPath);
            FileUtils.delete(tempVideoPath);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same exit animation as the cancel button and consumes
        // the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaves the playing flag untouched, and onResume always resumes playback.
        if (!playbackEnded) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (playButton != null)
                playButton.setImageResource(R.drawable.play);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        try {
            // Releasing nulls the player, so the poll, the buttons and the trim callbacks all
            // become no-ops after a playback error.
            releasePlayer();
            playButton.setImageResource(R.drawable.play);
            playErrorImage.setVisibility(View.VISIBLE);
            ToastDialogUtils.showToast(
                    this,
                    ActivityUtils.getTopActivity().getWindow().getDecorView(),
                    "Play Error!",
                    ToastDialogUtils.Toast_LENGTH);
        } catch (Exception e) {

        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Every time the surface is created, playback restarts from 0 and plays automatically.
        if (player != null) {
            player.setVideoSurface(holder.getSurface());
            player.seekTo(0);
            player.setPlayWhenReady(true);
            positionText.setText(LongToTimeUtils.timeParse(0));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // READY fires on first load and after each seek. Each time, it refreshes the duration
            // and the seek bar range and restarts the poll, whose removeMessages keeps it single.
            case Player.STATE_READY:
                if (player != null) {
                    long duration = player.getDuration();
                    long position = player.getCurrentPosition();
                    String durationString = LongToTimeUtils.timeParse(duration);
                    String positionString = LongToTimeUtils.timeParse(position);
                    positionText.setText(positionString);
                    durationText.setText(durationString);
                    seekBar.setMax((int) duration);
                    seekBar.setProgress((int) position);
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            case Player.STATE_ENDED:
                if (playButton != null)
                    playButton.setImageResource(R.drawable.play);
                // The poll is kept alive for another second after the end so the last position is
                // shown, and then it is stopped. The play button uses playbackEnded to restart
                // from 0.
                playbackEnded = true;
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressHandler != null) {
                            progressHandler.removeMessages(0);
                        }
                    }
                }, 1000);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs before onStart and onResume when returning to this screen. A fresh player is built
        // on the same Uri and attached to the surface that already exists, and playback restarts
        // from 0.
        releasePlayer();

        player = ExoPlayerFactory.newSimpleInstance(this);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
        player.prepare(mediaSource);
        player.addListener(this);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        player.seekTo(0);
        player.setPlayWhenReady(true);

        playing = true;
        playbackEnded = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the end, resume restarts from 0. Otherwise playback continues where it was, even
        // if the user had paused before leaving, and the icon is set to match.
        if (playbackEnded) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
            playing = true;
            playbackEnded = false;
            if (playButton != null)
                playButton.setImageResource(R.drawable.stop);
        } else {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            if (playButton != null)
                playButton.setImageResource(R.drawable.stop);
        }

        // On Android Q and later, the trim controls and the extract button stay hidden behind the
        // spinner until the copy thread sets durationProbed. This keeps extraction from running
        // before workingVideoPath and extractedAudioPath exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            trimStartTimeView.setVisibility(View.GONE);
            trimEndTimeView.setVisibility(View.GONE);
            trimRangeBar.setVisibility(View.GONE);
            extractButton.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            // A new waiting thread starts on every resume. After the first probe, the flag is
            // already true, so the thread passes straight to the UI update.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // wait until the background copy has probed the duration
                    while (!durationProbed) {
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // With a duration of 0 after a failed probe, the controls still
                                // appear with an empty range.
                                loadingView.stop();
                                loadingView.setVisibility(View.GONE);
                                trimStartTimeView.setVisibility(View.VISIBLE);
                                trimEndTimeView.setVisibility(View.VISIBLE);
                                trimRangeBar.setVisibility(View.VISIBLE);
                                extractButton.setVisibility(View.VISIBLE);
                                // The VideoBean for thumbnail extraction and the trim range are
                                // set up once from the probed duration, so a later resume keeps
                                // the handles. Size 0 stands for unknown.
                                if (videoBean == null) {
                                    videoBean = new VideoBean();
                                    videoBean.setSourcePath(inputFilePath);
                                    videoBean.setDuration(videoDurationMs);
                                    videoBean.setSize(0);

                                    trimTimeView.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                    trimStartTimeView.setText(LongToTimeUtils.timeParse(0));
                                    trimEndTimeView.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                    initTrimRange();
                                }
                            } catch (Exception e) {
                                // The toast is retried once inside the inner catch. Both attempts
                                // go through ActivityUtils.getTopActivity, which may fail while
                                // the activity is changing.
                                try {
                                    trimTimeView.setVisibility(View.GONE);
                                    trimStartTimeView.setVisibility(View.GONE);
                                    trimEndTimeView.setVisibility(View.GONE);
                                    trimRangeBar.setVisibility(View.GONE);
                                    ToastDialogUtils.showToast(
                                            VideoToMusicDetailActivity.this,
                                            ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                            "Initialization failed",
                                            ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception f) {
                                    try {
                                        ToastDialogUtils.showToast(
                                                VideoToMusicDetailActivity.this,
                                                ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Initialization failed",
                                                ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception g) {

                                    }
                                }
                            }
                        }
                    });
                }
            }).start();
        } else {
            // Below Q, the duration is probed from convertedInputPath on each resume, but the null
            // check on videoBean means only the first result builds the trim range.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MediaInformation mediaInformation = FFprobe.getMediaInformation(convertedInputPath);
                        String durationStr = mediaInformation.getDuration();
                        // Uses the same seconds-to-milliseconds conversion as the Q branch in
                        // setupViews. For example, "7.5" becomes 7500 ms.
                        if (durationStr != null && durationStr.contains(".")) {
                            float durationF = Float.parseFloat(durationStr) * 1000;
                            videoDurationMs = (long) durationF;
                        } else {
                            videoDurationMs = Long.valueOf(mediaInformation.getDuration()) * 1000;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (videoBean == null) {
                                    videoBean = new VideoBean();
                                    videoBean.setSourcePath(inputFilePath);
                                    videoBean.setDuration(videoDurationMs);
                                    videoBean.setSize(0);

                                    trimTimeView.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                    trimStartTimeView.setText(LongToTimeUtils.timeParse(0));
                                    trimEndTimeView.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                    initTrimRange();
                                }
                            }
                        });
                    } catch (Exception | Error e) {
                        // Hides the trim controls when probing or parsing throws. Unlike the Q
                        // branch, the extract button stays visible.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    trimTimeView.setVisibility(View.GONE);
                                    trimStartTimeView.setVisibility(View.GONE);
                                    trimEndTimeView.setVisibility(View.GONE);
                                    trimRangeBar.setVisibility(View.GONE);
                                    ToastDialogUtils.showToast(
                                            VideoToMusicDetailActivity.this,
                                            ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                            "Initialization failed",
                                            ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception f) {
                                    try {
                                        ToastDialogUtils.showToast(
                                                VideoToMusicDetailActivity.this,
                                                ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Initialization failed",
                                                ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception g) {

                                    }
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Returns a frame used for sizing. It tries MediaMetadataRetriever first, then an ffmpeg grab
     * 2 s into the video, and finally a blank 1080x1920 bitmap. Only the last step sets
     * usingPlaceholderFrame.
     */
    public Bitmap getVideoFrame(String filePath) {
        Bitmap bitmap = null;
        try {
            usingPlaceholderFrame = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later, the retriever opens the MediaStore content Uri for the path.
                // getFrameAtTime with no time argument returns a representative frame of the
                // retriever's choosing.
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                Uri uri = SaveBitmapUtils.getVideoContentUri(VideoToMusicDetailActivity.this, filePath);
                retr.setDataSource(VideoToMusicDetailActivity.this, uri);
                bitmap = retr.getFrameAtTime();
                retr.release();
            } else {
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                retr.setDataSource(filePath);
                bitmap = retr.getFrameAtTime();
                retr.release();
            }
        } catch (Exception e) {
            try {
                usingPlaceholderFrame = false;
                // fall back to grabbing a frame with ffmpeg
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The fallback on Q and later reads the private working copy, while below Q it
                    // reads the original path. Either way, the frame is written to thumbnailPath.
                    String timeString = "00:00:02";
                    int rc = FFmpeg.execute(" -y -i " + workingVideoPath
                            + " -f image2"
                            + " -ss " + timeString
                            + " -vframes 1"
                            + " " + thumbnailPath);
                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                } else {
                    String timeString = "00:00:02";
                    int rc = FFmpeg.execute(" -y -i " + filePath
                            + " -f image2"
                            + " -ss " + timeString
                            + " -vframes 1"
                            + " " + thumbnailPath);
                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                }
                // If ffmpeg wrote nothing, decodeFile returns null and the copy call throws, which
                // drops into the placeholder branch. On success, a mutable copy is shown in the
                // error image and the file is deleted.
                Bitmap tempBitmap = BitmapFactory.decodeFile(thumbnailPath);
                bitmap = tempBitmap;
                playErrorImage.setImageBitmap(tempBitmap
                        .copy(tempBitmap.getConfig(), true));
                FileUtils.delete(thumbnailPath);
            } catch (Exception ff) {
                usingPlaceholderFrame = true;
                // RGB_565 uses 2 bytes per pixel, so this placeholder costs about 4 MB. Its size
                // makes the surface use the portrait layout path in setupViews.
                int width = 1080;
                int height = 1920;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            }
        }

        return bitmap;
    }

    /**
     * Required by the trim bar listener interface. Clicks on the handle bubbles do nothing on this
     * screen.
     */
    @Override
    public void onBubbleClick(BubbleHandleView handleView) {

    }
}
