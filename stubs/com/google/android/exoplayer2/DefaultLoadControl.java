// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served here.
package com.google.android.exoplayer2;

/**
 * Empty, whereas the library's class sets buffer durations.
 */
public class DefaultLoadControl implements LoadControl {
}
