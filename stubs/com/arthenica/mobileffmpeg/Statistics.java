// Stand-in for mobile-ffmpeg's Statistics (com.arthenica.mobileffmpeg): one progress report of a
// running ffmpeg, read from its "-progress" output.
package com.arthenica.mobileffmpeg;

/**
 * Only the time is kept, unlike the library's fuller Statistics.
 */
public class Statistics {

    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    /** Milliseconds of output written so far. */
    public int getTime() {
        return time;
    }
}
