// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.source), which is not served here: what a
// player plays, as a list of windows over media files.
package com.google.android.exoplayer2.source;

import android.content.Context;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;
import java.util.List;

/**
 * Has only getWindows, none of ExoPlayer's prepare or period methods.
 */
public interface MediaSource {

    /** The windows of this source in playing order; each file's duration is read once (by SimpleExoPlayer). */
    List<Timeline.Window> getWindows(Context context) throws IOException;
}
