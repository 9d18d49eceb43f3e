package com.video.editor.videotrimandcrop;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.base.common.loading.RotateLoading;
import com.bean.VideoBean;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.video.editor.adapter.VideoTrimRvAdapter;
import com.video.editor.util.ExtractFrameThreadForTrim;
import com.video.editor.view.VideoThumbSpacingItemDecoration;
import java.text.SimpleDateFormat;

/**
 * Hosts one player and ten trim ranges over a single video; it registers as the listener for each
 * of the ten range bar classes, so every range bar callback lands in this activity.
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
     * Static, so it is shared by every instance of the activity and outlives any one of them; it
     * starts true, so it reads as destroyed before the first instance sets it.
     */
    private static boolean activityDestroyed = true;

    private TextView currentTimeText;
    private TextView range9StartText;
    private TextView totalDurationText;
    private TextView range9EndText;
    private TextView range9DurationText;
    private boolean playbackEnded;
    private TextView range10StartText;
    private long durationMs;
    private TextView range10EndText;
    private SimpleExoPlayer player;
    private TextView range10DurationText;
    private float videoWidth;
    private VideoTrimRangeBar1 rangeBar1;
    private float videoHeight;
    private VideoTrimRangeBar2 rangeBar2;
    private String inputPath;
    private VideoTrimRangeBar3 trimRangeBar3;
    private String sourcePath;
    private VideoTrimRangeBar4 trimRangeBar4;
    private String thumbnailPath;
    private VideoTrimRangeBar5 rangeBar5;
    private String fileExtension;
    private VideoTrimRangeBar6 rangeBar6;
    private String cutPath;
    private VideoTrimRangeBar7 rangeBar7;
    private String copiedInputPath;
    private VideoTrimRangeBar8 rangeBar8;
    private String tempOutputPath;
    private VideoTrimRangeBar9 rangeBar9;
    private VideoTrimRangeBar10 trimRangeBar10;
    private VideoTrimRvAdapter thumbAdapter;
    private VideoTrimScrollView scrollView;
    private VideoThumbSpacingItemDecoration thumbSpacingDecoration;
    private LinearLayout range1Layout;
    /**
     * Range bounds are in milliseconds of the source video, the same unit as durationMs.
     */
    private long range1Start;
    private LinearLayout range2Layout;
    private long range1End;
    private LinearLayout range3Layout;
    private long range2Start;
    private LinearLayout range4Layout;
    private long range2End;
    private LinearLayout range5Layout;
    private long range3Start;
    private LinearLayout range6Layout;
    private long range3End;
    private LinearLayout range7Layout;
    private long range4Start;
    private LinearLayout range8Layout;
    private long range4End;
    private LinearLayout range9Layout;
    private long range5Start;
    private LinearLayout range10Layout;
    private long range5End;
    private TextView range1StartText;
    private long range6Start;
    private ConcatenatingMediaSource concatSource;
    private TextView range1EndText;
    private long range6End;
    private ExtractorsFactory extractorsFactory;
    private TextView range1DurationText;
    private long range7Start;
    private DataSource.Factory dataSourceFactory;
    private TextView range2StartText;
    private long range7End;
    /**
     * One clipping source per range, with clip1Source matching range1Start and range1End, and so
     * on up to ten; concatSource plays them in order as one timeline.
     */
    private ClippingMediaSource clip1Source;
    private TextView range2EndText;
    private long range8Start;
    private ClippingMediaSource clip2Source;
    private TextView range2DurationText;
    private long range8End;
    private ClippingMediaSource clip3Source;
    private TextView range3StartText;
    private long range9Start;
    private ClippingMediaSource clip4Source;
    private TextView range3EndText;
    private long range9End;
    private ClippingMediaSource clip5Source;
    private TextView range3DurationText;
    private long range10Start;
    private ClippingMediaSource clip6Source;
    private TextView range4StartText;
    private long range10End;
    private ClippingMediaSource clip7Source;
    private TextView range4EndText;
    private ExtractFrameThreadForTrim frameThread;
    private ClippingMediaSource clip8Source;
    private TextView range4DurationText;
    private VideoBean videoBean;
    private ClippingMediaSource clip9Source;
    private TextView range5StartText;
    private ClippingMediaSource clipSource10;
    private TextView range5EndText;
    private String sourcePath2;
    private FrameLayout playerContainer;
    private TextView range5DurationText;
    private String dcimOutputPath;
    private SurfaceView surfaceView;
    private TextView range6StartText;
    private RotateLoading loadingView;
    private Uri videoUri;
    private TextView range6EndText;
    private ImageView cancelButton;
    private TextView range6DurationText;
    private TextView durationText;
    private TextView range7StartText;
    private ImageView playButton;
    private TextView range7EndText;
    private LinearLayout bottomBar;
    private TextView range7DurationText;
    private ImageView playErrorImage;
    private TextView range8StartText;
    private SeekBar progressSeekBar;
    private TextView range8EndText;
    private TextView range8DurationText;
    /**
     * SimpleDateFormat is not thread safe; keep this on the main thread or give each thread its
     * own instance. The pattern yields names such as 20240101_093005, which sort in time order.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Formats millisecond positions with 24-hour fields, so it only reads correctly for lengths
     * under one day; for example, 83500 ms shows as 00:01:23.500 only if the format's time zone is
     * UTC, because otherwise the zone offset is added.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * True by default, so playback starts once the player is ready unless this is cleared first.
     */
    private boolean autoPlay = true;
    /**
     * Bits per second, so 5000000 is 5 Mbit/s, or about 37.5 MB per minute of output.
     */
    private long bitrate = 5000000L;
    /**
     * Frames per second; at 30, one frame spans about 33 ms.
     */
    private int frameRate = 30;
    private boolean initFailedFlag = false;
    /**
     * Makes sure the playback error image is only shown once, even if the player reports several
     * errors.
     */
    private boolean playErrorShownFlag = false;
}
