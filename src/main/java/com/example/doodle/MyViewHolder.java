/*
 * Holds one colour-button row and caches its click area, circular swatch, selection marker and
 * divider line by ID when the holder is created. Each bind reuses these cached views.
 */
package com.example.doodle;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class MyViewHolder extends RecyclerView.ViewHolder {
    CircleColorView bgView;
    FrameLayout itemLayout;
    View selectView;
    View lineView;

    public MyViewHolder(@NonNull View itemView) {
        super(itemView);

        itemLayout = itemView.findViewById(R.id.item_layout);
        bgView = itemView.findViewById(R.id.bg_view);
        selectView = itemView.findViewById(R.id.select_view);
        lineView = itemView.findViewById(R.id.line_view);

    }
}
