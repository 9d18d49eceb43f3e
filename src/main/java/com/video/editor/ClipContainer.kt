/*
 * Declares the listener contract through which the clip strip reports the play position and the
 * range between the two frame bars of one clip; the class itself holds no state.
 */
package com.video.editor

/**
 * The clip strip's container; panels that trim or split a clip listen to it through [Callback].
 */
class ClipContainer {

    interface Callback {
        /** The play position under the progress bar, in milliseconds. */
        fun onProgressBarMoved(positionMillis: Long, fromUser: Boolean)

        /** The range between the two frame bars of clip index, in milliseconds. */
        fun onFrameMoved(index: Int, startPositionMillis: Long, endPositionMillis: Long, fromUser: Boolean)
    }
}
