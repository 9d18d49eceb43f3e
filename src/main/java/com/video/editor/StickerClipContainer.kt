/*
 * Declares only the listener contract through which the sticker strip reports the play position
 * and a sticker's range; the class itself holds no state.
 */
package com.video.editor

/**
 * The sticker strip's container; the sticker panel listens to it through [Callback].
 */
class StickerClipContainer {

    interface Callback {
        /** The play position under the progress bar, in milliseconds. */
        fun onProgressBarMoved(positionMillis: Long, fromUser: Boolean)

        /** The sticker's range between the two frame bars, in milliseconds. */
        fun onFrameMoved(index: Int, startPositionMillis: Long, endPositionMillis: Long, fromUser: Boolean)
    }
}
