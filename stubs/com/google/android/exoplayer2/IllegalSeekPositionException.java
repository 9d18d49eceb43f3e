// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served here: thrown by a
// seek to a window that the timeline does not have.
package com.google.android.exoplayer2;

public final class IllegalSeekPositionException extends IllegalStateException {

    public final int windowIndex;

    /**
     * Keeps only the window index; the library's exception also holds the timeline and position.
     */
    IllegalSeekPositionException(int windowIndex) {
        super("No window " + windowIndex);
        this.windowIndex = windowIndex;
    }
}
