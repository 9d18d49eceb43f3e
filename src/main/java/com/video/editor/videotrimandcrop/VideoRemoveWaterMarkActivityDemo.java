package com.video.editor.videotrimandcrop;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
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
import androidx.annotation.NonNull;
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
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.ExtractFrameWorkThread;
import com.video.editor.view.BaseImageView;
import com.video.editor.view.BubbleHandleView;
import com.video.editor.view.ProgressLinearLayoutManager;
import com.video.editor.view.StickerView;
import com.video.editor.view.VideoThumbSpacingItemDecoration;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import nice.video.editor.R;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;



public class VideoRemoveWaterMarkActivityDemo extends AppCompatActivity implements SurfaceHolder.Callback, RemoveWaterMarkProgressRecyclerView.IProgressRecyclerViewListener {
    /**
     * Static, so it outlives this activity instance for the rest of the process. On API 29+ the
     * automatic first bubble is added only on the first successful load after the process starts;
     * later instances of this screen skip that step.
     */
    private static boolean isFirstLoad = true;
    /**
     * Video length in milliseconds. It is written by the probe threads and read on the UI thread
     * and the export thread, hence volatile. It stays 0 until a probe succeeds, and a probe that
     * throws leaves it at 0, which onResume on API 29+ treats as a failed load.
     */
    private volatile long durationMs;
    /**
     * Set by the API 29+ copy-and-probe thread in setUpActivity once its probe step is over,
     * whether or not the probe succeeded. The worker started in onResume spins until this becomes
     * true, and volatile makes the write visible to that thread.
     */
    private volatile boolean durationProbed;
    /**
     * Records whether the last duration load failed. It is set to true or false in the UI-thread
     * callbacks of onResume.
     */
    private boolean isLoadFailed = false;
    /**
     * Set to true in onStop. onPlayerError shows its toast only while this is false, and no code
     * in this class sets it back to false, so after the first stop later player errors update the
     * controls without a toast.
     */
    private boolean isLoading = false;
    /**
     * True after the player reports STATE_ENDED. The play button then rebuilds the player and
     * restarts from 0 instead of toggling, onResume rewinds to 0, and onPause skips its pause
     * call. Seeking from the seek bar or the strip clears it.
     */
    private boolean ended;
    /**
     * Gives the exported file name its timestamp part with second precision; it is formatted when
     * the output path is built, not when the export starts.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Created in setUpActivity and used by the details dialog to turn the MediaStore DATE_TAKEN
     * milliseconds into readable text.
     */
    private SimpleDateFormat dateFormat;
    // 视频路径
    private String inputFilePath;
    private FrameLayout previewContainer;
    private FrameLayout contentLayout;
    private SurfaceView surfaceView;
    private ImageView previewImage;
    /**
     * Current ExoPlayer instance. It is replaced when replaying after the end and in onRestart,
     * and set to null by releasePlayer or after a playback error, so every use is guarded by a
     * null check.
     */
    private SimpleExoPlayer player;

    private ImageView playButton;
    private TextView titleText;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;
    /**
     * Thumbnail strip and bubble range editor. It reports handle drags, range moves and scrolls
     * back through this activity's IProgressRecyclerViewListener methods, and progressHandler
     * scrolls it to follow playback.
     */
    private RemoveWaterMarkProgressRecyclerView progressRecyclerView;
    private VideoThumbSpacingItemDecoration thumbSpacingDecoration;
    private RemoveWaterMarkProgressRvAdapter progressAdapter;
    private LinearLayout bottomLayout, actionLayout;
    /**
     * Crop overlays, one per bubble by index: panel N is shown while playback is inside the range
     * of bubble N-1, and its getCropRect supplies the on-screen rectangle that export converts
     * into that bubble's delogo area.
     */
    private WaterMarkImageView1 cropPanel1;
    private WaterMarkImageView2 cropPanel2;
    private WaterMarkImageView3 cropPanel3;
    private WaterMarkImageView4 cropPanel4;
    private ImageView infoButton;
    private ImageView frameView;
    private RotateLoading loadingView;
    /**
     * Target video bitrate in bits per second for every FFmpeg encode. It starts at 5,000,000 and,
     * once a probe succeeds, becomes twice the probed bitrate, e.g. a 3,000,000 bit/s source is
     * re-encoded at 6,000,000.
     */
    private long bitrate = 5000000;
    /**
     * Play/pause toggle state for the play button. It is kept beside the player's own
     * playWhenReady flag, so every place that changes that flag also updates this field and the
     * button icon.
     */
    private boolean isPlaying = true;
    private Uri videoUri;
    private VideoEventListener eventListener;
    private int screenWidth = 0;
    /**
     * Output frame rate passed as -r to every FFmpeg encode. Where -g is also passed it doubles as
     * the GOP length, so at 30 fps each segment gets a keyframe every 30 frames, i.e. once per
     * second.
     */
    private int frameRate = 30;
    // 一秒
    private long segmentDurationMs = 1000;
    private long startTimeMs;
    /**
     * A Vector, whose methods are synchronized, because ExtractFrameWorkThread reads it while the
     * UI thread fills it. onResume clears it and adds the single current VideoBean before
     * loadThumbnails starts the thread.
     */
    private Vector<VideoBean> videoBeans = new Vector<>();
    /**
     * Bubbles added with the add button, in creation order. Its size, from 0 to 4, selects every
     * branch of the panel visibility update and of the export, and entry i pairs with crop panel
     * i+1 and with the clip(i+1) time strings.
     */
    private ArrayList<BaseImageView> bubbleViews = new ArrayList<>();
    private VideoBean currentVideoBean;
    /**
     * Holds a file path rather than a folder: on API 29+ it is the export target inside
     * app-private storage. The final concat writes there, the completion callback copies it to
     * DCIM and deletes it, and onDestroy deletes it again.
     */
    private String cacheDir;
    private String displayName;
    private String sizeText;
    private String dateTaken;
    private String durationText;
    /**
     * Filled from the MediaStore DATA column when the details dialog finds the row of the input
     * file, and shown there as the path.
     */
    private String dataPath;
    /**
     * Export target below API 29, built just before the export thread starts. The last concat of
     * the chain writes straight to it, and it is the path handed to ShareActivity.
     */
    private String dcimOutputPath;
    /**
     * Temporary JPEG for the FFmpeg fallback in extractFrame. onCreate sets it before
     * setUpActivity calls extractFrame, and extractFrame deletes the file after decoding it.
     */
    private String framePath;
    /**
     * True when both frame extraction paths in extractFrame failed and a blank 1080x1920 bitmap
     * was returned; the details dialog then reports a 0 x 0 size and a 00:00 duration.
     */
    private boolean frameFailed;
    /**
     * On-screen rectangle of the video picture inside the preview, computed in setUpActivity from
     * the first frame's aspect ratio. The crop panels receive it, and export subtracts its left
     * and top from each panel rect to get offsets inside the picture.
     */
    private RectF cropBounds = new RectF();
    /**
     * Delogo areas of bubbles 2 to 4 in video pixels, as x offset, y offset, width and height,
     * numbered by bubble. Bubble 1 keeps its x, width and height in cropLeft, cropRight and
     * cropBottom and its y in cropOffsetY1.
     */
    private float cropOffsetX1, cropOffsetY1, cropWidth1, cropHeight1, cropOffsetX2, cropOffsetY2, cropWidth2, cropHeight2,
            cropOffsetX3, cropOffsetY3, cropWidth3, cropHeight3, cropOffsetX4, cropOffsetY4, cropWidth4, cropHeight4;
    //提取视频帧，获取图片线程
    private ExtractFrameWorkThread frameExtractThread;
    private String R1_length;
    /**
     * Path of the copy made below API 29 when the input path contains a space. The copy replaces
     * inputFilePath for FFmpeg and is deleted after export and in onDestroy.
     */
    private String statusText;
    /**
     * Holds the width in pixels of the first decoded frame, not an x coordinate. With endX it
     * drives the preview layout, the screen-to-video scale, the downscale test and the details
     * dialog.
     */
    private float startX;
    /**
     * Holds the height in pixels of the first decoded frame.
     */
    private float endX;
    private boolean isFirstFrame = true;
    //时间格式化
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * One decimal place for the file size in the details dialog, e.g. 5,452,595 bytes divided by
     * 1024 twice prints 5.2 MB.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    // Every 100 ms: updates the time text, seek bar and progress strip, and shows each
    // watermark panel only while playback is inside its bubble's time range
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is used. Each run posts the next one 100 ms later, so a single
            // delayed message keeps the loop alive until STATE_ENDED or onDestroy removes it.
            if (msg.what == 0) {
                // The reschedule sits inside this check, so once the player has been released the
                // loop stops by itself instead of touching a null player.
                if (player != null) {
                    long time = player.getCurrentPosition();
                    currentTimeText.setText(LongToTimeUtils.timeParse(time));
                    // The seek bar's maximum is set to the player duration in STATE_READY, so the
                    // millisecond position maps one to one onto its progress, e.g. 12,340 ms sets
                    // progress 12,340.
                    seekBar.setProgress((int) time);
                    // scrollToTime can throw while the strip is not yet laid out or has no items;
                    // the exception is ignored so that the panel update and the reschedule below
                    // still run.
                    try {
                        progressRecyclerView.scrollToTime((int) time, false, false);
                    } catch (Exception e) {
                    }
                    // Panel visibility is recomputed on every tick from the bubble count; with no
                    // bubbles nothing changes. Both ends of each range are inclusive, e.g. a
                    // bubble spanning 2000 to 5000 ms shows its panel at 2000 and 5000 ms but
                    // hides it at 5001 ms.
                    if (bubbleViews.size() == 1) {
                        if (time >= bubbleViews.get(0).getStartTime() && time <= (bubbleViews.get(0).getEndTime())) {
                            cropPanel1.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel1.setVisibility(View.GONE);
                        }
                    } else if (bubbleViews.size() == 2) {
                        if (time >= bubbleViews.get(0).getStartTime() && time <= (bubbleViews.get(0).getEndTime())) {
                            cropPanel1.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel1.setVisibility(View.GONE);
                        }
                        if (time >= bubbleViews.get(1).getStartTime() && time <= (bubbleViews.get(1).getEndTime())) {
                            cropPanel2.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel2.setVisibility(View.GONE);
                        }
                    } else if (bubbleViews.size() == 3) {
                        if (time >= bubbleViews.get(0).getStartTime() && time <= (bubbleViews.get(0).getEndTime())) {
                            cropPanel1.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel1.setVisibility(View.GONE);
                        }
                        if (time >= bubbleViews.get(1).getStartTime() && time <= (bubbleViews.get(1).getEndTime())) {
                            cropPanel2.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel2.setVisibility(View.GONE);
                        }
                        if (time >= bubbleViews.get(2).getStartTime() && time <= (bubbleViews.get(2).getEndTime())) {
                            cropPanel3.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel3.setVisibility(View.GONE);
                        }
                    } else if (bubbleViews.size() == 4) {
                        if (time >= bubbleViews.get(0).getStartTime() && time <= (bubbleViews.get(0).getEndTime())) {
                            cropPanel1.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel1.setVisibility(View.GONE);
                        }
                        if (time >= bubbleViews.get(1).getStartTime() && time <= (bubbleViews.get(1).getEndTime())) {
                            cropPanel2.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel2.setVisibility(View.GONE);
                        }
                        if (time >= bubbleViews.get(2).getStartTime() && time <= (bubbleViews.get(2).getEndTime())) {
                            cropPanel3.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel3.setVisibility(View.GONE);
                        }
                        if (time >= bubbleViews.get(3).getStartTime() && time <= (bubbleViews.get(3).getEndTime())) {
                            cropPanel4.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel4.setVisibility(View.GONE);
                        }
                    }
                    // Any pending message 0 is removed first, because each STATE_READY also posts
                    // one; without this, every seek that passes through STATE_READY would add
                    // another parallel 100 ms loop.
                    progressHandler.removeMessages(0);
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }
    };
    //收到广播，关闭当前Activity
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is ignored rather than compared, so a malformed broadcast
            // cannot throw here.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("RECEIVER_FINISH_ACTIVITY")) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        }
    };
    /**
     * FFmpeg time strings per bubble, filled on the export thread. For a bubble that starts at 0,
     * StartText and LengthText cover the masked range and EndText and TailText the rest. Otherwise
     * StartText and LengthText cover the lead-in, EndText and TailText the masked range, and
     * AfterText and AfterTailText the remainder.
     */
    private String clip1StartText;
    private String clip1EndText;
    private String clip1AfterText;
    private String clip1AfterTailText;
    private String clip1LengthText;
    private String clip1TailText;
    private String clip2StartText;
    private String clip2EndText;
    private String clip2AfterText;
    private String clip2AfterTailText;
    private String clip2LengthText;
    private String clip2TailText;
    private String clip3StartText;
    private String clip3EndText;
    private String clip3AfterText;
    private String clip3AfterTailText;
    private String clip3LengthText;
    private String clip3TailText;
    private String clip4StartText;
    private String clip4EndText;
    private String clip4AfterText;
    private String clip4AfterTailText;
    private String clip4LengthText;
    private String clip4TailText;
    // Passes an extracted frame to the adapter at the position given in arg1
    private Handler adapterHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // msg.obj carries the extracted frame's info and arg1 the adapter position it
                // belongs to; both are filled by ExtractFrameWorkThread, which posts here so the
                // adapter is only touched on the UI thread.
                VideoEditInfo videoEditInfo = (VideoEditInfo) msg.obj;
                progressAdapter.updateItem(videoEditInfo, msg.arg1);
            }

        }
    };
    /**
     * Path of the quarter-size video made for large sources on the export thread; it then serves
     * as the FFmpeg input and is deleted in onDestroy.
     */
    private String tagText;

    //region 进度条
    private List<Integer> getThumbWidths() {
        List<Integer> length = new ArrayList<>();
        //时间分段
        int size = (int) (1.0f * durationMs / (segmentDurationMs * 1.0f));
        if (durationMs % segmentDurationMs != 0) {
            size++;
        }
        for (int i = 0; i < size; i++) {
            length.add(DisplayUtil.dp2px(20) * 3);
        }
        return length;
    }

    /**
     * Same segment count as getThumbWidths without the widths: 3000 ms gives exactly 3, 3001 ms
     * gives 4, and 0 ms gives 0. The adapter and the spacing decoration use it so item count and
     * spacing agree.
     */
    private int getSegmentCount() {
        int size = (int) (1.0f * durationMs / (segmentDurationMs * 1.0f));
        if (durationMs % segmentDurationMs != 0) {
            size++;
        }
        return size;
    }



    private FrameLayout previewLayout;
    private ImageView coverImage;
    private TextView deleteButton;
    private ImageView editButton;
    private LinearLayout addButton;
    private ImageView refreshButton;
    private SeekBar seekBar;
    /**
     * API 29+ working copy of the video in app-private storage under a fixed name. Every FFmpeg
     * pass on that path reads from it, and after a downscale it points to temp.mp4 instead.
     */
    private String privateInputPath;
    /**
     * Path as received in the input_file_path intent extra. It is used for the player's content
     * URI, the MediaStore lookup in the details dialog and frame extraction.
     */
    private String inputPath;
    /**
     * MediaStore DURATION in milliseconds, filled only once the details dialog has found the
     * input's row. Export prefers it over durationMs when sizing the progress dialog, and the
     * dialog prefers it when showing the duration.
     */
    private long mediaDurationMs;
    /**
     * Bubble 1's delogo x offset, width and height in video pixels; its y offset is kept in
     * cropOffsetY1. cropRight and cropBottom hold sizes, not edge coordinates.
     */
    private float cropLeft, cropRight, cropBottom;


    /**
     * Reads the intent, prepares the input for FFmpeg, wires every control, sizes the preview from
     * the first frame and creates the player. It looks up views, so it runs after setContentView,
     * and it runs after framePath is set because extractFrame may write there.
     */
    private void setUpActivity() {
        inputPath = getIntent().getStringExtra("input_file_path");
        // From API 29 on, FFmpeg is not given the public path: a worker copies the video into
        // app-private storage, probes duration and bitrate there and then sets durationProbed so
        // that onResume can continue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Fixed file names, so each run writes over the working copy and output left
                    // by the previous one.
                    privateInputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "video_watermark" + File.separator + "input.mp4";
                    cacheDir = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "video_watermark" + File.separator + "output.mp4";
                    // The destination first receives emptyVideo/empty.mp4 from the app's external
                    // files folder, and copyVideoFromPublicToPrivate is then given the same
                    // destination path for the real video.
                    FileUtils.copy(getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp4", privateInputPath);
                    SaveBitmapUtils.copyVideoFromPublicToPrivate(VideoRemoveWaterMarkActivityDemo.this, inputPath, privateInputPath);
                    try {
                        MediaInformation mediaInformation = FFprobe.getMediaInformation(privateInputPath);
                        String duration = mediaInformation.getDuration();
                        // FFprobe reports the duration in seconds as text. A fractional value such
                        // as 12.345 becomes 12345 ms; a whole value such as 12 takes the other
                        // branch and becomes 12000 ms. A null duration fails in Long.valueOf and
                        // the catch leaves durationMs at 0.
                        if (duration != null && duration.contains(".")) {
                            float f = Float.parseFloat(duration) * 1000;
                            durationMs = (long) f;
                        } else {
                            durationMs = Long.valueOf(mediaInformation.getDuration()) * 1000;
                        }
                        // The bitrate is doubled, e.g. a probed 4,000,000 becomes 8,000,000. If
                        // getBitrate fails, the duration set above is kept and bitrate stays at
                        // its initial 5,000,000.
                        bitrate = 2 * Long.valueOf(mediaInformation.getBitrate());
                    } catch (Exception e) {
                    }
                    // Set after the try so that a failed probe still ends the onResume wait;
                    // durationMs then stays 0 and onResume shows the failure message.
                    durationProbed = true;
                }
            }).start();
        } else {
            // Below API 29 FFmpeg reads the public path directly, and the duration is probed later
            // in onResume.
            inputFilePath = inputPath;
            // The FFmpeg command strings are built by joining with spaces and are split on spaces
            // again, so a path containing a space is first copied to video_watermark.<ext> in the
            // app's external files folder, e.g. a path ending in My Clip.mp4 becomes
            // video_watermark.mp4.
            if (inputFilePath.contains(" ")) {
                statusText = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video_watermark." + inputFilePath.substring(inputFilePath.lastIndexOf(".") + 1);
                FileUtils.copy(inputFilePath, statusText);
                inputFilePath = statusText;
            }
        }
        // From API 24 the player gets a MediaStore content URI looked up from the path; earlier
        // versions parse the plain path as a URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = SaveBitmapUtils.getVideoContentUri(this, inputPath);
        } else {
            videoUri = Uri.parse(inputPath);
        }
        eventListener = new VideoEventListener();
        loadingView = findViewById(R.id.progress);
        previewLayout = findViewById(R.id.video_frame);
        surfaceView = findViewById(R.id.surface_view);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        coverImage = findViewById(R.id.btn_cancel);
        editButton = findViewById(R.id.btn_info);
        playButton = findViewById(R.id.btn_play);
        deleteButton = findViewById(R.id.btn_export);
        addButton = findViewById(R.id.btn_add);
        seekBar = findViewById(R.id.video_sb);
        currentTimeText = findViewById(R.id.video_position_text);
        totalTimeText = findViewById(R.id.video_duration_text);
        bottomLayout = findViewById(R.id.play_error_tip);
        refreshButton = findViewById(R.id.play_error_image);

        cropPanel1 = findViewById(R.id.crop_panel_1);
        cropPanel2 = findViewById(R.id.crop_panel_2);
        cropPanel3 = findViewById(R.id.crop_panel_3);
        cropPanel4 = findViewById(R.id.crop_panel_4);

        contentLayout = findViewById(R.id.video_thumb_layout);
        // Built here while durationMs may still be 0 on API 29+, since the probe runs in parallel;
        // loadThumbnails later sets the range width and duration again once the real length is
        // known.
        setupThumbRecycler();
        // This activity receives the strip's handle, range and scroll callbacks, which keep the
        // bubble times and the player position in step.
        progressRecyclerView.setProgressRecyclerViewListener(VideoRemoveWaterMarkActivityDemo.this);

        // Cancel only finishes the screen with the exit animation; the working files are deleted
        // in onDestroy.
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        // Details dialog. It scans every MediaStore video row and keeps the fields of the row
        // whose DATA column equals the input's path; if no row matches, the fields keep their
        // previous values and the dialog shows null or failure for them.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the columns read below are needed, but the projection asks for width
                    // and height as well; the dialog takes its size from the first frame instead.
                    String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN};
                    Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                    File file = new File(inputPath);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            if (data.equals(file.getPath())) {
                                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                sizeText = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                mediaDurationMs = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                dataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            }
                        }
                        //记得关闭cursor
                        cursor.close();
                    }

                    final View dialogLayout = View.inflate(VideoRemoveWaterMarkActivityDemo.this, R.layout.dialog_detail, null);
                    TextView descTitleText = dialogLayout.findViewById(androidx.media.R.id.title);
                    TextView addressText = dialogLayout.findViewById(R.id.address);
                    addressText.setVisibility(View.GONE);
                    TextView timeText = dialogLayout.findViewById(androidx.media.R.id.time);
                    TextView widthText = dialogLayout.findViewById(R.id.width);
                    TextView heightText = dialogLayout.findViewById(R.id.height);
                    TextView durationText = dialogLayout.findViewById(R.id.duration);
                    durationText.setVisibility(View.VISIBLE);
                    TextView sizeText = dialogLayout.findViewById(R.id.size);
                    TextView pathText = dialogLayout.findViewById(R.id.path);
                    LinearLayout okLayout = dialogLayout.findViewById(R.id.ok);

                    // Strips only the last extension, e.g. clip.final.mp4 is shown as clip.final;
                    // a name without a dot is shown as is.
                    if (displayName != null && displayName.contains(".")) {
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                    }
                    descTitleText.setText(VideoRemoveWaterMarkActivityDemo.this.getResources().getString(R.string.image_title) + ": " + displayName);
                    // DATE_TAKEN is epoch milliseconds stored as text. A null or non-numeric value
                    // throws in Long.valueOf and the catch shows failure instead.
                    try {
                        timeText.setText(VideoRemoveWaterMarkActivityDemo.this.getResources().getString(R.string.image_time) + ": " + dateFormat.format(Long.valueOf(dateTaken)));
                    } catch (Exception e) {
                        timeText.setText(VideoRemoveWaterMarkActivityDemo.this.getResources().getString(R.string.image_time) + ": failure");
                    }

                    // Width and height come from the first decoded frame rather than MediaStore,
                    // so a failed extraction shows 0 for both and a 00:00 duration.
                    if (frameFailed) {
                        widthText.setText(VideoRemoveWaterMarkActivityDemo.this.getResources().getString(R.string.image_width) + ": " + Math.round((float) 0));
                        heightText.setText(VideoRemoveWaterMarkActivityDemo.this.getResources().getString(R.string.image_height) + ": " + Math.round((float) 0));
                        durationText.setText("Duration: " + "00:00");
                    } else {
                        widthText.setText(VideoRemoveWaterMarkActivityDemo.this.getResources().getString(R.string.image_width) + ": " + Math.round(startX));
                        heightText.setText(VideoRemoveWaterMarkActivityDemo.this.getResources().getString(R.string.image_height) + ": " + Math.round(endX));
                        // Prefers the MediaStore duration and falls back to the probed one, e.g. 0
                        // from MediaStore with durationMs 12,000 shows the 12 s value.
                        if (mediaDurationMs != 0) {
                            durationText.setText("Duration: " + LongToTimeUtils.timeParse(mediaDurationMs));
                        } else {
                            durationText.setText("Duration: " + LongToTimeUtils.timeParse(durationMs));
                        }
                    }

                    if (VideoRemoveWaterMarkActivityDemo.this.sizeText != null) {
                        try {
                            // SIZE is in bytes. Above 1024 KB the size is shown in MB, otherwise
                            // in KB, each with one decimal, e.g. 700,000 bytes gives 683.6 KB; a
                            // non-numeric value lands in the catch and shows failure.
                            if (Float.valueOf(VideoRemoveWaterMarkActivityDemo.this.sizeText) / 1024 > 1024) {
                                sizeText.setText(VideoRemoveWaterMarkActivityDemo.this.getResources().getString(R.string.image_size) + ": " + decimalFormat.format(Float.valueOf(VideoRemoveWaterMarkActivityDemo.this.sizeText) / 1024 / 1024) + " MB");
                            } else {
                                sizeText.setText(VideoRemoveWaterMarkActivityDemo.this.getResources().getString(R.string.image_size) + ": " + decimalFormat.format(Float.valueOf(VideoRemoveWaterMarkActivityDemo.this.sizeText) / 1024) + " KB");
                            }
                        } catch (Exception e) {
                            sizeText.setText(VideoRemoveWaterMarkActivityDemo.this.getResources().getString(R.string.image_size) + ": failure");
                        }
                    } else {
                        sizeText.setText(VideoRemoveWaterMarkActivityDemo.this.getResources().getString(R.string.image_size) + ": failure");
                    }
                    pathText.setText(VideoRemoveWaterMarkActivityDemo.this.getResources().getString(R.string.image_path) + ": " + dataPath);

                    final Dialog dialog = new Dialog(VideoRemoveWaterMarkActivityDemo.this);
                    dialog.setContentView(dialogLayout);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Hides the platform title divider where the theme has one; getIdentifier
                    // returns 0 when there is no such id, findViewById then returns null and the
                    // check skips it.
                    int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(0);
                    }
                    okLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // The window size is applied after show(), as 330 dp wide with content height,
                    // vertically centred; touching outside does not close it but the back key
                    // does.
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = Math.round(ConvertUtils.dp2px(330f));
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(lp);
                } catch (Exception e) {

                }
            }
        });

        // After the end of playback a tap rebuilds the player and plays from 0; at any other time
        // it only toggles playWhenReady together with isPlaying and the icon.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ended) {
                    // The ended player is released and a new SimpleExoPlayer takes its place, so
                    // the media source, listener and surface all have to be attached again before
                    // playing.
                    releasePlayer();
                    player = ExoPlayerFactory.newSimpleInstance(VideoRemoveWaterMarkActivityDemo.this);
                    // Produces DataSource instances through which media data is loaded.
                    DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(VideoRemoveWaterMarkActivityDemo.this, Util.getUserAgent(VideoRemoveWaterMarkActivityDemo.this, getPackageName()));
                    // This is the MediaSource representing the media to be played.
                    ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
                    player.prepare(videoSource);
                    player.addListener(eventListener);
                    player.setVideoSurface(surfaceView.getHolder().getSurface());
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                    isPlaying = true;
                    ended = false;
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.stop);
                    }
                } else {
                    if (isPlaying) {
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
            }
        });

        // Export. It first converts each bubble's crop rectangle from screen pixels to video
        // pixels, then pauses playback, shows a timed progress dialog and runs all FFmpeg work on
        // a worker thread that ends on the UI thread.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // With no bubbles none of the conversion branches runs and the crop fields keep
                // whatever values they had.
                if (bubbleViews.size() == 1) {
                    // Offsets are taken relative to the picture's top-left corner. E.g. cropBounds
                    // left 0 and top 300 with a panel rect of 100,350,300,450 gives bubble 1 x
                    // 100, y 50, width 200 and height 100 in screen pixels before scaling.
                    float left2 = cropBounds.left;
                    float top2 = cropBounds.top;
                    RectF crop1 = cropPanel1.getCropRect();
                    float currentCropLeft = crop1.left;
                    float currentCropTop = crop1.top;
                    float currentCropRight = crop1.right;
                    float currentCropBottom = crop1.bottom;
                    cropLeft = currentCropLeft - left2;
                    cropOffsetY1 = currentCropTop - top2;
                    cropRight = currentCropRight - currentCropLeft;
                    cropBottom = currentCropBottom - currentCropTop;

                    // Landscape frames scale by width, others by height. Dividing by the
                    // screen-to-frame ratio and multiplying by the frame-to-screen ratio give the
                    // same result. E.g. a 1920x1080 frame shown 1080 px wide gives 1920/1080,
                    // about 1.78, so x 100 becomes about 178 video pixels.
                    if (startX > endX) {
                        if (cropBounds.width() > startX) {
                            float boundsWidthRatio = (cropBounds.width()) / startX;
                            cropLeft = cropLeft / boundsWidthRatio;
                            cropOffsetY1 = cropOffsetY1 / boundsWidthRatio;
                            cropRight = cropRight / boundsWidthRatio;
                            cropBottom = cropBottom / boundsWidthRatio;
                        } else {
                            float widthRatio = startX / (cropBounds.width());
                            cropLeft = cropLeft * widthRatio;
                            cropOffsetY1 = cropOffsetY1 * widthRatio;
                            cropRight = cropRight * widthRatio;
                            cropBottom = cropBottom * widthRatio;
                        }
                    } else {
                        // For portrait or square frames the factor compares the picture's
                        // on-screen height with the frame height, e.g. a 1080x1920 frame shown
                        // 1080 px high multiplies every value by 1920/1080.
                        if (cropBounds.height() > endX) {
                            float boundsHeightRatio = (cropBounds.height()) / endX;
                            cropLeft = cropLeft / boundsHeightRatio;
                            cropOffsetY1 = cropOffsetY1 / boundsHeightRatio;
                            cropRight = cropRight / boundsHeightRatio;
                            cropBottom = cropBottom / boundsHeightRatio;
                        } else {
                            float heightRatio = endX / cropBounds.height();
                            cropLeft = cropLeft * heightRatio;
                            cropOffsetY1 = cropOffsetY1 * heightRatio;
                            cropRight = cropRight * heightRatio;
                            cropBottom = cropBottom * heightRatio;
                        }
                    }
                } else if (bubbleViews.size() == 2) {
                    // Same conversion as the single-bubble case, applied to panels 1 and 2 with
                    // one shared scale factor, since both rectangles live on the same picture.
                    float left2 = cropBounds.left;
                    float top2 = cropBounds.top;

                    RectF crop1 = cropPanel1.getCropRect();
                    float currentCropLeft = crop1.left;
                    float currentCropTop = crop1.top;
                    float currentCropRight = crop1.right;
                    float currentCropBottom = crop1.bottom;

                    RectF crop2 = cropPanel2.getCropRect();
                    float currentCropLeft2 = crop2.left;
                    float currentCropTop2 = crop2.top;
                    float currentCropRight2 = crop2.right;
                    float currentCropBottom2 = crop2.bottom;

                    cropLeft = currentCropLeft - left2;
                    cropOffsetY1 = currentCropTop - top2;
                    cropRight = currentCropRight - currentCropLeft;
                    cropBottom = currentCropBottom - currentCropTop;

                    cropOffsetX2 = currentCropLeft2 - left2;
                    cropOffsetY2 = currentCropTop2 - top2;
                    cropWidth2 = currentCropRight2 - currentCropLeft2;
                    cropHeight2 = currentCropBottom2 - currentCropTop2;

                    if (startX > endX) {
                        if (cropBounds.width() > startX) {
                            float boundsWidthRatio = (cropBounds.width()) / startX;

                            cropLeft = cropLeft / boundsWidthRatio;
                            cropOffsetY1 = cropOffsetY1 / boundsWidthRatio;
                            cropRight = cropRight / boundsWidthRatio;
                            cropBottom = cropBottom / boundsWidthRatio;

                            cropOffsetX2 = cropOffsetX2 / boundsWidthRatio;
                            cropOffsetY2 = cropOffsetY2 / boundsWidthRatio;
                            cropWidth2 = cropWidth2 / boundsWidthRatio;
                            cropHeight2 = cropHeight2 / boundsWidthRatio;
                        } else {
                            float widthRatio = startX / (cropBounds.width());

                            cropLeft = cropLeft * widthRatio;
                            cropOffsetY1 = cropOffsetY1 * widthRatio;
                            cropRight = cropRight * widthRatio;
                            cropBottom = cropBottom * widthRatio;

                            cropOffsetX2 = cropOffsetX2 * widthRatio;
                            cropOffsetY2 = cropOffsetY2 * widthRatio;
                            cropWidth2 = cropWidth2 * widthRatio;
                            cropHeight2 = cropHeight2 * widthRatio;
                        }
                    } else {
                        if (cropBounds.height() > endX) {
                            float boundsHeightRatio = (cropBounds.height()) / endX;

                            cropLeft = cropLeft / boundsHeightRatio;
                            cropOffsetY1 = cropOffsetY1 / boundsHeightRatio;
                            cropRight = cropRight / boundsHeightRatio;
                            cropBottom = cropBottom / boundsHeightRatio;

                            cropOffsetX2 = cropOffsetX2 / boundsHeightRatio;
                            cropOffsetY2 = cropOffsetY2 / boundsHeightRatio;
                            cropWidth2 = cropWidth2 / boundsHeightRatio;
                            cropHeight2 = cropHeight2 / boundsHeightRatio;
                        } else {
                            float heightRatio = endX / cropBounds.height();

                            cropLeft = cropLeft * heightRatio;
                            cropOffsetY1 = cropOffsetY1 * heightRatio;
                            cropRight = cropRight * heightRatio;
                            cropBottom = cropBottom * heightRatio;

                            cropOffsetX2 = cropOffsetX2 * heightRatio;
                            cropOffsetY2 = cropOffsetY2 * heightRatio;
                            cropWidth2 = cropWidth2 * heightRatio;
                            cropHeight2 = cropHeight2 * heightRatio;
                        }
                    }
                } else if (bubbleViews.size() == 3) {
                    // Same conversion for three panels; each panel's rect is read now, so later
                    // drags do not affect this export.
                    float left2 = cropBounds.left;
                    float top2 = cropBounds.top;

                    RectF crop1 = cropPanel1.getCropRect();
                    float currentCropLeft = crop1.left;
                    float currentCropTop = crop1.top;
                    float currentCropRight = crop1.right;
                    float currentCropBottom = crop1.bottom;

                    RectF crop2 = cropPanel2.getCropRect();
                    float currentCropLeft2 = crop2.left;
                    float currentCropTop2 = crop2.top;
                    float currentCropRight2 = crop2.right;
                    float currentCropBottom2 = crop2.bottom;

                    RectF crop3 = cropPanel3.getCropRect();
                    float currentCropLeft3 = crop3.left;
                    float currentCropTop3 = crop3.top;
                    float currentCropRight3 = crop3.right;
                    float currentCropBottom3 = crop3.bottom;

                    cropLeft = currentCropLeft - left2;
                    cropOffsetY1 = currentCropTop - top2;
                    cropRight = currentCropRight - currentCropLeft;
                    cropBottom = currentCropBottom - currentCropTop;

                    cropOffsetX2 = currentCropLeft2 - left2;
                    cropOffsetY2 = currentCropTop2 - top2;
                    cropWidth2 = currentCropRight2 - currentCropLeft2;
                    cropHeight2 = currentCropBottom2 - currentCropTop2;

                    cropOffsetX3 = currentCropLeft3 - left2;
                    cropOffsetY3 = currentCropTop3 - top2;
                    cropWidth3 = currentCropRight3 - currentCropLeft3;
                    cropHeight3 = currentCropBottom3 - currentCropTop3;

                    if (startX > endX) {
                        if (cropBounds.width() > startX) {
                            float boundsWidthRatio = (cropBounds.width()) / startX;

                            cropLeft = cropLeft / boundsWidthRatio;
                            cropOffsetY1 = cropOffsetY1 / boundsWidthRatio;
                            cropRight = cropRight / boundsWidthRatio;
                            cropBottom = cropBottom / boundsWidthRatio;

                            cropOffsetX2 = cropOffsetX2 / boundsWidthRatio;
                            cropOffsetY2 = cropOffsetY2 / boundsWidthRatio;
                            cropWidth2 = cropWidth2 / boundsWidthRatio;
                            cropHeight2 = cropHeight2 / boundsWidthRatio;

                            cropOffsetX3 = cropOffsetX3 / boundsWidthRatio;
                            cropOffsetY3 = cropOffsetY3 / boundsWidthRatio;
                            cropWidth3 = cropWidth3 / boundsWidthRatio;
                            cropHeight3 = cropHeight3 / boundsWidthRatio;
                        } else {
                            float widthRatio = startX / (cropBounds.width());

                            cropLeft = cropLeft * widthRatio;
                            cropOffsetY1 = cropOffsetY1 * widthRatio;
                            cropRight = cropRight * widthRatio;
                            cropBottom = cropBottom * widthRatio;

                            cropOffsetX2 = cropOffsetX2 * widthRatio;
                            cropOffsetY2 = cropOffsetY2 * widthRatio;
                            cropWidth2 = cropWidth2 * widthRatio;
                            cropHeight2 = cropHeight2 * widthRatio;

                            cropOffsetX3 = cropOffsetX3 * widthRatio;
                            cropOffsetY3 = cropOffsetY3 * widthRatio;
                            cropWidth3 = cropWidth3 * widthRatio;
                            cropHeight3 = cropHeight3 * widthRatio;
                        }
                    } else {
                        if (cropBounds.height() > endX) {
                            float boundsHeightRatio = (cropBounds.height()) / endX;

                            cropLeft = cropLeft / boundsHeightRatio;
                            cropOffsetY1 = cropOffsetY1 / boundsHeightRatio;
                            cropRight = cropRight / boundsHeightRatio;
                            cropBottom = cropBottom / boundsHeightRatio;

                            cropOffsetX2 = cropOffsetX2 / boundsHeightRatio;
                            cropOffsetY2 = cropOffsetY2 / boundsHeightRatio;
                            cropWidth2 = cropWidth2 / boundsHeightRatio;
                            cropHeight2 = cropHeight2 / boundsHeightRatio;

                            cropOffsetX3 = cropOffsetX3 / boundsHeightRatio;
                            cropOffsetY3 = cropOffsetY3 / boundsHeightRatio;
                            cropWidth3 = cropWidth3 / boundsHeightRatio;
                            cropHeight3 = cropHeight3 / boundsHeightRatio;
                        } else {
                            float heightRatio = endX / cropBounds.height();

                            cropLeft = cropLeft * heightRatio;
                            cropOffsetY1 = cropOffsetY1 * heightRatio;
                            cropRight = cropRight * heightRatio;
                            cropBottom = cropBottom * heightRatio;

                            cropOffsetX2 = cropOffsetX2 * heightRatio;
                            cropOffsetY2 = cropOffsetY2 * heightRatio;
                            cropWidth2 = cropWidth2 * heightRatio;
                            cropHeight2 = cropHeight2 * heightRatio;

                            cropOffsetX3 = cropOffsetX3 * heightRatio;
                            cropOffsetY3 = cropOffsetY3 * heightRatio;
                            cropWidth3 = cropWidth3 * heightRatio;
                            cropHeight3 = cropHeight3 * heightRatio;
                        }
                    }
                } else if (bubbleViews.size() == 4) {
                    // Same conversion for all four panels, each turned into an offset from the
                    // picture's corner and then scaled by the one factor chosen below.
                    float left2 = cropBounds.left;
                    float top2 = cropBounds.top;

                    RectF crop1 = cropPanel1.getCropRect();
                    float currentCropLeft = crop1.left;
                    float currentCropTop = crop1.top;
                    float currentCropRight = crop1.right;
                    float currentCropBottom = crop1.bottom;

                    RectF crop2 = cropPanel2.getCropRect();
                    float currentCropLeft2 = crop2.left;
                    float currentCropTop2 = crop2.top;
                    float currentCropRight2 = crop2.right;
                    float currentCropBottom2 = crop2.bottom;

                    RectF crop3 = cropPanel3.getCropRect();
                    float currentCropLeft3 = crop3.left;
                    float currentCropTop3 = crop3.top;
                    float currentCropRight3 = crop3.right;
                    float currentCropBottom3 = crop3.bottom;

                    RectF crop4 = cropPanel4.getCropRect();
                    float currentCropLeft4 = crop4.left;
                    float currentCropTop4 = crop4.top;
                    float currentCropRight4 = crop4.right;
                    float currentCropBottom4 = crop4.bottom;

                    cropLeft = currentCropLeft - left2;
                    cropOffsetY1 = currentCropTop - top2;
                    cropRight = currentCropRight - currentCropLeft;
                    cropBottom = currentCropBottom - currentCropTop;

                    cropOffsetX2 = currentCropLeft2 - left2;
                    cropOffsetY2 = currentCropTop2 - top2;
                    cropWidth2 = currentCropRight2 - currentCropLeft2;
                    cropHeight2 = currentCropBottom2 - currentCropTop2;

                    cropOffsetX3 = currentCropLeft3 - left2;
                    cropOffsetY3 = currentCropTop3 - top2;
                    cropWidth3 = currentCropRight3 - currentCropLeft3;
                    cropHeight3 = currentCropBottom3 - currentCropTop3;

                    cropOffsetX4 = currentCropLeft4 - left2;
                    cropOffsetY4 = currentCropTop4 - top2;
                    cropWidth4 = currentCropRight4 - currentCropLeft4;
                    cropHeight4 = currentCropBottom4 - currentCropTop4;

                    if (startX > endX) {
                        if (cropBounds.width() > startX) {
                            float boundsWidthRatio = (cropBounds.width()) / startX;

                            cropLeft = cropLeft / boundsWidthRatio;
                            cropOffsetY1 = cropOffsetY1 / boundsWidthRatio;
                            cropRight = cropRight / boundsWidthRatio;
                            cropBottom = cropBottom / boundsWidthRatio;

                            cropOffsetX2 = cropOffsetX2 / boundsWidthRatio;
                            cropOffsetY2 = cropOffsetY2 / boundsWidthRatio;
                            cropWidth2 = cropWidth2 / boundsWidthRatio;
                            cropHeight2 = cropHeight2 / boundsWidthRatio;

                            cropOffsetX3 = cropOffsetX3 / boundsWidthRatio;
                            cropOffsetY3 = cropOffsetY3 / boundsWidthRatio;
                            cropWidth3 = cropWidth3 / boundsWidthRatio;
                            cropHeight3 = cropHeight3 / boundsWidthRatio;

                            cropOffsetX4 = cropOffsetX4 / boundsWidthRatio;
                            cropOffsetY4 = cropOffsetY4 / boundsWidthRatio;
                            cropWidth4 = cropWidth4 / boundsWidthRatio;
                            cropHeight4 = cropHeight4 / boundsWidthRatio;
                        } else {
                            float widthRatio = startX / (cropBounds.width());

                            cropLeft = cropLeft * widthRatio;
                            cropOffsetY1 = cropOffsetY1 * widthRatio;
                            cropRight = cropRight * widthRatio;
                            cropBottom = cropBottom * widthRatio;

                            cropOffsetX2 = cropOffsetX2 * widthRatio;
                            cropOffsetY2 = cropOffsetY2 * widthRatio;
                            cropWidth2 = cropWidth2 * widthRatio;
                            cropHeight2 = cropHeight2 * widthRatio;

                            cropOffsetX3 = cropOffsetX3 * widthRatio;
                            cropOffsetY3 = cropOffsetY3 * widthRatio;
                            cropWidth3 = cropWidth3 * widthRatio;
                            cropHeight3 = cropHeight3 * widthRatio;

                            cropOffsetX4 = cropOffsetX4 * widthRatio;
                            cropOffsetY4 = cropOffsetY4 * widthRatio;
                            cropWidth4 = cropWidth4 * widthRatio;
                            cropHeight4 = cropHeight4 * widthRatio;
                        }
                    } else {
                        if (cropBounds.height() > endX) {
                            float boundsHeightRatio = (cropBounds.height()) / endX;

                            cropLeft = cropLeft / boundsHeightRatio;
                            cropOffsetY1 = cropOffsetY1 / boundsHeightRatio;
                            cropRight = cropRight / boundsHeightRatio;
                            cropBottom = cropBottom / boundsHeightRatio;

                            cropOffsetX2 = cropOffsetX2 / boundsHeightRatio;
                            cropOffsetY2 = cropOffsetY2 / boundsHeightRatio;
                            cropWidth2 = cropWidth2 / boundsHeightRatio;
                            cropHeight2 = cropHeight2 / boundsHeightRatio;

                            cropOffsetX3 = cropOffsetX3 / boundsHeightRatio;
                            cropOffsetY3 = cropOffsetY3 / boundsHeightRatio;
                            cropWidth3 = cropWidth3 / boundsHeightRatio;
                            cropHeight3 = cropHeight3 / boundsHeightRatio;

                            cropOffsetX4 = cropOffsetX4 / boundsHeightRatio;
                            cropOffsetY4 = cropOffsetY4 / boundsHeightRatio;
                            cropWidth4 = cropWidth4 / boundsHeightRatio;
                            cropHeight4 = cropHeight4 / boundsHeightRatio;
                        } else {
                            float heightRatio = endX / cropBounds.height();

                            cropLeft = cropLeft * heightRatio;
                            cropOffsetY1 = cropOffsetY1 * heightRatio;
                            cropRight = cropRight * heightRatio;
                            cropBottom = cropBottom * heightRatio;

                            cropOffsetX2 = cropOffsetX2 * heightRatio;
                            cropOffsetY2 = cropOffsetY2 * heightRatio;
                            cropWidth2 = cropWidth2 * heightRatio;
                            cropHeight2 = cropHeight2 * heightRatio;

                            cropOffsetX3 = cropOffsetX3 * heightRatio;
                            cropOffsetY3 = cropOffsetY3 * heightRatio;
                            cropWidth3 = cropWidth3 * heightRatio;
                            cropHeight3 = cropHeight3 * heightRatio;

                            cropOffsetX4 = cropOffsetX4 * heightRatio;
                            cropOffsetY4 = cropOffsetY4 * heightRatio;
                            cropWidth4 = cropWidth4 * heightRatio;
                            cropHeight4 = cropHeight4 * heightRatio;
                        }
                    }
                }
                // Playback is paused for the export unless it has already ended; isPlaying is left
                // as it was.
                if (!ended) {
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.play);
                    }
                }
                // Expected run time for the progress dialog in milliseconds: 50,000 by default,
                // otherwise twice the video length per bubble, e.g. a 10,000 ms video with 3
                // bubbles gives 60,000.
                int processEndTime = 50000;
                if (mediaDurationMs != 0) {
                    processEndTime = Math.round(2 * mediaDurationMs * bubbleViews.size());
                } else if (durationMs != 0) {
                    processEndTime = Math.round(2 * durationMs * bubbleViews.size());
                }
                ProgressDialogUtils.showProgressDialogWithDuration(VideoRemoveWaterMarkActivityDemo.this, processEndTime, "Removing watermark, please wait ...");
                // Below API 29 the final file is written straight into DCIM, under Camera when the
                // ConfigUtils device check returns true and under the app's own DCIM folder
                // otherwise; on API 29+ the name is chosen only after the export.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ConfigUtils.isXiaomiDevice()) {
                        dcimOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + "Cool_VID_" + fileNameFormat.format(new Date()) + ".mp4";
                    } else {
                        dcimOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "Cool_VID_" + fileNameFormat.format(new Date()) + ".mp4";
                    }
                }
                // All FFmpeg work runs here off the UI thread. It reads the bubble times and the
                // crop fields as they are when it runs, and reports back only through
                // runOnUiThread at the end.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Builds the FFmpeg -ss and -t strings for each bubble. Each value goes
                        // through timeFormat, so a length is printed like a clock time, e.g. a
                        // 2500 ms length becomes 00:00:02.500.
                        if (bubbleViews.size() == 1) {
                            long startTime1, startTime2, startTime3;
                            long endTime1, endTime2, endTime3;
                            // A bubble that starts at 0 needs only two pieces, the masked range
                            // and the rest. E.g. bubble 0 to 3000 ms in a 10,000 ms video gives
                            // -ss 00:00:00.000 -t 00:00:03.000 and -ss 00:00:03.000 -t
                            // 00:00:07.000.
                            if (bubbleViews.get(0).getStartTime() == 0) {
                                // timeFormat formats in the default time zone, so the zone's 1970
                                // offset is subtracted to make a plain millisecond count print as
                                // elapsed time. For example, 90500 ms prints "00:01:30.500" in
                                // every zone.
                                startTime1 = bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(0).getEndTime() - bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = durationMs - bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip1StartText = timeFormat.format(startTime1);
                                clip1LengthText = timeFormat.format(endTime1);
                                clip1EndText = timeFormat.format(startTime2);
                                clip1TailText = timeFormat.format(endTime2);
                            } else {
                                // Otherwise the video is cut into three pieces: lead-in, masked
                                // range and remainder. E.g. bubble 2000 to 5000 ms in a 10,000 ms
                                // video gives starts 0, 2000 and 5000 with lengths 2000, 3000 and
                                // 5000 ms.
                                startTime1 = 0 - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = bubbleViews.get(0).getEndTime() - bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime3 = bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime3 = durationMs - bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip1StartText = timeFormat.format(startTime1);
                                clip1LengthText = timeFormat.format(endTime1);
                                clip1EndText = timeFormat.format(startTime2);
                                clip1TailText = timeFormat.format(endTime2);
                                clip1AfterText = timeFormat.format(startTime3);
                                clip1AfterTailText = timeFormat.format(endTime3);
                            }
                        } else if (bubbleViews.size() == 2) {
                            long startTime1, startTime2, startTime3;
                            long endTime1, endTime2, endTime3;
                            if (bubbleViews.get(0).getStartTime() == 0) {
                                startTime1 = bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(0).getEndTime() - bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = durationMs - bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip1StartText = timeFormat.format(startTime1);
                                clip1LengthText = timeFormat.format(endTime1);
                                clip1EndText = timeFormat.format(startTime2);
                                clip1TailText = timeFormat.format(endTime2);
                            } else {
                                startTime1 = 0 - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = bubbleViews.get(0).getEndTime() - bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime3 = bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime3 = durationMs - bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip1StartText = timeFormat.format(startTime1);
                                clip1LengthText = timeFormat.format(endTime1);
                                clip1EndText = timeFormat.format(startTime2);
                                clip1TailText = timeFormat.format(endTime2);
                                clip1AfterText = timeFormat.format(startTime3);
                                clip1AfterTailText = timeFormat.format(endTime3);
                            }

                            // Bubble 2 is split the same way into the clip2 strings; its pass
                            // reads the output of bubble 1's pass, whose timeline matches the
                            // input.
                            if (bubbleViews.get(1).getStartTime() == 0) {
                                startTime1 = bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(1).getEndTime() - bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(1).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = durationMs - bubbleViews.get(1).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip2StartText = timeFormat.format(startTime1);
                                clip2LengthText = timeFormat.format(endTime1);
                                clip2EndText = timeFormat.format(startTime2);
                                clip2TailText = timeFormat.format(endTime2);
                            } else {
                                startTime1 = 0 - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = bubbleViews.get(1).getEndTime() - bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime3 = bubbleViews.get(1).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime3 = durationMs - bubbleViews.get(1).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip2StartText = timeFormat.format(startTime1);
                                clip2LengthText = timeFormat.format(endTime1);
                                clip2EndText = timeFormat.format(startTime2);
                                clip2TailText = timeFormat.format(endTime2);
                                clip2AfterText = timeFormat.format(startTime3);
                                clip2AfterTailText = timeFormat.format(endTime3);
                            }
                        } else if (bubbleViews.size() == 3) {
                            long startTime1, startTime2, startTime3;
                            long endTime1, endTime2, endTime3;
                            if (bubbleViews.get(0).getStartTime() == 0) {
                                startTime1 = bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(0).getEndTime() - bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = durationMs - bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip1StartText = timeFormat.format(startTime1);
                                clip1LengthText = timeFormat.format(endTime1);
                                clip1EndText = timeFormat.format(startTime2);
                                clip1TailText = timeFormat.format(endTime2);
                            } else {
                                startTime1 = 0 - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = bubbleViews.get(0).getEndTime() - bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime3 = bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime3 = durationMs - bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip1StartText = timeFormat.format(startTime1);
                                clip1LengthText = timeFormat.format(endTime1);
                                clip1EndText = timeFormat.format(startTime2);
                                clip1TailText = timeFormat.format(endTime2);
                                clip1AfterText = timeFormat.format(startTime3);
                                clip1AfterTailText = timeFormat.format(endTime3);
                            }
                            // Bubble 2's strings for the second pass.
                            if (bubbleViews.get(1).getStartTime() == 0) {
                                startTime1 = bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(1).getEndTime() - bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(1).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = durationMs - bubbleViews.get(1).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip2StartText = timeFormat.format(startTime1);
                                clip2LengthText = timeFormat.format(endTime1);
                                clip2EndText = timeFormat.format(startTime2);
                                clip2TailText = timeFormat.format(endTime2);
                            } else {
                                startTime1 = 0 - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = bubbleViews.get(1).getEndTime() - bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime3 = bubbleViews.get(1).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime3 = durationMs - bubbleViews.get(1).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip2StartText = timeFormat.format(startTime1);
                                clip2LengthText = timeFormat.format(endTime1);
                                clip2EndText = timeFormat.format(startTime2);
                                clip2TailText = timeFormat.format(endTime2);
                                clip2AfterText = timeFormat.format(startTime3);
                                clip2AfterTailText = timeFormat.format(endTime3);
                            }
                            // Bubble 3's strings for the third pass.
                            if (bubbleViews.get(2).getStartTime() == 0) {
                                startTime1 = bubbleViews.get(2).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(2).getEndTime() - bubbleViews.get(2).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(2).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = durationMs - bubbleViews.get(2).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip3StartText = timeFormat.format(startTime1);
                                clip3LengthText = timeFormat.format(endTime1);
                                clip3EndText = timeFormat.format(startTime2);
                                clip3TailText = timeFormat.format(endTime2);
                            } else {
                                startTime1 = 0 - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(2).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(2).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = bubbleViews.get(2).getEndTime() - bubbleViews.get(2).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime3 = bubbleViews.get(2).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime3 = durationMs - bubbleViews.get(2).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip3StartText = timeFormat.format(startTime1);
                                clip3LengthText = timeFormat.format(endTime1);
                                clip3EndText = timeFormat.format(startTime2);
                                clip3TailText = timeFormat.format(endTime2);
                                clip3AfterText = timeFormat.format(startTime3);
                                clip3AfterTailText = timeFormat.format(endTime3);
                            }
                        } else if (bubbleViews.size() == 4) {
                            long startTime1, startTime2, startTime3;
                            long endTime1, endTime2, endTime3;
                            if (bubbleViews.get(0).getStartTime() == 0) {
                                startTime1 = bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(0).getEndTime() - bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = durationMs - bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip1StartText = timeFormat.format(startTime1);
                                clip1LengthText = timeFormat.format(endTime1);
                                clip1EndText = timeFormat.format(startTime2);
                                clip1TailText = timeFormat.format(endTime2);
                            } else {
                                startTime1 = 0 - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = bubbleViews.get(0).getEndTime() - bubbleViews.get(0).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime3 = bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime3 = durationMs - bubbleViews.get(0).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip1StartText = timeFormat.format(startTime1);
                                clip1LengthText = timeFormat.format(endTime1);
                                clip1EndText = timeFormat.format(startTime2);
                                clip1TailText = timeFormat.format(endTime2);
                                clip1AfterText = timeFormat.format(startTime3);
                                clip1AfterTailText = timeFormat.format(endTime3);
                            }
                            // Bubble 2's strings for the second pass.
                            if (bubbleViews.get(1).getStartTime() == 0) {
                                startTime1 = bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(1).getEndTime() - bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(1).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = durationMs - bubbleViews.get(1).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip2StartText = timeFormat.format(startTime1);
                                clip2LengthText = timeFormat.format(endTime1);
                                clip2EndText = timeFormat.format(startTime2);
                                clip2TailText = timeFormat.format(endTime2);
                            } else {
                                startTime1 = 0 - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = bubbleViews.get(1).getEndTime() - bubbleViews.get(1).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime3 = bubbleViews.get(1).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime3 = durationMs - bubbleViews.get(1).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip2StartText = timeFormat.format(startTime1);
                                clip2LengthText = timeFormat.format(endTime1);
                                clip2EndText = timeFormat.format(startTime2);
                                clip2TailText = timeFormat.format(endTime2);
                                clip2AfterText = timeFormat.format(startTime3);
                                clip2AfterTailText = timeFormat.format(endTime3);
                            }
                            // Bubble 3's strings for the third pass.
                            if (bubbleViews.get(2).getStartTime() == 0) {
                                startTime1 = bubbleViews.get(2).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(2).getEndTime() - bubbleViews.get(2).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(2).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = durationMs - bubbleViews.get(2).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip3StartText = timeFormat.format(startTime1);
                                clip3LengthText = timeFormat.format(endTime1);
                                clip3EndText = timeFormat.format(startTime2);
                                clip3TailText = timeFormat.format(endTime2);
                            } else {
                                startTime1 = 0 - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(2).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(2).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = bubbleViews.get(2).getEndTime() - bubbleViews.get(2).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime3 = bubbleViews.get(2).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime3 = durationMs - bubbleViews.get(2).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip3StartText = timeFormat.format(startTime1);
                                clip3LengthText = timeFormat.format(endTime1);
                                clip3EndText = timeFormat.format(startTime2);
                                clip3TailText = timeFormat.format(endTime2);
                                clip3AfterText = timeFormat.format(startTime3);
                                clip3AfterTailText = timeFormat.format(endTime3);
                            }
                            // Bubble 4's strings for the final pass, whose output is the exported
                            // file.
                            if (bubbleViews.get(3).getStartTime() == 0) {
                                startTime1 = bubbleViews.get(3).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(3).getEndTime() - bubbleViews.get(3).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(3).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = durationMs - bubbleViews.get(3).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip4StartText = timeFormat.format(startTime1);
                                clip4LengthText = timeFormat.format(endTime1);
                                clip4EndText = timeFormat.format(startTime2);
                                clip4TailText = timeFormat.format(endTime2);
                            } else {
                                startTime1 = 0 - TimeZone.getDefault().getOffset(0);
                                endTime1 = bubbleViews.get(3).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime2 = bubbleViews.get(3).getStartTime() - TimeZone.getDefault().getOffset(0);
                                endTime2 = bubbleViews.get(3).getEndTime() - bubbleViews.get(3).getStartTime() - TimeZone.getDefault().getOffset(0);
                                startTime3 = bubbleViews.get(3).getEndTime() - TimeZone.getDefault().getOffset(0);
                                endTime3 = durationMs - bubbleViews.get(3).getEndTime() - TimeZone.getDefault().getOffset(0);

                                clip4StartText = timeFormat.format(startTime1);
                                clip4LengthText = timeFormat.format(endTime1);
                                clip4EndText = timeFormat.format(startTime2);
                                clip4TailText = timeFormat.format(endTime2);
                                clip4AfterText = timeFormat.format(startTime3);
                                clip4AfterTailText = timeFormat.format(endTime3);
                            }
                        }

                        // Large sources, whose width times height is at least
                        // ConfigUtils.BIG_VIDEO_SIZE, are first re-encoded at a quarter of each
                        // dimension into temp.mp4, which then becomes the input, e.g. 3840x2160
                        // becomes 960x540.
                        if (startX * endX >= ConfigUtils.BIG_VIDEO_SIZE) {
                            tagText = getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp.mp4";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                FFmpeg.execute(" -y -i " + privateInputPath + " -s " + (int) startX / 4 + "x" + (int) endX / 4 + " -b " + bitrate + " -r " + frameRate + " " + tagText);
                                privateInputPath = tagText;
                            } else {
                                FFmpeg.execute(" -y -i " + inputFilePath + " -s " + (int) startX / 4 + "x" + (int) endX / 4 + " -b " + bitrate + " -r " + frameRate + " " + tagText);
                                inputFilePath = tagText;
                            }
                            // The crop values are divided by the same factor of 4 so they stay in
                            // the downscaled picture's pixel space, e.g. x 400 and width 200
                            // become 100 and 50.
                            if (bubbleViews.size() == 1) {
                                cropRight = cropRight / 4;
                                cropBottom = cropBottom / 4;

                                cropLeft = cropLeft / 4;
                                cropOffsetY1 = cropOffsetY1 / 4;
                            } else if (bubbleViews.size() == 2) {
                                cropRight = cropRight / 4;
                                cropBottom = cropBottom / 4;

                                cropLeft = cropLeft / 4;
                                cropOffsetY1 = cropOffsetY1 / 4;

                                cropWidth2 = cropWidth2 / 4;
                                cropHeight2 = cropHeight2 / 4;

                                cropOffsetX2 = cropOffsetX2 / 4;
                                cropOffsetY2 = cropOffsetY2 / 4;
                            } else if (bubbleViews.size() == 3) {
                                cropRight = cropRight / 4;
                                cropBottom = cropBottom / 4;

                                cropLeft = cropLeft / 4;
                                cropOffsetY1 = cropOffsetY1 / 4;

                                cropWidth2 = cropWidth2 / 4;
                                cropHeight2 = cropHeight2 / 4;

                                cropOffsetX2 = cropOffsetX2 / 4;
                                cropOffsetY2 = cropOffsetY2 / 4;

                                cropWidth3 = cropWidth3 / 4;
                                cropHeight3 = cropHeight3 / 4;

                                cropOffsetX3 = cropOffsetX3 / 4;
                                cropOffsetY3 = cropOffsetY3 / 4;
                            } else if (bubbleViews.size() == 4) {
                                cropRight = cropRight / 4;
                                cropBottom = cropBottom / 4;

                                cropLeft = cropLeft / 4;
                                cropOffsetY1 = cropOffsetY1 / 4;

                                cropWidth2 = cropWidth2 / 4;
                                cropHeight2 = cropHeight2 / 4;

                                cropOffsetX2 = cropOffsetX2 / 4;
                                cropOffsetY2 = cropOffsetY2 / 4;

                                cropWidth3 = cropWidth3 / 4;
                                cropHeight3 = cropHeight3 / 4;

                                cropOffsetX3 = cropOffsetX3 / 4;
                                cropOffsetY3 = cropOffsetY3 / 4;

                                cropWidth4 = cropWidth4 / 4;
                                cropHeight4 = cropHeight4 / 4;

                                cropOffsetX4 = cropOffsetX4 / 4;
                                cropOffsetY4 = cropOffsetY4 / 4;
                            }
                        }

                        // API 29+ chains read privateInputPath and end in cacheDir; the branch
                        // below runs the same chains on inputFilePath and ends in dcimOutputPath.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (bubbleViews.size() == 1) {
                                // Fixed scratch names under a watermark folder; createOrExistsFile
                                // also creates that folder, which FFmpeg would not do for an
                                // output path.
                                String concatTxtPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";
                                String clip1Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_1.mp4";
                                String clip2Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_2.mp4";
                                String clip3Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_3.mp4";

                                if (!FileUtils.isFileExists(clip1Path)) {
                                    FileUtils.createOrExistsFile(clip1Path);
                                }
                                if (!FileUtils.isFileExists(clip2Path)) {
                                    FileUtils.createOrExistsFile(clip2Path);
                                }
                                if (!FileUtils.isFileExists(clip3Path)) {
                                    FileUtils.createOrExistsFile(clip3Path);
                                }

                                // Masked piece first. delogo covers x, y, w, h in video pixels,
                                // and -ss and -t follow -i, so they act as output options: the
                                // input is decoded and filtered from the start and only the window
                                // is kept. -g equal to frameRate gives one keyframe per second.
                                if (bubbleViews.get(0).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + privateInputPath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    // Unmasked rest, encoded with the same bitrate and frame rate
                                    // as the masked piece so that the stream copy in the concat
                                    // step joins matching streams.
                                    FFmpeg.execute(" -y -i " + privateInputPath + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    // Any list left from an earlier run is removed before a new
                                    // one is written.
                                    FileUtils.delete(concatTxtPath);

                                    // The concat demuxer list names the pieces in playback order.
                                    // -safe 0 allows absolute paths in it, and -c copy joins the
                                    // pieces without another re-encode.
                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cacheDir);
                                } else {
                                    // Three pieces: unmasked lead-in, masked range, unmasked
                                    // remainder, all encoded with the same settings so they can be
                                    // joined by stream copy.
                                    FFmpeg.execute(" -y -i " + privateInputPath + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + privateInputPath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + privateInputPath + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip1AfterText + " -t " + clip1AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cacheDir);
                                }

                                // The scratch pieces and the list are deleted, so the next pass or
                                // export starts from the same fixed names.
                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                            } else if (bubbleViews.size() == 2) {
                                String concatTxtPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";
                                String clip1Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_1.mp4";
                                String clip2Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_2.mp4";
                                String clip3Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_3.mp4";
                                // temp1.mp4 holds the result of bubble 1 and is the input of the
                                // second pass.
                                String clip4Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "temp1.mp4";

                                if (!FileUtils.isFileExists(clip1Path)) {
                                    FileUtils.createOrExistsFile(clip1Path);
                                }
                                if (!FileUtils.isFileExists(clip2Path)) {
                                    FileUtils.createOrExistsFile(clip2Path);
                                }
                                if (!FileUtils.isFileExists(clip3Path)) {
                                    FileUtils.createOrExistsFile(clip3Path);
                                }
                                if (!FileUtils.isFileExists(clip4Path)) {
                                    FileUtils.createOrExistsFile(clip4Path);
                                }

                                // First pass with bubble 1's rectangle and times, written into
                                // temp1.mp4 instead of the final target.
                                if (bubbleViews.get(0).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + privateInputPath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + privateInputPath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";

                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip4Path);
                                } else {
                                    FFmpeg.execute(" -y -i " + privateInputPath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + privateInputPath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + privateInputPath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1AfterText + " -t " + clip1AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";

                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip4Path);
                                }

                                // The pieces are removed, but temp1.mp4 is kept as the next input.
                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);

                                // Second pass reads temp1.mp4 with bubble 2's rectangle and times
                                // and writes the final file.
                                if (bubbleViews.get(1).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + clip4Path + " -filter_complex delogo=x=" + cropOffsetX2 + ":y=" + cropOffsetY2 + ":w=" + cropWidth2 + ":h=" + cropHeight2 + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip2StartText + " -t " + clip2LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip2EndText + " -t " + clip2TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";

                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cacheDir);
                                } else {
                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip2StartText + " -t " + clip2LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -filter_complex delogo=x=" + cropOffsetX2 + ":y=" + cropOffsetY2 + ":w=" + cropWidth2 + ":h=" + cropHeight2 + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip2EndText + " -t " + clip2TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip2AfterText + " -t " + clip2AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";

                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cacheDir);
                                }

                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                                // temp1.mp4 is deleted once the final file exists.
                                FileUtils.delete(clip4Path);
                            } else if (bubbleViews.size() == 3) {
                                String concatTxtPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";
                                String clip1Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_1.mp4";
                                String clip2Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_2.mp4";
                                String clip3Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_3.mp4";
                                String clip4Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "temp1.mp4";
                                String clip5Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "temp2.mp4";

                                if (!FileUtils.isFileExists(clip1Path)) {
                                    FileUtils.createOrExistsFile(clip1Path);
                                }
                                if (!FileUtils.isFileExists(clip2Path)) {
                                    FileUtils.createOrExistsFile(clip2Path);
                                }
                                if (!FileUtils.isFileExists(clip3Path)) {
                                    FileUtils.createOrExistsFile(clip3Path);
                                }
                                if (!FileUtils.isFileExists(clip4Path)) {
                                    FileUtils.createOrExistsFile(clip4Path);
                                }
                                if (!FileUtils.isFileExists(clip5Path)) {
                                    FileUtils.createOrExistsFile(clip5Path);
                                }

                                // First pass: bubble 1 on the input, joined into temp1.mp4.
                                if (bubbleViews.get(0).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + privateInputPath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + privateInputPath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";

                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip4Path);
                                } else {
                                    FFmpeg.execute(" -y -i " + privateInputPath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + privateInputPath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + privateInputPath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1AfterText + " -t " + clip1AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";

                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip4Path);
                                }

                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);

                                // Second pass: bubble 2 on temp1.mp4, joined into temp2.mp4.
                                if (bubbleViews.get(1).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + clip4Path + " -filter_complex delogo=x=" + cropOffsetX2 + ":y=" + cropOffsetY2 + ":w=" + cropWidth2 + ":h=" + cropHeight2 + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2StartText + " -t " + clip2LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2EndText + " -t " + clip2TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";

                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip5Path);
                                } else {
                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2StartText + " -t " + clip2LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -filter_complex delogo=x=" + cropOffsetX2 + ":y=" + cropOffsetY2 + ":w=" + cropWidth2 + ":h=" + cropHeight2 + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2EndText + " -t " + clip2TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2AfterText + " -t " + clip2AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";

                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip5Path);
                                }

                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                                // temp1.mp4 is no longer needed once temp2.mp4 exists.
                                FileUtils.delete(clip4Path);

                                // Final pass: bubble 3 on temp2.mp4, written to cacheDir.
                                if (bubbleViews.get(2).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + clip5Path + " -filter_complex delogo=x=" + cropOffsetX3 + ":y=" + cropOffsetY3 + ":w=" + cropWidth3 + ":h=" + cropHeight3 + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip3StartText + " -t " + clip3LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip5Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip3EndText + " -t " + clip3TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";

                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cacheDir);
                                } else {
                                    FFmpeg.execute(" -y -i " + clip5Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip3StartText + " -t " + clip3LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip5Path + " -filter_complex delogo=x=" + cropOffsetX3 + ":y=" + cropOffsetY3 + ":w=" + cropWidth3 + ":h=" + cropHeight3 + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip3EndText + " -t " + clip3TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + clip5Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip3AfterText + " -t " + clip3AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cacheDir);
                                }

                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                                FileUtils.delete(clip5Path);
                            } else if (bubbleViews.size() == 4) {
                                String concatTxtPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";
                                String clip1Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_1.mp4";
                                String clip2Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_2.mp4";
                                String clip3Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_3.mp4";
                                String clip4Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "temp1.mp4";
                                String clip5Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "temp2.mp4";
                                String clip6Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "temp3.mp4";

                                if (!FileUtils.isFileExists(clip1Path)) {
                                    FileUtils.createOrExistsFile(clip1Path);
                                }
                                if (!FileUtils.isFileExists(clip2Path)) {
                                    FileUtils.createOrExistsFile(clip2Path);
                                }
                                if (!FileUtils.isFileExists(clip3Path)) {
                                    FileUtils.createOrExistsFile(clip3Path);
                                }
                                if (!FileUtils.isFileExists(clip4Path)) {
                                    FileUtils.createOrExistsFile(clip4Path);
                                }
                                if (!FileUtils.isFileExists(clip5Path)) {
                                    FileUtils.createOrExistsFile(clip5Path);
                                }
                                if (!FileUtils.isFileExists(clip6Path)) {
                                    FileUtils.createOrExistsFile(clip6Path);
                                }

                                // First pass: bubble 1 on the input, joined into temp1.mp4.
                                if (bubbleViews.get(0).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + privateInputPath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + privateInputPath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip4Path);
                                } else {
                                    FFmpeg.execute(" -y -i " + privateInputPath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + privateInputPath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + privateInputPath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1AfterText + " -t " + clip1AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip4Path);
                                }

                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);

                                // Second pass: bubble 2 on temp1.mp4, joined into temp2.mp4.
                                if (bubbleViews.get(1).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + clip4Path + " -filter_complex delogo=x=" + cropOffsetX2 + ":y=" + cropOffsetY2 + ":w=" + cropWidth2 + ":h=" + cropHeight2 + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2StartText + " -t " + clip2LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2EndText + " -t " + clip2TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip5Path);
                                } else {
                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2StartText + " -t " + clip2LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -filter_complex delogo=x=" + cropOffsetX2 + ":y=" + cropOffsetY2 + ":w=" + cropWidth2 + ":h=" + cropHeight2 + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2EndText + " -t " + clip2TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2AfterText + " -t " + clip2AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip5Path);
                                }

                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                                FileUtils.delete(clip4Path);

                                // Third pass: bubble 3 on temp2.mp4, joined into temp3.mp4.
                                if (bubbleViews.get(2).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + clip5Path + " -filter_complex delogo=x=" + cropOffsetX3 + ":y=" + cropOffsetY3 + ":w=" + cropWidth3 + ":h=" + cropHeight3 + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip3StartText + " -t " + clip3LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip5Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip3EndText + " -t " + clip3TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip6Path);

                                } else {
                                    FFmpeg.execute(" -y -i " + clip5Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip3StartText + " -t " + clip3LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip5Path + " -filter_complex delogo=x=" + cropOffsetX3 + ":y=" + cropOffsetY3 + ":w=" + cropWidth3 + ":h=" + cropHeight3 + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip3EndText + " -t " + clip3TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + clip5Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip3AfterText + " -t " + clip3AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip6Path);
                                }

                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                                FileUtils.delete(clip5Path);

                                // Final pass: bubble 4 on temp3.mp4, written to cacheDir.
                                if (bubbleViews.get(3).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + clip6Path + " -filter_complex delogo=x=" + cropOffsetX4 + ":y=" + cropOffsetY4 + ":w=" + cropWidth4 + ":h=" + cropHeight4 + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip4StartText + " -t " + clip4LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip6Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip4EndText + " -t " + clip4TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cacheDir);
                                } else {
                                    FFmpeg.execute(" -y -i " + clip6Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip4StartText + " -t " + clip4LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip6Path + " -filter_complex delogo=x=" + cropOffsetX4 + ":y=" + cropOffsetY4 + ":w=" + cropWidth4 + ":h=" + cropHeight4 + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip4EndText + " -t " + clip4TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + clip6Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip4AfterText + " -t " + clip4AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cacheDir);
                                }

                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                                FileUtils.delete(clip6Path);
                            }
                        } else {
                            // Below API 29 the same chains read inputFilePath, which is the
                            // space-free copy or temp.mp4 where one was made, and the last join
                            // writes to dcimOutputPath.
                            if (bubbleViews.size() == 1) {
                                String concatTxtPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";
                                String clip1Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_1.mp4";
                                String clip2Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_2.mp4";
                                String clip3Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_3.mp4";

                                if (!FileUtils.isFileExists(clip1Path)) {
                                    FileUtils.createOrExistsFile(clip1Path);
                                }
                                if (!FileUtils.isFileExists(clip2Path)) {
                                    FileUtils.createOrExistsFile(clip2Path);
                                }
                                if (!FileUtils.isFileExists(clip3Path)) {
                                    FileUtils.createOrExistsFile(clip3Path);
                                }

                                // Single bubble starting at 0: masked head and unmasked rest,
                                // joined straight into the DCIM target.
                                if (bubbleViews.get(0).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + inputFilePath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + inputFilePath + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + dcimOutputPath);
                                } else {
                                    FFmpeg.execute(" -y -i " + inputFilePath + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + inputFilePath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + inputFilePath + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip1AfterText + " -t " + clip1AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + dcimOutputPath);
                                }
                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                            } else if (bubbleViews.size() == 2) {
                                String concatTxtPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";
                                String clip1Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_1.mp4";
                                String clip2Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_2.mp4";
                                String clip3Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_3.mp4";
                                String clip4Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "temp1.mp4";

                                if (!FileUtils.isFileExists(clip1Path)) {
                                    FileUtils.createOrExistsFile(clip1Path);
                                }
                                if (!FileUtils.isFileExists(clip2Path)) {
                                    FileUtils.createOrExistsFile(clip2Path);
                                }
                                if (!FileUtils.isFileExists(clip3Path)) {
                                    FileUtils.createOrExistsFile(clip3Path);
                                }
                                if (!FileUtils.isFileExists(clip4Path)) {
                                    FileUtils.createOrExistsFile(clip4Path);
                                }

                                if (bubbleViews.get(0).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + inputFilePath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + inputFilePath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip4Path);
                                } else {
                                    FFmpeg.execute(" -y -i " + inputFilePath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + inputFilePath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + inputFilePath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1AfterText + " -t " + clip1AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip4Path);

                                }

                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);

                                // Second pass reads temp1.mp4 and writes the published file.
                                if (bubbleViews.get(1).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + clip4Path + " -filter_complex delogo=x=" + cropOffsetX2 + ":y=" + cropOffsetY2 + ":w=" + cropWidth2 + ":h=" + cropHeight2 + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip2StartText + " -t " + clip2LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip2EndText + " -t " + clip2TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + dcimOutputPath);
                                } else {
                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip2StartText + " -t " + clip2LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -filter_complex delogo=x=" + cropOffsetX2 + ":y=" + cropOffsetY2 + ":w=" + cropWidth2 + ":h=" + cropHeight2 + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip2EndText + " -t " + clip2TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip2AfterText + " -t " + clip2AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + dcimOutputPath);

                                }
                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                                FileUtils.delete(clip4Path);
                            } else if (bubbleViews.size() == 3) {
                                String concatTxtPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";
                                String clip1Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_1.mp4";
                                String clip2Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_2.mp4";
                                String clip3Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_3.mp4";
                                String clip4Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "temp1.mp4";
                                String clip5Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "temp2.mp4";

                                if (!FileUtils.isFileExists(clip1Path)) {
                                    FileUtils.createOrExistsFile(clip1Path);
                                }
                                if (!FileUtils.isFileExists(clip2Path)) {
                                    FileUtils.createOrExistsFile(clip2Path);
                                }
                                if (!FileUtils.isFileExists(clip3Path)) {
                                    FileUtils.createOrExistsFile(clip3Path);
                                }
                                if (!FileUtils.isFileExists(clip4Path)) {
                                    FileUtils.createOrExistsFile(clip4Path);
                                }
                                if (!FileUtils.isFileExists(clip5Path)) {
                                    FileUtils.createOrExistsFile(clip5Path);
                                }

                                if (bubbleViews.get(0).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + inputFilePath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + inputFilePath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip4Path);
                                } else {
                                    FFmpeg.execute(" -y -i " + inputFilePath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + inputFilePath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + inputFilePath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1AfterText + " -t " + clip1AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip4Path);
                                }

                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);

                                if (bubbleViews.get(1).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + clip4Path + " -filter_complex delogo=x=" + cropOffsetX2 + ":y=" + cropOffsetY2 + ":w=" + cropWidth2 + ":h=" + cropHeight2 + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2StartText + " -t " + clip2LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2EndText + " -t " + clip2TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip5Path);
                                } else {
                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2StartText + " -t " + clip2LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -filter_complex delogo=x=" + cropOffsetX2 + ":y=" + cropOffsetY2 + ":w=" + cropWidth2 + ":h=" + cropHeight2 + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2EndText + " -t " + clip2TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2AfterText + " -t " + clip2AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip5Path);
                                }
                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                                FileUtils.delete(clip4Path);

                                // Final pass: bubble 3 on temp2.mp4, written to the DCIM target.
                                if (bubbleViews.get(2).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + clip5Path + " -filter_complex delogo=x=" + cropOffsetX3 + ":y=" + cropOffsetY3 + ":w=" + cropWidth3 + ":h=" + cropHeight3 + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip3StartText + " -t " + clip3LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip5Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip3EndText + " -t " + clip3TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + dcimOutputPath);
                                } else {
                                    FFmpeg.execute(" -y -i " + clip5Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip3StartText + " -t " + clip3LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip5Path + " -filter_complex delogo=x=" + cropOffsetX3 + ":y=" + cropOffsetY3 + ":w=" + cropWidth3 + ":h=" + cropHeight3 + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip3EndText + " -t " + clip3TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + clip5Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip3AfterText + " -t " + clip3AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + dcimOutputPath);

                                }
                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                                FileUtils.delete(clip5Path);
                            } else if (bubbleViews.size() == 4) {
                                String concatTxtPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";
                                String clip1Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_1.mp4";
                                String clip2Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_2.mp4";
                                String clip3Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "video_3.mp4";
                                String clip4Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "temp1.mp4";
                                String clip5Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "temp2.mp4";
                                String clip6Path = getExternalFilesDir(null).getAbsolutePath() + File.separator + "watermark" + File.separator + "temp3.mp4";

                                if (!FileUtils.isFileExists(clip1Path)) {
                                    FileUtils.createOrExistsFile(clip1Path);
                                }
                                if (!FileUtils.isFileExists(clip2Path)) {
                                    FileUtils.createOrExistsFile(clip2Path);
                                }
                                if (!FileUtils.isFileExists(clip3Path)) {
                                    FileUtils.createOrExistsFile(clip3Path);
                                }
                                if (!FileUtils.isFileExists(clip4Path)) {
                                    FileUtils.createOrExistsFile(clip4Path);
                                }
                                if (!FileUtils.isFileExists(clip5Path)) {
                                    FileUtils.createOrExistsFile(clip5Path);
                                }
                                if (!FileUtils.isFileExists(clip6Path)) {
                                    FileUtils.createOrExistsFile(clip6Path);
                                }

                                if (bubbleViews.get(0).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + inputFilePath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + inputFilePath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip4Path);
                                } else {
                                    FFmpeg.execute(" -y -i " + inputFilePath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1StartText + " -t " + clip1LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + inputFilePath + " -filter_complex delogo=x=" + cropLeft + ":y=" + cropOffsetY1 + ":w=" + cropRight + ":h=" + cropBottom + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1EndText + " -t " + clip1TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + inputFilePath + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip1AfterText + " -t " + clip1AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip4Path);
                                }

                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);

                                if (bubbleViews.get(1).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + clip4Path + " -filter_complex delogo=x=" + cropOffsetX2 + ":y=" + cropOffsetY2 + ":w=" + cropWidth2 + ":h=" + cropHeight2 + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2StartText + " -t " + clip2LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2EndText + " -t " + clip2TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip5Path);
                                } else {
                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2StartText + " -t " + clip2LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -filter_complex delogo=x=" + cropOffsetX2 + ":y=" + cropOffsetY2 + ":w=" + cropWidth2 + ":h=" + cropHeight2 + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2EndText + " -t " + clip2TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + clip4Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip2AfterText + " -t " + clip2AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip5Path);
                                }

                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                                FileUtils.delete(clip4Path);

                                if (bubbleViews.get(2).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + clip5Path + " -filter_complex delogo=x=" + cropOffsetX3 + ":y=" + cropOffsetY3 + ":w=" + cropWidth3 + ":h=" + cropHeight3 + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip3StartText + " -t " + clip3LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip5Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip3EndText + " -t " + clip3TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip6Path);

                                } else {
                                    FFmpeg.execute(" -y -i " + clip5Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip3StartText + " -t " + clip3LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip5Path + " -filter_complex delogo=x=" + cropOffsetX3 + ":y=" + cropOffsetY3 + ":w=" + cropWidth3 + ":h=" + cropHeight3 + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip3EndText + " -t " + clip3TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + clip5Path + " -b:v " + bitrate + " -r " + frameRate + " -ss " + clip3AfterText + " -t " + clip3AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + clip6Path);
                                }
                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                                FileUtils.delete(clip5Path);

                                // Final pass: bubble 4 on temp3.mp4, written to the DCIM target.
                                if (bubbleViews.get(3).getStartTime() == 0) {
                                    FFmpeg.execute(" -y -i " + clip6Path + " -filter_complex delogo=x=" + cropOffsetX4 + ":y=" + cropOffsetY4 + ":w=" + cropWidth4 + ":h=" + cropHeight4 + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip4StartText + " -t " + clip4LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip6Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip4EndText + " -t " + clip4TailText + " " + clip2Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + dcimOutputPath);
                                } else {
                                    FFmpeg.execute(" -y -i " + clip6Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip4StartText + " -t " + clip4LengthText + " " + clip1Path);

                                    FFmpeg.execute(" -y -i " + clip6Path + " -filter_complex delogo=x=" + cropOffsetX4 + ":y=" + cropOffsetY4 + ":w=" + cropWidth4 + ":h=" + cropHeight4 + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip4EndText + " -t " + clip4TailText + " " + clip2Path);

                                    FFmpeg.execute(" -y -i " + clip6Path + " -b:v " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + clip4AfterText + " -t " + clip4AfterTailText + " " + clip3Path);

                                    FileUtils.delete(concatTxtPath);

                                    String concatText = "file '" + clip1Path + "' \n file '" + clip2Path + "' \n file '" + clip3Path + "'";
                                    FileIOUtils.writeFileFromString(concatTxtPath, concatText);
                                    FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + dcimOutputPath);

                                }
                                FileUtils.delete(clip1Path);
                                FileUtils.delete(clip2Path);
                                FileUtils.delete(clip3Path);
                                FileUtils.delete(concatTxtPath);
                                FileUtils.delete(clip6Path);
                            }
                        }

                        // Back on the UI thread: the progress dialog is closed and the result is
                        // published and shown.
                        VideoRemoveWaterMarkActivityDemo.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ProgressDialogUtils.dismissProgressDialog();
                                // API 29+: the private result is copied into DCIM under a
                                // timestamped name through copyVideoFromExternalPrivateToDCIM,
                                // videoUpdate is called with the public path, both working copies
                                // are deleted and ShareActivity opens with the public path.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    String filePath;
                                    if (ConfigUtils.isXiaomiDevice()) {
                                        // The file name is formatted at completion time, and
                                        // filePath is built from the same name so that it matches
                                        // the copied file.
                                        String output = "Cool_VID_" + fileNameFormat.format(new Date()) + ".mp4";
                                        filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + output;
                                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoRemoveWaterMarkActivityDemo.this, cacheDir, output, "Camera");
                                    } else {
                                        String output = "Cool_VID_" + fileNameFormat.format(new Date()) + ".mp4";
                                        filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + output;
                                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoRemoveWaterMarkActivityDemo.this, cacheDir, output, "CoolVideoEditor");
                                    }
                                    SaveBitmapUtils.videoUpdate(getApplicationContext(), filePath);
                                    FileUtils.delete(privateInputPath);
                                    FileUtils.delete(cacheDir);

                                    Intent intent = new Intent(VideoRemoveWaterMarkActivityDemo.this, ShareActivity.class);
                                    intent.putExtra("extra_output", filePath);
                                    intent.putExtra("enter_from_camera", false);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in, 0);
                                } else {
                                    // Below API 29 the result is already in DCIM, so only the
                                    // space-free copy is deleted before videoUpdate and
                                    // ShareActivity get the DCIM path.
                                    FileUtils.delete(statusText);
                                    SaveBitmapUtils.videoUpdate(getApplicationContext(), dcimOutputPath);
                                    Intent intent = new Intent(VideoRemoveWaterMarkActivityDemo.this, ShareActivity.class);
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

        // Adds a bubble spanning the whole video, up to four. The new bubble takes the strip's
        // handles, the player rewinds to 0 and pauses, and the matching crop panel is shown; panel
        // 1 is made visible by the delayed callers that add the first bubble.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fifth bubble is refused with a toast, because the export and the visibility
                // update only handle one to four.
                if (bubbleViews.size() >= 4) {
                    try {
                        ToastDialogUtils.showToast(VideoRemoveWaterMarkActivityDemo.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Only add four items", ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception e) {

                    }
                    return;
                }

                BaseImageView bubbleView = new StickerView(VideoRemoveWaterMarkActivityDemo.this);
                bubbleView.setStartTime(0);
                // durationMs is read at tap time, so a bubble added before the probe has finished
                // gets an end of 0.
                bubbleView.setEndTime(durationMs);
                bubbleView.setTimeStamp(System.currentTimeMillis());
                bubbleViews.add(bubbleView);
                progressRecyclerView.addBubble(bubbleViews, bubbleView);

                progressRecyclerView.setCertainBubbleHandleInControl(bubbleView);
                if (player != null) {
                    player.seekTo(0);
                    player.setPlayWhenReady(false);
                }

                if (bubbleViews.size() == 2) {
                    cropPanel2.setVisibility(View.VISIBLE);
                } else if (bubbleViews.size() == 3) {
                    cropPanel3.setVisibility(View.VISIBLE);
                } else if (bubbleViews.size() == 4) {
                    cropPanel4.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only user drags seek. Programmatic setProgress calls from progressHandler and
        // onScrollChanged arrive with fromUser false, so they do not feed back into another seek.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (player != null) {
                        // The progress is already in milliseconds, because the maximum was set to
                        // the player duration; seeking pauses and clears ended so the next play
                        // tap toggles rather than rebuilding.
                        player.seekTo(progress);
                        player.setPlayWhenReady(false);
                        isPlaying = false;
                        ended = false;
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.play);
                        }
                        try {
                            progressRecyclerView.scrollToTime(progress, false, false);
                        } catch (Exception e) {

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

        // Any failure in frame extraction, layout or player setup falls into the catch below,
        // which shows the error tip and the play icon.
        try {
            // The first frame is read only for its pixel size; startX and endX keep that width and
            // height for layout, scaling and the downscale test.
            Bitmap bitmap = extractFrame(inputPath);
            startX = bitmap.getWidth() * 1.0f;
            endX = bitmap.getHeight() * 1.0f;
            // Landscape that fits the space left after 420dp of controls (and the status bar
            // on notched screens): the preview takes the full screen width, and its height
            // follows the aspect ratio, centred vertically in that space. For example, a
            // 1080-wide screen showing 16:9 gives a 608 px high preview.
            if (startX > endX && Math.round(ScreenUtils.getScreenWidth() * endX / startX) <= ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f) - (StatusBarUtils.hasNotchInScreen(this) ? BarUtils.getStatusBarHeight() : 0)) {
                // Width over height; the preview's height is the screen width divided by it.
                float realRatio = startX / endX;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                lp.width = ScreenUtils.getScreenWidth();
                lp.height = Math.round(ScreenUtils.getScreenWidth() / realRatio);
                surfaceView.setLayoutParams(lp);
                // Vertical offset of the picture inside the available area, with integer division.
                // E.g. a 2340 px screen with 420 dp equal to 1260 px and a 608 px picture gives
                // (2340 - 1260 - 608) / 2 = 236.
                float offsetY = StatusBarUtils.hasNotchInScreen(VideoRemoveWaterMarkActivityDemo.this) ? (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f) - BarUtils.getStatusBarHeight() - Math.round(ScreenUtils.getScreenWidth() / realRatio)) / 2 : (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f) - Math.round(ScreenUtils.getScreenWidth() / realRatio)) / 2;
                // The picture spans the full screen width from offsetY down by its height; export
                // measures crop offsets from this corner.
                cropBounds.set(0, offsetY, ScreenUtils.getScreenWidth(), offsetY + Math.round(ScreenUtils.getScreenWidth() / realRatio));
            } else {
                // Portrait, square, or landscape too high for the space: the preview takes the
                // full available height (screen minus 420dp, minus the status bar on notched
                // screens). The width follows the aspect ratio, and the preview is centred
                // horizontally.
                float realRatio = endX * 1.0f / startX * 1.0f;
                // Here the ratio is height over width. E.g. a 1080x1920 frame with 1080 px of
                // available height gives 1080 / 1.78, about 608 px of width.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                if (StatusBarUtils.hasNotchInScreen(VideoRemoveWaterMarkActivityDemo.this)) {
                    lp.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f) - BarUtils.getStatusBarHeight()) / realRatio);
                    lp.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f) - BarUtils.getStatusBarHeight();
                } else {
                    lp.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f)) / realRatio);
                    lp.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f);
                }
                surfaceView.setLayoutParams(lp);

                // Horizontal offset that centres the picture, e.g. (1080 - 608) / 2 = 236 with
                // integer division.
                float offsetX = StatusBarUtils.hasNotchInScreen(VideoRemoveWaterMarkActivityDemo.this) ? (ScreenUtils.getScreenWidth() - Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f) - BarUtils.getStatusBarHeight()) / realRatio)) / 2 : (ScreenUtils.getScreenWidth() - Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f)) / realRatio)) / 2;
                // offsetY holds the picture's right edge, offsetX plus its width, e.g. 236 + 608 =
                // 844; offsetYY holds its bottom, the full available height.
                float offsetY = StatusBarUtils.hasNotchInScreen(VideoRemoveWaterMarkActivityDemo.this) ? offsetX + Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f) - BarUtils.getStatusBarHeight()) / realRatio) : offsetX + Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f)) / realRatio);
                float offsetYY = StatusBarUtils.hasNotchInScreen(VideoRemoveWaterMarkActivityDemo.this) ? (float) ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f) - (float) BarUtils.getStatusBarHeight() : (float) ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420.0f);
                cropBounds.set(offsetX, 0, offsetY, offsetYY);
            }
            // surfaceCreated arrives later, after layout, and attaches the surface to the player
            // that is created just below.
            surfaceView.getHolder().addCallback(this);

            player = ExoPlayerFactory.newSimpleInstance(VideoRemoveWaterMarkActivityDemo.this);
            // Produces DataSource instances through which media data is loaded.
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(VideoRemoveWaterMarkActivityDemo.this, Util.getUserAgent(VideoRemoveWaterMarkActivityDemo.this, getPackageName()));
            // This is the MediaSource representing the media to be played.
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
            player.prepare(videoSource);
            player.addListener(eventListener);

            // Every panel receives cropBounds, the same rectangle that export later subtracts from
            // each panel's crop rect.
            cropPanel1.setCropRect(cropBounds);
            cropPanel1.applyRatioCrop(cropBounds, -1);
            cropPanel2.setCropRect(cropBounds);
            cropPanel2.setCropRectWithRatio(cropBounds, -1);
            cropPanel3.setCropRect(cropBounds);
            cropPanel3.setBoundsAndRatio(cropBounds, -1);
            cropPanel4.setCropRect(cropBounds);
            cropPanel4.setBoundsWithRatio(cropBounds, -1);

            // Below API 29 the first bubble is added automatically half a second after setup; on
            // API 29+ onResume does this once the probe has finished.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cropPanel1.setVisibility(View.VISIBLE);
                        addButton.performClick();
                    }
                }, 500);
            }

        } catch (Exception e) {
            try {
                playButton.setImageResource(R.drawable.play);
                bottomLayout.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                ToastDialogUtils.showToast(VideoRemoveWaterMarkActivityDemo.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ex) {

            }
        }

        // The tip dialog is shown until it has been dismissed once; the flag is cleared in the
        // dismiss listener, so closing it by the button or by the back key both count.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean firstEnter = sharedPreferences.getBoolean("first_enter_remove_watermark", true);
        if (firstEnter) {
            final View dialogLayout = View.inflate(VideoRemoveWaterMarkActivityDemo.this, R.layout.dialog_remove_watermark_tip, null);
            TextView descOkText = dialogLayout.findViewById(R.id.ok);
            final Dialog descDialog = new Dialog(VideoRemoveWaterMarkActivityDemo.this);
            descDialog.setContentView(dialogLayout);
            descDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = descDialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(0);
            }
            descOkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    descDialog.dismiss();
                }
            });
            descDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VideoRemoveWaterMarkActivityDemo.this);
                    sharedPreferences.edit().putBoolean("first_enter_remove_watermark", false).apply();
                }
            });
            descDialog.show();
            WindowManager.LayoutParams lp = descDialog.getWindow().getAttributes();
            lp.width = ConvertUtils.dp2px(330f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            descDialog.setCancelable(true);
            descDialog.setCanceledOnTouchOutside(false);
            descDialog.getWindow().setAttributes(lp);
        }
    }
    private WaterMarkImageView1 waterMarkView;

    /**
     * Static flag that gates the one-time duration and thumbnail load in onResume. onDestroy sets
     * it again, so the next instance of this screen loads once more.
     */
    private static boolean needsInit = true;

    /**
     * Sets up the strip: a horizontal layout, the adapter with animations off, the scroll panel
     * margins, half-screen spacing at both ends and the initial range width of 20 dp per second,
     * e.g. 12,000 ms at 3x density gives 60 px times 12 = 720 px.
     */
    private void setupThumbRecycler() {

        screenWidth = ScreenUtils.getScreenWidth();
        int rangeWidth = Math.round(DisplayUtil.dpToPx(20) * durationMs / (segmentDurationMs * 1.0f));

        progressRecyclerView = this.findViewById(R.id.rv_video_thumb);
        LinearLayoutManager layoutManager = new ProgressLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        progressRecyclerView.setLayoutManager(layoutManager);
        progressAdapter = new RemoveWaterMarkProgressRvAdapter(VideoRemoveWaterMarkActivityDemo.this, 0);

        try {
            // getItemAnimator may be null, which the catch covers. Zero durations stop item
            // animations while frames arrive one by one.
            progressRecyclerView.getItemAnimator().setAddDuration(0);
            progressRecyclerView.getItemAnimator().setChangeDuration(0);
            progressRecyclerView.getItemAnimator().setMoveDuration(0);
            progressRecyclerView.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }

        progressRecyclerView.setAdapter(progressAdapter);

        progressRecyclerView.setScrollPanelLeft(DisplayUtil.dpToPx(40));
        progressRecyclerView.setScrollPanelRight(DisplayUtil.dpToPx(120));
        progressRecyclerView.initViews();

        progressRecyclerView.setRangeWidth(rangeWidth);
        progressRecyclerView.setmDuration(this.durationMs);

        thumbSpacingDecoration = new VideoThumbSpacingItemDecoration((screenWidth / 2), getSegmentCount());
        thumbSpacingDecoration.setLeftOffset(screenWidth / 2);
        thumbSpacingDecoration.setRightOffset(screenWidth / 2);
        progressRecyclerView.addItemDecoration(thumbSpacingDecoration);

        progressRecyclerView.scrollToPixel(0, false, false);
        progressRecyclerView.setHeadPosition(0);
    }


    /**
     * Resets the adapter to one slot per second and starts ExtractFrameWorkThread, which posts
     * frames back through adapterHandler; it then refreshes the strip's range width from the
     * adapter's total and clamps the scroll panel. Called on the UI thread once durationMs is
     * known.
     */
    private void loadThumbnails(boolean reload) {

        progressAdapter.setSelectable(reload);
        progressAdapter.clearItems();
        progressAdapter.setItemWidths(getThumbWidths());
        progressAdapter.setItemCount(getSegmentCount());
        thumbSpacingDecoration.setItemCount(getSegmentCount());

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator
                + "CoolVideoEditor" + File.separator + "tempPics";

        try {
            // The thread reads videoBeans, which must already hold the current VideoBean, and
            // reports each frame to adapterHandler with its position.
            frameExtractThread = new ExtractFrameWorkThread(VideoRemoveWaterMarkActivityDemo.this, 50, 50, adapterHandler,
                    videoBeans, path, 0L);
            frameExtractThread.start();
        } catch (Exception e) {
        }

        // The range width is taken from the adapter after the widths were set, so the strip's
        // scrollable length matches one item per second.
        int rangeWidth = progressAdapter.getTotalWidth();
        if (progressRecyclerView != null) {
            progressRecyclerView.setRangeWidth(rangeWidth);
            progressRecyclerView.setmDuration(this.durationMs);
            progressRecyclerView.clampScrollPanel();
        }
    }

    /**
     * Releases and drops the player; any code that needs playback again builds a new one and
     * reattaches the media source, listener and surface.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(eventListener);
            player = null;
        }
    }

    /**
     * The value reported for the left handle is stored as the bubble's start in milliseconds, the
     * unit that progressHandler and export compare against player positions.
     */
    @Override
    public void onLeftHandleChanged(BubbleHandleView leftView, int leftPixel) {
        leftView.getBaseImageView().setStartTime(leftPixel);
    }

    /**
     * Scrolling the strip seeks to scrollXDistance, used as a position in milliseconds, pauses
     * playback, clears ended and mirrors the position into the seek bar.
     */
    @Override
    public void onScrollChanged(int l, int t, long scrollXDistance) {
        if (player != null) {
            player.seekTo(scrollXDistance);
            player.setPlayWhenReady(false);
            isPlaying = false;
            ended = false;
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);
            }
        }

        if (seekBar != null) {
            seekBar.setProgress((int) scrollXDistance);
        }
    }


    /**
     * The value reported for the right handle is stored as the bubble's end in milliseconds.
     */
    @Override
    public void onRightHandleChanged(BubbleHandleView rightView, int rightPixel) {
        rightView.getBaseImageView().setEndTime(rightPixel);
    }

    /**
     * Registers the finish receiver, sets framePath, inflates the layout and calls setUpActivity
     * in that order; any exception during this setup is caught here and the screen stays as far as
     * it got.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            /** 设置状态栏颜色 */
            StatusBarUtils.setBarColor(this, 0xff000000);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("RECEIVER_FINISH_ACTIVITY");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);

            framePath = this.getExternalFilesDir(null).getAbsolutePath() + File.separator + "video.jpg";
            setContentView(R.layout.activity_video_remove_watermark_demo);
            setUpActivity();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
        }
    }


    /**
     * Stops the frame thread, releases the player, ends the polling loop, unregisters the receiver
     * and deletes the working files. needsInit is set again so the next instance reloads the
     * duration and thumbnails.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            needsInit = true;
            if (frameExtractThread != null) {
                frameExtractThread.interrupt();
            }
            releasePlayer();
            videoUri = null;
            if (progressHandler != null) {
                progressHandler.removeMessages(0);
            }

            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            }
            FileUtils.delete(durationText);
            FileUtils.delete(cacheDir);
            FileUtils.delete(statusText);
            FileUtils.delete(tagText);

        } catch (Exception e) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen with a custom exit animation instead of the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses playback unless it has already ended and shows the play icon; isPlaying is set by
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!ended) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (playButton != null) {
                this.playButton.setImageResource(R.drawable.play);
            }
        }
    }

    /**
     * On return from the stopped state the player is rebuilt and parked, paused, at 0; when the
     * surface is created again, surfaceCreated attaches it and rewinds once more.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        releasePlayer();
        this.player = ExoPlayerFactory.newSimpleInstance(this);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util
                .getUserAgent(this, this.getPackageName()));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
        this.player.prepare(mediaSource);
        this.player.addListener(eventListener);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        player.seekTo(0L);
        player.setPlayWhenReady(false);
        isPlaying = false;
        ended = false;
    }


    /**
     * Every resume leaves playback paused, rewinding to 0 after an end. The first resume of an
     * instance, gated by needsInit, also loads the duration and the thumbnails.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ended) {
            if (player != null) {
                player.seekTo(0L);
                player.setPlayWhenReady(false);   //重新播放关掉播放
            }

            isPlaying = false;
            ended = false;
            if (playButton != null) {
                this.playButton.setImageResource(R.drawable.play);
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            isPlaying = false;

            if (playButton != null) {
                this.playButton.setImageResource(R.drawable.play);
            }
        }

        if (needsInit) {
            needsInit = false;
            videoBeans.clear();

            // API 29+: hides the strip, time text and add button behind a spinner while a worker
            // waits for the probe started in setUpActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentLayout.setVisibility(View.GONE);
                currentTimeText.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // wait until the probe in setUpActivity has finished
                        while (!durationProbed) {

                        }
                        // The wait loop spins without sleeping; once durationProbed turns true the
                        // rest runs on the UI thread.
                        VideoRemoveWaterMarkActivityDemo.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                try {
                                    loadingView.stop();
                                    loadingView.setVisibility(View.GONE);
                                    // A failed probe leaves no duration and takes the failure path
                                    if (durationMs <= 0) throw new IllegalStateException();
                                    contentLayout.setVisibility(View.VISIBLE);
                                    currentTimeText.setVisibility(View.VISIBLE);
                                    addButton.setVisibility(View.VISIBLE);
                                    isLoadFailed = false;
                                    // An existing VideoBean is reused; videoBeans was cleared
                                    // above, so it ends up holding exactly one entry.
                                    if (currentVideoBean == null) {
                                        currentVideoBean = new VideoBean();
                                        currentVideoBean.setSourcePath(inputPath);
                                        currentVideoBean.setDuration(durationMs);
                                        currentVideoBean.setEndTime(durationMs);
                                        currentVideoBean.setStartTime(0L);
                                        currentVideoBean.setStartOffset(0L);
                                        currentVideoBean.setSelected(false);
                                    }

                                    videoBeans.add(currentVideoBean);
                                    loadThumbnails(true);
                                    // Adds the first bubble 800 ms later, and only once per
                                    // process because isFirstLoad is static.
                                    if(isFirstLoad){
                                        isFirstLoad=false;
                                        getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cropPanel1.setVisibility(View.VISIBLE);
                                                addButton.performClick();
                                            }}, 800);

                                    }
                                } catch (Exception e) {
                                    try {
                                        isLoadFailed = true;
                                        contentLayout.setVisibility(View.GONE);
                                        currentTimeText.setVisibility(View.GONE);
                                        addButton.setVisibility(View.GONE);
                                        ToastDialogUtils.showToast(VideoRemoveWaterMarkActivityDemo.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception ee) {
                                        try {
                                            ToastDialogUtils.showToast(VideoRemoveWaterMarkActivityDemo.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                    "Initialization failed", ToastDialogUtils.Toast_LENGTH);

                                        } catch (Exception eee) {

                                        }
                                    }

                                }
                            }
                        });

                    }
                }).start();


            } else {
                // Below API 29: probes inputFilePath on a worker, then fills the strip on the UI
                // thread. Any Error or Exception, including a null duration, hides the strip and
                // shows a toast.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MediaInformation mediaInformation = FFprobe.getMediaInformation(inputFilePath);
                            String durationString = mediaInformation.getDuration();
                            // Same seconds-to-milliseconds conversion as the API 29+ probe, e.g.
                            // 8.5 becomes 8500 ms.
                            if (durationString != null && durationString.contains(".")) {
                                float msF = Float.parseFloat(durationString) * 1000;
                                durationMs = (long) msF;
                            } else {
                                durationMs = Long.valueOf(mediaInformation.getDuration()) * 1000L;
                            }

                            // Doubled probed bitrate, as in the API 29+ path.
                            bitrate = Long.valueOf(mediaInformation.getBitrate()) * 2;
                            VideoRemoveWaterMarkActivityDemo.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isLoadFailed = false;
                                    if (currentVideoBean == null) {
                                        currentVideoBean = new VideoBean();
                                        currentVideoBean.setSourcePath(inputPath);
                                        currentVideoBean.setDuration(durationMs);
                                        currentVideoBean.setEndTime(durationMs);
                                        currentVideoBean.setStartTime(0L);
                                        currentVideoBean.setStartOffset(0L);
                                        currentVideoBean.setSelected(false);
                                    }

                                    videoBeans.add(currentVideoBean);
                                    loadThumbnails(true);

                                }
                            });

                        } catch (Error | Exception e) {
                            VideoRemoveWaterMarkActivityDemo.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        isLoadFailed = true;
                                        contentLayout.setVisibility(View.GONE);
                                        currentTimeText.setVisibility(View.GONE);
                                        addButton.setVisibility(View.GONE);
                                        ToastDialogUtils.showToast(VideoRemoveWaterMarkActivityDemo.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e) {
                                        try {
                                            ToastDialogUtils.showToast(VideoRemoveWaterMarkActivityDemo.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                    "Initialization failed", ToastDialogUtils.Toast_LENGTH);

                                        } catch (Exception ee) {

                                        }
                                    }

                                }
                            });

                        }
                    }
                }).start();
            }
        }
    }
    private TextView currentTimeText2;
    private TextView durationText2;


    @Override
    protected void onStop() {
        super.onStop();
        // Marks that the screen has been stopped; onPlayerError checks it before showing its
        // toast.
        isLoading = true;
    }

    /**
     * Returns a frame of the video for its size. It tries MediaMetadataRetriever first, through a
     * content URI on API 29+. On failure it asks FFmpeg for one JPEG at 2 s into framePath,
     * decodes it, shows a copy in refreshButton and deletes the file. If that fails too, it sets
     * frameFailed and returns a blank 1080x1920 bitmap.
     */
    public Bitmap extractFrame(String path) {
        try{
            frameFailed = false;
            Bitmap bitmap;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//AndroidQ 以后文件获取的方式不同
                MediaMetadataRetriever r = new MediaMetadataRetriever();
                r.setDataSource(VideoRemoveWaterMarkActivityDemo.this, SaveBitmapUtils.getVideoContentUri(VideoRemoveWaterMarkActivityDemo.this, path));
                bitmap = r.getFrameAtTime();
                r.release();
            }else{
                  MediaMetadataRetriever r = new MediaMetadataRetriever();
                  r.setDataSource(path);
                  bitmap = r.getFrameAtTime();
                  r.release();
            }
            return bitmap;

        }catch (Exception ex){
            try{
               frameFailed = false;
               // Both branches pass path; on API 29+ the private copy may not be made yet.
               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                   // -ss after -i makes FFmpeg decode up to 2 s before writing the one frame; for
                   // a clip shorter than that no image is written, decodeFile returns null and the
                   // copy below throws into the last catch.
                   int rc = FFmpeg.execute(" -y -i " + path + " -f image2 -ss 00:00:02 -vframes 1 " + framePath);
                   if (rc == RETURN_CODE_SUCCESS) {
                       Log.i("ghost", "Command execution completed successfully.");
                   } else if (rc == RETURN_CODE_CANCEL) {
                       Log.i("ghost", "Command execution cancelled by user.");
                   } else {
                       Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.",
                               rc));
                   }
               }else{
                   int rc = FFmpeg.execute(" -y -i " + path + " -f image2 -ss 00:00:02 -vframes 1 " + framePath);
                   if (rc == RETURN_CODE_SUCCESS) {
                       Log.i("ghost", "Command execution completed successfully.");
                   } else if (rc == RETURN_CODE_CANCEL) {
                       Log.i("ghost", "Command execution cancelled by user.");
                   } else {
                       Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.",
                               rc));
                   }
               }
               //把截取的图片显示出来
               Bitmap bitmap = BitmapFactory.decodeFile(framePath);
               // A mutable copy goes to refreshButton while the decoded bitmap itself is returned.
               refreshButton.setImageBitmap(bitmap.copy(bitmap.getConfig(), true ));

               FileUtils.delete(framePath);
               return bitmap;
           }catch (Exception e){
               frameFailed = true;
               return Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
           }
        }


    }

    /**
     * Moving a whole bubble sets both ends at once, in the same millisecond units as the handle
     * callbacks.
     */
    @Override
    public void onRangeChanged(BubbleHandleView view, int start, int end) {
        view.getBaseImageView().setStartTime(start);
        view.getBaseImageView().setEndTime(end);
    }

    @Override
    public void onHandlesVisibilityChanged(Boolean visibility) {

    }

    @Override
    public void onBubbleSelected(BubbleHandleView view) {

    }

    /**
     * Attaches each newly created surface, rewinds to 0 and pauses, so a recreated surface also
     * resets the shown position to 00:00.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(player != null){
            player.setVideoSurface(holder.getSurface());
            player.seekTo(0);
            player.setPlayWhenReady(false);
            currentTimeText.setText(LongToTimeUtils.timeParse(0));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Drives the controls from player events: STATE_READY sets the seek bar range and starts the
     * 100 ms poll, STATE_ENDED marks the end and stops the poll a second later, and an error
     * releases the player and shows the error tip.
     */
    private class VideoEventListener implements Player.EventListener {

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            try {
                // After the release the player is null, so the poll and the buttons do nothing
                // until a new player is built by the play button or onRestart.
                releasePlayer();
                playButton.setImageResource(nice.video.editor.R.drawable.play);
                bottomLayout.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                if(!isLoading){
                    ToastDialogUtils.showToast(VideoRemoveWaterMarkActivityDemo.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
                }
            }catch (Exception ex){

            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // STATE_READY is reported again after seeks and resumed buffering, and each time posts
            // message 0; the removeMessages call in progressHandler keeps this to one loop.
            if(playbackState == Player.STATE_READY){
                if(player != null){
                    long duration = player.getDuration();
                    long currentTime = player.getCurrentPosition();
                    currentTimeText.setText(LongToTimeUtils.timeParse(currentTime));
                    totalTimeText.setText(LongToTimeUtils.timeParse(duration));
                    // The seek bar works in milliseconds; the int cast overflows only for
                    // durations above Integer.MAX_VALUE ms, about 24.8 days.
                    seekBar.setMax((int) duration);
                    seekBar.setProgress((int) currentTime);
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
            }else if(playbackState == Player.STATE_ENDED){
                if(playButton != null){
                    playButton.setImageResource(nice.video.editor.R.drawable.play);
                }
                ended = true;
                // The poll keeps running for one more second before it is removed, so its last
                // ticks still update the time, seek bar and strip.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(progressHandler != null){
                            progressHandler.removeMessages(0);
                        }
                    }
                }, 1000);
            }
        }
    }
}
