/*
 * Plays one local video, whose path comes from the "saved_media_file" intent extra, on a
 * SurfaceView through ExoPlayer. It offers play and pause, loop, seeking, six fixed speeds, a
 * details dialog and single-frame capture. initViews sizes the surface from a decoded frame,
 * prepares the player without a surface and wires every control, and surfaceCreated then attaches
 * the surface and starts from zero. The flags playing, ended and loopEnabled are shared by the
 * click handlers, the lifecycle callbacks and onPlayerStateChanged. progressHandler polls the
 * position every 100 ms once the player is ready. A capture decodes a frame, writes it as a JPEG
 * under DCIM and opens a dialog that keeps, shares or removes that file.
 */
package com.base.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers itself as the SurfaceHolder callback, so the player is bound to a drawing surface only
 * once one exists. It is also the player's event listener, receiving the state changes that drive
 * the seek bar, looping and the ended flag, and the errors that release the player.
 */
public class VideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener {

    private FrameLayout videoFrame;
    private SurfaceView surfaceView;
    /**
     * Created in initViews and rebuilt in onRestart. releasePlayer sets it to null on destroy and
     * on any playback error, so most handlers check it for null before use and do nothing once it
     * is gone.
     */
    private SimpleExoPlayer player;
    //播放开关
    private boolean playing = true;
    //loop开关
    private boolean loopEnabled;
    //播放完成
    private boolean ended;

    /**
     * The control views are bound once in initViews; several posted runnables and lifecycle
     * callbacks still null-check btnPlay before swapping its image.
     */
    private ImageView btnCancel;
    private ImageView btnInfo;
    /**
     * Throughout the class, video_play is the image shown while the player runs and video_pause
     * the one shown while it is paused or ended.
     */
    private ImageView btnPlay;
    private ImageView btnLoop;
    private ImageView btnShoot;
    /**
     * Its max and progress are in milliseconds, set from the player's duration and position cast
     * to int, so a drag position is passed straight to seekTo.
     */
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;

    /**
     * Six speed labels. The 1x label is tinted with the accent color in initViews, and each click
     * tints only the clicked label and resets the other five to the default text color, so one
     * label at a time carries the accent.
     */
    private TextView speed05Text;
    private TextView speed075Text;
    private TextView speed1Text;
    private TextView speed125Text;
    private TextView speed15Text;
    private TextView speed2Text;

    /**
     * Pixel size of the frame decoded in initViews, used both to size the surface and as the width
     * and height shown in the details dialog. Floats keep the aspect-ratio division fractional.
     */
    private float videoWidth;
    private float videoHeight;
    /**
     * In milliseconds. Like the other detail fields below, it is filled only by the details button
     * from the media store, so it stays zero or null until a row matches and keeps old values if a
     * later lookup finds nothing.
     */
    private long duration;
    private String displayName;
    private String dateTaken;
    private String fileSize;
    private String dataPath;

    /**
     * Assigned in initViews and used only to render the store's DATE_TAKEN, which holds epoch
     * milliseconds.
     */
    private SimpleDateFormat timeFormat;
    /**
     * The resolution is one second, so two captures within the same second build the same file
     * name.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * One decimal place, e.g. 1536000 bytes is 1500 KB, which is above the 1024 KB threshold, so
     * it prints as 1500 / 1024 = 1.46, shown as "1.5 MB".
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.0");

    private String videoPath;
    /**
     * Path of the latest capture. saveBitmap sets it before the shoot dialog opens, and the
     * dialog's delete, save, share and dismiss handlers all act on it.
     */
    private String savedImagePath;
    /**
     * Set by any shoot-dialog button so that the dismiss listener, which runs after every
     * dismissal, leaves the file alone. The listener then clears it so the next capture starts
     * from discard.
     */
    private boolean keepShootImage = false;
    /**
     * A content URI from SaveBitmapUtils on API 24 and up, otherwise the raw path parsed as a URI.
     * The media source is built from it in initViews and again in onRestart.
     */
    private Uri videoUri;

    /**
     * Builds a DCIM file path named from the current second, under Camera when ConfigUtils reports
     * a matching device and under the app's own DCIM folder otherwise. saveBitmap uses it before
     * API 29, where the file is written directly.
     */
    private String newShootImagePath() {
        if (ConfigUtils.isXiaomiDevice()) {
            File datapath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "Cool_IMG_" + fileNameFormat.format(new Date()) + ".jpg");
            String tofile = datapath.getPath();
            return tofile;
        } else {
            File datapath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "CoolVideoEditor" + File.separator + "Cool_IMG_" + fileNameFormat.format(new Date()) + ".jpg");
            String tofile = datapath.getPath();
            return tofile;
        }
    }

    /**
     * Sets the layout, reads the video path, resolves its URI and binds views. It then styles the
     * seek bar by package, sizes the surface from a frame and prepares the player, then attaches
     * every listener. Nothing here is wrapped in a try, so any exception, including a frame that
     * fails to decode, reaches onCreate's catch, which finishes the activity.
     */
    private void initViews() {
        setContentView(R.layout.activity_gallery_video);
        // The path is required: the URI, the decoded frame, the details lookup and every capture
        // are derived from it.
        videoPath = getIntent().getStringExtra("saved_media_file");
        // From API 24 the path goes through SaveBitmapUtils to a media-store content URI. Older
        // versions hand the path to the player as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = SaveBitmapUtils.getVideoContentUri(VideoActivity.this, videoPath);
        } else {
            videoUri = Uri.parse(videoPath);
        }
        videoFrame = (FrameLayout) this.findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) this.findViewById(R.id.surface_view);
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        btnCancel = (ImageView) this.findViewById(R.id.btn_cancel);
        btnInfo = (ImageView) this.findViewById(R.id.btn_info);
        btnPlay = (ImageView) this.findViewById(R.id.btn_play);
        btnLoop = (ImageView) this.findViewById(R.id.btn_loop);
        btnShoot = (ImageView) this.findViewById(R.id.btn_shoot);
        seekBar = (SeekBar) this.findViewById(R.id.video_sb);
        positionText = (TextView) this.findViewById(R.id.video_position_text);
        durationText = (TextView) this.findViewById(R.id.video_duration_text);

        speed05Text = (TextView) this.findViewById(R.id.speed_0_5);
        speed075Text = (TextView) this.findViewById(R.id.speed_0_75);
        speed1Text = (TextView) this.findViewById(R.id.speed_1);
        speed125Text = (TextView) this.findViewById(R.id.speed_1_25);
        speed15Text = (TextView) this.findViewById(R.id.speed_1_5);
        speed2Text = (TextView) this.findViewById(R.id.speed_2);

        // When JudgePackNameUtils matches the package name, the alternate seek bar drawables and
        // accent color are used. The same check picks the accent for the loop icon, the speed
        // labels and the dialog's OK text.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.nice_layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.nice_selector_seekbar_drawable_thumb));
            speed1Text.setTextColor(getResources().getColor(R.color.nice_accent_color));
        } else {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.selector_seekbar_drawable_thumb));
            speed1Text.setTextColor(getResources().getColor(R.color.theme_default_accent_color));
        }

        // The frame is decoded only to learn the video's pixel size. If getVideoFrame returns
        // null, getWidth throws and onCreate finishes the activity.
        Bitmap bitmap = getVideoFrame(videoPath);
        videoWidth = (float) bitmap.getWidth() * 1.0f;
        videoHeight = (float) bitmap.getHeight() * 1.0f;
        // A landscape or square video fills the screen width, and its height follows the aspect
        // ratio, e.g. a 1920x1080 video on a 1080 px wide screen gives 1080 / (1920 / 1080) =
        // 607.5, rounded to 608.
        if (videoWidth >= videoHeight) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth();
            params.height = Math.round((float) ScreenUtils.getScreenWidth() / (videoWidth / videoHeight));
            surfaceView.setLayoutParams(params);
        } else {
            // A portrait video's scale is height over width. The surface takes the screen height
            // less a fixed 240 dp and derives its width from that, e.g. 1080x1920 gives scale
            // 1.777…, so 1600 px of height yields 1600 / 1.777… = 900 px of width.
            float scale = videoHeight * 1.0f / videoWidth * 1.0f;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            // With a notch, BarUtils.getStatusBarHeight() is subtracted as well, so the surface stays clear of the
            // cutout area.
            if (StatusBarUtils.hasNotchInScreen(this)) {
                params.width = Math.round((float) (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(240) - BarUtils.getStatusBarHeight()) / scale);
                params.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(240) - BarUtils.getStatusBarHeight();
            } else {
                params.width = Math.round((float) (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(240)) / scale);
                params.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(240);
            }
            surfaceView.setLayoutParams(params);
        }
        // The player gets its surface only in surfaceCreated, which also seeks to zero and starts
        // playback, so preparing here does not yet show anything.
        surfaceView.getHolder().addCallback(this);
        // The player is built and prepared before any surface exists. State events, including
        // READY with the real duration, reach onPlayerStateChanged through the listener added
        // below.
        player = ExoPlayerFactory.newSimpleInstance(VideoActivity.this);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(VideoActivity.this, Util.getUserAgent(VideoActivity.this, getPackageName()));
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
        player.prepare(videoSource);
        player.addListener(this);

        // Closes the screen with the exit animation. The back key takes the same path in
        // onKeyDown.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        // Looks the file up in the media store and fills a details dialog. The whole handler sits
        // in a try with an empty catch, so any failure, such as a missing column, just means no
        // dialog opens.
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the name, date taken, size, duration and data path are read back. Width
                    // and height shown in the dialog come from the decoded frame instead of these
                    // columns.
                    String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN};
                    Cursor cursor = getApplicationContext().getContentResolver().
                            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                    File file = new File(videoPath);
                    if (cursor != null) {
                        // Every video row is scanned with no break, comparing DATA with the path
                        // as given. The last matching row wins, and if nothing matches, the fields
                        // keep their previous values.
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            if (path.equals(file.getPath())) {
                                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                fileSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                dataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            }
                        }
                        cursor.close();
                    }
                    View dialogView = View.inflate(VideoActivity.this, R.layout.dialog_detail, null);
                    TextView titleText = (TextView) dialogView.findViewById(R.id.title);
                    TextView addressText = (TextView) dialogView.findViewById(R.id.address);
                    // The address row is hidden and the duration row made visible, so the shared
                    // detail layout shows only fields that a video has.
                    addressText.setVisibility(View.GONE);
                    TextView timeText = (TextView) dialogView.findViewById(R.id.time);
                    TextView widthText = (TextView) dialogView.findViewById(R.id.width);
                    TextView heightText = (TextView) dialogView.findViewById(R.id.height);
                    TextView durationText = (TextView) dialogView.findViewById(R.id.duration);
                    durationText.setVisibility(View.VISIBLE);
                    TextView sizeText = (TextView) dialogView.findViewById(R.id.size);
                    TextView pathText = (TextView) dialogView.findViewById(R.id.path);
                    LinearLayout okLayout = (LinearLayout) dialogView.findViewById(R.id.ok);
                    TextView okText = (TextView) dialogView.findViewById(R.id.ok_text);

                    if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {//nice
                        okText.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    } else {//other
                        okText.setTextColor(getResources().getColor(R.color.theme_default_accent_color));
                    }

                    // Only the last extension is removed, e.g. "clip.final.mp4" becomes
                    // "clip.final". A name without a dot is kept whole, and a null name is printed
                    // as "null".
                    if (displayName != null && displayName.contains(".")) {
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                    }
                    titleText.setText(getResources().getString(R.string.image_title) + ": " + displayName);
                    // DATE_TAKEN arrives as a string of epoch milliseconds. A null or non-numeric
                    // value makes Long.valueOf throw, and the row then reads "failure".
                    try {
                        timeText.setText(getResources().getString(R.string.image_time) + ": " + timeFormat.format(Long.valueOf(dateTaken)));
                    } catch (Exception e) {
                        timeText.setText(getResources().getString(R.string.image_time) + ": failure");
                    }
                    widthText.setText(getResources().getString(R.string.image_width) + ": " + Math.round(videoWidth));
                    heightText.setText(getResources().getString(R.string.image_height) + ": " + Math.round(videoHeight));
                    // Shows zero when no store row has matched yet, because the duration field
                    // starts at zero.
                    durationText.setText(getResources().getString(R.string.video_duration) + ": " + LongToTimeUtils.timeParse(duration));
                    if (fileSize != null) {
                        try {
                            // Sizes above 1024 KB are shown in MB, others in KB, e.g. 5242880
                            // bytes gives 5120 KB, which is over the threshold, so it prints as
                            // "5.0 MB". 524288 bytes prints as "512.0 KB".
                            if ((Float.valueOf(fileSize) / 1024.0f) > 1024.0f) {
                                sizeText.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024.0f / 1024.0f) + " MB");
                            } else {
                                sizeText.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024.0f) + " KB");
                            }
                        } catch (Exception e) {
                            sizeText.setText(getResources().getString(R.string.image_size) + ": failure");
                        }
                    } else {
                        sizeText.setText(getResources().getString(R.string.image_size) + ": failure");
                    }
                    pathText.setText(getResources().getString(R.string.image_path) + ": " + dataPath);

                    // A plain Dialog with a transparent window background, so only the inflated
                    // layout's own background shows.
                    final Dialog dialog = new Dialog(VideoActivity.this);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // 设置title相关属性
                    View dividerView = (View) dialog.findViewById(VideoActivity.this.getResources().getIdentifier("android:id/titleDivider", null, null));
                    // The title divider is looked up by its framework resource name. It is made
                    // transparent only when such a view is actually found.
                    if (dividerView != null) {
                        dividerView.setBackgroundColor(0x00000000);
                    }
                    okLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Window attributes are applied after show(), giving a fixed 330 dp width,
                    // content height and vertical centring. The back key can cancel it, but an
                    // outside touch cannot.
                    dialog.show();
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = Math.round(ConvertUtils.dp2px(330));
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(lp);
                } catch (Exception e) {
                }
            }
        });

        // Three cases keyed on the flags. After the end, playback restarts from zero. Otherwise
        // the click pauses when playing and resumes when paused, and each case updates the play
        // flag and button image to match.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ended) {
                    // The restart runs 400 ms later on the decor view's message queue. The
                    // activity may be destroyed within that delay, which is why the player and
                    // button are null-checked inside the runnable.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ended = false;
                            playing = true;
                            if (player != null) {
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                            }
                            if (btnPlay != null) {
                                btnPlay.setImageResource(R.drawable.video_play);
                            }
                        }
                    }, 400);
                } else if (playing) {
                    playing = false;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    if (btnPlay != null) {
                        btnPlay.setImageResource(R.drawable.video_pause);
                    }
                } else {
                    playing = true;
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                    if (btnPlay != null) {
                        btnPlay.setImageResource(R.drawable.video_play);
                    }
                }
            }
        });

        // Only the flag and icon change here. The loop takes effect when STATE_ENDED arrives,
        // where onPlayerStateChanged seeks to zero and plays again instead of marking the video
        // ended.
        btnLoop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loopEnabled) {
                    loopEnabled = true;
                    if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {//nice
                        btnLoop.setImageResource(R.drawable.nice_ic_video_loop_select);
                    } else {//other
                        btnLoop.setImageResource(R.drawable.ic_video_loop_select);
                    }
                } else {
                    loopEnabled = false;
                    btnLoop.setImageResource(R.drawable.ic_video_loop);
                }
            }
        });

        // After the end, the player's full duration is used as the capture time, otherwise the
        // current content position. Both are milliseconds, which captureFrame converts to
        // microseconds.
        btnShoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (ended) {
                        captureFrame(videoPath, player.getDuration());
                    } else {
                        captureFrame(videoPath, player.getContentPosition());
                    }
                }
            }
        });

        // Only user drags seek. The 100 ms poll sets progress with fromUser false, so those
        // updates never feed back into seekTo. Every drag step seeks, pauses, clears ended and
        // shows the paused image, so the user must press play to continue.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (player != null) {
                        player.seekTo(progress);
                        player.setPlayWhenReady(false);
                        playing = false;
                        ended = false;
                        if (btnPlay != null) {
                            btnPlay.setImageResource(R.drawable.video_pause);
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

        // Each speed label applies its rate 400 ms later, then restarts from zero and plays, while
        // the tint changes at once. At 0.5x a 60 s clip takes about 120 s, yet the seek bar still
        // tracks content milliseconds from 0 to 60000.
        speed05Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The player reference is not checked again inside the runnable. The
                            // catch absorbs any exception from these calls, including one thrown
                            // by a player released during the delay.
                            try {
                                PlaybackParameters tempParameters = null;
                                tempParameters = new PlaybackParameters(0.5f);
                                player.setPlaybackParameters(tempParameters);
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                                playing = true;
                                ended = false;
                                if (btnPlay != null) {
                                    btnPlay.setImageResource(R.drawable.video_play);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 400);
                    if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {//nice
                        speed05Text.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    } else {//other
                        speed05Text.setTextColor(getResources().getColor(R.color.theme_default_accent_color));
                    }
                    speed075Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed1Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed125Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed15Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed2Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                }
            }
        });

        // Same flow as the 0.5x label at 0.75x: a 60 s clip then lasts about 80 s. Only this label
        // takes the accent color.
        speed075Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PlaybackParameters tempParameters = null;
                                tempParameters = new PlaybackParameters(0.75f);
                                player.setPlaybackParameters(tempParameters);
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                                playing = true;
                                ended = false;
                                if (btnPlay != null) {
                                    btnPlay.setImageResource(R.drawable.video_play);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 400);
                    speed05Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {//nice
                        speed075Text.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    } else {//other
                        speed075Text.setTextColor(getResources().getColor(R.color.theme_default_accent_color));
                    }
                    speed1Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed125Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed15Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed2Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                }
            }
        });

        // Returns to normal speed through the same delayed restart from zero, so choosing 1x also
        // rewinds the video.
        speed1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PlaybackParameters tempParameters = null;
                                tempParameters = new PlaybackParameters(1.0f);
                                player.setPlaybackParameters(tempParameters);
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                                playing = true;
                                ended = false;
                                if (btnPlay != null) {
                                    btnPlay.setImageResource(R.drawable.video_play);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 400);
                    speed05Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed075Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {//nice
                        speed1Text.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    } else {//other
                        speed1Text.setTextColor(getResources().getColor(R.color.theme_default_accent_color));
                    }
                    speed125Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed15Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed2Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                }
            }
        });

        // At 1.25x a 60 s clip plays in about 48 s. The flow and tinting match the other speed
        // labels.
        speed125Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PlaybackParameters tempParameters = null;
                                tempParameters = new PlaybackParameters(1.25f);
                                player.setPlaybackParameters(tempParameters);
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                                playing = true;
                                ended = false;
                                if (btnPlay != null) {
                                    btnPlay.setImageResource(R.drawable.video_play);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 400);
                    speed05Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed075Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed1Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {//nice
                        speed125Text.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    } else {//other
                        speed125Text.setTextColor(getResources().getColor(R.color.theme_default_accent_color));
                    }
                    speed15Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed2Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                }
            }
        });

        // At 1.5x a 60 s clip plays in about 40 s. The restart from zero, the flag reset and the
        // tinting are the same as for the other labels.
        speed15Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PlaybackParameters tempParameters = null;
                                tempParameters = new PlaybackParameters(1.5f);
                                player.setPlaybackParameters(tempParameters);
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                                playing = true;
                                ended = false;
                                if (btnPlay != null) {
                                    btnPlay.setImageResource(R.drawable.video_play);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 400);
                    speed05Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed075Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed1Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed125Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {//nice
                        speed15Text.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    } else {//other
                        speed15Text.setTextColor(getResources().getColor(R.color.theme_default_accent_color));
                    }
                    speed2Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                }
            }
        });

        // At 2x a 60 s clip plays in about 30 s, while the position label and seek bar still
        // advance through content time at the 100 ms poll rate.
        speed2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PlaybackParameters tempParameters = null;
                                tempParameters = new PlaybackParameters(2.0f);
                                player.setPlaybackParameters(tempParameters);
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                                playing = true;
                                ended = false;
                                if (btnPlay != null) {
                                    btnPlay.setImageResource(R.drawable.video_play);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 400);
                    speed05Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed075Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed1Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed125Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    speed15Text.setTextColor(getResources().getColor(R.color.theme_default_text_color));
                    if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {//nice
                        speed2Text.setTextColor(getResources().getColor(R.color.nice_accent_color));
                    } else {//other
                        speed2Text.setTextColor(getResources().getColor(R.color.theme_default_accent_color));
                    }
                }
            }
        });
    }

    /**
     * 判断页面是否有虚拟导航
     *
     * @param activity
     * @return true  是 有
     */
    public static boolean hasNavigationBar(@NonNull Activity activity) {
        // Walks the decor view's direct children looking for one whose resource entry name is
        // navigationBarBackground. Children without an id are skipped, because
        // getResourceEntryName needs a real resource id.
        ViewGroup _decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (null != _decorView) {
            for (int i = 0; i < _decorView.getChildCount(); ++i) {
                final View child = _decorView.getChildAt(i);
                child.getContext().getPackageName();
                if (child.getId() != View.NO_ID && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(child.getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Releases the player, detaches this listener and nulls the field. A second call does nothing,
     * and the null field makes the poll, the buttons and the lifecycle callbacks skip all player
     * work.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * From API 29 the JPEG is stored through SaveBitmapUtils.saveJpegBitmapToFolderByQ into a DCIM
     * subfolder. savedImagePath is then built from the same folder and name pattern so the dialog
     * handlers can find the file. Earlier versions write the file directly.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ConfigUtils.isXiaomiDevice()) {
                String filename = "Cool_IMG_" + fileNameFormat.format(new Date()) + ".jpg";
                File datapath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "Cool_IMG_" + fileNameFormat.format(new Date()) + ".jpg");
                String tofile = datapath.getPath();
                savedImagePath = tofile;
                SaveBitmapUtils.saveJpegBitmapToFolderByQ(VideoActivity.this, bitmap, filename, "Camera");
            } else {
                String filename = "Cool_IMG_" + fileNameFormat.format(new Date()) + ".jpg";
                File datapath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "CoolVideoEditor" + File.separator + "Cool_IMG_" + fileNameFormat.format(new Date()) + ".jpg");
                String tofile = datapath.getPath();
                savedImagePath = tofile;
                SaveBitmapUtils.saveJpegBitmapToFolderByQ(VideoActivity.this, bitmap, filename, "CoolVideoEditor");
            }
        } else {
            // Before API 29 the bitmap is written at JPEG quality 100 to the built path, then
            // SaveBitmapUtils is asked to update the gallery. Any failure is swallowed, leaving
            // savedImagePath pointing at a file that may not exist.
            savedImagePath = newShootImagePath();//截屏路径
            try {
                FileOutputStream fos = new FileOutputStream(savedImagePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                SaveBitmapUtils.ablumUpdate(getApplicationContext(), savedImagePath);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the captured frame with delete, save and share buttons. Every button sets
     * keepShootImage before dismissing, so the dismiss listener removes the capture only when the
     * dialog is closed some other way, which here means the back key, since outside touches are
     * ignored.
     */
    private void showShootDialog(Bitmap bitmap) {
        View dialogView = View.inflate(VideoActivity.this, R.layout.dialog_shoot, null);
        ImageView shootImage = (ImageView) dialogView.findViewById(R.id.shoot_image);
        ImageView deleteImage = (ImageView) dialogView.findViewById(R.id.shoot_delete);
        ImageView saveImage = (ImageView) dialogView.findViewById(R.id.shoot_save);
        ImageView shareImage = (ImageView) dialogView.findViewById(R.id.shoot_share);
        final Dialog dialog = new Dialog(VideoActivity.this);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置title相关属性
        View dividerView = (View) dialog.findViewById(VideoActivity.this.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerView != null) {
            dividerView.setBackgroundColor(0x00000000);
        }
        shootImage.setImageBitmap(bitmap);
        // Finds the image row whose DATA equals the saved path and deletes it by _ID, stopping at
        // the first match. It then creates a SaveBitmapUtils.MediaScanner for the path and deletes
        // the file itself. The flag is set first so the following dismiss does not repeat the
        // removal.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepShootImage = true;
                try {
                    File file = new File(savedImagePath);
                    if (file.exists()) {
                        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                        Cursor cursor = getApplicationContext().getContentResolver().
                                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                if (path != null) {
                                    if (path.equals(file.getPath())) {
                                        String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                        getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=" + id, null);
                                        break;
                                    }
                                }
                            }
                            cursor.close();
                        }
                        new SaveBitmapUtils.MediaScanner(getApplicationContext(), file.getPath());
                        file.delete();
                    }
                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        });
        // The file already exists from saveBitmap, so saving only keeps it. Its path is broadcast
        // locally under refresh_video_shoot_image for any in-app receiver, then a confirmation
        // toast is shown on the top activity.
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepShootImage = true;
                Intent mIntent = new Intent();
                mIntent.setAction("refresh_video_shoot_image");
                mIntent.putExtra("video_shoot_image_path", savedImagePath);
                LocalBroadcastManager.getInstance(VideoActivity.this).sendBroadcast(mIntent);
                dialog.dismiss();
                try {
                    ToastDialogUtils.showToast(VideoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Saved to gallery", ToastDialogUtils.Toast_LENGTH);
                } catch (Exception e) {
                }
            }
        });
        // Opens a share chooser. From API 24 the image travels as a media-store content URI,
        // before that as a file URI. If the file is missing, the chooser still opens without a
        // stream. Afterwards it sends the same local refresh broadcast as the save button.
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepShootImage = true;
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    File file = new File(savedImagePath);
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            shareIntent.setType("image/*");
                            Uri uri = SaveBitmapUtils.getImageContentUri(VideoActivity.this, file.getAbsolutePath());
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        } else {
                            shareIntent.setType("image/*");
                            Uri uri = Uri.fromFile(file);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                    }
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.image_share)));
                } catch (Exception e) {
                }
                Intent mIntent = new Intent();
                mIntent.setAction("refresh_video_shoot_image");
                mIntent.putExtra("video_shoot_image_path", savedImagePath);
                LocalBroadcastManager.getInstance(VideoActivity.this).sendBroadcast(mIntent);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                // discard the captured image unless one of the buttons kept it
                if (!keepShootImage) {
                    // Same removal as the delete button: the matching media row by path, then the
                    // scanner, then the file itself.
                    try {
                        File file = new File(savedImagePath);
                        if (file.exists()) {
                            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                            Cursor cursor = getApplicationContext().getContentResolver().
                                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                    if (path != null) {
                                        if (path.equals(file.getPath())) {
                                            String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                            getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=" + id, null);
                                            break;
                                        }
                                    }
                                }
                                cursor.close();
                            }
                            new SaveBitmapUtils.MediaScanner(getApplicationContext(), file.getPath());
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Clears the flag so the next capture's dialog starts in discard mode again.
                    keepShootImage = false;
                }
            }
        });
        // The width is the screen width less 30 dp, e.g. 1080 - 90 = 990 px at density 3, with
        // content height and vertical centring. Failures in show or layout are swallowed.
        try {
            dialog.show();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    /**
     * Returns a representative frame chosen by MediaMetadataRetriever, or null on any failure.
     * From API 29 the retriever reads through the content URI from SaveBitmapUtils, and earlier
     * versions read the path directly.
     */
    public Bitmap getVideoFrame(String path) {
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(VideoActivity.this, SaveBitmapUtils.getVideoContentUri(VideoActivity.this, path));
                bitmap = media.getFrameAtTime();
                media.release();
            } else {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(path);
                bitmap = media.getFrameAtTime();
                media.release();
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Decodes the frame nearest a sync point to time, given in ms, so the result can differ from
     * the paused frame. The file is written 200 ms later and the dialog then opens on it;
     * OutOfMemoryError is swallowed along with exceptions.
     */
    public void captureFrame(String path, long time) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(VideoActivity.this, SaveBitmapUtils.getVideoContentUri(VideoActivity.this, path));
                // The position is in milliseconds, and multiplying by 1000 gives the microseconds
                // the retriever expects, e.g. 12345 ms becomes 12345000 µs.
                final Bitmap bitmap = media.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);//us
                media.release();
                // A null frame skips both the save and the dialog without any message.
                if (bitmap != null) {
                    // The dialog is shown only once the frame is saved, so its buttons and its
                    // dismiss act on this capture's file.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveBitmap(bitmap);
                            showShootDialog(bitmap);
                        }
                    }, 200);
                }
            } else {
                // Before API 29 the retriever opens the path itself; the rest matches the branch
                // above.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(path);
                final Bitmap bitmap = media.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);//us
                media.release();
                if (bitmap != null) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveBitmap(bitmap);
                            showShootDialog(bitmap);
                        }
                    }, 200);
                }
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * All setup runs inside one try. Any exception finishes the activity and shows the error
     * string as a toast on whatever activity is on top. The window background is cleared only
     * after initViews succeeds.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(VideoActivity.this, Color.BLACK);
            initViews();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
            try {
                ToastDialogUtils.showToast(VideoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
            } catch (Exception e2) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before pending poll messages are removed. Either step alone stops
        // the poll, because handleMessage skips all work once player is null.
        super.onDestroy();
        releasePlayer();
        videoUri = null;
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
        }
    }

    /**
     * Back finishes with the same exit animation as the cancel button and consumes the key. Every
     * other key gets the default handling.
     */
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

    /**
     * Pauses only when playback has not ended, since an ended player is already stopped. The
     * playing flag is not changed here, and onResume starts playback again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (!ended) {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                if (btnPlay != null) {
                    btnPlay.setImageResource(R.drawable.video_pause);
                }
            }
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Any playback error releases the player for good unless onRestart builds a new one. Until
     * then the controls do nothing because of their null checks, and a toast reports the error.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        releasePlayer();
        try {
            ToastDialogUtils.showToast(VideoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
        } catch (Exception e) {
        }
    }

    /**
     * IDLE and BUFFERING need no action. READY can arrive after prepare and again after seeks or
     * rebuffering, and each time it refreshes the labels and seek bar range and queues a poll.
     * Extra polls queued this way merge, because handleMessage removes all pending what-0 messages
     * before queuing the next.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:

                break;
            case Player.STATE_BUFFERING:

                break;
            case Player.STATE_READY:
                if (player != null) {
                    //得到视频总时长（毫秒）
                    long videoTotalTime = player.getDuration();
                    //得到视频当前播放到的位置
                    long currentPosition = player.getCurrentPosition();
                    positionText.setText(LongToTimeUtils.timeParse(currentPosition));
                    durationText.setText(LongToTimeUtils.timeParse(videoTotalTime));

                    // The duration in ms becomes the seek bar's max, e.g. a 90 s clip gives max
                    // 90000, matching the millisecond progress the poll sets.
                    seekBar.setMax((int) videoTotalTime);
                    seekBar.setProgress((int) currentPosition);

                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            // With looping on, the video restarts from zero and keeps the play flags set.
            // Otherwise ended is raised, which the play and shoot buttons and onResume check, and
            // the poll chain is removed 100 ms later.
            case Player.STATE_ENDED:
                if (loopEnabled) {
                    if (player != null) {
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                    }
                    if (btnPlay != null) {
                        btnPlay.setImageResource(R.drawable.video_play);
                    }
                    playing = true;
                    ended = false;
                } else {
                    if (btnPlay != null) {
                        btnPlay.setImageResource(R.drawable.video_pause);
                    }
                    ended = true;
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressHandler != null) {
                                progressHandler.removeMessages(0);
                            }
                        }
                    }, 100);
                }
                break;
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages run on the
     * main thread's looper. Message 0 copies the player's position to the label and seek bar, then
     * schedules itself again in 100 ms. The chain ends when the player is null, 100 ms after a
     * non-looping end, or in onDestroy.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (player != null) {
                        long currentPosition = player.getCurrentPosition();
                        positionText.setText(LongToTimeUtils.timeParse(currentPosition));
                        seekBar.setProgress((int) currentPosition);
                        progressHandler.removeMessages(0);
                        progressHandler.sendEmptyMessageDelayed(0, 100);
                    }
                    break;
            }
        }
    };

    /**
     * Coming back from the stopped state, the old player is discarded and a new one is prepared on
     * the same URI. It is bound to the holder's current surface and set playing from zero with the
     * flags reset. Any failure is swallowed, which can leave player null so the controls do
     * nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            releasePlayer();
            surfaceView.getHolder().addCallback(this);
            player = ExoPlayerFactory.newSimpleInstance(VideoActivity.this);
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(VideoActivity.this, Util.getUserAgent(VideoActivity.this, getPackageName()));
            MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
            player.prepare(videoSource);
            player.addListener(this);
            player.setVideoSurface(surfaceView.getHolder().getSurface());
            player.seekTo(0);
            player.setPlayWhenReady(true);
            playing = true;
            ended = false;
        } catch (Exception e) {
        }
    }

    /**
     * Playback always resumes here and the play image is shown. After an end, it first seeks to
     * zero and clears ended, so returning to the screen replays the video.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ended) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
            playing = true;
            ended = false;
            if (btnPlay != null) {
                btnPlay.setImageResource(R.drawable.video_play);
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            if (btnPlay != null) {
                btnPlay.setImageResource(R.drawable.video_play);
            }
        }
    }

    /**
     * Each time focus returns and hasNavigationBar finds the navigation bar view, the bar is
     * tinted black on API 21 and up.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && hasNavigationBar(VideoActivity.this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BarUtils.setNavBarColor(this, Color.BLACK);
            }
        }
    }

    /**
     * Binds each newly created surface and restarts from zero, so every surface recreation replays
     * the video from the start and resets the position label.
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

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
