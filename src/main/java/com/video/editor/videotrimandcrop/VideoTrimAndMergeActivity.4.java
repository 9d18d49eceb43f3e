package com.video.editor.videotrimandcrop;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.base.common.utils.LongToTimeUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.video.editor.adapter.VideoTrimRvAdapter;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.ExtractFrameThreadForTrim;
import nice.video.editor.R;

import java.io.File;

public class VideoTrimAndMergeActivity extends AppCompatActivity implements
        SurfaceHolder.Callback, Player.EventListener,
        VideoTrimRangeBar1.IVideoTrimRangeBarListener,
        VideoTrimRangeBar2.IVideoTrimRangeBarListener,
        VideoTrimRangeBar3.IVideoTrimRangeBarListener,
        VideoTrimRangeBar4.IVideoTrimRangeBarListener,
        VideoTrimRangeBar5.IVideoTrimRangeBarListener,
        VideoTrimRangeBar6.IVideoTrimRangeBarListener,
        VideoTrimRangeBar7.IVideoTrimRangeBarListener,
        VideoTrimRangeBar8.IVideoTrimRangeBarListener,
        VideoTrimRangeBar9.IVideoTrimRangeBarListener,
        VideoTrimRangeBar10.IVideoTrimRangeBarListener {

    private long fourthEndMs;
    private long range3Start;
    private long range9Start;
    private long range10Start;
    private VideoBean videoBean;
    private LinearLayout range1Layout;
    private LinearLayout range2Layout;
    private LinearLayout range3Layout;
    private LinearLayout range4Layout;
    private LinearLayout range5Layout;
    private LinearLayout range6Layout;
    private LinearLayout range7Layout;
    private LinearLayout range8Layout;
    private LinearLayout bottomBar;
    private SimpleExoPlayer player;
    private TextView currentTimeText;
    private TextView positionTimeText;
    private TextView durationText;
    private TextView handleTimeText1;
    private TextView handleTimeText7;
    private TextView handleTimeText8;
    private VideoTrimRangeBar1 rangeBar1;
    private VideoTrimRangeBar2 rangeBar2;
    private VideoTrimRangeBar3 trimRangeBar3;
    private TextView handleTimeText3;
    private VideoTrimRangeBar4 trimRangeBar4;
    private VideoTrimRangeBar5 rangeBar5;
    private VideoTrimRangeBar6 rangeBar6;
    private VideoTrimRangeBar7 rangeBar7;
    private VideoTrimRangeBar8 rangeBar8;
    private TextView handleTimeText9;
    private VideoTrimRangeBar9 rangeBar9;
    private VideoTrimRangeBar10 trimRangeBar10;
    private ImageView playButton;
    private VideoTrimRvAdapter thumbAdapter;
    private VideoTrimScrollView scrollView;
    private SeekBar seekBar;
    private boolean playbackEnded;
    private boolean autoPlay = true;
    private long range9End;
    private long range10End;
    private long range1Start;
    private long range1End;
    private long firstStartMs;
    private long firstEndMs;
    private long range3End;
    private long range4Start;
    private long range4End;
    private long fourthStartMs;
    private long fifthEndMs;
    private long trimStart6;
    private long range7Start;
    private long range7End;
    private long range8Start;
    private long range8End;
    private Uri videoUri;
    private long durationMs;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private ConcatenatingMediaSource mediaSource;
    private ClippingMediaSource clip1Source;
    private ClippingMediaSource clip2Source;
    private ClippingMediaSource clip3Source;
    private ClippingMediaSource clip4Source;
    private ClippingMediaSource clip5Source;
    private ClippingMediaSource clip6Source;
    private ClippingMediaSource clip7Source;
    private ClippingMediaSource clip8Source;
    private ClippingMediaSource clip9Source;
    private ClippingMediaSource clipSource10;
    private ExtractFrameThreadForTrim frameThread;
    /**
     * Runs on the main thread, so the frame thread can hand thumbnails to the adapter through
     * messages. Only what == 0 is handled, and its obj must be a VideoEditInfo. Other message
     * codes are ignored.
     */
    private Handler adapterUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    VideoEditInfo editInfo = (VideoEditInfo) msg.obj;
                    thumbAdapter.addItemVideoInfo(editInfo);
                    break;
            }
        }
    };

    /**
     * Resets all ten range bars to cover the whole video, starts thumbnail extraction, and builds
     * the first clip. durationMs, videoUri and both factories must already be set, because every
     * bar and the clip read them.
     */
    private void setupTrimRanges() {
        // Old thumbnails are cleared before the frame thread starts adding new ones through
        // adapterUpdateHandler.
        thumbAdapter.clearItems();
        rangeBar1.setDuration(durationMs);

        // Every range starts as the full video, from 0 to durationMs. The bar positions and the
        // matching start/end fields must be kept equal by hand.
        rangeBar1.setTrimStartTime(0);
        rangeBar1.setTrimEndTime(durationMs);
        range1Start = 0;
        range1End = durationMs;
        String calculatedTime = 1.0f * range1End / 1000 + "";
        // Cuts the seconds to one decimal place instead of rounding. For example, 12345 ms gives
        // "12.345" and becomes "12.3"; 9999 ms gives "9.999" and becomes "9.9".
        String time = calculatedTime.substring(0, calculatedTime.lastIndexOf(".") + 2);
        rangeBar1.setTrimTimeText(time + "s");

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

        // Thumbnail width in pixels: the width left after subtracting the value for 80 is split
        // into 8 slots, plus 1 so the 8 frames never fall short of the strip. For example, a 1080
        // result minus 240 gives 840 / 8 + 1 = 106.
        int pxPerFrame = (ScreenUtils.e() - ConvertUtils.c(80)) / 8 + 1;
        String tempPicsDir = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempPics";
        try {
            // Extracts 8 frames across the video into the tempPics folder under the app's external
            // files directory. Results come back through adapterUpdateHandler.
            frameThread = new ExtractFrameThreadForTrim(VideoTrimAndMergeActivity.this, 50, 50,
                    adapterUpdateHandler, this.videoBean, tempPicsDir, 0, 8, pxPerFrame, 0);
            frameThread.start();
        } catch (Exception e) {
        }

        ProgressiveMediaSource videoSource1 = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory)
                .createMediaSource(videoUri);
        // ClippingMediaSource takes microseconds, so the millisecond bounds are multiplied by
        // 1000. For example, 2500 ms becomes 2,500,000 µs. The three false flags turn off the
        // initial discontinuity, dynamic clipping updates and clipping relative to the default
        // position. Only clip 1 is built here. The other clips are built by the trim callbacks
        // when their handles move.
        clip1Source = new ClippingMediaSource(videoSource1, range1Start * 1000, range1End * 1000, false, false, false);
    }

    /**
     * player is set to null afterwards so later null checks see the player as gone.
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
            // Total length in milliseconds of the clips being joined. It is the sum of each
            // range's end minus its start. For example, ranges of 0–4000 and 1000–3000 give 6000.
            long duration = 0;
            // The first matching branch wins, and each later branch only checks the layouts after
            // the one it requires to be visible. The order therefore encodes how many ranges are
            // shown. With every layout gone only clip 1 plays. Range layout N being visible adds
            // clip N+1. A visible bottom bar plays all ten. Reordering the branches would pick the
            // wrong clip count.
            if (range1Layout.getVisibility() == View.GONE
                    && range2Layout.getVisibility() == View.GONE
                    && range3Layout.getVisibility() == View.GONE
                    && range4Layout.getVisibility() == View.GONE
                    && range5Layout.getVisibility() == View.GONE
                    && range6Layout.getVisibility() == View.GONE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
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
                // Each joined clip's bar is told its own start. The cast to int is fine only while
                // start times stay below about 24.8 days in milliseconds.
                rangeBar2.setStartPosition((int) firstStartMs);
            } else if (range2Layout.getVisibility() == View.VISIBLE
                    && range3Layout.getVisibility() == View.GONE
                    && range4Layout.getVisibility() == View.GONE
                    && range5Layout.getVisibility() == View.GONE
                    && range6Layout.getVisibility() == View.GONE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start);
                rangeBar2.setStartPosition((int) firstStartMs);
                trimRangeBar3.setStartPosition((int) range3Start);
            } else if (range3Layout.getVisibility() == View.VISIBLE
                    && range4Layout.getVisibility() == View.GONE
                    && range5Layout.getVisibility() == View.GONE
                    && range6Layout.getVisibility() == View.GONE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start);
                rangeBar2.setStartPosition((int) firstStartMs);
                trimRangeBar3.setStartPosition((int) range3Start);
                trimRangeBar4.setStartPosition((int) range4Start);
            } else if (range4Layout.getVisibility() == View.VISIBLE
                    && range5Layout.getVisibility() == View.GONE
                    && range6Layout.getVisibility() == View.GONE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source, clip5Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs);
                rangeBar2.setStartPosition((int) firstStartMs);
                trimRangeBar3.setStartPosition((int) range3Start);
                trimRangeBar4.setStartPosition((int) range4Start);
                rangeBar5.setStartPosition((int) fourthStartMs);
            } else if (range5Layout.getVisibility() == View.VISIBLE
                    && range6Layout.getVisibility() == View.GONE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source, clip5Source, clip6Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs)
                        + (fifthEndMs - trimStart6);
                rangeBar2.setStartPosition((int) firstStartMs);
                trimRangeBar3.setStartPosition((int) range3Start);
                trimRangeBar4.setStartPosition((int) range4Start);
                rangeBar5.setStartPosition((int) fourthStartMs);
                rangeBar6.setStartPosition((int) trimStart6);
            } else if (range6Layout.getVisibility() == View.VISIBLE
                    && range7Layout.getVisibility() == View.GONE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source, clip5Source, clip6Source, clip7Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs)
                        + (fifthEndMs - trimStart6) + (range7End - range7Start);
                rangeBar2.setStartPosition((int) firstStartMs);
                trimRangeBar3.setStartPosition((int) range3Start);
                trimRangeBar4.setStartPosition((int) range4Start);
                rangeBar5.setStartPosition((int) fourthStartMs);
                rangeBar6.setStartPosition((int) trimStart6);
                rangeBar7.setStartPosition((int) range7Start);
            } else if (range7Layout.getVisibility() == View.VISIBLE
                    && range8Layout.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source, clip5Source, clip6Source, clip7Source, clip8Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs)
                        + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start);
                rangeBar2.setStartPosition((int) firstStartMs);
                trimRangeBar3.setStartPosition((int) range3Start);
                trimRangeBar4.setStartPosition((int) range4Start);
                rangeBar5.setStartPosition((int) fourthStartMs);
                rangeBar6.setStartPosition((int) trimStart6);
                rangeBar7.setStartPosition((int) range7Start);
                rangeBar8.setStartPosition((int) range8Start);
            } else if (range8Layout.getVisibility() == View.VISIBLE
                    && bottomBar.getVisibility() == View.GONE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source, clip5Source, clip6Source, clip7Source, clip8Source, clip9Source);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs)
                        + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start) + (range9End - range9Start);
                rangeBar2.setStartPosition((int) firstStartMs);
                trimRangeBar3.setStartPosition((int) range3Start);
                trimRangeBar4.setStartPosition((int) range4Start);
                rangeBar5.setStartPosition((int) fourthStartMs);
                rangeBar6.setStartPosition((int) trimStart6);
                rangeBar7.setStartPosition((int) range7Start);
                rangeBar8.setStartPosition((int) range8Start);
                rangeBar9.setStartPosition((int) range9Start);
            } else if (bottomBar.getVisibility() == View.VISIBLE) {
                mediaSource = new ConcatenatingMediaSource(clip1Source, clip2Source, clip3Source, clip4Source, clip5Source, clip6Source, clip7Source, clip8Source, clip9Source, clipSource10);
                duration = (range1End - range1Start) + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs)
                        + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start) + (range9End - range9Start) + (range10End - range10Start);
                rangeBar2.setStartPosition((int) firstStartMs);
                trimRangeBar3.setStartPosition((int) range3Start);
                trimRangeBar4.setStartPosition((int) range4Start);
                rangeBar5.setStartPosition((int) fourthStartMs);
                rangeBar6.setStartPosition((int) trimStart6);
                rangeBar7.setStartPosition((int) range7Start);
                rangeBar8.setStartPosition((int) range8Start);
                rangeBar9.setStartPosition((int) range9Start);
                trimRangeBar10.setStartPosition((int) range10Start);
            }

            // Preparing with the freshly built concatenation replaces whatever was loaded before.
            // Clip fields rebuilt by the callbacks take effect only here.
            player.prepare(mediaSource);
            // Window 0 at position 0: playback restarts at the start of the first clip, not at the
            // old position.
            player.seekTo(0, 0);

            durationText.setText(LongToTimeUtils.timeParse(duration));
            // The seek bar spans the summed clip time, not the source video's length, so its
            // progress is measured in playlist milliseconds.
            seekBar.setMax((int) duration);
            player.setPlayWhenReady(true);
            // The play-state flags and the button icon are reset together, so the UI shows playing
            // after every rebuild.
            autoPlay = true;
            playbackEnded = false;
            playButton.setImageResource(R.drawable.stop);
        } catch (Exception e) {
        }
    }

    /**
     * Scrolling was locked while a handle was dragged. Releasing unlocks it and rebuilds playback
     * once, instead of on every move.
     */
    @Override
    public void onTouchRelease() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    @Override
    public void onTrimEnd9Moved(int pixelTime) {
        // Scrolling is locked so dragging a handle does not also scroll the thumbnail strip.
        scrollView.setScroll(false);
        // The callback value is used directly as milliseconds. It is stored as the end of range 9,
        // and range 9 feeds clip 9.
        range9End = pixelTime;
        handleTimeText9.setText(LongToTimeUtils.timeParse(range9End));

        // Shows the clip's length, end minus start, cut to one decimal.
        String calculatedTime = (1.0f * (range9End - range9Start)) / 1000 + "";
        String time = calculatedTime.substring(0, calculatedTime.lastIndexOf(".") + 2);
        rangeBar9.setTrimTimeText(time + "s");
        ProgressiveMediaSource clip10VideoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory)
                .createMediaSource(videoUri);
        // A new progressive source is created for each clip instead of reusing another clip's
        // source. The bounds are converted from milliseconds to microseconds.
        clip9Source = new ClippingMediaSource(clip10VideoSource, range9Start * 1000, range9End * 1000, false, false, false);

    }

    @Override
    public void onLeftTimeChanged3(int pixelTime) {
        scrollView.setScroll(false);
        // This callback moves the start of range 4, which feeds clip 4 and trimRangeBar4.
        range4Start = pixelTime;
        handleTimeText3.setText(LongToTimeUtils.timeParse(range4Start));
        String calculatedTime = (1.0f * (range4End - range4Start)) / 1000 + "";
        String time = calculatedTime.substring(0, calculatedTime.lastIndexOf(".") + 2);
        trimRangeBar4.setTrimTimeText(time + "s");

        ProgressiveMediaSource clip4VideoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory)
                .createMediaSource(videoUri);
        // The rebuilt clip is not played until preparePlayback runs on touch release.
        clip4Source = new ClippingMediaSource(clip4VideoSource, range4Start * 1000, range4End * 1000, false, false, false);
    }

    @Override
    public void onRightHandleChanged(int pixelTime) {
        scrollView.setScroll(false);
        // This callback moves the end of range 8, which feeds clip 8 and rangeBar8.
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

    @Override
    public void onTrimEnd1Moved(int pixelTime) {
        scrollView.setScroll(false);
        // Moves the end of range 1. Clip 1 is always the first item in the concatenation.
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

    @Override
    public void onLeftTimeChanged4(int pixelTime) {
        scrollView.setScroll(false);

        // This callback moves the start of range 3, which feeds clip 3 and trimRangeBar3.
        range3Start = pixelTime;
        handleTimeText1.setText(LongToTimeUtils.timeParse(range3Start));
        String calculatedTime2 = (1.0f * (range3End - range3Start)) / 1000 + "";
        String time2 = calculatedTime2.substring(0, calculatedTime2.lastIndexOf(".") + 2);
        trimRangeBar3.setTrimTimeText(time2 + "s");

        ProgressiveMediaSource clip3VideoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory)
                .createMediaSource(videoUri);
        // Same millisecond-to-microsecond conversion as the other clips. Clip 3 is joined only
        // once range 2's layout is visible.
        clip3Source = new ClippingMediaSource(clip3VideoSource, range3Start * 1000, range3End * 1000, false, false, false);

    }
}
