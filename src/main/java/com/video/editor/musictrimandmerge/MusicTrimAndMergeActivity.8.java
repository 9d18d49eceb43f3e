package com.video.editor.musictrimandmerge;
import android.content.BroadcastReceiver;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import com.base.common.utils.LongToTimeUtils;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.video.music.Indicator;

/**
 * Trim screen that lets one source file be cut by several range bars, each keeping its own start,
 * end and clip, and then plays the clips merged. Every bar reports drags through its own listener
 * interface, so callbacks differ only by name and by which bar's fields they touch.
 */
public class MusicTrimAndMergeActivity extends AppCompatActivity implements Player.EventListener, MusicCropRangeBar1.IAudioTrimRangeBarListener, MusicCropRangeBar2.IAudioTrimRangeBarListener, MusicCropRangeBar3.IAudioTrimRangeBarListener, MusicCropRangeBar4.IAudioTrimRangeBarListener, MusicCropRangeBar5.IAudioTrimRangeBarListener, MusicCropRangeBar6.IAudioTrimRangeBarListener, MusicCropRangeBar7.IAudioTrimRangeBarListener, MusicCropRangeBar8.IAudioTrimRangeBarListener, MusicCropRangeBar9.IAudioTrimRangeBarListener, MusicCropRangeBar10.IAudioTrimRangeBarListener {
    private MusicTrimScrollView trimScrollView;
    private SeekBar seekBar;
    private Indicator indicator;
    private LinearLayout addButton;
    private ImageView cancelButton;
    private TextView totalTimeText;
    private ExtractorsFactory extractorsFactory;
    private Uri sourceUri;
    private String inputFilePath;
    private BroadcastReceiver broadcastReceiver;
    private DataSource.Factory dataSourceFactory;
    private boolean isPlaying;
    private boolean merging;
    private TextView rangeEndLabel2;
    private MusicCropRangeBar2 rangeBar2;
    private long bar2StartMs;
    private long bar2EndMs;
    private ClippingMediaSource clipSource2;

    private MusicCropRangeBar3 rangeBar3;
    private TextView rangeEndLabel3;
    private long bar3StartMs;
    private long bar3EndMs;
    private ClippingMediaSource clipSource3;

    private MusicCropRangeBar4 rangeBar4;
    private TextView rangeEndLabel4;
    private long bar4StartMs;
    private long bar4EndMs;
    private ClippingMediaSource clipSource4;

    private MusicCropRangeBar5 rangeBar5;
    private TextView rangeStartLabel5;
    private long bar5StartMs;
    private long bar5EndMs;
    private ClippingMediaSource clipSource5;

    private MusicCropRangeBar6 rangeBar6;
    private TextView rangeStartLabel6;
    private long bar6StartMs;
    private long bar6EndMs;
    private ClippingMediaSource clipSource6;

    private MusicCropRangeBar7 rangeBar7;
    private TextView rangeStartLabel7;
    private long bar7StartMs;
    private long bar7EndMs;
    private ClippingMediaSource clipSource7;

    private MusicCropRangeBar10 rangeBar10;
    private TextView rangeStartLabel10;
    private TextView rangeEndLabel10;
    private long bar10StartMs;
    private long bar10EndMs;
    private ClippingMediaSource clipSource10;


    @Override
    protected void onStop() {
        super.onStop();
        // Set when the screen stops, so work that checks this flag treats the activity as busy
        // merging and does not restart playback while it is hidden.
        merging = true;

    }


    @Override
    public void onStartChanged(int start) {
        // Scrolling is frozen while a handle is dragged so the gesture moves the handle and not
        // the scroll view; it comes back on once the range change finishes.
        trimScrollView.setScroll(false);
        // Only the start is updated here; the end keeps its last value, so the length shown is
        // measured against it.
        bar7StartMs = start;
        rangeStartLabel7.setText(LongToTimeUtils.timeParse(bar7StartMs));
        // Dividing by 1000 after the float conversion keeps fractions: 4500 ms gives 4.5 s instead
        // of the 4 s that integer division would give.
        float duration = (bar7EndMs - bar7StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        // Keeps one digit after the point: 3.456f becomes "3.4", never rounded up. A float that
        // String.valueOf renders in exponent form, such as 1.0E-4, still has a point but keeps
        // only its first digit, giving "1.0" here.
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar7.setTrimTimeText(lengthText + "s");
        // A fresh progressive source is built on every callback, because a ClippingMediaSource
        // wraps its own child and one child cannot be shared between several clips.
        ProgressiveMediaSource mediaSource7 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        // ExoPlayer clips in microseconds, so the millisecond bounds are scaled by 1000: a bar
        // from 2500 ms to 7000 ms clips 2,500,000 to 7,000,000 µs.
        clipSource7 = new ClippingMediaSource(mediaSource7, bar7StartMs * 1000, bar7EndMs * 1000, false, false, false);

    }

    @Override
    public void onEndTimeChanging2(int end) {
        trimScrollView.setScroll(false);
        // Only the end moves here; the start stays where it was, and both feed the clip rebuilt
        // below.
        bar4EndMs = end;
        rangeEndLabel4.setText(LongToTimeUtils.timeParse(bar4EndMs));
        float duration = (bar4EndMs - bar4StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar4.setTrimTimeText(lengthText + "s");
        ProgressiveMediaSource mediaSource4 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        // The clip is only prepared during the drag; playback picks it up once the range change
        // finishes.
        clipSource4 = new ClippingMediaSource(mediaSource4, bar4StartMs * 1000, bar4EndMs * 1000, false, false, false);
    }

    @Override
    public void onStartTimeChanging(int start) {
        trimScrollView.setScroll(false);
        // Bar 10 has both a start and an end label, so its start and end callbacks each refresh
        // only their own label and share the clip field.
        bar10StartMs = start;
        rangeStartLabel10.setText(LongToTimeUtils.timeParse(bar10StartMs));
        float duration = (bar10EndMs - bar10StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar10.setTrimTimeText(lengthText + "s");
        ProgressiveMediaSource mediaSource10 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        clipSource10 = new ClippingMediaSource(mediaSource10, bar10StartMs * 1000, bar10EndMs * 1000, false, false, false);
    }


    /**
     * Fires once the drag ends: scrolling is enabled again and the merged playback is rebuilt from
     * the clips stored during the drag.
     */
    @Override
    public void onRangeChangeFinished(int start, int end) {
        // Scrolling must come back before the rebuild, otherwise the view stays locked after any
        // gesture.
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }

    @Override
    public void onLeftHandleMoved3(int start) {
        trimScrollView.setScroll(false);
        bar6StartMs = start;
        rangeStartLabel6.setText(LongToTimeUtils.timeParse(bar6StartMs));
        float duration = (bar6EndMs - bar6StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar6.setTrimTimeText(lengthText + "s");
        ProgressiveMediaSource mediaSource6 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        clipSource6 = new ClippingMediaSource(mediaSource6, bar6StartMs * 1000, bar6EndMs * 1000, false, false, false);
    }

    @Override
    public void onEndTimeChanging(int end) {
        trimScrollView.setScroll(false);
        // The start of bar 10 stays as set by its start callback; the length shown and the clip
        // use that value.
        bar10EndMs = end;
        rangeEndLabel10.setText(LongToTimeUtils.timeParse(bar10EndMs));
        float duration = (bar10EndMs - bar10StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        // 仅取小数点后一位，其余部分不要
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar10.setTrimTimeText(lengthText + "s");
        ProgressiveMediaSource mediaSource10 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        clipSource10 = new ClippingMediaSource(mediaSource10, bar10StartMs * 1000, bar10EndMs * 1000, false, false, false);
    }

    @Override
    public void onEndTimeChanging3(int end) {
        trimScrollView.setScroll(false);
        // Bar 3 only reports its end here; its start comes from elsewhere and must already be set
        // for the length to make sense.
        bar3EndMs = end;
        rangeEndLabel3.setText(LongToTimeUtils.timeParse(bar3EndMs));
        float duration = (bar3EndMs - bar3StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        // 仅取小数点后一位，其余部分不要
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar3.setTrimTimeText(lengthText + "s");
        ProgressiveMediaSource mediaSource3 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        clipSource3 = new ClippingMediaSource(mediaSource3, bar3StartMs * 1000, bar3EndMs * 1000, false, false, false);

    }

    /**
     * Same end-of-drag step as for the other bars: unlock scrolling, then rebuild.
     */
    @Override
    public void onTrimRangeChanged3(int start, int end) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }

    @Override
    public void onLeftHandleMoved4(int start) {
        trimScrollView.setScroll(false);
        // Bar 5 is driven through a handler whose number does not match the bar; the fields used
        // are the ones for bar 5.
        bar5StartMs = start;
        rangeStartLabel5.setText(LongToTimeUtils.timeParse(bar5StartMs));
        float duration = (bar5EndMs - bar5StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar5.setTrimTimeText(lengthText + "s");

        ProgressiveMediaSource mediaSource5 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);
        // Like the other bars, the clip is replaced on every drag step and is not played until the
        // drag ends.
        clipSource5 = new ClippingMediaSource(mediaSource5, bar5StartMs * 1000, bar5EndMs * 1000, false, false, false);
    }

    @Override
    public void onRightHandleMove(int end) {
        trimScrollView.setScroll(false);
        // Bar 2 only reports its right handle here, so its start keeps its last value.
        bar2EndMs = end;
        rangeEndLabel2.setText(LongToTimeUtils.timeParse(bar2EndMs));
        float duration = (bar2EndMs - bar2StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        // 仅取小数点后一位，其余部分不要
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar2.setTrimTimeText(lengthText + "s");
        ProgressiveMediaSource mediaSource2 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        clipSource2 = new ClippingMediaSource(mediaSource2, bar2StartMs * 1000, bar2EndMs * 1000, false, false, false);
    }

    // The player callbacks below keep the listener's default behaviour.
    @Override
    public void onIsPlayingChanged(boolean playing) {
        Player.EventListener.super.onIsPlayingChanged(playing);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        Player.EventListener.super.onLoadingChanged(loading);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Player.EventListener.super.onPlaybackParametersChanged(parameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(enabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }
}
