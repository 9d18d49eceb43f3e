package com.video.editor.fragment

/**
 * Only nudges the position and clamps the bubbles. No thumbnail reload, and no flags change.
 */
class BlendEditHiddenRunnable3(private val fragment: BlendEditFragment) : Runnable {
    override fun run() {
        // Nudge the playback position forward, or backward when close to the end
        if (fragment.controlView.totalDuration - fragment.controlView.totalCurrentPosition > 40) {
            fragment.controlView.seekToPosition(fragment.controlView.totalCurrentPosition + 20)
        } else {
            fragment.controlView.seekToPosition(fragment.controlView.totalCurrentPosition - 20)
        }
        fragment.mProgressRecyclerView.clampBubblesToEnd()
    }
}
