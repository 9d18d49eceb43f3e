/*
 * Shows a list of strings as tappable text items and draws a blue border on the tapped item. A tap
 * stores its position, rebinds every item so exactly one border shows, then passes the position to
 * the listener set through setItemClickListener, if any.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

public class RenderedStickerTextListAdapter extends RecyclerView.Adapter<RenderedStickerTextListAdapter.RenderedStickerListHolder> {
    private OnRenderedStickerTextItemClickListener itemClickListener;
    private Context context;
    private List<String> texts = new ArrayList<>();
    /**
     * -1 matches no index, so no item has a border until the first tap.
     */
    private int selectedPosition = -1;

    public RenderedStickerTextListAdapter(Context context, List<String> texts) {
        // The list is held by reference, so the caller must call a notify method after changing
        // it.
        this.texts = texts;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull RenderedStickerListHolder holder, final int position) {
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the item was bound, and the full rebind
                // clears the previous border.
                selectedPosition = position;
                notifyDataSetChanged();
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });

        // Both branches set the text; only the background differs, so a recycled view always loses
        // a stale border.
        if (selectedPosition == position) {
            holder.textView.setText(texts.get(position));
            holder.textView.setBackgroundResource(R.drawable.iv_blue_border);
        } else {
            holder.textView.setText(texts.get(position));
            holder.textView.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    @NonNull
    @Override
    public RenderedStickerListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rendered_stickertext_layout, parent, false);
        return new RenderedStickerListHolder(view);
    }

     static class RenderedStickerListHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public RenderedStickerListHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_rendered_stickertext);
        }

    }

    /**
     * Without a listener, taps still move the highlight but notify no one.
     */
    public void setItemClickListener(RenderedStickerTextListAdapter.OnRenderedStickerTextItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnRenderedStickerTextItemClickListener {
        void onItemClick(int position);
    }
}
