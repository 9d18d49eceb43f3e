/*
 * Moves the player control view's position 20 units forward when more than 40 units remain before
 * the end, or 20 units back otherwise, and logs when it moves forward. It then asks the fragment's
 * progress view to check its bubble against the end. Each step reaches the control view again
 * through the fragment's context, cast to VideoEditActivity. Any exception, including a null or
 * other context failing the cast, is swallowed, so a run may stop partway or do nothing.
 */
package com.video.editor.fragment

import android.util.Log
import com.video.editor.R
import com.video.editor.VideoEditActivity
import com.video.editor.view.CustomPlayerControlView

    /**
     * Holds only the fragment; every run reads the current view state afresh rather than caching
     * it.
     */
    class SeekNudgeLoggedRunnable(private val fragment: VideoManagerFragment) : Runnable {
        override fun run() {
            try {
                val playerControlView = (fragment.context as VideoEditActivity)
                    .findViewById<CustomPlayerControlView>(R.id.player_control_view)
                // totalDuration and totalCurrentPosition come from the same control view, so the
                // gap below is in that view's position units.
                val totalDuration = playerControlView.totalDuration
                val currentPosition = (fragment.context as VideoEditActivity)
                    .findViewById<CustomPlayerControlView>(R.id.player_control_view)
                    .totalCurrentPosition

                // A duration of 1000 and a position of 950 give a gap of 50, which seeks forward
                // to 970. At 970 the gap is 30, which seeks back to 950. A gap of exactly 40 also
                // goes back.
                if ((totalDuration - currentPosition) > 40) {
                    Log.d(fragment.LOG_TAG, "onhiddenChanged 123")
                    (fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view)
                        .seekToPosition(
                            (fragment.context as VideoEditActivity)
                                .findViewById<CustomPlayerControlView>(R.id.player_control_view)
                                .totalCurrentPosition + 20
                        )
                } else {
                    (fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view)
                        .seekToPosition(
                            (fragment.context as VideoEditActivity)
                                .findViewById<CustomPlayerControlView>(R.id.player_control_view)
                                .totalCurrentPosition - 20
                        )
                }

                // Runs only after the seek succeeded, since an exception above skips it.
                fragment.mVideoProgressView.notifyIfBubbleBeyondEnd()
            } catch (e: Exception) {

            }
        }
    }
