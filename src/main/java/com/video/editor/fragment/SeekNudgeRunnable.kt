/*
 * Nudges the player control view's position by 20 units, forward when more than 40 remain before
 * the end and back otherwise. It then starts the fragment's thumbnail extraction with the
 * fragment's current isInitialLoad value and has the progress view check its bubble against the
 * end. The flag is only read here and never cleared. Any exception ends the run silently, skipping
 * the later steps.
 */
package com.video.editor.fragment

import com.video.editor.R
import com.video.editor.VideoEditActivity
import com.video.editor.view.CustomPlayerControlView

    class SeekNudgeRunnable(private val fragment: VideoManagerFragment) : Runnable {
        override fun run() {
            try {
                val playerControlView = (fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view)
                val totalDuration = playerControlView.totalDuration
                val currentPosition = (fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view).totalCurrentPosition

                // A gap of exactly 40 or less moves the position back by 20. For example, a
                // duration of 500 and a position of 470 seek to 450.
                if ((totalDuration - currentPosition) > 40) {
                    (fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view)
                        .seekToPosition((fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view).totalCurrentPosition + 20)
                } else {
                    (fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view)
                        .seekToPosition((fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view).totalCurrentPosition - 20)
                }

                // Extraction starts only after the seek call returns.
                fragment.startThumbnailExtraction(fragment.isInitialLoad)
                fragment.mVideoProgressView.notifyIfBubbleBeyondEnd()


            } catch (e: Exception) {
            }
        }
    }
