/*
 * Holds one item row of the image strip and looks up its image, highlight background and prime
 * badge once. Each bind then reuses these views instead of searching the view tree again.
 */
package com.example.doodle;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class MySCViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView, backgroundView, primeIcon;

    public MySCViewHolder(@NonNull View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.SC_iv);
        backgroundView = itemView.findViewById(R.id.SC_bg);
        primeIcon = itemView.findViewById(R.id.prime_icon);

    }
}
