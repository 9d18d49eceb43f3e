// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served here.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    /** Media time per real time: 2 plays twice as fast. */
    public final float speed;

    /**
     * Speed only; the library's class also keeps pitch.
     */
    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
