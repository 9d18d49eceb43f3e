/*
 * Adapter that always shows a single item inflated from the video thumbnail layout; binding does
 * nothing, so the item keeps the layout's own content.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import nice.video.editor.R;

public class BubbleHandleAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;

    /**
     * Caches the frame and image views of the item; nothing in this adapter writes to them.
     */
    private final class VideoHolder extends RecyclerView.ViewHolder {
        public FrameLayout thumbLayout;
        public ImageView thumbView;

        VideoHolder(View view) {
            super(view);
            this.thumbLayout = (FrameLayout) view.findViewById(R.id.thumb_layout);
            this.thumbView = (ImageView) view.findViewById(R.id.thumb);
        }
    }

    public int getItemCount() {
        // Fixed at one item regardless of the constructor arguments.
        return 1;
    }

    public BubbleHandleAdapter(Context context, int i) {

        ArrayList arrayList = new ArrayList();
        this.inflater = LayoutInflater.from(context);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoHolder(this.inflater.inflate(R.layout.video_thumb_item_layout, viewGroup, false));
    }

    /**
     * Nothing to bind; the views are left as inflated.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }
}
