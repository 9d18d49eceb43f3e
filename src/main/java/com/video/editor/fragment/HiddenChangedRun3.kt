/*
 * Runnable that moves RemoveBgFragment's position by 20, forward unless 40 or fewer remain, then
 * clamps the progress bubbles, touching no thumbnails or flags.
 */
package com.video.editor.fragment

class HiddenChangedRun3 : Runnable {

    private val fragment: RemoveBgFragment

    override fun run() {

        // E.g. duration 100 at position 60: exactly 40 left is not above 40, so it seeks back to
        // 40.
        if (fragment.controlView.getTotalDuration() - fragment.controlView.getTotalCurrentPosition() > 40) {
            fragment.controlView.seekToPosition(fragment.controlView.getTotalCurrentPosition() + 20)
        } else {
            fragment.controlView.seekToPosition(fragment.controlView.getTotalCurrentPosition() - 20)
        }
        fragment.progressRecyclerView.clampBubblesToEnd()
    }

    constructor(removeBgFragment: RemoveBgFragment) {
        fragment = removeBgFragment
    }
}
