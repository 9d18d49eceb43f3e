// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.source), which is not served here: the
// tracks of a source. This player selects no tracks, so it hands out none.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    /**
     * Private, so no instance exists; ExoPlayer's class has a public constructor and EMPTY.
     */
    private TrackGroupArray() {
    }
}
