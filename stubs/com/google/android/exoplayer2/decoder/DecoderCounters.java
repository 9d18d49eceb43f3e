// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.decoder), which is not served here.
package com.google.android.exoplayer2.decoder;

/**
 * Only decoderInitCount here; ExoPlayer's class has more counters.
 */
public final class DecoderCounters {

    public int decoderInitCount;
}
