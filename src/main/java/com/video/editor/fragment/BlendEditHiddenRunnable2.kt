/*
 * Logs the current position and nudges the control view 20 forward, or 20 back when 40 or less
 * remain. It then reloads thumbnails with isFirstLoad, clamps bubbles to the end and sets
 * downloading to false. isFirstLoad is left unchanged, and exceptions reach the caller.
 */
package com.video.editor.fragment

import android.util.Log

class BlendEditHiddenRunnable2(private val fragment: BlendEditFragment) : Runnable {
    override fun run() {
        Log.d(fragment.TAG, "onhiddenChanged controlView.totalCurrentPosition = ${fragment.controlView.totalCurrentPosition}")
        // Nudge the playback position forward, or backward when close to the end
        if (fragment.controlView.totalDuration - fragment.controlView.totalCurrentPosition > 40) {
            fragment.controlView.seekToPosition(fragment.controlView.totalCurrentPosition + 20)
        } else {
            fragment.controlView.seekToPosition(fragment.controlView.totalCurrentPosition - 20)
        }
        BlendEditFragment.reloadThumbnails(fragment, fragment.isFirstLoad)
        fragment.mProgressRecyclerView.clampBubblesToEnd()
        fragment.downloading = false
    }
}
