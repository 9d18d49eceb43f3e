/*
 * Shows a list of bitmaps as tappable tiles and draws a blue border on the tapped tile. A tap
 * stores its position and rebinds every tile, then passes the position to the click listener when
 * one is set.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

public class RenderedStickerListAdapter extends RecyclerView.Adapter<RenderedStickerListAdapter.RenderedStickerListHolder> {
    private OnRenderedStickerItemClickListener itemClickListener;
    private Context context;
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * -1 matches no position, so no tile has a border until the first tap.
     */
    private int selectedPosition = -1;

    public RenderedStickerListAdapter(Context context, List<Bitmap> bitmaps) {
        // The list is kept by reference, so the caller must notify the adapter after changing it.
        this.bitmaps = bitmaps;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull RenderedStickerListHolder holder, final int position) {
        // The click handler captures the position from bind time; notifyDataSetChanged rebinds
        // every tile so the old border is removed.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });

        // Both branches set the bitmap, and only the background differs, since recycled holders
        // may still carry a border.
        if (selectedPosition == position) {
            holder.imageView.setImageBitmap(bitmaps.get(position));
            holder.imageView.setBackgroundResource(R.drawable.iv_blue_border);
        } else {
            holder.imageView.setBackgroundResource(0);
            holder.imageView.setImageBitmap(bitmaps.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @NonNull
    @Override
    public RenderedStickerListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rendered_sticker, parent, false);
        return new RenderedStickerListHolder(view);
    }

    static class RenderedStickerListHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public RenderedStickerListHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_rendered_sticker);
        }

    }

    public interface OnRenderedStickerItemClickListener {
        void onItemClick(int position);
    }

}
