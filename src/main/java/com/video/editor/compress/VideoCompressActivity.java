/*
 * Previews a picked video, lets the user choose a trim range and an output quality, then
 * compresses it with FFmpeg and hands the result to ShareActivity. onCreate calls initViews, which
 * sizes the SurfaceView from a thumbnail, prepares the ExoPlayer and, on Android Q and above,
 * starts a thread that copies the source into app-private storage and probes it. onResume waits
 * for that probe (or probes directly below Q), then fills the trim bar through setupTrimRange.
 * onQualitySelected reads the shared fields durationMs, trimStartMs, trimEndMs, bitrate, frameRate
 * and the path fields, runs FFmpeg on a worker thread and returns to the UI thread to publish the
 * file. The volatile fields durationMs and probeDone carry the probe result from worker threads to
 * the UI thread.
 */
package com.video.editor.compress;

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
import android.graphics.Color;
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

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.base.common.ShareActivity;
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
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.video.editor.adapter.VideoTrimRvAdapter;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.ExtractFrameThreadForTrim;
import com.video.editor.view.BubbleHandleView;
import com.video.editor.view.CompressVideoQualityDialog;
import com.video.editor.view.VideoThumbSpacingItemDecoration;
import com.video.editor.view.VideoTrimRangeBar;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import nice.video.editor.R;

/**
 * Listens to its own surface (to attach the player), to ExoPlayer state changes, to the quality
 * dialog's selection and to the trim bar's handle moves. All of these callbacks arrive on the main
 * thread and work on the same trim and playback fields.
 */
public class VideoCompressActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener, CompressVideoQualityDialog.QualitySelectListener, VideoTrimRangeBar.IVideoTrimRangeBarListener {

    private SurfaceView surfaceView;
    private SimpleExoPlayer player;
    private FrameLayout videoFrameLayout;
    private SimpleDateFormat timeFormat;
    private Uri videoUri;
    private ImageView cancelButton;
    private ImageView playButton;
    private ImageView infoButton;
    private ImageView playErrorImage;

    /**
     * The play state the user last asked for. The play button, the seek bar, onResume and
     * onRestart keep it in step with player.setPlayWhenReady, and the play button uses it to
     * choose between pause and resume.
     */
    private boolean playWhenReady = true;
    /**
     * Set when the player reports STATE_ENDED. While it is true the play button restarts from
     * position 0 instead of toggling, and onPause leaves the player alone.
     */
    private boolean playbackEnded;

    private TextView compressButton;
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    private LinearLayout playErrorTip;
    /**
     * Becomes true at the first onStop, so onPlayerError shows its "Play Error!" toast only until
     * the screen has first been hidden.
     */
    private boolean errorShown;

    /**
     * Probed length in milliseconds, written by a probe thread and read on the UI thread, hence
     * volatile. It stays 0 when probing fails or has not finished, and the position loop and the
     * trim setup treat 0 as unknown.
     */
    private volatile long durationMs;
    /**
     * Set by the Q copy-and-probe thread once it has finished, whether the probe worked or not.
     * The waiting thread in onResume polls this flag.
     */
    private volatile boolean probeDone;
    /**
     * Pixel size taken from the thumbnail bitmap in initViews. It drives the preview layout, the
     * output size in onQualitySelected and the large-video check.
     */
    private float videoWidth;
    private float videoHeight;

    private String displayName;
    private String dateTaken;
    private String sizeText;
    private String dataPath;
    /**
     * Builds output names such as Compressed_<date>_<time>.mp4. Seconds are the finest unit, so
     * two saves within one second get the same name.
     */
    private SimpleDateFormat fileNameDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * One decimal place for the size shown in the info dialog, for example 5.0 MB.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.0");

    /**
     * Polls the player every 100 ms while it runs. It moves the seek bar, the position text and
     * the trim bar's play marker, and makes the preview loop inside the trim range.
     */
    private Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 0 is used. A null player stops the loop, because no new message is
            // posted.
            if (msg.what == 0 && player != null) {
                long currentPos = player.getCurrentPosition();
                positionText.setText(LongToTimeUtils.timeParse(currentPos));
                seekBar.setProgress((int) currentPos);

                if (trimRangeBar != null) {
                    trimRangeBar.setPlayProgress((int) currentPos);
                }

                // Loops back once playback passes the trim end by more than 15 ms. For example,
                // with trimEndMs 8000 a position of 8020 seeks to trimStartMs, while 8010 plays
                // on. The durationMs check keeps this off until a probe has given a real end.
                if (durationMs != 0 && currentPos - trimEndMs > 15) {
                    player.seekTo(trimStartMs);
                    player.setPlayWhenReady(true);
                }
                // Removing before re-posting keeps at most one pending poll, even when STATE_READY
                // posts another one after each seek.
                positionHandler.removeMessages(0);
                positionHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    /**
     * True only when both the retriever and the FFmpeg fallback in extractThumbnail have failed.
     * The info dialog then shows 0 for width and height and 00:00 for duration.
     */
    private boolean thumbnailFailed = false;

    /**
     * Extension of every compressed output, set in initViews.
     */
    private String outputExtension;
    /**
     * Scratch JPEG for the FFmpeg thumbnail fallback. onCreate sets it before initViews, because
     * initViews calls extractThumbnail.
     */
    private String thumbnailPath;
    /**
     * Source file name without its extension. It names the Q private output, and below Q its
     * spaces are replaced with underscores.
     */
    private String fileBaseName;
    private String videoPath;
    /**
     * Bits per second passed to FFmpeg's -b. It is overwritten by a successful probe, reset to
     * 1000000 when probing fails, and scaled from sourceBitrate when a quality is chosen.
     */
    private long bitrate = 1000000;
    /**
     * -1 means not captured yet. The first quality selection stores the current bitrate here, so
     * later selections scale from it.
     */
    private long sourceBitrate = -1;
    /**
     * Output frames per second, also used as the keyframe interval in the compression command. Set
     * by the quality label and reset to 30 when probing fails.
     */
    private int frameRate = 30;

    /**
     * Closes this screen with the exit animation when the local broadcast
     * "RECEIVER_FINISH_ACTIVITY" arrives. It is registered in onCreate and unregistered in
     * onDestroy.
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

    /**
     * Reads the source path from the "saved_media_file" extra, prepares the input copy for the
     * running API level, binds all views and listeners, then sizes the preview and prepares the
     * player. It must run after setContentView, because every findViewById here depends on that
     * layout.
     */
    private void initViews() {
        videoPath = getIntent().getStringExtra("saved_media_file");
        outputExtension = ".mp4";
        // Keeps everything before the last dot, for example "holiday clip.mp4" gives "holiday
        // clip".
        fileBaseName = FileUtils.getFileName(videoPath).substring(0, FileUtils.getFileName(videoPath).lastIndexOf("."));

        // On Q and above the source is copied into app-private storage on a worker thread and
        // probed there. onResume waits until this thread has finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both private paths share one compress folder. The input always has the fixed
                    // name input.mp4, and the output reuses the source's base name.
                    internalInputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "compress" + File.separator + "input.mp4";
                    internalOutputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "compress" + File.separator + fileBaseName + outputExtension;
                    // Puts a file at the input path first, then the next call writes the real
                    // source into it from shared storage.
                    FileUtils.copy(getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp4", internalInputPath);
                    SaveBitmapUtils.copyVideoFromPublicToPrivate(VideoCompressActivity.this, videoPath, internalInputPath);

                    MediaInformation info = null;
                    try {
                        // FFprobe reads the private copy, so the probe only runs after the copy
                        // above has finished.
                        info = FFprobe.getMediaInformation(internalInputPath);
                        String d = info.getDuration();
                        // Duration comes as seconds in text. "12.345" becomes 12345 ms through the
                        // float branch, and "12" becomes 12000 ms through the long branch.
                        if (d != null && d.contains(".")) {
                            float durationSeconds = Float.parseFloat(d);
                            durationSeconds *= 1000;
                            durationMs = (long) durationSeconds;
                        } else {
                            durationMs = Long.valueOf(info.getDuration()) * 1000;
                        }
                        // Any parse or probe failure jumps to the empty catch, which leaves
                        // durationMs at 0 and bitrate at its default. onResume then takes its
                        // failure path.
                        bitrate = Long.valueOf(info.getBitrate());
                    } catch (Exception | Error e) {

                    }
                    // Reached whether or not the probe succeeded, so the wait loop in onResume
                    // always ends.
                    probeDone = true;
                }
            }).start();
        } else {
            // Below Q the public file is read directly, unless its path contains a space.
            currentInputPath = videoPath;
            if (currentInputPath.contains(" ")) {
                // A path with a space is copied to a private file named compress plus the source
                // extension. For example ".../My Clip.mov" is copied to ".../compress.mov", and
                // FFmpeg reads that copy.
                String extension = currentInputPath.substring(currentInputPath.lastIndexOf(".") + 1);
                tempCopyPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "compress" + "." + extension;
                FileUtils.copy(currentInputPath, tempCopyPath);
                currentInputPath = tempCopyPath;

                fileBaseName = fileBaseName.replace(" ", "_");
            }
        }

        // The player source: a content Uri looked up for the path from N on, otherwise the raw
        // path parsed as a Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = SaveBitmapUtils.getVideoContentUri(VideoCompressActivity.this, videoPath);
        } else {
            videoUri = Uri.parse(videoPath);
        }

        loadingView = findViewById(R.id.progress);
        videoFrameLayout = findViewById(R.id.video_frame);
        surfaceView = findViewById(R.id.surface_view);
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cancelButton = findViewById(R.id.btn_cancel);
        infoButton = findViewById(R.id.btn_info);
        playButton = findViewById(R.id.btn_play);
        compressButton = findViewById(R.id.btn_compress);
        seekBar = findViewById(R.id.video_sb);
        positionText = findViewById(R.id.video_position_text);
        durationText = findViewById(R.id.video_duration_text);
        playErrorTip = findViewById(R.id.play_error_tip);
        playErrorImage = findViewById(R.id.play_error_image);

        trimTimeText = findViewById(R.id.trim_time);
        trimStartTimeText = findViewById(R.id.trim_start_time);
        trimEndTimeText = findViewById(R.id.trim_end_time);

        trimRangeBar = findViewById(R.id.trim_rangebar);
        trimRangeBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        trimFrameAdapter = new VideoTrimRvAdapter(this, 0);
        // Zero animation times make the thumbnails appear at once as they are added one by one.
        // The try covers a missing item animator.
        try {
            trimRangeBar.getItemAnimator().setAddDuration(0L);
            trimRangeBar.getItemAnimator().setChangeDuration(0L);
            trimRangeBar.getItemAnimator().setMoveDuration(0L);
            trimRangeBar.getItemAnimator().setRemoveDuration(0L);
        } catch (Exception e) { }
        trimRangeBar.setAdapter(trimFrameAdapter);
        trimRangeBar.initViews();

        // The trim range spans the screen width minus 80 dp, matching the two 40 dp edge offsets
        // below. setupTrimRange splits this same width into 8 thumbnails.
        trimRangeBar.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f));
        rvItemSpacing = new VideoThumbSpacingItemDecoration();
        rvItemSpacing.setLeftOffset(ConvertUtils.dp2px(40f));
        rvItemSpacing.setRightOffset(ConvertUtils.dp2px(40f));
        trimRangeBar.addItemDecoration(rvItemSpacing);

        // The trim bar reports handle and progress moves through onLeftHandleMoved,
        // onRightHandleMoved and onProgressMoved.
        trimRangeBar.setVideoTrimRangeBarListener(VideoCompressActivity.this);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        // Looks the file up in MediaStore and shows its name, date, size, dimensions, duration and
        // path in a custom dialog. Any exception in this handler is swallowed, and then no dialog
        // appears.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] mediaColumns = {
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.DATE_TAKEN,
                    };

                    ContentResolver cr = getApplicationContext().getContentResolver();
                    // Queries every external video without a filter, then matches rows by
                    // comparing the DATA column with the source path.
                    Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
                    String path = videoPath;
                    File file = new File(path);
                    if (cursor != null) {
                        // If several rows match, the last one wins. If none match, the fields keep
                        // their earlier values, which are null on the first open.
                        while (cursor.moveToNext()) {
                            String path_media_store = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            if (path_media_store.equals(file.getPath())) {
                                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                sizeText = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                // Stored in a field so that onQualitySelected can later base its
                                // progress estimate on it.
                                mediaStoreDurationMs = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                dataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            }
                        }
                        cursor.close();
                    }

                    final View customDialogView = View.inflate(VideoCompressActivity.this, R.layout.dialog_detail, null);
                    TextView textViewTitle = customDialogView.findViewById(androidx.media.R.id.title);
                    TextView textViewAddress = customDialogView.findViewById(R.id.address);
                    textViewAddress.setVisibility(View.GONE);
                    TextView textViewTime = customDialogView.findViewById(androidx.media.R.id.time);
                    TextView textViewWidth = customDialogView.findViewById(R.id.width);
                    TextView textViewHeight = customDialogView.findViewById(R.id.height);
                    TextView textViewDuration = customDialogView.findViewById(R.id.duration);
                    textViewDuration.setVisibility(View.VISIBLE);
                    TextView textViewSize = customDialogView.findViewById(R.id.size);
                    TextView textViewPath = customDialogView.findViewById(R.id.path);

                    LinearLayout okLayout = customDialogView.findViewById(R.id.ok);
                    TextView okText = customDialogView.findViewById(R.id.ok_text);
                    okText.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    // Drops the extension for display, for example "clip.mp4" shows as "clip".
                    if (displayName != null && displayName.contains(".")) {
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                    }
                    textViewTitle.setText(getResources().getString(R.string.image_title) + ": " + displayName);

                    try {
                        // DATE_TAKEN is read as text holding epoch milliseconds. A null or
                        // non-numeric value ends in the catch and shows "failure".
                        textViewTime.setText(getResources().getString(R.string.image_time) + ": " + timeFormat.format(Long.valueOf(dateTaken)));
                    } catch (Exception e) {
                        textViewTime.setText(getResources().getString(R.string.image_time) + ": " + "failure");
                    }

                    if (thumbnailFailed) {
                        textViewWidth.setText(getResources().getString(R.string.image_width) + ": " + Math.round(0.0f));
                        textViewHeight.setText(getResources().getString(R.string.image_height) + ": " + Math.round(0.0f));
                        textViewDuration.setText("Duration: " + "00:00");
                    } else {
                        textViewWidth.setText(getResources().getString(R.string.image_width) + ": " + Math.round(videoWidth));
                        textViewHeight.setText(getResources().getString(R.string.image_height) + ": " + Math.round(videoHeight));
                        // The MediaStore duration is preferred. The probed durationMs is used only
                        // when the row gave 0 or no row matched.
                        if (mediaStoreDurationMs != 0) {
                            textViewDuration.setText("Duration: " + LongToTimeUtils.timeParse(mediaStoreDurationMs));
                        } else {
                            textViewDuration.setText("Duration: " + LongToTimeUtils.timeParse(durationMs));
                        }
                    }

                    if (sizeText != null) {
                        try {
                            // SIZE is in bytes. For example 5242880 bytes is 5120 KB, which is
                            // above 1024 and shows "5.0 MB", while 512000 bytes shows "500.0 KB".
                            if ((Float.valueOf(sizeText) / 1024) > 1024) {
                                textViewSize.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(sizeText) / 1024 / 1024) + " MB");
                            } else {
                                textViewSize.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(sizeText) / 1024) + " KB");
                            }
                        } catch (Exception e) {
                            textViewSize.setText(getResources().getString(R.string.image_size) + ": " + "failure");
                        }
                    } else {
                        textViewSize.setText(getResources().getString(R.string.image_size) + ": " + "failure");
                    }

                    textViewPath.setText(getResources().getString(R.string.image_path) + ": " + dataPath);
                    final Dialog infoDialog = new Dialog(VideoCompressActivity.this);
                    infoDialog.setContentView(customDialogView);

                    infoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // getIdentifier returns 0 when the platform has no title divider, so
                    // findViewById finds nothing and the null check skips it.
                    View dividerDialogTitle = infoDialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (dividerDialogTitle != null) {
                        dividerDialogTitle.setBackgroundColor(Color.TRANSPARENT);
                    }

                    okLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            infoDialog.dismiss();
                        }
                    });

                    infoDialog.show();
                    // The window attributes are read after show(), then the width of 330 dp and
                    // vertical centring are written back with setAttributes.
                    WindowManager.LayoutParams params = infoDialog.getWindow().getAttributes();
                    params.width = Math.round(ConvertUtils.dp2px(330f));
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    infoDialog.setCancelable(true);
                    infoDialog.setCanceledOnTouchOutside(false);
                    infoDialog.getWindow().setAttributes(params);
                } catch (Exception e) {

                }
            }
        });

        // Three cases. After the end, it restarts from 0 with a 400 ms delay. While playing, it
        // pauses. While paused, it resumes. The icon shows the action a press would take next.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playbackEnded) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playbackEnded = false;
                            playWhenReady = true;
                            if (player != null) {
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                            }
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    }, 400);
                } else if (playWhenReady) {
                    playWhenReady = false;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.play);
                    }
                } else {
                    playWhenReady = true;
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.stop);
                    }
                }
            }
        });

        compressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompressQualityDialog();
            }
        });

        // Only drags by the user seek. The setProgress calls from positionHandler arrive with
        // fromUser false, so they never cause a seek back into the player.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (player != null) {
                        player.seekTo(progress);
                        player.setPlayWhenReady(true);
                        playWhenReady = true;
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

        // The thumbnail supplies the video's pixel size. If both extraction paths fail, the
        // 1080x1920 placeholder makes the layout portrait.
        Bitmap bitmap;
        try {
            bitmap = extractThumbnail(videoPath);

            videoWidth = bitmap.getWidth() * 1.0f;
            videoHeight = bitmap.getHeight() * 1.0f;

            // Landscape and square frames fill the screen width. For example 1920x1080 on a 1080
            // px wide screen gives ratio 1.78 and a height of 608 px.
            if (videoWidth >= videoHeight) {
                float videoRatio = videoWidth / videoHeight;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                params.width = ScreenUtils.getScreenWidth();
                params.height = Math.round(ScreenUtils.getScreenWidth() / videoRatio);
                surfaceView.setLayoutParams(params);
            } else {
                // Portrait frames fill the height left after 270 dp of controls, and also after
                // the status bar on notched screens. For example 1080x1920 with 1530 px free gives
                // width round(1530 / 1.78) = 861.
                float videoRatio = videoHeight * 1.0f / videoWidth * 1.0f;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                if (StatusBarUtils.hasNotchInScreen(VideoCompressActivity.this)) {
                    params.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270f) - BarUtils.getStatusBarHeight()) / videoRatio);
                    params.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270f) - BarUtils.getStatusBarHeight();
                } else {
                    params.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270f)) / videoRatio);
                    params.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270f);
                }
                surfaceView.setLayoutParams(params);
            }

            // Playback starts only when surfaceCreated attaches the surface and sets play.
            surfaceView.getHolder().addCallback(this);
            player = ExoPlayerFactory.newSimpleInstance(this);
            String userAgent = Util.getUserAgent(this, this.getPackageName());
            DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(videoUri);
            player.prepare(videoSource);
            // The player reports to onPlayerStateChanged and onPlayerError.
            player.addListener((Player.EventListener) VideoCompressActivity.this);
        } catch (Exception e) {
            try {
                playButton.setImageResource(R.drawable.play);
                playErrorTip.setVisibility(View.VISIBLE);
                playErrorImage.setVisibility(View.VISIBLE);
                ToastDialogUtils.showToast(VideoCompressActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e1) {

            }
        }
    }

    private VideoTrimRvAdapter trimFrameAdapter;
    /**
     * Runs on the main looper, so the frame-extraction thread can hand each VideoEditInfo over as
     * message 0 and it is added to the adapter on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler thumbnailHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                VideoEditInfo info = (VideoEditInfo) msg.obj;
                trimFrameAdapter.addInfo(info);
            }
        }
    };

    /**
     * Resets the trim bar to the whole video and starts thumbnail extraction. It is called only
     * after a successful probe, once videoBean exists, because videoBean.setEndTime runs here.
     */
    private void setupTrimRange() {
        trimFrameAdapter.clear();
        trimRangeBar.setDuration(durationMs);
        trimRangeBar.setTrimStartTime(0);
        trimRangeBar.setTrimEndTime(durationMs);
        // The label shows seconds cut to one decimal. For example 12345 ms gives "12.345", which
        // becomes "12.3s".
        String second = String.valueOf((float)durationMs * 1.0f / 1000);
        second = second.substring(0, second.lastIndexOf(".") + 2);
        trimRangeBar.setTrimTimeText(second + "s");

        // Both trim bounds are reset, so every call undoes the user's earlier range.
        trimStartMs = 0;
        trimEndMs = durationMs;
        // Width of one of the 8 thumbnails. For example a 1080 px screen with 80 dp = 240 px gives
        // 840 / 8 + 1 = 106 px.
        int thumbnailWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)) / 8 + 1;
        String savePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempPics";
        try {
            videoBean.setEndTime(durationMs);
            // The extraction thread saves frames under tempPics and sends each one to
            // thumbnailHandler. Failures while starting it are swallowed, and the bar then stays
            // empty.
            videoThumbnailThread = new ExtractFrameThreadForTrim(VideoCompressActivity.this, 50, 50, thumbnailHandler, videoBean, savePath, 0, 8, thumbnailWidth, 0);
            videoThumbnailThread.start();
        } catch (Exception e) { }
    }

    /**
     * Filled only when the info dialog finds a MediaStore row, and 0 until then. Both the info
     * dialog and the progress estimate prefer it over durationMs.
     */
    private long mediaStoreDurationMs;
    private RotateLoading loadingView;
    private TextView trimTimeText;
    private TextView trimStartTimeText;
    private TextView trimEndTimeText;
    private VideoTrimRangeBar trimRangeBar;
    private VideoThumbSpacingItemDecoration rvItemSpacing;
    private ExtractFrameThreadForTrim videoThumbnailThread;

    /**
     * Trim bounds in milliseconds. setupTrimRange sets them to 0 and durationMs, the handle
     * callbacks change them, the position loop uses trimEndMs, and the compression command reads
     * both.
     */
    private long trimStartMs;
    private long trimEndMs;

    /**
     * Created once, after the first successful probe. The null check keeps the same object through
     * later onResume calls.
     */
    private VideoBean videoBean;

    /**
     * Formats trim offsets for FFmpeg's -ss and -t. The compression thread sets its time zone to
     * UTC before use.
     */
    private SimpleDateFormat timeFormatMs = new SimpleDateFormat("HH:mm:ss.SSS");

    /**
     * Q only: the private copy that FFmpeg reads and the private file it writes. Both are deleted
     * in onDestroy.
     */
    private String internalInputPath;
    private String internalOutputPath;
    /**
     * Output of the quarter-size pass for large videos, reused by each compression. It is deleted
     * in onDestroy.
     */
    private String tempOutputPath;

    /**
     * Below Q only: the private copy made when the source path has a space.
     */
    private String tempCopyPath;
    /**
     * Below Q, the file FFmpeg reads: either the original path or tempCopyPath.
     */
    private String currentInputPath;
    /**
     * Below Q, the DCIM file FFmpeg writes to directly, chosen in onQualitySelected before the
     * worker starts.
     */
    private String publicOutputPath;
    /**
     * True after a failed probe. The compression commands then leave out the trim options and
     * encode the whole file.
     */
    private boolean probeFailed = false;

    /**
     * Opens the quality picker, whose choice comes back through onQualitySelected. The width is
     * set to the screen width minus 20 dp after show().
     */
    private void showCompressQualityDialog() {
        try {
            CompressVideoQualityDialog qualitySelectDialog = new CompressVideoQualityDialog(VideoCompressActivity.this);
            qualitySelectDialog.setCancelable(true);
            qualitySelectDialog.setCanceledOnTouchOutside(false);
            qualitySelectDialog.setQualitySelectListener(VideoCompressActivity.this);
            qualitySelectDialog.show();
            WindowManager.LayoutParams params = qualitySelectDialog.getWindow().getAttributes();
            params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20f);
            qualitySelectDialog.getWindow().setAttributes(params);
        } catch (Exception e) { }
    }

    /**
     * Returns a frame for sizing the preview. It first tries MediaMetadataRetriever (a content Uri
     * on Q, the path below Q). If that throws, it uses an FFmpeg grab, and last of all a blank
     * 1080x1920 bitmap.
     */
    public Bitmap extractThumbnail(String videoPath) {
        Bitmap bitmap = null;
        try {
            thumbnailFailed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(VideoCompressActivity.this, SaveBitmapUtils.getVideoContentUri(VideoCompressActivity.this, videoPath));
                bitmap = retriever.getFrameAtTime();
                retriever.release();
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                bitmap = retriever.getFrameAtTime();
                retriever.release();
            }
        } catch (Exception e) {
            try {
                thumbnailFailed = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Grabs one frame 2 seconds in from the private copy and writes it as an image
                    // to thumbnailPath. On Q it reads internalInputPath, the file written by the
                    // copy thread that initViews starts.
                    String[] cmd = {"-y", "-i", internalInputPath, "-f", "image2", "-ss", "00:00:02", "-vframes", "1", thumbnailPath};
                    int rc = FFmpeg.execute(cmd);
                    if (rc == Config.RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == Config.RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                } else {
                    String[] cmd = {"-y", "-i", videoPath, "-f", "image2", "-ss", "00:00:02", "-vframes", "1", thumbnailPath};
                    int rc = FFmpeg.execute(cmd);
                    if (rc == Config.RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == Config.RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                }

                // The decoded frame is copied as a mutable bitmap for the error image before the
                // scratch file is deleted.
                bitmap = BitmapFactory.decodeFile(thumbnailPath);
                Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
                playErrorImage.setImageBitmap(mutableBitmap);
                FileUtils.delete(thumbnailPath);
            } catch (Exception e1) {
                // Only a failure here marks the thumbnail as failed. The blank bitmap still gives
                // initViews a size to lay out.
                thumbnailFailed = true;
                bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
            }
        }
        return bitmap;
    }

    @Override
    public void onQualitySelected(int quality, final String bitRate) {
        if (positionHandler != null) {
            // Clearing all messages stops the position loop, and with it the jump back to the trim
            // start, while FFmpeg runs.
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

        // The progress dialog runs for half the video length, and never less than 50000 ms. For
        // example 180000 ms gives 90000, while 60000 ms gives 30000, which is raised to 50000.
        long progressDuration = 50000;
        if (mediaStoreDurationMs != 0) {
            progressDuration = mediaStoreDurationMs / 2;
        } else {
            if (durationMs != 0) {
                progressDuration = durationMs / 2;
            }
        }
        if (progressDuration < 50000) {
            progressDuration = 50000;
        }

        ProgressDialogUtils.showProgressDialogWithDuration(VideoCompressActivity.this, Math.round(progressDuration), "Compressing video, please wait ...");
        // Below Q the DCIM destination is fixed now, because FFmpeg writes there directly. A
        // device check in ConfigUtils picks the Camera folder instead of the app's own folder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ConfigUtils.isXiaomiDevice()) {
                String tempFileName = "Compressed_" + fileNameDateFormat.format(new Date()) + outputExtension;
                publicOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + tempFileName;
            } else {
                String tempFileName = "Compressed_" + fileNameDateFormat.format(new Date()) + outputExtension;
                publicOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + tempFileName;
            }
        }

        String size = "";
        // The chosen quality is the short side and the long side keeps the aspect ratio, rounded
        // to an even size as the encoder needs. For example, 1920x1080 at quality 720 gives
        // 1280x720, and at 480 gives 854x480. Square frames fall into the portrait branch.
        if (videoWidth > videoHeight) {
            // landscape
            float r = videoWidth / videoHeight;
            int newWidth = Math.round((quality * r) / 2) * 2;
            size = newWidth + "x" + quality;
        } else {
            // portrait
            float r = (videoHeight / videoWidth);
            int newHeight = Math.round((quality * r) / 2) * 2;
            size = quality + "x" + newHeight;
        }
        final String outputSize = size;

        // This scales the source bitrate kept from the first selection, so repeated selections do
        // not compound. For example, 1000000 becomes 200000 for "Low" each time. Any other label
        // keeps the current bitrate and frame rate.
        if (sourceBitrate < 0) {
            sourceBitrate = bitrate;
        }
        if (bitRate.equals("Low")) {
            bitrate = 2 * sourceBitrate / 10;
            frameRate = 15;
        } else if (bitRate.equals("Medium")) {
            bitrate = 5 * sourceBitrate / 10;
            frameRate = 25;
        } else if (bitRate.equals("High")) {
            bitrate = 8 * sourceBitrate / 10;
            frameRate = 30;
        }

        // FFmpeg.execute blocks until the encode ends, so the whole pipeline runs off the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Local copies let the large-video pass switch the input for this run only,
                // without changing the fields.
                String qInputPath = internalInputPath;
                String legacyInputPath = currentInputPath;
                // At or above ConfigUtils.BIG_VIDEO_SIZE pixels, a first pass shrinks each side to
                // a quarter. For example 3840x2160 becomes 960x540. The main pass then scales that
                // file to outputSize. The return code of this pass is not checked.
                if (videoWidth * videoHeight >= ConfigUtils.BIG_VIDEO_SIZE) {
                    tempOutputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp.mp4";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String[] command = {"-y", "-i", internalInputPath, "-s", (int) videoWidth / 4 + "x" + (int) videoHeight / 4, "-b", String.valueOf(bitrate), "-r", String.valueOf(frameRate), tempOutputPath};
                        FFmpeg.execute(command);
                        // This pass reads the downscaled file, while a later compression in the
                        // same session starts again from the source.
                        qInputPath = tempOutputPath;
                    } else {
                        String[] command = {"-y", "-i", currentInputPath, "-s", (int) videoWidth / 4 + "x" + (int) videoHeight / 4, "-b", String.valueOf(bitrate), "-r", String.valueOf(frameRate), tempOutputPath};
                        FFmpeg.execute(command);
                        legacyInputPath = tempOutputPath;
                    }
                }

                // SimpleDateFormat renders in UTC here, so that a millisecond count prints as
                // elapsed time. For example, trimStartMs 5000 prints as 00:00:05.000.
                timeFormatMs.setTimeZone(TimeZone.getTimeZone("UTC"));
                long startMs = trimStartMs;
                // Length for -t: the range minus 20 ms. For example start 5000 and end 15000 give
                // 9980, printed as 00:00:09.980.
                long endMs = trimEndMs - trimStartMs - 20;

                String startTime = timeFormatMs.format(startMs);
                String durationTime = timeFormatMs.format(endMs);
                boolean compressOk = false;

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String[] command;
                        // When probing failed, trimEndMs stays 0 and the range would be negative,
                        // so this command has no -ss and -t. "-g" set to the frame rate puts a
                        // keyframe about once per second.
                        if (probeFailed) {
                            command = new String[]{"-y", "-i", qInputPath, "-s", outputSize, "-b", String.valueOf(bitrate), "-r", String.valueOf(frameRate), "-g", String.valueOf(frameRate), internalOutputPath};
                        } else {
                            // -ss and -t come after the input, so FFmpeg applies them to the
                            // output. The encoder decodes from the start and drops frames before
                            // the trim start.
                            command = new String[]{"-y", "-i", qInputPath, "-s", outputSize, "-b", String.valueOf(bitrate), "-r", String.valueOf(frameRate), "-g", String.valueOf(frameRate), "-ss", startTime, "-t", durationTime, internalOutputPath};
                        }
                        // On Q, FFmpeg writes only to the private output. The UI step below copies
                        // it into DCIM.
                        int rc = FFmpeg.execute(command);
                        if (rc == Config.RETURN_CODE_SUCCESS) {
                            compressOk = true;
                            Log.i("ghost", "Command execution completed successfully.");
                        } else if (rc == Config.RETURN_CODE_CANCEL) {
                            Log.i("ghost", "Command execution cancelled by user.");
                        } else {
                            Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                        }
                    } else {
                        String[] command;
                        if (probeFailed) {
                            command = new String[]{"-y", "-i", legacyInputPath, "-s", outputSize, "-b", String.valueOf(bitrate), "-r", String.valueOf(frameRate), "-g", String.valueOf(frameRate), publicOutputPath};
                        } else {
                            command = new String[]{"-y", "-i", legacyInputPath, "-s", outputSize, "-b", String.valueOf(bitrate), "-r", String.valueOf(frameRate), "-g", String.valueOf(frameRate), "-ss", startTime, "-t", durationTime, publicOutputPath};
                        }
                        // Below Q, FFmpeg writes straight to the public DCIM path chosen before
                        // this thread started.
                        int rc = FFmpeg.execute(command);
                        if (rc == Config.RETURN_CODE_SUCCESS) {
                            compressOk = true;
                            Log.i("ghost", "Command execution completed successfully.");
                        } else if (rc == Config.RETURN_CODE_CANCEL) {
                            Log.i("ghost", "Command execution cancelled by user.");
                        } else {
                            Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                        }
                    }
                } catch (Error e) { }
                // Copied to a final local so the UI runnable can read the result.
                final boolean compressed = compressOk;

                // This UI step opens ShareActivity only when ffmpeg succeeded. On failure it
                // restarts position polling and stays on this screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtils.dismissProgressDialog();
                        if (!compressed) {
                            positionHandler.sendEmptyMessage(0);
                            try {
                                ToastDialogUtils.showToast(VideoCompressActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Compression failed", ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception e) { }
                            return;
                        }
                        // On Q, a new timestamped name is built and SaveBitmapUtils copies the
                        // private output into DCIM under Camera or the app folder. The matching
                        // absolute path goes to videoUpdate and to ShareActivity as
                        // "extra_output".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String savePath = "";
                            if (ConfigUtils.isXiaomiDevice()) {
                                String tempFileName = "Compressed_" + fileNameDateFormat.format(new Date()) + outputExtension;
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + tempFileName;
                                SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoCompressActivity.this, internalOutputPath, tempFileName, "Camera");
                            } else {
                                String tempFileName = "Compressed_" + fileNameDateFormat.format(new Date()) + outputExtension;
                                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + tempFileName;
                                SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoCompressActivity.this, internalOutputPath, tempFileName, "CoolVideoEditor");
                            }
                            SaveBitmapUtils.videoUpdate(getApplicationContext(), savePath);
                            Intent intent = new Intent(VideoCompressActivity.this, ShareActivity.class);
                            intent.putExtra("extra_output", savePath);
                            intent.putExtra("enter_from_camera", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        } else {
                            // Below Q the file is already in DCIM, so the same publicOutputPath is
                            // used for the update and for the share screen.
                            SaveBitmapUtils.videoUpdate(getApplicationContext(), publicOutputPath);
                            Intent intent = new Intent(VideoCompressActivity.this, ShareActivity.class);
                            intent.putExtra("extra_output", publicOutputPath);
                            intent.putExtra("enter_from_camera", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRightHandleMoved(int relativePos) {
        trimEndMs = relativePos;
        trimEndTimeText.setText(LongToTimeUtils.timeParse(trimEndMs));

        String second = String.valueOf((float)(trimEndMs - trimStartMs) * 1.0f / 1000);
        second = second.substring(0, second.lastIndexOf(".") + 2);
        trimRangeBar.setTrimTimeText(second + "s");

        if (player != null) {
            player.seekTo(trimStartMs);
        }
    }

    @Override
    public void onLeftHandleMoved(int relativePos) {
        trimStartMs = relativePos;
        trimStartTimeText.setText(LongToTimeUtils.timeParse(trimStartMs));

        String second = String.valueOf((float)(trimEndMs - trimStartMs) * 1.0f / 1000);
        second = second.substring(0, second.lastIndexOf(".") + 2);
        trimRangeBar.setTrimTimeText(second + "s");

        if (player != null) {
            player.seekTo(trimStartMs);
        }
    }

    @Override
    public void onProgressMoved(int relativePos) {
        if (player != null) {
            player.seekTo(relativePos);
        }
    }

    @Override
    public void onBubbleClick(BubbleHandleView handler) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("RECEIVER_FINISH_ACTIVITY");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);

            thumbnailPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video.jpg";
            setContentView(R.layout.activity_video_compress);
            initViews();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) { }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            releasePlayer();
            videoUri = null;
            if (positionHandler != null) {
                positionHandler.removeMessages(0);
            }
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(VideoCompressActivity.this).unregisterReceiver(finishReceiver);
            }

            FileUtils.delete(internalInputPath);
            FileUtils.delete(internalOutputPath);
            FileUtils.delete(tempCopyPath);
            FileUtils.delete(tempOutputPath);
        } catch (Exception e) { }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
    public void surfaceCreated(SurfaceHolder holder) {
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
            releasePlayer();
            playButton.setImageResource(R.drawable.play);
            playErrorTip.setVisibility(View.VISIBLE);
            playErrorImage.setVisibility(View.VISIBLE);
            if (!errorShown) {
                ToastDialogUtils.showToast(VideoCompressActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            }
        } catch (Exception e) { }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                break;
            case Player.STATE_IDLE:
                break;
            case Player.STATE_READY:
                if (player != null) {
                    long total = player.getDuration();
                    long pos = player.getCurrentPosition();
                    positionText.setText(LongToTimeUtils.timeParse(pos));
                    durationText.setText(LongToTimeUtils.timeParse(total));
                    seekBar.setMax((int) total);
                    seekBar.setProgress((int) pos);
                    positionHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            case Player.STATE_ENDED:
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.play);
                }
                playbackEnded = true;
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (positionHandler != null) {
                            positionHandler.removeMessages(0);
                        }
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(this);
        String userAgent = Util.getUserAgent(this, this.getPackageName());
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(videoUri);
        player.prepare(videoSource);
        player.addListener((Player.EventListener) VideoCompressActivity.this);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        player.seekTo(0);
        player.setPlayWhenReady(true);
        playWhenReady = true;
        playbackEnded = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playbackEnded) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
            playWhenReady = true;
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

        // On Q and above the controls stay hidden behind a spinner until the background copy and
        // probe in initViews have finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            trimStartTimeText.setVisibility(View.GONE);
            trimEndTimeText.setVisibility(View.GONE);
            trimRangeBar.setVisibility(View.GONE);
            compressButton.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // waits until the background probe has finished
                    while (!probeDone) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            return;
                        }
                        
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loadingView.stop();
                                loadingView.setVisibility(View.GONE);
                                trimStartTimeText.setVisibility(View.VISIBLE);
                                trimEndTimeText.setVisibility(View.VISIBLE);
                                trimRangeBar.setVisibility(View.VISIBLE);
                                compressButton.setVisibility(View.VISIBLE);
                                // A missing duration is thrown on purpose, so it takes the same
                                // failure path as any other setup error.
                                if (durationMs <= 0) {
                                    throw new IllegalStateException();
                                }
                                probeFailed = false;

                                if (videoBean == null) {
                                    videoBean = new VideoBean();
                                    videoBean.setSourcePath(videoPath);
                                    videoBean.setDuration(durationMs);
                                    videoBean.setStartTime(0);
                                }
                                trimTimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                trimStartTimeText.setText(LongToTimeUtils.timeParse(0L));
                                trimEndTimeText.setText(LongToTimeUtils.timeParse(durationMs));

                                setupTrimRange();
                            } catch (Exception e) {
                                try {
                                    // Failure mode: the trim controls are hidden, bitrate and
                                    // frameRate return to their defaults, and probeFailed makes
                                    // compression encode the whole file.
                                    probeFailed = true;
                                    bitrate = 1000000;
                                    frameRate = 30;
                                    trimTimeText.setVisibility(View.GONE);
                                    trimStartTimeText.setVisibility(View.GONE);
                                    trimEndTimeText.setVisibility(View.GONE);
                                    trimRangeBar.setVisibility(View.GONE);
                                    ToastDialogUtils.showToast(VideoCompressActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception e1) {
                                    try {
                                        ToastDialogUtils.showToast(VideoCompressActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e2) { }
                                }
                            }
                        }
                    });
                }
            }).start();
        } else {
            // Below Q there is no copy thread, so this probes currentInputPath here and parses the
            // duration the same way as on Q. For example "8.5" becomes 8500 ms.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MediaInformation info = FFprobe.getMediaInformation(currentInputPath);
                        String d = info.getDuration();
                        if (d != null && d.contains(".")) {
                            float durationSeconds = Float.parseFloat(d);
                            durationSeconds *= 1000;
                            durationMs = (long) durationSeconds;
                        } else {
                            durationMs = Long.valueOf(info.getDuration()) * 1000;
                        }
                        bitrate = Long.valueOf(info.getBitrate());

                        // Views and videoBean change only on the UI thread, so the probed values
                        // are applied through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                probeFailed = false;
                                if (videoBean == null) {
                                    videoBean = new VideoBean();
                                    videoBean.setSourcePath(videoPath);
                                    videoBean.setDuration(durationMs);
                                    videoBean.setStartTime(0);
                                }
                                trimTimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                trimStartTimeText.setText(LongToTimeUtils.timeParse(0L));
                                trimEndTimeText.setText(LongToTimeUtils.timeParse(durationMs));

                                setupTrimRange();
                            }
                        });
                    } catch (Exception | Error e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    probeFailed = true;
                                    bitrate = 1000000;
                                    frameRate = 30;
                                    trimTimeText.setVisibility(View.GONE);
                                    trimStartTimeText.setVisibility(View.GONE);
                                    trimEndTimeText.setVisibility(View.GONE);
                                    trimRangeBar.setVisibility(View.GONE);
                                    ToastDialogUtils.showToast(VideoCompressActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception e) {
                                    try {
                                        ToastDialogUtils.showToast(VideoCompressActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e1) { }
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
        errorShown = true;
    }

    /**
     * Releases the player and sets the field to null, which the other methods use as the "no
     * player" signal. Calling it twice is harmless, because the second call finds null.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener((Player.EventListener) VideoCompressActivity.this);
            player = null;
        }
    }
}
