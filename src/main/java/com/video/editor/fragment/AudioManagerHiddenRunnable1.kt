/*
 * Nudges the playback position of the activity's player control view, then calls
 * AudioManagerFragment.loadThumbnailsOf and has the audio progress view check bubbles beyond the
 * end. The fragment's isShouldRefresh flag is passed in and cleared only if every earlier step
 * finishes, since any exception is caught and ignored.
 */
package com.video.editor.fragment

import android.util.Log
import com.video.editor.R
import com.video.editor.VideoEditActivity
import com.video.editor.view.CustomPlayerControlView

class AudioManagerHiddenRunnable1(private val fragment: AudioManagerFragment) : Runnable {
    override fun run() {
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
            
            AudioManagerFragment.loadThumbnailsOf(fragment, fragment.isShouldRefresh)
            
            val audioProgressView = fragment.mAudioProgressView
            audioProgressView.checkBubblesBeyondEnd()
            
            fragment.isShouldRefresh = false
        } catch (e: Exception) {
        }
    }
}
