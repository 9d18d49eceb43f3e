/*
 * Estimates how far a horizontal RecyclerView has scrolled by assuming every item is as wide as
 * its first visible one.
 */
package com.video.editor

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.Triple

// (first visible position, offset into that item, total scroll offset)
private fun RecyclerView.firstVisibleItemInfo(): Triple<Int, Int, Int> {
    val manager = layoutManager as LinearLayoutManager

    val position = manager.findFirstVisibleItemPosition()

    return manager.findViewByPosition(position)?.let {
        val width = it.width
        // For example, position 3 with width 100 and left -40 gives (3, 40, 340).
        Triple(position, -it.left, position*width - it.left)
    } ?: Triple(position, 0, 0)
}
