/*
 * Wraps an ExoPlayer SimpleExoPlayer so callers can load a local video, control playback and limit
 * playback to a time window. load builds the unclipped source and prepares the player with it.
 * clip later wraps that same source in a ClippingMediaSource and prepares again, so load must run
 * before clip. Both register a listener that copies the player's audio session id into
 * audioSessionId. Callers pass positions in milliseconds.
 */
package com.video.editor.video;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.base.common.utils.SaveBitmapUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class ExoVideoPlayer {

    public SimpleExoPlayer player;

    private int audioSessionId;

    private MediaSource mediaSource;

    private MediaSource clipSource;

    /**
     * The player is built by the Builder's defaults from context alone; the other objects created
     * here are not passed to it.
     */
    public ExoVideoPlayer(Context context) {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        LoadControl loadControl = new DefaultLoadControl();

        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = new SimpleExoPlayer.Builder(context).build();
    }

    /**
     * Both bounds are in milliseconds and multiplied by 1000 because ClippingMediaSource takes
     * microseconds. For example, clip(2000, 5000) becomes 2,000,000 to 5,000,000 µs, so only
     * seconds 2 to 5 play. The three false flags mean no initial discontinuity, no dynamic
     * clipping updates, and bounds measured from the media's start rather than its default
     * position.
     */
    public void clip(long begin, long end) {
        // Stopping first drops the currently prepared source before the clipped one replaces it.
        player.stop();
        clipSource = new ClippingMediaSource(mediaSource, begin * 1000, end * 1000,
                false, false, false);
        player.prepare(clipSource);
        player.addAnalyticsListener(new AnalyticsListener() {

            @Override
            public void onAudioSessionId(EventTime eventTime, int audioSessionId) {
                ExoVideoPlayer.this.audioSessionId = audioSessionId;
            }
        });
    }

    public long getPosition() {
        return player.getCurrentPosition();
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
     * Seeks within window 0, the only window the single-source preparations here create. Any
     * exception from seekTo is dropped, so the caller gets no error.
     */
    public void seek(long position) {
        if (player != null) {
            try {
                player.seekTo(0, position);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds a progressive (non-adaptive) source for the file and prepares the player with it
     * unclipped, which also resets clipSource to the full video.
     */
    public void load(Context context, String uri) {

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "exo-demo"));
        Uri videoUri;
        // From API 24 on, a path that contains the app's package name is parsed as given. Any
        // other path is turned into a content Uri by SaveBitmapUtils.getVideoContentUri. Below API
        // 24, every path is parsed directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (uri.contains(context.getPackageName())) {
                videoUri = Uri.parse(uri);
            } else {
                videoUri = SaveBitmapUtils.getVideoContentUri(context,uri);
            }
        } else {
            videoUri = Uri.parse(uri);
        }
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clipSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        MediaSource loop_source = new LoopingMediaSource(clipSource);
        player.prepare(mediaSource);
        player.addAnalyticsListener(new AnalyticsListener() {

            @Override
            public void onAudioSessionId(EventTime eventTime, int audioSessionId) {
                ExoVideoPlayer.this.audioSessionId = audioSessionId;
            }
        });
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void restart() {
        player.seekTo(0);
        player.setPlayWhenReady(true);
    }

    /**
     * Unlike seek, this seeks within the current window and always starts playback.
     */
    public void seekAndPlay(long position) {
        player.seekTo(position);
        player.setPlayWhenReady(true);
    }

    public void resume() {
        player.setPlayWhenReady(true);
    }
}
