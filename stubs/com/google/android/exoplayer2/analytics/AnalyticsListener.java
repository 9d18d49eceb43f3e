// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.analytics), which is not served here.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {

    /** When and where in the player's timeline an event happened. */
    final class EventTime {

        /** SystemClock.elapsedRealtime() at the event. */
        public final long realtimeMs;

        public final int windowIndex;

        /**
         * ExoPlayer's EventTime also carries the timeline, media period and playback positions.
         */
        public EventTime(long realtimeMs, int windowIndex) {
            this.realtimeMs = realtimeMs;
            this.windowIndex = windowIndex;
        }
    }

    default void onAudioSessionId(EventTime eventTime, int audioSessionId) {
    }
}
