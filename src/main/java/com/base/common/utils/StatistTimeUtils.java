/*
 * Maps a download duration in milliseconds to a five-second bucket label used for statistics.
 */
package com.base.common.utils;

import android.content.Context;

public class StatistTimeUtils {

    public static void onEvent(Context context, long time){
    }

    /**
     * Each bucket's upper bound is inclusive: 5000 ms gives 5, 12000 ms gives 15, and anything
     * above 30000 gives 31. Zero or negative times give 5.
     */
    public static int getDownloadTimeRange(long time) {
        int timeRange = 0;

        if (time <= 5 * 1000L) {
            timeRange = 5;
        } else if (time <= 10 * 1000L) {
            timeRange = 10;
        } else if (time <= 15 * 1000L) {
            timeRange = 15;
        } else if (time <= 20 * 1000L) {
            timeRange = 20;
        } else if (time <= 25 * 1000L) {
            timeRange = 25;
        } else if (time <= 30 * 1000L) {
            timeRange = 30;
        } else {
            timeRange = 31;
        }

        return timeRange;
    }
}
