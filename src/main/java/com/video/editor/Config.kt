package com.video.editor

class Config {
    companion object{
        /**
         * Evaluates to 120,000,000; callers read it only through getMaxDurationMs below.
         */
        private const val maxDurationMs: Long = 120L * 1000 * 1000
        private const val maxTrackCount: Int = 3
        /**
         * The shortest range a frame bar pair can enclose, in milliseconds.
         */
        private const val minClipDurationMs: Long = 1000L
        fun getMaxDurationMs(): Long {
            return maxDurationMs
        }
        fun getMaxTrackCount(): Int {
            return maxTrackCount
        }
        fun minClipDuration(): Long {
            return minClipDurationMs
        }
    }

}
