/*
 * Lets the user pick up to ten time ranges of one video, preview them played back to back, and
 * save them joined into one file. Each range has a trim bar and a start and end in milliseconds.
 * Moving a handle rebuilds that range's ClippingMediaSource, and releasing it makes
 * preparePlayback join the clips of all shown ranges into one ExoPlayer playlist. The add button
 * reveals nine extra layouts in a fixed order, and how many are visible is the range count. Saving
 * cuts each range with FFmpeg, joins the cuts, publishes the file and opens ShareActivity. From
 * Android Q the input is first copied to private storage on a thread that other steps join or
 * poll.
 */
package com.video.editor.videotrimandcrop;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.preference.PreferenceManager;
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
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.video.editor.adapter.VideoTrimRvAdapter;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.ExtractFrameThreadForTrim;
import com.video.editor.view.VideoThumbSpacingItemDecoration;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import nice.video.editor.R;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

/**
 * One object receives every callback on this screen: surface events, player state and errors, and
 * the handle callbacks of all ten range bar classes. Each handle callback below writes one range's
 * start or end field, so two bars never share fields. Moves only update the label and rebuild one
 * clip. Releases re-enable outer scrolling and rebuild the whole playlist.
 */
public class VideoTrimAndMergeActivity extends AppCompatActivity
        implements
        SurfaceHolder.Callback, Player.EventListener,
        VideoTrimRangeBar1.IVideoTrimRangeBarListener, VideoTrimRangeBar2.IVideoTrimRangeBarListener,
        VideoTrimRangeBar3.IVideoTrimRangeBarListener, VideoTrimRangeBar4.IVideoTrimRangeBarListener,
        VideoTrimRangeBar5.IVideoTrimRangeBarListener, VideoTrimRangeBar6.IVideoTrimRangeBarListener,
        VideoTrimRangeBar7.IVideoTrimRangeBarListener, VideoTrimRangeBar8.IVideoTrimRangeBarListener,
        VideoTrimRangeBar9.IVideoTrimRangeBarListener, VideoTrimRangeBar10.IVideoTrimRangeBarListener {

    /**
     * Static, so it is shared by all instances. onResume runs the duration probe only while it is
     * true and clears it first. onDestroy sets it back to true so the next instance probes again.
     * Its initial value true lets the very first instance probe.
     */
    private static boolean activityDestroyed = true;

    private TextView currentTimeText;
    private TextView range9StartText;
    private TextView totalDurationText;
    private TextView range9EndText;
    private TextView range9DurationText;
    /**
     * Set when the player reports STATE_ENDED. The play button, onResume, onPause and the save
     * button check it: once ended, a play press or a resume restarts from the start instead of
     * toggling. Any restart or user seek clears it again.
     */
    private boolean playbackEnded;
    private TextView range10StartText;
    /**
     * Whole video length in milliseconds as probed by FFprobe. From Q copyThread writes it; before
     * Q the probe thread started in onResume writes it. A value of 0 or less after probing sends
     * onResume to the failure path. setupTrimRanges sets every range to 0..durationMs.
     */
    private long durationMs;
    /**
     * Written once, in copyThread's finally block, after any durationMs and bitrate writes. Being
     * volatile lets the waiting thread in onResume see the change and leave its loop. Without
     * volatile that loop might never observe the write.
     */
    private volatile boolean durationProbed;
    /**
     * Only created from Q on. awaitCopy joins it before the save thread or the FFmpeg frame
     * fallback read sourcePath, cutPath or bitrate. Before Q it stays null and awaitCopy returns
     * at once.
     */
    private Thread copyThread;
    private TextView range10EndText;
    /**
     * Created in initPlayerAndViews and again in onRestart. releasePlayer sets it to null, and the
     * progress handler and most callers check for null before use.
     */
    private SimpleExoPlayer player;
    private TextView range10DurationText;
    /**
     * Width and height in pixels of the frame from extractFrameBitmap. They size the SurfaceView,
     * and on save their product decides whether the input is first shrunk to a quarter of each
     * side.
     */
    private float videoWidth;
    private VideoTrimRangeBar1 rangeBar1;
    private float videoHeight;
    private VideoTrimRangeBar2 rangeBar2;
    /**
     * FFmpeg input before Q. It is the original path, or a private copy when that path holds a
     * space or quote. After the first large save it becomes the downscaled temp file.
     */
    private String inputPath;
    private VideoTrimRangeBar3 trimRangeBar3;
    /**
     * FFmpeg input from Q on: the private copy written by copyThread. After the first save of a
     * large video it points to the downscaled temp file. onDestroy deletes whatever it names then.
     */
    private String sourcePath;
    private VideoTrimRangeBar4 trimRangeBar4;
    /**
     * Scratch JPEG used only by the FFmpeg fallback in extractFrameBitmap. The file is deleted
     * right after it is decoded.
     */
    private String thumbnailPath;
    private VideoTrimRangeBar5 rangeBar5;
    /**
     * Extension given to every output name. It is also the fallback when the original path has no
     * usable extension of its own.
     */
    private String fileExtension;
    private VideoTrimRangeBar6 rangeBar6;
    /**
     * Private output from Q on. The save thread writes it with FFmpeg, and the UI callback copies
     * it into DCIM. onDestroy deletes it.
     */
    private String cutPath;
    private VideoTrimRangeBar7 rangeBar7;
    /**
     * Set only before Q, when the original path holds a delimiter that FFmpeg commands can't take.
     * onDestroy deletes the copy.
     */
    private String copiedInputPath;
    private VideoTrimRangeBar8 rangeBar8;
    /**
     * Path of the quarter-size re-encode of a large input. Once it is non-null, later saves skip
     * the re-encode, because the input path already points to it.
     */
    private String tempOutputPath;
    private VideoTrimRangeBar9 rangeBar9;
    private VideoTrimRangeBar10 trimRangeBar10;
    /**
     * One adapter is set on all ten range bars, so each thumbnail that arrives through
     * adapterUpdateHandler shows on every bar. setupTrimRanges clears it before extraction starts.
     */
    private VideoTrimRvAdapter thumbAdapter;
    /**
     * Outer scroll container holding the bars. Each handle move disables its scrolling, so the
     * drag moves the handle and not the page. Each handle release enables it again.
     */
    private VideoTrimScrollView scrollView;
    /**
     * Adds 40 dp of space at both ends of a thumbnail row. The same instance is added to all ten
     * bars, matching the 80 dp taken off each bar's range width.
     */
    private VideoThumbSpacingItemDecoration thumbSpacingDecoration;
    /**
     * range1Layout through range8Layout, then bottomBar, hold ranges 2 to 10 in that order. Their
     * visibility is the range count. The add button reveals them strictly in this order, so the
     * last visible one tells how many ranges exist.
     */
    private LinearLayout range1Layout;
    /**
     * Range 1 start in source milliseconds. Range 1 has no layout to hide, so it is in every
     * playlist and every save.
     */
    private long range1Start;
    private LinearLayout range2Layout;
    /**
     * Range 1 end. range1End - range1Start is the first offset that every later range adds on the
     * joined timeline.
     */
    private long range1End;
    private LinearLayout range3Layout;
    private long range2Start;
    private LinearLayout range4Layout;
    private long range2End;
    private LinearLayout range5Layout;
    /**
     * Range 3 bounds in milliseconds, set by trimRangeBar3's callbacks and turned into
     * clip3Source. Range 2 lives in firstStartMs and firstEndMs, not in range2Start and range2End.
     */
    private long range3Start;
    private LinearLayout range6Layout;
    private long range3End;
    private LinearLayout range7Layout;
    /**
     * Range 4 bounds, set by trimRangeBar4's callbacks and turned into clip4Source. Range 5 is
     * held in fourthStartMs and fourthEndMs, and range 6 in trimStart6 and fifthEndMs.
     */
    private long range4Start;
    private LinearLayout range8Layout;
    private long range4End;
    private LinearLayout range9Layout;
    private long range5Start;
    private LinearLayout range10Layout;
    private long range5End;
    private TextView range1StartText;
    private long range6Start;
    /**
     * Read only by the save button's progress estimate. preparePlayback builds its playlist in the
     * mediaSource field instead.
     */
    private ConcatenatingMediaSource concatSource;
    private TextView range1EndText;
    private long range6End;
    /**
     * One factory shared by every ProgressiveMediaSource built for a clip, together with
     * dataSourceFactory.
     */
    private ExtractorsFactory extractorsFactory;
    private TextView range1DurationText;
    /**
     * Range 7 bounds, set by rangeBar7's callbacks and turned into clip7Source.
     */
    private long range7Start;
    /**
     * Data source factory for clip sources, built once in initPlayerAndViews. The player's first
     * whole-file source uses a local factory of its own.
     */
    private DataSource.Factory dataSourceFactory;
    private TextView range2StartText;
    private long range7End;
    /**
     * Clip sources for ranges 1 to 10, with clipSource10 last. Each one wraps a fresh
     * ProgressiveMediaSource of videoUri with bounds in microseconds (milliseconds × 1000). It is
     * rebuilt on every handle move and joined in range order by preparePlayback.
     */
    private ClippingMediaSource clip1Source;
    private TextView range2EndText;
    /**
     * Range 8 bounds, set by rangeBar8's callbacks and turned into clip8Source. rangeBar8 moves
     * its playhead with seekTo.
     */
    private long range8Start;
    private ClippingMediaSource clip2Source;
    private TextView range2DurationText;
    private long range8End;
    private ClippingMediaSource clip3Source;
    private TextView range3StartText;
    /**
     * Range 9 bounds, set by rangeBar9's callbacks and turned into clip9Source.
     */
    private long range9Start;
    private ClippingMediaSource clip4Source;
    private TextView range3EndText;
    private long range9End;
    private ClippingMediaSource clip5Source;
    private TextView range3DurationText;
    /**
     * Range 10 bounds, set by trimRangeBar10's callbacks and turned into clipSource10.
     */
    private long range10Start;
    private ClippingMediaSource clip6Source;
    private TextView range4StartText;
    private long range10End;
    private ClippingMediaSource clip7Source;
    private TextView range4EndText;
    /**
     * Thumbnail extractor started by setupTrimRanges. Its results reach thumbAdapter through
     * adapterUpdateHandler.
     */
    private ExtractFrameThreadForTrim frameThread;
    private ClippingMediaSource clip8Source;
    private TextView range4DurationText;
    /**
     * Source description for the thumbnail thread. It is built on the first successful probe with
     * originalPath, the duration and start 0, and setupTrimRanges adds the end time.
     */
    private VideoBean videoBean;
    private ClippingMediaSource clip9Source;
    private TextView range5StartText;
    private ClippingMediaSource clipSource10;
    private TextView range5EndText;
    private FrameLayout playerContainer;
    private TextView range5DurationText;
    /**
     * Final public output before Q, fixed when save is pressed. FFmpeg writes straight to it. From
     * Q the public path is instead built after a successful save.
     */
    private String dcimOutputPath;
    /**
     * Video surface. Its layout size is set from the first frame's aspect ratio, and
     * surfaceCreated attaches the player to it.
     */
    private SurfaceView surfaceView;
    private TextView range6StartText;
    /**
     * Spinner shown from Q on while copyThread copies and probes. The UI callback in onResume
     * stops and hides it.
     */
    private RotateLoading loadingView;
    /**
     * URI read by every playback source. From N it is a media store content URI, before that the
     * parsed path. onDestroy clears it.
     */
    private Uri videoUri;
    private TextView range6EndText;
    private ImageView cancelButton;
    private TextView range6DurationText;
    private TextView durationText;
    private TextView range7StartText;
    /**
     * Shows the stop image while playing and the play image while paused. Each place that starts
     * or pauses the player sets the matching image.
     */
    private ImageView playButton;
    private TextView range7EndText;
    /**
     * Tenth range's layout. It is revealed last, so its visibility means all ten ranges exist.
     */
    private LinearLayout bottomBar;
    private TextView range7DurationText;
    /**
     * Error placeholder shown when playback can't start. extractFrameBitmap's FFmpeg fallback also
     * puts a frame into it.
     */
    private ImageView playErrorImage;
    private TextView range8StartText;
    private SeekBar progressSeekBar;
    private TextView range8EndText;
    private TextView range8DurationText;
    /**
     * Timestamp for output names. A save finishing at 14:05:09 gives a name whose time part is
     * 140509, followed by fileExtension.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Formats the FFmpeg -ss and -t values as hours, minutes, seconds and milliseconds. See the
     * time zone note in the save thread for why values are shifted first.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * Whether playback should be running. The play button toggles it, and every restart, seek or
     * resume that starts playback sets it back to true.
     */
    private boolean autoPlay = true;
    /**
     * Target bitrate for FFmpeg -b. It starts at 5,000,000 and becomes twice the probed bitrate
     * when probing succeeds, e.g. 1,200,000 becomes 2,400,000. Initialization failure resets it to
     * 5,000,000.
     */
    private long bitrate = 5000000L;
    /**
     * Output frame rate for -r. It is also passed as -g, giving every output a key frame interval
     * of 30 frames.
     */
    private int frameRate = 30;
    private boolean initFailedFlag = false;
    private boolean playErrorShownFlag = false;
 // 裁剪条，用于控制视频的裁剪

    private long firstStartMs;
    /**
     * Range 2 end. With firstStartMs just above it, it bounds range 2 in milliseconds, is set by
     * rangeBar2's callbacks and is turned into clip2Source.
     */
    private long firstEndMs;
    /**
     * Range 5 start. With fourthEndMs it bounds range 5, is set by rangeBar5's callbacks and is
     * turned into clip5Source.
     */
    private long fourthStartMs;
    private long fourthEndMs;
    /**
     * Range 6 start. With fifthEndMs it bounds range 6, is set by rangeBar6's callbacks and is
     * turned into clip6Source.
     */
    private long trimStart6;
    private long fifthEndMs;

    /**
     * Current position on the joined timeline, as text. It is rewritten every 100 ms by
     * progressHandler and reset to zero in surfaceCreated.
     */
    private TextView positionText;

    // Handler 用于更新进度条：进度 = 之前各片段时长之和 + 当前片段内的播放位置
    private Handler progressHandler = new Handler() {
        // Runs every 100 ms once playback is ready. From the player's period index, the clip now
        // playing, and its position inside that clip it works out the joined-timeline position. It
        // then sets the seek bar, the time text and the playhead of that clip's range bar. It was
        // created on the main thread, so it touches views safely.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only message 0 is used. Once the player is released and null, nothing reschedules
            // the message and the loop stops.
            if (message.what == 0 && VideoTrimAndMergeActivity.this.player != null) {
                // Index of the current clip in the ConcatenatingMediaSource. 0 is range 1, 1 is
                // range 2, and so on up to 9 for range 10.
                int index = VideoTrimAndMergeActivity.this.player.getCurrentPeriodIndex();
                // Position inside the current clip only. It starts at 0 at the clip's own start,
                // not at its source time.
                long time = VideoTrimAndMergeActivity.this.player.getCurrentPosition();
                // No extra range is shown, so the playlist is range 1 alone and the clip position
                // already is the timeline position.
                if (VideoTrimAndMergeActivity.this.range1Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range2Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range3Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range4Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range5Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                    // The long position is cast to int for the seek bar, which holds up to about
                    // 24 days in milliseconds.
                    VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);  // 更新进度条
                    VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));   // 更新视频进度文本
                    // Range bars work in source time, so the clip position is shifted by the range
                    // start. Range 1 starting at 3,000 with 1,500 played marks 4,500.
                    VideoTrimAndMergeActivity.this.rangeBar1.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));  // 更新裁剪条位置
                } else {
                    // Two ranges. Index 0 is range 1, and any other index is range 2, whose
                    // timeline position is range 1's length plus the clip position.
                    if (VideoTrimAndMergeActivity.this.range1Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range2Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range3Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range4Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range5Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else {
                            // Range 1 from 2,000 to 6,000 and 1,000 into range 2 gives 4,000 +
                            // 1,000 = 5,000 on the seek bar and in the text.
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            // Range 2's bar takes source time, starting from firstStartMs.
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        }
                    }
                    // Three ranges. Each later index adds the full length of every range before it
                    // to the clip position.
                    if (VideoTrimAndMergeActivity.this.range2Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range3Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range4Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range5Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else {
                            // Index 2 adds the lengths of ranges 1 and 2 to the clip position.
                            // Lengths 4,000 and 2,000 with 500 played give 6,500.
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            // Range 3's playhead in source time: a range3Start of 10,000 plus 500
                            // played gives 10,500.
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        }
                    }
                    // Four ranges. Indexes 0 to 2 repeat the cases above, and index 3 also adds
                    // range 3's length.
                    if (VideoTrimAndMergeActivity.this.range3Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range4Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range5Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else {
                            // Index 3 adds the lengths of ranges 1, 2 and 3. Lengths 4,000, 2,000
                            // and 3,000 with 250 played show 9,250.
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            // Range 4's bar moves its playhead with setProgressTime, in source
                            // time from range4Start.
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        }
                    }
                    // Five ranges. Range 5's length is fourthEndMs - fourthStartMs.
                    if (VideoTrimAndMergeActivity.this.range4Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range5Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else if (index == 3) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        } else {
                            // Index 4 adds the lengths of ranges 1 to 4. Four ranges of 1,000 ms
                            // each with 300 played give 4,300.
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            // Range 5's playhead is driven from fourthStartMs.
                            VideoTrimAndMergeActivity.this.rangeBar5.setPlayPosition((int) (VideoTrimAndMergeActivity.this.fourthStartMs + time));
                        }
                    }
                    // Six ranges. Range 6's length is fifthEndMs - trimStart6.
                    if (VideoTrimAndMergeActivity.this.range5Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else if (index == 3) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        } else if (index == 4) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.rangeBar5.setPlayPosition((int) (VideoTrimAndMergeActivity.this.fourthStartMs + time));
                        } else {
                            // Index 5 sums ranges 1 to 5, including fourthEndMs - fourthStartMs
                            // for range 5, then adds the clip position.
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            // Range 6's playhead is driven from trimStart6.
                            VideoTrimAndMergeActivity.this.rangeBar6.setPlayPosition((int) (VideoTrimAndMergeActivity.this.trimStart6 + time));
                        }
                    }
                    // Seven ranges. The last branch also adds range 6's length.
                    if (VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else if (index == 3) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        } else if (index == 4) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.rangeBar5.setPlayPosition((int) (VideoTrimAndMergeActivity.this.fourthStartMs + time));
                        } else if (index == 5) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.rangeBar6.setPlayPosition((int) (VideoTrimAndMergeActivity.this.trimStart6 + time));
                        } else {
                            // Index 6 adds the lengths of ranges 1 to 6. Six ranges of 2,000 ms
                            // each with 100 played give 12,100.
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            // Range 7's playhead is set with setProgressTime from range7Start.
                            VideoTrimAndMergeActivity.this.rangeBar7.setProgressTime((int) (VideoTrimAndMergeActivity.this.range7Start + time));
                        }
                    }
                    // Eight ranges. Index 7, range 8, adds range 7's length as well.
                    if (VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else if (index == 3) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        } else if (index == 4) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.rangeBar5.setPlayPosition((int) (VideoTrimAndMergeActivity.this.fourthStartMs + time));
                        } else if (index == 5) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.rangeBar6.setPlayPosition((int) (VideoTrimAndMergeActivity.this.trimStart6 + time));
                        } else if (index == 6) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.rangeBar7.setProgressTime((int) (VideoTrimAndMergeActivity.this.range7Start + time));
                        } else {
                            // Index 7 sums ranges 1 to 7 before adding the clip position.
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)));
                            // Range 8's bar moves its playhead with seekTo, in source time from
                            // range8Start.
                            VideoTrimAndMergeActivity.this.rangeBar8.seekTo((int) (VideoTrimAndMergeActivity.this.range8Start + time));
                        }
                    }
                    // Nine ranges. Index 8 is range 9, the last clip in this case.
                    if (VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else if (index == 3) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        } else if (index == 4) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.rangeBar5.setPlayPosition((int) (VideoTrimAndMergeActivity.this.fourthStartMs + time));
                        } else if (index == 5) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.rangeBar6.setPlayPosition((int) (VideoTrimAndMergeActivity.this.trimStart6 + time));
                        } else if (index == 6) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.rangeBar7.setProgressTime((int) (VideoTrimAndMergeActivity.this.range7Start + time));
                        } else if (index == 7) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)));
                            VideoTrimAndMergeActivity.this.rangeBar8.seekTo((int) (VideoTrimAndMergeActivity.this.range8Start + time));
                        } else {
                            // Index 8 sums the lengths of ranges 1 to 8. Eight ranges of 1,500 ms
                            // each with 400 played give 12,400.
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)
                                    + (VideoTrimAndMergeActivity.this.range8End - VideoTrimAndMergeActivity.this.range8Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)
                                    + (VideoTrimAndMergeActivity.this.range8End - VideoTrimAndMergeActivity.this.range8Start)));
                            // Range 9's playhead is set with setProgressPosition from range9Start.
                            VideoTrimAndMergeActivity.this.rangeBar9.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range9Start + time));
                        }
                    }
                    // Ten ranges. bottomBar is revealed last, so it is visible only after all nine
                    // extra layouts have been added.
                    if (VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.VISIBLE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else if (index == 3) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        } else if (index == 4) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.rangeBar5.setPlayPosition((int) (VideoTrimAndMergeActivity.this.fourthStartMs + time));
                        } else if (index == 5) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.rangeBar6.setPlayPosition((int) (VideoTrimAndMergeActivity.this.trimStart6 + time));
                        } else if (index == 6) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.rangeBar7.setProgressTime((int) (VideoTrimAndMergeActivity.this.range7Start + time));
                        } else if (index == 7) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)));
                            VideoTrimAndMergeActivity.this.rangeBar8.seekTo((int) (VideoTrimAndMergeActivity.this.range8Start + time));
                        } else if (index == 8) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)
                                    + (VideoTrimAndMergeActivity.this.range8End - VideoTrimAndMergeActivity.this.range8Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)
                                    + (VideoTrimAndMergeActivity.this.range8End - VideoTrimAndMergeActivity.this.range8Start)));
                            VideoTrimAndMergeActivity.this.rangeBar9.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range9Start + time));
                        } else {
                            // Index 9, range 10, sums the lengths of ranges 1 to 9. Nine ranges of
                            // 2,000 ms each with 700 into range 10 give 18,700.
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)
                                    + (VideoTrimAndMergeActivity.this.range8End - VideoTrimAndMergeActivity.this.range8Start)
                                    + (VideoTrimAndMergeActivity.this.range9End - VideoTrimAndMergeActivity.this.range9Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)
                                    + (VideoTrimAndMergeActivity.this.range8End - VideoTrimAndMergeActivity.this.range8Start)
                                    + (VideoTrimAndMergeActivity.this.range9End - VideoTrimAndMergeActivity.this.range9Start)));
                            // Range 10's playhead is set from range10Start.
                            VideoTrimAndMergeActivity.this.trimRangeBar10.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range10Start + time));
                        }
                    }
                }
                // Pending copies are dropped before the next tick is scheduled, so one 100 ms
                // chain remains even when STATE_READY posted extra starts after seeks.
                VideoTrimAndMergeActivity.this.progressHandler.removeMessages(0);
                VideoTrimAndMergeActivity.this.progressHandler.sendEmptyMessageDelayed(0, 100L);
            }
        }
    };

    // 收到关闭页面的广播后结束当前页面
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        // Closes this screen when another part of the app sends RECEIVER_FINISH_ACTIVITY through
        // LocalBroadcastManager. onCreate registers it and onDestroy unregisters it.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Compared null-safely. Any other action, or an intent with no action, is ignored.
                if (action != null && action.equals("RECEIVER_FINISH_ACTIVITY")) {
                    VideoTrimAndMergeActivity.this.finish();
                    // No enter animation and activity_out as the exit, the same as the cancel and
                    // back buttons.
                    VideoTrimAndMergeActivity.this.overridePendingTransition(0, nice.video.editor.R.anim.activity_out);
                }
            }
        }
    };

    // Handler 用于更新适配器
    private Handler adapterUpdateHandler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so thumbnails produced on the extractor thread reach
        // thumbAdapter on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Message 0 carries one VideoEditInfo in obj. addInfo appends it to the adapter
                // shared by all ten bars, so each bar shows the new thumbnail.
                VideoEditInfo editInfo = (VideoEditInfo) msg.obj;
                VideoTrimAndMergeActivity.this.thumbAdapter.addInfo(editInfo);
            }
        }
    };

    /**
     * Seek bar for the joined timeline, in milliseconds. Its maximum is the total length of the
     * shown ranges, set in preparePlayback and on STATE_READY.
     */
    private SeekBar seekBar;
    /**
     * Reveals the next hidden range layout. From Q it stays hidden until probing succeeds, and on
     * failure it is hidden for good.
     */
    private LinearLayout addButton;
    /**
     * Labels for the ten ranges. onResume sets each range's first label to the whole duration and
     * its other two to start 0 and end durationMs. The handle callbacks rewrite start and end
     * labels as handles move.
     */
    private TextView durationText2, timeLabelOne, handleTimeText1, range2StartTextView, firstTimeText, timeLabelSeven, handleTimeText3, secondTimeText, timeLabelTen, handleTimeText4, thirdTimeText, timeLabelThirteen, fourthTimeText, timeLabelSixteen, fifthTimeText, timeLabelNineteen, sixthTimeText, timeLabelTwentyTwo, handleTimeText7, timeLabelA, positionTimeText, handleTimeText9, timeLabelD, seventhStartTimeText, seventhEndTimeText;

    private LinearLayout trimLayout1;

    /**
     * Path from the input_file_path extra. Playback, frame grabbing and the thumbnail bean use it,
     * while FFmpeg reads sourcePath or inputPath.
     */
    private String originalPath;

    /**
     * True after probing failed. The range controls are then hidden, and save re-encodes the whole
     * input with no trimming.
     */
    private boolean initFailed = false;


    /**
     * Called once from onCreate after setContentView. It starts the private copy from Q or settles
     * inputPath before Q, binds views, sets up the ten range bars on one adapter, wires the
     * buttons and seek bar, sizes the surface from the first frame, creates the player on the
     * whole file, and shows the one-time tip dialog.
     */
    private void initPlayerAndViews() {

        // Path handed in by the caller. Every input path below comes from it.
        originalPath = getIntent().getStringExtra("input_file_path");
        fileExtension = ".mp4";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // From Q the public video is copied into app-private storage on a background thread.
            // sourcePath, cutPath, durationMs and bitrate are assigned only after that thread
            // runs, so they may still be unset while the UI starts up; their readers wait for it.
            copyThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Fixed private names under a video_trim folder, so each visit overwrites the
                    // last copy and the last output.
                    sourcePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" +
                            File.separator + "video_trim" +  File.separator + "input.mp4";
                    cutPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" +
                            File.separator + "video_trim" +  File.separator + "output.mp4";
                    // The file at emptyPath is copied onto sourcePath first, and the real video is
                    // then copied over the same path.
                    String emptyPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" +
                            File.separator + "empty.mp4";

                    FileUtils.copy(emptyPath, sourcePath);
                    // Copies the shared video into sourcePath for FFmpeg. Playback and frame
                    // grabbing still read originalPath.
                    SaveBitmapUtils.copyVideoFromPublicToPrivate(VideoTrimAndMergeActivity.this, originalPath, sourcePath);

                    try {
                        // FFprobe reports duration as text in seconds.
                        MediaInformation mediaInformation = FFprobe.getMediaInformation(sourcePath);
                        String durationCheck = mediaInformation.getDuration();

                        // A fractional value such as "12.345" becomes 12,345 ms, and the cast
                        // drops any sub-millisecond part.
                        if (durationCheck != null && durationCheck.contains(".")) {
                            float duration = Float.parseFloat(durationCheck) * 1000;
                            durationMs = (long) duration;
                        } else {
                            // A whole value such as "12" becomes 12,000 ms. A null duration throws
                            // here and leaves durationMs at 0, which onResume treats as failure.
                            durationMs = Long.valueOf(mediaInformation.getDuration()) * 1000;
                        }

                        // Doubled as the re-encode target: 1,500,000 becomes 3,000,000. If the
                        // bitrate can't be parsed, the exception leaves the 5,000,000 default,
                        // while durationMs, already set, still counts as success.
                        long mediaBitrate = Long.valueOf(mediaInformation.getBitrate());
                        bitrate = mediaBitrate * 2;

                    } catch (Exception e) {
                    } finally {
                        // Set in finally, so the waiting thread in onResume is released even when
                        // probing throws. onResume then decides success from durationMs.
                        durationProbed = true;
                    }
                }
            });
            // Started before any view is bound. The UI goes on without waiting, and later readers
            // join or poll this thread.
            copyThread.start();

        } else {

            // Before Q, FFmpeg reads the original file directly unless its path needs a copy.
            inputPath = originalPath;
            // Paths are pasted unquoted into space-separated FFmpeg command strings. A space or
            // quote would split or unbalance the arguments, so such files are copied to a plain
            // private name.
            if (containsArgumentDelimiter(originalPath)) {
                // Takes the text after the last dot. "/sdcard/My Movies/a b.mov" gives "mov".
                String extension = originalPath.substring(originalPath.lastIndexOf(".") + 1);
                // If the last dot is in a folder name, or there is no dot, the tail holds a
                // separator or delimiter. "/sdcard/my.dir/clip one" gives "dir/clip one", so "mp4"
                // from fileExtension is used instead.
                if (containsArgumentDelimiter(extension) || extension.contains(File.separator)) {
                    extension = fileExtension.substring(1);
                }
                // The copy is named like video_trim.mov in the private files folder. The fixed
                // name holds no delimiter.
                copiedInputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video_trim" + "." + extension;
                // The copy runs here, on the UI thread inside onCreate, and inputPath then points
                // to it.
                FileUtils.copy(inputPath, copiedInputPath);
                inputPath = copiedInputPath;
            }
        }

        // From N the media store content URI for the path is looked up. Earlier versions parse the
        // path directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = SaveBitmapUtils.getVideoContentUri(this, originalPath);
        } else {
            videoUri = Uri.parse(originalPath);
        }

        // Shared by every clip source built later in handle callbacks, the add button and
        // setupTrimRanges.
        extractorsFactory = new DefaultExtractorsFactory();
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        playerContainer = (FrameLayout) findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        // Bound to btn_save. The save handler below is attached to it.
        durationText2 = (TextView) findViewById(R.id.btn_save);
        playButton = (ImageView) findViewById(R.id.btn_play);
        addButton = (LinearLayout) findViewById(R.id.btn_add);
        seekBar = (SeekBar) findViewById(R.id.video_sb);
        positionText = (TextView) findViewById(R.id.video_position_text);
        durationText = (TextView) findViewById(R.id.video_duration_text);
        playErrorImage = (ImageView) findViewById(R.id.play_error_image);
        scrollView = (VideoTrimScrollView)findViewById(R.id.scrollView);
        loadingView = (RotateLoading) findViewById(R.id.progress);
        trimLayout1 = (LinearLayout) findViewById(R.id.video_trim_layout1);
        // The nine layouts of ranges 2 to 10. Their visibility drives every branch in playback,
        // seeking, progress and save.
        range1Layout = (LinearLayout) findViewById(R.id.video_trim_layout2);
        range2Layout = (LinearLayout) findViewById(R.id.video_trim_layout3);
        range3Layout = (LinearLayout) findViewById(R.id.video_trim_layout4);
        range4Layout = (LinearLayout) findViewById(R.id.video_trim_layout5);
        range5Layout = (LinearLayout) findViewById(R.id.video_trim_layout6);
        range6Layout = (LinearLayout) findViewById(R.id.video_trim_layout7);
        range7Layout = (LinearLayout) findViewById(R.id.video_trim_layout8);
        range8Layout = (LinearLayout) findViewById(R.id.video_trim_layout9);
        bottomBar = (LinearLayout) findViewById(R.id.video_trim_layout10);

        //1st video time
        timeLabelOne = (TextView) findViewById(R.id.trim_time_1);
        range1StartText = (TextView) findViewById(R.id.trim_start_time_1);
        handleTimeText1 = (TextView) findViewById(R.id.trim_end_time_1);

        //2nd video time
        range2StartText = (TextView) findViewById(R.id.trim_time_2);
        range2StartTextView = (TextView) findViewById(R.id.trim_start_time_2);
        firstTimeText = (TextView) findViewById(R.id.trim_end_time_2);

        //3rd video time
        timeLabelSeven = (TextView) findViewById(R.id.trim_time_3);
        handleTimeText3 = (TextView) findViewById(R.id.trim_start_time_3);
        secondTimeText = (TextView) findViewById(R.id.trim_end_time_3);

        //4th video time
        timeLabelTen = (TextView) findViewById(R.id.trim_time_4);
        handleTimeText4 = (TextView) findViewById(R.id.trim_start_time_4);
        thirdTimeText = (TextView) findViewById(R.id.trim_end_time_4);

        //5th video time
        timeLabelThirteen = (TextView) findViewById(R.id.trim_time_5);
        fourthTimeText = (TextView) findViewById(R.id.trim_start_time_5);
        range5EndText = (TextView) findViewById(R.id.trim_end_time_5);

        //6th video time
        timeLabelSixteen = (TextView) findViewById(R.id.trim_time_6);
        fifthTimeText = (TextView) findViewById(R.id.trim_start_time_6);
        range6EndText = (TextView) findViewById(R.id.trim_end_time_6);

        //7th video time
        timeLabelNineteen = (TextView) findViewById(R.id.trim_time_7);
        sixthTimeText = (TextView) findViewById(R.id.trim_start_time_7);
        range7EndText = (TextView) findViewById(R.id.trim_end_time_7);

        //8th video time
        timeLabelTwentyTwo = (TextView) findViewById(R.id.trim_time_8);
        range8StartText = (TextView) findViewById(R.id.trim_start_time_8);
        handleTimeText7 = (TextView) findViewById(R.id.trim_end_time_8);

        //9th video time
        timeLabelA = (TextView) findViewById(R.id.trim_time_9);
        positionTimeText = (TextView) findViewById(R.id.trim_start_time_9);
        handleTimeText9 = (TextView) findViewById(R.id.trim_end_time_9);

        //10th video time
        timeLabelD = (TextView) findViewById(R.id.trim_time_10);
        seventhStartTimeText = (TextView) findViewById(R.id.trim_start_time_10);
        seventhEndTimeText = (TextView) findViewById(R.id.trim_end_time_10);

        // thumbAdapter is set on each of the ten bars below, so one thumbnail list serves them
        // all.
        thumbAdapter = new VideoTrimRvAdapter(this, 0);
        thumbSpacingDecoration = new VideoThumbSpacingItemDecoration();
        // 40 dp of blank space on each side of the thumbnail row, matching the 80 dp taken off
        // each bar's range width.
        thumbSpacingDecoration.setLeftOffset(ConvertUtils.dp2px(40));
        thumbSpacingDecoration.setRightOffset(ConvertUtils.dp2px(40));

        rangeBar1 = (VideoTrimRangeBar1) findViewById(R.id.trim_rangebar_1);
        // Each bar lays its thumbnails out left to right with a horizontal LinearLayoutManager.
        rangeBar1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Item animation times are set to zero, so thumbnails appear as soon as they are added.
        // The try covers a bar whose getItemAnimator() returns null.
        try {
            rangeBar1.getItemAnimator().setAddDuration(0);
            rangeBar1.getItemAnimator().setChangeDuration(0);
            rangeBar1.getItemAnimator().setMoveDuration(0);
            rangeBar1.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar1.setAdapter(thumbAdapter);
        // Each bar builds its child views after its adapter is set and before its range width. All
        // ten bars follow this order.
        rangeBar1.initChildViews();
        // The usable range width is the value from ScreenUtils.getScreenWidth() less the 40 + 40 side margins
        // from the decoration.
        rangeBar1.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        rangeBar1.addItemDecoration(thumbSpacingDecoration);
        // This activity listens to every bar. The callbacks further down each write one range's
        // fields.
        rangeBar1.setVideoTrimRangeBarListener(this);

        // Range 2's bar. Its bounds are firstStartMs and firstEndMs, and setPlayPosition moves its
        // playhead.
        rangeBar2 = (VideoTrimRangeBar2) findViewById(R.id.trim_rangebar_2);
        rangeBar2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar2.getItemAnimator().setAddDuration(0);
            rangeBar2.getItemAnimator().setChangeDuration(0);
            rangeBar2.getItemAnimator().setMoveDuration(0);
            rangeBar2.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar2.setAdapter(thumbAdapter);
        rangeBar2.inflateViews();
        rangeBar2.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        rangeBar2.addItemDecoration(thumbSpacingDecoration);
        rangeBar2.setVideoTrimRangeBarListener(this);

        // Range 3's bar. Its bounds are range3Start and range3End, and setPlayProgress moves its
        // playhead.
        trimRangeBar3 = (VideoTrimRangeBar3) findViewById(R.id.trim_rangebar_3);
        trimRangeBar3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            trimRangeBar3.getItemAnimator().setAddDuration(0);
            trimRangeBar3.getItemAnimator().setChangeDuration(0);
            trimRangeBar3.getItemAnimator().setMoveDuration(0);
            trimRangeBar3.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        trimRangeBar3.setAdapter(thumbAdapter);
        trimRangeBar3.inflateViews();
        trimRangeBar3.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        trimRangeBar3.addItemDecoration(thumbSpacingDecoration);
        trimRangeBar3.setVideoTrimRangeBarListener(this);

        // Range 4's bar. Its bounds are range4Start and range4End, and setProgressTime moves its
        // playhead.
        trimRangeBar4 = (VideoTrimRangeBar4) findViewById(R.id.trim_rangebar_4);
        trimRangeBar4.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            trimRangeBar4.getItemAnimator().setAddDuration(0);
            trimRangeBar4.getItemAnimator().setChangeDuration(0);
            trimRangeBar4.getItemAnimator().setMoveDuration(0);
            trimRangeBar4.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        trimRangeBar4.setAdapter(thumbAdapter);
        trimRangeBar4.initViews();

        trimRangeBar4.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        trimRangeBar4.addItemDecoration(thumbSpacingDecoration);
        trimRangeBar4.setVideoTrimRangeBarListener(this);

        // Range 5's bar. Its bounds are fourthStartMs and fourthEndMs.
        rangeBar5 = (VideoTrimRangeBar5) findViewById(R.id.trim_rangebar_5);
        rangeBar5.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar5.getItemAnimator().setAddDuration(0);
            rangeBar5.getItemAnimator().setChangeDuration(0);
            rangeBar5.getItemAnimator().setMoveDuration(0);
            rangeBar5.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar5.setAdapter(thumbAdapter);
        rangeBar5.initChildViews();
        rangeBar5.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        rangeBar5.addItemDecoration(thumbSpacingDecoration);
        rangeBar5.setVideoTrimRangeBarListener(this);

        // Range 6's bar. Its bounds are trimStart6 and fifthEndMs.
        rangeBar6 = (VideoTrimRangeBar6) findViewById(R.id.trim_rangebar_6);
        rangeBar6.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar6.getItemAnimator().setAddDuration(0);
            rangeBar6.getItemAnimator().setChangeDuration(0);
            rangeBar6.getItemAnimator().setMoveDuration(0);
            rangeBar6.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar6.setAdapter(thumbAdapter);
        rangeBar6.initViews();
        rangeBar6.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        rangeBar6.addItemDecoration(thumbSpacingDecoration);
        rangeBar6.setVideoTrimRangeBarListener(this);

        // Range 7's bar. Its bounds are range7Start and range7End.
        rangeBar7 = (VideoTrimRangeBar7) findViewById(R.id.trim_rangebar_7);
        rangeBar7.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar7.getItemAnimator().setAddDuration(0);
            rangeBar7.getItemAnimator().setChangeDuration(0);
            rangeBar7.getItemAnimator().setMoveDuration(0);
            rangeBar7.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar7.setAdapter(thumbAdapter);
        rangeBar7.inflateViews();
        rangeBar7.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        rangeBar7.addItemDecoration(thumbSpacingDecoration);
        rangeBar7.setVideoTrimRangeBarListener(this);

        // Range 8's bar. Its bounds are range8Start and range8End, and seekTo moves its playhead.
        rangeBar8 = (VideoTrimRangeBar8) findViewById(R.id.trim_rangebar_8);
        rangeBar8.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar8.getItemAnimator().setAddDuration(0);
            rangeBar8.getItemAnimator().setChangeDuration(0);
            rangeBar8.getItemAnimator().setMoveDuration(0);
            rangeBar8.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar8.setAdapter(thumbAdapter);
        rangeBar8.initViews();
        rangeBar8.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        rangeBar8.addItemDecoration(thumbSpacingDecoration);
        rangeBar8.setVideoTrimRangeBarListener(this);

        // Range 9's bar. Its bounds are range9Start and range9End.
        rangeBar9 = (VideoTrimRangeBar9) findViewById(R.id.trim_rangebar_9);
        rangeBar9.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar9.getItemAnimator().setAddDuration(0);
            rangeBar9.getItemAnimator().setChangeDuration(0);
            rangeBar9.getItemAnimator().setMoveDuration(0);
            rangeBar9.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar9.setAdapter(thumbAdapter);
        rangeBar9.initViews();
        rangeBar9.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        rangeBar9.addItemDecoration(thumbSpacingDecoration);
        rangeBar9.setVideoTrimRangeBarListener(this);

        // Range 10's bar. Its bounds are range10Start and range10End.
        trimRangeBar10 = (VideoTrimRangeBar10) findViewById(R.id.trim_rangebar_10);
        trimRangeBar10.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            trimRangeBar10.getItemAnimator().setAddDuration(0);
            trimRangeBar10.getItemAnimator().setChangeDuration(0);
            trimRangeBar10.getItemAnimator().setMoveDuration(0);
            trimRangeBar10.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        trimRangeBar10.setAdapter(thumbAdapter);
        trimRangeBar10.inflateChildViews();

        trimRangeBar10.setRangeWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        trimRangeBar10.addItemDecoration(thumbSpacingDecoration);
        trimRangeBar10.setVideoTrimRangeBarListener(this);

        //cancel
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving. onDestroy later deletes the private copy and outputs.
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        //save
        durationText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops timeline updates while saving. Nothing in this handler restarts them.
                if (progressHandler != null) progressHandler.removeMessages(0);

                // An ended player is already stopped, so only a running or paused one is paused
                // here.
                if (!playbackEnded) {
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.play);
                    }
                }

                // Length of the progress dialog in milliseconds. It is 50 s when no duration is
                // known, otherwise the video length times the playlist size plus 20 s.
                long progressTime = 50000; //default 50s
                if (durationMs != 0) {
                    try {
                        // With concatSource null, a 30,000 ms video gives 30,000 + 20,000 = 50,000
                        // ms. A playlist of three would give 30,000 × 3 + 20,000 = 110,000.
                        if (concatSource != null) {
                            if (concatSource.getSize() > 0) {
                                progressTime = durationMs * concatSource.getSize();
                            } else {
                                progressTime = durationMs;
                            }
                        } else {
                            progressTime = durationMs;
                        }
                        progressTime = progressTime + 20 * 1000;
                    } catch (Exception ignored) {
                        progressTime = durationMs + 20 * 1000;
                    }
                }

                // Shown on the UI thread before the work starts. The save thread's UI callback
                // dismisses it whatever the outcome.
                ProgressDialogUtils.showProgressDialogWithDuration(VideoTrimAndMergeActivity.this,
                        Math.round(progressTime), "Trimming video, please wait ...");

                // Before Q the public output path is fixed now, and FFmpeg writes straight to it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // When ConfigUtils' device check is true the file goes to DCIM/Camera,
                    // otherwise to the app's own DCIM folder. The name is a prefix, the timestamp
                    // and fileExtension.
                    if (ConfigUtils.isXiaomiDevice()) {
                        dcimOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                                + File.separator + "Camera" + File.separator + "Cool_VID_"
                                + dateFormat.format(new Date()) + fileExtension;
                    } else {

                        dcimOutputPath = Environment.getExternalStoragePublicDirectory(Environment
                                .DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "Cool_VID_"
                                + dateFormat.format(new Date()) + fileExtension;
                    }
                }


                // FFmpeg.execute blocks until the command ends, so the whole save runs off the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Joins copyThread, so sourcePath, cutPath and bitrate are written before
                        // this thread reads them.
                        awaitCopy();
                        // One scratch file per range and one concat list, all in the private files
                        // folder and all deleted after the save.
                        String tempFile1 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo1.mp4";
                        String tempFile2 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo2.mp4";
                        String tempFile3 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo3.mp4";
                        String tempFile4 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo4.mp4";
                        String tempFile5 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo5.mp4";
                        String tempFile6 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo6.mp4";
                        String tempFile7 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo7.mp4";
                        String tempFile8 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo8.mp4";
                        String tempFile9 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo9.mp4";
                        String tempFile10 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo10.mp4";
                        String tempTxtFile = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";
                        // The return code of the command that writes the output; -1 if none ran.
                        int saveResult = -1;


                        // Large inputs, by pixel area against ConfigUtils.BIG_VIDEO_SIZE, are
                        // first re-encoded at a quarter of each side, e.g. 3840x2160 becomes
                        // 960x540. Timing is unchanged, so the ranges still apply. The null check
                        // limits this to the first save on this screen.
                        if ((videoWidth * videoHeight) >= ConfigUtils.BIG_VIDEO_SIZE && tempOutputPath == null) {
                            tempOutputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp.mp4";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // The cast binds before the division: a 1922-wide frame gives 1922
                                // / 4 = 480. The scaled file then replaces sourcePath for this and
                                // later saves.
                                FFmpeg.execute(" -y -i " + sourcePath + " -s " + (int) videoWidth / 4 + "x" + (int) videoHeight / 4 + " -b " + bitrate + " -r " + frameRate + " " + tempOutputPath);
                                sourcePath = tempOutputPath;
                            } else {
                                FFmpeg.execute(" -y -i " + inputPath + " -s " + (int) videoWidth / 4 + "x" + (int) videoHeight / 4 + " -b " + bitrate + " -r " + frameRate + " " + tempOutputPath);
                                inputPath = tempOutputPath;
                            }
                        }

                        // SimpleDateFormat formats an instant in the default time zone.
                        // Subtracting the zone's 1970 offset first makes a millisecond count print as
                        // elapsed time. Example in UTC+8 (offset 28,800,000): 65,250 - 28,800,000
                        // formats as 00:01:05.250, which becomes the -ss value.
                        long rangeStart1 = range1Start - TimeZone.getDefault().getOffset(0);
                        // All ten ranges are formatted on every save, and only those of the shown
                        // ranges are used below. -t gets the length, not the end.
                        long duration1 = (range1End - range1Start) - TimeZone.getDefault().getOffset(0);
                        // Range 1 from 5,000 to 12,500 gives -ss 00:00:05.000 and -t 00:00:07.500.
                        String ss1 = timeFormat.format(rangeStart1);
                        String td1 = timeFormat.format(duration1);

                        // Range 2 is held in firstStartMs and firstEndMs.
                        long rangeStart2 = firstStartMs - TimeZone.getDefault().getOffset(0);
                        long duration2 = (firstEndMs - firstStartMs) - TimeZone.getDefault().getOffset(0);
                        String ss2 = timeFormat.format(rangeStart2);
                        String td2 = timeFormat.format(duration2);

                        long rangeStart3 = range3Start - TimeZone.getDefault().getOffset(0);
                        long duration3 = (range3End - range3Start) - TimeZone.getDefault().getOffset(0);
                        String ss3 = timeFormat.format(rangeStart3);
                        String td3 = timeFormat.format(duration3);

                        long rangeStart4 = range4Start - TimeZone.getDefault().getOffset(0);
                        long duration4 = (range4End - range4Start) - TimeZone.getDefault().getOffset(0);
                        String ss4 = timeFormat.format(rangeStart4);
                        String td4 = timeFormat.format(duration4);

                        // Range 5 is fourthStartMs to fourthEndMs.
                        long rangeStart5 = fourthStartMs - TimeZone.getDefault().getOffset(0);
                        long duration5 = (fourthEndMs - fourthStartMs) - TimeZone.getDefault().getOffset(0);
                        String ss5 = timeFormat.format(rangeStart5);
                        String td5 = timeFormat.format(duration5);

                        // Range 6 is trimStart6 to fifthEndMs.
                        long rangeStart6 = trimStart6 - TimeZone.getDefault().getOffset(0);
                        long duration6 = (fifthEndMs - trimStart6) - TimeZone.getDefault().getOffset(0);
                        String ss6 = timeFormat.format(rangeStart6);
                        String td6 = timeFormat.format(duration6);

                        long rangeStart7 = range7Start - TimeZone.getDefault().getOffset(0);
                        long duration7 = (range7End - range7Start) - TimeZone.getDefault().getOffset(0);
                        String ss7 = timeFormat.format(rangeStart7);
                        String td7 = timeFormat.format(duration7);

                        //8
                        long rangeStart8 = range8Start - TimeZone.getDefault().getOffset(0);
                        long duration8 = (range8End - range8Start) - TimeZone.getDefault().getOffset(0);
                        String ss8 = timeFormat.format(rangeStart8);
                        String td8 = timeFormat.format(duration8);

                        //9
                        long rangeStart9 = range9Start - TimeZone.getDefault().getOffset(0);
                        long duration9 = (range9End - range9Start) - TimeZone.getDefault().getOffset(0);
                        String ss9 = timeFormat.format(rangeStart9);
                        String td9 = timeFormat.format(duration9);

                        //10
                        long rangeStart10 = range10Start - TimeZone.getDefault().getOffset(0);
                        long duration10 = (range10End - range10Start) - TimeZone.getDefault().getOffset(0);
                        String ss10 = timeFormat.format(rangeStart10);
                        String td10 = timeFormat.format(duration10);


                        // From Q the output goes to the private cutPath and is published
                        // afterwards. Before Q it goes straight to dcimOutputPath.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // After a failed probe there are no ranges, so the whole input is
                            // re-encoded at the default bitrate, with the same frame rate and key
                            // frame interval.
                            if (initFailed) {
                                saveResult = FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " " + cutPath);
                            } else {
                                //1st video
                                if (range1Layout.getVisibility() == View.GONE && range2Layout.getVisibility() == View.GONE &&
                                        range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE &&
                                        range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE
                                ) {
                                    // One range: a single command trims straight into the output,
                                    // with no temp files and no concat.
                                    saveResult = FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + cutPath);
                                }

                                //2nd+1st video
                                if (range1Layout.getVisibility() == View.VISIBLE && range2Layout.getVisibility() == View.GONE &&
                                        range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE &&
                                        range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE
                                ) {

                                    // Each range is cut into its own temp file and re-encoded.
                                    // With -ss after -i, FFmpeg decodes and drops frames up to the
                                    // start point rather than jumping to a key frame.
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    // Every range is encoded with the same bitrate, rate and key
                                    // frame interval, so the join below can copy streams without
                                    // re-encoding.
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);

                                    // Any old list is deleted before the new one is written.
                                    FileUtils.delete(tempTxtFile);
                                    // Concat demuxer list with one file line per temp file, in
                                    // playback order. The spaces around each newline sit outside
                                    // the quotes.
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "'");

                                    // -f concat joins the listed files, -safe 0 lets them be
                                    // absolute paths, and -c copy keeps the streams as encoded.
                                    // Only this command's return code sets saveResult.
                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);
                                }

                                //3rd+2nd+1st video
                                if (range2Layout.getVisibility() == View.VISIBLE && range3Layout.getVisibility() == View.GONE &&
                                        range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE &&
                                        range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE &&
                                        range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE) {

                                    // Three ranges. At most one of these branches matches, because
                                    // each checks that its layout is the last visible one.
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);
                                }

                                //4th+3rd+2nd+1st video
                                if (range3Layout.getVisibility() == View.VISIBLE && range4Layout.getVisibility() == View.GONE &&
                                        range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE &&
                                        range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {

                                    // Four ranges: four cuts and a four-line list.
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);
                                }

                                //5th+4th+3rd+2nd+1st video
                                if (range4Layout.getVisibility() == View.VISIBLE && range5Layout.getVisibility() == View.GONE &&
                                        range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {

                                    // Five ranges. tempFile5 is range 5, fourthStartMs to
                                    // fourthEndMs.
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);

                                }

                                //6th+5th+4th+3rd+2nd+1st video
                                if (range5Layout.getVisibility() == View.VISIBLE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE) {

                                    // Six ranges. tempFile6 is range 6, trimStart6 to fifthEndMs.
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);

                                }

                                //7th+6th+5th+4th+3rd+2nd+1st video
                                if (range6Layout.getVisibility() == View.VISIBLE && range7Layout.getVisibility() == View.GONE &&
                                        range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {

                                    // Seven ranges: cuts 1 to 7 and a seven-line list.
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);

                                }

                                //8th+7th+6th+5th+4th+3rd+2nd+1st video
                                if (range7Layout.getVisibility() == View.VISIBLE &&
                                        range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE
                                ) {
                                    // Eight ranges: cuts 1 to 8 and an eight-line list.
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss8 + " -t " + td8 + " " + tempFile8);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'" + " \n file '" + tempFile8 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);
                                }

                                //9th+8th+7th+6th+5th+4th+3rd+2nd+1st video
                                if (range8Layout.getVisibility() == View.VISIBLE && bottomBar.getVisibility() == View.GONE) {
                                    // Nine ranges: cuts 1 to 9 and a nine-line list.
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss8 + " -t " + td8 + " " + tempFile8);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss9 + " -t " + td9 + " " + tempFile9);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'" + " \n file '" + tempFile8 + "'" + " \n file '" + tempFile9 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);

                                }

                                //10th+9th+8th+7th+6th+5th+4th+3rd+2nd+1st video
                                if (bottomBar.getVisibility() == View.VISIBLE) {

                                    // Ten ranges: every range is cut and joined.
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss8 + " -t " + td8 + " " + tempFile8);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss9 + " -t " + td9 + " " + tempFile9);
                                    FFmpeg.execute(" -y -i " + sourcePath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss10 + " -t " + td10 + " " + tempFile10);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'" + " \n file '" + tempFile8 + "'" + " \n file '" + tempFile9 + "'" + " \n file '" + tempFile10 + "'");
                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + cutPath);
                                }

                            }

                        } else {
                            // Before Q, the same steps use inputPath as input and dcimOutputPath
                            // as output.
                            if (initFailed) {
                                // Whole-file re-encode after a failed probe, written to the public
                                // path directly.
                                saveResult = FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " " + dcimOutputPath);
                            } else {
                                // 没有时间轴
                                if (range1Layout.getVisibility() == View.GONE && range2Layout.getVisibility() == View.GONE &&
                                        range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE &&
                                        range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE) {

                                    // One range, cut straight into the public file.
                                    saveResult = FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + dcimOutputPath);
                                }

                                // 第一个有时间轴
                                if (range1Layout.getVisibility() == View.VISIBLE && range2Layout.getVisibility() == View.GONE &&
                                        range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE &&
                                        range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE
                                ) {

                                    // Two ranges: two cuts, a two-line list, then the join into
                                    // the public file.
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }

                                // 第二个有时间轴
                                if (range2Layout.getVisibility() == View.VISIBLE && range3Layout.getVisibility() == View.GONE &&
                                        range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE &&
                                        range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE &&
                                        range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE) {

                                    // Three ranges.
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }

                                // 第三个有时间轴
                                if (range3Layout.getVisibility() == View.VISIBLE && range4Layout.getVisibility() == View.GONE &&
                                        range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE &&
                                        range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {

                                    // Four ranges.
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }
                                // 第四个有时间轴
                                if (range4Layout.getVisibility() == View.VISIBLE && range5Layout.getVisibility() == View.GONE &&
                                        range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {

                                    // Five ranges.
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }

                                // 第5个有时间轴
                                if (range5Layout.getVisibility() == View.VISIBLE && range6Layout.getVisibility() == View.GONE &&
                                        range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE) {

                                    // Six ranges.
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }

                                // 第6个有时间轴
                                if (range6Layout.getVisibility() == View.VISIBLE && range7Layout.getVisibility() == View.GONE &&
                                        range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {

                                    // Seven ranges.
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }
                                // 第七个有时间轴
                                if (range7Layout.getVisibility() == View.VISIBLE &&
                                        range8Layout.getVisibility() == View.GONE &&
                                        bottomBar.getVisibility() == View.GONE
                                ) {
                                    // Eight ranges.
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss8 + " -t " + td8 + " " + tempFile8);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'" + " \n file '" + tempFile8 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);
                                }

                                // 第八个有时间轴
                                if (range8Layout.getVisibility() == View.VISIBLE && bottomBar.getVisibility() == View.GONE) {
                                    // Nine ranges.
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss8 + " -t " + td8 + " " + tempFile8);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss9 + " -t " + td9 + " " + tempFile9);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'" + " \n file '" + tempFile8 + "'" + " \n file '" + tempFile9 + "'");

                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);

                                }
                                // 第九个有时间轴
                                if (bottomBar.getVisibility() == View.VISIBLE) {

                                    // Ten ranges, every cut joined.
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss1 + " -t " + td1 + " " + tempFile1);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss2 + " -t " + td2 + " " + tempFile2);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss3 + " -t " + td3 + " " + tempFile3);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss4 + " -t " + td4 + " " + tempFile4);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss5 + " -t " + td5 + " " + tempFile5);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss6 + " -t " + td6 + " " + tempFile6);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss7 + " -t " + td7 + " " + tempFile7);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss8 + " -t " + td8 + " " + tempFile8);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss9 + " -t " + td9 + " " + tempFile9);
                                    FFmpeg.execute(" -y -i " + inputPath + " -b " + bitrate + " -r " + frameRate + " -g " + frameRate + " -ss " + ss10 + " -t " + td10 + " " + tempFile10);

                                    FileUtils.delete(tempTxtFile);
                                    FileIOUtils.writeFileFromString(tempTxtFile, "file '" + tempFile1 + "' \n file '" + tempFile2 + "' \n file '" + tempFile3 + "' \n file '" + tempFile4 + "' \n file '" + tempFile5 + "' \n file '" + tempFile6 + "' \n file '" + tempFile7 + "'" + " \n file '" + tempFile8 + "'" + " \n file '" + tempFile9 + "'" + " \n file '" + tempFile10 + "'");
                                    saveResult = FFmpeg.execute(" -f concat -safe 0 -i " + tempTxtFile + " -c copy " + dcimOutputPath);
                                }
                            }
                        }

                        // Counts as failure when no branch ran, leaving saveResult at -1, or when
                        // the last command gave any code other than success.
                        final boolean saved = saveResult == RETURN_CODE_SUCCESS;
                        // Scratch files are removed whatever the result, including ones this save
                        // never wrote.
                        FileUtils.delete(tempFile1);
                        FileUtils.delete(tempFile2);
                        FileUtils.delete(tempFile3);
                        FileUtils.delete(tempFile4);
                        FileUtils.delete(tempFile5);
                        FileUtils.delete(tempFile6);
                        FileUtils.delete(tempFile7);
                        FileUtils.delete(tempFile8);
                        FileUtils.delete(tempFile9);
                        FileUtils.delete(tempFile10);
                        FileUtils.delete(tempTxtFile);

                        // Publishing and navigation touch views and start an activity, so they run
                        // back on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtils.dismissProgressDialog();
                                // On failure there is only a toast, and the screen stays open for
                                // another try.
                                if (!saved) {
                                    try {
                                        ToastDialogUtils.showToast(VideoTrimAndMergeActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Save failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception ignored) {
                                    }
                                    return;
                                }
                                // From Q, the private result at cutPath is copied into DCIM with
                                // SaveBitmapUtils.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    String output;

                                    if (ConfigUtils.isXiaomiDevice()) {
                                        // The name is built once and passed both to the copy and
                                        // to the path handed on, so both name the same file. Its
                                        // timestamp is when saving finished.
                                        String outputFileName = "Cool_VID_" + dateFormat.format(new Date()) + fileExtension;
                                        output = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + outputFileName;
                                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoTrimAndMergeActivity.this, cutPath, outputFileName, "Camera");
                                    } else {
                                        String outputFileName = "Cool_VID_" + dateFormat.format(new Date()) + fileExtension;
                                        output = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + outputFileName;
                                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(VideoTrimAndMergeActivity.this, cutPath, outputFileName, "CoolVideoEditor");
                                    }

                                    // Tells the media store about the new file at output.
                                    SaveBitmapUtils.videoUpdate(getApplicationContext(), output);
                                    // ShareActivity gets the public path under extra_output and
                                    // enter_from_camera set to false.
                                    Intent shareIntent = new Intent(VideoTrimAndMergeActivity.this, ShareActivity.class);
                                    shareIntent.putExtra("extra_output", output);
                                    shareIntent.putExtra("enter_from_camera", false);

                                    startActivity(shareIntent);
                                    overridePendingTransition(R.anim.activity_in, 0);


                                } else {
                                    // Before Q, FFmpeg already wrote dcimOutputPath, so it only
                                    // needs announcing.
                                    SaveBitmapUtils.videoUpdate(getApplicationContext(), dcimOutputPath);
                                    Intent shareIntent = new Intent(VideoTrimAndMergeActivity.this, ShareActivity.class);
                                    shareIntent.putExtra("extra_output", dcimOutputPath);
                                    shareIntent.putExtra("enter_from_camera", false);

                                    startActivity(shareIntent);
                                    overridePendingTransition(R.anim.activity_in, 0);

                                }


                            }
                        });
                    }
                }).start();
            }
        });

        //play
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After the end, a press restarts from the start of the first clip after 400 ms.
                if (playbackEnded) {

                    final long delay = 400L;

                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playbackEnded = false;
                            autoPlay = true;
                            if (player != null) {
                                // Window 0 is range 1's clip, and position 0 is its start.
                                player.seekTo(0, 0);
                                player.setPlayWhenReady(true);
                            }
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    }, delay);

                } else {
                    // Otherwise the button toggles between pause and play, and autoPlay records
                    // the choice.
                    if (autoPlay) {
                        autoPlay = false;
                        if (player != null) player.setPlayWhenReady(false);
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.play);
                        }
                    } else {
                        autoPlay = true;
                        if (player != null) player.setPlayWhenReady(true);
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.stop);
                        }
                    }
                }
            }
        });

        //add
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the first hidden layout in the order range1Layout to bottomBar, so shown
                // ranges stay a prefix. The new range's clip uses its current bounds, which
                // setupTrimRanges set to the whole video. The playlist is then rebuilt with it.
                if (range1Layout.getVisibility() == View.GONE) {
                    range1Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    // Milliseconds become microseconds: 0 to 12,000 ms is 0 to 12,000,000 µs.
                    clip2Source = new ClippingMediaSource(mediaSource, (firstStartMs * 1000), (firstEndMs * 1000), false, false, false);
                    preparePlayback();
                } else if (range2Layout.getVisibility() == View.GONE) {
                    range2Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    // Range 3's clip from range3Start and range3End.
                    clip3Source = new ClippingMediaSource(mediaSource, (range3Start * 1000), (range3End * 1000), false, false, false);
                    preparePlayback();
                } else if (range3Layout.getVisibility() == View.GONE) {
                    range3Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    clip4Source = new ClippingMediaSource(mediaSource, (range4Start * 1000), (range4End * 1000), false, false, false);
                    preparePlayback();
                } else if (range4Layout.getVisibility() == View.GONE) {
                    range4Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    // Range 5's clip from fourthStartMs and fourthEndMs.
                    clip5Source = new ClippingMediaSource(mediaSource, (fourthStartMs * 1000), (fourthEndMs * 1000), false, false, false);
                    preparePlayback();
                } else if (range5Layout.getVisibility() == View.GONE) {
                    range5Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    // Range 6's clip from trimStart6 and fifthEndMs.
                    clip6Source = new ClippingMediaSource(mediaSource, (trimStart6 * 1000), (fifthEndMs * 1000), false, false, false);
                    preparePlayback();
                } else if (range6Layout.getVisibility() == View.GONE) {
                    range6Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    clip7Source = new ClippingMediaSource(mediaSource, (range7Start * 1000), (range7End * 1000), false, false, false);
                    preparePlayback();
                } else if (range7Layout.getVisibility() == View.GONE) {
                    range7Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    clip8Source = new ClippingMediaSource(mediaSource, (range8Start * 1000), (range8End * 1000), false, false, false);
                    preparePlayback();
                } else if (range8Layout.getVisibility() == View.GONE) {
                    range8Layout.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    clip9Source = new ClippingMediaSource(mediaSource, (range9Start * 1000), (range9End * 1000), false, false, false);
                    preparePlayback();
                } else if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
                    // Range 10's clip. After this, bottomBar is visible and no further range can
                    // be added.
                    clipSource10 = new ClippingMediaSource(mediaSource, (range10Start * 1000), (range10End * 1000), false, false, false);
                    preparePlayback();
                } else if (bottomBar.getVisibility() == View.VISIBLE) {
                    try{
                        // The toast is wrapped in try because it is anchored to
                        // ActivityUtils.getTopActivity()'s window. Any exception there is dropped.
                        ToastDialogUtils.showToast(VideoTrimAndMergeActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Only add nine items", ToastDialogUtils.Toast_LENGTH);
                    }catch (Exception e){}
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignore programmatic seekBar position changes and only accept events from user interaction.
                if (fromUser) {
                    // One range: the seek bar value is a position inside clip 0.
                    if (range1Layout.getVisibility() == View.GONE && range2Layout.getVisibility() == View.GONE &&
                            range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE &&
                            range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                            range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                            bottomBar.getVisibility() == View.GONE) {

                        if (player != null) {
                            player.seekTo(0, progress);
                            player.setPlayWhenReady(true);
                            autoPlay = true;
                            playbackEnded = false;
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    } else {
                        /*1st*/
                        if (range1Layout.getVisibility() == View.VISIBLE && range2Layout.getVisibility() == View.GONE &&
                                range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE &&
                                range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                // Two ranges. Up to and including range 1's length the target is
                                // in clip 0, beyond it in clip 1 at the remainder. With a length
                                // of 4,000, progress 5,500 seeks clip 1 to 1,500.
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    // Seeking back into range 1 resets range 2's playhead to its
                                    // start, so it doesn't keep an old position.
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                } else {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                }

                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*2nd*/
                        if (range2Layout.getVisibility() == View.VISIBLE && range3Layout.getVisibility() == View.GONE &&
                                range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE &&
                                range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE &&
                                range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                // Three ranges, with cut points at L1 and L1 + L2, where Ln is
                                // range n's length. A value exactly at a cut point belongs to the
                                // earlier clip.
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    // Later ranges' playheads go back to their starts.
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                } else {
                                    // With L1 4,000 and L2 2,000, progress 7,000 seeks clip 2 to
                                    // 7,000 - 4,000 - 2,000 = 1,000.
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*3rd*/
                        if (range3Layout.getVisibility() == View.VISIBLE && range4Layout.getVisibility() == View.GONE &&
                                range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE &&
                                range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                // Four ranges. Each later branch subtracts one more earlier
                                // length.
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                } else {
                                    // With lengths 1,000, 2,000 and 3,000, progress 6,500 seeks
                                    // clip 3 to 500.
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*4th*/
                        if (range4Layout.getVisibility() == View.VISIBLE &&
                                range5Layout.getVisibility() == View.GONE &&
                                range6Layout.getVisibility() == View.GONE &&
                                range7Layout.getVisibility() == View.GONE &&
                                range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                // Five ranges.
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start))) {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                } else {
                                    // Past the first four lengths the target is in range 5's clip.
                                    // Four lengths of 1,000 and progress 4,250 give clip 4 at 250.
                                    player.seekTo(4, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*5th*/
                        if (range5Layout.getVisibility() == View.VISIBLE &&
                                range6Layout.getVisibility() == View.GONE &&
                                range7Layout.getVisibility() == View.GONE &&
                                range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                // Six ranges. Range 6's length is fifthEndMs - trimStart6.
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start))) {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs))) {
                                    player.seekTo(4, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start));
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else {
                                    player.seekTo(5, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*6th*/
                        if (range6Layout.getVisibility() == View.VISIBLE &&
                                range7Layout.getVisibility() == View.GONE &&
                                range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                // Seven ranges.
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start))) {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs))) {
                                    player.seekTo(4, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start));
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6))) {
                                    player.seekTo(5, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs));
                                    // Seeking into range 6 resets range 7's playhead to its start.
                                    rangeBar7.setProgressTime((int) range7Start);
                                } else {
                                    player.seekTo(6, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*7th*/
                        if (range7Layout.getVisibility() == View.VISIBLE &&
                                range8Layout.getVisibility() == View.GONE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                // Eight ranges.
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start))) {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs))) {
                                    player.seekTo(4, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start));
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6))) {
                                    player.seekTo(5, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs));
                                    rangeBar7.setProgressTime((int) range7Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start))) {
                                    player.seekTo(6, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6));
                                    // Seeking into range 7 resets range 8's playhead with seekTo.
                                    rangeBar8.seekTo((int) range8Start);
                                } else {
                                    player.seekTo(7, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6) - (range7End - range7Start));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*8th*/
                        if (range8Layout.getVisibility() == View.VISIBLE &&
                                bottomBar.getVisibility() == View.GONE) {
                            if (player != null) {
                                // Nine ranges.
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start))) {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs))) {
                                    player.seekTo(4, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start));
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6))) {
                                    player.seekTo(5, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs));
                                    rangeBar7.setProgressTime((int) range7Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start))) {
                                    player.seekTo(6, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6));
                                    rangeBar8.seekTo((int) range8Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start))) {
                                    player.seekTo(7, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6) - (range7End - range7Start));
                                    rangeBar9.setProgressPosition((int) range9Start);
                                } else {
                                    player.seekTo(8, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6) - (range7End - range7Start) - (range8End - range8Start));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }

                        /*9th*/
                        if (bottomBar.getVisibility() == View.VISIBLE) {
                            if (player != null) {
                                // Ten ranges. Index 9 gets whatever lies past the first nine
                                // lengths.
                                if (progress <= (range1End - range1Start)) {
                                    player.seekTo(0, progress);
                                    rangeBar2.setPlayPosition((int) firstStartMs);
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs))) {
                                    player.seekTo(1, progress - (range1End - range1Start));
                                    trimRangeBar3.setPlayProgress((int) range3Start);
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start))) {
                                    player.seekTo(2, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs));
                                    trimRangeBar4.setProgressTime((int) range4Start);
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start))) {
                                    player.seekTo(3, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start));
                                    rangeBar5.setPlayPosition((int) fourthStartMs);
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs))) {
                                    player.seekTo(4, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start));
                                    rangeBar6.setPlayPosition((int) trimStart6);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6))) {
                                    player.seekTo(5, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs));
                                    rangeBar7.setProgressTime((int) range7Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start))) {
                                    player.seekTo(6, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6));
                                    rangeBar8.seekTo((int) range8Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start))) {
                                    player.seekTo(7, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6) - (range7End - range7Start));
                                    rangeBar9.setProgressPosition((int) range9Start);
                                } else if (progress > (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start) && progress <= ((range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start) + (range9End - range9Start))) {
                                    player.seekTo(8, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6) - (range7End - range7Start) - (range8End - range8Start));
                                    trimRangeBar10.setProgressPosition((int) range10Start);
                                } else {
                                    // Nine lengths of 2,000 and progress 19,000 seek clip 9 to
                                    // 1,000.
                                    player.seekTo(9, (progress - (range1End - range1Start)) - (firstEndMs - firstStartMs) - (range3End - range3Start) - (range4End - range4Start) - (fourthEndMs - fourthStartMs) - (fifthEndMs - trimStart6) - (range7End - range7Start) - (range8End - range8Start) - (range9End - range9Start));
                                }
                                player.setPlayWhenReady(true);
                                autoPlay = true;
                                playbackEnded = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb resumes playback, even if it was paused before the drag.
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });

        // size the surface to the video's aspect ratio
        try {
            // The frame sizes the SurfaceView. A null frame makes getWidth throw and lands in the
            // catch below before the player is created.
            Bitmap bitmap = extractFrameBitmap(originalPath);
            videoWidth = 1.0f * bitmap.getWidth();
            videoHeight = 1.0f * bitmap.getHeight();

            // Landscape or square: fill the screen width and derive the height. A 1920x1080 frame
            // on a 1080 px wide screen gives a ratio of 1.78 and a height of 608.
            if (videoWidth >= videoHeight) {
                float ratio = videoWidth / videoHeight;
                int roundOffset = Math.round(ScreenUtils.getScreenWidth() / ratio);


                // If that height exceeds the screen height less 420 dp, the surface becomes a
                // square of the available height. A square frame on a 1080 px wide screen with
                // 1,000 px available gets 1000x1000.
                if (roundOffset > (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420))) {
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                    frameLayoutParams.width = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420));
                    frameLayoutParams.height = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420));
                    surfaceView.setLayoutParams(frameLayoutParams);

                } else {
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                    frameLayoutParams.width = ScreenUtils.getScreenWidth();
                    frameLayoutParams.height = roundOffset;
                    surfaceView.setLayoutParams(frameLayoutParams);
                }
            } else {
                // Portrait: the height is the available height and the width follows the ratio. A
                // 1080x1920 frame with 1,200 px available gives a ratio of 1.78 and a width of
                // 675.
                float ratio = 1.0f * videoHeight / videoWidth * 1.0f;
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                // On screens with a notch, the value from BarUtils.getStatusBarHeight() is also taken off the
                // available height.
                if (StatusBarUtils.hasNotchInScreen(this)) {
                    frameLayoutParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420) - BarUtils.getStatusBarHeight()) / ratio);
                    frameLayoutParams.height = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420)) - BarUtils.getStatusBarHeight();
                } else {
                    frameLayoutParams.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420)) / ratio);
                    frameLayoutParams.height = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(420));

                }
                surfaceView.setLayoutParams(frameLayoutParams);
            }

            // surfaceCreated attaches the player once the surface exists.
            surfaceView.getHolder().addCallback(this);

            // The player first plays the whole file. preparePlayback later swaps in the clip
            // playlist.
            player = ExoPlayerFactory.newSimpleInstance(this);
            // Produces DataSource instances through which media data is loaded.
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, getPackageName()));
            // This is the MediaSource representing the media to be played.
            MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(videoUri);
            // Prepare the player with the source.
            player.prepare(videoSource);
            // State and error events go to onPlayerStateChanged and onPlayerError on this object.
            player.addListener(this);

        } catch (Exception e) {
            // Any failure in sizing or player setup shows the error image and a toast. The rest of
            // setup below still runs.
            try {
                playButton.setImageResource(R.drawable.play);
                playErrorImage.setVisibility(View.VISIBLE);
                ToastDialogUtils.showToast(VideoTrimAndMergeActivity.this,
                        ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ignored) {
            }
        }

        // The tip dialog shows until dismissed once. first_open stays true until onDismiss writes
        // false.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_open", true)) {
            View contentView = View.inflate(this, R.layout.dialog_trim_tip, null);
            TextView save = (TextView) contentView.findViewById(R.id.ok);
            final Dialog exDialog = new Dialog(this);
            exDialog.setContentView(contentView);
            exDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // getIdentifier returns 0 when the name is unknown. The null check skips the recolor
            // when no divider exists.
            int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = exDialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exDialog.dismiss();
                }
            });
            // Cancel also ends in dismiss, so both the button and back start playback and clear
            // first_open.
            exDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.stop);
                    }
                    PreferenceManager.getDefaultSharedPreferences(VideoTrimAndMergeActivity.this).edit().putBoolean("first_open", false).apply();
                }
            });
            exDialog.show();
            // The window attributes are changed after show(), once the dialog window exists. The
            // width is fixed to the value from ConvertUtils.dp2px(330).
            WindowManager.LayoutParams lp = exDialog.getWindow().getAttributes();
            lp.width = ConvertUtils.dp2px(330);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            // Back closes the dialog, but taps outside it do not.
            exDialog.setCancelable(true);
            exDialog.setCanceledOnTouchOutside(false);
            exDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * True when the text holds a space, single quote or double quote, e.g. "a b.mp4" or
     * "it's.mp4". Such paths can't be pasted unquoted into an FFmpeg command string.
     */
    private static boolean containsArgumentDelimiter(String value) {
        return value.indexOf(' ') >= 0 || value.indexOf('\'') >= 0 || value.indexOf('"') >= 0;
    }
    private TextView handleTimeText8;
    private ConcatenatingMediaSource mediaSource;

    /**
     * Runs on the UI thread after a successful probe. It resets all ten ranges to the whole video,
     * writes each bar's length label, starts thumbnail extraction and builds clip1Source. It does
     * not prepare the player; that waits for the add button, a handle release or onRestart.
     */
    private void setupTrimRanges() {
        // Clears thumbnails, so a repeated call does not add a second set to the shared adapter.
        thumbAdapter.clear();
        rangeBar1.setDuration(durationMs);

        rangeBar1.setTrimStartTime(0);
        rangeBar1.setTrimEndTime(durationMs);
        range1Start = 0;
        range1End = durationMs;
        // Length label cut to one decimal, not rounded: 12,345 ms gives "12.345", then "12.3".
        // 8,000 ms gives "8.0".
        String calculatedTime = 1.0f * range1End / 1000 + "";
        String time = calculatedTime.substring(0, calculatedTime.lastIndexOf(".") + 2);
        rangeBar1.setTrimTimeText(time + "s");

        // Range 2 gets the same whole-video bounds and label.
        rangeBar2.setDuration(durationMs);
        rangeBar2.setTrimStartTime(0);
        rangeBar2.setTrimEndTime(durationMs);
        firstStartMs = 0;
        firstEndMs = durationMs;
        String calculatedTime2 = 1.0f * firstEndMs / 1000 + "";
        String time2 = calculatedTime2.substring(0, calculatedTime2.lastIndexOf(".") + 2);
        rangeBar2.setTrimTimeText(time2 + "s");

        trimRangeBar3.setDuration(durationMs);
        trimRangeBar3.setTrimStartTime(0);
        trimRangeBar3.setTrimEndTime(durationMs);
        range3Start = 0;
        range3End = durationMs;
        String calculatedTime3 = 1.0f * range3End / 1000 + "";
        String time3 = calculatedTime3.substring(0, calculatedTime3.lastIndexOf(".") + 2);
        trimRangeBar3.setTrimTimeText(time3 + "s");

        trimRangeBar4.setDuration(durationMs);
        trimRangeBar4.setTrimStartTime(0);
        trimRangeBar4.setTrimEndTime(durationMs);
        range4Start = 0;
        range4End = durationMs;
        String calculatedTime4 = 1.0f * range4End / 1000 + "";
        String time4 = calculatedTime4.substring(0, calculatedTime4.lastIndexOf(".") + 2);
        trimRangeBar4.setTrimTimeText(time4 + "s");

        rangeBar5.setDuration(durationMs);
        rangeBar5.setTrimStartTime(0);
        rangeBar5.setTrimEndTime(durationMs);
        fourthStartMs = 0;
        fourthEndMs = durationMs;
        String calculatedTime5 = 1.0f * fourthEndMs / 1000 + "";
        String time5 = calculatedTime5.substring(0, calculatedTime5.lastIndexOf(".") + 2);
        rangeBar5.setTrimTimeText(time5 + "s");

        // Range 6's fields are trimStart6 and fifthEndMs.
        rangeBar6.setDuration(durationMs);
        rangeBar6.setTrimStartTime(0);
        rangeBar6.setTrimEndTime(durationMs);
        trimStart6 = 0;
        fifthEndMs = durationMs;
        String calculatedTime6 = 1.0f * fifthEndMs / 1000 + "";
        String time6 = calculatedTime6.substring(0, calculatedTime6.lastIndexOf(".") + 2);
        rangeBar6.setTrimTimeText(time6 + "s");

        rangeBar7.setDuration(durationMs);
        rangeBar7.setTrimStartTime(0);
        rangeBar7.setTrimEndTime(durationMs);
        range7Start = 0;
        range7End = durationMs;
        String calculatedTime7 = 1.0f * range7End / 1000 + "";
        String time7 = calculatedTime7.substring(0, calculatedTime7.lastIndexOf(".") + 2);
        rangeBar7.setTrimTimeText(time7 + "s");

        rangeBar8.setDuration(durationMs);
        rangeBar8.setTrimStartTime(0);
        rangeBar8.setTrimEndTime(durationMs);
        range8Start = 0;
        range8End = durationMs;
        String calculatedTime8 = 1.0f * range8End / 1000 + "";
        String time8 = calculatedTime8.substring(0, calculatedTime8.lastIndexOf(".") + 2);
        rangeBar8.setTrimTimeText(time8 + "s");

        rangeBar9.setDuration(durationMs);
        rangeBar9.setTrimStartTime(0);
        rangeBar9.setTrimEndTime(durationMs);
        range9Start = 0;
        range9End = durationMs;
        String calculatedTime9 = 1.0f * range9End / 1000 + "";
        String time9 = calculatedTime9.substring(0, calculatedTime9.lastIndexOf(".") + 2);
        rangeBar9.setTrimTimeText(time9 + "s");

        trimRangeBar10.setDuration(durationMs);
        trimRangeBar10.setTrimStartTime(0);
        trimRangeBar10.setTrimEndTime(durationMs);
        range10Start = 0;
        range10End = durationMs;
        String calculatedTime10 = 1.0f * range10End / 1000 + "";
        String time10 = calculatedTime10.substring(0, calculatedTime10.lastIndexOf(".") + 2);
        trimRangeBar10.setTrimTimeText(time10 + "s");

        // One eighth of the range width plus 1 px. A 1,080 px screen at 3x density gives (1,080 -
        // 240) / 8 + 1 = 106.
        int pxPerFrame = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80)) / 8 + 1;
        // Thumbnail images go to a tempPics folder under the private files folder.
        String tempPicsDir = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempPics";
        try {
            // The bean's end time is set to the probed length before the thread reads it.
            videoBean.setEndTime(durationMs);
            // Extraction runs on its own thread and hands thumbnails to adapterUpdateHandler. If
            // it fails to start, the exception is dropped and the bars stay blank.
            frameThread = new ExtractFrameThreadForTrim(VideoTrimAndMergeActivity.this, 50, 50,
                    adapterUpdateHandler, this.videoBean, tempPicsDir, 0, 8, pxPerFrame, 0);
            frameThread.start();
        } catch (Exception e) {
        }

        ProgressiveMediaSource videoSource1 = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory)
                .createMediaSource(videoUri);
        // clip1Source covers the whole video until range 1's handles move.
        clip1Source = new ClippingMediaSource(videoSource1, range1Start * 1000, range1End * 1000, false, false, false);
    }

    /**
     * Releases the player and drops the reference. Callers that go on using the screen must create
     * a new one, as onRestart does. The null check lets onPlayerError and onDestroy both call it.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    // Joins the clips of all shown ranges and restarts playback from the beginning.
    private void preparePlayback() {
        try {
            // Total length of the joined timeline in milliseconds, used for the seek bar maximum
            // and the duration text.
            long duration = 0;
            // Picks the case by the last visible layout. range1Layout and range2Layout shown with
            // range3Layout hidden gives three clips.
            if (range1Layout.getVisibility() == View.GONE
                    && range2Layout.getVisibility() == View.GONE
                    && range3Layout.getVisibility() == View.GONE
                    && range4Layout.getVisibility() == View.GONE
                    && range5Layout.getVisibility() == View.GONE
                    && range6Layout.getVisibility() == View.GONE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                // One clip: a playlist of range 1 alone.
                mediaSource = new ConcatenatingMediaSource(clip1Source);
                duration = range1End - range1Start;
            } else if (range1Layout.getVisibility() == View.VISIBLE
                    && range2Layout.getVisibility() == View.GONE
                    && range3Layout.getVisibility() == View.GONE
                    && range4Layout.getVisibility() == View.GONE
                    && range5Layout.getVisibility() == View.GONE
                    && range6Layout.getVisibility() == View.GONE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs);
                // Playback restarts from clip 0, so later ranges' playheads are set back to their
                // starts.
                rangeBar2.setPlayPosition((int) firstStartMs);
            } else if (range2Layout.getVisibility() == View.VISIBLE
                    && range3Layout.getVisibility() == View.GONE
                    && range4Layout.getVisibility() == View.GONE
                    && range5Layout.getVisibility() == View.GONE
                    && range6Layout.getVisibility() == View.GONE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source);
                // Ranges of 4,000, 2,000 and 3,000 ms give a total of 9,000.
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start);
                rangeBar2.setPlayPosition((int) firstStartMs);
                trimRangeBar3.setPlayProgress((int) range3Start);
            } else if (range3Layout.getVisibility() == View.VISIBLE
                    && range4Layout.getVisibility() == View.GONE
                    && range5Layout.getVisibility() == View.GONE
                    && range6Layout.getVisibility() == View.GONE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start);
                rangeBar2.setPlayPosition((int) firstStartMs);
                trimRangeBar3.setPlayProgress((int) range3Start);
                trimRangeBar4.setProgressTime((int) range4Start);
            } else if (range4Layout.getVisibility() == View.VISIBLE
                    && range5Layout.getVisibility() == View.GONE
                    && range6Layout.getVisibility() == View.GONE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source, clip5Source);
                // Five ranges. Range 5's length is fourthEndMs - fourthStartMs.
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs);
                rangeBar2.setPlayPosition((int) firstStartMs);
                trimRangeBar3.setPlayProgress((int) range3Start);
                trimRangeBar4.setProgressTime((int) range4Start);
                rangeBar5.setPlayPosition((int) fourthStartMs);
            } else if (range5Layout.getVisibility() == View.VISIBLE
                    && range6Layout.getVisibility() == View.GONE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source, clip5Source, clip6Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs)
                        + (fifthEndMs - trimStart6);
                rangeBar2.setPlayPosition((int) firstStartMs);
                trimRangeBar3.setPlayProgress((int) range3Start);
                trimRangeBar4.setProgressTime((int) range4Start);
                rangeBar5.setPlayPosition((int) fourthStartMs);
                rangeBar6.setPlayPosition((int) trimStart6);
            } else if (range6Layout.getVisibility() == View.VISIBLE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source, clip5Source, clip6Source, clip7Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs)
                        + (fifthEndMs - trimStart6) + (range7End - range7Start);
                rangeBar2.setPlayPosition((int) firstStartMs);
                trimRangeBar3.setPlayProgress((int) range3Start);
                trimRangeBar4.setProgressTime((int) range4Start);
                rangeBar5.setPlayPosition((int) fourthStartMs);
                rangeBar6.setPlayPosition((int) trimStart6);
                rangeBar7.setProgressTime((int) range7Start);
            } else if (range7Layout.getVisibility() == View.VISIBLE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source, clip5Source, clip6Source, clip7Source, clip8Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs)
                        + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start);
                rangeBar2.setPlayPosition((int) firstStartMs);
                trimRangeBar3.setPlayProgress((int) range3Start);
                trimRangeBar4.setProgressTime((int) range4Start);
                rangeBar5.setPlayPosition((int) fourthStartMs);
                rangeBar6.setPlayPosition((int) trimStart6);
                rangeBar7.setProgressTime((int) range7Start);
                rangeBar8.seekTo((int) range8Start);
            } else if (range8Layout.getVisibility() == View.VISIBLE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source, clip5Source, clip6Source, clip7Source, clip8Source, clip9Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs)
                        + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start) + (range9End - range9Start);
                rangeBar2.setPlayPosition((int) firstStartMs);
                trimRangeBar3.setPlayProgress((int) range3Start);
                trimRangeBar4.setProgressTime((int) range4Start);
                rangeBar5.setPlayPosition((int) fourthStartMs);
                rangeBar6.setPlayPosition((int) trimStart6);
                rangeBar7.setProgressTime((int) range7Start);
                rangeBar8.seekTo((int) range8Start);
                rangeBar9.setProgressPosition((int) range9Start);
            } else if (bottomBar.getVisibility() == View.VISIBLE) {
                // Ten clips, the full playlist.
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source, clip5Source, clip6Source, clip7Source, clip8Source, clip9Source, clipSource10);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs)
                        + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start) + (range9End - range9Start) + (range10End - range10Start);
                rangeBar2.setPlayPosition((int) firstStartMs);
                trimRangeBar3.setPlayProgress((int) range3Start);
                trimRangeBar4.setProgressTime((int) range4Start);
                rangeBar5.setPlayPosition((int) fourthStartMs);
                rangeBar6.setPlayPosition((int) trimStart6);
                rangeBar7.setProgressTime((int) range7Start);
                rangeBar8.seekTo((int) range8Start);
                rangeBar9.setProgressPosition((int) range9Start);
                trimRangeBar10.setProgressPosition((int) range10Start);
            }

            // If this throws, for example with a null player, the catch drops the error and the
            // old playback continues.
            player.prepare(mediaSource);
            // Starts at the beginning of clip 0.
            player.seekTo(0, 0);

            durationText.setText(LongToTimeUtils.timeParse(duration));
            // The maximum equals the joined length, so seek bar progress is a joined-timeline
            // position in milliseconds.
            seekBar.setMax((int) duration);
            player.setPlayWhenReady(true);
            autoPlay = true;
            playbackEnded = false;
            playButton.setImageResource(R.drawable.stop);
        } catch (Exception e) {
        }
    }

    /**
     * Handle release: outer scrolling returns and the playlist is rebuilt with the moved clip.
     */
    @Override
    public void onTouchRelease() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    /**
     * Range 9's end moved. The label and clip9Source update, and playback picks them up on
     * release.
     */
    @Override
    public void onRightHandleMove(int pixelTime) {
        scrollView.setScroll(false);
        // The value is stored and used as milliseconds.
        range9End = pixelTime;
        handleTimeText9.setText(LongToTimeUtils.timeParse(range9End));

        // Range 9 from 1,000 to 5,550 gives "4.55", then "4.5s".
        String calculatedTime = (1.0f * (range9End - range9Start)) / 1000 + "";
        String time = calculatedTime.substring(0, calculatedTime.lastIndexOf(".") + 2);
        rangeBar9.setTrimTimeText(time + "s");
        ProgressiveMediaSource clip10VideoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory)
                .createMediaSource(videoUri);
        // A new clip is built. The current playlist keeps the old one until preparePlayback runs.
        clip9Source = new ClippingMediaSource(clip10VideoSource, range9Start * 1000, range9End * 1000, false, false, false);

    }

    /**
     * Range 4's start moved. The length label and clip4Source follow.
     */
    @Override
    public void onLeftTimeChanged3(int pixelTime) {
        scrollView.setScroll(false);
        range4Start = pixelTime;
        handleTimeText3.setText(LongToTimeUtils.timeParse(range4Start));
        // Range 4 from 2,000 to 9,900 gives "7.9s".
        String calculatedTime = (1.0f * (range4End - range4Start)) / 1000 + "";
        String time = calculatedTime.substring(0, calculatedTime.lastIndexOf(".") + 2);
        trimRangeBar4.setTrimTimeText(time + "s");

        ProgressiveMediaSource clip4VideoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory)
                .createMediaSource(videoUri);
        clip4Source = new ClippingMediaSource(clip4VideoSource, range4Start * 1000, range4End * 1000, false, false, false);
    }

    /**
     * Range 8's end moved. The length label and clip8Source follow.
     */
    @Override
    public void onRightHandleChanged(int pixelTime) {
        scrollView.setScroll(false);
        range8End = pixelTime;
        handleTimeText7.setText(LongToTimeUtils.timeParse(range8End));
        String calculatedTime = (1.0f * (range8End - range8Start)) / 1000 + "";
        String time = calculatedTime.substring(0, calculatedTime.lastIndexOf(".") + 2);
        rangeBar8.setTrimTimeText(time + "s");

        ProgressiveMediaSource clip8VideoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory)
                .createMediaSource(videoUri);

        clip8Source = new ClippingMediaSource(clip8VideoSource, range8Start * 1000, range8End * 1000, false, false, false);

    }

    /**
     * Range 1's end moved. The length label and clip1Source follow.
     */
    @Override
    public void onTrimEnd1Moved(int pixelTime) {
        scrollView.setScroll(false);
        range1End = pixelTime;
        positionTimeText.setText(LongToTimeUtils.timeParse(range1End));

        String calculatedTime = (1.0f * (range1End - range1Start)) / 1000 + "";
        String time = calculatedTime.substring(0, calculatedTime.lastIndexOf(".") + 2);
        rangeBar1.setTrimTimeText(time + "s");

        ProgressiveMediaSource clip1VideoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory)
                .createMediaSource(videoUri);
        clip1Source = new ClippingMediaSource(clip1VideoSource, range1Start * 1000, range1End * 1000, false, false, false);

    }

    /**
     * Range 3's start moved. The length label and clip3Source follow.
     */
    @Override
    public void onLeftTimeChanged4(int pixelTime) {
        scrollView.setScroll(false);

        range3Start = pixelTime;
        handleTimeText1.setText(LongToTimeUtils.timeParse(range3Start));
        String calculatedTime2 = (1.0f * (range3End - range3Start)) / 1000 + "";
        String time2 = calculatedTime2.substring(0, calculatedTime2.lastIndexOf(".") + 2);
        trimRangeBar3.setTrimTimeText(time2 + "s");

        ProgressiveMediaSource clip3VideoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory)
                .createMediaSource(videoUri);
        clip3Source = new ClippingMediaSource(clip3VideoSource, range3Start * 1000, range3End * 1000, false, false, false);

    }
    private boolean playErrorShown = false;


    /**
     * Handle release: scrolling returns and the playlist is rebuilt.
     */
    @Override
    public void onTouchFinished() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    /**
     * Handle release, handled the same way as the others.
     */
    @Override
    public void onRangeTouchEnd() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    /**
     * Re-enables scrolling and rebuilds playback, like the release callbacks around it.
     */
    public void onRangeScrollRestored() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    /**
     * Range 1's start moved. The length label and clip1Source follow.
     */
    @Override
    public void onRange1Changed(int currentPosition) {
        scrollView.setScroll(false);
        range1Start = currentPosition;
        range1StartText.setText(LongToTimeUtils.timeParse(range1Start));

        // Range 1 from 1,500 to 4,000 gives "2.5s".
        String format = String.valueOf((range1End - range1Start) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar1.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip1Source = new ClippingMediaSource(mediaSource, 1000 * range1Start, 1000 * range1End, false, false, false);
    }

    /**
     * Handle release.
     */
    @Override
    public void onTouchUp() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    /**
     * Handle release.
     */
    @Override
    public void onTouchReleased() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    /**
     * Handle release.
     */
    @Override
    public void onTrimFinished3() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    /**
     * Handle release.
     */
    @Override
    public void onTrimFinished() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    /**
     * Range 8's start moved. The length label and clip8Source follow.
     */
    @Override
    public void onLeftHandleChanged(int startMs) {
        scrollView.setScroll(false);
        range8Start = startMs;
        range8StartText.setText(LongToTimeUtils.timeParse(range8Start));

        String format = String.valueOf((range8End - range8Start) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar8.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip8Source = new ClippingMediaSource(mediaSource, 1000 * range8Start, 1000 * range8End, false, false, false);
    }

    /**
     * Range 6's end moved. The length is fifthEndMs - trimStart6, and clip6Source follows.
     */
    @Override
    public void onRightTimeChanged2(int endMs) {
        scrollView.setScroll(false);
        fifthEndMs = endMs;
        range6EndText.setText(LongToTimeUtils.timeParse(fifthEndMs));

        String format = String.valueOf((fifthEndMs - trimStart6) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar6.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip6Source = new ClippingMediaSource(mediaSource, 1000 * trimStart6, 1000 * fifthEndMs, false, false, false);
    }

    /**
     * Range 5's end moved. The length label and clip5Source follow.
     */
    @Override
    public void onRightHandleChanged2(int endMs) {
        scrollView.setScroll(false);
        fourthEndMs = endMs;
        range5EndText.setText(LongToTimeUtils.timeParse(fourthEndMs));

        String format = String.valueOf((fourthEndMs - fourthStartMs) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar5.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip5Source = new ClippingMediaSource(mediaSource, 1000 * fourthStartMs, 1000 * fourthEndMs, false, false, false);
    }

    /**
     * Range 9's start moved. The length label and clip9Source follow.
     */
    @Override
    public void onLeftHandleMove(int startMs) {
        scrollView.setScroll(false);
        range9Start = startMs;
        positionTimeText.setText(LongToTimeUtils.timeParse(range9Start));

        String format = String.valueOf((range9End - range9Start) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar9.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip9Source = new ClippingMediaSource(mediaSource, 1000 * range9Start, 1000 * range9End, false, false, false);
    }

    /**
     * Range 7's end moved. The length label and clip7Source follow.
     */
    @Override
    public void onRightTimeChanged(int endMs) {
        scrollView.setScroll(false);
        range7End = endMs;
        range7EndText.setText(LongToTimeUtils.timeParse(range7End));

        String format = String.valueOf((range7End - range7Start) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar7.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip7Source = new ClippingMediaSource(mediaSource, 1000 * range7Start, 1000 * range7End, false, false, false);
    }

    /**
     * Range 2's start moved. The length label and clip2Source follow.
     */
    @Override
    public void onLeftHandleChanged3(int startMs) {
        scrollView.setScroll(false);
        firstStartMs = startMs;
        range2StartTextView.setText(LongToTimeUtils.timeParse(firstStartMs));

        String format = String.valueOf((firstEndMs - firstStartMs) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar2.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip2Source = new ClippingMediaSource(mediaSource, 1000 * firstStartMs, 1000 * firstEndMs, false, false, false);
    }

    /**
     * Registers the finish receiver, sets the thumbnail scratch path and builds the screen. Any
     * exception stops setup where it occurs, with no message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);
            IntentFilter filter = new IntentFilter();
            filter.addAction("RECEIVER_FINISH_ACTIVITY");
            // A local broadcast receiver only gets intents sent inside this app. onDestroy
            // unregisters it.
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
            thumbnailPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video.jpg";
            setContentView(R.layout.activity_video_trim_and_merge);
            initPlayerAndViews();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception ignored) {
        }
    }


    /**
     * Blocks the calling thread until copyThread has finished, which also makes its writes
     * visible. Before Q it returns at once. If interrupted it stops waiting and restores the
     * interrupt flag, so the caller may go on with the fields still unset.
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
     * Returns one frame for sizing the surface. It tries MediaMetadataRetriever first, then FFmpeg
     * at 2 s into a JPEG, and last a blank 1080x1920 bitmap.
     */
    public Bitmap extractFrameBitmap(String path) {
        try {
            Bitmap frameBitmap = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // From Q the media store URI is used instead of the raw path.
                retriever.setDataSource(this, SaveBitmapUtils.getVideoContentUri(this, path));
                frameBitmap = retriever.getFrameAtTime();
                retriever.release();
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                frameBitmap = retriever.getFrameAtTime();
                retriever.release();
            }
            return frameBitmap;
        } catch (Exception e) {
            // Fall back to extracting a frame with FFmpeg
            try {
                Bitmap frameBitmap = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The FFmpeg fallback needs the private copy, so from Q it waits for
                    // copyThread. Called from initPlayerAndViews, this blocks the UI thread until
                    // the copy ends.
                    awaitCopy();
                    // One frame at 2 s. For a shorter video no image is written, decodeFile
                    // returns null, the copy below throws, and the blank bitmap is returned.
                    int rc = FFmpeg.execute(" -y -i " + sourcePath + " -f image2 -ss 00:00:02 -vframes 1 " + thumbnailPath);
                    if (rc == RETURN_CODE_SUCCESS) {
                        // Return codes are only logged. A failed command is caught by the decode
                        // below.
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
                // Decodes the scratch JPEG, which is deleted right after.
                frameBitmap = BitmapFactory.decodeFile(thumbnailPath);
                // A mutable copy goes into the error image, so it shows a frame if playback later
                // fails.
                playErrorImage.setImageBitmap(frameBitmap.copy(frameBitmap.getConfig(), true));
                FileUtils.delete(thumbnailPath);
                return frameBitmap;
            } catch (Exception exception) {
                // Blank bitmap 1080 wide and 1920 high, so sizing takes the portrait branch.
                return Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Lets the next instance run the probe again in onResume.
            activityDestroyed = true;
            releasePlayer();
            videoUri = null;
            if (progressHandler != null) {
                // Stops the progress loop, so nothing reads views after destruction.
                progressHandler.removeMessages(0);
            }
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            }
            // Removes private copies and outputs. All of this sits inside the try, so a failing
            // step skips the steps after it.
            FileUtils.delete(sourcePath);
            FileUtils.delete(cutPath);
            FileUtils.delete(copiedInputPath);
            FileUtils.delete(tempOutputPath);
        } catch (Exception ignored) {
        }
    }

    /**
     * Back works like cancel: finish with the exit animation and consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses on leaving the screen unless playback already ended. autoPlay is left as it is, and
     * onResume decides again.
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
     * The player is dropped, so progressHandler stops at its null check, and the error image
     * covers the surface. The toast is skipped once the screen has been stopped.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        try {
            releasePlayer();
            playButton.setImageResource(R.drawable.play);
            playErrorImage.setVisibility(View.VISIBLE);
            if (!playErrorShown) {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * On READY it sets the seek bar maximum and duration text from the shown ranges and starts the
     * progress loop. On ENDED it shows the play image and stops the loop after a second.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_READY:
                if (player != null) {
                    // Sum of the trim ranges up to the last visible one; 0 means the player's own duration is shown
                    long duration;
                    // One range: range 1's length. Before setupTrimRanges both bounds are 0, so
                    // this is 0 and the player's own duration is used.
                    if (range1Layout.getVisibility() == View.GONE && range2Layout.getVisibility() == View.GONE && range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                        duration = range1End - range1Start;
                    } else {
                        // Two ranges, or 0 until a later case matches.
                        duration = range1Layout.getVisibility() == View.VISIBLE && range2Layout.getVisibility() == View.GONE && range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE
                                ? range1End - range1Start + (firstEndMs - firstStartMs) : 0L;
                        if (range2Layout.getVisibility() == View.VISIBLE && range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start);
                        }
                        if (range3Layout.getVisibility() == View.VISIBLE && range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start);
                        }
                        if (range4Layout.getVisibility() == View.VISIBLE && range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs);
                        }
                        if (range5Layout.getVisibility() == View.VISIBLE && range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6);
                        }
                        if (range6Layout.getVisibility() == View.VISIBLE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start);
                        }
                        if (range7Layout.getVisibility() == View.VISIBLE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start);
                        }
                        if (range8Layout.getVisibility() == View.VISIBLE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start) + (range9End - range9Start);
                        }
                        if (bottomBar.getVisibility() == View.VISIBLE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start) + (range9End - range9Start) + (range10End - range10Start);
                        }
                    }
                    // 0 means no range length applied, so the whole player duration is shown.
                    if (duration == 0L) {
                        durationText.setText(LongToTimeUtils.timeParse(player.getDuration()));
                        seekBar.setMax((int) player.getDuration());
                    } else {
                        durationText.setText(LongToTimeUtils.timeParse(duration));
                        seekBar.setMax((int) duration);
                    }
                    // Starts the 100 ms progress loop. READY also fires after seeks, and the
                    // handler's removeMessages keeps those extra posts from forming parallel
                    // chains.
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            case Player.STATE_ENDED:
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.play);
                }
                playbackEnded = true;
                // Updates run 1 s past the end so the last position is drawn, then stop.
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
    }

    /**
     * Returning from another screen such as ShareActivity: the player is recreated on the current
     * clip playlist and attached to the surface directly.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(this);
        preparePlayback();
        player.addListener(VideoTrimAndMergeActivity.this);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
    }
    // Duration, start and end labels of each of the ten trim range bars


    @Override
    protected void onResume() {
        // Three cases: after the end, restart from 0; while the tip dialog is due, stay paused;
        // otherwise resume.
        super.onResume();
        // Restore player state based on whether it ended, is first-time, or was previously running
        if (playbackEnded) {
            if (player != null) {
                player.seekTo(0, 0L);
                player.setPlayWhenReady(true);
            }
            autoPlay = true;
            playbackEnded = false;
            if (playButton != null) {
                playButton.setImageResource(R.drawable.stop);
            }
        } else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_open", true)) {
            if (player != null) player.setPlayWhenReady(false);
            if (playButton != null) playButton.setImageResource(R.drawable.play);
        } else {
            if (player != null) player.setPlayWhenReady(true);
            if (playButton != null) playButton.setImageResource(R.drawable.stop);
        }
        // Load the video duration once, then fill in the trim range labels
        if (activityDestroyed) {
            // Runs only on the first resume of each instance.
            activityDestroyed = false;
            // From API 29 the duration is not probed here; the range controls stay hidden behind
            // the loading spinner until the copy thread has finished probing durationMs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The range controls and add button stay hidden while the copy and probe run.
                range1StartText.setVisibility(View.GONE);
                handleTimeText1.setVisibility(View.GONE);
                rangeBar1.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
                // Waits on a background thread, so the UI thread is not blocked.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Wait until the copy thread has probed the duration
                        while (true) {
                            // This loop spins on the background thread and exits once the copy
                            // thread has finished probing, whether or not a duration was found.
                            if (durationProbed) {
                                break;
                            }
                        }
                        // View updates run back on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    loadingView.stop();
                                    loadingView.setVisibility(View.GONE);
                                    // A failed probe leaves no duration and takes the failure path
                                    if (durationMs <= 0) throw new IllegalStateException();
                                    range1StartText.setVisibility(View.VISIBLE);
                                    handleTimeText1.setVisibility(View.VISIBLE);
                                    rangeBar1.setVisibility(View.VISIBLE);
                                    addButton.setVisibility(View.VISIBLE);
                                    // Init success
                                    initFailed = false;
                                    // Built once per instance. It names originalPath as the source
                                    // for thumbnail extraction.
                                    if (videoBean == null) {
                                        videoBean = new VideoBean();
                                        videoBean.setSourcePath(originalPath);
                                        videoBean.setDuration(durationMs);
                                        videoBean.setStartTime(0L);
                                    }
                                    // Every range's labels start at the whole video: first label
                                    // durationMs, start 0, end durationMs.
                                    timeLabelOne.setText(LongToTimeUtils.timeParse(durationMs));
                                    range1StartText.setText(LongToTimeUtils.timeParse(0L));
                                    handleTimeText1.setText(LongToTimeUtils.timeParse(durationMs));
                                    range2StartText.setText(LongToTimeUtils.timeParse(durationMs));
                                    range2StartTextView.setText(LongToTimeUtils.timeParse(0L));
                                    firstTimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelSeven.setText(LongToTimeUtils.timeParse(durationMs));
                                    handleTimeText3.setText(LongToTimeUtils.timeParse(0L));
                                    secondTimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelTen.setText(LongToTimeUtils.timeParse(durationMs));
                                    handleTimeText4.setText(LongToTimeUtils.timeParse(0L));
                                    thirdTimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelThirteen.setText(LongToTimeUtils.timeParse(durationMs));
                                    fourthTimeText.setText(LongToTimeUtils.timeParse(0L));
                                    range5EndText.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelSixteen.setText(LongToTimeUtils.timeParse(durationMs));
                                    fifthTimeText.setText(LongToTimeUtils.timeParse(0L));
                                    range6EndText.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelNineteen.setText(LongToTimeUtils.timeParse(durationMs));
                                    sixthTimeText.setText(LongToTimeUtils.timeParse(0L));
                                    range7EndText.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelTwentyTwo.setText(LongToTimeUtils.timeParse(durationMs));
                                    range8StartText.setText(LongToTimeUtils.timeParse(0L));
                                    handleTimeText7.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelA.setText(LongToTimeUtils.timeParse(durationMs));
                                    positionTimeText.setText(LongToTimeUtils.timeParse(0L));
                                    handleTimeText9.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelD.setText(LongToTimeUtils.timeParse(durationMs));
                                    seventhStartTimeText.setText(LongToTimeUtils.timeParse(0L));
                                    seventhEndTimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    // Resets every range's bounds to match the labels and starts
                                    // thumbnails.
                                    setupTrimRanges();
                                } catch (Exception error) {
                                    try {
                                        // Init failed
                                        initFailed = true;
                                        // Back to the 5,000,000 default, dropping any probed
                                        // value.
                                        bitrate = 5000000L;
                                        // Hides every range's bar and labels, and then the add
                                        // button.
                                        timeLabelOne.setVisibility(View.GONE);
                                        range1StartText.setVisibility(View.GONE);
                                        handleTimeText1.setVisibility(View.GONE);
                                        rangeBar1.setVisibility(View.GONE);
                                        range2StartText.setVisibility(View.GONE);
                                        range2StartTextView.setVisibility(View.GONE);
                                        firstTimeText.setVisibility(View.GONE);
                                        rangeBar2.setVisibility(View.GONE);
                                        timeLabelSeven.setVisibility(View.GONE);
                                        handleTimeText3.setVisibility(View.GONE);
                                        secondTimeText.setVisibility(View.GONE);
                                        trimRangeBar3.setVisibility(View.GONE);
                                        timeLabelTen.setVisibility(View.GONE);
                                        handleTimeText4.setVisibility(View.GONE);
                                        thirdTimeText.setVisibility(View.GONE);
                                        trimRangeBar4.setVisibility(View.GONE);
                                        timeLabelThirteen.setVisibility(View.GONE);
                                        fourthTimeText.setVisibility(View.GONE);
                                        range5EndText.setVisibility(View.GONE);
                                        rangeBar5.setVisibility(View.GONE);
                                        timeLabelSixteen.setVisibility(View.GONE);
                                        fifthTimeText.setVisibility(View.GONE);
                                        range6EndText.setVisibility(View.GONE);
                                        rangeBar6.setVisibility(View.GONE);
                                        timeLabelNineteen.setVisibility(View.GONE);
                                        sixthTimeText.setVisibility(View.GONE);
                                        range7EndText.setVisibility(View.GONE);
                                        rangeBar7.setVisibility(View.GONE);
                                        timeLabelTwentyTwo.setVisibility(View.GONE);
                                        range8StartText.setVisibility(View.GONE);
                                        handleTimeText7.setVisibility(View.GONE);
                                        rangeBar8.setVisibility(View.GONE);
                                        timeLabelA.setVisibility(View.GONE);
                                        positionTimeText.setVisibility(View.GONE);
                                        handleTimeText9.setVisibility(View.GONE);
                                        rangeBar9.setVisibility(View.GONE);
                                        timeLabelD.setVisibility(View.GONE);
                                        seventhStartTimeText.setVisibility(View.GONE);
                                        seventhEndTimeText.setVisibility(View.GONE);
                                        trimRangeBar10.setVisibility(View.GONE);
                                        addButton.setVisibility(View.GONE);
                                        // If any step above throws, the catch below still tries
                                        // the same toast once.
                                        ToastDialogUtils.showToast(VideoTrimAndMergeActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception error1) {
                                        try {
                                            ToastDialogUtils.showToast(VideoTrimAndMergeActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        });
                    }
                }).start();
            } else {
                // Before Q the probe runs here on its own thread, reading inputPath.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // inputPath is probed, while the bean built below records the original
                            // path, which the thumbnail extractor opens.
                            MediaInformation mediaInformation = FFprobe.getMediaInformation(inputPath);
                            // Same parsing as copyThread: "12.345" gives 12,345 ms and "12" gives
                            // 12,000 ms.
                            String duration = mediaInformation.getDuration();
                            if (duration != null && duration.contains(".")) {
                                float fDuration = Float.parseFloat(duration) * 1000.0F;
                                durationMs = (long) fDuration;
                            } else {
                                durationMs = Long.valueOf(mediaInformation.getDuration()) * 1000L;
                            }
                            // A missing bitrate throws here and takes the failure path, unlike in
                            // copyThread, where it keeps the default.
                            bitrate = Long.valueOf(mediaInformation.getBitrate()) * 2L;
                            // View updates run back on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Init success
                                    initFailed = false;
                                    if (videoBean == null) {
                                        videoBean = new VideoBean();
                                        videoBean.setSourcePath(originalPath);
                                        videoBean.setDuration(durationMs);
                                        videoBean.setStartTime(0L);
                                    }
                                    timeLabelOne.setText(LongToTimeUtils.timeParse(durationMs));
                                    range1StartText.setText(LongToTimeUtils.timeParse(0L));
                                    handleTimeText1.setText(LongToTimeUtils.timeParse(durationMs));
                                    range2StartText.setText(LongToTimeUtils.timeParse(durationMs));
                                    range2StartTextView.setText(LongToTimeUtils.timeParse(0L));
                                    firstTimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelSeven.setText(LongToTimeUtils.timeParse(durationMs));
                                    handleTimeText3.setText(LongToTimeUtils.timeParse(0L));
                                    secondTimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelTen.setText(LongToTimeUtils.timeParse(durationMs));
                                    handleTimeText4.setText(LongToTimeUtils.timeParse(0L));
                                    thirdTimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelThirteen.setText(LongToTimeUtils.timeParse(durationMs));
                                    fourthTimeText.setText(LongToTimeUtils.timeParse(0L));
                                    range5EndText.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelSixteen.setText(LongToTimeUtils.timeParse(durationMs));
                                    fifthTimeText.setText(LongToTimeUtils.timeParse(0L));
                                    range6EndText.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelNineteen.setText(LongToTimeUtils.timeParse(durationMs));
                                    sixthTimeText.setText(LongToTimeUtils.timeParse(0L));
                                    range7EndText.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelTwentyTwo.setText(LongToTimeUtils.timeParse(durationMs));
                                    range8StartText.setText(LongToTimeUtils.timeParse(0L));
                                    handleTimeText7.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelA.setText(LongToTimeUtils.timeParse(durationMs));
                                    positionTimeText.setText(LongToTimeUtils.timeParse(0L));
                                    handleTimeText9.setText(LongToTimeUtils.timeParse(durationMs));
                                    timeLabelD.setText(LongToTimeUtils.timeParse(durationMs));
                                    seventhStartTimeText.setText(LongToTimeUtils.timeParse(0L));
                                    seventhEndTimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    // Resets every range to the whole video and starts thumbnails.
                                    setupTrimRanges();
                                }
                            });
                        } catch (Exception | Error error) {
                            // Catching Error too means a native failure such as
                            // UnsatisfiedLinkError still reaches the failure UI.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Init failed
                                        initFailed = true;
                                        // Back to the 5,000,000 default.
                                        bitrate = 5000000L;
                                        // Hides every range's bar and labels, and the add button.
                                        timeLabelOne.setVisibility(View.GONE);
                                        range1StartText.setVisibility(View.GONE);
                                        handleTimeText1.setVisibility(View.GONE);
                                        rangeBar1.setVisibility(View.GONE);
                                        range2StartText.setVisibility(View.GONE);
                                        range2StartTextView.setVisibility(View.GONE);
                                        firstTimeText.setVisibility(View.GONE);
                                        rangeBar2.setVisibility(View.GONE);
                                        timeLabelSeven.setVisibility(View.GONE);
                                        handleTimeText3.setVisibility(View.GONE);
                                        secondTimeText.setVisibility(View.GONE);
                                        trimRangeBar3.setVisibility(View.GONE);
                                        timeLabelTen.setVisibility(View.GONE);
                                        handleTimeText4.setVisibility(View.GONE);
                                        thirdTimeText.setVisibility(View.GONE);
                                        trimRangeBar4.setVisibility(View.GONE);
                                        timeLabelThirteen.setVisibility(View.GONE);
                                        fourthTimeText.setVisibility(View.GONE);
                                        range5EndText.setVisibility(View.GONE);
                                        rangeBar5.setVisibility(View.GONE);
                                        timeLabelSixteen.setVisibility(View.GONE);
                                        fifthTimeText.setVisibility(View.GONE);
                                        range6EndText.setVisibility(View.GONE);
                                        rangeBar6.setVisibility(View.GONE);
                                        timeLabelNineteen.setVisibility(View.GONE);
                                        sixthTimeText.setVisibility(View.GONE);
                                        range7EndText.setVisibility(View.GONE);
                                        rangeBar7.setVisibility(View.GONE);
                                        timeLabelTwentyTwo.setVisibility(View.GONE);
                                        range8StartText.setVisibility(View.GONE);
                                        handleTimeText7.setVisibility(View.GONE);
                                        rangeBar8.setVisibility(View.GONE);
                                        timeLabelA.setVisibility(View.GONE);
                                        positionTimeText.setVisibility(View.GONE);
                                        handleTimeText9.setVisibility(View.GONE);
                                        rangeBar9.setVisibility(View.GONE);
                                        timeLabelD.setVisibility(View.GONE);
                                        seventhStartTimeText.setVisibility(View.GONE);
                                        seventhEndTimeText.setVisibility(View.GONE);
                                        trimRangeBar10.setVisibility(View.GONE);
                                        addButton.setVisibility(View.GONE);

                                        // The toast is anchored to the top activity's window, and
                                        // the catch retries it once.
                                        ToastDialogUtils.showToast(VideoTrimAndMergeActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception error1) {
                                        try {
                                            ToastDialogUtils.showToast(VideoTrimAndMergeActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                        } catch (Exception error2) {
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

    /**
     * After the first stop, playback error toasts are no longer shown.
     */
    @Override
    protected void onStop() {
        super.onStop();
        playErrorShown = true;
    }


    /**
     * Range 10's start moved. The label, length and clipSource10 follow.
     */
    @Override
    public void onStartTimeChanged(int startTime) {
        scrollView.setScroll(false);
        range10Start = startTime;
        seventhStartTimeText.setText(LongToTimeUtils.timeParse(range10Start));
        // 3,250 ms gives 3.25 and the label "3.2s".
        float seconds = (range10End - range10Start)*1.0f / 1000;
        String secondsText = String.valueOf(seconds);
        String shownSeconds = secondsText.substring(0, secondsText.lastIndexOf(".") + 2);
        trimRangeBar10.setTrimTimeText(shownSeconds + "s");
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        // ClippingMediaSource takes microseconds, the range is kept in milliseconds
        clipSource10 = new ClippingMediaSource(mediaSource, range10Start * 1000, range10End * 1000, false, false, false);
    }

    /**
     * Range 10's end moved. The label, length and clipSource10 follow.
     */
    @Override
    public void onEndTimeChanged(int endTime) {
                 scrollView.setScroll(false);
                range10End = endTime;
                seventhEndTimeText.setText(LongToTimeUtils.timeParse(range10End));
        float seconds = (range10End - range10Start)*1.0f / 1000;
        String secondsText = String.valueOf(seconds);
        String shownSeconds = secondsText.substring(0, secondsText.lastIndexOf(".") + 2);
        trimRangeBar10.setTrimTimeText(shownSeconds + "s");
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clipSource10 = new ClippingMediaSource(mediaSource, range10Start * 1000, range10End * 1000, false, false, false);
    }

    /**
     * Range 7's start moved. The length label and clip7Source follow.
     */
    @Override
    public void onLeftTimeChanged(int leftTime) {
                scrollView.setScroll  ( false);
                range7Start = leftTime;
                sixthTimeText.setText(LongToTimeUtils.timeParse(range7Start));
        float seconds = (range7End - range7Start)*1.0f / 1000;
        String secondsText = String.valueOf(seconds);
        String shownSeconds = secondsText.substring(0, secondsText.lastIndexOf(".") + 2);
        rangeBar7.setTrimTimeText(shownSeconds + "s");
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip7Source = new ClippingMediaSource(mediaSource, range7Start * 1000, range7End * 1000, false, false, false);
    }

    /**
     * Range 6's start moved. The length fifthEndMs - trimStart6 and clip6Source follow.
     */
    @Override
    public void onLeftTimeChanged2(int leftTime) {
         scrollView.setScroll  ( false);
        trimStart6 = leftTime;
        seventhStartTimeText.setText(LongToTimeUtils.timeParse(trimStart6));
        float seconds = (fifthEndMs - trimStart6)*1.0f / 1000;
        String secondsText = String.valueOf(seconds);
        String shownSeconds = secondsText.substring(0, secondsText.lastIndexOf(".") + 2);
        rangeBar6.setTrimTimeText(shownSeconds + "s");
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip6Source = new ClippingMediaSource(mediaSource, trimStart6 * 1000, fifthEndMs * 1000, false, false, false);
    }


    /**
     * Range 5's start moved. The length label and clip5Source follow.
     */
    @Override
    public void onLeftHandleChanged2(int leftTime) {
         scrollView.setScroll  ( false);
        fourthStartMs = leftTime;
        fourthTimeText.setText(LongToTimeUtils.timeParse(fourthStartMs));
        float seconds = (fourthEndMs - fourthStartMs)*1.0f / 1000;
        String secondsText = String.valueOf(seconds);
        String shownSeconds = secondsText.substring(0, secondsText.lastIndexOf(".") + 2);
        rangeBar5.setTrimTimeText(shownSeconds + "s");
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip5Source = new ClippingMediaSource(mediaSource, fourthStartMs * 1000, fourthEndMs * 1000, false, false, false);
    }

    /**
     * Range 2's end moved. The length label and clip2Source follow.
     */
    @Override
    public void onRightHandleChanged3(int rightTime) {
         scrollView.setScroll  ( false);
        firstEndMs = rightTime;

        firstTimeText.setText(LongToTimeUtils.timeParse(firstEndMs));
        float seconds = (firstEndMs - firstStartMs)*1.0f / 1000;
        String secondsText = String.valueOf(seconds);
        String shownSeconds = secondsText.substring(0, secondsText.lastIndexOf(".") + 2);
        rangeBar2.setTrimTimeText(shownSeconds + "s");
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip2Source = new ClippingMediaSource(mediaSource, firstStartMs * 1000, firstEndMs * 1000, false, false, false);
    }


    /**
     * Range 4's end moved. The length label and clip4Source follow.
     */
    @Override
    public void onRightTimeChanged3(int rightTime) {
         scrollView.setScroll  ( false);
        range4End = rightTime;
        thirdTimeText.setText(LongToTimeUtils.timeParse(range4End));
        float seconds = (range4End - range4Start)*1.0f / 1000;
        String secondsText = String.valueOf(seconds);
        String shownSeconds = secondsText.substring(0, secondsText.lastIndexOf(".") + 2);
        trimRangeBar4.setTrimTimeText(shownSeconds + "s");
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip4Source = new ClippingMediaSource(mediaSource, range4Start * 1000, range4End * 1000, false, false, false);
    }

    /**
     * Range 3's end moved. The length label and clip3Source follow.
     */
    @Override
    public void onRightTimeChanged4(int rightTime) {
         scrollView.setScroll  ( false);
        range3End = rightTime;
        secondTimeText.setText(LongToTimeUtils.timeParse(range3End));
        float seconds = (range3End - range3Start)*1.0f / 1000;
        String secondsText = String.valueOf(seconds);
        String shownSeconds = secondsText.substring(0, secondsText.lastIndexOf(".") + 2);
        trimRangeBar3.setTrimTimeText(shownSeconds + "s");
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip3Source = new ClippingMediaSource(mediaSource, range3Start * 1000, range3End * 1000, false, false, false);
    }

    /**
     * Handle release.
     */
    @Override
    public void onTrimFinished2() {
         scrollView.setScroll  (   true);
        preparePlayback();
    }
    /**
     * Handle release.
     */
    @Override
    public void onHandleReleased() {
         scrollView.setScroll  (   true);
        preparePlayback();
    }

    /**
     * Attaches the player once the surface exists and rewinds. It plays unless the tip dialog is
     * still due, then resets the position text.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurface(holder.getSurface());
            // Rewinds within the current window.
            player.seekTo(0);

            if  (PreferenceManager.getDefaultSharedPreferences(VideoTrimAndMergeActivity.this).getBoolean("first_open", true))
            {
                player.setPlayWhenReady(false);
                playButton.setImageResource(nice.video.editor.R.drawable.play);
            } else {
                player.setPlayWhenReady(true);
                playButton.setImageResource(nice.video.editor.R.drawable.stop);
            }
            positionText.setText(LongToTimeUtils.timeParse(0));
        }
    }

    /**
     * Nothing to do here. The surface's layout size was set in initPlayerAndViews.
     */
    @Override
    public void  surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Nothing is detached here. The player is released in onDestroy and onPlayerError.
     */
    @Override
    public void  surfaceDestroyed(SurfaceHolder holder) {

    }
}
