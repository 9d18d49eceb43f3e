/*
 * Plays the video named by the "saved_media_file" intent extra in an ExoPlayer on a SurfaceView,
 * shows its details, and transcodes it with mobile-ffmpeg at the resolution, bitrate and frame
 * rate picked in DownloadVideoQualityDialog. The result is published under DCIM and ShareActivity
 * is opened. setupVideo prepares the input: on Android 10 and later a background thread copies the
 * video to the private tempInputPath, while older versions use the file in place or copy it to a
 * path without spaces. Every FFprobe and FFmpeg caller first joins that copy through awaitCopy.
 * The frame size, the two duration fields and the playing and ended flags are shared by the layout
 * code, the details dialog, the player callbacks and the conversion.
 */
package com.video.editor.convert;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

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

import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.base.common.ShareActivity;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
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
import com.video.editor.view.DownloadVideoQualityDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import nice.video.editor.R;

/**
 * The three interfaces split the work. SurfaceHolder.Callback attaches the player to the surface
 * once it exists. Player.EventListener drives the seek bar and handles the end of playback and
 * errors. QualitySelectListener starts the conversion once the user picks an output quality.
 */
public class TransVideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener, DownloadVideoQualityDialog.QualitySelectListener {

    //媒体文件url
    private Uri mediaUri;
    //媒体文件播放路径
    private String mediaPath;
    //媒体文件名
    private String videoName;
    //转码输入路径
    private String inputPath;
    //中转输入路径
    private String tempInputPath;
    //中转输出路径
    private String tempOutputPath;
    //公有输出路径
    private String publicOutputPath;
    //缩略图路径
    private String thumbnailPath;
    //视频尺寸
    private String outputSize;
    /**
     * Gives one decimal for the size line in the details dialog. For example, 1572864 bytes
     * becomes "1.5" MB.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.0");
    //去除空格后的拷贝路径
    private String transPath;
    //后台拷贝输入视频的线程
    private Thread copyThread;
    //是否正在播放
    private boolean playing = true;
    //是否播放结束
    private boolean ended;
    //帧读取是否失败
    private boolean frameFailed = false;
    //是否退后台
    private boolean stopped = false;
    //视频时长： 媒体库获取的时长
    private long duration;
    //视频时长： ffmpeg获得的时长
    private long probedDuration;
    //视频宽度
    private float videoWidth;
    //视频高度
    private float videoHeight;

    //媒体文件详细信息
    private String displayName;
    /**
     * Holds the raw MediaStore string, read as epoch milliseconds only when the details dialog
     * formats it. It stays null until the info button finds a matching row.
     */
    private String dateTaken;
    private String fileSize;
    /**
     * Set only from the MediaStore DATA column of the matching row, so it stays null if the video
     * is not in the media library.
     */
    private String filePath;
    //格式化日期
    private SimpleDateFormat dateFormat;
    //播放器
    private SimpleExoPlayer player;
    //布局控件
    private FrameLayout videoFrame;
    /**
     * Its layout size is set in setupVideo from the aspect ratio of the first frame, not from the
     * player's reported video size.
     */
    private SurfaceView surfaceView;

    private ImageView cancelButton;
    private ImageView infoButton;
    private ImageView playButton;
    private TextView transButton;
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    private LinearLayout playErrorTip;
    private ImageView playErrorImage;

    /**
     * Polls the player position every 100 ms while message 0 keeps re-posting itself. The loop
     * starts in onPlayerStateChanged at STATE_READY. It stops a second after STATE_ENDED or in
     * onDestroy, and it also stops as soon as player is null, because nothing is re-posted then.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is used. A null player ends the loop, so releasePlayer on its own
            // also stops the updates.
            if (msg.what == 0 && player != null) {
                long position = player.getCurrentPosition();
                positionText.setText(LongToTimeUtils.timeParse(position));
                seekBar.setProgress((int) position);

                // STATE_READY posts message 0 again after every seek or rebuffer. Removing any
                // pending copy before re-posting keeps a single 100 ms loop instead of stacking
                // several.
                progressHandler.removeMessages(0);
                progressHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    /**
     * 接收关闭当前界面的广播
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a different action is ignored.
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("RECEIVER_FINISH_ACTIVITY")) {
                    finish();
                    // Uses the same exit animation as the cancel button and the back key.
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
        }
    };

    /**
     * 初始化并播放视频
     */
    private void setupVideo() {
        // The name is cut at its last dot, so "clip.v1.mp4" gives "clip.v1". A name with no dot
        // makes substring(0, -1) throw, which ends up in onCreate's catch and stops setup there.
        mediaPath = getIntent().getStringExtra("saved_media_file");
        //截取媒体文件名
        videoName = FileUtils.getFileName(mediaPath).substring(0, FileUtils.getFileName(mediaPath).lastIndexOf("."));
        //根据SDK版本进行处理：Android 10以上均需要拷贝视频文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android 10：视频转为私有目录：ffmpeg进行转码
            copyThread = new Thread(new Runnable() {
                // Runs on the copy thread. The bundled empty.mp4 is copied to tempInputPath first
                // and then the real video is written to the same path, in that order, on this one
                // thread.
                @Override
                public void run() {
                    //拷贝默认视频文件
                    FileUtils.copy(getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp4", tempInputPath);
                    //拷贝真实视频文件
                    SaveBitmapUtils.copyVideoFromPublicToPrivate(TransVideoActivity.this, mediaPath, tempInputPath);
                }
            });
            // The thread is kept in copyThread so that the probe thread, the frame fallback and
            // the conversion can join it. tempInputPath is set in onCreate before setupVideo is
            // called, which this copy depends on.
            copyThread.start();
        } else {
            //Android 9以及以下：文件转换要处理之前有空格的，将空格移除：视频转为私有目录
            inputPath = mediaPath;
            // Before Android 10 the input is used in place. The FFmpeg commands here are single
            // strings split on spaces, so a path containing a space is copied to trans.<suffix>
            // first. For example, "my clip.mp4" becomes ".../trans.mp4". The name gets underscores
            // so the public output path has no space either. transPath stays null when no copy is
            // made.
            if (inputPath.contains(" ")) {
                // Takes the text after the last dot. For example, "/sdcard/my clip.MOV" gives
                // "MOV", so the copy is named "trans.MOV".
                String suffix = inputPath.substring(inputPath.lastIndexOf(".") + 1);
                transPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "trans." + suffix;
                copyThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.copy(mediaPath, transPath);
                    }
                });
                copyThread.start();
                // inputPath switches to the copy at once, while the copy may still be running.
                // Readers of inputPath call awaitCopy before opening it.
                inputPath = transPath;
                videoName = videoName.replace(" ", "_");
            }
        }
        //设置媒体文件路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android 7 and later the player reads the video through a content Uri that
            // SaveBitmapUtils resolves from the path. Older versions parse the raw path below.
            mediaUri = SaveBitmapUtils.getVideoContentUri(this, mediaPath);
        } else {
            mediaUri = Uri.parse(mediaPath);
        }

        //实例化布局控件
        videoFrame = (FrameLayout) findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        //详细信息时间格式化
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取布局控件
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        infoButton = (ImageView) findViewById(R.id.btn_info);
        playButton = (ImageView) findViewById(R.id.btn_play);
        transButton = (TextView) findViewById(R.id.btn_trans);
        seekBar = (SeekBar) findViewById(R.id.video_sb);
        positionText = (TextView) findViewById(R.id.video_position_text);
        durationText = (TextView) findViewById(R.id.video_duration_text);
        playErrorTip = (LinearLayout) findViewById(R.id.play_error_tip);
        playErrorImage = (ImageView) findViewById(R.id.play_error_image);

        //退出按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            // Finishes with the same exit animation as the back key. Temporary files are removed
            // later in onDestroy.
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        //详细信息
        infoButton.setOnClickListener(new View.OnClickListener() {
            // Fills the fields from MediaStore and builds the details dialog on each click. If no
            // row matches, the fields keep the values from an earlier click, or null. Any
            // exception inside is swallowed, and the dialog is then not shown.
            @Override
            public void onClick(View view) {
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
                    // No selection is passed, so every video row comes back. The row for this file
                    // is picked by the DATA comparison in the loop below.
                    Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
                    // Only used to compare File.getPath() of mediaPath with each row's DATA value.
                    File file = new File(mediaPath);

                    //如果系统媒体库中存在该媒体文件，读取其详细信息
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // If several rows share this path, the last one read wins, because the
                            // loop keeps going after a match.
                            if (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)).equals(file.getPath())) {
                                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                fileSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                // The only place duration is set. Until the info button is used it
                                // stays 0, so onQualitySelected falls back to probedDuration or a
                                // fixed estimate.
                                duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            }
                        }
                        cursor.close();
                    }
                    View detailView = View.inflate(TransVideoActivity.this, R.layout.dialog_detail, null);
                    TextView titleText = (TextView) detailView.findViewById(androidx.media.R.id.title);
                    TextView addressText = (TextView) detailView.findViewById(R.id.address);
                    addressText.setVisibility(View.GONE);
                    TextView timeText = (TextView) detailView.findViewById(androidx.media.R.id.time);
                    TextView widthText = (TextView) detailView.findViewById(R.id.width);
                    TextView heightText = (TextView) detailView.findViewById(R.id.height);
                    TextView durationText = (TextView) detailView.findViewById(R.id.duration);
                    durationText.setVisibility(View.VISIBLE);
                    TextView sizeText = (TextView) detailView.findViewById(R.id.size);
                    TextView pathText = (TextView) detailView.findViewById(R.id.path);
                    LinearLayout okBtn = (LinearLayout) detailView.findViewById(R.id.ok);
                    TextView okText = (TextView) detailView.findViewById(R.id.ok_text);
                    okText.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    // Drops the extension for the title. For example, "clip.mp4" shows as "clip".
                    if (displayName != null && displayName.contains(".")) {
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                    }
                    titleText.setText(getResources().getString(R.string.image_title) + ": " + displayName);

                    try {
                        // DATE_TAKEN is read as milliseconds. A null or non-numeric value makes
                        // Long.valueOf throw, and the line then shows "failure".
                        timeText.setText(getResources().getString(R.string.image_time) + ": " + dateFormat.format(Long.valueOf(dateTaken)));
                    } catch (Exception e) {
                        timeText.setText(getResources().getString(R.string.image_time) + ": failure");
                    }

                    // frameFailed means the frame size came from the 1080x1920 placeholder, so
                    // zeros and 00:00 are shown instead of made-up numbers.
                    if (frameFailed) {
                        widthText.setText(getResources().getString(R.string.image_width) + ": " + Math.round(0));
                        heightText.setText(getResources().getString(R.string.image_height) + ": " + Math.round(0));
                        durationText.setText("Duration: " + "00:00");
                    } else {
                        widthText.setText(getResources().getString(R.string.image_width) + ": " + Math.round(videoWidth));
                        heightText.setText(getResources().getString(R.string.image_height) + ": " + Math.round(videoHeight));
                        // The MediaStore duration is preferred. probedDuration may still be 0 if
                        // the probe thread has not finished or has failed.
                        if (duration != 0) {
                            durationText.setText("Duration: " + LongToTimeUtils.timeParse(duration));
                        } else {
                            durationText.setText("Duration: " + LongToTimeUtils.timeParse(probedDuration));
                        }
                    }
                    if (fileSize != null) {
                        try {
                            // Above 1024 KB the size is shown in MB. For example, 5242880 bytes is
                            // 5120 KB, shown as "5.0 MB", while 512000 bytes is 500 KB, shown as
                            // "500.0 KB".
                            if (Float.valueOf(fileSize) / 1024 > 1024) {
                                sizeText.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024 / 1024) + " MB");
                            } else {
                                sizeText.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024) + " KB");
                            }
                        } catch (Exception e) {
                            sizeText.setText(getResources().getString(R.string.image_size) + ": failure");
                        }
                    } else {
                        sizeText.setText(getResources().getString(R.string.image_size) + ": failure");
                    }
                    pathText.setText(getResources().getString(R.string.image_path) + ": " + filePath);

                    final Dialog detailDialog = new Dialog(TransVideoActivity.this);
                    detailDialog.setContentView(detailView);
                    detailDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // getIdentifier returns 0 when the platform has no titleDivider, and
                    // findViewById then returns null, which the check below covers.
                    View titleDivider = detailDialog.findViewById(TransVideoActivity.this.getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (titleDivider != null) {
                        titleDivider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailDialog.dismiss();
                        }
                    });
                    // The window attributes are read and changed after show(), and setAttributes
                    // applies them to the showing dialog.
                    detailDialog.show();
                    //设置弹框宽度和高度
                    WindowManager.LayoutParams params = detailDialog.getWindow().getAttributes();
                    // 330 dp in pixels. For example, at a density of 3 this is 990 px.
                    params.width = Math.round(ConvertUtils.dp2px(330));
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    detailDialog.setCancelable(true);
                    // The dialog closes with the back key or the OK button, but not on a touch
                    // outside it.
                    detailDialog.setCanceledOnTouchOutside(false);
                    detailDialog.getWindow().setAttributes(params);
                } catch (Exception e) {
                }
            }
        });

        //播放与暂停按钮
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After playback has ended, the button restarts from 0 after a 400 ms delay.
                // Otherwise it toggles between pause and play. The stop drawable is shown while
                // playing and the play drawable while paused.
                if (ended) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ended = false;
                            playing = true;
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
                    // playing mirrors the last setPlayWhenReady value set by the user, and it
                    // decides which way the next tap goes.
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

        //转换格式
        transButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQualityDialog();
            }
        });

        //拖动进度条改变进度
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progressHandler moves the bar with setProgress, which reports fromUser as false.
                // Without this check each 100 ms tick would seek the player to where it already
                // is. A user drag seeks, resumes playback and clears ended.
                if (fromUser && player != null) {
                    player.seekTo(progress);
                    player.setPlayWhenReady(true);
                    playing = true;
                    ended = false;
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

        // Frame reading, view sizing and player setup share this try block. A null frame or any
        // other exception skips player creation and shows the error tip and toast in the catch
        // below.
        try {
            //调整播放窗口大小
            Bitmap frame1 = getVideoFrame(mediaPath);
            // These float sizes also set the output aspect ratio in onQualitySelected and the
            // width and height in the details dialog.
            videoWidth = frame1.getWidth() * 1.0f;
            videoHeight = frame1.getHeight() * 1.0f;
            // For landscape or square video, the width comes from ScreenUtils.getScreenWidth() and the height
            // is that divided by the ratio. If ScreenUtils.getScreenWidth() is 1080, a 1920x1080 video gets
            // 1080 / 1.777, which is about 608.
            if (videoWidth >= videoHeight) {
                float wh = videoWidth / videoHeight;
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                frameParams.width = ScreenUtils.getScreenWidth();
                frameParams.height = Math.round(ScreenUtils.getScreenWidth() / wh);
                surfaceView.setLayoutParams(frameParams);
            } else {
                // For portrait video, the height is ScreenUtils.getScreenHeight() less ConvertUtils.dp2px(205), and
                // also less BarUtils.getStatusBarHeight() on notched screens. The width follows from the ratio; a
                // height of 1400 with a 1080x1920 video gives about 788.
                float hw = videoHeight * 1.0f / videoWidth * 1.0f;
                //主体部分减去控制栏的宽度
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                if (StatusBarUtils.hasNotchInScreen(TransVideoActivity.this)) {
                    frameParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(205) - BarUtils.getStatusBarHeight()) / hw);
                    frameParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(205) - BarUtils.getStatusBarHeight();
                } else {
                    frameParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(205)) / hw);
                    frameParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(205);
                }
                surfaceView.setLayoutParams(frameParams);
            }

            //初始化surfaceView
            surfaceView.getHolder().addCallback(this);

            //1.创建SimpleExoPlayer
            player = ExoPlayerFactory.newSimpleInstance(this);

            //2.通过DefaultDataSourceFactory创建DataSource.Factory
            DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, this.getPackageName()));

            //3.通过DataSource.Factory创建MediaSource
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(mediaUri);

            //4. Prepare the player with the source.
            player.prepare(mediaSource);
            // The surface is attached later in surfaceCreated, which seeks to 0 and starts
            // playback. Until then the prepared player has no output.
            player.addListener(this);

            //异步获取播放时长
            new Thread(new Runnable() {
                // Probes the same file that FFmpeg will read: the private copy on Android 10 and
                // later, otherwise inputPath. The result is written to probedDuration from this
                // background thread.
                @Override
                public void run() {
                    try {
                        // Without this join FFprobe could read a copy that is only partly written.
                        // When no copy thread was started, it returns at once.
                        awaitCopy();
                        MediaInformation information;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            information = FFprobe.getMediaInformation(tempInputPath);
                            String cost = information.getDuration();
                            // FFprobe reports seconds, so "12.5" becomes 12500 ms and "12" becomes
                            // 12000 ms.
                            if (cost.contains(".")) {
                                float sCost = Float.parseFloat(cost) * 1000;
                                long realCost = (long) sCost;
                                probedDuration = realCost;
                            } else {
                                probedDuration = Long.valueOf(information.getDuration()) * 1000;
                            }
                        } else {
                            information = FFprobe.getMediaInformation(inputPath);
                            String cost = information.getDuration();
                            if (cost.contains(".")) {
                                float sCost = Float.parseFloat(cost) * 1000;
                                long realCost = (long) sCost;
                                probedDuration = realCost;
                            } else {
                                probedDuration = Long.valueOf(information.getDuration()) * 1000;
                            }
                        }
                    } catch (Exception e) {
                        // Errors are caught as well as Exceptions, so a failing probe leaves 0.
                        // Readers treat 0 as "unknown" and fall back.
                        probedDuration = 0;
                    } catch (Error e) {
                        probedDuration = 0;
                    }
                }
            }).start();
        } catch (Exception e) {
            // The toast is attached to the decor view of whatever activity is on top. Any failure
            // while showing it is ignored.
            try {
                playButton.setImageResource(R.drawable.play);
                playErrorTip.setVisibility(View.VISIBLE);
                playErrorImage.setVisibility(View.VISIBLE);
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!",
                        ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 释放SimpleExoPlayer
     */
    private void releasePlayer() {
        // Safe to call repeatedly because of the null check. Setting player to null also stops the
        // progress loop and makes later callbacks skip it.
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * 展示转码质量选择对话框
     */
    private void showQualityDialog() {
        try {
            // The chosen quality, bitrate and fps come back through onQualitySelected, because
            // this activity is the listener. The dialog is 20 dp narrower than the screen and
            // closes with the back key but not on an outside touch.
            DownloadVideoQualityDialog qualityDialog = new DownloadVideoQualityDialog(this);
            qualityDialog.setCancelable(true);
            qualityDialog.setCanceledOnTouchOutside(false);
            qualityDialog.setQualitySelectListener(this);
            qualityDialog.show();
            WindowManager.LayoutParams params = qualityDialog.getWindow().getAttributes();
            params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
            qualityDialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    /**
     * Blocks the calling thread until the copy thread finishes. The field is read once into a
     * local so a single thread object is joined. Through getVideoFrame this can also run on the
     * thread executing setupVideo.
     */
    private void awaitCopy() {
        Thread thread = copyThread;
        // copyThread is null on Android 9 and earlier when the path has no space. There is nothing
        // to wait for then.
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without waiting any longer, so the
                // caller may go on before the copy is complete.
                Thread.currentThread().interrupt();
            }
        }
    }

    //获取视频帧
    public Bitmap getVideoFrame(String uri) {
        // Tries MediaMetadataRetriever first. If that throws, FFmpeg extracts the frame at 2 s
        // into thumbnailPath, which is decoded, shown in playErrorImage and deleted. If that also
        // fails, a blank 1080x1920 bitmap is returned with frameFailed set.
        Bitmap frame = null;
        try {
            frameFailed = false;
            // On Android 10 and later the retriever gets a content Uri from SaveBitmapUtils
            // instead of the raw path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(this, SaveBitmapUtils.getVideoContentUri(this, uri));
                // With no time argument the retriever returns a frame near the start. A null
                // result does not throw here; the caller's getWidth does, inside setupVideo's try.
                frame = mmr.getFrameAtTime();
                mmr.release();
            } else {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(uri);
                frame = mmr.getFrameAtTime();
                mmr.release();
            }
        } catch (Exception e) {
            try {
                frameFailed = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //截取时间戳为00:00:02的视频帧,图片格式为 image2
                    awaitCopy();
                    // -y overwrites an old thumbnail, -ss placed after -i makes FFmpeg decode up
                    // to 00:00:02, and -vframes 1 writes a single image2 frame.
                    String command = " -y -i " + tempInputPath + " -f image2 -ss 00:00:02 -vframes 1 " + thumbnailPath;
                    int rc = FFmpeg.execute(command);

                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                } else {
                    //截取时间戳为00:00:02的视频帧,图片格式为 image2
                    String command = " -y -i " + uri + " -f image2 -ss 00:00:02 -vframes 1 " + thumbnailPath;
                    int rc = FFmpeg.execute(command);

                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                }
                // If the clip is shorter than 2 s or FFmpeg fails, no image is written, decodeFile
                // returns null, and the copy call throws into the catch below. The mutable copy is
                // taken before FileUtils.delete is called on thumbnailPath.
                frame = BitmapFactory.decodeFile(thumbnailPath);
                playErrorImage.setImageBitmap(frame.copy(frame.getConfig(), true));
                FileUtils.delete(thumbnailPath);
            } catch (Exception e1) {
                // Reached when both frame sources fail, including the case where decodeFile
                // returned null.
                frameFailed = true;
                // This portrait placeholder makes setupVideo size the view as 9:16. The details
                // dialog shows zeros because frameFailed is set.
                frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
            }
        }
        return frame;
    }

    /*
     * overrides {@link Activity#onCreate(Bundle)}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The paths must be set before setupVideo, because the copy thread, the probe thread and
        // the frame fallback read them. Any exception here is swallowed and leaves the screen
        // partly set up.
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);
            IntentFilter filter = new IntentFilter();
            filter.addAction("RECEIVER_FINISH_ACTIVITY");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
            // All three work files sit under the app-specific external files directory. The two
            // trans files are removed after a conversion on Android 10 and later, and again in
            // onDestroy.
            tempInputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "trans" + File.separator + "input.mp4";
            tempOutputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "trans" + File.separator + "output.mp4";
            thumbnailPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video.jpg";
            // setContentView must come before setupVideo, which looks up every view by id.
            setContentView(R.layout.activity_trans_video);
            setupVideo();
            //去除默认背景，防止过度绘制
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs after super.onDestroy. Any failure in the try below is ignored.
        super.onDestroy();

        try {
            releasePlayer();
            mediaUri = null;
            if (progressHandler != null) {
                progressHandler.removeMessages(0);
            }

            // Pairs with the registerReceiver call in onCreate.
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            }
            // FileUtils.delete gets all three temporary paths here too, which covers exits before
            // conversion finishes. transPath is null if no space-free copy was made.
            FileUtils.delete(tempInputPath);
            FileUtils.delete(tempOutputPath);
            FileUtils.delete(transPath);
        } catch (Exception e) {
        }
    }

    /*
     * overrides {@link Activity#onKeyDown(int,KeyEvent)}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the exit animation and the event is consumed. Other keys go
        // to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
            return true;
            default: {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // playing is not changed here, so onResume can start playback again. An ended video is
        // left as it is, because onResume restarts it from 0.
        if (!ended) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);
            }
        }
    }

    /**
     * Players error
     *
     * @param error
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Releases the player, so playback stays unavailable until onRestart builds a new one, and
        // shows the error tip.
        try {
            releasePlayer();
            playButton.setImageResource(R.drawable.play);
            playErrorTip.setVisibility(View.VISIBLE);
            playErrorImage.setVisibility(View.VISIBLE);
            // stopped is set in onStop, so an error reported after the screen leaves the
            // foreground shows no toast.
            if (!stopped) {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!",
                        ToastDialogUtils.Toast_LENGTH);
            }
        } catch (Exception e) {
        }
    }

    /**
     * playWhenReady：boolean ,true表示媒体被构造或缓冲完成之后就直接进行播放；false表示媒体被构造或缓冲完成之后保持暂停状态，尽管被设定为暂停，但已经被加载的媒体【并不释放缓存】，直到你修改这个状态为true。
     * playbackState：int，有四个常量值与playbackState相对应：
     * ExoPlayer.STATE_IDLE 没有设置数据源以及抛出ExoPlaybackException时的状态，此时将会释放所有用到的资源。
     * ExoPlayer.STATE_BUFFERING 缓冲时的加载状态【数据正在缓冲】
     * ExoPlayer.STATE_READY 可以很流畅的播放状态【数据缓冲完成】
     * ExoPlayer.STATE_ENDED 媒体播放结束的状态
     *
     * @param playWhenReady
     * @param playbackState
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // STATE_READY copies the total length and position to the labels and the seek bar and
        // starts the 100 ms polling. STATE_ENDED marks the end and stops the polling later.
        switch (playbackState) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                break;
            case Player.STATE_READY:
                if (player != null) {
                    // Player.getDuration() is in milliseconds, the same unit used by seekTo and by
                    // the seek bar range.
                    long timeTotal = player.getDuration();
                    long currentTime = player.getCurrentPosition();
                    positionText.setText(LongToTimeUtils.timeParse(currentTime));
                    durationText.setText(LongToTimeUtils.timeParse(timeTotal));
                    // The cast to int holds up to Integer.MAX_VALUE ms, about 24.8 days. For
                    // example, a 90 s clip gives a maximum of 90000.
                    seekBar.setMax((int) timeTotal);
                    seekBar.setProgress((int) currentTime);
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            case Player.STATE_ENDED:
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.play);
                }
                ended = true;
                // The one-second delay lets a last tick post the final position before the loop is
                // removed.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressHandler != null) {
                            progressHandler.removeMessages(0);
                        }
                    }
                }, 1000);
            default:
                break;
        }
    }

    /**
     * Activity restarting
     */
    @Override
    protected void onRestart() {
        // The player is always rebuilt here: a fresh source is prepared, the current surface is
        // attached directly, and playback starts from 0. Failures are swallowed.
        try {
            super.onRestart();
            releasePlayer();
            //1.创建SimpleExoPlayer
            player = ExoPlayerFactory.newSimpleInstance(this);

            //2.通过DefaultDataSourceFactory创建DataSource.Factory
            DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, this.getPackageName()));

            //3.通过DataSource.Factory创建MediaSource
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(mediaUri);

            //4. Prepare the player with the source.
            player.prepare(mediaSource);
            player.addListener(this);
            // The surface is attached directly rather than waiting for surfaceCreated.
            player.setVideoSurface(surfaceView.getHolder().getSurface());
            player.seekTo(0);
            player.setPlayWhenReady(true);
            playing = true;
            ended = false;
        } catch (Exception e) {
        }
    }

    /**
     * Activity resuming
     */
    @Override
    protected void onResume() {
        // Also runs right after onCreate and onRestart. An ended video restarts from 0, and any
        // other state simply resumes and shows the stop icon.
        super.onResume();
        if (ended) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
            playing = true;
            ended = false;
            if (playButton != null) {
                playButton.setImageResource(R.drawable.stop);
            }
        } else {
            // Resumes even if the user had paused before leaving, because the playing flag is not
            // checked here.
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.stop);
            }
        }
    }

    /**
     * 标记应用在后台
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stays true from here on and is read only by onPlayerError.
        stopped = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each new surface restarts playback from 0 and resets the position label.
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
    public void onQualitySelected(final int quality, final int bitrate, final int fps) {
        // Pauses playback the same way onPause does, so the preview is not running during the
        // conversion.
        if (!ended) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);
            }
        }
        //创建加载弹窗
        long progressDuration = 50000;
        // The progress dialog's length estimate prefers the MediaStore duration, then the probed
        // one, then 50000 ms when both are 0.
        if (duration != 0) {
            progressDuration = duration;
        } else if (probedDuration != 0) {
            progressDuration = probedDuration;
        }
        // The dialog stays up until the main thread callback at the end of the conversion
        // dismisses it.
        ProgressDialogUtils.showProgressDialogWithDuration(this, Math.round(progressDuration), "Converting video, please wait ...");

        //转码输出路径：公有目录
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Android 10, FFmpeg writes straight to a public DCIM path: the Camera folder
            // when ConfigUtils' device check is true, otherwise the app's own folder. videoName
            // has no spaces here, because setupVideo replaced them.
            if (ConfigUtils.isXiaomiDevice()) {
                publicOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + videoName + ".mp4";
            } else {
                publicOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + videoName + ".mp4";
            }
        }

        //设置输出尺寸
        if (videoWidth > videoHeight) {
            // The long side is scaled from the quality value and rounded to an even number. For
            // example, a 1920x1080 video at quality 720 gives 720 × 1.778 / 2 = 640, so the size
            // is "1280x720".
            float wh = videoWidth * 1.0f / videoHeight * 1.0f;
            outputSize = Math.round(quality * wh / 2) * 2 + "x" + quality;
        } else {
            // Portrait and square video take this branch. For example, 1080x1920 at quality 480
            // gives 480 × 1.778 / 2 ≈ 426.7, rounded to 427 and doubled to 854, so the size is
            // "480x854". A square video gives "480x480".
            float hw = videoHeight * 1.0f / videoWidth * 1.0f;
            outputSize = quality + "x" + Math.round(quality * hw / 2) * 2;
        }

        //异步：转码输出视频
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on this worker thread, so the join never blocks the UI. It makes sure
                // FFmpeg reads a fully copied input.
                awaitCopy();
                final int rc;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //执行转码命令：-s指定输出视频的分辨率、 -b:v 指定输出视频的每秒传输速率 -r：控制帧速率、 -g指定用于分组图片的画面组的大小
                    String command = " -y -i " + tempInputPath + " -s " + outputSize + " -b:v " + bitrate + " -r " + fps + " -g " + fps + " " + tempOutputPath;
                    rc = FFmpeg.execute(command);

                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                } else {
                    //执行转码命令：-s指定输出视频的分辨率、 -b:v 指定输出视频的每秒传输速率 -r：控制帧速率、 -g指定用于分组图片的画面组的大小
                    String command = " -y -i " + inputPath + " -s " + outputSize + " -b:v " + bitrate + " -r " + fps + " -g " + fps + " " + publicOutputPath;
                    // Before Android 10 the output goes straight to publicOutputPath, so no copy
                    // step follows.
                    rc = FFmpeg.execute(command);

                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                }

                //执行完毕，回到主线程进行后续工作
                runOnUiThread(new Runnable() {
                    // The dialog is dismissed whatever the FFmpeg return code was. The share
                    // screen is opened with the expected output path only after a successful run.
                    @Override
                    public void run() {
                        //关闭加载弹框
                        ProgressDialogUtils.dismissProgressDialog();
                        // rc is final so that this main thread callback can read it. On failure
                        // the toast is shown and no file is published.
                        if (rc != RETURN_CODE_SUCCESS) {
                            ToastDialogUtils.showToast(TransVideoActivity.this, getWindow().getDecorView(), "Convert Error!",
                                    ToastDialogUtils.Toast_LENGTH);
                            return;
                        }
                        String outputPath;
                        // On Android 10 and later outputPath is built to match the folder and file
                        // name of the DCIM copy, so the media update and the share screen point at
                        // it. FileUtils.delete is then called on both private files.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // The DCIM folder name passed to SaveBitmapUtils matches the one in
                            // outputPath, either Camera or the app folder, chosen by the same
                            // device check as before Android 10.
                            if (ConfigUtils.isXiaomiDevice()) {
                                String outputFile = videoName + ".mp4";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + outputFile;
                                SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(TransVideoActivity.this, tempOutputPath, outputFile, "Camera");
                            } else {
                                String outputFile = videoName + ".mp4";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + outputFile;
                                SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(TransVideoActivity.this, tempOutputPath, outputFile, "CoolVideoEditor");
                            }
                            // Tells the media library about the new file so it appears in the
                            // gallery before the share screen opens.
                            SaveBitmapUtils.videoUpdate(getApplicationContext(), outputPath);
                            //删除输入视频和输出视频
                            FileUtils.delete(tempInputPath);
                            FileUtils.delete(tempOutputPath);
                            // ShareActivity gets the public path in "extra_output" and
                            // "enter_from_camera" set to false. Both branches start it the same
                            // way.
                            Intent intent = new Intent(TransVideoActivity.this, ShareActivity.class);
                            intent.putExtra("extra_output", outputPath);
                            intent.putExtra("enter_from_camera", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        } else {
                            //自定义outPath
                            outputPath = publicOutputPath;
                            //删除无效的转换文件
                            FileUtils.delete(transPath);
                            //更新媒体文件
                            SaveBitmapUtils.videoUpdate(getApplicationContext(), outputPath);
                            Intent intent = new Intent(TransVideoActivity.this, ShareActivity.class);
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

}
