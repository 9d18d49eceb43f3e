// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served here: buffering
// policy. This player reads no media data, so there is none to set.
package com.google.android.exoplayer2;

public interface LoadControl {
}
