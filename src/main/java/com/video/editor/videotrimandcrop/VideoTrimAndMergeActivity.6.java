package com.video.editor.videotrimandcrop;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import nice.video.editor.R;

public class VideoTrimAndMergeActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, Player.EventListener,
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

    /**
     * Static, so it is shared by every instance of this activity; it starts true so the first
     * resume loads the duration, and it is cleared on that load so later resumes, including those
     * of a new instance, skip the load unless something sets it back to true.
     */
    private static boolean activityDestroyed = true;
    private String inputPath;
    private String sourcePath2;
    private long durationMs;
    /**
     * Default used until a probe succeeds; the failure handlers reset it to this same value.
     */
    private long bitrate = 5000000L;
    private boolean autoPlay = true;
    // Duration, start and end labels of each of the ten trim range bars
    private TextView durationText1, startTimeText1, endTimeText1;
    private TextView durationText2, startTimeText2, endTimeText2;
    private TextView durationText3, startTimeText3, endTimeText3;
    private TextView durationText4, startTimeText4, endTimeText4;
    private TextView durationText5, startTimeText5, endTimeText5;
    private TextView durationText6, startTimeText6, endTimeText6;
    private TextView durationText7, startTimeText7, endTimeText7;
    private TextView durationText8, startTimeText8, endTimeText8;
    private TextView durationText9, startTimeText9, endTimeText9;
    private TextView durationText10, startTimeText10, endTimeText10;
    private ImageView playButton;
    private LinearLayout addButton, bottomBar;
    private RotateLoading loadingView;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private ClippingMediaSource clip1Source;
    private VideoTrimScrollView scrollView;
    private VideoTrimRangeBar1 rangeBar1;
    private VideoTrimRangeBar2 rangeBar2;
    private VideoTrimRangeBar3 trimRangeBar3;
    private VideoTrimRangeBar4 trimRangeBar4;
    private VideoTrimRangeBar5 rangeBar5;
    private VideoTrimRangeBar6 rangeBar6;
    private VideoTrimRangeBar7 rangeBar7;
    private VideoTrimRangeBar8 rangeBar8;
    private VideoTrimRangeBar9 rangeBar9;
    private VideoTrimRangeBar10 trimRangeBar10;
    private VideoBean videoBean;
    /**
     * When set, the next resume restarts playback from the beginning instead of applying the
     * first-open preference.
     */
    private boolean playbackEnded;
    /**
     * Tracks the outcome of the last duration load; every load sets it to false on success or true
     * on failure.
     */
    private boolean initFailed = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Restore player state based on whether it ended, is first-time, or was previously running
        if (playbackEnded) {
            if (player != null) {
                // Seeking to position 0 of window 0 rewinds to the start before playback resumes.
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
            activityDestroyed = false;
            // From API 29 the duration is not probed here; the range controls stay hidden behind
            // the loading spinner until durationMs is filled in by another path.
            if (Build.VERSION.SDK_INT >= 29) {
                startTimeText1.setVisibility(View.GONE);
                endTimeText1.setVisibility(View.GONE);
                rangeBar1.setVisibility(View.GONE);
                // Hiding the add button while loading keeps a range from being added before the
                // duration is known.
                addButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Wait until the duration has been set elsewhere
                        while (true) {
                            // This loop spins on the background thread and exits only once some
                            // other writer sets durationMs above 1000 ms; a clip of one second or
                            // less, or a duration that is never set, keeps the loop running and
                            // the UI callback never posts.
                            if (durationMs > 1000L) {
                                break;
                            }
                        }
                        // Views may only be touched on the main thread, so the result is posted
                        // back to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    loadingView.stop();
                                    loadingView.setVisibility(View.GONE);
                                    startTimeText1.setVisibility(View.VISIBLE);
                                    endTimeText1.setVisibility(View.VISIBLE);
                                    rangeBar1.setVisibility(View.VISIBLE);
                                    addButton.setVisibility(View.VISIBLE);
                                    // Init success
                                    initFailed = false;
                                    // An existing bean is kept as is, so its path, duration and
                                    // start time are not overwritten by a repeat load.
                                    if (videoBean == null) {
                                        videoBean = new VideoBean();
                                        videoBean.setPath(sourcePath2);
                                        videoBean.setDuration(durationMs);
                                        // A new bean covers the whole video, starting at 0 and
                                        // lasting durationMs.
                                        videoBean.setStartTime(0L);
                                    }
                                    // Every one of the ten bars starts out covering the full clip,
                                    // from 0 to durationMs, so its duration and end labels both
                                    // show the full length.
                                    durationText1.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText1.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText1.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText2.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText2.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText2.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText3.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText3.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText3.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText4.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText4.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText4.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText5.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText5.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText5.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText6.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText6.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText6.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText7.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText7.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText7.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText8.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText8.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText8.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText9.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText9.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText9.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText10.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText10.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText10.setText(LongToTimeUtils.timeParse(durationMs));
                                    // Runs only after all labels are filled; if anything above
                                    // throws, the catch hides every bar instead.
                                    setupTrimRanges();
                                } catch (Exception error) {
                                    try {
                                        // Init failed
                                        initFailed = true;
                                        // Resets to the default so later work does not use a
                                        // bitrate from a partial probe.
                                        bitrate = 5000000L;
                                        durationText1.setVisibility(View.GONE);
                                        startTimeText1.setVisibility(View.GONE);
                                        endTimeText1.setVisibility(View.GONE);
                                        rangeBar1.setVisibility(View.GONE);
                                        durationText2.setVisibility(View.GONE);
                                        startTimeText2.setVisibility(View.GONE);
                                        endTimeText2.setVisibility(View.GONE);
                                        rangeBar2.setVisibility(View.GONE);
                                        durationText3.setVisibility(View.GONE);
                                        startTimeText3.setVisibility(View.GONE);
                                        endTimeText3.setVisibility(View.GONE);
                                        trimRangeBar3.setVisibility(View.GONE);
                                        durationText4.setVisibility(View.GONE);
                                        startTimeText4.setVisibility(View.GONE);
                                        endTimeText4.setVisibility(View.GONE);
                                        trimRangeBar4.setVisibility(View.GONE);
                                        durationText5.setVisibility(View.GONE);
                                        startTimeText5.setVisibility(View.GONE);
                                        endTimeText5.setVisibility(View.GONE);
                                        rangeBar5.setVisibility(View.GONE);
                                        durationText6.setVisibility(View.GONE);
                                        startTimeText6.setVisibility(View.GONE);
                                        endTimeText6.setVisibility(View.GONE);
                                        rangeBar6.setVisibility(View.GONE);
                                        durationText7.setVisibility(View.GONE);
                                        startTimeText7.setVisibility(View.GONE);
                                        endTimeText7.setVisibility(View.GONE);
                                        rangeBar7.setVisibility(View.GONE);
                                        durationText8.setVisibility(View.GONE);
                                        startTimeText8.setVisibility(View.GONE);
                                        endTimeText8.setVisibility(View.GONE);
                                        rangeBar8.setVisibility(View.GONE);
                                        durationText9.setVisibility(View.GONE);
                                        startTimeText9.setVisibility(View.GONE);
                                        endTimeText9.setVisibility(View.GONE);
                                        rangeBar9.setVisibility(View.GONE);
                                        durationText10.setVisibility(View.GONE);
                                        startTimeText10.setVisibility(View.GONE);
                                        endTimeText10.setVisibility(View.GONE);
                                        trimRangeBar10.setVisibility(View.GONE);
                                        // With every range hidden, the add button is hidden too so
                                        // no new range can be added.
                                        addButton.setVisibility(View.GONE);
                                        // The toast is anchored to the decor view of the current
                                        // top activity, which may not be this one.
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
                // Below API 29 the duration and bitrate are read directly with FFprobe on a worker
                // thread, since probing a file blocks.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // inputPath is probed, while the bean built below records sourcePath2;
                            // the two fields are set separately.
                            MediaInformation mediaInformation = FFprobe.getMediaInformation(inputPath);
                            String duration = mediaInformation.getDuration();
                            if (duration != null && duration.contains(".")) {
                                // FFprobe reports the duration in seconds as text, so a fractional
                                // value is scaled to milliseconds, e.g. "12.5" becomes 12500 ms;
                                // the cast truncates any sub-millisecond part.
                                float fDuration = Float.parseFloat(duration) * 1000.0F;
                                durationMs = (long) fDuration;
                            } else {
                                // A whole-second value takes this path, e.g. "12" becomes 12000
                                // ms; a null or non-numeric duration throws here and lands in the
                                // failure handler below.
                                durationMs = Long.valueOf(mediaInformation.getDuration()) * 1000L;
                            }
                            // The stored bitrate is twice the probed one, e.g. a reported 3000000
                            // becomes 6000000; a null or non-numeric bitrate throws and sends the
                            // whole load down the failure path even though the duration was
                            // parsed.
                            bitrate = Long.valueOf(mediaInformation.getBitrate()) * 2L;
                            // Parsing finished before this post, so the UI runnable only reads
                            // durationMs and never parses it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Init success
                                    initFailed = false;
                                    // As in the other branch, a bean that already exists keeps its
                                    // values.
                                    if (videoBean == null) {
                                        videoBean = new VideoBean();
                                        videoBean.setPath(sourcePath2);
                                        videoBean.setDuration(durationMs);
                                        videoBean.setStartTime(0L);
                                    }
                                    durationText1.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText1.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText1.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText2.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText2.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText2.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText3.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText3.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText3.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText4.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText4.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText4.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText5.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText5.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText5.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText6.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText6.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText6.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText7.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText7.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText7.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText8.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText8.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText8.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText9.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText9.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText9.setText(LongToTimeUtils.timeParse(durationMs));
                                    durationText10.setText(LongToTimeUtils.timeParse(durationMs));
                                    startTimeText10.setText(LongToTimeUtils.timeParse(0L));
                                    endTimeText10.setText(LongToTimeUtils.timeParse(durationMs));
                                    // Set up only after every label shows the full duration.
                                    setupTrimRanges();
                                }
                            });
                        } catch (Exception | Error error) {
                            // The failure handling touches views, so it is posted to the main
                            // thread as well.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Init failed
                                        initFailed = true;
                                        // The default bitrate is put back because the doubled
                                        // value may not have been set before the failure.
                                        bitrate = 5000000L;
                                        durationText1.setVisibility(View.GONE);
                                        startTimeText1.setVisibility(View.GONE);
                                        endTimeText1.setVisibility(View.GONE);
                                        rangeBar1.setVisibility(View.GONE);
                                        durationText2.setVisibility(View.GONE);
                                        startTimeText2.setVisibility(View.GONE);
                                        endTimeText2.setVisibility(View.GONE);
                                        rangeBar2.setVisibility(View.GONE);
                                        durationText3.setVisibility(View.GONE);
                                        startTimeText3.setVisibility(View.GONE);
                                        endTimeText3.setVisibility(View.GONE);
                                        trimRangeBar3.setVisibility(View.GONE);
                                        durationText4.setVisibility(View.GONE);
                                        startTimeText4.setVisibility(View.GONE);
                                        endTimeText4.setVisibility(View.GONE);
                                        trimRangeBar4.setVisibility(View.GONE);
                                        durationText5.setVisibility(View.GONE);
                                        startTimeText5.setVisibility(View.GONE);
                                        endTimeText5.setVisibility(View.GONE);
                                        rangeBar5.setVisibility(View.GONE);
                                        durationText6.setVisibility(View.GONE);
                                        startTimeText6.setVisibility(View.GONE);
                                        endTimeText6.setVisibility(View.GONE);
                                        rangeBar6.setVisibility(View.GONE);
                                        durationText7.setVisibility(View.GONE);
                                        startTimeText7.setVisibility(View.GONE);
                                        endTimeText7.setVisibility(View.GONE);
                                        rangeBar7.setVisibility(View.GONE);
                                        durationText8.setVisibility(View.GONE);
                                        startTimeText8.setVisibility(View.GONE);
                                        endTimeText8.setVisibility(View.GONE);
                                        rangeBar8.setVisibility(View.GONE);
                                        durationText9.setVisibility(View.GONE);
                                        startTimeText9.setVisibility(View.GONE);
                                        endTimeText9.setVisibility(View.GONE);
                                        rangeBar9.setVisibility(View.GONE);
                                        durationText10.setVisibility(View.GONE);
                                        startTimeText10.setVisibility(View.GONE);
                                        endTimeText10.setVisibility(View.GONE);
                                        trimRangeBar10.setVisibility(View.GONE);
                                        addButton.setVisibility(View.GONE);

                                        // Shown after every range and the add button are hidden,
                                        // so the screen is left with no editing controls.
                                        ToastDialogUtils.showToast(VideoTrimAndMergeActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception error1) {
                                        // Retried on its own so the message can still appear if
                                        // hiding the views threw; a further failure is ignored.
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

}
