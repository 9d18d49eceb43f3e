// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served here: the error that
// the player reports when a source cannot be read.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    /**
     * Keeps only a cause; the library's exception also records an error type.
     */
    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
