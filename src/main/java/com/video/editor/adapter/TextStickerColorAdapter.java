/*
 * Presents a fixed 50-entry hex palette as circular swatches for picking a sticker text color. The
 * click listener, set with setOnItemClickListener, receives the parsed ARGB int. Selection is held
 * in selectedPosition. Either a click or setSelectedPosition updates it and then redraws every
 * row, so exactly one ring shows, or none at -1. Clicks are ignored while no listener is set, and
 * position 1 carries an extra line view when unselected.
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

public class TextStickerColorAdapter extends RecyclerView.Adapter<TextStickerColorAdapter.ColorHolder>{

    /**
     * Indices line up with adapter positions, and each string needs "#" prepended before
     * Color.parseColor.
     */
    protected String[] colors = new String[]{"ffffff", "000000", "7f7f7f", "cccccc", "a91718", "fceff9", "ffe1f1", "ff58a3", "ff9899",
            "ff6766", "c12534", "fe653c", "fe9900", "fdcd0b", "fdd45f", "fedfa6", "fceec9", "ffff01", "fbffc2", "c2d1b4", "aaff03",
            "c6c569", "9bab52", "24c752", "55cfb6", "689902", "688d6c", "9bc4ca", "b4d1d7", "84d6fe", "cde9ff", "e4f0ff",
            "dcd7eb", "b6bbd8", "adaad9", "85a0cb", "7f97d7", "414dce", "8e71ff", "c969f7", "8b2d9d", "3f0068", "473f34", "56361f",
            "69311a", "3b1e32", "461519", "223931", "18231d", "172a30"};

    /**
     * -1 shows no ring. Any value outside 0 to 49 has the same effect, because no position will
     * equal it.
     */
    private int selectedPosition = -1;//默认没有选中哪个
    private Context context;
    private OnTextColorItemClickListener itemClickListener;

    public TextStickerColorAdapter(Context mContext) {
        this.context = mContext;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, final int position) {
        holder.colorItem.setColor(Color.parseColor("#" + colors[position]));
        holder.colorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the click neither logs, selects nor refreshes.
                if(itemClickListener != null){
                    // Logs under the same key as the shadow and stroke adapters, with the position
                    // as a decimal string.
                    MobClickUtil.onEvent(context,"edit_click_textcolor_para",String.valueOf(position));
                    // The listener is told before the highlight moves. The new selection appears
                    // only after notifyDataSetChanged rebinds the rows.
                    itemClickListener.onStickerColorSelected(Color.parseColor("#" + colors[position]));
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });

        // Both branches set selectItem and lineView, so a recycled holder never keeps another
        // row's ring or line.
        if (selectedPosition == position) {
            holder.selectItem.setBackgroundResource(R.drawable.stroke_color_circle_select);
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.selectItem.setBackgroundResource(0);
            // lineView appears only at position 1 and only while that row is unselected.
            if(position == 1){
                holder.lineView.setVisibility(View.VISIBLE);
            }else{
                holder.lineView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with the constructor's context.
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_color_item_layout, parent, false);
        return new ColorHolder(inflate);
    }

    public void setOnItemClickListener(OnTextColorItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Lets a caller restore a selection from outside, for example 0 to ring the first swatch.
     * Unlike a click, it does not call the listener.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    static class ColorHolder extends RecyclerView.ViewHolder{
        FrameLayout colorLayout;
        FontCircleView colorItem;
        View selectItem;
        View lineView;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorLayout = (FrameLayout) itemView.findViewById(R.id.color_layout);
            colorItem = itemView.findViewById(R.id.color_item);
            selectItem = itemView.findViewById(R.id.color_item_select);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    /**
     * Receives the chosen color as a parsed ARGB int.
     */
    public interface OnTextColorItemClickListener{
        void onStickerColorSelected(int color);
    }
}
