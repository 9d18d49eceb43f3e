/*
 * Draws a row of group icons in which the selected index shows its icon from selectedIconIds and
 * all other indices show their icon from normalIconIds. A tap stores its index, rebinds every item
 * so only one icon looks selected, then passes the index to the listener if one is set.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nice.video.editor.R;

public class StickerGroupTapAdapter extends RecyclerView.Adapter<StickerGroupTapAdapter.StickerGroupTapHolder> {
    /**
     * Read with the same index as normalIconIds, so it must be at least as long as normalIconIds.
     */
    protected int[] selectedIconIds;
    protected int[] normalIconIds;
    /**
     * Defaults to 0, so the first group shows as selected before any tap.
     */
    private int selectedPosition;
    /**
     * No constructor or setter here assigns the arrays, so whoever creates this adapter
     * must set them before it is used.
     */
    private Context context;
    private OnStickerGroupTapItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        // The count comes only from normalIconIds, so a shorter selectedIconIds throws when the
        // selected position passes its end.
        return normalIconIds.length;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerGroupTapHolder holder, final int position) {
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time, and the full rebind switches the old
                // selection back to its normal icon.
                selectedPosition = position;
                notifyDataSetChanged();
                if (itemClickListener != null)
                    itemClickListener.onItemClick(selectedPosition);
            }
        });

        if (selectedPosition == position) {
            holder.imageView.setImageResource(selectedIconIds[position]);
        } else {
            holder.imageView.setImageResource(normalIconIds[position]);
        }
    }

    @NonNull
    @Override
    public StickerGroupTapHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout is inflated with the parent's context, since this adapter never assigns
        // its own context field.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_tap, parent, false);
        return new StickerGroupTapHolder(view);
    }

    static class StickerGroupTapHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public StickerGroupTapHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_stickergroup_tap);
        }
    }

    public void setItemClickListener(OnStickerGroupTapItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnStickerGroupTapItemClickListener {
        void onItemClick(int position);
    }

}
