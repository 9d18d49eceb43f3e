/*
 * Shows a picked video, lets the user choose a start and end point, and re-encodes that span with
 * FFmpeg into a new MP4 that is then opened in ShareActivity. setupViews resolves the input path,
 * builds the ExoPlayer and the progress dialog, and from Android 10 on starts copyThread, which
 * copies the video into app-private storage. Each onResume probes duration and bitrate with
 * FFprobe, then setupTrimRange resets the range bar and fills it with thumbnails. trimStartMs and
 * trimEndMs are written by the range-bar callbacks and read by the 100 ms position loop and the
 * trim thread. The probe, the trim thread and the frame fallback all join copyThread before they
 * read the private copy.
 */
package com.video.editor.videotrimandcrop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.base.common.ShareActivity;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.base.common.utils.VideoProgressDialog;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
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

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

/**
 * The activity is its own surface callback, player listener and range-bar listener, so all of
 * these callbacks share the fields below and run on the main thread.
 */
public class VideoTrimActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener, VideoTrimRangeBar.IVideoTrimRangeBarListener {
    private FrameLayout videoFrame;
    private SurfaceView surfaceView;

    private Uri videoUri;


    /**
     * Assigned in setupViews and used only by the info dialog, which passes it the MediaStore
     * DATE_TAKEN value as epoch milliseconds.
     */
    private SimpleDateFormat dateTimeFormat;

    /**
     * Builds the timestamp in output file names. Each use calls new Date(), so the name is fixed
     * at the moment it is built: at the click below Android 10, and after encoding from Android 10
     * on.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Turns millisecond offsets into the -ss and -t strings for FFmpeg. It has no zone of its own,
     * so it uses the default zone, which the trim thread corrects for before formatting.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * Gives one decimal place, e.g. 1.5 for 1536 KB shown as MB.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.0");

    /**
     * The public path from the "input_file_path" extra. It is used for the content URI, the
     * first-frame grab, the MediaStore match in the info dialog, and as the copy source.
     */
    private String inputFilePath;

    private ImageView cancelButton;
    private ImageView infoButton;
    private ImageView playButton;
    private TextView trimButton;
    private TextView trimTimeText, trimStartTimeText, trimEndTimeText;
    private SeekBar progressSeekBar;
    private TextView positionText;
    private TextView durationText;
    private ImageView playErrorImage;

    /**
     * Taken from the first-frame bitmap in setupViews. They size the SurfaceView, decide whether
     * the trim step first makes a quarter-size copy, and are shown in the info dialog.
     */
    private float videoWidth ,videoHeight;
    /**
     * The value passed to -b. It starts at 5,000,000, becomes twice the probed bitrate after a
     * good probe, and is set back to 5,000,000 when the probe fails.
     */
    private long bitrate = 5000000L;
    /**
     * Always passed as -r to every FFmpeg encode here.
     */
    private int frameRate = 30;
    /**
     * Becomes true only when both the retriever and the FFmpeg fallback fail in extractFirstFrame.
     * The info dialog then shows 0 for width and height.
     */
    private boolean dimensionsUnknown = false;

    private SimpleExoPlayer player;
    /**
     * playRequested is the play/pause toggle state. playbackEnded is set at STATE_ENDED and
     * cleared on restart, on resume, on a seek-bar drag and on a delayed play click.
     */
    private boolean playRequested = true;
    private boolean playbackEnded;

    /**
     * Stays 0 until a probe succeeds. Several branches test for 0: the loop back to the trim
     * start, the choice of progress dialog, and whether a statistics callback is installed.
     */
    private long videoDurationMs;
    /**
     * Both trim bounds are milliseconds into the source. setupTrimRange resets them to 0 and
     * videoDurationMs, and the range-bar handles then move them.
     */
    private long trimStartMs;
    private long trimEndMs;


    //    for Android 10
    private String privateInputPath;
    /**
     * Both private paths are assigned inside copyThread, so they are null until it runs. Every
     * reader shown either joins it first or only deletes the file.
     */
    private String privateOutputPath;
    /**
     * Set once, the first time a video at or above ConfigUtils.BIG_VIDEO_SIZE is trimmed. The null
     * check stops later trims from compressing again, because the input path already points at
     * this file.
     */
    private String compressedPath;

    //    for < Android 10
    private String dcimOutputPath;
    /**
     * Set only when the input path contains a space. onDestroy removes it.
     */
    private String copiedInputPath;
    /**
     * The path FFprobe and FFmpeg read below Android 10. It begins as inputFilePath, may switch to
     * the space-free copy, and may later switch to compressedPath.
     */
    private String ffmpegInputPath;

    /**
     * A scratch JPEG used only by the FFmpeg frame fallback. It is deleted right after it is
     * decoded.
     */
    private String thumbnailPath;

    /**
     * Set to ".mp4" in setupViews and appended to every output name.
     */
    private String outputExtension;

    //    FFmpeg Probe 失败
    private boolean probeFailed = false;

    /**
     * Exists only on Android 10 and up. Below that it stays null, so the joins in onResume and
     * awaitCopy return at once.
     */
    private Thread copyThread;

    /**
     * volatile because the trim thread writes it and the runOnUiThread block reads it on the main
     * thread.
     */
    private volatile boolean trimFailed;


    /**
     * Built at the end of setupViews. It is used only when videoDurationMs is known; otherwise
     * ProgressDialogUtils shows a timed dialog instead.
     */
    private VideoProgressDialog progressDialog;


    /**
     * Filled by the info button from the last MediaStore row whose DATA equals the input path. If
     * no row matches, they keep the values from earlier clicks, or null.
     */
    private String displayName, dateTaken, fileSize, mediaPath;
    /**
     * The MediaStore duration. It is preferred over the probed value in the info dialog and as the
     * fallback length for the timed progress dialog.
     */
    private long mediaDurationMs;

    /**
     * Used as a RecyclerView of frames. trimAdapter is fed through thumbHandler, and videoBean is
     * created once, on the first good probe, then reused.
     */
    private VideoTrimRangeBar trimRangeBar;
    private VideoTrimRvAdapter trimAdapter;
    private VideoThumbSpacingItemDecoration thumbSpacing;
    private ExtractFrameThreadForTrim frameExtractThread;
    private VideoBean videoBean;

    /**
     * Created during construction on the main thread, so the no-argument Handler posts to the main
     * looper. The FFmpeg statistics callback sends percentages here in arg1 from another thread.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (progressDialog != null) {
                    // The encoded time can run past the expected length. For example, 10500 ms of
                    // a 10000 ms span gives 105, which is shown as 100.
                    if (msg.arg1 > 100) {
                        progressDialog.setProgress(100);
                    } else {
                        progressDialog.setProgress(msg.arg1);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is caught here and ignored.
        try {
            super.onCreate(savedInstanceState);
            IntentFilter finishFilter = new IntentFilter();
            // Must match the action string that finishReceiver compares against.
            finishFilter.addAction("RECEIVER_FINISH_ACTIVITY");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, finishFilter);
            // The scratch frame file lives in the app's external files directory, next to the
            // other temporary copies.
            thumbnailPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video.jpg";
            setContentView(R.layout.activity_video_trim);
            setupViews();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releasing the player first stops its listener callbacks before the handler queue is
            // cleared.
            releasePlayer();
            videoUri = null;
            if (positionHandler != null) {
                positionHandler.removeMessages(0);
            }
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            }
            // Only temporary copies are removed here; the saved DCIM output stays.
            FileUtils.delete(privateInputPath);
            FileUtils.delete(privateOutputPath);
            FileUtils.delete(copiedInputPath);
            FileUtils.delete(compressedPath);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same exit animation as the cancel button.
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
        // After playback has ended the player is already idle, so only a running video is paused.
        // playRequested is left as it is, and onResume starts playback again either way.
        if (!playbackEnded) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Releasing sets player to null, so the position loop, the seek bar and the range-bar
        // callbacks all skip the player from then on.
        try {
            releasePlayer();
            playButton.setImageResource(R.drawable.play);
            playErrorImage.setVisibility(View.VISIBLE);
            // stopped becomes true at the first onStop and no shown code resets it, so after the
            // screen has once left the foreground this toast is no longer shown.
            if (!stopped) {
                ToastDialogUtils.showToast(VideoTrimActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // READY fires on first prepare and again after seeks. Each time it syncs the seek bar,
            // whose max is the duration in ms cast to int, and posts a loop tick.
            case Player.STATE_READY:
                if (player != null) {
                    long duration = player.getDuration();
                    long position = player.getCurrentPosition();
                    positionText.setText(LongToTimeUtils.timeParse(position));
                    durationText.setText(LongToTimeUtils.timeParse(duration));
                    progressSeekBar.setMax((int) duration);
                    progressSeekBar.setProgress((int) position);
                    // Repeated READY events can post extra ticks, but the loop removes pending
                    // what==0 messages before it re-posts, so only one tick stays queued.
                    positionHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            case Player.STATE_ENDED:
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.play);
                }
                playbackEnded = true;
                // The position loop keeps running for one more second after the end and is then
                // stopped.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (positionHandler != null) {
                            positionHandler.removeMessages(0);
                        }
                    }
                }, 1000);
                break;
        }
    }

    private boolean stopped = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // The old player may have been released by an error, so a new one is built from videoUri
        // and attached to the existing surface. onResume runs next.
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(this);
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(videoUri);
        player.prepare(mediaSource);
        player.addListener(this);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        player.seekTo(0);
        player.setPlayWhenReady(true);
        playRequested = true;
        playbackEnded = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming after the end restarts from 0. Otherwise playback resumes where it was, so the
        // play icon always shows the playing state after a resume.
        if (playbackEnded) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
            playRequested = true;
            playbackEnded = false;
            if (playButton != null) {
                playButton.setImageResource(R.drawable.stop);
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.stop);
            }
        }
//        获取视频时长，bitrate
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaInformation mediaInformation;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (copyThread != null) {
                            // On Android 10 and up the probe must not read privateInputPath until
                            // copyThread has assigned it and finished the copy.
                            copyThread.join();
                        }
                        mediaInformation = FFprobe.getMediaInformation(privateInputPath);
                    } else {
                        mediaInformation = FFprobe.getMediaInformation(ffmpegInputPath);
                    }
                    String originDuration = mediaInformation.getDuration();
                    // FFprobe reports seconds. "12.345" becomes 12345.0f and then 12345 ms; "12"
                    // becomes 12 × 1000 = 12000 ms.
                    if (originDuration != null && originDuration.contains(".")) {
                        float duration = Float.parseFloat(originDuration) * 1000;
                        videoDurationMs = (long) duration;
                    } else {
                        // A null or non-numeric duration makes Long.valueOf throw, and the catch
                        // below then marks the probe as failed.
                        videoDurationMs = Long.valueOf(mediaInformation.getDuration()) * 1000;
                    }
                    // Example: a probed "1500000" gives 3,000,000 for -b.
                    bitrate = Long.valueOf(mediaInformation.getBitrate()) * 2;

                    // View updates and setupTrimRange must run on the main thread. Because this
                    // block runs on every resume, coming back from ShareActivity resets the trim
                    // range to the whole video.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            probeFailed = false;
                            // videoBean is built only on the first good probe, so later resumes
                            // reuse it with its original source and start time.
                            if (videoBean == null) {
                                videoBean = new VideoBean();
                                videoBean.setSourcePath(inputFilePath);
                                videoBean.setDuration(videoDurationMs);
                                videoBean.setStartTime(0);
                            }
                            trimTimeText.setText(LongToTimeUtils.timeParse(videoDurationMs));
                            trimStartTimeText.setText(LongToTimeUtils.timeParse(0));
                            trimEndTimeText.setText(LongToTimeUtils.timeParse(videoDurationMs));
                            setupTrimRange();
                        }
                    });
                } catch (Exception | Error e) {
                    // Also reached on an Error. With probeFailed set, the trim command has no -ss
                    // or -t and re-encodes the whole video, so the range controls are hidden.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                probeFailed = true;
                                bitrate = 5000000L;
                                trimTimeText.setVisibility(View.GONE);
                                trimStartTimeText.setVisibility(View.GONE);
                                trimEndTimeText.setVisibility(View.GONE);
                                trimRangeBar.setVisibility(View.GONE);
                                ToastDialogUtils.showToast(VideoTrimActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception exception) {
                                // If hiding the views threw, the toast is still attempted on its
                                // own.
                                try {
                                    ToastDialogUtils.showToast(VideoTrimActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception exception1) {
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read only by onPlayerError to decide whether to toast.
        stopped = true;
    }

    /**
     * A 100 ms loop on the main looper. It mirrors the player position into the text, the seek bar
     * and the range bar, and keeps preview playback inside the trim window.
     */
    private Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (player != null) {
                    long position = player.getCurrentPosition();
                    positionText.setText(LongToTimeUtils.timeParse(position));
                    progressSeekBar.setProgress((int) position);
                    if (trimRangeBar != null) {
                        trimRangeBar.setPlayProgress((int) position);
                    }
                    //                播放超过裁剪终点时跳回裁剪起点
                    if (videoDurationMs != 0 && position - trimEndMs > 15) {
                        player.seekTo(trimStartMs);
                        player.setPlayWhenReady(true);
                    }
                    // Removing first keeps at most one queued tick, even when onPlayerStateChanged
                    // has also posted one.
                    positionHandler.removeMessages(0);
                    positionHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }
    };

    /**
     * Registered in onCreate with LocalBroadcastManager, so only in-app local broadcasts with this
     * action close the screen.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("RECEIVER_FINISH_ACTIVITY")) {
                    VideoTrimActivity.this.finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player exists before the surface does, so the surface is attached here and playback
        // starts from 0. If the player was never built, nothing happens.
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

    private void setupViews() {
        // On Android 10 and up the FFmpeg work uses a private copy; below that it uses the
        // original path, or a copy without spaces.
        inputFilePath = getIntent().getStringExtra("input_file_path");
        outputExtension = ".mp4";
//        Android 10 将video复制到私有空间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This copy runs in the background. onResume probes privateInputPath on its own
            // thread, which waits for this copy to finish first.
            copyThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both private paths are set on this thread, which is why every reader joins
                    // copyThread first.
                    privateInputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "video_trim" + File.separator + "input" + ".mp4";
                    privateOutputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "video_trim" + File.separator + "output" + ".mp4";
                    // The target is first overwritten with the bundled empty.mp4, then the public
                    // video is copied over it through SaveBitmapUtils.
                    FileUtils.copy(getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp4", privateInputPath);
                    SaveBitmapUtils.copyVideoFromPublicToPrivate(VideoTrimActivity.this, inputFilePath, privateInputPath);
                }
            });
            copyThread.start();
        } else {
//            因为命令行空格的影响
            ffmpegInputPath = inputFilePath;
            // Example: "/sdcard/My Clip.mp4" takes the extension "mp4" after the last dot and is
            // copied, on the main thread, to "<files>/video_trim.mp4", which FFmpeg then reads.
            if (ffmpegInputPath.contains(" ")) {
                String ext = ffmpegInputPath.substring(ffmpegInputPath.lastIndexOf(".") + 1);
                copiedInputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video_trim." + ext;
                FileUtils.copy(ffmpegInputPath, copiedInputPath);
                ffmpegInputPath = copiedInputPath;
            }
        }
        // From Android N on, playback uses a MediaStore content URI looked up from the path; older
        // versions parse the path string directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = SaveBitmapUtils.getVideoContentUri(this, inputFilePath);
        } else {
            videoUri = Uri.parse(inputFilePath);
        }

        videoFrame = findViewById(R.id.video_frame);
        surfaceView = findViewById(R.id.surface_view);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cancelButton = findViewById(R.id.btn_cancel);
        infoButton = findViewById(R.id.btn_info);
        playButton = findViewById(R.id.btn_play);
        trimButton = findViewById(R.id.btn_trim);
        progressSeekBar = findViewById(R.id.video_sb);
        positionText = findViewById(R.id.video_position_text);
        durationText = findViewById(R.id.video_duration_text);
        playErrorImage = findViewById(R.id.play_error_image);
        trimTimeText = findViewById(R.id.trim_time);
        trimStartTimeText = findViewById(R.id.trim_start_time);
        trimEndTimeText = findViewById(R.id.trim_end_time);

        trimRangeBar = findViewById(R.id.trim_rangebar);
        // Frames run left to right in one horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        trimRangeBar.setLayoutManager(manager);
        trimAdapter = new VideoTrimRvAdapter(this, 0);

        try {
            // Zero durations make each thumbnail appear at once as it is added. getItemAnimator
            // can return null, which the catch absorbs.
            trimRangeBar.getItemAnimator().setAddDuration(0);
            trimRangeBar.getItemAnimator().setChangeDuration(0);
            trimRangeBar.getItemAnimator().setMoveDuration(0);
            trimRangeBar.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }

        trimRangeBar.setAdapter(trimAdapter);
        trimRangeBar.initViews();
        // The range spans the screen width minus 80 dp, matching the 40 dp offsets the decoration
        // adds on each side.
        trimRangeBar.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        thumbSpacing = new VideoThumbSpacingItemDecoration();
        thumbSpacing.setLeftOffset(ConvertUtils.dp2px(40));
        thumbSpacing.setRightOffset(ConvertUtils.dp2px(40));
        trimRangeBar.addItemDecoration(thumbSpacing);
        trimRangeBar.setVideoTrimRangeBarListener(this);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Every video in external MediaStore is scanned, and the row whose DATA equals
                    // the input file path supplies the details.
                    String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN};
                    ContentResolver contentResolver = getApplicationContext().getContentResolver();
                    Cursor cursor = contentResolver.query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            null,
                            null,
                            null
                    );
                    File currentFile = new File(inputFilePath);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            // A row with null DATA makes this equals throw, and the outer catch
                            // then ends the click without a dialog.
                            if (path.equals(currentFile.getPath())) {
                                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                fileSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                mediaDurationMs = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                mediaPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            }
                        }
                        cursor.close();
                    }

                    View dialogView = View.inflate(VideoTrimActivity.this, R.layout.dialog_detail, null);

                    TextView titleTV = (TextView) dialogView.findViewById(R.id.title);
                    TextView addressTV = (TextView) dialogView.findViewById(R.id.address);
                    addressTV.setVisibility(View.GONE);
                    TextView timeTV = (TextView) dialogView.findViewById(R.id.time);
                    TextView widthTV = (TextView) dialogView.findViewById(R.id.width);
                    TextView heightTV = (TextView) dialogView.findViewById(R.id.height);
                    TextView durationTV = (TextView) dialogView.findViewById(R.id.duration);
                    durationTV.setVisibility(View.VISIBLE);
                    TextView sizeTV = (TextView) dialogView.findViewById(R.id.size);
                    TextView pathTV = (TextView) dialogView.findViewById(R.id.path);
                    LinearLayout okLL = dialogView.findViewById(R.id.ok);
                    TextView okTV = dialogView.findViewById(R.id.ok_text);
                    okTV.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    // Only the last extension is removed: "clip.final.mp4" is shown as
                    // "clip.final".
                    if (displayName != null && displayName.contains(".")) {
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                    }
                    titleTV.setText(getResources().getString(R.string.image_title) + ": " + displayName);
                    try {
                        // DATE_TAKEN is epoch milliseconds. A null or unparsable value makes
                        // Long.valueOf throw, and "failure" is shown.
                        timeTV.setText(getResources().getString(R.string.image_time) + ": " + dateTimeFormat.format(Long.valueOf(dateTaken)));
                    } catch (Exception e) {
                        timeTV.setText(getResources().getString(R.string.image_time) + ": " + "failure");
                    }

                    if (dimensionsUnknown) {
                        widthTV.setText(getResources().getString(R.string.image_width) + ": " + 0);
                        heightTV.setText(getResources().getString(R.string.image_height) + ": " + 0);
                        durationTV.setText("Duration: 00:00");
                    } else {
                        widthTV.setText(getResources().getString(R.string.image_width) + ": " + Math.round(videoWidth));
                        heightTV.setText(getResources().getString(R.string.image_height) + ": " + Math.round(videoHeight));
                        // The MediaStore duration is used when present; otherwise the probed
                        // duration is shown, which is 0 ms before a probe succeeds.
                        if (mediaDurationMs != 0) {
                            durationTV.setText("Duration: " + LongToTimeUtils.timeParse(mediaDurationMs));
                        } else {
                            durationTV.setText("Duration: " + LongToTimeUtils.timeParse(videoDurationMs));
                        }
                    }
                    if (fileSize != null) {
                        try {
                            // SIZE is in bytes. 3,145,728 is 3072 KB, which is over 1024, so "3.0
                            // MB" is shown; 512,000 becomes "500.0 KB".
                            if (Float.valueOf(fileSize) / 1024 > 1024) {
                                sizeTV.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024 / 1024) + " MB");
                            } else {
                                sizeTV.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024) + " KB");
                            }
                        } catch (Exception e) {
                            sizeTV.setText(getResources().getString(R.string.image_size) + ": " + "failure");
                        }
                    } else {
                        sizeTV.setText(getResources().getString(R.string.image_size) + ": " + "failure");
                    }
                    pathTV.setText(getResources().getString(R.string.image_path) + ": " + mediaPath);

                    final Dialog dialog = new Dialog(VideoTrimActivity.this);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // The title divider is looked up by resource name and given a transparent
                    // color when the dialog has one.
                    View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (divider != null) {
                        divider.setBackgroundColor(0);
                    }
                    okLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    // The width and gravity are applied after show(), so they act on the dialog
                    // window that now exists.
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = Math.round(ConvertUtils.dp2px(330));
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);

                } catch (Exception e) {
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the end, a click waits 400 ms, then rewinds to 0 and plays. Otherwise the
                // click toggles between pause and play.
                if (playbackEnded) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playbackEnded = false;
                            playRequested = true;
                            if (player != null) {
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                            }
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    }, 400);
                } else {
                    if (playRequested) {
                        playRequested = false;
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.play);
                        }
                    } else {
                        playRequested = true;
                        if (player != null) {
                            player.setPlayWhenReady(true);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.stop);
                        }
                    }
                }
            }
        });
        trimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionHandler != null) {
                    // Clearing all pending ticks stops the loop back to the trim start while
                    // encoding runs. The onResume that follows ShareActivity starts it again
                    // through STATE_READY.
                    positionHandler.removeCallbacksAndMessages(null);
                }
                if (!playbackEnded) {
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.play);
                    }
                }
                // This is only a length for the timed dialog. The MediaStore duration is
                // preferred, then the probed one, and 50,000 ms is used when both are 0.
                long tempMs = 50000L;
                if (mediaDurationMs != 0) {
                    tempMs = mediaDurationMs;
                } else if (videoDurationMs != 0) {
                    tempMs = videoDurationMs;
                }
                // With no probed duration there is nothing to compute a percentage from, so
                // ProgressDialogUtils shows a dialog timed by tempMs instead of the percentage
                // dialog.
                if (videoDurationMs == 0) {
                    ProgressDialogUtils.showProgressDialogWithDuration(VideoTrimActivity.this, Math.round(tempMs), "Trimming video, please wait ...");
                } else {
                    progressDialog.show();
                    progressDialog.setProgress(0);
                }
                // Below Android 10 FFmpeg writes directly into DCIM, so the final name is fixed
                // here. A device check in ConfigUtils selects the Camera folder instead of the app
                // folder.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ConfigUtils.isXiaomiDevice()) {
                        dcimOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + "Cool_VID_" + fileNameFormat.format(new Date()) + outputExtension;
                    } else {
                        dcimOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "Cool_VID_" + fileNameFormat.format(new Date()) + outputExtension;
                    }
                }
                new Thread(new Runnable() {
                    public void run() {
                        // On Android 10 and up this guarantees privateInputPath is set and fully
                        // copied before FFmpeg reads it.
                        awaitCopy();
                        if (videoDurationMs != 0) {
                            // Installed only when videoDurationMs is known, because the percentage
                            // below divides by it.
                            Config.enableStatisticsCallback(new StatisticsCallback() {
                                public void apply(Statistics statistics) {
                                    Message msg = progressHandler.obtainMessage();
                                    msg.what = 0;
                                    // Example: for the full 60000 ms video, 15000 ms encoded gives
                                    // 15000 × 100 / 60000 = 25. For a 10000–30000 window, 5000 ms
                                    // gives 5000 × 100 / 20000 = 25.
                                    if (trimStartMs == 0 && trimEndMs == videoDurationMs) {
                                        msg.arg1 = statistics.getTime() * 100 / (int) videoDurationMs;
                                    } else {
                                        msg.arg1 = statistics.getTime() * 100 / (int) (trimEndMs - trimStartMs);
                                    }
                                    progressHandler.sendMessage(msg);
                                }
                            });
                        }
                        // Large videos are first re-encoded at a quarter of each side, e.g.
                        // 3840×2160 to 960×540, and the trim then reads that copy. compressedPath
                        // makes this happen only once per screen.
                        if (videoWidth * videoHeight >= ConfigUtils.BIG_VIDEO_SIZE && compressedPath == null) {
                            compressedPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp.mp4";
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                FFmpeg.execute(" -y -i " + ffmpegInputPath + " -s " + (int) videoWidth / 4 + "x" + (int) videoHeight / 4 + " -b " + bitrate + " -r " + frameRate + " " + compressedPath);
                                ffmpegInputPath = compressedPath;
                            } else {
                                FFmpeg.execute(" -y -i " + privateInputPath + " -s " + (int) videoWidth / 4 + "x" + (int) videoHeight / 4 + " -b " + bitrate + " -r " + frameRate + " " + compressedPath);
                                privateInputPath = compressedPath;
                            }
                        }
                        // timeFormat formats an absolute epoch value in the default zone, so the
                        // zone's offset at that date is subtracted first; a start of 0 ms then prints as
                        // "00:00:00.000" instead of the local offset hour.
                        long originStart = trimStartMs - TimeZone.getDefault().getOffset(0);
                        // Example in a zone 8 hours ahead of UTC: a start of 5000 and an end of
                        // 15000 format as "00:00:05.000", and the duration of 10000 − 20 = 9980
                        // formats as "00:00:09.980".
                        long transcodeVideoDuration = trimEndMs - trimStartMs - 20 - TimeZone.getDefault().getOffset(0);
                        String trimStartString = timeFormat.format(originStart);
                        String transcodeDurationString = timeFormat.format(transcodeVideoDuration);
                        // Below Android 10 the output goes straight to the DCIM path; from Android
                        // 10 on it goes to the private output and is copied into DCIM after
                        // encoding.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            String cmd = "";
                            // A failed probe leaves the trim bounds unset, so the whole input is
                            // re-encoded with only the bitrate and frame rate applied.
                            if (probeFailed) {
                                cmd = " -y -i " + ffmpegInputPath + " -b " + bitrate + " -r " + frameRate + " " + dcimOutputPath;
                            } else {
                                cmd = " -y -i " + ffmpegInputPath + " -b " + bitrate + " -r " + frameRate + " -ss " + trimStartString + " -t " + transcodeDurationString + " " + dcimOutputPath;
                            }
                            int rc = FFmpeg.execute(cmd);
                            // Any non-success code, cancellation included, counts as a failure,
                            // and the UI block then stops before saving or sharing.
                            trimFailed = rc != RETURN_CODE_SUCCESS;
                            if (rc == RETURN_CODE_SUCCESS) {
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rc == RETURN_CODE_CANCEL) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                            }
                        } else {
                            String cmd = "";
                            if (probeFailed) {
                                cmd = " -y -i " + privateInputPath + " -b " + bitrate + " -r " + frameRate + " " + privateOutputPath;
                            } else {
                                cmd = " -y -i " + privateInputPath + " -b " + bitrate + " -r " + frameRate + " -ss " + trimStartString + " -t " + transcodeDurationString + " " + privateOutputPath;
                            }
                            int rc = FFmpeg.execute(cmd);
                            trimFailed = rc != RETURN_CODE_SUCCESS;
                            if (rc == RETURN_CODE_SUCCESS) {
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rc == RETURN_CODE_CANCEL) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                            }
                        }
                        // Undone under the same condition that installed it, so no statistics
                        // callback stays registered after this run.
                        if (videoDurationMs != 0) {
                            Config.resetStatistics();
                            Config.enableStatisticsCallback(null);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog closed here is the same kind that was opened at the
                                // click, since both checks read videoDurationMs.
                                if (videoDurationMs == 0) {
                                    ProgressDialogUtils.dismissProgressDialog();
                                } else {
                                    try {
                                        progressDialog.dismiss();
                                        progressDialog.setProgress(0);
                                    } catch (Exception e) {

                                    }
                                    // Drops percentages still queued from the encode so they do
                                    // not reach the closed dialog.
                                    progressHandler.removeCallbacksAndMessages(null);
                                }
                                if (trimFailed) {
                                    try {
                                        ToastDialogUtils.showToast(VideoTrimActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Trim failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e) {
                                    }
                                    return;
                                }
                                // From Android 10 on the private output is copied into a DCIM
                                // subfolder, and ShareActivity gets the path built from the same
                                // folder and file name.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    String shareUri = "";
                                    if (ConfigUtils.isXiaomiDevice()) {
                                        String fileName = "Cool_VID_" + fileNameFormat.format(new Date()) + outputExtension;
                                        shareUri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + fileName;
                                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoTrimActivity.this, privateOutputPath, fileName, "Camera");
                                    } else {
                                        String fileName = "Cool_VID_" + fileNameFormat.format(new Date()) + outputExtension;
                                        shareUri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + fileName;
                                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoTrimActivity.this, privateOutputPath, fileName, "CoolVideoEditor");
                                    }
                                    // The saved file is passed to SaveBitmapUtils.videoUpdate
                                    // before ShareActivity opens it.
                                    SaveBitmapUtils.videoUpdate(getApplicationContext(), shareUri);
                                    Intent intent = new Intent(VideoTrimActivity.this, ShareActivity.class);
                                    intent.putExtra("extra_output", shareUri);
                                    intent.putExtra("enter_from_camera", false);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in, 0);
                                } else {
                                    // Below Android 10 FFmpeg has already written to
                                    // dcimOutputPath, so only the update and the hand-off remain.
                                    SaveBitmapUtils.videoUpdate(getApplicationContext(), dcimOutputPath);
                                    Intent intent = new Intent(VideoTrimActivity.this, ShareActivity.class);
                                    intent.putExtra("extra_output", dcimOutputPath);
                                    intent.putExtra("enter_from_camera", false);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in, 0);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. The position loop's setProgress calls report
                // fromUser false, so they do not seek back into the player.
                if (fromUser) {
                    if (player != null) {
                        player.seekTo(progress);
                        player.setPlayWhenReady(true);
                        playRequested = true;
                        playbackEnded = false;
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.stop);
                        }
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
            // The bitmap size decides the surface shape. A null frame from the retriever makes
            // getWidth throw, and the catch below shows the play error instead of building a
            // player.
            Bitmap bitmap = extractFirstFrame(inputFilePath);
            videoWidth = bitmap.getWidth() * 1f;
            videoHeight = bitmap.getHeight() * 1f;
            // Example for landscape or square: 1920×1080 on a 1080 px wide screen gives a ratio of
            // about 1.78, so the surface is 1080×608.
            if (videoWidth >= videoHeight) {
                float rate = videoWidth / videoHeight;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth();
                layoutParams.height = Math.round(ScreenUtils.getScreenWidth() / rate);
                surfaceView.setLayoutParams(layoutParams);
            } else {
                // Example for portrait: 1080×1920 with 1600 px available (screen height minus 270
                // dp) gives a ratio of about 1.78, so the surface is 900×1600.
                float rate = videoHeight * 1f / videoWidth * 1f;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                layoutParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270)) / rate);
                layoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270);
                surfaceView.setLayoutParams(layoutParams);
            }
            // The callback is added before the player exists; surfaceCreated checks for a null
            // player before using it.
            surfaceView.getHolder().addCallback(this);
            player = ExoPlayerFactory.newSimpleInstance(this);
            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(videoUri);
            // The player is only prepared here. surfaceCreated and onResume are what start
            // playback.
            player.prepare(mediaSource);
            player.addListener(this);
        } catch (Exception e) {
            try {
                playButton.setImageResource(R.drawable.play);
                playErrorImage.setVisibility(View.VISIBLE);
                ToastDialogUtils.showToast(VideoTrimActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e1) {
            }
        }

        // Built after the try block, so it exists even when player creation failed.
        progressDialog = new VideoProgressDialog(VideoTrimActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Trimming video, please wait ...");
        progressDialog.setProgress(0);
    }

    /**
     * Blocks the caller until copyThread ends. On an interrupt it restores the interrupt flag and
     * returns without waiting further.
     */
    private void awaitCopy() {
        if (copyThread != null) {
            try {
                copyThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * First tries MediaMetadataRetriever, using a content URI from Android 10 on and the path
     * below. If that throws, it uses an FFmpeg grab at 2 s into thumbnailPath; if that fails too,
     * it returns a blank 1080×1920 bitmap. Called from setupViews on the main thread, so the
     * fallback's awaitCopy can hold the UI until the copy ends.
     */
    public Bitmap extractFirstFrame(String path) {
        try {
            dimensionsUnknown = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(VideoTrimActivity.this, SaveBitmapUtils.getVideoContentUri(this, path));
                // getFrameAtTime can return null without throwing, and that null is returned as
                // is.
                Bitmap frameAtTime = retriever.getFrameAtTime();
                retriever.release();
                return frameAtTime;
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                Bitmap frameAtTime = retriever.getFrameAtTime();
                retriever.release();
                return frameAtTime;
            }
        } catch (Exception e) {
            try {
                dimensionsUnknown = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    awaitCopy();
                    // On Android 10 and up the fallback reads the private copy, so it must wait
                    // for copyThread.
                    int rc = FFmpeg.execute(" -y -i " + privateInputPath + " -f image2 -ss 00:00:02 -vframes 1 " + thumbnailPath);
                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                } else {
                    int rc = FFmpeg.execute(" -y -i " + path + " -f image2 -ss 00:00:02 -vframes 1 " + thumbnailPath);
                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
                // A mutable copy goes into the error image, so deleting the scratch file
                // afterwards does not affect what is shown.
                playErrorImage.setImageBitmap(bitmap.copy(bitmap.getConfig(), true));
                FileUtils.delete(thumbnailPath);
                return bitmap;
            } catch (Exception e1) {
                dimensionsUnknown = true;
                // The blank frame is portrait-shaped, so setupViews lays the surface out as
                // portrait, and dimensionsUnknown makes the info dialog show zeros.
                return Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
            }
        }
    }


    private void releasePlayer() {
        if (player != null) {
            // player is set to null afterwards, and every other use of it checks for null first.
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    @Override
    public void onBubbleClick(BubbleHandleView sink) {
    }

    @Override
    public void onRightHandleMoved(int progress) {
        // The handle reports milliseconds. The label is cut to one decimal place, not rounded: end
        // 12345 and start 2000 give "10.345", which becomes "10.3s".
        trimEndMs = progress;
        trimEndTimeText.setText(LongToTimeUtils.timeParse(trimEndMs));
        String seconds = (trimEndMs - trimStartMs) * 1.0f / 1000 + "";
        String time = seconds.substring(0 , seconds.lastIndexOf(".") + 2) + "s";
        trimRangeBar.setTrimTimeText(time);
        if (player != null) {
            // Moving the end handle restarts the preview from the start of the window.
            player.seekTo(trimStartMs);
        }
    }

    @Override
    public void onLeftHandleMoved(int progress) {
        // Same label rule as the right handle; the preview jumps to the new start.
        trimStartMs = progress;
        trimStartTimeText.setText(LongToTimeUtils.timeParse(trimStartMs));
        String seconds = (trimEndMs - trimStartMs) * 1.0f / 1000 + "";
        String time = seconds.substring(0 , seconds.lastIndexOf(".") + 2) + "s";
        trimRangeBar.setTrimTimeText(time);
        if (player != null) {
            player.seekTo(trimStartMs);
        }
    }

    @Override
    public void onProgressMoved(int progress) {
        // Dragging the play marker on the range bar seeks the player directly.
        if (player != null) {
            player.seekTo(progress);
        }
    }

    private void setupTrimRange() {
        // Clearing first keeps thumbnails from an earlier probe from piling up when onResume calls
        // this again.
        trimAdapter.clear();
        trimRangeBar.setDuration(videoDurationMs);
        trimRangeBar.setTrimStartTime(0);
        trimRangeBar.setTrimEndTime(videoDurationMs);
        // Example: 60000 ms becomes "60.0" and the label "60.0s".
        String seconds = videoDurationMs * 1.0f / 1000 + "";
        String time = seconds.substring(0 , seconds.lastIndexOf(".") + 2) + "s";
        trimRangeBar.setTrimTimeText(time);

        // The window is reset to the whole video, matching the handles set above.
        trimStartMs = 0;
        trimEndMs = videoDurationMs;

        // Each thumbnail is one eighth of the range width plus 1 px; for example, a 1080 px screen
        // at 3× density gives (1080 − 240) / 8 + 1 = 106.
        int width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80)) / 8 + 1;
        String PicDirectory = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempPics";
        try {
            // videoBean is non-null here because the probe callback creates it before calling this
            // method.
            videoBean.setEndTime(videoDurationMs);
            frameExtractThread = new ExtractFrameThreadForTrim(VideoTrimActivity.this, 50, 50, thumbHandler, videoBean, PicDirectory, 0, 8, width, 0);
            frameExtractThread.start();
        } catch (Exception e) {
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler thumbHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                VideoEditInfo videoEditInfo = (VideoEditInfo) msg.obj;
                trimAdapter.addInfo(videoEditInfo);
            }
        }

    };
}
