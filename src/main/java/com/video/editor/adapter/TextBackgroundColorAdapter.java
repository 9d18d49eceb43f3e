/*
 * Shows a palette of 50 colours as circles and passes the tapped colour to a listener as an ARGB
 * int. Each tap is also logged through MobClickUtil with the row position. The adapter keeps one
 * selected position, which decides the ring drawn around the chosen circle. setSelectedPosition
 * lets callers move or clear that highlight from outside.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.FontCircleView;
import com.video.editor.util.MobClickUtil;

import nice.video.editor.R;

public class TextBackgroundColorAdapter extends RecyclerView.Adapter<TextBackgroundColorAdapter.ColorHolder> {
    private OnTextBackgroundColorItemClickListener colorListener;
    private Context context;
    /**
     * -1 matches no row, so nothing is highlighted until a tap or a call to setSelectedPosition.
     */
    private int selectedPosition = -1;

    public TextBackgroundColorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return colorHexes.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder colorHolder, final int position) {
        // Six hex digits after a leading # parse as a fully opaque colour, so "7f7f7f" becomes
        // 0xFF7F7F7F.
        colorHolder.colorView.setColor(Color.parseColor("#"+colorHexes[position]));
        colorHolder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap is neither logged nor shown as selected.
                if(colorListener != null) {
                    MobClickUtil.onEvent(context, "edit_click_textcolor_para", String.valueOf(position));
                    colorListener.onColorSelected(Color.parseColor("#"+colorHexes[position]));
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
        if(selectedPosition == position) {
            colorHolder.selectView.setBackgroundResource(R.drawable.stroke_color_circle_select);
            colorHolder.lineView.setVisibility(View.GONE);
        } else {
            colorHolder.selectView.setBackgroundResource(0);
            // The line view appears only at position 1, the "000000" entry, and is hidden while
            // that row is selected.
            if(position == 1) {
                colorHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                colorHolder.lineView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_color_item_layout, viewGroup, false);
        return new ColorHolder(view);
    }

    public void setOnColorItemClickListener(OnTextBackgroundColorItemClickListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Rows follow this array's order, and the positions sent to the listener and to the log index
     * into it.
     */
    protected String[] colorHexes = new String[]{
            "ffffff", "000000", "7f7f7f", "cccccc", "a91718", "fceff9", "ffe1f1", "ff58a3", "ff9899", "ff6766", "c12534",
            "fe653c", "fe9900", "fdcd0b", "fdd45f", "fedfa6", "fceec9", "ffff01", "fbffc2", "c2d1b4", "aaff03", "c6c569",
            "9bab52", "24c752", "55cfb6", "689902", "688d6c", "9bc4ca", "b4d1d7", "84d6fe", "cde9ff", "e4f0ff", "dcd7eb",
            "b6bbd8", "adaad9", "85a0cb", "7f97d7", "414dce", "8e71ff", "c969f7", "8b2d9d", "3f0068", "473f34", "56361f",
            "69311a", "3b1e32", "461519", "223931", "18231d", "172a30"
    };

    public interface OnTextBackgroundColorItemClickListener {
        void onColorSelected(int color);
    }

    static class ColorHolder extends  RecyclerView.ViewHolder {
        FontCircleView colorView;
        FrameLayout layout;
        View selectView;
        View lineView;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.color_layout);
            colorView = itemView.findViewById(R.id.color_item);
            selectView = itemView.findViewById(R.id.color_item_select);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    /**
     * Any value outside 0 to 49, such as -1, clears the highlight. Every row is rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
