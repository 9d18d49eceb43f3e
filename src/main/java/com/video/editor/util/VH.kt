/*
 * ViewHolder that looks up its item's views once, when it is created.
 */
package com.video.editor.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

class VH(itemview: View):RecyclerView.ViewHolder(itemview) {
    /**
     * The !! makes construction throw if the inflated layout lacks this id.
     */
    private val title: TextView = itemview.findViewById(R.id.title)!!
    val image: ImageView = itemview.findViewById(nice.video.editor.R.id.image)!!
}
