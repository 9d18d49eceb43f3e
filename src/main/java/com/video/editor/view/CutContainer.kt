package com.video.editor.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.getFirstVisibleItemInfo(): Triple<Int, Int, Int> {
    // Throws ClassCastException unless the layout manager is a LinearLayoutManager.
    val manager = this.layoutManager as LinearLayoutManager

    val first = manager.findFirstVisibleItemPosition()

    val firstView = manager.findViewByPosition(first)
    if (null != firstView) {
        val scaleWidth = firstView.width
        val offsetPX = -firstView.left
        // Assumes every item is as wide as the first visible one, so with 100px items, position 3
        // and left -40 gives 3*100+40 = 340px scrolled.
        val startPX = first * scaleWidth + offsetPX

        return Triple(first, offsetPX, startPX)
    }

    return Triple(first, 0, 0)
}

/**
 * The cut strip's container; panels that cut a clip listen to it through [Callback].
 */
class CutContainer {

    interface Callback {
        /** The cut position, in milliseconds; finished once the finger is lifted. */
        fun onCutPositionChange(cutMillSec: Long, finished: Boolean)

        /** The range of segment index, in milliseconds; finished once the finger is lifted. */
        fun onCutRangeChange(index: Int, startTime: Long, endTime: Long, finished: Boolean)
    }
}
