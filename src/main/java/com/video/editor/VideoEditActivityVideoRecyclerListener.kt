/*
 * On a long press in the clip list, selects that clip, starts dragging it with the activity's
 * ItemTouchHelper and calls VibratorUtil.vibrate2.
 */
package com.video.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.video.editor.listener.OnRecyclerItemClickListener
import com.video.editor.util.VibratorUtil

/**
 * The view is cast to RecyclerView, so any other view throws ClassCastException.
 */
class VideoEditActivityVideoRecyclerListener(private val activity: VideoEditActivity, view: View
) : OnRecyclerItemClickListener(view as RecyclerView) {
    override fun onItemLongPress(vh: RecyclerView.ViewHolder) {
        try {
            activity.selectVideoAt(vh.adapterPosition)
            activity.getItemTouchHelper().startDrag(vh)
            VibratorUtil.vibrate2(activity, 15L)
        } catch (e: Exception) {
        }
    }
}
