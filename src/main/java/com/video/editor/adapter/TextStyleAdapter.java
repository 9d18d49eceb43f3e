/*
 * Shows a row of preset text style icons, each paired by index with a fill color and a stroke
 * color. On click, once a listener is set, both hex strings at that position are parsed to ints
 * and sent to onStyleSelected together with the position. The clicked row is then marked in
 * selectedPosition and every row is rebound, so only that row's selectView gets the selected
 * background.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nice.video.editor.R;

public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.ColorHolder>{

    /**
     * Parallel to strokeColors and iconResIds. All three have 17 entries, and position i reads
     * index i of each, so any new style must be added to all three at the same index.
     */
    private String[] fillColors = new String[]{"ffffff","ffffff","000000","ffe00b","ffffff","bbdcf6","ffd6e6","c5f7f8","cacf43","8ebfce",
            "ffffff", "a83b22","f8f1c6","f9dac5","c5f8c7","ffa423","1d60bc"};
    private String[] strokeColors = new String[]{

            "ffffff", "000000", "ffffff", "000000", "ed756b", "000000", "de477b", "428be5", "39512f",
            "43415b", "ff576e", "ffffff", "000000", "8d4751", "6b47de","666cee", "ffffff"};

    /**
     * Its length is the item count, so fillColors and strokeColors must be at least as long, or a
     * click past their end throws ArrayIndexOutOfBoundsException.
     */
    private int[] iconResIds = new int[]{R.drawable.ic_text_style_none,R.drawable.ic_text_style_1,R.drawable.ic_text_style_2,R.drawable.ic_text_style_3,R.drawable.ic_text_style_4,
            R.drawable.ic_text_style_5,R.drawable.ic_text_style_6,R.drawable.ic_text_style_7,R.drawable.ic_text_style_8,R.drawable.ic_text_style_9,R.drawable.ic_text_style_10,
            R.drawable.ic_text_style_11,R.drawable.ic_text_style_12,R.drawable.ic_text_style_13,R.drawable.ic_text_style_14,R.drawable.ic_text_style_15,R.drawable.ic_text_style_16};

    private OnTextStyleItemClickListener itemClickListener;
    private Context context;
    /**
     * -1 means no style row shows the selected background.
     */
    private int selectedPosition = -1;//默认没有选中哪个

    public TextStyleAdapter(Context mContext) {
        this.context = mContext;
    }

    @Override
    public int getItemCount() {
        return iconResIds.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, final int position) {
        holder.styleIcon.setImageResource(iconResIds[position]);
        holder.styleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored entirely until setOnItemClickListener has been called.
                if(itemClickListener != null){
                    // For position 2 this sends fill Color.parseColor("#000000") and stroke
                    // Color.parseColor("#ffffff"). The listener is called before the selection
                    // moves.
                    itemClickListener.onStyleSelected(position,Color.parseColor("#" + fillColors[position]),Color.parseColor("#" + strokeColors[position]));
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });

        // styleLayout gets the same drawable in both branches. Only selectView distinguishes the
        // selected row, and its else branch clears recycled state.
        if (selectedPosition == position) {
            holder.styleLayout.setBackgroundResource(R.drawable.shape_text_bold_unselected);
            holder.selectView.setBackgroundResource(R.drawable.bg_item_text_style_select);
        } else {
            holder.styleLayout.setBackgroundResource(R.drawable.shape_text_bold_unselected);
            holder.selectView.setBackgroundResource(0);
        }
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated from the constructor's context.
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_text_style_item_layout, parent, false);
        return new ColorHolder(inflate);
    }

    public void setOnItemClickListener(OnTextStyleItemClickListener listener){
        this.itemClickListener = listener;
    }

    static class ColorHolder extends RecyclerView.ViewHolder{
        FrameLayout styleLayout;
        ImageView styleIcon;
        View selectView;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            styleLayout = (FrameLayout) itemView.findViewById(R.id.style_layout);
            styleIcon = itemView.findViewById(R.id.style_item);
            selectView = itemView.findViewById(R.id.style_item_select);
        }
    }

    public interface OnTextStyleItemClickListener{
        /**
         * Receives the style index along with its fill and stroke colors as parsed ARGB ints.
         */
        void onStyleSelected(int position, int fillColor, int strokecolor);
    }
}
