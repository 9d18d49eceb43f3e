/*
 * Lists preset background colors as round swatches and reports the color chosen. Each hex string
 * is parsed with a leading # into an opaque color int, which goes to the listener on click. The
 * clicked position is then marked selected and every row rebinds so the selection ring moves to
 * it. With no listener set, clicks change nothing.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.FontCircleView;
import com.video.editor.util.MobClickUtil;

import nice.video.editor.R;

public class BackgroundColorAdapter extends RecyclerView.Adapter<BackgroundColorAdapter.ColorHolder> {
    private Context context;
    /**
     * Six-digit hex strings without the #; Color.parseColor on "#ff58a3" gives the opaque int
     * 0xFFFF58A3. The array length is the row count.
     */
    protected String[] colors = {"ffffff", "000000", "7f7f7f", "cccccc", "a91718", "fceff9",
            "ffe1f1", "ff58a3", "ff9899", "ff6766", "c12534", "fe653c", "fe9900", "fdcd0b",
            "fdd45f", "fedfa6", "fceec9", "ffff01", "fbffc2", "c2d1b4", "aaff03", "c6c569",
            "9bab52", "24c752", "55cfb6", "689902", "688d6c", "9bc4ca", "b4d1d7", "84d6fe",
            "cde9ff", "e4f0ff","dcd7eb","b6bbd8","adaad9","85a0cb", "7f97d7","414dce","8e71ff","c969f7",
            "8b2d9d", "3f0068", "473f34", "56361f", "69311a", "3b1e32", "461519", "223931",
            "18231d", "172a30"};
    /**
     * -1 marks no selection, so no ring shows until the first click.
     */
    private int selectedPosition = -1;
    private OnColorItemClickListener listener;

    public BackgroundColorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, final int position) {
        holder.colorView.setColor(Color.parseColor("#" + colors[position]));
        // Captures position at bind time; rows rebind after every click, so the captured value
        // stays current.
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    MobClickUtil.onEvent(context,"edit_click_background_para", String.valueOf(position));
                    listener.onColorSelected(Color.parseColor("#" + colors[position]));
                    selectedPosition = position;
                    // Rebinding all rows clears the ring from the previously selected swatch.
                    notifyDataSetChanged();
                }
            }
        });
        if (selectedPosition == position) {
            holder.selectView.setBackgroundResource(R.drawable.stroke_color_circle_select);
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.selectView.setBackgroundResource(0);
            // Only position 1 shows lineView while not selected; selecting it hides the line.
            if (position == 1){
                holder.lineView.setVisibility(View.VISIBLE);
            }else {
                holder.lineView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_color_item_layout,
                viewGroup, false);
        return new ColorHolder(view);
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        FontCircleView colorView;
        View selectView;
        View lineView;
        public ColorHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_item);
            selectView = itemView.findViewById(R.id.color_item_select);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    public interface OnColorItemClickListener {
        void onColorSelected(int color);
    }

    public void setOnColorItemClickListener(OnColorItemClickListener listener) {
        this.listener = listener;
    }
}
