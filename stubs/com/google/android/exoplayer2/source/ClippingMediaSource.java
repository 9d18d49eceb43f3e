// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.source), which is not served here: the
// stretch [start, end) of a one-window source.
package com.google.android.exoplayer2.source;

import android.content.Context;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Clips by shrinking its child's one window, which is computed and cached on the first getWindows
 * call.
 */
public final class ClippingMediaSource implements MediaSource {

    private final MediaSource mediaSource;
    private final long startPositionUs;
    private final long endPositionUs;

    private List<Timeline.Window> windows;

    /** Positions in microseconds; an end past the child's end clips at the child's end. */
    public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs,
                               boolean enableInitialDiscontinuity, boolean allowDynamicClippingUpdates,
                               boolean relativeToDefaultPosition) {
        // The three flags are ignored here: positions always count from the start of the child
        // window.
        this.mediaSource = mediaSource;
        this.startPositionUs = startPositionUs;
        this.endPositionUs = endPositionUs;
    }

    @Override
    public synchronized List<Timeline.Window> getWindows(Context context) throws IOException {
        if (windows == null) {
            List<Timeline.Window> children = mediaSource.getWindows(context);
            if (children.size() != 1) {
                throw new IOException("Only a source of one window can be clipped");
            }
            Timeline.Window child = children.get(0);
            long startMs = startPositionUs / 1000;
            long endMs = Math.min(endPositionUs / 1000, child.durationMs);
            if (startMs < 0 || startMs > endMs) {
                throw new IOException("Clip start " + startMs + " ms is outside 0.." + endMs + " ms");
            }
            windows = Collections.singletonList(new Timeline.Window(child.uri, child.startMs + startMs, endMs - startMs));
        }
        return windows;
    }
}
