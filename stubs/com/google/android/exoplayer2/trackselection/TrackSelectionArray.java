// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.trackselection), which is not served here.
// This player selects no tracks, so it hands out none.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    /**
     * Private here; ExoPlayer's class takes TrackSelection varargs publicly.
     */
    private TrackSelectionArray() {
    }
}
