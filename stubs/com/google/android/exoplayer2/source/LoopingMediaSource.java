// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.source), which is not served here: a source
// that a player plays over and over (SimpleExoPlayer goes back to its first window at the end).
package com.google.android.exoplayer2.source;

import android.content.Context;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;
import java.util.List;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public List<Timeline.Window> getWindows(Context context) throws IOException {
        // Returns the child's windows once, not a looping timeline as in ExoPlayer.
        return childSource.getWindows(context);
    }
}
