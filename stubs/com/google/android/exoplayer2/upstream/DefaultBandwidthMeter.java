// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.upstream), which is not served here.
package com.google.android.exoplayer2.upstream;

/**
 * Estimates no bandwidth here, unlike ExoPlayer's meter.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter {
}
