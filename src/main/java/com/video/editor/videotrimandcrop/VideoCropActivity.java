/*
 * Previews one video chosen elsewhere, lets the user frame a crop box (free or a fixed ratio) over
 * it, and re-encodes the chosen region with FFmpeg into a new file under DCIM before opening
 * ShareActivity with that file. ExoPlayer renders into a TextureView whose size and on-screen area
 * (displayRect) are derived from the video's first frame. The crop overlay, the OK preview and the
 * final crop all measure the box against displayRect. On Android Q and later the source is first
 * copied into a private input file on copyThread, and every step that reads that file calls
 * awaitCopy first. Crops run on a background thread and report back through runOnUiThread, and the
 * temporary files are removed in onDestroy.
 */
package com.video.editor.videotrimandcrop;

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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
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
import android.view.TextureView;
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

import nice.video.editor.R;

/**
 * Acts as its own TextureView surface listener and ExoPlayer event listener: the surface becoming
 * available is what attaches the player and starts playback, and player state changes drive the
 * seek bar, the time labels and the play icon.
 */
public class VideoCropActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, Player.EventListener {

    /**
     * Formats the timestamp embedded in output file names, to the second; below Q it is read when
     * the crop button is pressed, on Q and later when the crop has finished.
     */
    private SimpleDateFormat fileNameDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private FrameLayout videoFrame;
    private TextureView textureView;
    private SimpleDateFormat dateFormat;
    private ImageView cancelButton;
    private ImageView infoButton;
    private ImageView playButton;
    private TextView cropButton;
    private TextView okButton;
    private SeekBar progressSeekBar;
    private TextView positionText;
    private TextView durationText;
    /**
     * Path FFmpeg and FFprobe read below Android Q: the source path itself, its space-free copy in
     * tempCopyPath, or tempPath once a large video has been downscaled.
     */
    private String workingPath;
    /**
     * Q-and-later path of the private copy written by copyThread, fixed in onCreate; after a large
     * video is downscaled it is replaced by tempPath, so later crops in the same session read the
     * reduced file.
     */
    private String inputPath;
    /**
     * Q-and-later FFmpeg output in private storage; on success it is copied into DCIM and then
     * deleted.
     */
    private String outputPath;
    /**
     * Below Q, FFmpeg writes the cropped video straight to this public DCIM path, which is chosen
     * when the crop button is pressed.
     */
    private String dcimOutputPath;
    /**
     * Set only when the source file name contains a space; null otherwise.
     */
    private String tempCopyPath;
    private Uri videoUri;
    /**
     * Duration in milliseconds read from MediaStore, filled only when the info dialog is opened;
     * zero until then.
     */
    private long mediaStoreDuration;
    /**
     * Duration in milliseconds from FFprobe, computed on a background thread during setup; zero if
     * probing fails or has not finished yet.
     */
    private long probedDuration;
    /**
     * True after playback reaches its end; the play button, seek bar, onResume and onRestart test
     * or clear it so the next start goes back to zero.
     */
    private boolean playbackEnded;
    /**
     * The play button's own play or pause toggle state; it starts true because playback begins by
     * itself once the surface is ready.
     */
    private boolean isPlaying = true;
    private ImageView playErrorImage;
    private String sourcePath;
    private DecimalFormat sizeFormat = new DecimalFormat("0.0");
    private String displayName;
    private String dateTaken;
    private String fileSize;
    private String dataPath;
    /**
     * Pixel size of the frame returned by getVideoFrame; both crop paths convert display units
     * into these units.
     */
    private float videoWidth;
    private float videoHeight;
    private CropImageView cropView;
    private LinearLayout customCropButton;
    private LinearLayout cropRatio1x1Button;
    private LinearLayout cropRatio4x5Button;
    private LinearLayout cropRatio4x3Button;
    private LinearLayout cropRatio2x1Button;
    private LinearLayout cropRatio2x3Button;
    private LinearLayout cropCoverButton;
    private LinearLayout cropRatio16x9Button;
    private LinearLayout cropRatio9x16Button;
    private LinearLayout cropRatio3x4Button;
    private LinearLayout cropRatio3x2Button;
    private ImageView customCropIcon;
    private ImageView cropRatio1x1Icon;
    private ImageView cropRatio4x5Icon;
    private ImageView cropRatio4x3Icon;
    private ImageView cropRatio2x1Icon;
    private ImageView cropRatio2x3Icon;
    private ImageView cropCoverIcon;
    private ImageView cropRatio16x9Icon;
    private ImageView cropRatio9x16Icon;
    private ImageView cropRatio3x4Icon;
    private ImageView cropRatio3x2Icon;
    private TextView customCropText;
    private TextView cropRatio1x1Text;
    private TextView cropRatio4x5Text;
    private TextView cropRatio4x3Text;
    private TextView cropRatio2x1Text;
    private TextView cropRatio2x3Text;
    private TextView cropCoverText;
    private TextView cropRatio16x9Text;
    private TextView cropRatio9x16Text;
    private TextView cropRatio3x4Text;
    private TextView cropRatio3x2Text;
    private String framePath;
    /**
     * Set when both frame-grab methods failed and a blank 1080 by 1920 bitmap was used instead;
     * the info dialog then reports zero dimensions.
     */
    private boolean frameFailed = false;
    /**
     * Value passed to FFmpeg's bitrate options: 5000000 unless FFprobe succeeds, in which case it
     * becomes twice the probed bitrate.
     */
    private long bitrate = 5000000L;
    /**
     * Frame rate passed to FFmpeg as -r and, for the crop command, also as the keyframe interval
     * -g.
     */
    private int frameRate = 30;
    /**
     * Set in onStop and never cleared in this class, so from the first stop on onPlayerError skips
     * its toast.
     */
    private boolean isStopped = false;
    /**
     * Screen-space area the video occupies in the layout, computed in initVideoCrop; the crop
     * overlay is bounded by it, and crop coordinates are taken relative to its top-left corner.
     */
    private RectF displayRect = new RectF();
    /**
     * After the OK button these four values hold display units relative to displayRect; when the
     * crop button builds its FFmpeg command they hold video pixels, divided by four for large
     * videos.
     */
    private float cropTop;
    private float cropLeft;
    private float cropWidth;
    private float cropHeight;
    private String tempPath;
    /**
     * Current ExoPlayer instance; null after releasePlayer, which is why every use checks for null
     * first.
     */
    private SimpleExoPlayer player;
    /**
     * Background copy of the source into inputPath, created only on Q and later; it stays null
     * below Q, which turns awaitCopy into a no-op there.
     */
    private Thread copyThread;

    /**
     * Updates the position label and seek bar every 100 ms while the message is 0 and a player
     * exists; each tick reschedules itself, so the loop ends once player becomes null or message 0
     * is removed.
     */
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && player != null) {
                long currentPosition = player.getCurrentPosition();
                positionText.setText(LongToTimeUtils.timeParse(currentPosition));
                progressSeekBar.setProgress((int) currentPosition);

                // STATE_READY also posts message 0 after every seek or rebuffer; clearing pending
                // copies before rescheduling keeps a single tick chain instead of several running
                // side by side.
                progressHandler.removeMessages(0);
                progressHandler.sendEmptyMessageDelayed(0, 100);
            }
        }

    };

    /**
     * Closes this screen with the exit animation when a local broadcast with action
     * RECEIVER_FINISH_ACTIVITY arrives; registered in onCreate and unregistered in onDestroy.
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
     * Sets up the whole screen once, called from onCreate after setContentView. It picks the file
     * FFmpeg will read, resolves the Uri ExoPlayer plays, binds views and listeners, sizes the
     * texture view from the first frame, builds the player, starts probing and finally selects the
     * free crop. inputPath and framePath must already be set, because the copy thread and
     * getVideoFrame read them.
     */
    private void initVideoCrop() {
        sourcePath = getIntent().getStringExtra("input_file_path");

        // On Q and later the shared video is not read by its path. copyThread first copies
        // emptyVideo/empty.mp4 from the app files dir to inputPath, then copies the public video
        // into inputPath through SaveBitmapUtils. Nothing waits for it here, so every later reader
        // calls awaitCopy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            copyThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String emptyVideoPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp4";
                    FileUtils.copy(emptyVideoPath, inputPath);
                    SaveBitmapUtils.copyVideoFromPublicToPrivate(VideoCropActivity.this, sourcePath, inputPath);
                }
            });
            copyThread.start();
        } else {
            // Below Q, FFmpeg reads the source path directly. Commands are built by joining
            // arguments with spaces, so a source whose file name contains a space is first copied
            // to video_crop.<ext> in the app files dir; for example My clip.mp4 becomes
            // video_crop.mp4, and workingPath then points at the copy.
            workingPath = sourcePath;
            String modifiedPath = FileUtils.getFileName(workingPath);
            if (modifiedPath.contains(" ")) {
                String inputExtension = workingPath.substring(workingPath.lastIndexOf(".") + 1);
                tempCopyPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video_crop." + inputExtension;
                FileUtils.copy(workingPath, tempCopyPath);
                workingPath = tempCopyPath;
            }
        }

        // ExoPlayer plays from this Uri: on N and later a content Uri looked up from the path,
        // below N the path itself parsed as a Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = SaveBitmapUtils.getVideoContentUri(this, sourcePath);
        } else {
            videoUri = Uri.parse(sourcePath);
        }

        videoFrame = findViewById(R.id.video_frame);
        textureView = findViewById(R.id.texture_view);
        // Formats the date-taken value in the info dialog, to the second.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cancelButton = findViewById(R.id.btn_cancel);
        infoButton = findViewById(R.id.btn_info);
        playButton = findViewById(R.id.btn_play);
        cropButton = findViewById(R.id.btn_crop);
        okButton = findViewById(R.id.btn_ok);
        progressSeekBar = findViewById(R.id.video_sb);
        positionText = findViewById(R.id.video_position_text);
        durationText = findViewById(R.id.video_duration_text);
        playErrorImage = findViewById(R.id.play_error_image);
        cropView = findViewById(R.id.crop_panel);
        customCropButton = findViewById(R.id.crop_custom);
        cropRatio1x1Button = findViewById(R.id.crop_1_1);
        cropRatio4x5Button = findViewById(R.id.crop_4_5);
        cropRatio4x3Button = findViewById(R.id.crop_4_3);
        cropRatio2x1Button = findViewById(R.id.crop_2_1);
        cropRatio2x3Button = findViewById(R.id.crop_2_3);
        cropCoverButton = findViewById(R.id.crop_cover);
        cropRatio16x9Button = findViewById(R.id.crop_16_9);
        cropRatio9x16Button = findViewById(R.id.crop_9_16);
        cropRatio3x4Button = findViewById(R.id.crop_3_4);
        cropRatio3x2Button = findViewById(R.id.crop_3_2);
        customCropIcon = findViewById(R.id.crop_custom_image);
        cropRatio1x1Icon = findViewById(R.id.crop_1_1_image);
        cropRatio4x5Icon = findViewById(R.id.crop_4_5_image);
        cropRatio4x3Icon = findViewById(R.id.crop_4_3_image);
        cropRatio2x1Icon = findViewById(R.id.crop_2_1_image);
        cropRatio2x3Icon = findViewById(R.id.crop_2_3_image);
        cropCoverIcon = findViewById(R.id.crop_cover_image);
        cropRatio16x9Icon = findViewById(R.id.crop_16_9_image);
        cropRatio9x16Icon = findViewById(R.id.crop_9_16_image);
        cropRatio3x4Icon = findViewById(R.id.crop_3_4_image);
        cropRatio3x2Icon = findViewById(R.id.crop_3_2_image);
        customCropText = findViewById(R.id.crop_custom_text);
        cropRatio1x1Text = findViewById(R.id.crop_1_1_text);
        cropRatio4x5Text = findViewById(R.id.crop_4_5_text);
        cropRatio4x3Text = findViewById(R.id.crop_4_3_text);
        cropRatio2x1Text = findViewById(R.id.crop_2_1_text);
        cropRatio2x3Text = findViewById(R.id.crop_2_3_text);
        cropCoverText = findViewById(R.id.crop_cover_text);
        cropRatio16x9Text = findViewById(R.id.crop_16_9_text);
        cropRatio9x16Text = findViewById(R.id.crop_9_16_text);
        cropRatio3x4Text = findViewById(R.id.crop_3_4_text);
        cropRatio3x2Text = findViewById(R.id.crop_3_2_text);

        // Cancel, the back key and the finish broadcast all close the screen the same way, with no
        // enter animation and activity_out as the exit.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                VideoCropActivity.this.overridePendingTransition(0, R.anim.activity_out);
            }
        });

        // Scans every row of the external MediaStore video table and keeps the one whose DATA
        // column equals the source path; because the loop runs to the end, the last matching row
        // wins. The fields it sets persist between taps. Any exception inside is swallowed, so a
        // failure simply means no dialog appears.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.DATE_TAKEN};
                    Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                    File file = new File(sourcePath);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // If no row matches, displayName, dateTaken, fileSize and dataPath
                            // keep their earlier values, which are null on the first tap; size
                            // then reads failure and the date falls into its catch.
                            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            if (filePath.equals(file.getPath())) {
                                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                fileSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                mediaStoreDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                dataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            }
                        }
                        cursor.close();
                    }

                    // The dialog view is built fresh on every tap, so nothing from a previous
                    // dialog carries over except the fields read above.
                    View view = View.inflate(VideoCropActivity.this, R.layout.dialog_detail, null);
                    TextView title = view.findViewById(androidx.media.R.id.title);
                    TextView addressTitle = view.findViewById(R.id.address);
                    addressTitle.setVisibility(View.GONE);
                    TextView time = view.findViewById(androidx.media.R.id.time);
                    TextView width = view.findViewById(R.id.width);
                    TextView height = view.findViewById(R.id.height);
                    TextView duration = view.findViewById(R.id.duration);
                    duration.setVisibility(View.VISIBLE);
                    TextView size = view.findViewById(R.id.size);
                    TextView path = view.findViewById(R.id.path);
                    LinearLayout ok = view.findViewById(R.id.ok);
                    TextView okText = view.findViewById(R.id.ok_text);
                    okText.setTextColor(getResources().getColor(R.color.nice_accent_color));

                    // strip the file extension from the display name
                    if (displayName != null && displayName.contains(".")) {
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                    }

                    title.setText(getResources().getString(R.string.image_title) + ": " + displayName);
                    try {
                        // DATE_TAKEN is read as text holding epoch milliseconds; Long.valueOf
                        // throws on null or non-numeric text, and the catch then shows failure.
                        time.setText(getResources().getString(R.string.image_time) + ": " + dateFormat.format(Long.valueOf(dateTaken)));
                    } catch (Exception e) {
                        time.setText(getResources().getString(R.string.image_time) + ": failure");
                    }
                    // When frame grabbing failed, the blank bitmap's 1080 by 1920 size says
                    // nothing about the video, so width, height and duration are shown as zero.
                    if (frameFailed) {
                        width.setText(getResources().getString(R.string.image_width) + ": " + Math.round(0f));
                        height.setText(getResources().getString(R.string.image_height) + ": " + Math.round(0f));
                        duration.setText("Duration: " + "00:00");
                    } else {
                        width.setText(getResources().getString(R.string.image_width) + ": " + Math.round(videoWidth));
                        height.setText(getResources().getString(R.string.image_height) + ": " + Math.round(videoHeight));
                        // Prefers the MediaStore duration and falls back to the FFprobe one, which
                        // is zero if probing failed or is still running.
                        if (mediaStoreDuration != 0) {
                            duration.setText("Duration: " + LongToTimeUtils.timeParse(mediaStoreDuration));
                        } else {
                            duration.setText("Duration: " + LongToTimeUtils.timeParse(probedDuration));
                        }
                    }
                    if (fileSize != null) {
                        try {
                            // fileSize is a byte count: above 1024 KB it is shown in MB, otherwise
                            // in KB, each with one decimal. For example 5242880 bytes is 5120 KB,
                            // so it shows 5.0 MB, while 512000 bytes is 500 KB and shows 500.0 KB.
                            if (Float.valueOf(fileSize) / 1024f > 1024) {
                                size.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024f / 1024f) + " MB");
                            } else {
                                size.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024f) + " KB");
                            }
                        } catch (Exception e) {
                            size.setText(getResources().getString(R.string.image_size) + ": failure");
                        }
                    } else {
                        size.setText(getResources().getString(R.string.image_size) + ": failure");
                    }
                    path.setText(getResources().getString(R.string.image_path) + ": " + dataPath);

                    Dialog dialog = new Dialog(VideoCropActivity.this);
                    dialog.setContentView(view);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // getIdentifier returns 0 when no such resource exists; findViewById then
                    // returns null and the divider step is skipped.
                    int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Window attributes are applied after show(): 330 dp wide, wrapping its height
                    // and centred vertically; the back key can cancel the dialog but a touch
                    // outside cannot.
                    dialog.show();

                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.width = Math.round(ConvertUtils.dp2px(330));
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(layoutParams);
                } catch (Exception e) {

                }
            }
        });

        // Three states: after the video ended, a tap restarts it from zero after a 400 ms delay;
        // while playing, a tap pauses; while paused, a tap resumes. The stop icon is shown while
        // playing and the play icon while paused or ended.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playbackEnded) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playbackEnded = false;
                            isPlaying = true;
                            if (player != null) {
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                            }

                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    }, 400);

                } else if (isPlaying) {
                    // Only isPlaying and playbackEnded decide the branch; the player's own playing
                    // state is not consulted.
                    isPlaying = false;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.play);
                    }
                } else {
                    isPlaying = true;
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.stop);
                    }
                }
            }
        });

        // Reads the current crop box, converts it to video pixels, pauses playback, shows a
        // progress dialog and runs the FFmpeg work on a new thread; the result is handled back on
        // the UI thread.
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float l = displayRect.left;
                float t = displayRect.top;
                float r = displayRect.right;
                float b = displayRect.bottom;

                RectF outBx = cropView.getCropRect();
                float boxLeft = outBx.left;
                float boxTop = outBx.top;
                float boxRight = outBx.right;
                float boxBottom = outBx.bottom;

                // Subtracting displayRect's corner makes the box relative to the video area rather
                // than the screen; width and height need no offset.
                cropLeft = boxLeft - l;
                cropTop = boxTop - t;
                cropWidth = boxRight - boxLeft;
                cropHeight = boxBottom - boxTop;

                // map the crop rect from display coordinates to video pixels
                if (videoWidth > videoHeight) {
                    // Both branches compute video = display × videoWidth / displayRect width, only
                    // written as a division or a multiplication. Landscape uses widths: a 1920 by
                    // 1080 video in a 1080-wide displayRect gives k = 1920 / 1080 ≈ 1.778, so a
                    // 540 by 540 box becomes 960 by 960 pixels. Because displayRect keeps the
                    // video's aspect ratio, the same factor also fits heights and offsets.
                    if (displayRect.width() > videoWidth) {
                        float k = (1f * displayRect.width()) / videoWidth;
                        cropLeft = cropLeft / k;
                        cropTop = cropTop / k;
                        cropWidth = cropWidth / k;
                        cropHeight = cropHeight / k;
                    } else {
                        float k = videoWidth / (1f * displayRect.width());
                        cropLeft = cropLeft * k;
                        cropTop = cropTop * k;
                        cropWidth = cropWidth * k;
                        cropHeight = cropHeight * k;
                    }

                } else {
                    // Portrait and square videos use heights instead: a 1080 by 1920 video in a
                    // displayRect 1590 high gives k = 1920 / 1590 ≈ 1.208, so a box 800 units high
                    // maps to about 966 pixels.
                    if (displayRect.height() > videoHeight) {
                        float k = (1f * displayRect.height()) / videoHeight;
                        cropLeft = cropLeft / k;
                        cropTop = cropTop / k;
                        cropWidth = cropWidth / k;
                        cropHeight = cropHeight / k;
                    } else {
                        float k = videoHeight / (1f * displayRect.height());
                        cropLeft = cropLeft * k;
                        cropTop = cropTop * k;
                        cropWidth = cropWidth * k;
                        cropHeight = cropHeight * k;
                    }
                }

                // pause video if it's being playing
                if (!playbackEnded) {
                    // Pauses only when playback has not ended, and shows the play icon; an ended
                    // player is not playing anyway.
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.play);
                    }
                }

                // show processing dialog
                long duration = 50000;
                // Progress dialog timing in milliseconds: twice the known duration, else 50000. A
                // 30 s video known to MediaStore gives 30000 × 2 = 60000.
                if (mediaStoreDuration != 0) {
                    duration = mediaStoreDuration * 2;
                } else if (probedDuration != 0) {
                    duration = probedDuration * 2;
                }
                ProgressDialogUtils.showProgressDialogWithDuration(VideoCropActivity.this,
                        Math.round(duration), "Cropping video, please wait ...");

                // Below Q the output path is chosen now, under public DCIM: the Camera folder when
                // the device check in ConfigUtils is true, the app's own DCIM folder otherwise. On
                // Q and later the crop writes to the private outputPath, and the public name is
                // chosen only after success.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ConfigUtils.isXiaomiDevice()) {
                        // dcim file
                        dcimOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                                + File.separator + "Camera" + File.separator + "Cool_VID_" + fileNameDateFormat.format(new Date()) + ".mp4";
                    } else {
                        dcimOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                                + File.separator + "CoolVideoEditor" + File.separator + "Cool_VID_" + fileNameDateFormat.format(new Date()) + ".mp4";
                    }
                }

                // fire
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Blocks this worker until the Q copy into inputPath has finished; below Q
                        // copyThread is null and this returns at once.
                        awaitCopy();
                        // reduce video size to edit quickly if video size is big enough
                        if (videoWidth * videoHeight >= ConfigUtils.BIG_VIDEO_SIZE) {
                            // Videos whose pixel count reaches ConfigUtils.BIG_VIDEO_SIZE are
                            // first re-encoded to a quarter of each dimension into temp.mp4. The
                            // int cast binds before the division, so sizes are integer-divided:
                            // 3840 by 2160 becomes 960 by 540, and a width of 1922 becomes 480.
                            tempPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp.mp4";

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // -y overwrites temp.mp4, -s sets the reduced size, -b the bitrate
                                // and -r the frame rate; the whole string is split on spaces, so
                                // the paths in it must contain none.
                                String command = " -y -i " + inputPath + " -s "
                                        + (int) videoWidth / 4 + "x" + (int) videoHeight / 4 + " -b " + bitrate + " -r " + frameRate + " " + tempPath;

                                // execute the command, unless an earlier crop already made the temp file
                                if (!tempPath.equals(inputPath)) {
                                    FFmpeg.execute(command);
                                }

                                // get temp file as working path
                                inputPath = tempPath;
                            } else {
                                // Same reduction below Q: it reads workingPath and then switches
                                // workingPath to tempPath for this crop and any later one.
                                String command = " -y -i " + workingPath + " -s "
                                        + (int) videoWidth / 4 + "x" + (int) videoHeight / 4 + " -b " + bitrate + " -r " + frameRate + " " + tempPath;

                                // execute the command, unless an earlier crop already made the temp file
                                if (!tempPath.equals(workingPath)) {
                                    FFmpeg.execute(command);
                                }

                                // get temp file as working path
                                workingPath = tempPath;
                            }

                            // new cropping parameters
                            cropWidth = cropWidth / 4;
                            // The crop values are in full-size pixels, so all four are quartered
                            // to match the reduced file: a 960 by 960 box at 480, 0 becomes 240 by
                            // 240 at 120, 0.
                            cropHeight = cropHeight / 4;
                            cropLeft = cropLeft / 4;
                            cropTop = cropTop / 4;
                        }

                        // fire
                        final int result;
                        // crop=w:h:x:y receives the float fields as Java prints them, for example
                        // crop=960.0:960.0:480.0:0.0. -b:v sets the video bitrate, -r the output
                        // frame rate and -g the keyframe interval, equal to the frame rate; -y
                        // lets the fixed output.mp4 be overwritten by a repeated crop.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String command = " -y -i " + inputPath + " -vf crop=" + cropWidth + ":" + cropHeight + ":" + cropLeft + ":" + cropTop
                                    + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " " + outputPath;

                            // execute the command
                            result = FFmpeg.execute(command);

                            // These branches only log under the tag ghost; the UI step below acts
                            // on result itself.
                            if (result == RETURN_CODE_SUCCESS) {
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (result == RETURN_CODE_CANCEL) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", result));
                            }
                        } else {
                            // Below Q the command reads workingPath and writes directly to the
                            // DCIM path chosen on the UI thread before this worker started.
                            String command = " -y -i " + workingPath + " -vf crop=" + cropWidth + ":" + cropHeight + ":" + cropLeft + ":" + cropTop
                                    + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " " + dcimOutputPath;

                            // execute the command
                            result = FFmpeg.execute(command);

                            if (result == RETURN_CODE_SUCCESS) {
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (result == RETURN_CODE_CANCEL) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", result));
                            }
                        }

                        // process the result
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread after FFmpeg returns. Any code other than
                                // success, cancel included, shows Crop Error and stops here, so
                                // nothing is published.
                                ProgressDialogUtils.dismissProgressDialog();

                                if (result != RETURN_CODE_SUCCESS) {
                                    ToastDialogUtils.showToast(VideoCropActivity.this, getWindow().getDecorView(), "Crop Error!", ToastDialogUtils.Toast_LENGTH);
                                    return;
                                }

                                // On Q and later the private output is copied into DCIM through
                                // SaveBitmapUtils under a name stamped now, at completion; then
                                // the media update runs on the public path, the private copy is
                                // deleted and ShareActivity opens with the public path.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // add to dcim path
                                    String pathPublic;
                                    // The public subfolder follows the same device check as below
                                    // Q; the copy helper receives the bare file name and
                                    // subfolder, while pathPublic holds the full path used for the
                                    // media update and ShareActivity.
                                    if (ConfigUtils.isXiaomiDevice()) {
                                        String fileName = "Cool_VID_" + fileNameDateFormat.format(new Date()) + ".mp4";
                                        pathPublic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                                                + File.separator + "Camera" + File.separator + fileName;
                                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoCropActivity.this, outputPath, fileName, "Camera");
                                    } else {
                                        String fileName = "Cool_VID_" + fileNameDateFormat.format(new Date()) + ".mp4";
                                        pathPublic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                                                + File.separator + "CoolVideoEditor" + File.separator + fileName;
                                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoCropActivity.this, outputPath, fileName, "CoolVideoEditor");
                                    }

                                    // update media
                                    SaveBitmapUtils.videoUpdate(getApplicationContext(), pathPublic);

                                    // delete cache
                                    FileUtils.delete(outputPath);

                                    // jump to share activity
                                    Intent intent = new Intent(VideoCropActivity.this, ShareActivity.class);
                                    intent.putExtra("extra_output", pathPublic);
                                    intent.putExtra("enter_from_camera", false);
                                    startActivity(intent);
                                    VideoCropActivity.this.overridePendingTransition(R.anim.activity_in, 0);

                                } else {
                                    // update media
                                    SaveBitmapUtils.videoUpdate(getApplicationContext(), dcimOutputPath);

                                    // jump to share activity
                                    Intent intent = new Intent(VideoCropActivity.this, ShareActivity.class);
                                    // Below Q the file was written straight into DCIM, so after
                                    // the media update only ShareActivity is opened, with that
                                    // same path.
                                    intent.putExtra("extra_output", dcimOutputPath);
                                    intent.putExtra("enter_from_camera", false);
                                    startActivity(intent);
                                    VideoCropActivity.this.overridePendingTransition(R.anim.activity_in, 0);
                                }

                                // delayed
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // reset and display crop panel
                                        resetTextureTransform();
                                        // 300 ms later the preview transform is cleared and the
                                        // free-crop button is clicked, so this screen returns to
                                        // full-frame editing with a fresh box.
                                        if (customCropButton != null) {
                                            customCropButton.performClick();
                                        }
                                    }

                                }, 300);
                            }
                        });
                    }
                }).start();
            }
        });

        // Ends editing and previews the crop in place: it hides the overlay, swaps OK for the crop
        // button and clears every ratio highlight, then clips the texture view to the box and
        // scales and moves it so the box fills the area. The crop values it stores are display
        // units; the crop button later recomputes its own from cropView.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
                cropButton.setVisibility(View.VISIBLE);
                customCropIcon.setImageResource(R.drawable.ic_crop_free);
                cropRatio1x1Icon.setImageResource(R.drawable.ic_crop_1_1);
                cropRatio4x5Icon.setImageResource(R.drawable.ic_crop_4_5);
                cropRatio4x3Icon.setImageResource(R.drawable.ic_crop_4_3);
                cropRatio2x1Icon.setImageResource(R.drawable.ic_crop_2_1);
                cropRatio2x3Icon.setImageResource(R.drawable.ic_crop_2_3);
                cropCoverIcon.setImageResource(R.drawable.ic_crop_cover);
                cropRatio16x9Icon.setImageResource(R.drawable.ic_crop_16_9);
                cropRatio9x16Icon.setImageResource(R.drawable.ic_crop_9_16);
                cropRatio3x4Icon.setImageResource(R.drawable.ic_crop_3_4);
                cropRatio3x2Icon.setImageResource(R.drawable.ic_crop_3_2);
                customCropText.setTextColor(0xffffffff);
                cropRatio1x1Text.setTextColor(0xffffffff);
                cropRatio4x5Text.setTextColor(0xffffffff);
                cropRatio4x3Text.setTextColor(0xffffffff);
                cropRatio2x1Text.setTextColor(0xffffffff);
                cropRatio2x3Text.setTextColor(0xffffffff);
                cropCoverText.setTextColor(0xffffffff);
                cropRatio16x9Text.setTextColor(0xffffffff);
                cropRatio9x16Text.setTextColor(0xffffffff);
                cropRatio3x4Text.setTextColor(0xffffffff);
                cropRatio3x2Text.setTextColor(0xffffffff);

                float l = displayRect.left;
                float t = displayRect.top;
                float r = displayRect.right;
                float b = displayRect.bottom;

                RectF outBx = cropView.getCropRect();
                float boxLeft = outBx.left;
                float boxTop = outBx.top;
                float boxRight = outBx.right;
                float boxBottom = outBx.bottom;

                // These display-unit values, relative to displayRect, feed both the clip bounds
                // and the centering arithmetic below.
                cropLeft = boxLeft - l;
                cropTop = boxTop - t;
                cropWidth = boxRight - boxLeft;
                cropHeight = boxBottom - boxTop;

                // set clip bounds automatically
                textureView.setClipBounds(new Rect(Math.round(cropLeft), Math.round(cropTop), Math.round(cropLeft + cropWidth), Math.round(cropTop + cropHeight)));

                // scale and translate automatically
                float realWidth = outBx.width();
                float realHeight = outBx.height();
                try {
                    // Wide or square boxes are scaled so their width fills the screen: scale =
                    // screen width / box width, so a 540-wide box on a 1080 screen gives 2. View
                    // scaling pivots on the view centre by default, so the translation is the
                    // offset from the view centre to the box centre times the scale: with
                    // displayRect 1080 wide, cropLeft 100 and box width 540, centerX = 540 − 100 −
                    // 270 = 170 and translationX = 340.
                    if (realWidth >= realHeight) {
                        float bitRatio = ScreenUtils.getScreenWidth() / realWidth;
                        float centerX = displayRect.width() / 2f - cropLeft - realWidth / 2f;
                        textureView.setTranslationX(centerX * bitRatio);
                        float centerY = displayRect.height() / 2f - cropTop - realHeight / 2f;
                        textureView.setTranslationY(centerY * bitRatio);
                        textureView.setScaleX(bitRatio);
                        textureView.setScaleY(bitRatio);

                    } else {
                        // Tall boxes are scaled so their height fills the same available height
                        // used when sizing a portrait video: screen height minus 250 dp, minus the
                        // status bar on notched screens. Centering uses the same formula as the
                        // wide case.
                        float bitRatio;
                        if (StatusBarUtils.hasNotchInScreen(VideoCropActivity.this)) {
                            bitRatio = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250) - BarUtils.getStatusBarHeight()) / realHeight;
                        } else {
                            bitRatio = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250)) / realHeight;
                        }
                        float centerX = displayRect.width() / 2f - cropLeft - realWidth / 2f;
                        textureView.setTranslationX(centerX * bitRatio);
                        float centerY = displayRect.height() / 2f - cropTop - realHeight / 2f;
                        textureView.setTranslationY(centerY * bitRatio);
                        textureView.setScaleX(bitRatio);
                        textureView.setScaleY(bitRatio);
                    }
                } catch (Exception e) {

                }
            }
        });

        // Only user drags act. Progress is in milliseconds because setMax received the duration,
        // so the value is the seek target. A drag always resumes playback and clears the ended
        // state.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int seek, boolean fromUser) {
                if (fromUser) {
                    if (player != null) {
                        player.seekTo(seek);
                        player.setPlayWhenReady(true);
                        isPlaying = true;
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

        // Free crop, with ratio -1. If the crop button is showing, an OK preview may have scaled
        // and clipped the texture view, so that is undone first and the new box is drawn over the
        // untransformed video. The ten ratio buttons below repeat this pattern, differing only in
        // the ratio passed and in the icon and text highlighted.
        customCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset transform
                if (cropButton.getVisibility() == View.VISIBLE) {
                    resetTextureTransform();
                }
                okButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                cropView.setCropRectWithRatio(displayRect, -1);
                customCropIcon.setImageResource(R.drawable.ic_crop_free_select);
                cropRatio1x1Icon.setImageResource(R.drawable.ic_crop_1_1);
                cropRatio4x5Icon.setImageResource(R.drawable.ic_crop_4_5);
                cropRatio4x3Icon.setImageResource(R.drawable.ic_crop_4_3);
                cropRatio2x1Icon.setImageResource(R.drawable.ic_crop_2_1);
                cropRatio2x3Icon.setImageResource(R.drawable.ic_crop_2_3);
                cropCoverIcon.setImageResource(R.drawable.ic_crop_cover);
                cropRatio16x9Icon.setImageResource(R.drawable.ic_crop_16_9);
                cropRatio9x16Icon.setImageResource(R.drawable.ic_crop_9_16);
                cropRatio3x4Icon.setImageResource(R.drawable.ic_crop_3_4);
                cropRatio3x2Icon.setImageResource(R.drawable.ic_crop_3_2);
                customCropText.setTextColor(0xff55beb0);
                cropRatio1x1Text.setTextColor(0xffffffff);
                cropRatio4x5Text.setTextColor(0xffffffff);
                cropRatio4x3Text.setTextColor(0xffffffff);
                cropRatio2x1Text.setTextColor(0xffffffff);
                cropRatio2x3Text.setTextColor(0xffffffff);
                cropCoverText.setTextColor(0xffffffff);
                cropRatio16x9Text.setTextColor(0xffffffff);
                cropRatio9x16Text.setTextColor(0xffffffff);
                cropRatio3x4Text.setTextColor(0xffffffff);
                cropRatio3x2Text.setTextColor(0xffffffff);
            }
        });

        // 1:1 passes 1; each preset's number equals the first figure of its label divided by the
        // second.
        cropRatio1x1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset transform
                if (cropButton.getVisibility() == View.VISIBLE) {
                    resetTextureTransform();
                }
                okButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                cropView.setCropRectWithRatio(displayRect, 1f);
                customCropIcon.setImageResource(R.drawable.ic_crop_free);
                cropRatio1x1Icon.setImageResource(R.drawable.ic_crop_1_1_select);
                cropRatio4x5Icon.setImageResource(R.drawable.ic_crop_4_5);
                cropRatio4x3Icon.setImageResource(R.drawable.ic_crop_4_3);
                cropRatio2x1Icon.setImageResource(R.drawable.ic_crop_2_1);
                cropRatio2x3Icon.setImageResource(R.drawable.ic_crop_2_3);
                cropCoverIcon.setImageResource(R.drawable.ic_crop_cover);
                cropRatio16x9Icon.setImageResource(R.drawable.ic_crop_16_9);
                cropRatio9x16Icon.setImageResource(R.drawable.ic_crop_9_16);
                cropRatio3x4Icon.setImageResource(R.drawable.ic_crop_3_4);
                cropRatio3x2Icon.setImageResource(R.drawable.ic_crop_3_2);
                customCropText.setTextColor(0xffffffff);
                cropRatio1x1Text.setTextColor(0xff55beb0);
                cropRatio4x5Text.setTextColor(0xffffffff);
                cropRatio4x3Text.setTextColor(0xffffffff);
                cropRatio2x1Text.setTextColor(0xffffffff);
                cropRatio2x3Text.setTextColor(0xffffffff);
                cropCoverText.setTextColor(0xffffffff);
                cropRatio16x9Text.setTextColor(0xffffffff);
                cropRatio9x16Text.setTextColor(0xffffffff);
                cropRatio3x4Text.setTextColor(0xffffffff);
                cropRatio3x2Text.setTextColor(0xffffffff);
            }
        });

        // 4:5 passes 0.8, that is 4 / 5.
        cropRatio4x5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset transform
                if (cropButton.getVisibility() == View.VISIBLE) {
                    resetTextureTransform();
                }
                okButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                cropView.setCropRectWithRatio(displayRect, 0.8f);
                customCropIcon.setImageResource(R.drawable.ic_crop_free);
                cropRatio1x1Icon.setImageResource(R.drawable.ic_crop_1_1);
                cropRatio4x5Icon.setImageResource(R.drawable.ic_crop_4_5_select);
                cropRatio4x3Icon.setImageResource(R.drawable.ic_crop_4_3);
                cropRatio2x1Icon.setImageResource(R.drawable.ic_crop_2_1);
                cropRatio2x3Icon.setImageResource(R.drawable.ic_crop_2_3);
                cropCoverIcon.setImageResource(R.drawable.ic_crop_cover);
                cropRatio16x9Icon.setImageResource(R.drawable.ic_crop_16_9);
                cropRatio9x16Icon.setImageResource(R.drawable.ic_crop_9_16);
                cropRatio3x4Icon.setImageResource(R.drawable.ic_crop_3_4);
                cropRatio3x2Icon.setImageResource(R.drawable.ic_crop_3_2);
                customCropText.setTextColor(0xffffffff);
                cropRatio1x1Text.setTextColor(0xffffffff);
                cropRatio4x5Text.setTextColor(0xff55beb0);
                cropRatio4x3Text.setTextColor(0xffffffff);
                cropRatio2x1Text.setTextColor(0xffffffff);
                cropRatio2x3Text.setTextColor(0xffffffff);
                cropCoverText.setTextColor(0xffffffff);
                cropRatio16x9Text.setTextColor(0xffffffff);
                cropRatio9x16Text.setTextColor(0xffffffff);
                cropRatio3x4Text.setTextColor(0xffffffff);
                cropRatio3x2Text.setTextColor(0xffffffff);
            }
        });

        // 4:3 passes 4 / 3 ≈ 1.333.
        cropRatio4x3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset transform
                if (cropButton.getVisibility() == View.VISIBLE) {
                    resetTextureTransform();
                }
                okButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                cropView.setCropRectWithRatio(displayRect, 1.33333333333f);
                customCropIcon.setImageResource(R.drawable.ic_crop_free);
                cropRatio1x1Icon.setImageResource(R.drawable.ic_crop_1_1);
                cropRatio4x5Icon.setImageResource(R.drawable.ic_crop_4_5);
                cropRatio4x3Icon.setImageResource(R.drawable.ic_crop_4_3_select);
                cropRatio2x1Icon.setImageResource(R.drawable.ic_crop_2_1);
                cropRatio2x3Icon.setImageResource(R.drawable.ic_crop_2_3);
                cropCoverIcon.setImageResource(R.drawable.ic_crop_cover);
                cropRatio16x9Icon.setImageResource(R.drawable.ic_crop_16_9);
                cropRatio9x16Icon.setImageResource(R.drawable.ic_crop_9_16);
                cropRatio3x4Icon.setImageResource(R.drawable.ic_crop_3_4);
                cropRatio3x2Icon.setImageResource(R.drawable.ic_crop_3_2);
                customCropText.setTextColor(0xffffffff);
                cropRatio1x1Text.setTextColor(0xffffffff);
                cropRatio4x5Text.setTextColor(0xffffffff);
                cropRatio4x3Text.setTextColor(0xff55beb0);
                cropRatio2x1Text.setTextColor(0xffffffff);
                cropRatio2x3Text.setTextColor(0xffffffff);
                cropCoverText.setTextColor(0xffffffff);
                cropRatio16x9Text.setTextColor(0xffffffff);
                cropRatio9x16Text.setTextColor(0xffffffff);
                cropRatio3x4Text.setTextColor(0xffffffff);
                cropRatio3x2Text.setTextColor(0xffffffff);
            }
        });

        // 2:1 passes 2.
        cropRatio2x1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset transform
                if (cropButton.getVisibility() == View.VISIBLE) {
                    resetTextureTransform();
                }
                okButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                cropView.setCropRectWithRatio(displayRect, 2);
                customCropIcon.setImageResource(R.drawable.ic_crop_free);
                cropRatio1x1Icon.setImageResource(R.drawable.ic_crop_1_1);
                cropRatio4x5Icon.setImageResource(R.drawable.ic_crop_4_5);
                cropRatio4x3Icon.setImageResource(R.drawable.ic_crop_4_3);
                cropRatio2x1Icon.setImageResource(R.drawable.ic_crop_2_1_select);
                cropRatio2x3Icon.setImageResource(R.drawable.ic_crop_2_3);
                cropCoverIcon.setImageResource(R.drawable.ic_crop_cover);
                cropRatio16x9Icon.setImageResource(R.drawable.ic_crop_16_9);
                cropRatio9x16Icon.setImageResource(R.drawable.ic_crop_9_16);
                cropRatio3x4Icon.setImageResource(R.drawable.ic_crop_3_4);
                cropRatio3x2Icon.setImageResource(R.drawable.ic_crop_3_2);
                customCropText.setTextColor(0xffffffff);
                cropRatio1x1Text.setTextColor(0xffffffff);
                cropRatio4x5Text.setTextColor(0xffffffff);
                cropRatio4x3Text.setTextColor(0xffffffff);
                cropRatio2x1Text.setTextColor(0xff55beb0);
                cropRatio2x3Text.setTextColor(0xffffffff);
                cropCoverText.setTextColor(0xffffffff);
                cropRatio16x9Text.setTextColor(0xffffffff);
                cropRatio9x16Text.setTextColor(0xffffffff);
                cropRatio3x4Text.setTextColor(0xffffffff);
                cropRatio3x2Text.setTextColor(0xffffffff);
            }
        });

        // 2:3 passes 2 / 3 ≈ 0.667.
        cropRatio2x3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset transform
                if (cropButton.getVisibility() == View.VISIBLE) {
                    resetTextureTransform();
                }
                okButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                cropView.setCropRectWithRatio(displayRect, 0.666666666666f);
                customCropIcon.setImageResource(R.drawable.ic_crop_free);
                cropRatio1x1Icon.setImageResource(R.drawable.ic_crop_1_1);
                cropRatio4x5Icon.setImageResource(R.drawable.ic_crop_4_5);
                cropRatio4x3Icon.setImageResource(R.drawable.ic_crop_4_3);
                cropRatio2x1Icon.setImageResource(R.drawable.ic_crop_2_1);
                cropRatio2x3Icon.setImageResource(R.drawable.ic_crop_2_3_select);
                cropCoverIcon.setImageResource(R.drawable.ic_crop_cover);
                cropRatio16x9Icon.setImageResource(R.drawable.ic_crop_16_9);
                cropRatio9x16Icon.setImageResource(R.drawable.ic_crop_9_16);
                cropRatio3x4Icon.setImageResource(R.drawable.ic_crop_3_4);
                cropRatio3x2Icon.setImageResource(R.drawable.ic_crop_3_2);
                customCropText.setTextColor(0xffffffff);
                cropRatio1x1Text.setTextColor(0xffffffff);
                cropRatio4x5Text.setTextColor(0xffffffff);
                cropRatio4x3Text.setTextColor(0xffffffff);
                cropRatio2x1Text.setTextColor(0xffffffff);
                cropRatio2x3Text.setTextColor(0xff55beb0);
                cropCoverText.setTextColor(0xffffffff);
                cropRatio16x9Text.setTextColor(0xffffffff);
                cropRatio9x16Text.setTextColor(0xffffffff);
                cropRatio3x4Text.setTextColor(0xffffffff);
                cropRatio3x2Text.setTextColor(0xffffffff);
            }
        });

        // Cover passes the fixed value 2.66.
        cropCoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset transform
                if (cropButton.getVisibility() == View.VISIBLE) {
                    resetTextureTransform();
                }
                okButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                cropView.setCropRectWithRatio(displayRect, 2.66f);
                customCropIcon.setImageResource(R.drawable.ic_crop_free);
                cropRatio1x1Icon.setImageResource(R.drawable.ic_crop_1_1);
                cropRatio4x5Icon.setImageResource(R.drawable.ic_crop_4_5);
                cropRatio4x3Icon.setImageResource(R.drawable.ic_crop_4_3);
                cropRatio2x1Icon.setImageResource(R.drawable.ic_crop_2_1);
                cropRatio2x3Icon.setImageResource(R.drawable.ic_crop_2_3);
                cropCoverIcon.setImageResource(R.drawable.ic_crop_cover_select);
                cropRatio16x9Icon.setImageResource(R.drawable.ic_crop_16_9);
                cropRatio9x16Icon.setImageResource(R.drawable.ic_crop_9_16);
                cropRatio3x4Icon.setImageResource(R.drawable.ic_crop_3_4);
                cropRatio3x2Icon.setImageResource(R.drawable.ic_crop_3_2);
                customCropText.setTextColor(0xffffffff);
                cropRatio1x1Text.setTextColor(0xffffffff);
                cropRatio4x5Text.setTextColor(0xffffffff);
                cropRatio4x3Text.setTextColor(0xffffffff);
                cropRatio2x1Text.setTextColor(0xffffffff);
                cropRatio2x3Text.setTextColor(0xffffffff);
                cropCoverText.setTextColor(0xff55beb0);
                cropRatio16x9Text.setTextColor(0xffffffff);
                cropRatio9x16Text.setTextColor(0xffffffff);
                cropRatio3x4Text.setTextColor(0xffffffff);
                cropRatio3x2Text.setTextColor(0xffffffff);
            }
        });

        // 16:9 passes 16 / 9 ≈ 1.778.
        cropRatio16x9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset transform
                if (cropButton.getVisibility() == View.VISIBLE) {
                    resetTextureTransform();
                }
                okButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                cropView.setCropRectWithRatio(displayRect, 1.7777778f);
                customCropIcon.setImageResource(R.drawable.ic_crop_free);
                cropRatio1x1Icon.setImageResource(R.drawable.ic_crop_1_1);
                cropRatio4x5Icon.setImageResource(R.drawable.ic_crop_4_5);
                cropRatio4x3Icon.setImageResource(R.drawable.ic_crop_4_3);
                cropRatio2x1Icon.setImageResource(R.drawable.ic_crop_2_1);
                cropRatio2x3Icon.setImageResource(R.drawable.ic_crop_2_3);
                cropCoverIcon.setImageResource(R.drawable.ic_crop_cover);
                cropRatio16x9Icon.setImageResource(R.drawable.ic_crop_16_9_select);
                cropRatio9x16Icon.setImageResource(R.drawable.ic_crop_9_16);
                cropRatio3x4Icon.setImageResource(R.drawable.ic_crop_3_4);
                cropRatio3x2Icon.setImageResource(R.drawable.ic_crop_3_2);
                customCropText.setTextColor(0xffffffff);
                cropRatio1x1Text.setTextColor(0xffffffff);
                cropRatio4x5Text.setTextColor(0xffffffff);
                cropRatio4x3Text.setTextColor(0xffffffff);
                cropRatio2x1Text.setTextColor(0xffffffff);
                cropRatio2x3Text.setTextColor(0xffffffff);
                cropCoverText.setTextColor(0xffffffff);
                cropRatio16x9Text.setTextColor(0xff55beb0);
                cropRatio9x16Text.setTextColor(0xffffffff);
                cropRatio3x4Text.setTextColor(0xffffffff);
                cropRatio3x2Text.setTextColor(0xffffffff);
            }
        });

        // 9:16 passes 9 / 16 = 0.5625.
        cropRatio9x16Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset transform
                if (cropButton.getVisibility() == View.VISIBLE) {
                    resetTextureTransform();
                }
                okButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                cropView.setCropRectWithRatio(displayRect, 0.5625f);
                customCropIcon.setImageResource(R.drawable.ic_crop_free);
                cropRatio1x1Icon.setImageResource(R.drawable.ic_crop_1_1);
                cropRatio4x5Icon.setImageResource(R.drawable.ic_crop_4_5);
                cropRatio4x3Icon.setImageResource(R.drawable.ic_crop_4_3);
                cropRatio2x1Icon.setImageResource(R.drawable.ic_crop_2_1);
                cropRatio2x3Icon.setImageResource(R.drawable.ic_crop_2_3);
                cropCoverIcon.setImageResource(R.drawable.ic_crop_cover);
                cropRatio16x9Icon.setImageResource(R.drawable.ic_crop_16_9);
                cropRatio9x16Icon.setImageResource(R.drawable.ic_crop_9_16_select);
                cropRatio3x4Icon.setImageResource(R.drawable.ic_crop_3_4);
                cropRatio3x2Icon.setImageResource(R.drawable.ic_crop_3_2);
                customCropText.setTextColor(0xffffffff);
                cropRatio1x1Text.setTextColor(0xffffffff);
                cropRatio4x5Text.setTextColor(0xffffffff);
                cropRatio4x3Text.setTextColor(0xffffffff);
                cropRatio2x1Text.setTextColor(0xffffffff);
                cropRatio2x3Text.setTextColor(0xffffffff);
                cropCoverText.setTextColor(0xffffffff);
                cropRatio16x9Text.setTextColor(0xffffffff);
                cropRatio9x16Text.setTextColor(0xff55beb0);
                cropRatio3x4Text.setTextColor(0xffffffff);
                cropRatio3x2Text.setTextColor(0xffffffff);
            }
        });

        // 3:4 passes 0.75.
        cropRatio3x4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset transform
                if (cropButton.getVisibility() == View.VISIBLE) {
                    resetTextureTransform();
                }
                okButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                cropView.setCropRectWithRatio(displayRect, .75f);
                customCropIcon.setImageResource(R.drawable.ic_crop_free);
                cropRatio1x1Icon.setImageResource(R.drawable.ic_crop_1_1);
                cropRatio4x5Icon.setImageResource(R.drawable.ic_crop_4_5);
                cropRatio4x3Icon.setImageResource(R.drawable.ic_crop_4_3);
                cropRatio2x1Icon.setImageResource(R.drawable.ic_crop_2_1);
                cropRatio2x3Icon.setImageResource(R.drawable.ic_crop_2_3);
                cropCoverIcon.setImageResource(R.drawable.ic_crop_cover);
                cropRatio16x9Icon.setImageResource(R.drawable.ic_crop_16_9);
                cropRatio9x16Icon.setImageResource(R.drawable.ic_crop_9_16);
                cropRatio3x4Icon.setImageResource(R.drawable.ic_crop_3_4_select);
                cropRatio3x2Icon.setImageResource(R.drawable.ic_crop_3_2);
                customCropText.setTextColor(0xffffffff);
                cropRatio1x1Text.setTextColor(0xffffffff);
                cropRatio4x5Text.setTextColor(0xffffffff);
                cropRatio4x3Text.setTextColor(0xffffffff);
                cropRatio2x1Text.setTextColor(0xffffffff);
                cropRatio2x3Text.setTextColor(0xffffffff);
                cropCoverText.setTextColor(0xffffffff);
                cropRatio16x9Text.setTextColor(0xffffffff);
                cropRatio9x16Text.setTextColor(0xffffffff);
                cropRatio3x4Text.setTextColor(0xff55beb0);
                cropRatio3x2Text.setTextColor(0xffffffff);
            }
        });

        // 3:2 passes 1.5.
        cropRatio3x2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset transform
                if (cropButton.getVisibility() == View.VISIBLE) {
                    resetTextureTransform();
                }
                okButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                cropView.setCropRectWithRatio(displayRect, 1.5f);
                customCropIcon.setImageResource(R.drawable.ic_crop_free);
                cropRatio1x1Icon.setImageResource(R.drawable.ic_crop_1_1);
                cropRatio4x5Icon.setImageResource(R.drawable.ic_crop_4_5);
                cropRatio4x3Icon.setImageResource(R.drawable.ic_crop_4_3);
                cropRatio2x1Icon.setImageResource(R.drawable.ic_crop_2_1);
                cropRatio2x3Icon.setImageResource(R.drawable.ic_crop_2_3);
                cropCoverIcon.setImageResource(R.drawable.ic_crop_cover);
                cropRatio16x9Icon.setImageResource(R.drawable.ic_crop_16_9);
                cropRatio9x16Icon.setImageResource(R.drawable.ic_crop_9_16);
                cropRatio3x4Icon.setImageResource(R.drawable.ic_crop_3_4);
                cropRatio3x2Icon.setImageResource(R.drawable.ic_crop_3_2_select);
                customCropText.setTextColor(0xffffffff);
                cropRatio1x1Text.setTextColor(0xffffffff);
                cropRatio4x5Text.setTextColor(0xffffffff);
                cropRatio4x3Text.setTextColor(0xffffffff);
                cropRatio2x1Text.setTextColor(0xffffffff);
                cropRatio2x3Text.setTextColor(0xffffffff);
                cropCoverText.setTextColor(0xffffffff);
                cropRatio16x9Text.setTextColor(0xffffffff);
                cropRatio9x16Text.setTextColor(0xffffffff);
                cropRatio3x4Text.setTextColor(0xffffffff);
                cropRatio3x2Text.setTextColor(0xff55beb0);
            }
        });

        // size the texture view to the video's aspect ratio
        try {
            // The video dimensions come from a decoded frame rather than from metadata; if both
            // grab methods fail, getVideoFrame returns a blank 1080 by 1920 bitmap so the layout
            // still proceeds.
            Bitmap bitmap = getVideoFrame(sourcePath);
            videoWidth = 1f * bitmap.getWidth();
            videoHeight = 1f * bitmap.getHeight();
            // Wide or square: the view spans the screen width, and its height keeps the aspect
            // ratio; it is centred vertically in the screen height minus 250 dp, also minus the
            // status bar on notched screens. Example with a 1080 by 2340 px screen where 250 dp is
            // 750 px and a 1920 by 1080 video: height = 1080 / 1.778 ≈ 608, available 1590, top =
            // (1590 − 608) / 2 = 491, so displayRect is 0, 491, 1080, 1099.
            if (videoWidth >= videoHeight) {
                float bitRatio = videoWidth / videoHeight;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth();
                layoutParams.height = Math.round(ScreenUtils.getScreenWidth() / bitRatio);
                textureView.setLayoutParams(layoutParams);

                float top;
                if (StatusBarUtils.hasNotchInScreen(this)) {
                    top = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250) - BarUtils.getStatusBarHeight()
                            - Math.round(ScreenUtils.getScreenWidth() / bitRatio)) / 2;
                } else {
                    top = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250)
                            - Math.round(ScreenUtils.getScreenWidth() / bitRatio)) / 2;
                }
                // display rect mapping to video size
                displayRect.set(0, top, ScreenUtils.getScreenWidth(), top + Math.round(ScreenUtils.getScreenWidth() / bitRatio));

            } else {
                // Tall: the view takes the full available height, its width follows the ratio, and
                // it is centred horizontally with top 0. On the same screen a 1080 by 1920 video
                // has ratio 1.778, available height 1590, width 1590 / 1.778 ≈ 894 and left =
                // (1080 − 894) / 2 = 93, giving 93, 0, 987, 1590.
                float bitRatio = 1f * videoHeight / videoWidth * 1.0f;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                if (StatusBarUtils.hasNotchInScreen(this)) {
                    layoutParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250) - BarUtils.getStatusBarHeight()) / bitRatio);
                    layoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250) - BarUtils.getStatusBarHeight();
                } else {
                    layoutParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250)) / bitRatio);
                    layoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250);
                }
                textureView.setLayoutParams(layoutParams);
                float left;
                float right;
                float top;
                float bottom;
                if (StatusBarUtils.hasNotchInScreen(this)) {
                    left = (ScreenUtils.getScreenWidth() - Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250) - BarUtils.getStatusBarHeight()) / bitRatio)) / 2;
                    right = left + Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250) - BarUtils.getStatusBarHeight()) / bitRatio);
                    top = 0;
                    bottom = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250) - BarUtils.getStatusBarHeight();
                } else {
                    left = (ScreenUtils.getScreenWidth() - Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250)) / bitRatio)) / 2;
                    right = left + Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250)) / bitRatio);
                    top = 0;
                    bottom = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250);
                }
                // display rect mapping to video size
                displayRect.set(left, top, right, bottom);
            }

            // set up surface listener
            textureView.setSurfaceTextureListener(this);

            // exoplayer
            player = ExoPlayerFactory.newSimpleInstance(this);
            // The player is prepared here but gets no output until onSurfaceTextureAvailable
            // attaches the texture view and starts playback.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
            player.prepare(mediaSource);
            player.addListener(this);

            // Probes the file FFmpeg will read, off the UI thread and after the Q copy. Duration
            // arrives in seconds, possibly fractional: 12.345 becomes 12345 ms and 12 becomes
            // 12000. The probed bitrate is doubled for encoding, so 4000000 becomes 8000000. Any
            // Exception or Error, such as missing information or unparsable text, resets duration
            // to 0 and bitrate to 5000000. A crop started before this finishes uses whatever
            // values are set at that moment.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            awaitCopy();
                            MediaInformation mediaInformation = FFprobe.getMediaInformation(inputPath);
                            String durationString = mediaInformation.getDuration();
                            if (durationString.contains(".")) {
                                float f = Float.parseFloat(durationString) * 1000;
                                probedDuration = (long) f;
                            } else {
                                probedDuration = Long.valueOf(mediaInformation.getDuration()) * 1000;
                            }
                            bitrate = Long.valueOf(mediaInformation.getBitrate()) * 2L;
                        } else {
                            // Below Q the probe reads workingPath, which may already be the
                            // space-free copy.
                            MediaInformation mediaInformation = FFprobe.getMediaInformation(workingPath);
                            String durationString = mediaInformation.getDuration();
                            if (durationString.contains(".")) {
                                float f = Float.parseFloat(durationString) * 1000;
                                probedDuration = (long) f;
                            } else {
                                probedDuration = Long.valueOf(mediaInformation.getDuration()) * 1000;
                            }
                            bitrate = Long.valueOf(mediaInformation.getBitrate()) * 2L;
                        }
                    } catch (Exception | Error e) {
                        probedDuration = 0;
                        bitrate = 5000000L;
                    }
                }
            }).start();

            // initialize with custom crop button
            cropView.setCropRect(displayRect);
            // Places the overlay over the whole video area, then clicks the free-crop button so
            // the screen opens with free crop selected.
            cropView.setVisibility(View.VISIBLE);
            customCropButton.performClick();

        } catch (Exception e) {
            // Reached when frame sizing or player setup throws: the play icon and error image are
            // shown with a Play Error toast on the top activity, and failures in this fallback are
            // ignored.
            try {
                bitrate = 5000000L;
                playButton.setImageResource(R.drawable.play);
                playErrorImage.setVisibility(View.VISIBLE);
                ToastDialogUtils.showToast(VideoCropActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e1) {

            }
        }
    }

    /**
     * Fires once the texture view has a surface: the player is attached to it and starts from
     * zero. If setup failed, player is null and nothing plays.
     */
    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        if (player != null) {
            player.setVideoTextureView(textureView);
            player.seekTo(0);
            player.setPlayWhenReady(true);
            positionText.setText(LongToTimeUtils.timeParse(0));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself when it is
     * destroyed.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }

    /**
     * Repeated calls do nothing after the first, because of the null check; nulling the field
     * makes the progress handler and the click handlers stop touching the player.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * Undoes the OK preview: translation, scale and clip bounds go back to the plain layout.
     */
    private void resetTextureTransform() {
        if (textureView != null) {
            textureView.setTranslationX(0);
            textureView.setTranslationY(0);
            textureView.setScaleX(1);
            textureView.setScaleY(1);
            textureView.setClipBounds(null);
        }
    }

    /**
     * Joins copyThread, waiting for the Q copy into inputPath; joining a finished thread returns
     * at once, and a null copyThread (below Q) skips the wait. If the caller is interrupted, its
     * interrupt flag is restored and the method returns without the copy being known to be
     * complete.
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
     * Returns a frame whose size sets the video dimensions. The first attempt uses
     * MediaMetadataRetriever, through a content Uri on Q and later and a plain path below. On
     * failure FFmpeg writes the frame at 2 s to framePath, which is decoded, copied into the error
     * image and deleted. If that also fails, frameFailed is set and a blank 1080 by 1920 RGB_565
     * bitmap is returned. It runs on the UI thread, so on Q the fallback waits there for the copy.
     */
    public Bitmap getVideoFrame(String path) {
        try {
            frameFailed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                Uri videoUri = SaveBitmapUtils.getVideoContentUri(this, path);
                mediaMetadataRetriever.setDataSource(this, videoUri);
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                mediaMetadataRetriever.release();
                return bitmap;
            } else {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(path);
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                mediaMetadataRetriever.release();
                return bitmap;
            }
        } catch (Exception e) {
            try {
                frameFailed = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    awaitCopy();
                    String command = " -y -i " + inputPath + " -f image2 -ss 00:00:02 -vframes 1 " + framePath;

                    // execute the command
                    int result = FFmpeg.execute(command);

                    if (result == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (result == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", result));
                    }
                } else {
                    String command = " -y -i " + path + " -f image2 -ss 00:00:02 -vframes 1 " + framePath;

                    // execute the command
                    int result = FFmpeg.execute(command);

                    if (result == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (result == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", result));
                    }
                }
                // A missing or undecodable frame file makes decodeFile return null, so bitmap.copy
                // throws and control moves to the blank-bitmap branch.
                Bitmap bitmap = BitmapFactory.decodeFile(framePath);
                playErrorImage.setImageBitmap(bitmap.copy(bitmap.getConfig(), true));
                FileUtils.delete(framePath);
                return bitmap;
            } catch (Exception e1) {
                frameFailed = true;
                return Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
            }
        }
    }

    /**
     * Order matters: the paths are fixed before initVideoCrop because its copy thread, frame grab
     * and crop commands read inputPath, outputPath and framePath, and setContentView must come
     * before the view lookups. Any exception is swallowed, leaving a partly set-up screen.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("RECEIVER_FINISH_ACTIVITY");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
            inputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "video_crop" + File.separator + "input.mp4";
            outputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "video_crop" + File.separator + "output.mp4";
            framePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video.jpg";
            setContentView(R.layout.activity_video_crop);
            initVideoCrop();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {

        }
    }

    /**
     * Releases the player, stops the progress ticks, unregisters the finish receiver and deletes
     * the private input and output plus the optional copies. All steps share one try, so an
     * exception skips the rest of them.
     */
    @Override
    protected void onDestroy() {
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

            // delete cache
            FileUtils.delete(inputPath);
            FileUtils.delete(outputPath);
            FileUtils.delete(tempCopyPath);
            FileUtils.delete(tempPath);

        } catch (Exception e) {

        }
    }

    /**
     * Back closes the screen with the same exit animation as cancel and reports the key as
     * handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            VideoCropActivity.this.overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses and shows the play icon unless playback already ended; isPlaying is left unchanged.
     */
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

    /**
     * These empty listener callbacks leave their events unhandled; the playback UI follows only
     * onPlayerStateChanged and onPlayerError.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Releases the player, which also ends further progress ticks, and shows the error image; the
     * toast appears only until the activity has first been stopped.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        try {
            releasePlayer();
            playButton.setImageResource(R.drawable.play);
            playErrorImage.setVisibility(View.VISIBLE);
            if (!isStopped) {
                ToastDialogUtils.showToast(VideoCropActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            }
        } catch (Exception e1) {

        }
    }

    /**
     * READY arrives at start and after each seek or rebuffer: it refreshes both labels, sets the
     * seek bar's max to the duration in milliseconds and restarts the tick chain. The int casts
     * hold durations up to Integer.MAX_VALUE ms, about 24.8 days.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_READY: {
                if (player != null) {
                    long duration = player.getDuration();
                    long currentPosition = player.getCurrentPosition();
                    positionText.setText(LongToTimeUtils.timeParse(currentPosition));
                    durationText.setText(LongToTimeUtils.timeParse(duration));
                    progressSeekBar.setMax((int) duration);
                    progressSeekBar.setProgress((int) currentPosition);
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            }
            // ENDED switches to the play icon and marks the end, so the next play tap restarts
            // from zero; ticks continue for one more second before the pending message is removed.
            case Player.STATE_ENDED: {
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.play);
                }
                playbackEnded = true;
                //stop updating progress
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
            case Player.STATE_BUFFERING:

                break;
            case Player.STATE_IDLE:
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
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Builds a new player on return from the stopped state and attaches it to the texture view
     * directly instead of waiting for onSurfaceTextureAvailable, starting from zero; onResume
     * follows and also requests playback.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        releasePlayer();
        // exoplayer
        player = ExoPlayerFactory.newSimpleInstance(this);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
        player.prepare(mediaSource);
        player.addListener(this);
        player.setVideoTextureView(textureView);
        player.seekTo(0);
        player.setPlayWhenReady(true);
        isPlaying = true;
        playbackEnded = false;
    }

    /**
     * Always resumes: after an ended video it restarts from zero and clears the ended state,
     * otherwise it continues where it was. The stop icon is shown in both cases.
     */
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
    }

    /**
     * Marks the activity as stopped for the toast check in onPlayerError.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }
}
