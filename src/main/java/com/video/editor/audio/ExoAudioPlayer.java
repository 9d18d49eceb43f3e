/*
 * Wraps a SimpleExoPlayer to play one local audio file, either whole or cut to a range. loadSource
 * must run first: it resolves the path to a Uri, keeps the full-file source and prepares the
 * player with it. clipAudio later wraps that kept source in a ClippingMediaSource and prepares the
 * player again. Each prepare adds a listener that records the audio session id. The remaining
 * methods drive playback through playWhenReady, seeking, speed and volume.
 */
package com.video.editor.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.base.common.utils.SaveBitmapUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class ExoAudioPlayer {
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private int audioSessionId;
    private MediaSource clippedSource;
    /**
     * Log tag used by clipAudio.
     */
    private String tag = ExoAudioPlayer.class.getName();

    public ExoAudioPlayer(Context context) {

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        DefaultLoadControl loadControl = new DefaultLoadControl();

        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        DefaultRenderersFactory audioRenderFactory = new DefaultRenderersFactory(context)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        player = new SimpleExoPlayer.Builder(context).build();
    }


    /**
     * Both bounds are in milliseconds. mediaSource must already be set by loadSource, because the
     * clip wraps it.
     */
    public void clipAudio(long startTimeInUrl, long endTimeInUrl) {


        // Stops current playback before the player is prepared with the replacement source.
        player.stop();

        Log.d(tag, "clipAudio: startTimeInUrl = " + startTimeInUrl);
        Log.d(tag, "clipAudio: endTimeInUrl = " + endTimeInUrl);

        // ExoPlayer clips in microseconds, so 1500 ms becomes 1,500,000. The three false flags
        // turn off the initial discontinuity, dynamic clipping updates and positions relative to
        // the default position.
        clippedSource = new ClippingMediaSource(mediaSource,
                startTimeInUrl * 1000L,
                endTimeInUrl * 1000L,
                false, false, false
        );

        player.prepare(clippedSource);

        // Stores the session id once the player reports it.
        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onAudioSessionId(EventTime eventTime, int audioSessionIdInPlayer) {
                audioSessionId = audioSessionIdInPlayer;
            }

        });
    }

    /**
     * Stays 0 until the player has reported a session id through one of the listeners.
     */
    public int getAudioSessionId() {
        return audioSessionId;
    }

    /**
     * Under a ClippingMediaSource, the position is counted from the clip start rather than from
     * the file start.
     */
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public boolean isPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void play() {
        player.setPlayWhenReady(true);
    }

    public void release() {
        player.release();
    }

    /**
     * Seeks within the first window in milliseconds. Any exception is swallowed, so the caller
     * never learns that a seek failed.
     */
    public void seekTo(long position) {
        if (player != null) {
            try {
                player.seekTo(0, position);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Prepares the whole file without starting playback; call play or resume afterwards.
     */
    public void loadSource(Context context, String url) {
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        Uri mAudioUri = null;
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "exo-demo"));
        // From Android N on, a path that does not contain the app's package name is turned into a
        // content Uri by SaveBitmapUtils. Paths inside the app, and every path on older versions,
        // are parsed directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (url.contains(context.getPackageName())) {
                mAudioUri = Uri.parse(url);
            } else {
                mAudioUri = SaveBitmapUtils.getAudioContentUri(context, url);
            }
        } else {
            mAudioUri = Uri.parse(url);
        }

        // Kept so that clipAudio can later build its clipped source on top of it.
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(mAudioUri);

        clippedSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(mAudioUri);

        MediaSource loopingSource = new LoopingMediaSource(
                (ProgressiveMediaSource) clippedSource);

        // Prepares the unclipped file, so playback covers its full length until clipAudio is
        // called.
        player.prepare(mediaSource);

        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onAudioSessionId(EventTime eventTime, int audioSessionIdInPlayer) {
                audioSessionId = audioSessionIdInPlayer;
            }
        });
    }

    /**
     * A speed of 2.0 plays twice as fast. Changing the speed always jumps back to position 0 and
     * starts playing.
     */
    public void setSpeed(float speed) {
        PlaybackParameters param = new PlaybackParameters(speed);
        player.setPlaybackParameters(param);
        player.seekTo(0L);
        player.setPlayWhenReady(true);
    }

    public void setVolume(float volume){
        player.setVolume(volume);
    }

    /**
     * Plays from the beginning of the current source, which is the clip start once a clip has been
     * applied.
     */
    public void restart(){
        player.seekTo(0L);
        player.setPlayWhenReady(true);
    }

    /**
     * Takes a time in milliseconds within the current window and starts playing from there.
     */
    public void seekAndPlay(long time){
        player.seekTo(time);
        player.setPlayWhenReady(true);
    }

    /**
     * Does the same as play: it only sets playWhenReady, so playback continues from the current
     * position.
     */
    public void resume() {
        player.setPlayWhenReady(true);
    }
}
