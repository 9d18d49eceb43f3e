/*
 * Runnable that moves RemoveBgFragment's position by 20, forward unless 40 or fewer remain,
 * rebuilds thumbnails from readyToPlay, clamps the progress bubbles, and only then clears
 * readyToPlay.
 */
package com.video.editor.fragment

class HiddenChangedRun1 : Runnable {

    private val fragment: RemoveBgFragment

    override fun run() {

        // E.g. duration 100 at position 70: 30 is left, so it seeks back to 50.
        if (fragment.controlView.getTotalDuration() - fragment.controlView.getTotalCurrentPosition() > 40) {
            fragment.controlView.seekToPosition(fragment.controlView.getTotalCurrentPosition() + 20)
        } else {
            fragment.controlView.seekToPosition(fragment.controlView.getTotalCurrentPosition() - 20)
        }
        fragment.initThumbnails(fragment.readyToPlay)
        fragment.progressRecyclerView.clampBubblesToEnd()
        fragment.readyToPlay = false
    }

    constructor(removeBgFragment: RemoveBgFragment) {
        fragment = removeBgFragment
    }
}
