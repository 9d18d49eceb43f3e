/*
 * Seeks the activity's player control view 20 forward, or 20 back when 40 or less remain, then
 * calls AudioManagerFragment.loadThumbnailsOf and has the audio progress view check bubbles beyond
 * the end. isShouldRefresh is passed through but not cleared here, so repeated runs pass the same
 * value.
 */
package com.video.editor.fragment

import com.video.editor.R
import com.video.editor.VideoEditActivity
import com.video.editor.view.CustomPlayerControlView

class AudioManagerHiddenRunnable2(private val fragment: AudioManagerFragment) : Runnable {
    override fun run() {
        // Any exception, such as from a null or non-VideoEditActivity context, is caught and
        // ignored, which skips the remaining steps.
        try {
            val playerControlView = (fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view)
            val totalDuration = playerControlView.totalDuration
            
            val totalCurrentPosition = playerControlView.totalCurrentPosition
            
            // Nudge the playback position forward, or backward when close to the end
            if (totalDuration - totalCurrentPosition > 40) {
                playerControlView.seekToPosition(playerControlView.totalCurrentPosition + 20)
            } else {
                playerControlView.seekToPosition(playerControlView.totalCurrentPosition - 20)
            }
            
            AudioManagerFragment.loadThumbnailsOf(fragment, fragment.isShouldRefresh)
            
            val audioProgressView = fragment.mAudioProgressView
            audioProgressView.checkBubblesBeyondEnd()
        } catch (e: Exception) {
        }
    }
}
