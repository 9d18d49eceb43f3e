/*
 * Applies the same 20-unit nudge as the other seek runnables, forward when more than 40 units
 * remain and back otherwise. It then starts thumbnail extraction and has the progress view check
 * its bubble. Finally it clears the fragment's isInitialLoad flag, so only a run that finds the
 * flag true passes true to extraction. Any exception is swallowed and leaves the flag as it was.
 */
package com.video.editor.fragment

import android.util.Log
import com.video.editor.R
import com.video.editor.VideoEditActivity
import com.video.editor.view.CustomPlayerControlView

    class SeekNudgeWithResetRunnable(private val fragment: VideoManagerFragment) : Runnable {
        override fun run() {
            try {
                val playerControlView = (fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view)
                val totalDuration = playerControlView.totalDuration
                val currentPosition = (fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view).totalCurrentPosition

                // A gap of exactly 40 counts as near the end and moves the position back.
                if ((totalDuration - currentPosition) > 40) {
                    Log.d(fragment.LOG_TAG, "onhiddenChanged 123")
                    (fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view)
                        .seekToPosition((fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view).totalCurrentPosition + 20)
                } else {
                    (fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view)
                        .seekToPosition((fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view).totalCurrentPosition - 20)
                }

                fragment.startThumbnailExtraction(fragment.isInitialLoad)
                fragment.mVideoProgressView.notifyIfBubbleBeyondEnd()
                // Cleared last, after extraction has read the flag. Clearing it earlier would pass
                // false even on the first load.
                fragment.isInitialLoad = false
            } catch (e: Exception) {

            }
        }
    }
