/*
 * RecyclerView adapter that shows one image per file path, with each item forced to a fixed width.
 * Empty paths show a placeholder drawable.
 */
package com.video.editor.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.util.library.loadBitmapFromFile
import nice.video.editor.R

class ThumnaiAdapter(private val thumbPaths:MutableList<String>, private val itemWidth:Int) :
    RecyclerView.Adapter<VH>() {
    override fun onBindViewHolder(viewholder: VH, position: Int) {

            // Set on every bind because recycled views keep whatever width they had. Only the
            // width changes; the height stays as inflated.
            val params = viewholder.itemView.layoutParams
            params.width = itemWidth
            viewholder.itemView.layoutParams = params

            // An empty path gets the launcher background drawable instead of a file load.
            if (!thumbPaths[position].isNullOrEmpty()) {
                // The file is decoded on every bind; this adapter keeps no cache.
                viewholder.image.setImageBitmap(loadBitmapFromFile(thumbPaths[position]))
            } else {
                viewholder.image.setImageResource(R.drawable.ic_launcher_background)
            }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {

        // Passing false leaves attaching the view to RecyclerView.
        return VH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.audio_item_layout, parent, false)
        )
    }

    override fun getItemCount() = thumbPaths.size

}
