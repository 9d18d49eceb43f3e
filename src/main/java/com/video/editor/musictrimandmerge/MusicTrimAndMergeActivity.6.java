package com.video.editor.musictrimandmerge;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.video.music.Indicator;
import com.video.musiceffect.VisualizerHelper;
import java.text.SimpleDateFormat;
import nice.video.editor.R;

public class MusicTrimAndMergeActivity extends AppCompatActivity implements Player.EventListener,
        MusicCropRangeBar1.IAudioTrimRangeBarListener, MusicCropRangeBar2.IAudioTrimRangeBarListener,
        MusicCropRangeBar3.IAudioTrimRangeBarListener, MusicCropRangeBar4.IAudioTrimRangeBarListener,
        MusicCropRangeBar5.IAudioTrimRangeBarListener, MusicCropRangeBar6.IAudioTrimRangeBarListener,
        MusicCropRangeBar7.IAudioTrimRangeBarListener, MusicCropRangeBar8.IAudioTrimRangeBarListener,
        MusicCropRangeBar9.IAudioTrimRangeBarListener, MusicCropRangeBar10.IAudioTrimRangeBarListener {

    private static boolean destroyed = true;
    private SimpleDateFormat stf;
    private boolean isPaused;
    private String cachePath1;
    private String cachePath2;
    private String cachePath3;

    // Start and end crop times (ms) of the ten tracks
    private long startTime1, endTime1, startTime2, endTime2, startTime3, endTime3, startTime4, endTime4,
            startTime5, endTime5, startTime6, endTime6, startTime7, endTime7, startTime8, endTime8,
            startTime9, endTime9, startTime10, endTime10;

    private Uri sourceUri;
    private ImageView playButton;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private MusicCropRangeBar1 rangeBar1;
    private MusicCropRangeBar2 rangeBar2;
    private MusicCropRangeBar3 rangeBar3;
    private MusicCropRangeBar5 rangeBar5;
    private MusicCropRangeBar6 rangeBar6;
    private MusicCropRangeBar7 rangeBar7;
    private MusicCropRangeBar8 rangeBar8;
    private MusicCropRangeBar9 rangeBar9;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private boolean merging;
    private BroadcastReceiver broadcastReceiver;
    private TextView startTimeText1, startTimeText2, startTimeText3, endTimeText5, endTimeText6, endTimeText7,
            startTimeText8, startTimeText9;
    private Indicator indicator;
    private WaveformView1 waveformView1;
    private WaveformView2 waveformView2;
    private WaveformView3 waveformView3;
    private WaveformView4 waveformView4;
    private WaveformView5 waveformView5;
    private WaveformView6 waveformView6;
    private WaveformView7 waveformView7;
    private WaveformView8 waveformView8;
    private WaveformView9 waveformView9;
    private WaveformView10 waveformView10;
    private MusicTrimScrollView scrollView;
    private Handler handler1;
    private ClippingMediaSource clipSource1;
    private ClippingMediaSource clipSource2;
    private ClippingMediaSource clipSource3;
    private ClippingMediaSource clipSource4;
    private ClippingMediaSource clipSource5;
    private ClippingMediaSource clipSource6;
    private ClippingMediaSource clipSource7;
    private ClippingMediaSource clipSource8;
    private ClippingMediaSource clipSource9;

    private LinearLayout linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6,
            linearLayout7, linearLayout8, linearLayout9, linearLayout10;

    @Override
    public void onStartTimeChanging3(int startCropTime) {

        // Scrolling is turned off while a handle is dragged so the scroll view does not take the
        // touch; every end-of-drag callback turns it back on.
        scrollView.setScroll(false);
        startTime3 = startCropTime;
        startTimeText3.setText(LongToTimeUtils.timeParse(startTime3));
        // The shown duration is cut to one decimal by text, not rounded: 12345 ms gives "12.345"
        // and becomes "12.3". String.valueOf on a float always contains a dot, so the substring
        // never runs past the end for finite values.
        String replace = String.valueOf((endTime3 - startTime3) * 1f / 1000);
        String replace1 = replace.substring(0, replace.lastIndexOf(".") + 2);
        rangeBar3.setTrimTimeText(replace1+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        // ClippingMediaSource takes microseconds, so the millisecond crop times are multiplied by
        // 1000, e.g. 2500 ms becomes 2500000 us. Only the clip is rebuilt here; the player picks
        // it up when a drag ends and rebuildMergedPlayback runs.
        clipSource3 = new ClippingMediaSource(mediaSource, startTime3 * 1000, endTime3 * 1000, false, false, false);

    }


    @Override
    public void onTrimFinished(int startCropTime, int endCropTime) {
        // Drag end is where the merged playback is rebuilt from the current clip sources, so the
        // player never sees the intermediate clips made during a drag.
        scrollView.setScroll(true);
        rebuildMergedPlayback();
    }

    @Override
    public void onRangeChanged3(int begin, int end) {
        scrollView.setScroll(true);
        rebuildMergedPlayback();
    }

    @Override
    public void onRangeChanged2(int begin, int end) {
        scrollView.setScroll(true);
        rebuildMergedPlayback();
    }

    @Override
    public void onTrimDragCancel(int startCropTime, int endCropTime) {
        scrollView.setScroll(true);
        rebuildMergedPlayback();
    }

    @Override
    public void onEndChanged(int endCropTime) {
        scrollView.setScroll(false);
        endTime7 = endCropTime;
        endTimeText7.setText(LongToTimeUtils.timeParse(endTime7));
        String replace = String.valueOf((endTime7 - startTime7) * 1f / 1000);
        String replace1 = replace.substring(0, replace.lastIndexOf(".") + 2);
        rangeBar7.setTrimTimeText(replace1+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource7 = new ClippingMediaSource(mediaSource, startTime7 * 1000,endTime7 * 1000, false, false, false);
    }

    @Override
    public void onLeftHandleMove(int startCropTime) {

        scrollView.setScroll(false);
        startTime2 = startCropTime;
        startTimeText2.setText(LongToTimeUtils.timeParse(startTime2));
        String replace = String.valueOf((endTime2 - startTime2) * 1f / 1000);
        String replace1 = replace.substring(0, replace.lastIndexOf(".") + 2);
        rangeBar2.setTrimTimeText(replace1+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource2 = new ClippingMediaSource(mediaSource, startTime2 * 1000, endTime2 * 1000, false, false, false);


    }

    @Override
    public void onRangeStartChanged1(int startCropTime) {
        scrollView.setScroll(false);
        startTime1 = startCropTime;
        startTimeText1.setText(LongToTimeUtils.timeParse(startTime1));
        String replace = String.valueOf((endTime1 - startTime1) * 1f / 1000);
        String replace1 = replace.substring(0, replace.lastIndexOf(".") + 2);
        rangeBar1.setTrimTimeText(replace1+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource1 = new ClippingMediaSource(mediaSource, startTime1 * 1000, endTime1 * 1000, false, false, false);

    }

    @Override
    public void onRightHandleMoved3(int endCropTime) {
        scrollView.setScroll(false);
        endTime6 = endCropTime;
        endTimeText6.setText(LongToTimeUtils.timeParse(endTime6));
        String replace = String.valueOf((endTime6 - startTime6) * 1f / 1000);
        String replace1 = replace.substring(0, replace.lastIndexOf(".") + 2);
        rangeBar6.setTrimTimeText(replace1+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource6 = new ClippingMediaSource(mediaSource, startTime6 * 1000, endTime6 * 1000, false, false, false);

    }

    @Override
    public void onRangeChanged(int begin, int end) {
        scrollView.setScroll(true);
        rebuildMergedPlayback();

    }

    @Override
    public void onLeftHandleMoved(int startCropTime) {
        scrollView.setScroll(false);
        startTime9 = startCropTime;
        startTimeText9.setText(LongToTimeUtils.timeParse(startTime9));
        String replace = String.valueOf((endTime9 - startTime9) * 1f / 1000);
        String replace1 = replace.substring(0, replace.lastIndexOf(".") + 2);
        rangeBar9.setTrimTimeText(replace1+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource9 = new ClippingMediaSource(mediaSource, startTime9 * 1000, endTime9 * 1000, false, false, false);

    }

    @Override
    public void onLeftHandleMoved2(int startCropTime) {
        scrollView.setScroll(false);
        startTime8 = startCropTime;
        startTimeText8.setText(LongToTimeUtils.timeParse(startTime8));
        String replace = String.valueOf((endTime8 - startTime8) * 1f / 1000);
        String replace1 = replace.substring(0, replace.lastIndexOf(".") + 2);
        rangeBar8.setTrimTimeText(replace1+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource8 = new ClippingMediaSource(mediaSource, startTime8 * 1000, endTime8 * 1000, false, false, false);


    }

    @Override
    public void onRightHandleMoved4(int endCropTime) {
        scrollView.setScroll(false);
        endTime5 = endCropTime;
        endTimeText5.setText(LongToTimeUtils.timeParse(endTime5));
        String replace = String.valueOf((endTime5 - startTime5) * 1f / 1000);
        String replace1 = replace.substring(0, replace.lastIndexOf(".") + 2);
        rangeBar5.setTrimTimeText(replace1+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource5 = new ClippingMediaSource(mediaSource, startTime5 * 1000, endTime5 * 1000, false, false, false);


    }

    @Override
    public void onTrimRangeChanged(int startCropTime, int endCropTime) {
        scrollView.setScroll(true);
        rebuildMergedPlayback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is swallowed, which leaves the activity open with whatever
        // views were set up before the throw.
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, -16777216);
            IntentFilter filter = new IntentFilter();
            filter.addAction("RECEIVER_FINISH_ACTIVITY");
            // broadcastReceiver is not assigned before this point in the code shown, so it is
            // registered here as whatever value the field holds. The action string must match the
            // one senders use to close this screen.
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
            setContentView(R.layout.activity_music_trim_and_merge);
            initViews();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Every cleanup step is in one try block, so an exception in an early step skips the steps
        // after it, including the deletion of the cache files.
        super.onDestroy();
        try {
            destroyed = true;
            releasePlayer();
            sourceUri = null;
            // Only message 0 is removed, since that is the one used for progress updates.
            if (handler1 != null) {
                handler1.removeMessages(0);
            }
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            }
            if (indicator != null) {
                indicator.release();
                indicator = null;
            }

            // Each waveform view is released from the shared VisualizerHelper singleton, so the
            // singleton does not keep this activity's views alive.
            VisualizerHelper.getInstance().release(waveformView1);
            VisualizerHelper.getInstance().release(waveformView2);
            VisualizerHelper.getInstance().release(waveformView3);
            VisualizerHelper.getInstance().release(waveformView4);
            VisualizerHelper.getInstance().release(waveformView5);
            VisualizerHelper.getInstance().release(waveformView6);
            VisualizerHelper.getInstance().release(waveformView7);
            VisualizerHelper.getInstance().release(waveformView8);
            VisualizerHelper.getInstance().release(waveformView9);
            VisualizerHelper.getInstance().release(waveformView10);

            // The three cache files are removed only when the activity is destroyed, not when it
            // is paused.
            FileUtils.delete(cachePath1);
            FileUtils.delete(cachePath2);
            FileUtils.delete(cachePath3);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Before leaving, other screens are told to reload the local music list. Returning
            // true consumes the back key, so the default back handling does not also run.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reload_local_music"));
            finish();
            // A zero enter animation together with activity_out gives a custom slide-out instead
            // of the default transition.
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After playback has ended, isPaused is already set, so this skips the player and button
        // updates.
        if (!isPaused) {
            if (player != null) {
                player.setPlayWhenReady(false);
                // indicator is dereferenced without a null check, so this relies on it existing
                // whenever player does.
                indicator.setIsStartDraw(false);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        try {
            // The player is released on any playback error. The next play needs a new player, as
            // onRestart creates one.
            releasePlayer();
            playButton.setImageResource(R.drawable.play);
            // No toast is shown while a merge is running, so errors caused by swapping sources
            // during a merge stay silent.
            if (!merging) {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_ENDED:

                if (playButton != null) {
                    playButton.setImageResource(R.drawable.play);
                }
                indicator.setIsStartDraw(false);
                // Marking the activity paused here keeps onPause from touching the player again
                // after playback has finished.
                isPaused = true;
                // Message 0 is removed one second after the end, so a progress tick already queued
                // can still run before the updates stop.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (handler1 != null) {
                            handler1.removeMessages(0);
                        }

                    }
                }, 1000);
                break;
            case Player.STATE_READY:
                if (player != null) {
                    long duration = 0;

                    // Sum the trimmed lengths of all tracks up to the last visible one
                    if (linearLayout2.getVisibility() == View.GONE&&
                            linearLayout3.getVisibility() == View.GONE &&
                            linearLayout4.getVisibility() == View.GONE &&
                            linearLayout5.getVisibility() == View.GONE &&
                            linearLayout6.getVisibility() == View.GONE &&
                            linearLayout7.getVisibility() == View.GONE &&
                            linearLayout8.getVisibility() == View.GONE &&
                            linearLayout9.getVisibility() == View.GONE &&
                            linearLayout10.getVisibility() == View.GONE) {
                        duration = endTime1 - startTime1;
                    } else if (linearLayout2.getVisibility() == View.VISIBLE && linearLayout3.getVisibility() == View.GONE &&
                            linearLayout4.getVisibility() == View.GONE &&
                            linearLayout5.getVisibility() == View.GONE &&
                            linearLayout6.getVisibility() == View.GONE &&
                            linearLayout7.getVisibility() == View.GONE &&
                            linearLayout8.getVisibility() == View.GONE &&
                            linearLayout9.getVisibility() == View.GONE &&
                            linearLayout10.getVisibility() == View.GONE) {
                        duration = endTime1 - startTime1 + (endTime2 - startTime2);
                    }
                    if (linearLayout3.getVisibility() == View.VISIBLE && linearLayout4.getVisibility() == View.GONE &&
                            linearLayout5.getVisibility() == View.GONE &&
                            linearLayout6.getVisibility() == View.GONE &&
                            linearLayout7.getVisibility() == View.GONE &&
                            linearLayout8.getVisibility() == View.GONE &&
                            linearLayout9.getVisibility() == View.GONE &&
                            linearLayout10.getVisibility() == View.GONE) {
                        duration = endTime1 - startTime1 + (endTime2 - startTime2) + (endTime3 - startTime3);
                    }
                    if (linearLayout4.getVisibility() == View.VISIBLE && linearLayout5.getVisibility() == View.GONE &&
                            linearLayout6.getVisibility() == View.GONE &&
                            linearLayout7.getVisibility() == View.GONE &&
                            linearLayout8.getVisibility() == View.GONE &&
                            linearLayout9.getVisibility() == View.GONE &&
                            linearLayout10.getVisibility() == View.GONE) {
                        duration = endTime1 - startTime1 + (endTime2 - startTime2) + (endTime3 - startTime3) + (endTime4 - startTime4);
                    }
                    if (linearLayout5.getVisibility() == View.VISIBLE && linearLayout6.getVisibility() == View.GONE &&
                            linearLayout7.getVisibility() == View.GONE &&
                            linearLayout8.getVisibility() == View.GONE &&
                            linearLayout9.getVisibility() == View.GONE &&
                            linearLayout10.getVisibility() == View.GONE) {
                        duration = endTime1 - startTime1 + (endTime2 - startTime2) + (endTime3 - startTime3) + (endTime4 - startTime4) + (endTime5 - startTime5);
                    }
                    if (linearLayout6.getVisibility() == View.VISIBLE && linearLayout7.getVisibility() == View.GONE &&
                            linearLayout8.getVisibility() == View.GONE &&
                            linearLayout9.getVisibility() == View.GONE &&
                            linearLayout10.getVisibility() == View.GONE) {
                        duration = endTime1 - startTime1 + (endTime2 - startTime2) + (endTime3 - startTime3) + (endTime4 - startTime4) + (endTime5 - startTime5)+(endTime6-startTime6);
                    }
                    if (linearLayout7.getVisibility() == View.VISIBLE && linearLayout8.getVisibility() == View.GONE &&
                            linearLayout9.getVisibility() == View.GONE &&
                            linearLayout10.getVisibility() == View.GONE) {
                        duration = endTime1 - startTime1 + (endTime2 - startTime2) + (endTime3 - startTime3) + (endTime4 - startTime4) + (endTime5 - startTime5)+(endTime6-startTime6) + (endTime7-startTime7);
                    }
                    if (linearLayout8.getVisibility() == View.VISIBLE && linearLayout9.getVisibility() == View.GONE &&
                            linearLayout10.getVisibility() == View.GONE) {
                        duration = endTime1 - startTime1 + (endTime2 - startTime2) + (endTime3 - startTime3) + (endTime4 - startTime4) + (endTime5 - startTime5)+(endTime6-startTime6) + (endTime7-startTime7) + (endTime8-startTime8);
                    }

                    if (linearLayout9.getVisibility() == View.VISIBLE && linearLayout10.getVisibility() == View.GONE) {
                        duration = endTime1 - startTime1 + (endTime2 - startTime2) + (endTime3 - startTime3) + (endTime4 - startTime4) + (endTime5 - startTime5)+(endTime6-startTime6) + (endTime7-startTime7) + (endTime8-startTime8) + (endTime9-startTime9);
                    }
                    if (linearLayout10.getVisibility() == View.VISIBLE ) {
                        duration = endTime1 - startTime1 + (endTime2 - startTime2) + (endTime3 - startTime3) + (endTime4 - startTime4) + (endTime5 - startTime5)+(endTime6-startTime6) + (endTime7-startTime7) + (endTime8-startTime8) + (endTime9-startTime9) + (endTime10-startTime10);
                    }



                    // A zero sum means no crop range is set yet, so the player's own duration is
                    // used instead. The seek bar maximum is in milliseconds and is cast to int.
                    if (duration == 0) {
                        totalTimeText.setText(LongToTimeUtils.timeParse(player.getDuration()));
                        seekBar.setMax((int) player.getDuration());
                    } else {
                        totalTimeText.setText(LongToTimeUtils.timeParse(duration));
                        seekBar.setMax((int) duration);
                    }
                    // This starts the periodic progress updates on handler1; STATE_ENDED and
                    // onDestroy remove message 0 to stop them.
                    handler1.sendEmptyMessageDelayed(0, 100);
                }
                break;
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The old player is released before a new one is made, so only one player instance holds
        // audio resources at a time.
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(MusicTrimAndMergeActivity.this);
        // The merged source is rebuilt from the stored clip sources before the listener is added.
        // State changes from this first preparation therefore do not reach this activity's
        // callbacks.
        rebuildMergedPlayback();
        player.addListener(MusicTrimAndMergeActivity.this);
    }


}
