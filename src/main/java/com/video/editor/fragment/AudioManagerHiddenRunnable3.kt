/*
 * Seeks the activity's player control view 20 forward, or 20 back when 40 or less remain, then has
 * the fragment's audio progress view check bubbles beyond the end. No thumbnails are loaded and no
 * flag is changed.
 */
package com.video.editor.fragment

import android.util.Log
import com.video.editor.R
import com.video.editor.VideoEditActivity
import com.video.editor.view.CustomPlayerControlView

class AudioManagerHiddenRunnable3(private val fragment: AudioManagerFragment) : Runnable {
    override fun run() {
        // A failed context cast, a missing view or an exception from a seek is caught and dropped,
        // so the bubble check is skipped.
        try {
            val playerControlView = (fragment.context as VideoEditActivity).findViewById<CustomPlayerControlView>(R.id.player_control_view)
            val totalDuration = playerControlView.totalDuration
            
            val totalCurrentPosition = playerControlView.totalCurrentPosition
            
            // Nudge the playback position forward, or backward when close to the end
            if (totalDuration - totalCurrentPosition > 40) {
                Log.d(fragment.TAG, "onhiddenChanged 123")
                
                playerControlView.seekToPosition(playerControlView.totalCurrentPosition + 20)
            } else {
                playerControlView.seekToPosition(playerControlView.totalCurrentPosition - 20)
            }
            
            val audioProgressView = fragment.mAudioProgressView
            audioProgressView.checkBubblesBeyondEnd()
        } catch (e: Exception) {
        }
    }
}
