/*
 * Generic base for RecyclerView view holders. Its constructor accepts a Context but passes only
 * the item view to the superclass.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class TypeAbstractViewHolder<T> extends RecyclerView.ViewHolder {

    public TypeAbstractViewHolder(Context context, View itemView) {
        super(itemView);
    }
}
