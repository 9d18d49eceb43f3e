/*
 * Runnable that moves RemoveBgFragment's position by 20, forward unless 40 or fewer remain,
 * rebuilds thumbnails from readyToPlay, clamps the progress bubbles, then turns cutoutMode off
 * while leaving readyToPlay unchanged.
 */
package com.video.editor.fragment

class HiddenChangedRun2 : Runnable {

    private val fragment: RemoveBgFragment

    override fun run() {

        // E.g. duration 100 at position 50: 50 left exceeds 40, so it seeks to 70.
        if (fragment.controlView.getTotalDuration() - fragment.controlView.getTotalCurrentPosition() > 40) {
            fragment.controlView.seekToPosition(fragment.controlView.getTotalCurrentPosition() + 20)
        } else {
            fragment.controlView.seekToPosition(fragment.controlView.getTotalCurrentPosition() - 20)
        }
        fragment.initThumbnails(fragment.readyToPlay)
        fragment.progressRecyclerView.clampBubblesToEnd()
        fragment.cutoutMode = false
    }

    constructor(removeBgFragment: RemoveBgFragment) {
        fragment = removeBgFragment
    }
}
