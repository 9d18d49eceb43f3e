// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served here: a player that
// renders no frames and plays no sound. It reads the windows of its source (durations from the file),
// keeps state, window and position, lets the position advance with SystemClock.uptimeMillis() times
// the playback speed while playing, moves on to the next window (or back to the first, looping) at
// each window's end, and calls its listeners on the looper of the thread that made it.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Unlike the library, this player loads and decodes nothing. BUFFERING lasts only from prepare()
 * until its posted task runs. No playback suppression, repeat mode or volume is kept.
 */
public class SimpleExoPlayer implements Player {

    /** The duration of an empty timeline. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    private final Context context;
    private final Handler handler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private final ArrayDeque<Runnable> pendingNotifications = new ArrayDeque<>();
    private boolean notifying;
    private final Runnable windowEnd = this::onWindowEnd;
    private final Runnable sourceChanged = this::onSourceChanged;

    private MediaSource mediaSource;
    /** Counts prepare() calls, so that the end of a replaced preparation is dropped. */
    private int preparation;
    private Timeline timeline = new Timeline(Collections.emptyList());
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean playing;
    private int windowIndex;
    /** The position in the current window at baseUptimeMs. */
    private long positionMs;
    private long baseUptimeMs;
    private float speed = 1f;
    private int audioSessionId;
    private boolean released;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.addIfAbsent(listener);
    }

    /** Reads the source's windows now; the timeline and READY (or the error) reach the listeners from the looper. */
    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        setSource(mediaSource);
        int thisPreparation = ++preparation;
        windowIndex = 0;
        positionMs = 0;
        baseUptimeMs = now();
        setState(STATE_BUFFERING);
        List<Timeline.Window> windows;
        try {
            // Windows come from this package's MediaSource.getWindows and are read synchronously
            // on the calling thread, whereas the library loads sources on its own playback thread.
            windows = mediaSource.getWindows(context);
        } catch (IOException e) {
            handler.post(() -> {
                if (thisPreparation == preparation && !released) {
                    ExoPlaybackException error = new ExoPlaybackException(e);
                    notifyListeners(listener -> listener.onPlayerError(error));
                    setState(STATE_IDLE);
                }
            });
            return;
        }
        timeline = new Timeline(windows);
        handler.post(() -> {
            if (thisPreparation != preparation || released || playbackState != STATE_BUFFERING) {
                return;
            }
            Timeline prepared = timeline;
            notifyListeners(listener -> listener.onTimelineChanged(prepared, TIMELINE_CHANGE_REASON_PREPARED));
            if (audioSessionId == 0) {
                audioSessionId = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
                AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), windowIndex);
                for (AnalyticsListener listener : analyticsListeners) {
                    listener.onAudioSessionId(eventTime, audioSessionId);
                }
            }
            setState(timeline.isEmpty() ? STATE_ENDED : STATE_READY);
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        foldPosition();
        this.playWhenReady = playWhenReady;
        notifyListeners(listener -> listener.onPlayerStateChanged(playWhenReady, playbackState));
        afterChange();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isPlaying() {
        // With no suppression modelled, this leaves out the library's check that the suppression
        // reason is none.
        return playbackState == STATE_READY && playWhenReady;
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        if (released) {
            return;
        }
        if (!timeline.isEmpty() && (windowIndex < 0 || windowIndex >= timeline.getWindowCount())) {
            throw new IllegalSeekPositionException(windowIndex);
        }
        this.windowIndex = windowIndex;
        this.positionMs = timeline.isEmpty() ? Math.max(0, positionMs)
                : Math.max(0, Math.min(positionMs, timeline.windows.get(windowIndex).durationMs));
        baseUptimeMs = now();
        notifyListeners(listener -> listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK));
        if (playbackState == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            afterChange();
        }
        handler.post(() -> {
            if (!released) {
                notifyListeners(EventListener::onSeekProcessed);
            }
        });
    }

    public long getDuration() {
        return timeline.isEmpty() ? TIME_UNSET : timeline.windows.get(windowIndex).durationMs;
    }

    public long getCurrentPosition() {
        if (playbackState != STATE_READY || !playWhenReady || timeline.isEmpty()) {
            return positionMs;
        }
        long advanced = positionMs + (long) ((now() - baseUptimeMs) * speed);
        return Math.min(advanced, timeline.windows.get(windowIndex).durationMs);
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public int getCurrentPeriodIndex() {
        return windowIndex;
    }

    public Timeline getCurrentTimeline() {
        return timeline;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        float speed = playbackParameters != null ? playbackParameters.speed : 1f;
        if (released || speed == this.speed) {
            return;
        }
        foldPosition();
        this.speed = speed;
        PlaybackParameters parameters = new PlaybackParameters(speed);
        notifyListeners(listener -> listener.onPlaybackParametersChanged(parameters));
        afterChange();
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    /** Plays no sound: the volume is not kept. */
    public void setVolume(float volume) {
    }

    /** Renders no frames: the surface is not drawn to. */
    public void setVideoSurface(Surface surface) {
    }

    /** Renders no frames: the view is not drawn to. */
    public void setVideoTextureView(TextureView textureView) {
    }

    /** Decodes no video, so the listener gets no events. */
    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    /** Stops playback and goes IDLE, keeping timeline and position; prepare() plays again. */
    public void stop() {
        if (released) {
            return;
        }
        ++preparation;
        setState(STATE_IDLE);
    }

    public void release() {
        ++preparation;
        foldPosition();
        handler.removeCallbacks(windowEnd);
        setSource(null);
        listeners.clear();
        analyticsListeners.clear();
        playbackState = STATE_IDLE;
        released = true;
    }

    private void setSource(MediaSource mediaSource) {
        if (this.mediaSource instanceof ConcatenatingMediaSource) {
            ((ConcatenatingMediaSource) this.mediaSource).removeChangeListener(sourceChanged);
        }
        this.mediaSource = mediaSource;
        if (mediaSource instanceof ConcatenatingMediaSource) {
            ((ConcatenatingMediaSource) mediaSource).addChangeListener(sourceChanged);
        }
    }

    /** The concatenation changed: the same window plays on, at its new index. */
    private void onSourceChanged() {
        if (released || mediaSource == null) {
            return;
        }
        foldPosition();
        Timeline.Window current = timeline.isEmpty() ? null : timeline.windows.get(windowIndex);
        try {
            timeline = new Timeline(mediaSource.getWindows(context));
        } catch (IOException e) {
            ExoPlaybackException error = new ExoPlaybackException(e);
            notifyListeners(listener -> listener.onPlayerError(error));
            setState(STATE_IDLE);
            return;
        }
        int index = timeline.windows.indexOf(current);
        if (index < 0) {
            index = Math.min(windowIndex, Math.max(0, timeline.getWindowCount() - 1));
            positionMs = 0;
        }
        windowIndex = index;
        Timeline changed = timeline;
        notifyListeners(listener -> listener.onTimelineChanged(changed, TIMELINE_CHANGE_REASON_DYNAMIC));
        afterChange();
    }

    private void setState(int state) {
        foldPosition();
        if (playbackState != state) {
            playbackState = state;
            notifyListeners(listener -> listener.onPlayerStateChanged(playWhenReady, state));
        }
        afterChange();
    }

    /** Tells the listeners whether it plays now, and waits for the end of the current window. */
    private void afterChange() {
        boolean playing = isPlaying();
        if (this.playing != playing) {
            this.playing = playing;
            notifyListeners(listener -> listener.onIsPlayingChanged(playing));
        }
        handler.removeCallbacks(windowEnd);
        if (playbackState == STATE_READY && !timeline.isEmpty()) {
            long left = timeline.windows.get(windowIndex).durationMs - positionMs;
            if (left <= 0) {
                handler.post(windowEnd);
            } else if (playWhenReady) {
                handler.postDelayed(windowEnd, (long) Math.ceil(left / speed));
            }
        }
    }

    private void onWindowEnd() {
        if (released || playbackState != STATE_READY || timeline.isEmpty()) {
            return;
        }
        foldPosition();
        if (positionMs < timeline.windows.get(windowIndex).durationMs) {
            afterChange();
        } else if (windowIndex + 1 < timeline.getWindowCount() || mediaSource instanceof LoopingMediaSource) {
            windowIndex = (windowIndex + 1) % timeline.getWindowCount();
            positionMs = 0;
            notifyListeners(listener -> listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION));
            afterChange();
        } else {
            setState(STATE_ENDED);
        }
    }

    private void foldPosition() {
        positionMs = getCurrentPosition();
        baseUptimeMs = now();
    }

    private static long now() {
        return SystemClock.uptimeMillis();
    }

    /** Calls each listener in order; a call made from inside a listener runs after the current one. */
    private void notifyListeners(Consumer<EventListener> call) {
        pendingNotifications.add(() -> {
            for (EventListener listener : listeners) {
                call.accept(listener);
            }
        });
        if (notifying) {
            return;
        }
        notifying = true;
        try {
            while (!pendingNotifications.isEmpty()) {
                pendingNotifications.poll().run();
            }
        } finally {
            notifying = false;
            pendingNotifications.clear();
        }
    }
}
