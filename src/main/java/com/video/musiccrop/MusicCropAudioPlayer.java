/*
 * Wraps one ExoPlayer instance so an audio file can be loaded, then replayed over a chosen time
 * window, with volume, play, pause, seek and position calls passed straight to the player. prepare
 * must run before prepareClip, because prepareClip clips the full source that prepare stores. Both
 * prepare calls add a listener that copies the player's audio session id into a field for
 * getAudioSessionId. Nothing plays until play sets playWhenReady.
 */
package com.video.musiccrop;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.base.common.utils.SaveBitmapUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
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

public class MusicCropAudioPlayer {

    /**
     * Built once in the constructor and used by every method.
     */
    private SimpleExoPlayer player;
    /**
     * Stays 0 until an added listener receives a session id from the player.
     */
    private int audioSessionId;
    /**
     * The whole, unclipped source built by prepare, and the input that each prepareClip call
     * wraps.
     */
    private MediaSource mediaSource;
    private MediaSource currentSource;

    public MusicCropAudioPlayer(Context context) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultLoadControl loadControl = new DefaultLoadControl();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // The player is built from the context alone, with the builder's defaults.
        player = new SimpleExoPlayer.Builder(context).build();
    }

    /**
     * Positions are given in milliseconds and multiplied by 1000, since ClippingMediaSource takes
     * microseconds; its second value is an end position, so 2000 and 5000 play from 2 s to 5 s.
     */
    public void prepareClip(long startTimeMs, long duMs) {
        // Stops the current playback before the player is prepared with the new clip.
        player.stop();
        ClippingMediaSource clippingVideo = new ClippingMediaSource(mediaSource,
                startTimeMs * 1000L, duMs * 1000L, false, false, false);

        currentSource = clippingVideo;
        player.prepare(clippingVideo);

        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onAudioSessionId(EventTime eventTime, int audioSessionId) {
                MusicCropAudioPlayer.this.audioSessionId = audioSessionId;
            }
        });

    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    /**
     * Picks a Uri for the path, builds a progressive source for it, and prepares the player with
     * that source.
     */
    public void prepare(Context context, String videoPath) {
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        String userAgent = Util.getUserAgent(context, "exo-demo");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        Uri videoUri;
        // On API 24 and above, a path that contains the app's package name is parsed as is, and
        // any other path is turned into a content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (videoPath.contains(context.getPackageName())) {
                videoUri = Uri.parse(videoPath);
            } else {
                videoUri = SaveBitmapUtils.getAudioContentUri(context, videoPath);
            }
        } else {
            videoUri = Uri.parse(videoPath);
        }

        // 创建 MediaSource
        mediaSource = new ProgressiveMediaSource
                .Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(videoUri);

        MediaSource clippingVideo = new ProgressiveMediaSource
                .Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(videoUri);

        currentSource = clippingVideo;

        MediaSource loopSource = new LoopingMediaSource(clippingVideo);

        // The full file is prepared here, so playback covers the whole track until prepareClip
        // replaces it.
        player.prepare(mediaSource);

        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onAudioSessionId(EventTime eventTime, int audioSessionId) {
                MusicCropAudioPlayer.this.audioSessionId = audioSessionId;
            }
        });
    }


    /***
     * 调整音量
     * @param volume
     */
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void play() {
        // Playback starts as soon as the player is ready, or at once if it already is.
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void release() {
        player.release();
    }

    /**
     * Seeks in window 0, with the time in milliseconds; any exception from the seek is caught so
     * that the call returns.
     */
    public void seekTo(long time) {
        if (player != null) {
            try {
                player.seekTo(0, time);
            } catch (Exception e) {
            }
        }
    }

    public long getCurrentPosition() {
        // Milliseconds within the current window, which for a prepared clip counts from the clip's
        // start.
        return player.getCurrentPosition();

    }

}
