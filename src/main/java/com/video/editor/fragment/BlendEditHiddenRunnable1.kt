/*
 * Nudges the fragment's control view 20 forward, or 20 back when 40 or less remain. It then
 * reloads thumbnails with isFirstLoad, clamps progress bubbles to the end and clears isFirstLoad
 * so later runs pass false. No exceptions are caught here.
 */
package com.video.editor.fragment

class BlendEditHiddenRunnable1(private val fragment: BlendEditFragment) : Runnable {
    override fun run() {
        val totalDuration = fragment.controlView.totalDuration
        val totalPosition = fragment.controlView.totalCurrentPosition
        // Nudge the playback position forward, or backward when close to the end
        if (totalDuration - totalPosition > 40) {
            fragment.controlView.seekToPosition(fragment.controlView.totalCurrentPosition + 20)
        } else {
            fragment.controlView.seekToPosition(fragment.controlView.totalCurrentPosition - 20)
        }
        BlendEditFragment.reloadThumbnails(fragment, fragment.isFirstLoad)
        fragment.mProgressRecyclerView.clampBubblesToEnd()
        fragment.isFirstLoad = false
    }
}
