// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.trackselection), which is not served here.
package com.google.android.exoplayer2.trackselection;

/**
 * No abstract selectTracks here, unlike ExoPlayer.
 */
public abstract class TrackSelector {
}
