/*
 * Lets the user preview a recorded video, mark a start and end on a thumbnail range bar, and
 * re-encode that span with FFmpeg at a chosen size, bitrate and frame rate before opening
 * ShareActivity with the result. onCreate calls setUpMedia, which resolves the input path, sizes
 * the SurfaceView from one decoded frame and prepares an ExoPlayer. Each onResume then probes
 * duration and bitrate on a worker thread and, back on the UI thread, calls setUpTrimRange to
 * reset the range and start thumbnail extraction. Range-bar callbacks write trimStartMs and
 * trimEndMs; a 100 ms position loop uses them to keep the preview inside the range, and
 * onQualitySelected turns them into -ss and -t arguments. On API 29 and above FFmpeg works on
 * private copies that are copied into DCIM afterwards, while older versions read the source path
 * and write into DCIM directly.
 */
package com.video.editor.screenrecord;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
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
import android.os.SystemClock;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.base.common.ShareActivity;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.base.common.utils.VideoProgressDialog;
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
import com.video.editor.view.RecordTrimVideoQualityDialog;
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
 * The surface, the player, the quality dialog and the range bar all report back to this one
 * instance, so their callbacks read and write the same trim and playback fields declared below.
 */
public class RecordVideoTrimActivity extends AppCompatActivity implements
        SurfaceHolder.Callback, Player.EventListener, RecordTrimVideoQualityDialog.QualitySelectListener, VideoTrimRangeBar.IVideoTrimRangeBarListener {
    private ImageView cancelButton;
    private ImageView infoButton;
    private ImageView playButton;
    private RotateLoading loadingView;
    private FrameLayout videoFrame;
    private SurfaceView surfaceView;
    private SeekBar videoSeekBar;
    private TextView positionText;
    private TextView durationText;
    private TextView trimButton;
    private ImageView playErrorImage;
    private TextView trimTimeView;
    private TextView trimStartTimeView;
    private TextView trimEndTimeView;
    /**
     * Treated as a RecyclerView here: setUpMedia gives it a horizontal LayoutManager, an adapter
     * of thumbnails and a spacing decoration, and handle moves come back through the
     * IVideoTrimRangeBarListener methods.
     */
    private VideoTrimRangeBar trimRangeBar;
    /**
     * Pads the thumbnail strip by 40 dp on each side, which matches the 80 dp that setUpMedia
     * subtracts from the screen width for the range width.
     */
    private VideoThumbSpacingItemDecoration thumbSpacingDecoration;

    /**
     * Original path from the "saved_media_file" extra; it stays unchanged and is used for the
     * MediaStore lookup, the player Uri, frame grabbing and the VideoBean source.
     */
    private String mediaPath;
    private String fileDisplayName;
    private String fileDateTaken;
    /**
     * Byte count read as a string from the MediaStore SIZE column; the info dialog parses it as a
     * float to pick KB or MB.
     */
    private String fileSize;
    private String filePath;
    private String coverPath;
    /**
     * FFprobe and FFmpeg input below API 29: either mediaPath itself or, when that path has a
     * space, the private copy at copyPath.
     */
    private String inputPath;
    private String outputPath;
    /**
     * Private working copy of the video on API 29 and above; all FFprobe and FFmpeg calls on that
     * branch read this file, and onDestroy deletes it.
     */
    private String workInputPath;
    /**
     * Private FFmpeg output on API 29 and above; after a successful trim it is copied into DCIM,
     * and onDestroy deletes it.
     */
    private String workOutputPath;
    private String videoName;
    private String extension;
    /**
     * Output frame size as "WxH" for FFmpeg's -s option, rebuilt in onQualitySelected from the
     * chosen size and the frame's aspect ratio.
     */
    private String scaleSize;
    /**
     * Set only below API 29 when mediaPath contains a space; stays null otherwise.
     */
    private String copyPath;
    private Uri mediaUri;

    private boolean playEnded;
    /**
     * Starts true because surfaceCreated begins playback as soon as the surface exists.
     */
    private boolean playing = true;
    /**
     * Duration taken from MediaStore, filled only when the info dialog finds a matching row; when
     * it is non-zero it takes precedence over videoDurationMs for display and for the
     * duration-based progress dialog.
     */
    private long mediaDurationMs;
    /**
     * Duration from FFprobe in milliseconds; 0 means the probe has not finished or has failed.
     * While it is 0, the position loop does not clamp to the range, no statistics callback is
     * installed, and the duration-based progress dialog is used.
     */
    private long videoDurationMs;
    /**
     * Pixel size of the frame from getVideoFrame; it drives the SurfaceView aspect ratio, the info
     * dialog and the scaleSize computation.
     */
    private float videoWidth;
    private float videoHeight;
    /**
     * Trim range in milliseconds from the start of the video, written by setUpTrimRange and the
     * handle callbacks and read by the position loop and the FFmpeg command.
     */
    private long trimStartMs;
    private long trimEndMs;
    /**
     * True only when getVideoFrame had to return its blank placeholder; the info dialog then shows
     * zero width, height and duration.
     */
    private boolean fallbackCover = false;
    /**
     * Bitrate passed to FFmpeg's -b after quality scaling; the probe overwrites this default, and
     * a failed initialisation sets it to 5,000,000.
     */
    private long bitrate = 2000000;
    /**
     * Set when probing or setting up the range fails; the FFmpeg command then leaves out -ss and
     * -t, so the whole input is re-encoded.
     */
    private boolean transcodeFailed = false;
    private long trimBitrate;
    /**
     * Written by the probe thread started in setUpMedia and polled by the waiting thread in
     * onResume; volatile makes that write visible across the two threads.
     */
    private volatile boolean probeDone = false;
    /**
     * Written on the FFmpeg worker thread and read afterwards in the runOnUiThread block, which is
     * only posted once FFmpeg.execute has returned.
     */
    private boolean trimSucceeded = false;

    private SimpleExoPlayer player;
    private SimpleDateFormat dateFormat;
    /**
     * Gives output files a yyyyMMdd_HHmmss timestamp after the Cool_VID_ prefix.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Formats millisecond offsets as HH:mm:ss.SSS for the -ss and -t arguments.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private DecimalFormat sizeFormat = new DecimalFormat("0.0");
    private VideoProgressDialog progressDialog;
    /**
     * Created on the main thread during construction, so it runs on the main looper; it receives
     * percentages from the FFmpeg statistics callback. Values above 100 are clamped, for example
     * an arg1 of 105 is shown as 100.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (progressDialog != null) {
                    if (msg.arg1 <= 100) {
                        progressDialog.setProgress(msg.arg1);
                    } else {
                        progressDialog.setProgress(100);
                    }
                }
            }
        }
    };
    /**
     * Set in onStop; once true, onPlayerError no longer shows its "Play Error!" toast.
     */
    private boolean stopped = false;
    /**
     * Position loop, also on the main looper: each tick mirrors the player position into the text,
     * seek bar and range bar, then posts the next tick 100 ms later.
     */
    private Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (player == null) {
                    return;
                }
                long position = player.getCurrentPosition();
                positionText.setText(LongToTimeUtils.timeParse(position));
                videoSeekBar.setProgress((int) position);
                if (trimRangeBar != null) {
                    trimRangeBar.setPlayProgress((int) position);
                }

                // The range is only enforced once the probe has given a duration. With a 15 ms
                // tolerance, start 2000 and end 8000, a position of 8020 is 20 ms past the end, so
                // playback jumps back to 2000 and keeps playing.
                if (videoDurationMs != 0) {
                    if (position - trimEndMs > 15) {
                        player.seekTo(trimStartMs);
                        player.setPlayWhenReady(true);
                    }
                }

                // Removing any pending tick before posting keeps a single tick in the queue, so a
                // second STATE_READY post does not double the update rate.
                positionHandler.removeMessages(0);
                positionHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    private VideoTrimRvAdapter trimAdapter;
    private ExtractFrameThreadForTrim frameThread;
    /**
     * Created on the first successful initialisation in onResume and reused afterwards;
     * setUpTrimRange resets its end time to the full duration before handing it to the frame
     * thread.
     */
    private VideoBean videoBean;

    /**
     * Reads the intent, prepares input paths per API level, wires every view and listener, sizes
     * the surface from one frame and prepares the player. It must run after setContentView,
     * because it looks up all views by id.
     */
    private void setUpMedia() {
        mediaPath = getIntent().getStringExtra("saved_media_file");
        extension = ".mp4";
        // Base name without extension, for example "my clip.mp4" gives "my clip"; on API 29 and
        // above it names workOutputPath.
        videoName = FileUtils.getFileName(mediaPath).substring(0, FileUtils.getFileName(mediaPath).lastIndexOf("."));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above the public file is first copied into app-private storage, then
            // probed with FFprobe off the main thread. videoDurationMs stays 0 until this
            // finishes, and onResume waits until probeDone is set.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    workInputPath = getExternalFilesDir(null).getAbsolutePath() +
                            File.separator + "CoolVideoEditor" + File.separator + "record_trim" + File.separator + "input.mp4";
                    workOutputPath = getExternalFilesDir(null).getAbsolutePath() +
                            File.separator + "CoolVideoEditor" + File.separator + "record_trim" + File.separator + videoName.replace(" ", "_") + extension;
                    FileUtils.copy(getExternalFilesDir(null).getAbsolutePath() +
                            File.separator + "emptyVideo" + File.separator + "empty.mp4", workInputPath);
                    SaveBitmapUtils.copyVideoFromPublicToPrivate(RecordVideoTrimActivity.this, mediaPath, workInputPath);
                    try {
                        // FFprobe reports duration in seconds as text, for example "12.345"
                        // becomes 12345 ms through the float branch, and "12" becomes 12000 ms
                        // through the whole-number branch.
                        MediaInformation mediaInformation = FFprobe.getMediaInformation(workInputPath);
                        String videoDuration = mediaInformation.getDuration();
                        if (videoDuration != null && videoDuration.contains(".")) {
                            float videoDurationFloat = Float.parseFloat(videoDuration);
                            videoDurationMs = (long) (videoDurationFloat * 1000);
                        } else {
                            videoDurationMs = Long.valueOf(mediaInformation.getDuration()) * 1000;
                        }
                        // Any exception here leaves videoDurationMs at 0 and bitrate at its
                        // current value, but probeDone is still set, so the waiting thread in
                        // onResume finishes and takes its failure path.
                        bitrate = Long.valueOf(mediaInformation.getBitrate());
                    } catch (Exception ignore) {

                    }
                    probeDone = true;
                }
            }).start();
        } else {
            inputPath = mediaPath;
            // The FFmpeg commands are built by joining strings with spaces, so a space in the path
            // would split it into separate arguments. For example, "/sdcard/My Video.mp4" is
            // copied to record_trim.mp4 in the app's external files directory, and that copy is
            // used instead.
            if (inputPath.contains(" ")) {
                String extension = inputPath.substring(inputPath.lastIndexOf(".") + 1);
                copyPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "record_trim" + "." + extension;
                FileUtils.copy(inputPath, copyPath);
                inputPath = copyPath;
                videoName = videoName.replace(" ", "_");
            }
        }

        // From API 24 a content Uri is looked up for the path; older versions parse the path
        // directly. The same Uri feeds the player here and in onRestart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaUri = SaveBitmapUtils.getVideoContentUri(this, mediaPath);
        } else {
            mediaUri = Uri.parse(mediaPath);
        }

        loadingView = findViewById(R.id.progress);
        videoFrame = findViewById(R.id.video_frame);
        surfaceView = findViewById(R.id.surface_view);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cancelButton = findViewById(R.id.btn_cancel);
        infoButton = findViewById(R.id.btn_info);
        playButton = findViewById(R.id.btn_play);
        trimButton = findViewById(R.id.btn_trim);
        videoSeekBar = findViewById(R.id.video_sb);
        positionText = findViewById(R.id.video_position_text);
        durationText = findViewById(R.id.video_duration_text);
        playErrorImage = findViewById(R.id.play_error_image);
        trimTimeView = findViewById(R.id.trim_time);
        trimStartTimeView = findViewById(R.id.trim_start_time);
        trimEndTimeView = findViewById(R.id.trim_end_time);

        trimRangeBar = findViewById(R.id.trim_rangebar);
        trimRangeBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        trimAdapter = new VideoTrimRvAdapter(this, 0);
        // Zero durations make thumbnails appear with no animation as they arrive one at a time
        // from frameHandler; the try covers the case where getItemAnimator returns null.
        try {
            trimRangeBar.getItemAnimator().setAddDuration(0);
            trimRangeBar.getItemAnimator().setChangeDuration(0);
            trimRangeBar.getItemAnimator().setMoveDuration(0);
            trimRangeBar.getItemAnimator().setRemoveDuration(0);
        } catch (Exception ignore) {

        }
        trimRangeBar.setAdapter(trimAdapter);
        trimRangeBar.initViews();
        // On a 1080 px screen at density 3, 80 dp is 240 px, so the range is 840 px wide, matching
        // the 40 dp left and right decoration offsets.
        trimRangeBar.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        thumbSpacingDecoration = new VideoThumbSpacingItemDecoration();
        thumbSpacingDecoration.setLeftOffset(ConvertUtils.dp2px(40));
        thumbSpacingDecoration.setRightOffset(ConvertUtils.dp2px(40));
        trimRangeBar.addItemDecoration(thumbSpacingDecoration);
        trimRangeBar.setVideoTrimRangeBarListener(this);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        // Queries every video in the external MediaStore and compares each row's DATA path with
        // mediaPath. A matching row fills the file* fields and mediaDurationMs, and if several
        // rows match, the last one wins. Any exception, including one thrown while building the
        // dialog, means no dialog is shown.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] FILE_INFO_PROJECTION = {MediaStore.Video.VideoColumns._ID,
                            MediaStore.Video.VideoColumns.DISPLAY_NAME,
                            MediaStore.Video.VideoColumns.DATA,
                            MediaStore.Video.VideoColumns.SIZE,
                            MediaStore.Video.VideoColumns.WIDTH,
                            MediaStore.Video.VideoColumns.HEIGHT,
                            MediaStore.Video.VideoColumns.DURATION,
                            MediaStore.Video.VideoColumns.DATE_TAKEN
                    };
                    Cursor cursor = getApplicationContext().getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            FILE_INFO_PROJECTION,
                            null,
                            null,
                            null);
                    File prjFile = new File(mediaPath);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                            String dataPath = cursor.getString(dataColumn);
                            if (dataPath.equals(prjFile.getPath())) {
                                int displayColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME);
                                fileDisplayName = cursor.getString(displayColumn);

                                int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN);
                                fileDateTaken = cursor.getString(dateColumn);

                                int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
                                fileSize = cursor.getString(sizeColumn);

                                int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
                                mediaDurationMs = cursor.getLong(durationColumn);

                                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                                filePath = cursor.getString(pathColumn);
                            }
                        }
                        cursor.close();
                    }

                    @SuppressLint("InflateParams")
                    View layout = View.inflate(RecordVideoTrimActivity.this, R.layout.dialog_detail, null);
                    TextView title = layout.findViewById(R.id.title);
                    TextView location = layout.findViewById(R.id.address);
                    location.setVisibility(View.GONE);
                    TextView time = layout.findViewById(R.id.time);
                    TextView timeWidth = layout.findViewById(R.id.width);
                    TextView timeHeight = layout.findViewById(R.id.height);
                    TextView timeDuration = layout.findViewById(R.id.duration);
                    timeDuration.setVisibility(View.VISIBLE);
                    TextView photoSize = layout.findViewById(R.id.size);
                    TextView photoPath = layout.findViewById(R.id.path);
                    LinearLayout ok = layout.findViewById(R.id.ok);
                    TextView okTv = layout.findViewById(R.id.ok_text);
                    okTv.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    // Strips the extension for the title, so "clip.mp4" is shown as "clip".
                    if (fileDisplayName != null && fileDisplayName.contains(".")) {
                        fileDisplayName = fileDisplayName.substring(0, fileDisplayName.lastIndexOf("."));
                    }
                    title.setText(getResources().getString(R.string.image_title) + ": " + fileDisplayName);
                    try {
                        // DATE_TAKEN holds epoch milliseconds; a null or non-numeric value falls
                        // into the catch and shows "failure".
                        time.setText(getResources().getString(R.string.image_time) + ": " + dateFormat.format(Long.valueOf(fileDateTaken)));
                    } catch (Exception ignore) {
                        time.setText(getResources().getString(R.string.image_time) + ": failure");
                    }
                    // With the blank placeholder frame, the real size is unknown, so zeros and
                    // 00:00 are shown instead of the placeholder's 1080x1920.
                    if (fallbackCover) {
                        timeWidth.setText(getResources().getString(R.string.image_width) + ": " + (Math.round(0 * 1.0f)));
                        timeHeight.setText(getResources().getString(R.string.image_height) + ": " + (Math.round(0 * 1.0f)));
                        timeDuration.setText("Duration: 00:00");
                    } else {
                        timeWidth.setText(getResources().getString(R.string.image_width) + ": " + (Math.round(videoWidth)));
                        timeHeight.setText(getResources().getString(R.string.image_height) + ": " + (Math.round(videoHeight)));
                        // The MediaStore duration, just read above, is preferred; the FFprobe
                        // duration is used only when that is 0.
                        if (mediaDurationMs != 0) {
                            timeDuration.setText("Duration: " +
                                    LongToTimeUtils.timeParse(mediaDurationMs));
                        } else {
                            timeDuration.setText("Duration: " +
                                    LongToTimeUtils.timeParse(videoDurationMs));
                        }
                    }
                    if (fileSize != null) {
                        try {
                            // For example, a SIZE of 5,242,880 bytes is 5120 KB, which is over
                            // 1024, so it is shown as "5.0 MB"; 512,000 bytes gives "500.0 KB".
                            if ((Float.valueOf(fileSize) / 1024f) > 1024f) {
                                photoSize.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format((Float.valueOf(fileSize) / 1024f / 1024f)) + " MB");
                            } else {
                                photoSize.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format((Float.valueOf(fileSize) / 1024f)) + " KB");
                            }
                        } catch (Exception ignore) {
                            photoSize.setText(getResources().getString(R.string.image_size) + ": failure");
                        }
                    } else {
                        photoSize.setText(getResources().getString(R.string.image_size) + ": failure");
                    }
                    photoPath.setText(getResources().getString(R.string.image_path) + ": " + filePath);
                    final Dialog builder = new Dialog(RecordVideoTrimActivity.this);
                    builder.setContentView(layout);
                    builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Hides the platform dialog's title divider when the theme provides one; the
                    // null check covers themes where it is absent.
                    View divider = builder.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                    // The 330 dp width is applied to the window attributes after show().
                    builder.show();
                    WindowManager.LayoutParams layoutParams = builder.getWindow().getAttributes();
                    layoutParams.width = Math.round(ConvertUtils.dp2px(330));
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    builder.setCancelable(true);
                    builder.setCanceledOnTouchOutside(false);
                    builder.getWindow().setAttributes(layoutParams);
                } catch (Exception ignore) {

                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the end of playback, a tap restarts from position 0 after a 400 ms delay;
                // playEnded and playing are reset inside the delayed block.
                if (playEnded) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playEnded = false;
                            playing = true;
                            if (player != null) {
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                            }
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    }, 400L);
                } else {
                    // During normal playback the tap toggles between pause and play, keeping
                    // playing and the button icon in step.
                    if (playing) {
                        playing = false;
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.play);
                        }
                    } else {
                        playing = true;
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
                showQualityDialog();
            }
        });

        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; programmatic setProgress calls from the position loop also
                // reach this listener but are skipped here.
                if (fromUser) {
                    if (player != null) {
                        player.seekTo(progress);
                        player.setPlayWhenReady(true);
                        playing = true;
                        playEnded = false;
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

        // The frame's pixel size sets the surface aspect ratio. If getVideoFrame returns null or
        // player setup throws, the catch runs before a player is built, so player stays null and
        // the later null checks skip playback.
        try {
            Bitmap bitmap = getVideoFrame(mediaPath);
            videoWidth = bitmap.getWidth() * 1.0f;
            videoHeight = bitmap.getHeight() * 1.0f;

            // Landscape or square frames fill the screen width. For example, a 1920x1080 frame on
            // a 1080 px wide screen gives a scale of about 1.778 and a height of 608 px.
            if (videoWidth >= videoHeight) {
                float scale = videoWidth / videoHeight;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                lp.width = ScreenUtils.getScreenWidth();
                lp.height = Math.round(ScreenUtils.getScreenWidth() / scale);
                surfaceView.setLayoutParams(lp);
            } else {
                // Portrait frames fill the height left after 270 dp, and after the status bar on
                // notched screens. For example, a 2340 px screen at density 3 with no notch leaves
                // 1530 px; a 1080x1920 frame then gets a width of 861 px.
                float scale = 1.0f * videoHeight / videoWidth * 1.0f;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                if (StatusBarUtils.hasNotchInScreen(this)) {
                    lp.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270) - BarUtils.getStatusBarHeight()) / scale);
                    lp.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270) - BarUtils.getStatusBarHeight();
                } else {
                    lp.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270)) / scale);
                    lp.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270);
                }
                surfaceView.setLayoutParams(lp);
            }

            SurfaceHolder holder = surfaceView.getHolder();
            // surfaceCreated arrives later on the main thread and attaches the surface to the
            // player created below.
            holder.addCallback(this);

            player = ExoPlayerFactory.newSimpleInstance(this);
            DefaultDataSourceFactory queueDataSourceFactory =
                    new DefaultDataSourceFactory(this,
                            Util.getUserAgent(this, getPackageName()));
            MediaSource videoSource = new ProgressiveMediaSource
                    .Factory(queueDataSourceFactory)
                    .createMediaSource(mediaUri);
            player.prepare(videoSource);
            player.addListener(this);
        } catch (Exception e) {
            try {
                playButton.setImageResource(R.drawable.play);
                playErrorImage.setVisibility(View.VISIBLE);
                ToastDialogUtils.showToast(RecordVideoTrimActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                        "Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ignore) {

            }
        }

        // One dialog is created here and reused for every trim that has a known duration;
        // onQualitySelected shows it and the completion block dismisses it and resets it to 0.
        progressDialog = new VideoProgressDialog(RecordVideoTrimActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Trimming video, please wait ...");
        progressDialog.setProgress(0);
    }

    /**
     * Resets the range bar to cover the whole video and starts a thread that extracts thumbnails
     * into the tempPics folder and delivers them through frameHandler. It runs on each successful
     * onResume, so any range picked earlier is reset to the full length.
     */
    private void setUpTrimRange() {
        trimAdapter.clear();
        trimRangeBar.setDuration(videoDurationMs);
        trimRangeBar.setTrimStartTime(0);
        trimRangeBar.setTrimEndTime(videoDurationMs);
        // The label keeps one decimal place by cutting the string, without rounding: 12345 ms
        // becomes "12.345" and then "12.3".
        String duration = String.valueOf(videoDurationMs * 1.0f / 1000);
        duration = duration.substring(0, duration.lastIndexOf(".") + 2);
        trimRangeBar.setTrimTimeText(duration + "s");
        trimStartMs = 0;
        trimEndMs = videoDurationMs;
        // One thumbnail slot per 8 px of range width plus one, for example (1080 - 240) / 8 + 1 =
        // 106 on a 1080 px screen at density 3.
        int maxFrames = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80)) / 8 + 1;
        String path = getExternalFilesDir(null).getAbsolutePath() +
                File.separator + "CoolVideoEditor" + File.separator + "tempPics";
        try {
            videoBean.setEndTime(videoDurationMs);
            frameThread = new ExtractFrameThreadForTrim(this, 50, 50, frameHandler, videoBean, path, 0, 8, maxFrames, 0);
            frameThread.start();
        } catch (Exception ignore) {
        }
    }

    /**
     * Setting player to null makes every player != null check in the activity skip until onRestart
     * builds a new player.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    @Override
    public void onBubbleClick(BubbleHandleView view) {

    }

    @Override
    public void onRightHandleMoved(int time) {
        // The handle reports time in milliseconds. For example, start 2000 and end 7450 give 5.45
        // s, shown as "5.4s"; the preview then seeks back to the range start.
        trimEndMs = time;
        trimEndTimeView.setText(LongToTimeUtils.timeParse(trimEndMs));
        String duration = String.valueOf((trimEndMs - trimStartMs) * 1.0f / 1000);
        duration = duration.substring(0, duration.lastIndexOf(".") + 2);
        trimRangeBar.setTrimTimeText(duration + "s");

        if (player != null) {
            player.seekTo(trimStartMs);
        }
    }

    @Override
    public void onLeftHandleMoved(int time) {
        // Same duration label as the right handle; seeking to the new start lets the user see the
        // first frame that will be kept.
        trimStartMs = time;
        trimStartTimeView.setText(LongToTimeUtils.timeParse(trimStartMs));
        String duration = String.valueOf((trimEndMs - trimStartMs) * 1.0f / 1000);
        duration = duration.substring(0, duration.lastIndexOf(".") + 2);
        trimRangeBar.setTrimTimeText(duration + "s");

        if (player != null) {
            player.seekTo(trimStartMs);
        }
    }

    /**
     * Moving the play marker only seeks; the trim range is unchanged, and the position loop still
     * jumps back to the start once playback passes the end.
     */
    @Override
    public void onProgressMoved(int time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler frameHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                VideoEditInfo videoEditInfo = (VideoEditInfo) msg.obj;
                trimAdapter.addInfo(videoEditInfo);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Everything is inside one try: if any step throws, the remaining setup is skipped and no
        // error is shown.
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("RECEIVER_FINISH_ACTIVITY");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
            // Temporary JPEG location that getVideoFrame uses when it falls back to extracting a
            // frame with FFmpeg; it is deleted right after decoding.
            coverPath = getExternalFilesDir(null).getAbsolutePath() +
                    File.separator + "video.jpg";
            setContentView(R.layout.activity_record_video_trim);
            setUpMedia();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception ignore) {

        }
    }

    /**
     * Any component that sends the local "RECEIVER_FINISH_ACTIVITY" broadcast closes this screen
     * with the same exit animation as the cancel button.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("RECEIVER_FINISH_ACTIVITY")) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops playback and the position loop, unregisters the finish receiver and deletes the
        // private copies made for this session.
        super.onDestroy();
        try {
            releasePlayer();
            mediaUri = null;
            if (positionHandler != null) {
                positionHandler.removeMessages(0);
            }
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            }
            FileUtils.delete(workInputPath);
            FileUtils.delete(workOutputPath);
            FileUtils.delete(copyPath);
        } catch (Exception ignore) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the custom exit animation instead of the default transition.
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
        // When playback has already ended, the button already shows play and nothing more is
        // needed.
        if (!playEnded) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each new surface restarts playback from 0 with the position text reset.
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
    public void onPlayerError(ExoPlaybackException error) {
        try {
            // The player is released here, so all later player calls are skipped until onRestart
            // recreates it.
            releasePlayer();
            playButton.setImageResource(R.drawable.play);
            playErrorImage.setVisibility(View.VISIBLE);
            if (!stopped) {
                ToastDialogUtils.showToast(RecordVideoTrimActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                        "Play Error!", ToastDialogUtils.Toast_SHORT);
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // READY sets the seek bar range and starts the position loop; ENDED marks playback as
        // finished.
        switch (playbackState) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                break;
            case Player.STATE_READY:
                if (player != null) {
                    // The duration and position are in milliseconds and are cast to int for the
                    // seek bar, which uses them directly as max and progress.
                    long max = player.getDuration();
                    long position = player.getCurrentPosition();
                    positionText.setText(LongToTimeUtils.timeParse(position));
                    durationText.setText(LongToTimeUtils.timeParse(max));
                    videoSeekBar.setMax((int) max);
                    videoSeekBar.setProgress((int) position);
                    positionHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            case Player.STATE_ENDED:
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.play);
                }
                playEnded = true;
                // The position loop keeps ticking for one more second after the end, then its
                // pending tick is removed.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (positionHandler != null) {
                            positionHandler.removeMessages(0);
                        }
                    }
                }, 1000L);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        // A new player is built on every restart. It replaces any released one and attaches to the
        // existing surface so that playback restarts at 0.
        super.onRestart();
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(this);
        DefaultDataSourceFactory queueDataSourceFactory =
                new DefaultDataSourceFactory(this,
                        Util.getUserAgent(this, getPackageName()));
        MediaSource  videoSource = new ProgressiveMediaSource
                .Factory(queueDataSourceFactory)
                .createMediaSource(mediaUri);
        player.prepare(videoSource);
        player.addListener(this);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        player.seekTo(0);
        player.setPlayWhenReady(true);
        playing = true;
        playEnded = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finished video restarts from 0; otherwise playback resumes where it was.
        if (playEnded) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
            playing = true;
            playEnded = false;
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

        // On API 29 and above the trim controls stay hidden behind the spinner until the probe
        // started in setUpMedia sets probeDone; the thread below polls every 100 ms and then
        // switches to the UI thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            trimStartTimeView.setVisibility(View.GONE);
            trimEndTimeView.setVisibility(View.GONE);
            trimRangeBar.setVisibility(View.GONE);
            trimButton.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // wait until the background probe has finished
                    while (!probeDone) {
                        SystemClock.sleep(100);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loadingView.stop();
                                loadingView.setVisibility(View.GONE);
                                trimStartTimeView.setVisibility(View.VISIBLE);
                                trimEndTimeView.setVisibility(View.VISIBLE);
                                trimRangeBar.setVisibility(View.VISIBLE);
                                trimButton.setVisibility(View.VISIBLE);
                                // A zero duration means the probe failed, so it is thrown into the
                                // catch below to take the same failure path as any other error.
                                if (videoDurationMs == 0) {
                                    throw new IllegalStateException();
                                }
                                // On success the flag is cleared, the VideoBean is created only
                                // the first time, and the labels and range are reset to the full
                                // duration.
                                transcodeFailed = false;
                                if (videoBean == null) {
                                    videoBean = new VideoBean();
                                    videoBean.setSourcePath(mediaPath);
                                    videoBean.setDuration(videoDurationMs);
                                    videoBean.setStartTime(0);
                                }
                                trimTimeView.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                trimStartTimeView.setText(LongToTimeUtils.timeParse(0));
                                trimEndTimeView.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                setUpTrimRange();
                            } catch (Exception ignore) {
                                try {
                                    // On failure the range controls are hidden but the trim button
                                    // stays visible, so a trim can still run, re-encoding the
                                    // whole file at 5,000,000 bits per second.
                                    transcodeFailed = true;
                                    bitrate = 5000000;
                                    trimTimeView.setVisibility(View.GONE);
                                    trimStartTimeView.setVisibility(View.GONE);
                                    trimEndTimeView.setVisibility(View.GONE);
                                    trimRangeBar.setVisibility(View.GONE);
                                    ToastDialogUtils.showToast(RecordVideoTrimActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                            "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception e) {
                                    try {
                                        ToastDialogUtils.showToast(RecordVideoTrimActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    });
                }
            }).start();
        } else {
            // Below API 29 the probe runs again on every resume against inputPath, and then
            // follows the same success and failure paths as the branch above.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MediaInformation mediaInformation = FFprobe.getMediaInformation(inputPath);
                        String videoDuration = mediaInformation.getDuration();
                        if (videoDuration != null && videoDuration.contains(".")) {
                            float videoDurationFloat = Float.parseFloat(videoDuration);
                            videoDurationMs = (long) (videoDurationFloat * 1000);
                        } else {
                            videoDurationMs = Long.valueOf(mediaInformation.getDuration()) * 1000;
                        }
                        bitrate = Long.valueOf(mediaInformation.getBitrate());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                transcodeFailed = false;
                                if (videoBean == null) {
                                    videoBean = new VideoBean();
                                    videoBean.setSourcePath(mediaPath);
                                    videoBean.setDuration(videoDurationMs);
                                    videoBean.setStartTime(0);
                                }
                                trimTimeView.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                trimStartTimeView.setText(LongToTimeUtils.timeParse(0));
                                trimEndTimeView.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                setUpTrimRange();
                            }
                        });
                    } catch (Exception ignore) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    transcodeFailed = true;
                                    bitrate = 5000000;
                                    trimTimeView.setVisibility(View.GONE);
                                    trimStartTimeView.setVisibility(View.GONE);
                                    trimEndTimeView.setVisibility(View.GONE);
                                    trimRangeBar.setVisibility(View.GONE);
                                    ToastDialogUtils.showToast(RecordVideoTrimActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                            "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception e) {
                                    try {
                                        ToastDialogUtils.showToast(RecordVideoTrimActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception ignore) {
                                    }
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onQualitySelected(final int size, String quality, final int framerate) {
        if (positionHandler != null) {
            positionHandler.removeCallbacksAndMessages(null);
        }
        if (!playEnded) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);
            }
        }
        // The value given to the duration-based dialog is the MediaStore duration if known, then
        // the FFprobe duration, and otherwise 50,000 ms.
        long trimDuration = 50000;
        if (mediaDurationMs != 0) {
            trimDuration = mediaDurationMs;
        } else if (videoDurationMs != 0) {
            trimDuration = videoDurationMs;
        }
        // Without a probed duration there are no statistics to turn into a percentage, so a dialog
        // driven only by a duration is shown instead.
        if (videoDurationMs == 0) {
            ProgressDialogUtils.showProgressDialogWithDuration(RecordVideoTrimActivity.this,
                    Math.round(trimDuration), "Trimming video, please wait ...");
        } else {
            progressDialog.show();
            progressDialog.setProgress(0);
        }
        // Below API 29 FFmpeg writes straight into DCIM; the subfolder depends on the ConfigUtils
        // device check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ConfigUtils.isXiaomiDevice()) {
                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                        + File.separator + "Camera" + File.separator + "Cool_VID_" + fileNameFormat.format(new Date()) + extension;
            } else {
                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                        + File.separator + "CoolVideoEditor" + File.separator + "Cool_VID_" + fileNameFormat.format(new Date()) + extension;
            }
        }
        // The shorter side is set to size and the longer side keeps the frame's aspect ratio. For
        // example, 720 with a 1920x1080 frame gives "1280x720", and with a 1080x1920 frame gives
        // "720x1280".
        if (videoWidth > videoHeight) {
            scaleSize = Math.round(size * (1.0f * videoWidth / videoHeight * 1.0f)) + "x" + size;
        } else {
            scaleSize = size + "x" + Math.round(size * (1.0f * videoHeight / videoWidth * 1.0f));
        }
        // The quality choice scales the probed bitrate to 30%, 60% or 100%. The probed value is
        // kept, so repeated trims start from it again. Example: 2,000,000 at Low
        // becomes 600,000.
        trimBitrate = bitrate;
        if (quality.equals("Low")) {
            trimBitrate = bitrate * 3 / 10;
        } else if (quality.equals("Medium")) {
            trimBitrate = bitrate * 6 / 10;
        } else if (quality.equals("High")) {
            trimBitrate = bitrate * 10 / 10;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (videoDurationMs != 0) {
                    // The callback turns FFmpeg's processed time into a percentage of the span
                    // being encoded.
                    Config.enableStatisticsCallback(new StatisticsCallback() {
                        @Override
                        public void apply(Statistics newFrameStats) {
                            Message msg = progressHandler.obtainMessage();
                            msg.what = 0;
                            // For example, a range of 2000 to 12000 ms is 10,000 ms long, so a
                            // statistics time of 2500 ms posts 25.
                            if (trimStartMs == 0 && trimEndMs == videoDurationMs) {
                                msg.arg1 = newFrameStats.getTime() * 100 / (int) videoDurationMs;
                            } else {
                                msg.arg1 = newFrameStats.getTime() * 100 / (int) (trimEndMs - trimStartMs);
                            }
                            progressHandler.sendMessage(msg);
                        }
                    });
                }
                // the formatter applies the default time zone, so its offset is removed beforehand
                long startMs = trimStartMs - TimeZone.getDefault().getOffset(0);
                // For example, start 1500 and end 6500 produce "-ss 00:00:01.500" and "-t
                // 00:00:04.980"; the length is 20 ms shorter than the selected span.
                long endMs = (trimEndMs - trimStartMs) - 20 - TimeZone.getDefault().getOffset(0);
                String startTime = timeFormat.format(startMs);
                String endTime = timeFormat.format(endMs);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    int result;
                    // After a failed initialisation the command has no -ss or -t, so the full
                    // input is encoded at the chosen size and bitrate.
                    if (transcodeFailed) {
                        result = FFmpeg.execute(" -y -i " + workInputPath + " -s " + scaleSize + " -b " + trimBitrate
                                + " -r " + framerate + " -g " + framerate + " " + workOutputPath);
                    } else {
                        result = FFmpeg.execute(" -y -i " + workInputPath + " -s " + scaleSize + " -b " + trimBitrate
                                + " -r " + framerate + " -g " + framerate + " -ss " + startTime + " -t " + endTime + " " + workOutputPath);
                    }
                    // Only RETURN_CODE_SUCCESS counts as success; a cancel or any other code leads
                    // to the "Trim failed" toast.
                    trimSucceeded = result == RETURN_CODE_SUCCESS;
                    if (result == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (result == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", result));
                    }
                } else {
                    int result;
                    if (transcodeFailed) {
                        result = FFmpeg.execute(" -y -i " + inputPath + " -s " + scaleSize + " -b " + trimBitrate
                                + " -r " + framerate + " -g " + framerate + " " + outputPath);
                    } else {
                        result = FFmpeg.execute(" -y -i " + inputPath + " -s " + scaleSize + " -b " + trimBitrate
                                + " -r " + framerate + " -g " + framerate + " -ss " + startTime + " -t " + endTime + " " + outputPath);
                    }
                    trimSucceeded = result == RETURN_CODE_SUCCESS;
                    if (result == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (result == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", result));
                    }
                }
                // Clearing the statistics callback stops later FFmpeg runs, such as the frame
                // fallback in getVideoFrame, from posting progress into this dialog.
                if (videoDurationMs != 0) {
                    Config.resetStatistics();
                    Config.enableStatisticsCallback(null);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This dismisses whichever dialog onQualitySelected showed, chosen again
                        // by the same videoDurationMs test.
                        if (videoDurationMs == 0) {
                            ProgressDialogUtils.dismissProgressDialog();
                        } else {
                            try {
                                progressDialog.dismiss();
                                progressDialog.setProgress(0);
                            } catch (Exception ignore) {
                            }
                            progressHandler.removeCallbacksAndMessages(null);
                        }
                        // On API 29 and above, the private output is copied into DCIM under a
                        // freshly timestamped name. It goes under Camera on Xiaomi devices and
                        // CoolVideoEditor otherwise, then gets registered with the media scanner.
                        // The Share screen opens only if the FFmpeg run succeeded.
                        if (!trimSucceeded) {
                            try {
                                ToastDialogUtils.showToast(RecordVideoTrimActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                        "Trim failed", ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception ignore) {
                            }
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String videoName;
                            if (ConfigUtils.isXiaomiDevice()) {
                                videoName = "Cool_VID_" + fileNameFormat.format(new Date()) + extension;
                                String videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                                        + File.separator + "Camera" + File.separator + videoName;
                                SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(RecordVideoTrimActivity.this, workOutputPath, videoName, "Camera");
                                SaveBitmapUtils.videoUpdate(getApplicationContext(), videoPath);
                                Intent intent = new Intent(RecordVideoTrimActivity.this, ShareActivity.class);
                                intent.putExtra("extra_output", videoPath);
                                intent.putExtra("enter_from_camera", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            } else {
                                videoName = "Cool_VID_" + fileNameFormat.format(new Date()) + extension;
                                String videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                                        + File.separator + "CoolVideoEditor" + File.separator + videoName;
                                SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(RecordVideoTrimActivity.this, workOutputPath, videoName, "CoolVideoEditor");
                                SaveBitmapUtils.videoUpdate(getApplicationContext(), videoPath);
                                Intent intent = new Intent(RecordVideoTrimActivity.this, ShareActivity.class);
                                intent.putExtra("extra_output", videoPath);
                                intent.putExtra("enter_from_camera", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                        } else {
                            // Below API 29 the file is already in DCIM, so it only needs
                            // registering with the media scanner before sharing.
                            SaveBitmapUtils.videoUpdate(getApplicationContext(), outputPath);
                            Intent intent = new Intent(RecordVideoTrimActivity.this, ShareActivity.class);
                            intent.putExtra("extra_output", outputPath);
                            intent.putExtra("enter_from_camera", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns one frame of the video, used only for its size in setUpMedia. It tries
     * MediaMetadataRetriever first, then an FFmpeg frame extracted 2 s in, and finally a blank
     * bitmap, setting fallbackCover only in that last case.
     */
    public Bitmap getVideoFrame(String mediaPath) {
        try {
            fallbackCover = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // From API 29 the public path is read through its MediaStore content Uri, because
                // scoped storage restricts direct file access.
                retriever.setDataSource(this, SaveBitmapUtils.getVideoContentUri(this, mediaPath));
                Bitmap bitmap = retriever.getFrameAtTime();
                retriever.release();
                return bitmap;
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(mediaPath);
                Bitmap bitmap = retriever.getFrameAtTime();
                retriever.release();
                return bitmap;
            }
        } catch (Exception e) {
            try {
                fallbackCover = false;
                int result;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The fallback decodes a single frame at 2 s into coverPath, which is then
                    // read back by BitmapFactory below.
                    result = FFmpeg.execute(" -y -i " + workInputPath + " -f image2 -ss 00:00:02 -vframes 1 " + coverPath);
                    if (result == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (result == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", result));
                    }
                } else {
                    result = FFmpeg.execute(" -y -i " + mediaPath + " -f image2 -ss 00:00:02 -vframes 1 " + coverPath);
                    if (result == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (result == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", result));
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
                // A mutable copy is shown in the error image, and the decoded bitmap is returned
                // so that the temporary JPEG can be deleted.
                playErrorImage.setImageBitmap(bitmap.copy(bitmap.getConfig(), true));
                FileUtils.delete(coverPath);
                return bitmap;
            } catch (Exception ignore) {
                fallbackCover = true;
                // The blank 1080x1920 placeholder is taller than it is wide, so setUpMedia lays
                // out the surface in portrait.
                return Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
            }
        }
    }

    /**
     * The dialog reports the choice through onQualitySelected. Its width is set to the screen
     * width minus 20 dp after show(), and any failure simply leaves the dialog unshown.
     */
    private void showQualityDialog() {
        try {
            RecordTrimVideoQualityDialog qualityDialog = new RecordTrimVideoQualityDialog(this);
            qualityDialog.setCancelable(true);
            qualityDialog.setCanceledOnTouchOutside(false);
            qualityDialog.setQualitySelectListener(this);
            qualityDialog.show();
            WindowManager.LayoutParams lp = qualityDialog.getWindow().getAttributes();
            lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
            qualityDialog.getWindow().setAttributes(lp);
        } catch (Exception ignore) {

        }
    }
}
