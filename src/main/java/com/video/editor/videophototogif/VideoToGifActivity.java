/*
 * Lets the user preview a chosen video, pick a time range on a thumbnail strip and convert that
 * range to a GIF with FFmpeg at one of three quality levels, then opens the share screen on the
 * result. init builds the views and an ExoPlayer, while a background thread (started in init on
 * Android 10 and above, in onResume below 10) probes the duration with FFprobe; onResume then
 * calls setupTrimRange, which starts frame extraction into the strip. Handle moves write
 * trimStartTime and trimEndTime, which the 100 ms progress handler uses to loop playback and
 * onQualitySelected uses to build the FFmpeg command. On Android 10 and above FFprobe and FFmpeg
 * read a private copy and the finished GIF is copied into DCIM afterwards; below 10 FFmpeg reads
 * the source path and writes straight into DCIM.
 */
package com.video.editor.videophototogif;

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
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.video.editor.adapter.VideoTrimRvAdapter;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.ExtractFrameThreadForTrim;
import com.video.editor.view.BubbleHandleView;
import com.video.editor.view.VideoThumbSpacingItemDecoration;
import com.video.editor.view.VideoToGifQualityDialog;
import com.video.editor.view.VideoTrimRangeBar;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import nice.video.editor.R;

/**
 * Acts as its own surface callback, player listener, quality-dialog listener and trim-bar
 * listener, so all callbacks read and write the same fields; of the player callbacks only state
 * changes and errors do any work.
 */
public class VideoToGifActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener, VideoToGifQualityDialog.QualitySelectListener,
        VideoTrimRangeBar.IVideoTrimRangeBarListener {
    private FrameLayout videoFrame;
    private SurfaceView surfaceView;
    private SimpleExoPlayer player;
    private ImageView UIcancel;
    private ImageView UIinfo;
    private ImageView UIplay;
    private TextView UIcompress;
    private SeekBar mediaSeekBar;
    private TextView UIpositionText;
    private TextView UIdurationText;
    private LinearLayout UIplayErrorTip;
    private ImageView UIplayError;
    /**
     * Content or file URI that each player built by init and onRestart loads; it points at the
     * picked video, not at the private copy.
     */
    private Uri uri;
    /**
     * Pixel size of the first decoded frame, set in init; it sizes the surface, feeds the detail
     * dialog and is divided by 2, 3 or 4 for the GIF size.
     */
    private float videoWidth, videoHeight;
    private long videoDuration;
    private String videoPath;
    /**
     * Path FFmpeg and FFprobe read below Android 10: the picked path itself, or a copy under the
     * app's external files dir when the path contains a space.
     */
    private String inputPath;
    /**
     * Android 10 and above only: private copy of the source, written by the thread in init and
     * read by FFprobe, FFmpeg and the thumbnail fallback; deleted in onDestroy.
     */
    private String privateVideoPath;
    /**
     * Android 10 and above only: GIF that FFmpeg writes in internal storage before it is copied
     * into DCIM; deleted in onDestroy.
     */
    private String outputGifPath;
    /**
     * Below Android 10 only: public DCIM path that FFmpeg writes the GIF to directly, built anew
     * on each quality selection.
     */
    private String dcimCompressVideoPath;
    private String displayName;
    private String dateTaken;
    private String fileSize;
    private String mediaDataPath;
    private SimpleDateFormat dateFormat;
    /**
     * Timestamp part of each output GIF name, so each conversion gets its own file unless two are
     * named within the same second.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Turns millisecond offsets into the HH:mm:ss.SSS strings passed to FFmpeg's -ss and -t; it
     * formats in the local zone, so callers subtract the zone offset first.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");

    private String thumbnailPath;
    private String tempGifPath;
    /**
     * Tracks the user's play or pause choice and decides what the play button does next.
     */
    private boolean playing = true;
    /**
     * Set on STATE_ENDED; while true, the play button and onResume restart from 0 instead of just
     * resuming, and onPause and onQualitySelected skip pausing.
     */
    private boolean playbackEnded;
    /**
     * Written by background probe threads and read on the main thread, hence volatile; stays 0
     * when probing fails.
     */
    private volatile long videoDurationMs;
    /**
     * Flag that onResume's waiting thread spins on; on Android 10 and above it turns true even
     * when probing failed, leaving videoDurationMs at 0.
     */
    private volatile boolean durationProbed;

    //添加TrimBar
    private VideoTrimRangeBar trimRangeBar;
    private TextView trimTimeText, trimStartTimeText, trimEndTimeText;
    private VideoTrimRvAdapter trimRvAdapter;
    private VideoThumbSpacingItemDecoration trimRvItemDecoration;
    private ExtractFrameThreadForTrim trimThread;
    private VideoBean videoBean;
    /**
     * Selected range in milliseconds; both stay 0 until setupTrimRange sets the full range, after
     * which the handle callbacks change them.
     */
    private long trimStartTime, trimEndTime;

    private boolean thumbnailFailed = false;
    /**
     * Set when the duration could not be probed; the GIF is then made from the whole video without
     * -ss and -t.
     */
    private boolean trimDisabled = false;
    private RotateLoading loadingView;

    /**
     * 界面停止后不再提示播放错误
     */
    private boolean stopped = false;

    /**
     * Value for FFmpeg's -b option; replaced by 100000, 250000 or 500000 when a quality is chosen.
     */
    private long bitrate = 100000;
    /**
     * Output size for FFmpeg's scale filter, derived from videoWidth and videoHeight in
     * onQualitySelected.
     */
    private int gifWidth, gifHeight;

    /**
     * Drives a self-rescheduling refresh loop: message 0 is handled every 100 ms while a player
     * exists, and the loop ends on its own once releasePlayer nulls the player. Built without a
     * Looper, so it binds to the thread that creates the activity, the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (player != null) {
                    //进度条由handler每100ms刷新一次
                    long currentPosition = player.getCurrentPosition();
                    UIpositionText.setText(LongToTimeUtils.timeParse(currentPosition));
                    mediaSeekBar.setProgress((int) currentPosition);

                    //剪切条进度同步
                    if (trimRangeBar != null) {
                        trimRangeBar.setPlayProgress((int) currentPosition);
                    }
                    //播放位置超出裁剪结束时间15ms以上时，回到裁剪开始时间重新播放
                    if (videoDurationMs != 0 && currentPosition - trimEndTime > 15) {
                        // The check above is only armed once videoDurationMs is known, since
                        // trimEndTime is 0 until setupTrimRange runs and every position past 15 ms
                        // would otherwise jump back. E.g. with a range of 2000–5000 ms, a tick at
                        // 5020 ms seeks to 2000 and keeps playing.
                        player.seekTo(trimStartTime);//视频seek到开始时间
                        player.setPlayWhenReady(true);
                    }

                    // Clearing pending message 0 before posting the next keeps a single chain
                    // alive, so extra posts from repeated STATE_READY events collapse instead of
                    // speeding up the refresh.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }
    };

    /**
     * Lets other screens close this one by sending the local broadcast action
     * RECEIVER_FINISH_ACTIVITY; registered in onCreate and unregistered in onDestroy.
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

    //接收抽取出的缩略图并加入剪切条
    private Handler thumbnailHandler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper so frames produced by the extraction thread started in
        // setupTrimRange can be appended to the strip's adapter; message 0 carries one
        // VideoEditInfo.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                VideoEditInfo info = (VideoEditInfo) msg.obj;
                trimRvAdapter.addInfo(info);
            }
        }
    };

    /**
     * Called from onCreate after setContentView, since it looks up views. Starts the duration
     * probe on Android 10 and above, resolves the player URI, wires the click and seek listeners,
     * sizes the surface from the first frame and prepares the player; a failure in that last part
     * leaves the player null and shows the error tip.
     */
    private void init() {
        videoPath = getIntent().getStringExtra("input_file_path");
        // On Android 10 and above, the source is copied into app storage before FFprobe reads it.
        // Duration probing runs on its own thread, and onResume waits for it by spinning on
        // durationProbed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Copy and probe run off the main thread; on this version onResume waits for
            // durationProbed before showing the trim controls.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both paths are assigned only when this thread runs, so they stay null until
                    // then.
                    privateVideoPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "compress" + File.separator + "input.mp4";
                    outputGifPath = getFilesDir().getAbsolutePath() + File.separator + "output.gif";
                    // The empty template video is copied to the private path first, then
                    // SaveBitmapUtils copies the picked video to that same path.
                    FileUtils.copy(getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp4", privateVideoPath);
                    SaveBitmapUtils.copyVideoFromPublicToPrivate(VideoToGifActivity.this, videoPath, privateVideoPath);
                    try {
                        MediaInformation mediaInformation = FFprobe.getMediaInformation(privateVideoPath);
                        String duration = mediaInformation.getDuration();
                        // FFprobe reports seconds as a string: "12.345" becomes 12345 ms through
                        // the float branch, "12" becomes 12000 ms through the else branch; a null
                        // duration throws in Long.valueOf, the empty catch absorbs it, and
                        // videoDurationMs stays 0.
                        if (duration != null && duration.contains(".")) {
                            float duration_secs = Float.parseFloat(duration);
                            float duration_mills = duration_secs * 1000;
                            videoDurationMs = (long) duration_mills;
                        } else {
                            videoDurationMs = Long.valueOf(mediaInformation.getDuration()) * 1000;
                        }
                    } catch (Exception e) {
                    }
                    durationProbed = true;
                }
            }).start();
        } else {
            // Below Android 10 FFmpeg reads the picked path directly, and the duration is probed
            // later in onResume.
            inputPath = videoPath;
            String fileName = FileUtils.getFileName(inputPath);
            //文件名带空格时先复制到私有目录
            if (inputPath.contains(" ")) {
                // Keeps the extension: a path ending in "My clip.mp4" is copied to "gif.mp4" under
                // the app's external files dir and inputPath switches to that copy; tempGifPath is
                // deleted in onDestroy.
                String expandedName = inputPath.substring(inputPath.lastIndexOf(".") + 1);
                tempGifPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "gif." + expandedName;
                FileUtils.copy(inputPath, tempGifPath);
                inputPath = tempGifPath;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 on the player gets a content URI looked up for the path; earlier
            // versions parse the path itself.
            uri = SaveBitmapUtils.getVideoContentUri(this, videoPath);
        } else {
            uri = Uri.parse(videoPath);
        }
        loadingView = findViewById(R.id.progress);
        videoFrame = findViewById(R.id.video_frame);
        surfaceView = findViewById(R.id.surface_view);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        UIcancel = findViewById(R.id.btn_cancel);
        UIinfo = findViewById(R.id.btn_info);
        UIplay = findViewById(R.id.btn_play);
        UIcompress = findViewById(R.id.btn_compress);
        mediaSeekBar = findViewById(R.id.video_sb);
        UIpositionText = findViewById(R.id.video_position_text);
        UIdurationText = findViewById(R.id.video_duration_text);
        UIplayErrorTip = findViewById(R.id.play_error_tip);
        UIplayError = findViewById(R.id.play_error_image);

        //trimbar
        trimTimeText = findViewById(R.id.trim_time);
        trimStartTimeText = findViewById(R.id.trim_start_time);
        trimEndTimeText = findViewById(R.id.trim_end_time);
        trimRangeBar = findViewById(R.id.trim_rangebar);
        trimRangeBar.setLayoutManager(new LinearLayoutManager(VideoToGifActivity.this, LinearLayoutManager.HORIZONTAL, false));
        trimRvAdapter = new VideoTrimRvAdapter(VideoToGifActivity.this, 0);

        // Turns off every item animation so thumbnails appear at once as they arrive;
        // getItemAnimator may return null, which the catch absorbs.
        try {
            trimRangeBar.getItemAnimator().setAddDuration(0);
            trimRangeBar.getItemAnimator().setChangeDuration(0);
            trimRangeBar.getItemAnimator().setMoveDuration(0);
            trimRangeBar.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }

        trimRangeBar.setAdapter(trimRvAdapter);
        trimRangeBar.initViews();
        // The range spans the screen width minus 80 dp, matching the 40 dp left and right offsets
        // of the item decoration below and the width that setupTrimRange splits into thumbnails.
        trimRangeBar.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        trimRvItemDecoration = new VideoThumbSpacingItemDecoration();
        trimRvItemDecoration.setLeftOffset(ConvertUtils.dp2px(40));
        trimRvItemDecoration.setRightOffset(ConvertUtils.dp2px(40));
        trimRangeBar.addItemDecoration(trimRvItemDecoration);
        trimRangeBar.setVideoTrimRangeBarListener(this);

        UIcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //两个参数，1.进入的动画 2.退出的动画
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        // Shows a details dialog for the source. It scans every row of the MediaStore video table
        // and keeps the last row whose DATA path equals videoPath; when no row matches, name,
        // date, size and path keep their earlier values, null on the first open.
        UIinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] proj = {
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.DATE_TAKEN
                    };
                    ContentResolver resolver = getApplicationContext().getContentResolver();
                    Uri cursorUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    Cursor cursor = resolver.query(cursorUri, proj, null, null, null);

                    File shareFile = new File(videoPath);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            if (path.equals(shareFile.getPath())) {
                                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                fileSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                mediaDataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            }
                        }
                        cursor.close();
                    }

                    View view = View.inflate(VideoToGifActivity.this, R.layout.dialog_detail, null);
                    TextView titleText = view.findViewById(R.id.title);
                    TextView addressText = view.findViewById(R.id.address);
                    addressText.setVisibility(View.GONE);
                    TextView timeText = view.findViewById(R.id.time);
                    TextView widthText = view.findViewById(R.id.width);
                    TextView heightText = view.findViewById(R.id.height);
                    TextView durationText = view.findViewById(R.id.duration);
                    durationText.setVisibility(View.VISIBLE);
                    TextView sizeText = view.findViewById(R.id.size);
                    TextView pathText = view.findViewById(R.id.path);
                    LinearLayout okButton = view.findViewById(R.id.ok);
                    TextView okText = view.findViewById(R.id.ok_text);
                    okText.setTextColor(getResources().getColor(R.color.nice_accent_color));

                    // Drops only the last extension, e.g. "clip.final.mp4" becomes "clip.final".
                    if (displayName != null && displayName.contains(".")) {
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                    }
                    titleText.setText(getResources().getString(R.string.image_title) + ": " + displayName);
                    try {
                        // dateTaken is parsed as a number and formatted with dateFormat; a null or
                        // non-numeric value shows "failure".
                        timeText.setText(getResources().getString(R.string.image_time) + ": " + dateFormat.format(Long.valueOf(dateTaken)));
                    } catch (Exception e) {
                        timeText.setText(getResources().getString(R.string.image_time) + ": failure");
                    }
                    // When only the blank fallback frame was available, width, height and duration
                    // are shown as zero.
                    if (thumbnailFailed) {
                        widthText.setText(getResources().getString(R.string.image_width) + ": " + Math.round(0.0F));
                        heightText.setText(getResources().getString(R.string.image_height) + ": " + Math.round(0.0F));
                        durationText.setText("Duration: " + "00:00");
                    } else {
                        widthText.setText(getResources().getString(R.string.image_width) + ": " + Math.round(videoWidth));
                        heightText.setText(getResources().getString(R.string.image_height) + ": " + Math.round(videoHeight));

                        // MediaStore's duration wins when non-zero; otherwise the probed
                        // videoDurationMs is shown, which is 0 if probing failed.
                        if (videoDuration != 0) {
                            durationText.setText("Duration: " + LongToTimeUtils.timeParse(videoDuration));
                        } else {
                            durationText.setText("Duration: " + LongToTimeUtils.timeParse(videoDurationMs));
                        }
                    }

                    if (fileSize != null) {
                        try {
                            // SIZE is in bytes: 5242880 gives 5120 KB, over 1024, so "5.0 MB";
                            // 512000 gives 500 KB and "500.0 KB". A non-numeric value falls to the
                            // failure text.
                            if (Float.valueOf(fileSize) / 1024F > 1024F) {
                                sizeText.setText(getResources().getString(R.string.image_size) + ": " + decimalFormat.format(Float.valueOf(fileSize) / 1024F / 1024F) + " MB");
                            } else {
                                sizeText.setText(getResources().getString(R.string.image_size) + ": " + decimalFormat.format(Float.valueOf(fileSize) / 1024F) + " KB");
                            }
                        } catch (Exception e) {
                            sizeText.setText(getResources().getString(R.string.image_size) + ": failure");
                        }
                    } else {
                        sizeText.setText(getResources().getString(R.string.image_size) + ": failure");
                    }
                    pathText.setText(getResources().getString(R.string.image_path) + ": " + mediaDataPath);

                    Dialog dialog = new Dialog(VideoToGifActivity.this);
                    dialog.setContentView(view);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Looks up the platform's title divider by name and clears its color when the
                    // view exists.
                    View dialogTitleView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (dialogTitleView != null) {
                        dialogTitleView.setBackgroundColor(Color.TRANSPARENT);
                    }

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // Window size is applied after show(): 330 dp wide, as high as the content,
                    // vertically centred; back cancels the dialog but a touch outside does not.
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = Math.round(ConvertUtils.dp2px(330));
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(lp);
                } catch (Exception e) {
                }
            }
        });

        UIplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three states: after the end, playback restarts from 0 after a 400 ms delay;
                // while playing, it pauses; while paused, it resumes. The stop icon marks the
                // playing state.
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
                            if (UIplay != null) {
                                UIplay.setImageResource(R.drawable.stop);
                            }
                        }
                    }, 400);
                } else if (playing) {
                    playing = false;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    if (UIplay != null) {
                        UIplay.setImageResource(R.drawable.play);
                    }
                } else {
                    playing = true;
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                    if (UIplay != null) {
                        UIplay.setImageResource(R.drawable.stop);
                    }
                }
            }
        });

        // Ranges over 60000 ms are refused with a toast. When trimming is disabled both times stay
        // 0, so this check passes and the whole video is converted.
        UIcompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断视频裁剪时长
                if (trimEndTime - trimStartTime > 60000) {
                    try {
                        ToastDialogUtils.showToast(VideoToGifActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Please limit the video time to one minute", ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception e) {
                    }
                } else {
                    showQualityDialog();
                }
            }
        });

        mediaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the handler's setProgress calls arrive with fromUser false
                // and so do not feed back into the player. Each drag also forces the playing state
                // and clears playbackEnded.
                if (fromUser) {
                    if (player != null) {
                        player.seekTo(progress);
                        player.setPlayWhenReady(true);
                        playing = true;
                        playbackEnded = false;
                        if (UIplay != null) {
                            UIplay.setImageResource(R.drawable.stop);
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
            // A null frame or any failure here skips the player setup below and lands in the
            // catch, which shows the error tip.
            Bitmap video = loadVideoBitmap(videoPath);
            videoWidth = video.getWidth() * 1.0F;
            videoHeight = video.getHeight() * 1.0F;

            // Landscape or square frames fill the screen width: 1920×1080 on a 1080 px wide screen
            // gives ratio 1.78 and a height of 608 px.
            if (videoWidth >= videoHeight) {
                float ratial = videoWidth / videoHeight;
                FrameLayout.LayoutParams surfaceLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                surfaceLayoutParams.width = ScreenUtils.getScreenWidth();
                surfaceLayoutParams.height = Math.round(ScreenUtils.getScreenWidth() / ratial);
                surfaceView.setLayoutParams(surfaceLayoutParams);
            } else {
                // Portrait frames fill the screen height minus 270 dp, also minus the status bar
                // on notched screens, and the width follows: with 1530 px available and a
                // 1080×1920 frame, ratio 1.78 gives a width of 861 px.
                float ratial = videoHeight * 1.0F / videoWidth * 1.0F;
                FrameLayout.LayoutParams surfaceLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                if (StatusBarUtils.hasNotchInScreen(VideoToGifActivity.this)) {
                    surfaceLayoutParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270) - BarUtils.getStatusBarHeight()) / ratial);
                    surfaceLayoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270)- BarUtils.getStatusBarHeight();
                } else {
                    surfaceLayoutParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270))  / ratial);
                    surfaceLayoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(270);
                }
                surfaceView.setLayoutParams(surfaceLayoutParams);
            }
            // surfaceCreated arrives after init returns, by which time the player below exists; it
            // attaches the surface and starts playback.
            surfaceView.getHolder().addCallback(this);

            // Playback is not started here; surfaceCreated and onResume call
            // setPlayWhenReady(true).
            player = ExoPlayerFactory.newSimpleInstance(this);
            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            player.prepare(mediaSource);
            player.addListener(this);
        } catch (Exception e) {
            try {
                UIplay.setImageResource(R.drawable.play);
                UIplayErrorTip.setVisibility(View.VISIBLE);
                UIplayError.setVisibility(View.VISIBLE);
                ToastDialogUtils.showToast(VideoToGifActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ex) {

            }
        }
    }


    /**
     * Called only from onResume, once per screen, after the duration is known and videoBean
     * exists. Resets the strip to the full range and starts the thread that extracts eight frames,
     * each delivered to thumbnailHandler.
     */
    private void setupTrimRange() {
        //清空已有的缩略图
        trimRvAdapter.clear();

        //获取视频缩略图并进行显示
        trimRangeBar.setDuration(videoDurationMs);
        trimRangeBar.setTrimStartTime(0);
        trimRangeBar.setTrimEndTime(videoDurationMs);
        String trimDuration = String.valueOf(videoDurationMs * 1.0F / 1000);
        // Keeps one decimal: 12345 ms gives "12.345", cut to "12.3", so the label reads "12.3s".
        trimDuration = trimDuration.substring(0, trimDuration.lastIndexOf(".") + 2);
        trimRangeBar.setTrimTimeText(trimDuration + "s");
        trimStartTime = 0;
        trimEndTime = videoDurationMs;
        //thumbnail
        int thumbnailListSize = 8;
        // Eight thumbnails share the range width: on a 1080 px screen where 80 dp is 240 px, (1080
        // - 240) / 8 = 105, and 106 is passed to the extraction thread.
        int thumbnailWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80)) / (thumbnailListSize);
        String tempPicsPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempPics";

        try {
            //执行线程，获取缩略图列表和缩略图宽度
            videoBean.setEndTime(videoDurationMs);
            // Any failure to create or start the extraction thread is ignored and the strip stays
            // empty.
            trimThread = new ExtractFrameThreadForTrim(VideoToGifActivity.this, 50, 50, thumbnailHandler, videoBean, tempPicsPath, 0, 8, thumbnailWidth + 1, 0);
            trimThread.start();
        } catch (Exception e) {
        }
    }


    /**
     * The refresh loop and other callers check player for null, so nulling it here stops the loop
     * at its next tick.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * Opens the quality picker, which calls back into onQualitySelected; the width is set after
     * show() to the screen width minus 20 dp.
     */
    private void showQualityDialog() {
        try {
            VideoToGifQualityDialog qualitySelectDialog = new VideoToGifQualityDialog(VideoToGifActivity.this);
            qualitySelectDialog.setCancelable(true);
            qualitySelectDialog.setCanceledOnTouchOutside(false);
            qualitySelectDialog.setQualitySelectListener(this);
            qualitySelectDialog.show();
            WindowManager.LayoutParams dialogWindowAttributes = qualitySelectDialog.getWindow().getAttributes();
            dialogWindowAttributes.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
            qualitySelectDialog.getWindow().setAttributes(dialogWindowAttributes);
        } catch (Exception e) {
        }
    }


    //回调接口
    @Override
    public void onQualitySelected(String quality) {
        // Stops the progress loop for the conversion and pauses playback unless it already ended;
        // the loop restarts only when the player next reports STATE_READY.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (!playbackEnded) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (UIplay != null) {
                UIplay.setImageResource(R.drawable.play);
            }
        }
        // The progress dialog runs for a sixth of the video, never less than 30 s: 240000 ms gives
        // 40000 ms, 60000 ms gives 30000 ms, and an unknown duration also gives 30000 ms.
        long progressDuration = 30000;
        if (videoDurationMs != 0) {
            progressDuration = videoDurationMs / 6 >= 30000 ? videoDurationMs / 6 : 30000;
        }
        ProgressDialogUtils.showProgressDialogWithDuration(VideoToGifActivity.this, Math.round(progressDuration), "Making gif, please wait ...");

        // Below Android 10 the output goes straight to public DCIM: into Camera on devices the
        // ConfigUtils vendor check matches, otherwise into the app's own DCIM folder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ConfigUtils.isXiaomiDevice()) {
                dcimCompressVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + "Cool_VID_" + fileNameFormat.format(new Date()) + ".gif";
            } else {
                dcimCompressVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "Cool_VID_" + fileNameFormat.format(new Date()) + ".gif";
            }
        }

        // Size and bitrate per quality, the same on both sides of the 2160 px test: Low divides by
        // 4 at 100000, Medium by 3 at 250000, High by 2 at 500000. A 1920×1080 video at Medium
        // becomes 640×360; any other string keeps the previous values.
        if( videoWidth>=2160){
            if (quality.equals("Low")) {
                gifWidth = (int) videoWidth / 4;
                gifHeight = (int) videoHeight / 4;
                bitrate = 100000;
            } else if (quality.equals("Medium")) {
                gifWidth = (int) videoWidth / 3;
                gifHeight = (int) videoHeight / 3;
                bitrate = 250000;
            } else if (quality.equals("High")) {
                gifWidth = (int) videoWidth / 2;
                gifHeight = (int) videoHeight / 2;
                bitrate = 500000;
            }
        }else{
            if (quality.equals("Low")) {
                gifWidth = (int) videoWidth / 4;
                gifHeight = (int) videoHeight / 4;
                bitrate = 100000;
            } else if (quality.equals("Medium")) {
                gifWidth = (int) videoWidth / 3;
                gifHeight = (int) videoHeight / 3;
                bitrate = 250000;
            } else if (quality.equals("High")) {
                gifWidth = (int) videoWidth / 2;
                gifHeight = (int) videoHeight / 2;
                bitrate = 500000;
            }
        }

        // The FFmpeg call blocks, so it runs on its own thread; the result goes back to the UI
        // thread for the dialog, the copy and the share screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //裁剪函数
                //SimpleDateFormat按本地时区格式化，所以开始和结束时间都要先减去时区偏移
                long trimStartOffetTime = trimStartTime - TimeZone.getDefault().getOffset(0);
                // E.g. range 1500–6500 ms: the start formats as 00:00:01.500 and the length as
                // 6500 - 1500 - 20 = 4980 ms, 00:00:04.980, since subtracting the zone offset
                // cancels the shift the local-time formatter adds.
                long trimEndOffetTime = trimEndTime - trimStartTime-20-TimeZone.getDefault().getOffset(0);
                String trimStartOffetTimeString = timeFormat.format(trimStartOffetTime);
                String trimEndOffetTimeString = timeFormat.format(trimEndOffetTime);
                boolean converted = false;

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        int rc;
                        if ( trimDisabled ) {
                            // -y overwrites, scale resizes to gifWidth×gifHeight, -an drops audio,
                            // -r sets 15 frames per second and -b the chosen bitrate; in the
                            // trimmed form, -ss after -i starts the output at the range start and
                            // -t limits its length.
                            rc = FFmpeg.execute(new String[]{"-y", "-i", privateVideoPath, "-vf", "scale=" + gifWidth + ":" + gifHeight, "-an", "-r", "15", "-b", String.valueOf(bitrate), outputGifPath});
                        } else {
                            rc = FFmpeg.execute(new String[]{"-y", "-i", privateVideoPath, "-vf", "scale=" + gifWidth + ":" + gifHeight, "-an", "-r", "15", "-b", String.valueOf(bitrate), "-ss", trimStartOffetTimeString, "-t", trimEndOffetTimeString, outputGifPath});
                        }
                        // converted stays false on any non-success code and when FFmpeg throws an
                        // Error, which the catch below swallows.
                        converted = rc == RETURN_CODE_SUCCESS;
                        if (rc == RETURN_CODE_SUCCESS) {
                            Log.i("ghost", "Command execution completed successfully.");
                        } else if (rc == RETURN_CODE_CANCEL) {
                            Log.i("ghost", "Command execution cancelled by user.");
                        } else {
                            Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                        }
                    } else {
                        int rc;
                        if (trimDisabled) {
                            rc = FFmpeg.execute(new String[]{"-y", "-i", inputPath, "-vf", "scale=" + gifWidth + ":" + gifHeight, "-an", "-r", "15", "-b", String.valueOf(bitrate), dcimCompressVideoPath});
                        } else {
                            rc = FFmpeg.execute(new String[]{"-y", "-i", inputPath, "-vf", "scale=" + gifWidth + ":" + gifHeight, "-an", "-r", "15", "-b", String.valueOf(bitrate), "-ss", trimStartOffetTimeString, "-t", trimEndOffetTimeString, dcimCompressVideoPath});
                        }
                        converted = rc == RETURN_CODE_SUCCESS;
                        if (rc == RETURN_CODE_SUCCESS) {
                            Log.i("ghost", "Command execution completed successfully.");
                        } else if (rc == RETURN_CODE_CANCEL) {
                            Log.i("ghost", "Command execution cancelled by user.");
                        } else {
                            Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                        }
                    }
                } catch (Error e) {
                }
                // Copied into a final local so the UI-thread runnable can read it.
                final boolean gifReady = converted;
                // The share screen opens only when FFmpeg finished successfully.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog closes before either outcome; on failure only a
                        // toast follows.
                        ProgressDialogUtils.dismissProgressDialog();
                        if (!gifReady) {
                            try {
                                ToastDialogUtils.showToast(VideoToGifActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Making gif failed", ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception e) {
                            }
                            return;
                        }
                        // On Android 10 and above the GIF is copied from outputGifPath into DCIM
                        // under a name stamped at this moment, and compressVideoPath is the
                        // matching public path handed to the share screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String compressVideoPath;
                            if (ConfigUtils.isXiaomiDevice()) {
                                String gifName = "Cool_VID_" + fileNameFormat.format(new Date()) + ".gif";
                                compressVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + gifName;
                                SaveBitmapUtils.copyImageFromPrivateToDCIM(VideoToGifActivity.this, outputGifPath, gifName, "Camera");
                            } else {
                                String gifName = "Cool_VID_" + fileNameFormat.format(new Date()) + ".gif";
                                compressVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + gifName;
                                SaveBitmapUtils.copyImageFromPrivateToDCIM(VideoToGifActivity.this, outputGifPath, gifName, "CoolVideoEditor");
                            }
                            // Both branches pass the public path to SaveBitmapUtils.ablumUpdate
                            // and to ShareActivity as extra_output, with enter_from_camera false.
                            SaveBitmapUtils.ablumUpdate(getApplicationContext(), compressVideoPath);
                            Intent intent = new Intent(VideoToGifActivity.this, ShareActivity.class);
                            intent.putExtra("extra_output", compressVideoPath);
                            intent.putExtra("enter_from_camera", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        } else {
                            SaveBitmapUtils.ablumUpdate(getApplicationContext(), dcimCompressVideoPath);
                            Intent intent = new Intent(VideoToGifActivity.this, ShareActivity.class);
                            intent.putExtra("extra_output", dcimCompressVideoPath);
                            intent.putExtra("enter_from_camera", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    }
                });
            }
        }).start();
    }


    //实现接口的方法
    @Override
    public void onRightHandleMoved(int position) {
        // position is in milliseconds; e.g. start 2000 and end 7500 give "5.5s". Playback jumps
        // back to the start, and the progress loop brings it back there again once it passes the
        // new end.
        trimEndTime = position;
        trimEndTimeText.setText(LongToTimeUtils.timeParse(trimEndTime));
        String trimDuration = String.valueOf((trimEndTime - trimStartTime) * 1.0F / 1000);
        trimDuration = trimDuration.substring(0, trimDuration.lastIndexOf(".") + 2);
        trimRangeBar.setTrimTimeText(trimDuration + "s");
        if (player != null) {
            player.seekTo(trimStartTime);
        }
    }

    @Override
    public void onLeftHandleMoved(int position) {
        // Moving the start handle also seeks there, so the preview restarts at the new start.
        trimStartTime = position;
        trimStartTimeText.setText(LongToTimeUtils.timeParse(trimStartTime));
        String trimDuration = String.valueOf((trimEndTime - trimStartTime) * 1.0F / 1000);
        trimDuration = trimDuration.substring(0, trimDuration.lastIndexOf(".") + 2);
        trimRangeBar.setTrimTimeText(trimDuration + "s");
        if (player != null) {
            player.seekTo(trimStartTime);
        }
    }

    @Override
    public void onProgressMoved(int currentPosition) {
        // Seeks to where the playhead was dragged; the range is left unchanged.
        if (player != null) {
            player.seekTo(currentPosition);
        }
    }

    @Override
    public void onBubbleClick(BubbleHandleView bubble) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The whole setup is wrapped so any exception in it is swallowed; setContentView
            // precedes init because init looks up views.
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);
            IntentFilter filter = new IntentFilter();
            filter.addAction("RECEIVER_FINISH_ACTIVITY");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
            thumbnailPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video.jpg";
            setContentView(R.layout.activity_video_to_gif);

            init();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Tear-down order: player, refresh messages, broadcast receiver, then the temporary files;
        // failures are ignored, and paths never assigned on this Android version are null here.
        super.onDestroy();
        try {
            releasePlayer();
            uri = null;
            if (handler != null) {
                handler.removeMessages(0);
            }
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            }
            FileUtils.delete(privateVideoPath);
            FileUtils.delete(outputGifPath);
            FileUtils.delete(tempGifPath);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Handles back itself so the exit animation plays, and consumes the event.
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses unless already ended; playing is left as it was, and onResume starts playback
        // again in either case.
        if (!playbackEnded) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (UIplay != null) {
                UIplay.setImageResource(R.drawable.play);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            //player的Surface被设置成画面
            player.setVideoSurface(holder.getSurface());
            // Each time a surface is created, playback restarts from 0 on it.
            player.seekTo(0);
            player.setPlayWhenReady(true);
            UIpositionText.setText(LongToTimeUtils.timeParse(0));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 当播放到头了的时候，会改变图片并准备重播
        //STATE_IDLE：初始状态、停止状态、错误状态。此时无法进行数据的加载、切换 视频或者准备 该播放器。
        //STATE_BUFFERING：缺少足够的数据让播放器进一步的 播放
        //STATE_READY：当前位置和缓存位置 都已经准备好了的时候，播放状态为此状态，当然表示数据可随时播放
        //STATE_ENDED：当播放完所有媒体数据的时候处于此状态
        switch (playbackState) {
            // Once ready, the labels and seek bar take the real duration and the refresh loop
            // starts; repeated READY events only add posts that handleMessage collapses.
            case Player.STATE_READY:
                if (player != null) {
                    long duration = player.getDuration();
                    long position = player.getCurrentPosition();
                    UIpositionText.setText(LongToTimeUtils.timeParse(position));
                    UIdurationText.setText(LongToTimeUtils.timeParse(duration));
                    mediaSeekBar.setMax((int) duration);
                    mediaSeekBar.setProgress((int) position);
                    handler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            case Player.STATE_ENDED:
                if (UIplay != null) {
                    UIplay.setImageResource(R.drawable.play);
                }
                // The loop is stopped 1 s later rather than at once, so the remaining ticks still
                // paint the final position.
                playbackEnded = true;
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //停止进度刷新
                        if (handler != null) {
                            handler.removeMessages(0);
                        }
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        try {
            // Releasing nulls the player, which ends the refresh loop; the toast is skipped once
            // onStop has run.
            releasePlayer();
            UIplay.setImageResource(R.drawable.play);
            UIplayErrorTip.setVisibility(View.VISIBLE);
            UIplayError.setVisibility(View.VISIBLE);
            if (!stopped) {
                ToastDialogUtils.showToast(VideoToGifActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A fresh player is built from uri, attached to the existing surface and played from 0,
        // and both flags are reset to match.
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(this);
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
        //player准备播放资源
        player.prepare(mediaSource);
        player.addListener(this);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        player.seekTo(0);
        player.setPlayWhenReady(true);//发起播放或者暂停   为True时播放 为false暂停
        playing = true;
        playbackEnded = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Playback resumes on every return to the screen, restarting from 0 if it had ended.
        if (playbackEnded) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
            playing = true;
            playbackEnded = false;
            if (UIplay != null) {
                UIplay.setImageResource(R.drawable.stop);
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            if (UIplay != null) {
                UIplay.setImageResource(R.drawable.stop);
            }
        }

        // On Android 10 and above, the trim controls and the GIF button stay hidden behind a
        // spinner until the probing thread from init() has finished. Below 10, the input is
        // probed here instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Hides the trim controls and the GIF button behind the spinner, then a thread spins
            // until durationProbed is set and hands back to the UI thread.
            trimStartTimeText.setVisibility(View.GONE);
            trimEndTimeText.setVisibility(View.GONE);
            trimRangeBar.setVisibility(View.GONE);
            UIcompress.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //等待后台线程读取到视频时长
                    while (!durationProbed) {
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
                                UIcompress.setVisibility(View.VISIBLE);
                                trimDisabled = false;
                                // A zero or negative duration counts as a failure: the catch below
                                // disables trimming, hides the strip and toasts, but leaves the
                                // GIF button visible, so the whole video can still be converted.
                                if (videoDurationMs <= 0) {
                                    throw new IllegalStateException("duration");
                                }
                                // videoBean and the trim range are set up only once, so later
                                // resumes keep the first path and duration and the chosen range.
                                if (videoBean == null) {
                                    videoBean = new VideoBean();
                                    videoBean.setSourcePath(videoPath);
                                    videoBean.setDuration(videoDurationMs);
                                    videoBean.setStartTime(0);

                                    trimTimeText.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                    trimStartTimeText.setText(LongToTimeUtils.timeParse(0));
                                    trimEndTimeText.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                    setupTrimRange();
                                }
                            } catch (Exception e) {
                                try {
                                    trimDisabled = true;
                                    trimTimeText.setVisibility(View.GONE);
                                    trimStartTimeText.setVisibility(View.GONE);
                                    trimEndTimeText.setVisibility(View.GONE);
                                    trimRangeBar.setVisibility(View.GONE);
                                    ToastDialogUtils.showToast(VideoToGifActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception e1) {
                                    try {
                                        ToastDialogUtils.showToast(VideoToGifActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e2) {
                                    }
                                }
                            }
                        }
                    });
                }
            }).start();
        } else {
            // Below Android 10 FFprobe runs here on every resume with the same parsing as in init;
            // the range is still set up only on the first success because of the videoBean check.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MediaInformation mediaInformation = FFprobe.getMediaInformation(inputPath);
                        String duration = mediaInformation.getDuration();
                        if (duration != null && duration.contains(".")) {
                            float duration_secs = Float.parseFloat(duration);
                            float duration_mills = duration_secs * 1000;
                            videoDurationMs = (long) duration_mills;
                        } else {
                            videoDurationMs = Long.valueOf(mediaInformation.getDuration()) * 1000;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                trimDisabled = false;
                                // Same one-time setup as on Android 10 and above.
                                if (videoBean == null) {
                                    videoBean = new VideoBean();
                                    videoBean.setSourcePath(videoPath);
                                    videoBean.setDuration(videoDurationMs);
                                    videoBean.setStartTime(0);

                                    trimTimeText.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                    trimStartTimeText.setText(LongToTimeUtils.timeParse(0));
                                    trimEndTimeText.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                    setupTrimRange();
                                }
                            }
                        });
                    } catch (Exception | Error e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Any Exception or Error from probing disables trimming and
                                    // hides the strip; the GIF button stays available for a
                                    // whole-video conversion.
                                    trimDisabled = true;
                                    trimTimeText.setVisibility(View.GONE);
                                    trimStartTimeText.setVisibility(View.GONE);
                                    trimEndTimeText.setVisibility(View.GONE);
                                    trimRangeBar.setVisibility(View.GONE);
                                    ToastDialogUtils.showToast(VideoToGifActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception e1) {
                                    try {
                                        ToastDialogUtils.showToast(VideoToGifActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e2) {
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
        // Never reset, so once the screen has stopped, later playback errors show no toast.
        stopped = true;
    }

    /**
     * Returns the first frame for sizing. The normal path uses MediaMetadataRetriever, through a
     * content URI on Android 10 and above; if it throws, FFmpeg writes the frame at 2 s to
     * thumbnailPath, which is decoded, shown as the error image and deleted. If that also fails,
     * thumbnailFailed is set and a blank 1080×1920 bitmap is returned, so init sizes the surface
     * as portrait 9:16.
     */
    public Bitmap loadVideoBitmap(String path) {
        MediaMetadataRetriever mediaRetriever;
        Bitmap video;
        try {
            thumbnailFailed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mediaRetriever = new MediaMetadataRetriever();
                mediaRetriever.setDataSource(this, SaveBitmapUtils.getVideoContentUri(this, path));//Android 10及以上通过content uri读取
                video = mediaRetriever.getFrameAtTime();
                mediaRetriever.release();
                return video;
            }
            mediaRetriever = new MediaMetadataRetriever();
            mediaRetriever.setDataSource(path);
            video = mediaRetriever.getFrameAtTime();
            mediaRetriever.release();
            return video;
        } catch (Exception e) {
            try {
                thumbnailFailed = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android 10 and above the fallback reads the private copy, which holds the
                    // video only once init's thread has written it.
                    int rc = FFmpeg.execute(new String[]{"-y", "-i", privateVideoPath, "-f", "image2", "-ss", "00:00:02", "-vframes", "1", thumbnailPath});
                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                } else {
                    int rc = FFmpeg.execute(new String[]{"-y", "-i", path, "-f", "image2", "-ss", "00:00:02", "-vframes", "1", thumbnailPath});
                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                }
                // decodeFile returns null when no image was written, and the copy() call then
                // throws into the outer catch; the mutable copy goes to the error image, the
                // decoded original is returned.
                Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
                UIplayError.setImageBitmap(bitmap.copy(bitmap.getConfig(), true));
                FileUtils.delete(thumbnailPath);
                return bitmap;
            } catch (Exception ex) {
                thumbnailFailed = true;
                return Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
            }
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }
}
