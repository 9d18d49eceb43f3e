/*
 * Lets the user change the playback speed of a whole video or of one chosen stretch of it,
 * previews the change with ExoPlayer and writes a new file with FFmpeg. loadInputVideo looks up
 * the views, installs every listener, sizes the SurfaceView from the first frame and starts the
 * player; onResume then probes duration and bitrate and, once only, sets up the trim range and the
 * thumbnail strip. The trim handles and the speed scale write clipStartMs, clipEndMs and
 * playbackSpeed, which progressHandler reads every 100 ms to switch the preview rate inside the
 * range. The save button reads the same fields on a worker thread, cuts the video into up to three
 * pieces, re-times the chosen one, joins them and opens the share screen. On Android 10 and above
 * all ffmpeg work happens on a private copy and a latch holds back setup until the copy is probed;
 * below that ffmpeg reads the source path.
 */
package com.video.editor.videospeed;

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
import com.base.common.UI.ScaleView;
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
import com.blankj.utilcode.util.FileIOUtils;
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
import java.util.concurrent.CountDownLatch;

import nice.video.editor.R;

/**
 * One instance receives the surface, playback and trim-bar events, so all of those callbacks act
 * on the same fields that the save thread and the probe threads also read and write.
 */
public class VideoSpeedActivity extends AppCompatActivity implements SurfaceHolder.Callback
        , Player.EventListener
        , VideoTrimRangeBar.IVideoTrimRangeBarListener {
    /**
     * Shown on Android 10 and above while onResume waits for the background copy and probe to
     * finish.
     */
    private RotateLoading loadingView;//加载动画
    private FrameLayout videoFrame;
    private SurfaceView surfaceView;
    /**
     * Replaced in onRestart and set to null by releasePlayer; every use checks for null because a
     * playback error, or an exception while sizing the surface, leaves it null.
     */
    private SimpleExoPlayer player;
    /**
     * Source handed to every player this screen builds; it comes from the media store on Android 7
     * and above and from the raw path below that.
     */
    private Uri videoUri;
    private ImageView cancelButton;
    private ImageView infoButton;
    private ImageView playButton;
    private TextView trimButton;
    private ImageView playErrorImage;
    private SeekBar progressSeekBar;
    private TextView positionText;
    private TextView durationText;
    private SimpleDateFormat dateTimeFormat;
    /**
     * True while playback is meant to be running; the play button toggles it, and the seek bar,
     * onResume and onRestart set it back to true.
     */
    private boolean autoPlay = true;
    /**
     * Set when the player reports STATE_ENDED, so the next play press, resume or seek restarts
     * from 0 instead of only unpausing.
     */
    private boolean playbackEnded;
    /**
     * These four fields are filled from the matching media store row each time the info dialog
     * opens; if no row's path matches they keep their earlier values, which on first use are null.
     */
    private String displayName;
    private String dateTaken;
    private String fileSize;
    private String filePath;
    /**
     * Duration from FFprobe in milliseconds, 0 until a probe succeeds. It is the upper bound of
     * the trim range and enters every expected-length sum and every segment length of the save
     * step.
     */
    private long videoDurationMs;
    /**
     * Created once, on the first successful probe; the null check around its creation keeps later
     * resumes from resetting the range and the speed.
     */
    private VideoBean videoBean;
    private ScaleView speedScaleView;
    private TextView trimStartTimeText;
    private TextView trimEndTimeText;
    private TextView trimTimeText;
    private VideoTrimRangeBar trimRangeBar;
    /**
     * Duration read from the media store in the info dialog; both the dialog and the save progress
     * dialog prefer it to videoDurationMs whenever it is non-zero.
     */
    private long mediaDurationMs;
    /**
     * Pixel size of the first extracted frame; it sizes the SurfaceView, fills the info dialog and
     * decides whether the save step first shrinks the input.
     */
    private float videoWidth, videoHeight;
    /**
     * Timestamp pattern for saved file names; the name is a fixed prefix, this stamp and
     * outputExtension.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Formats the -ss and -t values for ffmpeg; the save step shifts each millisecond count by the
     * zone offset so this clock pattern prints a length rather than a time of day.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat(("HH:mm:ss.SSS"));
    private TextView speedNumberText;
    /**
     * Handle positions in ms, used here only to show the selected length; the handle callbacks
     * write the same values into clipStartMs and clipEndMs, which drive playback and saving.
     */
    private long trimStartMs, trimEndMs;
    private VideoTrimRvAdapter trimAdapter;
    /**
     * Worker that extracts the strip thumbnails and posts each one to frameHandler.
     */
    private ExtractFrameThreadForTrim frameExtractThread;
    private VideoThumbSpacingItemDecoration thumbSpacingDecoration;
    /**
     * One decimal place for the size line, e.g. 5242880 bytes becomes 5.0 MB.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.0");
    /**
     * Set in onStop; onPlayerError reads it and skips its toast once it is true.
     */
    private boolean activityStopped = false;
    /**
     * True only after both the retriever and the ffmpeg fallback failed in extractFirstFrame; the
     * info dialog then shows zero width, height and duration.
     */
    private boolean frameFailed = false;
    /**
     * Target for every ffmpeg -b option; a successful probe replaces it with twice the probed
     * bitrate, and a failed setup puts this default back.
     */
    private long bitrate = 5000000;
    /**
     * Passed to both -r and -g, so each encoded piece gets this frame rate and a keyframe interval
     * of the same number of frames, which is one keyframe per second at 30.
     */
    private int frameRate = 30;
    /**
     * True after a failed probe or a non-positive duration; the save step then ignores the range
     * and re-times the whole video.
     */
    private boolean initFailed = false;
    /**
     * Speed factor for preview and export, always 0.5 above the scale value; the export passes
     * 1/speed to setpts and the speed itself to atempo.
     */
    private float playbackSpeed = 1.0f;
    /**
     * Android 10 and above: the private working copy every ffmpeg call reads; before a save of a
     * large video it is switched to the shrunken temp file.
     */
    private String internalInputPath;
    /**
     * Android 10 and above: where ffmpeg writes the result, which is then copied into DCIM under a
     * new name.
     */
    private String internalOutputPath;
    /**
     * Below Android 10: the file ffmpeg reads, which is the source path, a copy of it without
     * spaces, or the shrunken temp file.
     */
    private String ffmpegInputPath;
    /**
     * JPEG that the ffmpeg fallback in extractFirstFrame writes and deletes after decoding; set in
     * onCreate before loadInputVideo can need it.
     */
    private String thumbnailPath;
    /**
     * Below Android 10: the DCIM file that ffmpeg writes directly; it is built each time save is
     * pressed.
     */
    private String publicOutputPath;
    private String outputExtension;
    /**
     * Label such as 2.0x shown next to the speed scale.
     */
    private String speedLabel;
    /**
     * Range in ms whose speed changes. When it covers the whole video, or is empty because start
     * equals end, preview and save both apply the speed to the whole clip.
     */
    private long clipStartMs, clipEndMs;
    /**
     * Private copy of a source whose path has a space; deleted in onDestroy.
     */
    private String copiedInputPath;
    /**
     * Shrunken input written for large videos; deleted in onDestroy.
     */
    private String tempOutputPath;
    /**
     * Source path read from the launching intent under the key input_file_path.
     */
    private String inputFilePath;
    /**
     * Released once by the Android 10 and above copy-and-probe thread, whether the probe worked or
     * not. A CountDownLatch cannot be reset, so every later await in onResume returns at once.
     */
    private final CountDownLatch probeLatch = new CountDownLatch(1);
    /**
     * Built with the no-argument Handler constructor, so it runs on the thread that creates the
     * activity, the main thread. Message 0 is a tick that reposts itself while a player exists;
     * onPlayerStateChanged starts it when the player is ready.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (player != null) {
                        long position = player.getCurrentPosition();
                        positionText.setText(LongToTimeUtils.timeParse(player.getDuration()));
                        progressSeekBar.setProgress((int) position);
                        if (trimRangeBar != null) {
                            trimRangeBar.setPlayProgress((int) position);//更新缩略图条上的播放位置竖线
                        }
                        if ((clipStartMs == 0 && clipEndMs == videoDurationMs) || clipStartMs == clipEndMs) {
                            //整段变速时无需切换播放速度
                        } else {
                            // Segment mode, e.g. range 10000 to 30000 ms at 2.0x: at 5000 ms the
                            // rate is 1, at 12000 ms it is 2.0, at 31000 ms it is 1 again. The
                            // check runs once per tick, so a switch can land up to about 100 ms
                            // after a boundary.
                            if (position < clipStartMs) {
                                player.setPlaybackParameters(new PlaybackParameters(1));
                            } else if (position >= clipStartMs && position <= clipEndMs) {
                                player.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
                            } else if (position > clipEndMs) {
                                player.setPlaybackParameters(new PlaybackParameters(1));
                            }
                        }
                        // Removing first keeps a single pending tick even though each READY state
                        // posts another one.
                        progressHandler.removeMessages(0);//播放100ms更新一下进度条
                        progressHandler.sendEmptyMessageDelayed(0, 100);
                    }
                    break;
            }
        }
    };
    /**
     * Lets other screens close this one through a local broadcast with the action
     * RECEIVER_FINISH_ACTIVITY; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("RECEIVER_FINISH_ACTIVITY")) {
                    VideoSpeedActivity.this.finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
        }
    };
    /**
     * Bound to the main looper so thumbnails produced by the extract thread reach the adapter on
     * the UI thread; message 0 carries one VideoEditInfo per thumbnail.
     */
    private Handler frameHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    VideoEditInfo info = (VideoEditInfo) msg.obj;
                    trimAdapter.addInfo(info);
                    break;
            }
        }
    };

    /**
     * Called from onCreate after setContentView. Starts the input preparation that fits the
     * platform level, looks up the views, installs all listeners, then sizes the SurfaceView from
     * the first frame and creates the player. The listeners read durations and paths that onResume
     * and the copy thread fill in later.
     */
    private void loadInputVideo() {
        inputFilePath = this.getIntent().getStringExtra("input_file_path");
        // Every output, private or public, uses the .mp4 extension.
        outputExtension = ".mp4";
        // On Android 10 and above ffmpeg works only on a copy in app-specific storage, made on a
        // background thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The copy and probe run off the main thread. videoDurationMs is written here and read
            // in onResume once probeLatch is released.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both working files sit in one folder under app-specific external storage; -y
                    // lets each save overwrite output.mp4.
                    internalInputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "video_speed" + File.separator + "input.mp4";
                    internalOutputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "video_speed" + File.separator + "output.mp4";
                    // The file from the emptyVideo folder is copied to the input path first, and
                    // the source video is then copied over that same path.
                    FileUtils.copy(getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp4", internalInputPath);
                    SaveBitmapUtils.copyVideoFromPublicToPrivate(VideoSpeedActivity.this, inputFilePath, internalInputPath);
                    try {
                        // FFprobe reports the duration as seconds in text, e.g. 12.345 becomes
                        // 12345 ms and 12 becomes 12000 ms.
                        MediaInformation information = FFprobe.getMediaInformation(internalInputPath);
                        String videoDuration = information.getDuration();
                        if (videoDuration != null && videoDuration.contains(".")) {
                            videoDurationMs = (long) (Float.parseFloat(videoDuration) * 1000);//容器持续时间的毫秒
                        } else {
                            videoDurationMs = Long.valueOf(information.getDuration()) * 1000;//容器持续时间的毫秒
                        }
                        // Twice the probed bitrate becomes the target for all re-encodes. If any
                        // parse throws, the catch keeps whatever was already assigned, so
                        // videoDurationMs may stay 0.
                        bitrate = Long.valueOf(information.getBitrate()) * 2;
                    } catch (Exception e) {
                    }
                    // Counted down outside the try so the thread waiting in onResume wakes even
                    // when the probe throws.
                    probeLatch.countDown();
                }
            }).start();
        } else {
            // Below Android 10 no copy is made unless the path needs one.
            ffmpegInputPath = inputFilePath;
            // Each ffmpeg command is one string with space-separated arguments, so a path with a
            // space is copied to a private name without one, keeping the extension, e.g. a .mov
            // source becomes video_speed.mov.
            if (inputFilePath.contains(" ")) {
                String extension = ffmpegInputPath.substring(ffmpegInputPath.lastIndexOf(".") + 1);
                copiedInputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video_speed" + "." + extension;
                FileUtils.copy(ffmpegInputPath, copiedInputPath);
                ffmpegInputPath = copiedInputPath;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//安卓7.0及以上使用媒体库的content Uri
            videoUri = SaveBitmapUtils.getVideoContentUri(this, inputFilePath);//根据视频生成一个媒体数据库的关联
        } else {
            videoUri = Uri.parse(inputFilePath);//生成视频资源定位符
        }
        //视频加载中的进度条
        loadingView = (RotateLoading) findViewById(R.id.progress);
        videoFrame = (FrameLayout) findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);//取消剪辑
        infoButton = (ImageView) findViewById(R.id.btn_info);//视频信息按钮
        playButton = (ImageView) findViewById(R.id.btn_play);//播放按钮
        trimButton = (TextView) findViewById(R.id.btn_trim);//裁剪按钮
        progressSeekBar = (SeekBar) findViewById(R.id.video_sb);//进度控制条
        positionText = (TextView) findViewById(R.id.video_position_text);//播放位置文字
        durationText = (TextView) findViewById(R.id.video_duration_text);//持续时间文字
        playErrorImage = (ImageView) findViewById(R.id.play_error_image);//播放出错图片
        trimTimeText = (TextView) findViewById(R.id.trim_time);//裁剪时间的文本
        trimStartTimeText = (TextView) findViewById(R.id.trim_start_time);//裁剪的开始时间的文本
        trimEndTimeText = (TextView) findViewById(R.id.trim_end_time);//裁剪的结束时间的文本
        trimRangeBar = (VideoTrimRangeBar) findViewById(R.id.trim_rangebar);//视频裁剪控件
        // Thumbnails run in a single horizontal row.
        trimRangeBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        trimAdapter = new VideoTrimRvAdapter(this, 0);//初始化VideoTrimRvAdapter
        // getItemAnimator can return null, so the calls are wrapped and a failure only leaves the
        // default animations in place.
        try {//去掉item动画
            trimRangeBar.getItemAnimator().setAddDuration(0);
            trimRangeBar.getItemAnimator().setChangeDuration(0);
            trimRangeBar.getItemAnimator().setMoveDuration(0);
            trimRangeBar.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        trimRangeBar.setAdapter(trimAdapter);
        trimRangeBar.initViews();
        // The track is the screen width minus 80 dp, which equals the 40 dp left and right item
        // offsets added below, so the thumbnails line up with the handle track.
        trimRangeBar.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        thumbSpacingDecoration = new VideoThumbSpacingItemDecoration();
        thumbSpacingDecoration.setLeftOffset(ConvertUtils.dp2px(40));
        thumbSpacingDecoration.setRightOffset(ConvertUtils.dp2px(40));
        trimRangeBar.addItemDecoration(thumbSpacingDecoration);
        // Handle and play-line moves come back through onLeftHandleMoved, onRightHandleMoved and
        // onProgressMoved.
        trimRangeBar.setVideoTrimRangeBarListener(this);
        speedNumberText = (TextView) findViewById(R.id.speed_number);
        speedScaleView = (ScaleView) findViewById(R.id.speedview);
        //取消剪辑
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with the same exit animation as the back key.
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        //视频信息对话框
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // DATA holds the file path, the only column used to find the row; the rest
                    // fill the dialog.
                    String[] proj = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN};
                    // Queries every external video row and compares paths here; when several rows
                    // match, the last one wins, and when none does the fields keep their earlier
                    // values.
                    Cursor actualImageCursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
                    File videoFile = new File(inputFilePath);
                    if (actualImageCursor != null) {
                        while (actualImageCursor.moveToNext()) {
                            String filterFilePath = actualImageCursor.getString(actualImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            if (filterFilePath.equals(videoFile.getPath())) {
                                displayName = actualImageCursor.getString(actualImageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                dateTaken = actualImageCursor.getString(actualImageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                fileSize = actualImageCursor.getString(actualImageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                mediaDurationMs = actualImageCursor.getLong(actualImageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                filePath = actualImageCursor.getString(actualImageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            }
                        }
                        actualImageCursor.close();
                    }
                    View dialogView = View.inflate(VideoSpeedActivity.this, R.layout.dialog_detail, null);
                    final TextView titleTV = (TextView) dialogView.findViewById(androidx.media.R.id.title);
                    final TextView addressTV = (TextView) dialogView.findViewById(R.id.address);
                    addressTV.setVisibility(View.GONE);
                    final TextView timeTV = (TextView) dialogView.findViewById(androidx.media.R.id.time);
                    final TextView widthTV = (TextView) dialogView.findViewById(R.id.width);
                    final TextView heightTV = (TextView) dialogView.findViewById(R.id.height);
                    final TextView durationTV = (TextView) dialogView.findViewById(R.id.duration);
                    durationTV.setVisibility(View.VISIBLE);
                    final TextView sizeTV = (TextView) dialogView.findViewById(R.id.size);
                    final TextView pathTV = (TextView) dialogView.findViewById(R.id.path);
                    final LinearLayout okBtn = (LinearLayout) dialogView.findViewById(R.id.ok);
                    final TextView okText = (TextView) dialogView.findViewById(R.id.ok_text);
                    okText.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    // Only the last extension is cut, e.g. clip.final.mp4 shows as clip.final.
                    if (displayName != null && displayName.contains(".")) {
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                    }
                    titleTV.setText(getResources().getString(R.string.image_title) + ": " + displayName);
                    try {
                        // DATE_TAKEN is epoch milliseconds as text; a null or non-numeric value
                        // throws and the line reads failure.
                        timeTV.setText(getResources().getString(R.string.image_time) + ": " + dateTimeFormat.format(Long.valueOf(dateTaken)));
                    } catch (Exception e) {
                        timeTV.setText(getResources().getString(R.string.image_time) + ": " + "failure");
                    }
                    // After both frame extraction paths failed, videoWidth and videoHeight
                    // describe a placeholder bitmap, so zeros are shown instead.
                    if (frameFailed) {
                        widthTV.setText(getResources().getString(R.string.image_width) + ": " + Math.round(0));//width，height只取整数,四舍五入，不带小数
                        heightTV.setText(getResources().getString(R.string.image_height) + ": " + Math.round(0));//width，height只取整数,四舍五入，不带小数
                        durationTV.setText("Duration: " + "00:00");
                    } else {
                        widthTV.setText(getResources().getString(R.string.image_width) + ": " + Math.round(videoWidth));//width，height只取整数,四舍五入，不带小数
                        heightTV.setText(getResources().getString(R.string.image_height) + ": " + Math.round(videoHeight));//width，height只取整数,四舍五入，不带小数
                        // The media store duration is used first and the probe duration only when
                        // it is 0.
                        if (mediaDurationMs != 0) {
                            durationTV.setText("Duration: " + LongToTimeUtils.timeParse(mediaDurationMs));
                        } else {
                            durationTV.setText("Duration: " + LongToTimeUtils.timeParse(videoDurationMs));
                        }
                    }
                    // Sizes over 1024 KB show in MB, e.g. 5242880 bytes gives 5.0 MB, while 512000
                    // bytes gives 500.0 KB; a value that does not parse shows failure.
                    if (fileSize != null) {
                        try {
                            if (Float.valueOf(fileSize) / 1024f > 1024) {
                                sizeTV.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024f / 1024f) + " MB");
                            } else {
                                sizeTV.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024f) + " KB");
                            }
                        } catch (Exception e) {
                            sizeTV.setText(getResources().getString(R.string.image_size) + ": " + "failure");
                        }
                    } else {
                        sizeTV.setText(getResources().getString(R.string.image_size) + ": " + "failure");
                    }
                    pathTV.setText(getResources().getString(R.string.image_path) + ": " + filePath);
                    final Dialog dialog = new Dialog(VideoSpeedActivity.this);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Looks up the platform title divider by its resource name and makes it
                    // transparent when the dialog has one.
                    int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                    View dividerView = dialog.findViewById(dividerId);
                    if (dividerView != null) {
                        dividerView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    //确定按钮
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Width, height and gravity are applied after show(), making the dialog 330 dp
                    // wide and as tall as its content.
                    dialog.show();
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.width = Math.round(ConvertUtils.dp2px(330));//对精度进行四舍五入
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    // Back dismisses the dialog; touching outside it does not.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(layoutParams);
                } catch (Exception e) {
                }
            }
        });
        //播放按钮
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three states: after the end, playback restarts from 0 after 400 ms; while
                // playing, a press pauses; while paused, a press resumes. The stop icon marks the
                // playing state.
                if (playbackEnded) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playbackEnded = false;
                            autoPlay = true;
                            if (player != null) {
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                            }
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    }, 400);
                } else if (autoPlay) {
                    autoPlay = false;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.play);
                    }
                } else {
                    autoPlay = true;
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.stop);
                    }
                }
            }
        });
        //调整播放速度
        speedScaleView.setOnScaleChangeListener(new ScaleView.OnScaleChangeListener() {
            @Override
            public void onScaleChanged(double value) {
                // Rounds the scale value to one decimal. DecimalFormat follows the default locale
                // and may print a comma, which Float.valueOf rejects, so the raw value is parsed
                // instead; if that also fails the change is ignored.
                float currentValue = 0;
                try {
                    currentValue = Float.valueOf(new DecimalFormat("0.0").format(value));
                } catch (NumberFormatException e) {
                    try {
                        currentValue = Float.valueOf(String.valueOf(value));
                    } catch (Exception ex) {
                        return;
                    }
                } catch (Exception e) {
                    try {
                        currentValue = Float.valueOf(String.valueOf(value));
                    } catch (Exception ex) {
                        return;
                    }
                }
                // If player is still null the new speed is stored and shown, but the restart and
                // the expected-length text are skipped by the catch below.
                try {
                    // The scale maps upward from 0.5x, e.g. 1.53 rounds to 1.5 and gives 2.0x,
                    // while the initial 0.5 gives 1.0x.
                    speedLabel = String.valueOf(0.5f + currentValue) + "x";
                    playbackSpeed = 0.5f + currentValue;
                    speedNumberText.setText(speedLabel);
                    // Each change restarts the preview from 0, so the whole clip or the range is
                    // heard at the new speed from the beginning.
                    if ((clipStartMs == 0 && clipEndMs == videoDurationMs) || clipStartMs == clipEndMs) {
                        //整段变速，从头开始按新速度播放
                        player.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                    } else {
                        //部分变速，从头开始按原速播放，进入变速段时由progressHandler切换速度
                        player.setPlaybackParameters(new PlaybackParameters(1));
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                    }
                    // Expected output length: the untouched parts plus the range divided by the
                    // speed, e.g. a 60000 ms video with range 10000 to 30000 at 2.0x gives 10000 +
                    // 30000 + 10000 = 50000 ms.
                    long duration = (clipStartMs + (videoDurationMs - clipEndMs) + Math.round((clipEndMs - clipStartMs) / playbackSpeed));
                    durationText.setText(LongToTimeUtils.timeParse(duration));
                } catch (Exception e) {
                }
            }

            // Nothing happens when the drag ends; onScaleChanged has already applied every step.
            public void onScaleFinished() {
            }
        });
        //保存剪辑后的视频
        trimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the preview tick first, so no speed switching runs while the export works.
                if (progressHandler != null) {
                    progressHandler.removeCallbacksAndMessages(null);//移除所有消息，包括延时线程
                }
                if (!playbackEnded) {
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.play);
                    }
                }
                // Length for the progress dialog: the media store duration, else the probe
                // duration, else 50000 ms.
                long durationMs = 50000;
                if (mediaDurationMs != 0) {
                    durationMs = mediaDurationMs;
                } else if (videoDurationMs != 0) {
                    durationMs = videoDurationMs;
                }
                ProgressDialogUtils.showProgressDialogWithDuration(VideoSpeedActivity.this, Math.round(durationMs), "Generating video, please wait ...");
                // Below Android 10 the public destination is chosen now because ffmpeg writes to
                // it directly: DCIM/Camera on devices that ConfigUtils flags, otherwise an app
                // folder under DCIM.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ConfigUtils.isXiaomiDevice()) {
                        //MIUI保存到DCIM/Camera目录
                        publicOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +
                                File.separator + "Camera" + File.separator + "Cool_VID_" + fileNameFormat.format(new Date()) + outputExtension;
                    } else {
                        //保存到DCIM/CoolVideoEditor目录
                        publicOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +
                                File.separator + "CoolVideoEditor" + File.separator + "Cool_VID_" + fileNameFormat.format(new Date()) + outputExtension;
                    }
                }
                // All ffmpeg work runs on this thread; each execute call returns only when its
                // command has finished, so the steps below run strictly in order.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Inputs at or above ConfigUtils.BIG_VIDEO_SIZE pixels are first
                        // re-encoded at a quarter of each side, e.g. 3840x2160 becomes 960x540,
                        // and that file becomes the input for every command below and for later
                        // saves.
                        if (videoWidth * videoHeight >= ConfigUtils.BIG_VIDEO_SIZE) {
                            tempOutputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp" + ".mp4";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                FFmpeg.execute(" -y -i " + internalInputPath + " " + "-s" + " " + (int) videoWidth / 4 + "x" + (int) videoHeight / 4 + " " +
                                        "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + tempOutputPath);
                                internalInputPath = tempOutputPath;
                            } else {
                                FFmpeg.execute(" -y -i " + ffmpegInputPath + " " + "-s" + " " + (int) videoWidth / 4 + "x" + (int) videoHeight / 4 + " " +
                                        "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + tempOutputPath);
                                ffmpegInputPath = tempOutputPath;
                            }
                        }
                        // Fixed names for up to three pieces and the concat list; each save
                        // overwrites them and they are deleted once it ends.
                        String outputPathBefore = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "speed1.mp4";
                        String outputPathSpeed = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "speed2.mp4";
                        String outputPathAfter = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "speed3.mp4";
                        String listPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";
                        long clipDurationMsBefore;
                        long clipDurationMsSpeed;
                        long clipDurationMsAfter;
                        long afterClipStartMs;
                        long beforeClipEndMs;
                        //减去时区偏移，使SimpleDateFormat把毫秒数按时长格式化
                        clipDurationMsBefore = clipStartMs - 0 - TimeZone.getDefault().getOffset(0);
                        // Length of the range itself, clipEndMs minus clipStartMs, shifted the
                        // same way.
                        clipDurationMsSpeed = clipEndMs - clipStartMs - TimeZone.getDefault().getOffset(0);
                        // Length from the range start to the video end, used for the piece that
                        // runs to the end.
                        clipDurationMsAfter = videoDurationMs - clipStartMs - TimeZone.getDefault().getOffset(0);
                        // Absolute position where the part after the range begins.
                        afterClipStartMs = clipEndMs - TimeZone.getDefault().getOffset(0);
                        // Length from the range end to the video end, used for the tail piece.
                        beforeClipEndMs = videoDurationMs - clipEndMs - TimeZone.getDefault().getOffset(0);
                        // Example in a zone eight hours ahead with clipStartMs 65500: the offset
                        // is 28800000, so the shifted value prints as 00:01:05.500, which ffmpeg
                        // reads as 65.5 s.
                        String beforeClipStartTime = timeFormat.format(0 - TimeZone.getDefault().getOffset(0));
                        String speedClipStartTime = timeFormat.format(clipStartMs - TimeZone.getDefault().getOffset(0));
                        String afterClipStartTime = timeFormat.format(afterClipStartMs);
                        String beforeClipDurationTime = timeFormat.format(clipDurationMsBefore);
                        String speedClipDurationTime = timeFormat.format(clipDurationMsSpeed);
                        String afterClipDurationTime = timeFormat.format(clipDurationMsAfter);
                        String beforeClipEndTime = timeFormat.format(beforeClipEndMs);
                        // Exit code of the last command run, 0 on success; the UI step picks
                        // between the failure toast and the share screen from it.
                        int saveRc;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Stays null when the retriever throws, which selects the video-only
                            // commands below.
                            String rotate = null;
                            try {
                                MediaMetadataRetriever rotateMmMetadataRetriever = new MediaMetadataRetriever();
                                rotateMmMetadataRetriever.setDataSource(internalInputPath);
                                rotate = rotateMmMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);//有音轨时为"yes"
                                rotateMmMetadataRetriever.release();
                            } catch (Exception e) {
                            }
                            int rc;
                            // After a failed setup the whole video is re-timed and the range is
                            // ignored.
                            if (initFailed) {//整段加速
                                if (rotate != null && rotate.equals("yes")) {
                                    // filter_complex re-times the video by 1/speed and the audio
                                    // with atempo and maps both streams to the output, e.g. 2.0x
                                    // gives setpts=0.5*PTS and atempo=2.0.
                                    rc = FFmpeg.execute(" -y -i " + internalInputPath + " " +
                                            "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                            "-filter_complex [0:v]setpts=" + (1 / playbackSpeed) + "*PTS[v];[0:a]atempo=" + playbackSpeed + "[a] " +
                                            "-map [v] -map [a] " + internalOutputPath);
                                } else {
                                    // Without an audio track only the video filter runs, since a
                                    // filter on [0:a] needs an audio stream to exist.
                                    rc = FFmpeg.execute(" -y -i " + internalInputPath + " " +
                                            "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                            "-filter:v setpts=" + (1 / playbackSpeed) + "*PTS" + " " + internalOutputPath);
                                }
                            } else {
                                // The same whole-clip test the preview uses, so the saved file
                                // matches what was played.
                                if ((clipStartMs == 0 && clipEndMs == videoDurationMs) || clipStartMs == clipEndMs) {//整段加速
                                    if (rotate != null && rotate.equals("yes")) {
                                        rc = FFmpeg.execute(" -y -i " + internalInputPath + " " +
                                                "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                "-filter_complex [0:v]setpts=" + (1 / playbackSpeed) + "*PTS[v];[0:a]atempo=" + playbackSpeed + "[a] " +
                                                "-map [v] -map [a] " + internalOutputPath);
                                    } else {
                                        rc = FFmpeg.execute(" -y -i " + internalInputPath + " " +
                                                "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                "-filter:v setpts=" + (1 / playbackSpeed) + "*PTS" + " " + internalOutputPath);
                                    }
                                } else {//分段处理后再拼接
                                    if (rotate != null && rotate.equals("yes")) {//有音轨，同时调整音频速度
                                        // Range starts at 0: the first piece file gets the
                                        // re-timed part from 0 for the range length, and the
                                        // second gets the untouched rest from clipEndMs to the
                                        // end.
                                        if (clipStartMs == 0 && clipEndMs != videoDurationMs) {//变速段从头开始
                                            // -ss before -i seeks in the input and -t limits how
                                            // much is read, so each piece covers one stretch of
                                            // the source.
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + beforeClipStartTime + " " + "-t" + " " + speedClipDurationTime + " " +
                                                    "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    "-filter_complex [0:v]setpts=" + (1 / playbackSpeed) + "*PTS[v];[0:a]atempo=" + playbackSpeed + "[a] " +
                                                    "-map [v] -map [a] " + outputPathBefore);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + afterClipStartTime + " " + "-t" + " " + beforeClipEndTime +
                                                    " " + "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate +
                                                    " " + outputPathSpeed);
                                            // The list is deleted and written again from scratch
                                            // for each save.
                                            FileUtils.delete(listPath);
                                            // A concat demuxer list, one file line per piece in
                                            // play order.
                                            FileIOUtils.writeFileFromString(listPath, "file " + "'" + outputPathBefore + "'"  + " \n "  +
                                                    "file " + "'" + outputPathSpeed + "'");
                                            // -safe 0 allows absolute paths in the list, and -c
                                            // copy joins the pieces without re-encoding them
                                            // again.
                                            rc = FFmpeg.execute(" -y -f concat -safe 0 -i " + listPath + " -c copy " + internalOutputPath);
                                        } else if (clipStartMs != 0 && clipEndMs == videoDurationMs) {//变速段到结尾
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + beforeClipStartTime + " " + "-t" + " " + beforeClipDurationTime + " " +
                                                    "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathBefore);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + speedClipStartTime + " " + "-t" + " " + afterClipDurationTime +
                                                    " " + "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    "-filter_complex [0:v]setpts=" + (1 / playbackSpeed) + "*PTS[v];[0:a]atempo=" + playbackSpeed + "[a] " +
                                                    "-map [v] -map [a] " + outputPathSpeed);
                                            FileUtils.delete(listPath);
                                            FileIOUtils.writeFileFromString(listPath, "file " + "'" + outputPathBefore + "'"  + " \n "  +
                                                    "file " + "'" + outputPathSpeed + "'");
                                            rc = FFmpeg.execute(" -y -f concat -safe 0 -i " + listPath + " -c copy " + internalOutputPath);
                                        } else {//变速段在中间，前后不变速
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + beforeClipStartTime + " " + "-t" + " " + beforeClipDurationTime + " " +
                                                    "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathBefore);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + speedClipStartTime + " " + "-t" + " " + speedClipDurationTime +
                                                    " " + "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    "-filter_complex [0:v]setpts=" + (1 / playbackSpeed) + "*PTS[v];[0:a]atempo=" + playbackSpeed + "[a] " +
                                                    "-map [v] -map [a] " + outputPathSpeed);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + afterClipStartTime + " " + "-t" + " " + beforeClipEndTime +
                                                    " " + "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathAfter);
                                            FileUtils.delete(listPath);
                                            FileIOUtils.writeFileFromString(listPath, "file " + "'" + outputPathBefore + "'"  + " \n "
                                                    + "file " + "'" + outputPathSpeed + "'"  + " \n "  +
                                                    "file " + "'" + outputPathAfter + "'");
                                            rc = FFmpeg.execute(" -y -f concat -safe 0 -i " + listPath + " -c copy " + internalOutputPath);
                                        }
                                    } else {//无音轨，只调整视频速度
                                        // The same three layouts as the audio branch, with
                                        // -filter:v on the re-timed piece only.
                                        if (clipStartMs == 0 && clipEndMs != videoDurationMs) {//变速段从头开始
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + beforeClipStartTime + " " + "-t" + " " + speedClipDurationTime + " " +
                                                    "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    "-filter:v setpts=" + (1 / playbackSpeed) + "*PTS" + " " + outputPathBefore);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + afterClipStartTime + " " + "-t" + " " + beforeClipEndTime +
                                                    " " + "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate +
                                                    " " + outputPathSpeed);
                                            FileUtils.delete(listPath);
                                            FileIOUtils.writeFileFromString(listPath, "file " + "'" + outputPathBefore + "'"  + " \n " +
                                                    "file " + "'" + outputPathSpeed + "'");
                                            rc = FFmpeg.execute(" -y -f concat -safe 0 -i " + listPath + " -c copy " + internalOutputPath);
                                        } else if (clipStartMs != 0 && clipEndMs == videoDurationMs) {//变速段到结尾
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + beforeClipStartTime + " " + "-t" + " " + beforeClipDurationTime + " " +
                                                    "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathBefore);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + speedClipStartTime + " " + "-t" + " " + afterClipDurationTime +
                                                    " " + "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    "-filter:v setpts=" + (1 / playbackSpeed) + "*PTS" + " " + outputPathSpeed);
                                            FileUtils.delete(listPath);
                                            FileIOUtils.writeFileFromString(listPath, "file " + "'" + outputPathBefore + "'"  + " \n " +
                                                    "file " + "'" + outputPathSpeed + "'");
                                            rc = FFmpeg.execute(" -y -f concat -safe 0 -i " + listPath + " -c copy " + internalOutputPath);
                                        } else {//变速段在中间，前后不变速
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + beforeClipStartTime + " " + "-t" + " " + beforeClipDurationTime + " " +
                                                    "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathBefore);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + speedClipStartTime + " " + "-t" + " " + speedClipDurationTime +
                                                    " " + "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    "-filter:v setpts=" + (1 / playbackSpeed) + "*PTS" + " " + outputPathSpeed);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + afterClipStartTime + " " + "-t" + " " + beforeClipEndTime +
                                                    " " + "-i" + " " + internalInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate +
                                                    " " + outputPathAfter);
                                            FileUtils.delete(listPath);
                                            FileIOUtils.writeFileFromString(listPath, "file " + "'" + outputPathBefore + "'"  + " \n "
                                                    + "file " + "'" + outputPathSpeed + "'"  + " \n " +
                                                    "file " + "'" + outputPathAfter + "'");
                                            rc = FFmpeg.execute(" -y -f concat -safe 0 -i " + listPath + " -c copy " + internalOutputPath);
                                        }
                                    }
                                }
                            }
                            // The log lines treat 0 as success and 255 as a cancel; anything else
                            // is logged as a failure.
                            if (rc == 0) {
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rc == 255) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                            }
                            saveRc = rc;
                        } else {
                            // Below Android 10 the decisions are the same, but every command reads
                            // ffmpegInputPath and the final one writes straight to
                            // publicOutputPath.
                            String rotate = null;
                            try {
                                MediaMetadataRetriever rotateMmMetadataRetriever = new MediaMetadataRetriever();
                                rotateMmMetadataRetriever.setDataSource(ffmpegInputPath);
                                rotate = rotateMmMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);//有音轨时为"yes"
                                // release is wrapped on its own so an exception there keeps the
                                // audio value already read.
                                try {
                                    rotateMmMetadataRetriever.release();
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                                rotate = null;
                            }
                            int rc;
                            if (initFailed) {
                                if (rotate != null && rotate.equals("yes")) {
                                    rc = FFmpeg.execute(" -y -i " + ffmpegInputPath + " " +
                                            "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                            "-filter_complex [0:v]setpts=" + (1 / playbackSpeed) + "*PTS[v];[0:a]atempo=" + playbackSpeed + "[a] " +
                                            "-map [v] -map [a] " + publicOutputPath);
                                } else {
                                    rc = FFmpeg.execute(" -y -i " + ffmpegInputPath + " " +
                                            "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                            "-filter:v setpts=" + (1 / playbackSpeed) + "*PTS" + " " + publicOutputPath);
                                }
                            } else {
                                // Same whole-clip test as the preview and the Android 10 and above
                                // branch.
                                if ((clipStartMs == 0 && clipEndMs == videoDurationMs) || clipStartMs == clipEndMs) {
                                    if (rotate != null && rotate.equals("yes")) {
                                        rc = FFmpeg.execute(" -y -i " + ffmpegInputPath + " " +
                                                "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                "-filter_complex [0:v]setpts=" + (1 / playbackSpeed) + "*PTS[v];[0:a]atempo=" + playbackSpeed + "[a] " +
                                                "-map [v] -map [a] " + publicOutputPath);
                                    } else {
                                        rc = FFmpeg.execute(" -y -i " + ffmpegInputPath + " " +
                                                "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                "-filter:v setpts=" + (1 / playbackSpeed) + "*PTS" + " " + publicOutputPath);
                                    }
                                } else {//分段处理后再拼接
                                    // Audio present: the three range layouts with filter_complex
                                    // on the re-timed piece.
                                    if (rotate != null && rotate.equals("yes")) {
                                        if (clipStartMs == 0 && clipEndMs != videoDurationMs) {
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + beforeClipStartTime + " " + "-t" + " " + speedClipDurationTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    "-filter_complex [0:v]setpts=" + (1 / playbackSpeed) + "*PTS[v];[0:a]atempo=" + playbackSpeed + "[a] " +
                                                    "-map [v] -map [a] " + outputPathBefore);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + afterClipStartTime + " " + "-t" + " " + beforeClipEndTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathSpeed);
                                            FileUtils.delete(listPath);
                                            FileIOUtils.writeFileFromString(listPath, "file " + "'" + outputPathBefore + "'" + " \n " + "file " + "'" + outputPathSpeed + "'");
                                            rc = FFmpeg.execute(" -f concat -safe 0 -i " + listPath + " -c copy " + publicOutputPath);
                                        } else if (clipStartMs != 0 && clipEndMs == videoDurationMs) {
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + beforeClipStartTime + " " + "-t" + " " + beforeClipDurationTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathBefore);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + speedClipStartTime + " " + "-t" + " " + afterClipDurationTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    "-filter_complex [0:v]setpts=" + (1 / playbackSpeed) + "*PTS[v];[0:a]atempo=" + playbackSpeed + "[a] " +
                                                    "-map [v] -map [a] " + outputPathSpeed);
                                            FileUtils.delete(listPath);
                                            FileIOUtils.writeFileFromString(listPath, "file " + "'" + outputPathBefore + "'" + " \n " + "file " + "'" + outputPathSpeed + "'");
                                            rc = FFmpeg.execute(" -f concat -safe 0 -i " + listPath + " -c copy " + publicOutputPath);
                                        } else {
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + beforeClipStartTime + " " + "-t" + " " + beforeClipDurationTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathBefore);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + speedClipStartTime + " " + "-t" + " " + speedClipDurationTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    "-filter_complex [0:v]setpts=" + (1 / playbackSpeed) + "*PTS[v];[0:a]atempo=" + playbackSpeed + "[a] " +
                                                    "-map [v] -map [a] " + outputPathSpeed);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + afterClipStartTime + " " + "-t" + " " + beforeClipEndTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathAfter);
                                            FileUtils.delete(listPath);
                                            FileIOUtils.writeFileFromString(listPath, "file " + "'" + outputPathBefore + "'" + " \n "
                                                    + "file " + "'" + outputPathSpeed + "'" + " \n " + "file " + "'" + outputPathAfter + "'");
                                            rc = FFmpeg.execute(" -f concat -safe 0 -i " + listPath + " -c copy " + publicOutputPath);
                                        }
                                    } else {//无音轨，只调整视频速度
                                        if (clipStartMs == 0 && clipEndMs != videoDurationMs) {
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + beforeClipStartTime + " " + "-t" + " " + speedClipDurationTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    "-filter:v setpts=" + (1 / playbackSpeed) + "*PTS" + " " + outputPathBefore);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + afterClipStartTime + " " + "-t" + " " + beforeClipEndTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathSpeed);
                                            FileUtils.delete(listPath);
                                            FileIOUtils.writeFileFromString(listPath, "file " + "'" + outputPathBefore + "'" + " \n " + "file " + "'" + outputPathSpeed + "'");
                                            rc = FFmpeg.execute(" -f concat -safe 0 -i " + listPath + " -c copy " + publicOutputPath);
                                        } else if (clipStartMs != 0 && clipEndMs == videoDurationMs) {
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + beforeClipStartTime + " " + "-t" + " " + beforeClipDurationTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathBefore);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + speedClipStartTime + " " + "-t" + " " + afterClipDurationTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    "-filter:v setpts=" + (1 / playbackSpeed) + "*PTS" + " " + outputPathSpeed);
                                            FileUtils.delete(listPath);
                                            FileIOUtils.writeFileFromString(listPath, "file " + "'" + outputPathBefore + "'" + " \n " + "file " + "'" + outputPathSpeed + "'");
                                            rc = FFmpeg.execute(" -f concat -safe 0 -i " + listPath + " -c copy " + publicOutputPath);
                                        } else {
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + beforeClipStartTime + " " + "-t" + " " + beforeClipDurationTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathBefore);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + speedClipStartTime + " " + "-t" + " " + speedClipDurationTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    "-filter:v setpts=" + (1 / playbackSpeed) + "*PTS" + " " + outputPathSpeed);
                                            FFmpeg.execute(" -y " + " " + "-ss" + " " + afterClipStartTime + " " + "-t" + " " + beforeClipEndTime +
                                                    " " + "-i" + " " + ffmpegInputPath + " " + "-b" + " " + bitrate + " " + "-r" + " " + frameRate + " " + "-g" + " " + frameRate + " " +
                                                    outputPathAfter);
                                            FileUtils.delete(listPath);
                                            FileIOUtils.writeFileFromString(listPath, "file " + "'" + outputPathBefore + "'" + " \n "
                                                    + "file " + "'" + outputPathSpeed + "'" + " \n " + "file " + "'" + outputPathAfter + "'");
                                            rc = FFmpeg.execute(" -f concat -safe 0 -i " + listPath + " -c copy " + publicOutputPath);
                                        }
                                    }
                                }
                            }
                            if (rc == 0) {
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rc == 255) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                            }
                            saveRc = rc;
                        }
                        final String outputPathBefore_new = outputPathBefore;
                        final String outputPathSpeed_new = outputPathSpeed;
                        final String outputPathAfter_new = outputPathAfter;
                        final String listPath_new = listPath;
                        // Success or failure rests only on the exit code of the last command run.
                        final boolean saveFailed = saveRc != 0;
                        // The UI step runs after ffmpeg has returned. On failure, only the piece
                        // files and the list are deleted. Otherwise they are deleted only after the
                        // final file has been handed to the media scanner and the share screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread after all ffmpeg calls have returned, so
                                // the progress dialog always closes.
                                ProgressDialogUtils.dismissProgressDialog();
                                if (saveFailed) {
                                    try {
                                        ToastDialogUtils.showToast(VideoSpeedActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Save failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e) {
                                    }
                                    FileUtils.delete(outputPathBefore_new);
                                    FileUtils.delete(outputPathSpeed_new);
                                    FileUtils.delete(outputPathAfter_new);
                                    FileUtils.delete(listPath_new);
                                    return;
                                }
                                // Android 10 and above: the private output is copied into DCIM
                                // under a fresh timestamp name, and that public path is what the
                                // rest of this step uses.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    final String newOutputPath;
                                    if (ConfigUtils.isXiaomiDevice()) {
                                        //MIUI的DCIM/Camera/目录下进行保存
                                        String newOutputName = "Cool_VID_" + fileNameFormat.format(new Date()) + outputExtension;
                                        newOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                                                + File.separator + "Camera" + File.separator + newOutputName;
                                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoSpeedActivity.this, internalOutputPath, newOutputName, "Camera");
                                    } else {
                                        //安卓的DCIM/目录下进行保存
                                        String newOutputName = "Cool_VID_" + fileNameFormat.format(new Date()) + outputExtension;
                                        newOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                                                + File.separator + "CoolVideoEditor" + File.separator + newOutputName;
                                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoSpeedActivity.this, internalOutputPath, newOutputName, "CoolVideoEditor");
                                    }
                                    // Hands the public path to SaveBitmapUtils.videoUpdate before
                                    // the share screen opens.
                                    SaveBitmapUtils.videoUpdate(getApplicationContext(), newOutputPath);
                                    //跳转分享页面
                                    Intent intent = new Intent(VideoSpeedActivity.this, ShareActivity.class);
                                    intent.putExtra("extra_output", newOutputPath);
                                    intent.putExtra("enter_from_camera", false);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in, 0);
                                } else {
                                    SaveBitmapUtils.videoUpdate(getApplicationContext(), publicOutputPath);
                                    //跳转分享页面
                                    Intent intent = new Intent(VideoSpeedActivity.this, ShareActivity.class);
                                    intent.putExtra("extra_output", publicOutputPath);
                                    intent.putExtra("enter_from_camera", false);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in, 0);
                                }
                                // The pieces and the list are deleted only after the share screen
                                // has been started.
                                FileUtils.delete(outputPathBefore_new);
                                FileUtils.delete(outputPathSpeed_new);
                                FileUtils.delete(outputPathAfter_new);
                                FileUtils.delete(listPath_new);
                            }
                        });
                    }
                }).start();
            }
        });
        //拖动进度条跳转播放位置
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the progress the tick sets arrives with fromUser
                // false and is ignored.
                if (fromUser && player != null) {
                    player.seekTo(progress);
                    player.setPlayWhenReady(true);
                    autoPlay = true;
                    playbackEnded = false;
                    if (playButton != null) {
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
            //先抓取第1帧，按宽高比设置SurfaceView大小
            final Bitmap bitmap = extractFirstFrame(inputFilePath);
            videoWidth = bitmap.getWidth() * 1f;
            videoHeight = bitmap.getHeight() * 1f;
            // Landscape or square: full screen width if the resulting height fits in the screen
            // height minus 360 dp, otherwise a square of that height. E.g. 1920x1080 on a
            // 1080x2340 screen at density 3: 1080/1.78 = 608 fits in 1260, giving 1080x608.
            if (videoWidth >= videoHeight) {
                float scale = videoWidth / videoHeight;
                if (Math.round(ScreenUtils.getScreenWidth() / scale) > ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(360)) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                    layoutParams.width = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(360);
                    layoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(360);
                    surfaceView.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                    layoutParams.width = ScreenUtils.getScreenWidth();
                    layoutParams.height = Math.round(ScreenUtils.getScreenWidth() / scale);
                    surfaceView.setLayoutParams(layoutParams);
                }
            } else {
                // Portrait: height is the screen height minus 360 dp, minus the status bar too on
                // notched screens, and width follows the ratio, e.g. 1080x1920 with 1260 px
                // available gives 709x1260.
                float scale = (videoHeight * 1f / videoWidth) * 1f;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                if (StatusBarUtils.hasNotchInScreen(this)) {
                    layoutParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(360) - BarUtils.getStatusBarHeight()) / scale);
                    layoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(360) - BarUtils.getStatusBarHeight();
                } else {
                    layoutParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(360)) / scale);
                    layoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(360);
                }
                surfaceView.setLayoutParams(layoutParams);
            }
            // surfaceCreated attaches the player once the surface exists and starts playback from
            // 0.
            surfaceView.getHolder().addCallback(this);
            player = ExoPlayerFactory.newSimpleInstance(this);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, com.google.android.exoplayer2.util.Util.getUserAgent(this, getPackageName()));
            // A progressive source reads the file at videoUri as one stream.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
            player.prepare(mediaSource);
            player.addListener(this);
        } catch (Exception e) {
            // Any failure while sizing or building the player shows the error image and a toast
            // instead of a crash.
            try {
                playButton.setImageResource(R.drawable.play);
                playErrorImage.setVisibility(View.VISIBLE);
                ToastDialogUtils.showToast(VideoSpeedActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Called once, from onResume after a successful probe; needs videoBean set and videoDurationMs
     * above 0. Resets the bar to cover the whole video and starts the thumbnail worker.
     */
    private void setupTrimRange() {
        trimAdapter.clear();//清空之前的缩略图列表
        trimRangeBar.setDuration(videoDurationMs);
        trimRangeBar.setTrimStartTime(0);
        trimRangeBar.setTrimEndTime(videoDurationMs);
        String videoDurationTemp = String.valueOf(videoDurationMs * 1.0f / 1000);//截取保留1位小数
        // Keeps one decimal by cutting, not rounding, e.g. 12345 ms gives 12.345 and shows 12.3s.
        videoDurationTemp = videoDurationTemp.substring(0, videoDurationTemp.lastIndexOf(".") + 2);
        trimRangeBar.setTrimTimeText(videoDurationTemp + "s");//设置裁剪时间的文本刻度
        //绑定trim滑动条数据范围
        trimStartMs = 0;
        trimEndMs = videoDurationMs;
        // Example at 1080 px wide and density 3: (1080 - 240) / 8 + 1 = 106 px per thumbnail.
        int videoThumbNail = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80)) / 8 + 1;//每个缩略图的宽度，+1补尾差
        String outputDir = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempPics";
        try {
            //多线程去抓帧
            videoBean.setEndTime(videoDurationMs);
            // Thumbnails arrive one by one through frameHandler; a failure to start is ignored and
            // leaves the strip empty.
            frameExtractThread = new ExtractFrameThreadForTrim(this, 50, 50, frameHandler, videoBean, outputDir, 0, 8, videoThumbNail, 0);
            frameExtractThread.start();
        } catch (Exception e) {
        }
    }

    /**
     * Setting the field to null also ends the preview tick, which reposts itself only while player
     * is non-null.
     */
    private void releasePlayer() {//释放播放器
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * Returns a frame of the source for sizing. MediaMetadataRetriever is tried first, through a
     * content URI on Android 10 and above and the path below; on an exception ffmpeg writes the
     * frame at 2 s to thumbnailPath, which is decoded, copied into the error image and deleted. If
     * that fails too, frameFailed is set and a blank 1080x1920 bitmap is returned, so the sizing
     * code treats the video as portrait.
     */
    public Bitmap extractFirstFrame(String path) {
        try {
            frameFailed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(this, SaveBitmapUtils.getVideoContentUri(this, path));
                // With no time argument the retriever picks a representative frame and may return
                // null.
                Bitmap bitmap = mmr.getFrameAtTime();
                mmr.release();
                return bitmap;
            } else {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                Bitmap bitmap = mmr.getFrameAtTime();
                mmr.release();
                return bitmap;
            }
        } catch (Exception e) {
            try {
                frameFailed = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // -ss after -i decodes up to 2 s into the input and then writes a single
                    // image2 frame.
                    int rc = FFmpeg.execute(" -y " + "-i" + " " + internalInputPath + " " + "-f" + " " + "image2" + " " + "-ss" + " " + "00:00:02" + " " + "-vframes" + " " + "1" + " " + thumbnailPath);
                    if (rc == 0) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == 255) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                } else {
                    int rc = FFmpeg.execute(" -y " + "-i" + " " + path + " " + "-f" + " " + "image2" + " " + "-ss" + " " + "00:00:02" + " " + "-vframes" + " " + "1" + " " + thumbnailPath);
                    if (rc == 0) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == 255) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
                // The copy gives the error image its own mutable bitmap, separate from the one
                // returned for sizing.
                playErrorImage.setImageBitmap(bitmap.copy(bitmap.getConfig(), true));//复制一份可读写的bitmap
                FileUtils.delete(thumbnailPath);
                return bitmap;
            } catch (Exception e1) {
                // Only this path sets the flag to true; both earlier paths clear it.
                frameFailed = true;
                return Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
            }
        }
    }

    //右handle移动，裁剪右结束时间
    @Override
    public void onRightHandleMoved(int offset) {
        // offset is the right handle position in ms, and the range end follows it.
        trimEndMs = offset;
        clipEndMs = offset;
        trimEndTimeText.setText(LongToTimeUtils.timeParse(offset));
        // Shown length of the range, cut to one decimal, e.g. start 2000 and end 7550 give 5.55,
        // shown as 5.5s.
        String videoDurationTemp = String.valueOf((trimEndMs - trimStartMs) * 1.0f / 1000);//截取保留1位小数
        videoDurationTemp = videoDurationTemp.substring(0, videoDurationTemp.lastIndexOf(".") + 2);
        trimRangeBar.setTrimTimeText(videoDurationTemp + "s");//设置裁剪时间的文本刻度
        if (player != null) {
            // Restarting from 0 lets the preview pass both new boundaries in order, so the tick
            // switches speed at the right places.
            player.seekTo(0);//回归0点
        }
        // Same expected-length sum as the speed listener uses.
        long duration = (clipStartMs + (videoDurationMs - clipEndMs) + Math.round((clipEndMs - clipStartMs) / playbackSpeed));
        durationText.setText(LongToTimeUtils.timeParse(duration));
    }

    //左handle移动，裁剪左开始时间
    @Override
    public void onLeftHandleMoved(int offset) {
        // offset is the left handle position in ms, and the range start follows it.
        trimStartMs = offset;
        clipStartMs = offset;
        trimStartTimeText.setText(LongToTimeUtils.timeParse(offset));
        String videoDurationTemp = String.valueOf((trimEndMs - trimStartMs) * 1.0f / 1000);//截取保留1位小数
        videoDurationTemp = videoDurationTemp.substring(0, videoDurationTemp.lastIndexOf(".") + 2);
        trimRangeBar.setTrimTimeText(videoDurationTemp + "s");//设置裁剪时间的文本刻度
        // Restarting from 0 here has the same purpose as in onRightHandleMoved.
        if (player != null) {
            player.seekTo(0);//回归0点
        }
        long duration = (clipStartMs + (videoDurationMs - clipEndMs) + Math.round((clipEndMs - clipStartMs) / playbackSpeed));
        durationText.setText(LongToTimeUtils.timeParse(duration));
    }

    //时间帧条的竖线位置滑动监听
    @Override
    public void onProgressMoved(int progress) {
        // Dragging the play line seeks straight there and leaves the play state unchanged.
        if (player != null) {
            player.seekTo(progress);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try, so an exception leaves a partly built screen rather than a
        // crash.
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);
            IntentFilter filter = new IntentFilter();
            filter.addAction("RECEIVER_FINISH_ACTIVITY");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
            // Set before loadInputVideo because its frame fallback writes to this path.
            thumbnailPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video" + ".jpg";
            setContentView(R.layout.activity_video_speed);
            loadInputVideo();
            getWindow().setBackgroundDrawable(null);//去掉窗口默认背景
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Lets go of the player, the tick and the receiver, then deletes every working file this
        // screen may have created; all steps share one try, so an exception stops the ones after
        // it.
        super.onDestroy();
        try {
            releasePlayer();
            videoUri = null;
            if (progressHandler != null) {
                progressHandler.removeMessages(0);
            }
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            }
            // Paths that were never assigned on this platform level are still passed here and left
            // for FileUtils to handle.
            FileUtils.delete(internalInputPath);
            FileUtils.delete(internalOutputPath);
            FileUtils.delete(copiedInputPath);
            FileUtils.delete(tempOutputPath);
        } catch (Exception e) {
        }
    }

    //重写Back键，关闭时使用退出动画
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {//home缩小or息屏
        super.onPause();
        if (!playbackEnded) {
            if (player != null) {
                player.setPlayWhenReady(false);//停止播放
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);//切换播放状态时，更改播放按钮显示
            }
        }
    }

    //播放错误
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Drops the failed player; a new one is built only in onRestart.
        try {
            releasePlayer();
            playButton.setImageResource(R.drawable.play);
            playErrorImage.setVisibility(View.VISIBLE);
            // Once onStop has run, the toast is skipped.
            if (!activityStopped) {
                ToastDialogUtils.showToast(VideoSpeedActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            }
        } catch (Exception e) {
        }
    }

    //播放状态改变
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // READY is reported again after seeks and rebuffering, so each time the seek bar range is
        // refreshed and a tick posted.
        switch (playbackState) {
            case Player.STATE_READY:
                if (player != null) {
                    long duration = player.getDuration();
                    long position = player.getCurrentPosition();
                    positionText.setText(LongToTimeUtils.timeParse(duration));
                    // At 1x the player duration is shown as is; at any other speed the same
                    // expected-length sum is used.
                    if (playbackSpeed == 1) {
                        durationText.setText(LongToTimeUtils.timeParse(duration));//持续时间
                    } else {
                        long durationSpeed = (clipStartMs + (videoDurationMs - clipEndMs) + Math.round((clipEndMs - clipStartMs) / playbackSpeed));
                        durationText.setText(LongToTimeUtils.timeParse(durationSpeed));
                    }
                    // Seek bar units are ms, so its maximum is the player duration.
                    progressSeekBar.setMax((int) duration);
                    progressSeekBar.setProgress((int) position);
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            case Player.STATE_BUFFERING:
                break;
            // Shows the play icon and marks the end so the next press or resume restarts from 0.
            case Player.STATE_ENDED:
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.play);//切换播放状态时，更改播放按钮显示
                }
                playbackEnded = true;
                // The tick is stopped one second later, not at once.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressHandler != null) {
                            progressHandler.removeMessages(0);//播放结束后不用继续刷新最终时间
                        }
                    }
                }, 1000);
                break;
        }
    }

    /**
     * Runs when the screen returns from the stopped state: a fresh player is built from videoUri,
     * attached to the current surface and started from 0.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(this);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, com.google.android.exoplayer2.util.Util.getUserAgent(this, getPackageName()));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
        player.prepare(mediaSource);
        player.addListener(this);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        // The new player takes the chosen speed over the whole clip; a segment is switched by
        // progressHandler.
        if ((clipStartMs == 0 && clipEndMs == videoDurationMs) || clipStartMs == clipEndMs) {
            player.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
        }
        // Playback always starts over from 0 so a segment speed is applied from the beginning by
        // the tick.
        player.seekTo(0);
        player.setPlayWhenReady(true);
        autoPlay = true;
        playbackEnded = false;
    }

    /**
     * Restarts or continues the preview, then makes sure the probe has run before enabling the
     * trim and speed controls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // An ended preview restarts from 0; otherwise it simply continues.
        if (playbackEnded) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
            autoPlay = true;
            playbackEnded = false;
            if (playButton != null) {
                playButton.setImageResource(R.drawable.stop);//切换播放状态时，更改播放按钮显示
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.stop);//切换播放状态时，更改播放按钮显示
            }
        }
        // Android 10 and above: the editing controls stay hidden behind the loading animation
        // until the copy thread releases probeLatch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            trimStartTimeText.setVisibility(View.GONE);
            trimEndTimeText.setVisibility(View.GONE);
            trimRangeBar.setVisibility(View.GONE);
            speedNumberText.setVisibility(View.GONE);
            speedScaleView.setVisibility(View.GONE);
            trimButton.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();//显示加载动画
            // The wait happens on a separate thread so the main thread is never blocked.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This waits until the background copy and probe have finished.
                    try {
                        probeLatch.await();//等待后台线程取得视频时长
                    } catch (InterruptedException e) {
                        // An interrupted wait returns without restoring the controls.
                        return;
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
                                speedNumberText.setVisibility(View.VISIBLE);
                                speedScaleView.setVisibility(View.VISIBLE);
                                trimButton.setVisibility(View.VISIBLE);
                                // A duration of 0 or less means the probe failed; throwing sends
                                // control to the failure branch below.
                                if (videoDurationMs <= 0) {
                                    throw new IllegalStateException();
                                }
                                initFailed = false;
                                if (videoBean == null) {
                                    videoBean = new VideoBean();
                                    videoBean.setSourcePath(inputFilePath);
                                    videoBean.setDuration(videoDurationMs);
                                    videoBean.setStartTime(0);
                                    trimTimeText.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                    trimStartTimeText.setText(LongToTimeUtils.timeParse(0));
                                    trimEndTimeText.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                    setupTrimRange();
                                    clipStartMs = 0;
                                    clipEndMs = videoDurationMs;
                                    // The trim range, segment and speed are set up once, so a
                                    // later resume keeps them. The scale is set to 0.5, which maps
                                    // to 1.0x through the +0.5 offset.
                                    playbackSpeed = 1f;
                                    speedScaleView.setNowIndex(0.5);
                                }
                            } catch (Exception e) {
                                try {
                                    // Failure mode: range controls hidden, the default bitrate
                                    // back in place, and initFailed makes save re-time the whole
                                    // video.
                                    initFailed = true;
                                    bitrate = 5000000;
                                    trimTimeText.setVisibility(View.GONE);
                                    trimStartTimeText.setVisibility(View.GONE);
                                    trimEndTimeText.setVisibility(View.GONE);
                                    trimRangeBar.setVisibility(View.GONE);
                                    ToastDialogUtils.showToast(VideoSpeedActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception ex) {
                                    try {
                                        ToastDialogUtils.showToast(VideoSpeedActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception exception) {
                                    }
                                }
                            }
                        }
                    });
                }
            }).start();
        } else {
            // Below Android 10 the probe runs here on every resume; duration and bitrate are
            // refreshed each time, but the range and speed are set up only once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MediaInformation information = FFprobe.getMediaInformation(ffmpegInputPath);
                        String videoDuration = information.getDuration();
                        if (videoDuration != null && videoDuration.contains(".")) {
                            videoDurationMs = (long) (Float.parseFloat(videoDuration) * 1000);//容器持续时间的毫秒
                        } else {
                            videoDurationMs = Long.valueOf(information.getDuration()) * 1000;//容器持续时间的毫秒
                        }
                        bitrate = Long.valueOf(information.getBitrate()) * 2;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A successful probe clears any earlier failure, so a later save
                                // uses the range again.
                                initFailed = false;
                                if (videoBean == null) {
                                    videoBean = new VideoBean();
                                    videoBean.setSourcePath(inputFilePath);
                                    videoBean.setDuration(videoDurationMs);
                                    videoBean.setStartTime(0);
                                    trimTimeText.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                    trimStartTimeText.setText(LongToTimeUtils.timeParse(0));
                                    trimEndTimeText.setText(LongToTimeUtils.timeParse(videoDurationMs));
                                    setupTrimRange();
                                    clipStartMs = 0;
                                    clipEndMs = videoDurationMs;
                                    playbackSpeed = 1f;
                                    speedScaleView.setNowIndex(0.5);
                                }
                            }
                        });
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Same failure handling as the Android 10 and above branch.
                                    initFailed = true;
                                    bitrate = 5000000;
                                    trimTimeText.setVisibility(View.GONE);
                                    trimStartTimeText.setVisibility(View.GONE);
                                    trimEndTimeText.setVisibility(View.GONE);
                                    trimRangeBar.setVisibility(View.GONE);
                                    ToastDialogUtils.showToast(VideoSpeedActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception ex) {
                                    try {
                                        ToastDialogUtils.showToast(VideoSpeedActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception exception) {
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
     * Only marks the screen as stopped; playback was already paused in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        activityStopped = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Each new surface gets the player and restarts playback from 0.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurface(holder.getSurface());
            player.seekTo(0);
            player.setPlayWhenReady(true);
            positionText.setText(LongToTimeUtils.timeParse(0));
        }
    }

    /**
     * Nothing is detached here; onRestart attaches the new player to the holder's surface
     * directly.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Bubble clicks from the trim bar need no action on this screen.
     */
    @Override
    public void onBubbleClick(BubbleHandleView bubble) {
    }

    /**
     * This and the player callbacks below are required by the listener interface and do nothing
     * here.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }
}
