/*
 * Shows a row of colour swatches in which position 0 is an add button and positions 1 onward show
 * the hex strings in colors, shifted by one. Tapping a swatch records it as selected, rebinds
 * positions 1 to 5 so the highlight is redrawn, and reports the parsed colour to the listener.
 * Tapping position 0 calls onAddColor instead.
 */
package com.video.editor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.view.XCRoundRectImageView;

import java.util.ArrayList;

import nice.video.editor.R;

public class RecentColorAdapter extends RecyclerView.Adapter<RecentColorAdapter.RecentColorHolder> {
    /**
     * -1 means no swatch is highlighted. Values are adapter positions, which count the add button
     * at 0.
     */
    public int selectedPosition = -1;
    private ArrayList<String> colors;
    private OnItemClickListner listener;
    private int selectedColor;

    public RecentColorAdapter(ArrayList<String> colors) {
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        // The extra item is the add button at position 0.
        return colors.size() + 1;
    }

    @Override
    public void onBindViewHolder(final RecentColorHolder holder, final int position) {
        holder.colorView.setRadius(8);
        holder.backgroundView.setRadius(8);
        if (selectedPosition == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.background_color_select);
        } else {
            holder.itemLayout.setBackgroundResource(0);
        }
        // selectedColor is one field shared by every cell. What onAddColor receives is the value
        // left by the most recent bind or click, not a per-cell colour.
        selectedColor = Color.parseColor("#ffffff");
        if (position == 0) {
            holder.colorView.setImageResource(R.drawable.color_btn_add);
            holder.backgroundView.setVisibility(View.GONE);
        } else {
            if (colors != null) {
                holder.backgroundView.setVisibility(View.VISIBLE);
                // The background is painted with the white value set above before selectedColor is
                // replaced by the swatch colour.
                holder.backgroundView.setColor(selectedColor);
                // Position 1 maps to colors index 0. Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                selectedColor = Color.parseColor(colors.get(position - 1));
                holder.colorView.setColor(selectedColor);
            }
        }
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    if (listener != null) {
                        listener.onAddColor(selectedColor);
                    }
                } else {
                    selectedPosition = position;
                    selectedColor = Color.parseColor(colors.get(position - 1));
                    // Rebinds the five cells at positions 1 to 5, where the selection highlight is
                    // redrawn from selectedPosition.
                    notifyItemRangeChanged(1, 5);
                    if (listener != null) {
                        listener.onColorSelected(selectedColor);
                    }
                }
            }
        });
    }

    @Override
    public RecentColorHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_color_item, viewGroup, false);
        return new RecentColorHolder(inflate);
    }

    public void setOnItemClickListener(OnItemClickListner listener) {
        this.listener = listener;
    }

    /**
     * Nothing is repainted here; the new value takes effect at the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnItemClickListner {
        void onColorSelected(int color);
        void onAddColor(int color);
    }

    public class RecentColorHolder extends RecyclerView.ViewHolder {
        public XCRoundRectImageView colorView;
        public XCRoundRectImageView backgroundView;
        public FrameLayout itemLayout;

        public RecentColorHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.frame_item_layout);
            colorView = itemView.findViewById(R.id.icon);
            backgroundView = itemView.findViewById(R.id.background);
        }

    }
}
