/*
 * Plays a chosen video with ExoPlayer on a SurfaceView and, on request, runs FFmpeg to drop the
 * video stream and encode the audio track as MP3. setupViews reads the path from the intent,
 * prepares a working copy of the file on a background thread, sizes the surface from a first
 * frame, starts the player and probes the duration with FFprobe on another thread. A known probed
 * duration selects a determinate progress dialog that FFmpeg statistics feed through
 * progressHandler, while positionHandler polls the player every 100 ms to move the seek bar. On
 * Android Q and later the MP3 is written to a private file and then copied into a public music
 * subfolder; on older versions it is written there directly. Afterwards the result path may be
 * saved to default shared preferences, and the activity finishes and broadcasts
 * "finish_extract_music_activity".
 */
package com.video.music;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.base.common.utils.VideoProgressDialog;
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

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExtractMusicDetailActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener {

    /**
     * Path received under the "extract_file_path" extra; used for the first frame, the media store
     * lookup, the playback URI and, on Q and later, as the source of the private copy.
     */
    private String videoPath;
    /**
     * FFmpeg and FFprobe input below Q. It starts as videoPath and may later point to the
     * space-free copy or to the scaled temp file.
     */
    private String sourcePath;
    /**
     * Private working copy used as the FFmpeg input on Q and later. It is assigned in onCreate and
     * is replaced by scaledPath when the video is large.
     */
    private String inputPath;
    /**
     * Private MP3 written on Q and later. It is copied to the public music folder and then
     * deleted.
     */
    private String outputPath;
    /**
     * Stays null unless the pre-Q path contains a space; it is deleted after extraction and in
     * onDestroy.
     */
    private String tempCopyPath;
    /**
     * Temp file for the downscaled video; it is set only when the large-video branch runs.
     */
    private String scaledPath;
    /**
     * JPEG that the FFmpeg fallback in getVideoFrame writes; it is deleted after being decoded.
     */
    private String framePath;
    /**
     * Public MP3 path used only below Q. It is built on the worker thread each time extraction
     * starts.
     */
    private String musicOutputPath;
    /**
     * Pixel size of the first frame. It is used for surface sizing, the info dialog and the
     * large-video threshold.
     */
    private float videoWidth;
    private float videoHeight;
    /**
     * Duration in milliseconds from FFprobe. It stays 0 when the probe fails or has not finished,
     * and 0 selects the timed progress dialog instead of the determinate one.
     */
    private long probedDuration;
    /**
     * Set to true only when both frame grabs in getVideoFrame fail; the info dialog then shows
     * zero width, height and duration.
     */
    private boolean frameFailed = false;

    private FrameLayout videoFrame;
    private SurfaceView surfaceView;
    private ImageView cancelButton;
    private ImageView errorImage;
    private ImageView infoButton;
    private ImageView playButton;
    private TextView extractButton;
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    /**
     * Formats the DATE_TAKEN millisecond value in the info dialog.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Filled from the matching media store row when the info dialog opens; each stays null if no
     * row matches.
     */
    private String fileSize, displayName, dateTaken, filePath;
    /**
     * Formats file sizes with one decimal place.
     */
    private DecimalFormat decimalFormat = new DecimalFormat ("0.0");
    /**
     * Gives output MP3 names a timestamp with one-second resolution, so two extractions in the
     * same second get the same name and FFmpeg's -y overwrites the first.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private Uri videoUri;
    private SimpleExoPlayer player;
    /**
     * Media store duration in milliseconds. It is set only when the info dialog finds a matching
     * row; otherwise it stays 0 and extraction falls back to probedDuration.
     */
    private long duration;
    /**
     * Tracks whether the play button should pause or resume; starts true because playback starts
     * automatically once the surface exists.
     */
    private boolean isPlaying = true;
    /**
     * Set when the player reaches STATE_ENDED; while true, the play button restarts from 0 instead
     * of toggling.
     */
    private boolean playbackEnded;
    /**
     * Written on the extraction worker thread and read later on the UI thread through
     * runOnUiThread.
     */
    private boolean extractSucceeded = false;
    /**
     * Determinate dialog used only when probedDuration is known; it is built at the end of
     * setupViews.
     */
    private VideoProgressDialog progressDialog;

    @SuppressLint("HandlerLeak")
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

    @SuppressLint("HandlerLeak")
    private Handler positionHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Once releasePlayer has set player to null, the loop stops rescheduling itself.
                if (player != null){
                    long currentPosition = player.getCurrentPosition();
                    positionText.setText(LongToTimeUtils.timeParse(currentPosition));
                    seekBar.setProgress((int) currentPosition);
                    // Removing pending ticks before sending one keeps a single tick in the queue,
                    // even when STATE_READY also starts the loop.
                    positionHandler.removeMessages(0);
                    positionHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }

    };

    /**
     * Uses inputPath, outputPath and framePath, so onCreate must assign them before calling this.
     */
    private void setupViews() {
        videoPath = getIntent().getStringExtra("extract_file_path");
        // On Q and later, a background thread copies a template file to inputPath and then copies
        // the selected public video into it. Nothing here waits for that thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtils.copy(getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp4",
                            inputPath);
                    SaveBitmapUtils.copyVideoFromPublicToPrivate(ExtractMusicDetailActivity.this, videoPath, inputPath);
                }
            }).start();
        } else {
            sourcePath = videoPath;
            // On older versions, a file name that contains a space is copied on a background thread
            // to a private file named "extract" with the same extension, and once the copy is done
            // it is used as the FFmpeg input.
            if (sourcePath.contains(" ")) {
                // The extension is the text after the last dot, so "/x/my clip.mp4" gives "mp4"
                // and tempCopyPath ".../extract.mp4".
                String extension = sourcePath.substring(sourcePath.lastIndexOf(".") + 1);
                tempCopyPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "extract" + "." + extension;
                // Final locals let the anonymous Runnable capture the paths.
                final String copySource = sourcePath;
                final String copyTarget = tempCopyPath;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (FileUtils.copy(copySource, copyTarget)) {
                            // sourcePath switches only after a successful copy; until then it
                            // stays the original spaced path.
                            sourcePath = copyTarget;
                        }
                    }
                }).start();
            }
        }
        // From N onward playback uses the content URI that SaveBitmapUtils finds for the path;
        // below N the raw path is parsed as a URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = SaveBitmapUtils.getVideoContentUri(ExtractMusicDetailActivity.this, videoPath);
        } else {
            videoUri = Uri.parse(videoPath);
        }
        videoFrame = this.findViewById(R.id.video_frame);
        surfaceView = this.findViewById(R.id.surface_view);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cancelButton = this.findViewById(R.id.btn_cancel);
        infoButton = this.findViewById(R.id.btn_info);
        playButton = this.findViewById(R.id.btn_play);
        extractButton = this.findViewById(R.id.btn_exteact);
        seekBar = this.findViewById(R.id.video_sb);
        positionText = this.findViewById(R.id.video_position_text);
        durationText = this.findViewById(R.id.video_duration_text);
        errorImage = this.findViewById(R.id.play_error_image);

        // The package name check picks one of two drawable sets for the seek bar and the extract
        // button.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.nice_layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.nice_selector_seekbar_drawable_thumb));
            extractButton.setBackgroundResource(R.drawable.nice_shape_btn_bg);
        } else {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.selector_seekbar_drawable_thumb));
            extractButton.setBackgroundResource(R.drawable.shape_btn_bg);
        }

        // Closes with the same exit animation as the back key.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        // Queries every external video, compares each row's "_data" with videoPath and fills the
        // fields from the matching row. Any exception, including a failed query or an inflation
        // failure, is swallowed and no dialog appears.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] filePathColumn = {"_id", "_display_name", "_data", "_size",
                            MediaStore.Video.VideoColumns.WIDTH, MediaStore.Video.VideoColumns.HEIGHT,
                            MediaStore.Video.VideoColumns.DURATION, MediaStore.MediaColumns.DATE_TAKEN};
                    Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePathColumn, null, null, null);
                    File oldFile = new File(videoPath);
                    if (cursor != null) {
                        // The loop does not stop at the first hit, so if several rows share the
                        // path the last one wins. If none matches, the fields keep earlier values,
                        // which are null at first.
                        while (cursor.moveToNext()) {
                            String dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            if (dataPath.equals(oldFile.getPath())) {
                                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN));
                                fileSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
                                duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                                filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            }
                        }
                        cursor.close();
                    }

                    View contentView = View.inflate(ExtractMusicDetailActivity.this, R.layout.dialog_detail, null);
                    TextView titleTextView = contentView.findViewById(R.id.title);
                    TextView addressTextView = contentView.findViewById(R.id.address);
                    addressTextView.setVisibility(View.GONE);
                    TextView timeTextView = contentView.findViewById(R.id.time);
                    TextView widthTextView = contentView.findViewById(R.id.width);
                    TextView heightTextView = contentView.findViewById(R.id.height);
                    TextView durationTextView = contentView.findViewById(R.id.duration);
                    durationTextView.setVisibility(View.VISIBLE);
                    TextView sizeTextView = contentView.findViewById(R.id.size);
                    TextView pathTextView = contentView.findViewById(R.id.path);
                    LinearLayout okLayout = contentView.findViewById(R.id.ok);
                    TextView okTextView = contentView.findViewById(R.id.ok_text);

                    if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {
                        okTextView.setTextColor(ExtractMusicDetailActivity.this.getResources().getColor(R.color.nice_accent_color));
                    } else {
                        okTextView.setTextColor(ExtractMusicDetailActivity.this.getResources().getColor(R.color.theme_default_accent_color));
                    }

                    // Drops the extension for display: "my clip.mp4" becomes "my clip".
                    if (displayName != null && displayName.contains(".")) {
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                    }
                    titleTextView.setText(ExtractMusicDetailActivity.this.getResources().getString(R.string.image_title) + ": " + displayName);
                    try {
                        // dateTaken is read as epoch milliseconds. A null or non-numeric value
                        // throws, and the catch shows "failure".
                        timeTextView.setText(ExtractMusicDetailActivity.this.getResources().getString(R.string.image_time) + ": " + dateFormat.format(Long.valueOf(dateTaken)));
                    } catch (Exception e) {
                        timeTextView.setText(ExtractMusicDetailActivity.this.getResources().getString(R.string.image_time) + ": failure");
                    }
                    // With a blank placeholder frame, its 1080x1920 size would be misleading, so
                    // zeros are shown.
                    if (frameFailed) {
                        widthTextView.setText(ExtractMusicDetailActivity.this.getResources().getString(R.string.image_width) + ": " + Math.round(0.0f));
                        heightTextView.setText(ExtractMusicDetailActivity.this.getResources().getString(R.string.image_height) + ": " + Math.round(0.0f));
                        durationTextView.setText("Duration: 00:00");
                    } else {
                        widthTextView.setText(ExtractMusicDetailActivity.this.getResources().getString(R.string.image_width) + ": " + Math.round(videoWidth));
                        heightTextView.setText(ExtractMusicDetailActivity.this.getResources().getString(R.string.image_height) + ": " + Math.round(videoHeight));

                        // The media store duration is preferred; probedDuration is used when the
                        // row held 0.
                        if (duration != 0) {
                            durationTextView.setText("Duration: " + LongToTimeUtils.timeParse(duration));
                        } else {
                            durationTextView.setText("Duration: " + LongToTimeUtils.timeParse(probedDuration));
                        }
                    }
                    if (fileSize != null) {
                        try {
                            // Converts bytes to KB and switches to MB above 1024 KB. For example,
                            // 5242880 bytes is 5120 KB, shown as "5.0 MB"; 512000 bytes is shown
                            // as "500.0 KB".
                            if ((Float.valueOf(fileSize) / 1024f) > 1024) {
                                sizeTextView.setText(ExtractMusicDetailActivity.this.getResources().getString(R.string.image_size) + ": " + decimalFormat.format((float) ((Float.valueOf(fileSize) / 1024f) / 1024f)) + " MB");
                            } else {
                                sizeTextView.setText(ExtractMusicDetailActivity.this.getResources().getString(R.string.image_size) + ": " + decimalFormat.format((float) (Float.valueOf(fileSize) / 1024f)) + " KB");
                            }
                        } catch (Exception e) {
                            sizeTextView.setText(ExtractMusicDetailActivity.this.getResources().getString(R.string.image_size) + ": failure");
                        }
                    } else {
                        sizeTextView.setText(ExtractMusicDetailActivity.this.getResources().getString(R.string.image_size) + ": failure");
                    }
                    pathTextView.setText(ExtractMusicDetailActivity.this.getResources().getString(R.string.image_path) + ": " + filePath);

                    final Dialog dialog = new Dialog(ExtractMusicDetailActivity.this);
                    dialog.setContentView(contentView);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Looks up the platform title divider by name and makes it transparent when
                    // the dialog has one.
                    int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    okLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Window attributes are applied after show(), setting the width to 330 dp and
                    // centring the dialog vertically; only the OK button closes it, since outside
                    // touches are ignored.
                    dialog.show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = (int) Math.round(ConvertUtils.dp2px(330f));
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(params);
                } catch (Exception e) {

                }
            }
        });
        // After playback has ended, a tap waits 400 ms, seeks to 0 and plays; otherwise it toggles
        // play and pause and swaps the icon.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playbackEnded) {
                    ExtractMusicDetailActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playbackEnded = false;
                            isPlaying = true;
                            if (player != null){
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                            }
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.ic_extract_video_stop);
                            }
                        }
                    }, 400);
                } else {
                    if (isPlaying) {
                        isPlaying = false;
                        if (player != null){
                            player.setPlayWhenReady(false);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.ic_extract_video_play);
                        }
                    } else {
                        isPlaying = true;
                        if (player != null) {
                            player.setPlayWhenReady(true);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.ic_extract_video_stop);
                        }
                    }
                }
            }
        });
        // Pauses playback unless it has already ended, then runs the extraction on a worker thread
        // and reports the result on the UI thread.
        extractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playbackEnded) {
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.ic_extract_video_play);
                    }
                }
                // The result flag is reset for each run, so only a successful FFmpeg return in
                // this run sets it.
                extractSucceeded = false;
                // The estimate is one tenth of the known duration, with a floor of 50000. For
                // example, 600000 gives 60000, while 200000 gives 20000, which is raised to 50000.
                long extractTime = 50000L;
                if (duration != 0) {
                    extractTime = duration/10;
                } else {
                    if (probedDuration != 0) {
                        extractTime = probedDuration/10;
                    }
                }
                if (extractTime < 50000L) {
                    extractTime = 50000L;
                }
                // With no probed duration, ProgressDialogUtils shows a dialog given the estimate
                // as its duration. Otherwise the determinate dialog starts at 0 and the statistics
                // callback moves it.
                if (probedDuration == 0) {
                    ProgressDialogUtils.showProgressDialogWithDuration(ExtractMusicDetailActivity.this, Math.round(extractTime), "Extracting music, please wait ...");
                } else {
                    progressDialog.show();
                    progressDialog.setProgress(0);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Below Q, FFmpeg writes straight to a public music subfolder; a
                        // ConfigUtils device check picks the folder name.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            if (ConfigUtils.isXiaomiDevice()) {
                                musicOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "Camera" +
                                        File.separator + "Extracted_" + fileNameFormat.format(new Date()) + ".mp3";
                            } else {
                                musicOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "CoolVideoEditor" +
                                        File.separator + "Extracted_" + fileNameFormat.format(new Date()) + ".mp3";
                            }
                        }

                        if (probedDuration != 0) {
                            // The callback converts FFmpeg's processed time to a percentage of
                            // probedDuration; for example, 30000 of 120000 ms posts arg1 = 25 to
                            // progressHandler.
                            Config.enableStatisticsCallback(new StatisticsCallback() {
                                @Override
                                public void apply(Statistics newStatistics) {
                                    Message m = progressHandler.obtainMessage();
                                    m.what = 0;
                                    m.arg1 = newStatistics.getTime() * 100/((int) probedDuration);
                                    progressHandler.sendMessage(m);
                                }
                            });
                        }
                        // Large videos are scaled down to a quarter size before extracting the audio
                        if (videoWidth * videoHeight >= ConfigUtils.BIG_VIDEO_SIZE) {
                            // Each side is divided by 4 with integer truncation, so 3840x2160
                            // becomes 960x540. The input field then points at the scaled file, so
                            // the audio command reads from it.
                            scaledPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp.mp4";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                FFmpeg.execute(new String[]{"-y", "-i", inputPath, "-s", (int) videoWidth / 4 + "x" + (int) videoHeight / 4, scaledPath});
                                inputPath = scaledPath;
                            } else {
                                FFmpeg.execute(new String[]{"-y", "-i", sourcePath, "-s", (int) videoWidth / 4 + "x" + (int) videoHeight / 4, scaledPath});
                                sourcePath = scaledPath;
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                // -y overwrites an existing output, -vn drops the video stream and
                                // libmp3lame encodes the audio as MP3.
                                int rc = FFmpeg.execute(new String[]{"-y", "-i", inputPath, "-vn", "-c:a", "libmp3lame", outputPath});
                                // Only the success code sets the flag; a cancel or any other code
                                // leaves it false and is only logged.
                                if (rc == Config.RETURN_CODE_SUCCESS) {
                                    extractSucceeded = true;
                                    Log.i("ghost", "Command execution completed successfully.");
                                } else if (rc == Config.RETURN_CODE_CANCEL) {
                                    Log.i("ghost", "Command execution cancelled by user.");
                                } else {
                                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                                }
                            } catch (Exception | Error e) {
                                extractSucceeded = false;
                            }
                        } else {
                            try {
                                int rc = FFmpeg.execute(new String[]{"-y", "-i", sourcePath, "-vn", "-c:a", "libmp3lame", musicOutputPath});
                                if (rc == Config.RETURN_CODE_SUCCESS) {
                                    extractSucceeded = true;
                                    Log.i("ghost", "Command execution completed successfully.");
                                } else if (rc == Config.RETURN_CODE_CANCEL) {
                                    Log.i("ghost", "Command execution cancelled by user.");
                                } else {
                                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                                }
                            } catch (Exception | Error e) {
                                extractSucceeded = false;
                            }
                        }
                        // Clearing statistics and unregistering the callback stops later FFmpeg
                        // runs from posting progress into this dialog.
                        if (probedDuration != 0) {
                            Config.resetStatistics();
                            Config.enableStatisticsCallback(null);
                        }
                        ExtractMusicDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dismisses whichever dialog the start of the run chose, and drops
                                // pending progress messages so no late update arrives after
                                // dismissal.
                                if (probedDuration == 0) {
                                    ProgressDialogUtils.dismissProgressDialog();
                                } else {
                                    try {
                                        progressDialog.dismiss();
                                        progressDialog.setProgress(0);
                                    } catch (Exception e) {

                                    }
                                    progressHandler.removeCallbacksAndMessages(null);
                                }
                                if (extractSucceeded) {
                                    // On success, a preference flag tells other screens that the
                                    // music list needs reloading.
                                    PreferenceManager.getDefaultSharedPreferences(ExtractMusicDetailActivity.this).edit().putBoolean("need_to_reload_music", true).apply();
                                    try {
                                        ToastDialogUtils.showToast(ExtractMusicDetailActivity.this,
                                                ActivityUtils.getTopActivity().getWindow().getDecorView(), "Extracted music successfully", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e) {

                                    }
                                } else {
                                    try {
                                        ToastDialogUtils.showToast(ExtractMusicDetailActivity.this,
                                                ActivityUtils.getTopActivity().getWindow().getDecorView(), "Extracted music unsuccessfully", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e) {

                                    }
                                }
                                // On Q and later, the private MP3 is copied into a public music
                                // subfolder under a fresh timestamp name. targetPath is rebuilt
                                // the same way so the media scan and the stored result point at
                                // the copy.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    String targetPath;
                                    if (ConfigUtils.isXiaomiDevice()) {
                                        String outputName = "Extracted_" + fileNameFormat.format(new Date()) + ".mp3";
                                        targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "Camera" +
                                                File.separator + outputName;
                                        SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(ExtractMusicDetailActivity.this, outputPath,
                                                outputName, "Camera");
                                    } else {
                                        String outputName = "Extracted_" + fileNameFormat.format(new Date()) + ".mp3";
                                        targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "CoolVideoEditor" +
                                                File.separator + outputName;
                                        SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(ExtractMusicDetailActivity.this, outputPath,
                                                outputName, "CoolVideoEditor");
                                    }
                                    // inputPath may by now be the scaled file, so this removes
                                    // whichever file FFmpeg last read from, along with the private
                                    // MP3.
                                    FileUtils.delete(inputPath);
                                    FileUtils.delete(outputPath);
                                    new SaveBitmapUtils.MediaScanner(ExtractMusicDetailActivity.this.getApplicationContext(), targetPath);

                                    // The result path is stored only when the
                                    // "is_enter_from_music_library" flag is false.
                                    if (!PreferenceManager.getDefaultSharedPreferences(ExtractMusicDetailActivity.this).getBoolean("is_enter_from_music_library", false)) {
                                        PreferenceManager.getDefaultSharedPreferences(ExtractMusicDetailActivity.this).edit().putString("extract_result_music_path", targetPath).apply();
                                    }
                                } else {
                                    // Below Q the MP3 is already public, so only the space-free
                                    // copy is removed before the new file is scanned.
                                    FileUtils.delete(tempCopyPath);
                                    new SaveBitmapUtils.MediaScanner(ExtractMusicDetailActivity.this.getApplicationContext(), musicOutputPath);

                                    if (!PreferenceManager.getDefaultSharedPreferences(ExtractMusicDetailActivity.this).getBoolean("is_enter_from_music_library", false)) {
                                        PreferenceManager.getDefaultSharedPreferences(ExtractMusicDetailActivity.this).edit().putString("extract_result_music_path", musicOutputPath).apply();
                                    }
                                }
                                // The 800 ms delay leaves the toast visible before the activity
                                // finishes and broadcasts that extraction is done.
                                ExtractMusicDetailActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        LocalBroadcastManager.getInstance(ExtractMusicDetailActivity.this).sendBroadcast(new Intent("finish_extract_music_activity"));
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
                // Only user drags seek; programmatic setProgress calls from the polling loop
                // arrive with fromUser false and are ignored.
                if (fromUser) {
                    if (player != null) {
                        // Seek bar progress is in milliseconds, because setMax receives the player
                        // duration.
                        player.seekTo(progress);
                        player.setPlayWhenReady(true);
                        isPlaying = true;
                        playbackEnded = false;
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.ic_extract_video_stop);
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
            // The first frame only supplies the video's size for laying out the surface.
            Bitmap videoFrame = getVideoFrame(videoPath);
            videoWidth = videoFrame.getWidth() * 1.0f;
            videoHeight = videoFrame.getHeight() * 1.0f;
            // Landscape or square video fills the screen width. For example, 1920x1080 on a 1080
            // px wide screen gives aspect 1.777… and a height of 607.5, rounded to 608.
            if (videoWidth >= videoHeight) {
                float aspectRatio = videoWidth/videoHeight;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                params.width = ScreenUtils.getScreenWidth();
                params.height = (int) Math.round((ScreenUtils.getScreenWidth())/aspectRatio);
                surfaceView.setLayoutParams(params);
            } else {

                // Portrait video takes the screen height minus 180 dp, minus the status bar on
                // notched screens, with the width derived from it. For example, with 2340 px, 180
                // dp = 540 px and a 1080x1920 video, the height is 1800 and the width 1800/1.777…
                // = 1012.5, rounded to 1013.
                float aspectRatio = (videoHeight * 1.0f/videoWidth) * 1.0f;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                if (StatusBarUtils.hasNotchInScreen(ExtractMusicDetailActivity.this)) {
                    params.width = (int) Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(180f) - BarUtils.getStatusBarHeight()) / aspectRatio);
                    params.height = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(180f) - BarUtils.getStatusBarHeight());
                } else {
                    params.width = (int) Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(180f)) / aspectRatio);
                    params.height = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(180f));
                }
                surfaceView.setLayoutParams(params);
            }

            // The surface is attached to the player in surfaceCreated, which also starts playback.
            surfaceView.getHolder().addCallback(ExtractMusicDetailActivity.this);

            player = ExoPlayerFactory.newSimpleInstance(this);

            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(videoUri);
            player.prepare(mediaSource);
            player.addListener(this);
            // FFprobe reports the duration in seconds as a string: "12.345" becomes 12345 ms and
            // "12" becomes 12000 ms. Any failure, including a null result, leaves probedDuration
            // at 0, which keeps the timed progress dialog.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            MediaInformation mediaInformation = FFprobe.getMediaInformation(inputPath);
                            String time = mediaInformation.getDuration();
                            if (time.contains(".")) {
                                float time2 = Float.parseFloat(time) * 1000.0f;
                                probedDuration = (long) time2;
                            } else {
                                probedDuration = Long.valueOf(mediaInformation.getDuration())*1000;
                            }
                        } else {
                            MediaInformation mediaInformation = FFprobe.getMediaInformation(sourcePath);
                            String time = mediaInformation.getDuration();
                            if (time.contains(".")) {
                                float time2 = Float.parseFloat(time) * 1000.0f;
                                probedDuration = (long) time2;
                            } else {
                                probedDuration = Long.valueOf(mediaInformation.getDuration())*1000;
                            }
                        }
                    } catch (Exception | Error e) {
                        probedDuration = 0;
                    }
                }
            }).start();
        } catch (Exception e) {
            // A failure in frame grabbing, layout or player setup shows the error image and a
            // toast instead of the video.
            try {
                playButton.setImageResource(R.drawable.ic_extract_video_play);
                errorImage.setVisibility(View.VISIBLE);
                ToastDialogUtils.showToast(this,
                        ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ex) {

            }
        }

        // Built last, so it exists by the time the user can tap extract; setCancelable(false)
        // keeps it up until the worker thread dismisses it.
        progressDialog = new VideoProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Extracting music, please wait ...");
        progressDialog.setProgress(0);
    }

    /**
     * Setting player to null is what the null checks across the activity rely on to skip player
     * calls after release.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * Tries MediaMetadataRetriever first, with the content URI on Q and later or the path below Q.
     * Next it tries an FFmpeg grab of one frame 2 seconds in, written to framePath. As a last
     * resort it returns a blank 1080x1920 bitmap with frameFailed set.
     */
    public Bitmap getVideoFrame(String path) {
        try {
            frameFailed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(ExtractMusicDetailActivity.this, SaveBitmapUtils.getVideoContentUri(ExtractMusicDetailActivity.this, path));
                Bitmap bitmap = retriever.getFrameAtTime();
                retriever.release();
                return bitmap;
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                Bitmap bitmap = retriever.getFrameAtTime();
                retriever.release();
                return bitmap;
            }
        } catch (Exception e) {
            try {
                frameFailed = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and later the fallback reads the private copy at inputPath rather than
                    // the public path.
                    int rc = FFmpeg.execute(new String[]{"-y", "-i", inputPath, "-f", "image2", "-ss", "00:00:02", "-vframes", "1", framePath});
                    if (rc == Config.RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == Config.RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                } else {
                    int rc = FFmpeg.execute(new String[]{"-y", "-i", path, "-f", "image2", "-ss", "00:00:02", "-vframes", "1", framePath});
                    if (rc == Config.RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == Config.RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                }
                // decodeFile returns null when the JPEG is missing or unreadable, so the copy call
                // throws and control falls through to the blank bitmap.
                Bitmap bitmap = BitmapFactory.decodeFile(framePath);
                // A mutable copy goes to the error image, so the frame is already in place if
                // playback later fails.
                errorImage.setImageBitmap(bitmap.copy(bitmap.getConfig(), true));
                FileUtils.delete(framePath);
                return bitmap;
            } catch (Exception ex) {
                frameFailed = true;
                // The blank bitmap is taller than it is wide, so the surface layout takes the
                // portrait branch.
                return Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);
            // The input and output live in an "extract" subfolder of the app's external files
            // directory.
            inputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "extract" + File.separator + "input.mp4";
            outputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "extract" + File.separator + "output.mp3";
            framePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video.jpg";
            setContentView(R.layout.activity_extract_music_detail);
            setupViews();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception | OutOfMemoryError outOfMemoryError) {
            finish();
            try {
                ToastDialogUtils.showToast(this,
                        ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error!", ToastDialogUtils.Toast_SHORT);
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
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
            if (FileUtils.isFileExists(inputPath)) {
                FileUtils.delete(inputPath);
            }
            FileUtils.delete(inputPath);
            FileUtils.delete(outputPath);
            FileUtils.delete(tempCopyPath);
            FileUtils.delete(scaledPath);
        } catch (Exception e){

        }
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
                playButton.setImageResource(R.drawable.ic_extract_video_play);
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        try {
            releasePlayer();
            playButton.setImageResource(R.drawable.ic_extract_video_play);
            errorImage.setVisibility(View.VISIBLE);
            ToastDialogUtils.showToast(ExtractMusicDetailActivity.this,
                    ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_ENDED:
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.ic_extract_video_play);
                }
                playbackEnded = true;
                ExtractMusicDetailActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (positionHandler != null) {
                            positionHandler.removeMessages(0);
                        }
                    }
                }, 1000);
                break;
            case Player.STATE_BUFFERING:
                break;
            case Player.STATE_IDLE:
                break;
            case Player.STATE_READY:
                if (player != null) {
                    long duration = player.getDuration();
                    long currentPosition = player.getCurrentPosition();
                    positionText.setText(LongToTimeUtils.timeParse(currentPosition));
                    durationText.setText(LongToTimeUtils.timeParse(duration));
                    // The range is the duration in milliseconds, cast to int to match the
                    // millisecond positions set by the polling loop.
                    seekBar.setMax((int) duration);
                    seekBar.setProgress((int) currentPosition);

                    positionHandler.sendEmptyMessageDelayed(0, 100);
                }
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
    protected void onRestart() {
        super.onRestart();
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(this);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(videoUri);
        player.prepare(mediaSource);
        player.addListener(this);

        player.setVideoSurface(surfaceView.getHolder().getSurface());
        player.seekTo(0);
        player.setPlayWhenReady(true);

        isPlaying = true;
        playbackEnded = false;
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playbackEnded) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
            isPlaying = true;
            playbackEnded = false;
            if (playButton != null) {
                playButton.setImageResource(R.drawable.ic_extract_video_stop);
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.ic_extract_video_stop);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurface(holder.getSurface());
            player.seekTo(0);
            player.setPlayWhenReady(true);
            positionText.setText(LongToTimeUtils.timeParse(0L));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

}
