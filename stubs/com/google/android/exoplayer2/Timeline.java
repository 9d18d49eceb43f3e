// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served here: the windows a
// prepared source plays one after the other, each a stretch of one media file. A window is one period.
package com.google.android.exoplayer2;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * Unlike ExoPlayer's abstract Timeline, this is a fixed window list in which each window is one
 * period.
 */
public class Timeline {

    public static final class Window {

        public final Uri uri;

        /** Where the window starts in the file, in ms. */
        public final long startMs;

        public final long durationMs;

        public Window(Uri uri, long startMs, long durationMs) {
            this.uri = uri;
            this.startMs = startMs;
            this.durationMs = durationMs;
        }
    }

    final List<Window> windows;

    Timeline(List<Window> windows) {
        this.windows = Collections.unmodifiableList(windows);
    }

    public boolean isEmpty() {
        return windows.isEmpty();
    }

    public int getWindowCount() {
        return windows.size();
    }

    public int getPeriodCount() {
        return windows.size();
    }
}
