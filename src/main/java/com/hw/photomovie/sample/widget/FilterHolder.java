package com.hw.photomovie.sample.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FilterHolder extends RecyclerView.ViewHolder {
    /**
     * Passes a null item view, which the ViewHolder constructor rejects; subclasses must supply
     * their own view.
     */
    protected FilterHolder() {
        super(null);
    }

    /**
     * Creates a holder for the given item view.
     */
    protected FilterHolder(View itemView) {
        super(itemView);
    }
}
