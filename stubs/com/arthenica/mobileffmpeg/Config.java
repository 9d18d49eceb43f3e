// Stand-in for mobile-ffmpeg's Config (com.arthenica.mobileffmpeg), which is not served: the return
// codes of FFmpeg.execute and the statistics callback that FFmpeg feeds from ffmpeg's progress.
package com.arthenica.mobileffmpeg;

/**
 * Relays FFmpeg's progress to the callback; unlike the library's Config, nothing reads the stored
 * last statistics.
 */
public class Config {

    public static final int RETURN_CODE_SUCCESS = 0;

    /** The exit code of an ffmpeg that was stopped (SIGINT/SIGTERM) before it finished. */
    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile StatisticsCallback statisticsCallback;

    private static volatile Statistics lastReceivedStatistics = new Statistics(0);

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastReceivedStatistics = new Statistics(0);
    }

    static void statistics(Statistics statistics) {
        lastReceivedStatistics = statistics;
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            callback.apply(statistics);
        }
    }
}
