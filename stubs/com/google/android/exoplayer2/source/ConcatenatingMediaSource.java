// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.source), which is not served here: sources
// played one after the other, whose order can change while a player plays them.
package com.google.android.exoplayer2.source;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain list with no shuffle order or atomic option, which runs its change listeners on every
 * edit.
 */
public final class ConcatenatingMediaSource implements MediaSource {

    private final List<MediaSource> mediaSources;

    /** Told when the list changes: the players that play this source (SimpleExoPlayer). */
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = new ArrayList<>(Arrays.asList(mediaSources));
    }

    @Override
    public List<Timeline.Window> getWindows(Context context) throws IOException {
        List<Timeline.Window> windows = new ArrayList<>();
        for (MediaSource source : snapshot()) {
            windows.addAll(source.getWindows(context));
        }
        return windows;
    }

    public synchronized int getSize() {
        return mediaSources.size();
    }

    /** Moves the source at currentIndex to newIndex, then runs onCompletionAction on handler. */
    public void moveMediaSource(int currentIndex, int newIndex, Handler handler, Runnable onCompletionAction) {
        // The change is applied at once on the caller's thread; ExoPlayer applies it on its
        // playback thread before posting onCompletionAction.
        synchronized (this) {
            mediaSources.add(newIndex, mediaSources.remove(currentIndex));
        }
        for (Runnable listener : changeListeners) {
            listener.run();
        }
        if (handler != null && onCompletionAction != null) {
            handler.post(onCompletionAction);
        }
    }

    /** Appends a source at the end. */
    public void addMediaSource(MediaSource mediaSource) {
        synchronized (this) {
            mediaSources.add(mediaSource);
        }
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }

    /** Removes the source at index, then runs onCompletionAction on handler. */
    public void removeMediaSource(int index, Handler handler, Runnable onCompletionAction) {
        synchronized (this) {
            mediaSources.remove(index);
        }
        for (Runnable listener : changeListeners) {
            listener.run();
        }
        if (handler != null && onCompletionAction != null) {
            handler.post(onCompletionAction);
        }
    }

    /**
     * addChangeListener and removeChangeListener are not in ExoPlayer's class.
     */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private synchronized List<MediaSource> snapshot() {
        return new ArrayList<>(mediaSources);
    }
}
