/*
 * Shows a list of image adjustment tools, each an icon above a label, and tracks which one is
 * selected. Each cell's label and icons come from three parallel arrays indexed by adapter
 * position. A tap on any tool other than Reset (position 0) makes it the selected one, redraws the
 * list and reports the position to the listener, while a tap on Reset only reports it.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

public class AdjustmentAdapter extends RecyclerView.Adapter<AdjustmentAdapter.BubbleListHolder> {

    private Context context;
    private OnAdjustmentClickListener listener;

    private List<String> nameList = new ArrayList<>();

    /**
     * Position drawn with the selected icon and accent text color; it starts at 1 (Brightness),
     * and a tap never sets it to 0.
     */
    private int selectedPosition = 1;

    /**
     * labels, normalIcons and selectedIcons are parallel, so index i describes the same tool in
     * all three; getItemCount uses labels.length, so both icon arrays must be at least as long.
     */
    protected String[] labels = {"Reset", "Brightness", "Contrast", "Warmth", "Saturation", "Shadows", "Highlights", "Hue", "Vignette", "Sharpen", "Fade"
    };

    protected int[] normalIcons = {
            R.drawable.ic_adjust_reset, R.drawable.ic_brightness, R.drawable.ic_constract, R.drawable.ic_warmth, R.drawable.ic_saturation, R.drawable.ic_shadows, R.drawable.ic_highlights, R.drawable.ic_hue, R.drawable.ic_vigette, R.drawable.ic_sharpen, R.drawable.ic_fade
    };

    /**
     * Reset has the same drawable here as in normalIcons, so it looks the same whether or not it
     * matches selectedPosition.
     */
    protected int[] selectedIcons = {
            R.drawable.ic_adjust_reset, R.drawable.ic_brightness_selected, R.drawable.ic_constract_selected, R.drawable.ic_warmth_selected, R.drawable.ic_saturation_selected, R.drawable.ic_shadows_selected, R.drawable.ic_highlights_selected, R.drawable.ic_hue_selected, R.drawable.ic_vigette_selected, R.drawable.ic_sharpen_selected, R.drawable.ic_fade_selected
    };


    public AdjustmentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Receives the tapped position: 0 for Reset, 1 to 10 for the adjustments in labels order.
     */
    public interface OnAdjustmentClickListener {
        void onAdjustmentSelected(int adjustPosition);
    }

    @NonNull
    @Override
    public AdjustmentAdapter.BubbleListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adjustment_item_layout, parent, false);
        return new BubbleListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdjustmentAdapter.BubbleListHolder holder, final int position) {


        holder.name.setText(labels[position]);

        // For example, with selectedPosition 3 cell 3 shows ic_warmth_selected in the accent
        // color, and every other cell shows its normal icon in the default text color.
        if (selectedPosition == position) {
            holder.icon.setImageResource(selectedIcons[position]);
            holder.name.setTextColor(context.getResources().getColor(R.color.nice_accent_color));
        } else {
            holder.icon.setImageResource(normalIcons[position]);
            holder.name.setTextColor(context.getResources().getColor(R.color.theme_default_text_color));
        }


        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 is "Reset": it notifies but never becomes the selection
                    if (position == 0) {
                        if (listener != null) {
                            listener.onAdjustmentSelected(position);
                        }
                    } else {
                        selectedPosition = position;
                        if (listener != null) {
                            listener.onAdjustmentSelected(position);
                        }
                        // Redraws every cell so the previous selection loses its highlight; it
                        // runs after the listener, which already sees selectedPosition set to the
                        // tapped position.
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return labels.length;
    }


    static class BubbleListHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;

        public BubbleListHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_ajust_icon);
            name = itemView.findViewById(R.id.tv_adjust_name);
        }

    }

    public void setOnAdjustmentClickListener(OnAdjustmentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value; the list does not change until the next bind or a notify call made by
     * the caller.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
