/*
 * Binds a fixed palette of hex color strings to a RecyclerView of rounded color swatches and keeps
 * one highlighted position. Each bind parses the entry at that position into an ARGB int for the
 * swatch. Each click stores the position as selectedPosition, redraws every row so only that row
 * carries the selection background, and then hands the position and its "#"-prefixed string to the
 * TextColorAction given to the constructor.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.view.XCRoundRectImageView;

import nice.video.editor.R;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ColorHolder> {

    private int lastColor;
    private TextColorAction colorListener;

    /**
     * -1 means no row is highlighted. The field is public, so a caller can preselect a row, but it
     * must call a notify method itself before the change shows.
     */
    public int selectedPosition = -1;//默认没有选中哪个

    /**
     * Entries have no leading "#" and are six hex digits each. The array index is the adapter
     * position, and getItemCount returns its length. Color.parseColor throws
     * IllegalArgumentException on any malformed entry.
     */
    public String[] colors = new String[]{"ffffff","000000","ff7a78","ff4948","ff0000","d61011","ac0f0f","ff9d78","ff7248","fe6100","e56a00","d44c0b","ff78ad",
            "ff489a","ff0094","ed0260","cc1060","ffea78","ffdd6c","ffee00","ead921","ace77d","88ff6c","23ff00","92ff16","3cc747","5ff8fb","2ce6fc","03ffe6","86f3e0",
            "02add7","6aa4f9","7387ff","001dff","3664fb","432efa","9e70f7","b773ff","8900fa","ce14ff","ffe3ef","e6d3d7","e4c5cf","ffcbdf","ffa3c3","ffe3e2","e7d5d1",
            "f6b8b4","ffa7a3","ffe9da","faead3","e0b79e","ecae93","ffcca2","fffee4","e0dec5","e5e1a4","ead984","f9ffa3","e3ffda","c9d4c0","a5ccae","92d29f","bdffa2",
            "e0fdff","bfd7d7","aad1d1","80dbd8","a9f8ff","e6e9ff","c1c5d5","b1bed5","99afe3","a9d5ff","f3e3ff","d4c0d4","b49ccc","bd99e3","cea9ff","bd605f","a53d3c",
            "7f2c2c","682f2e","690b0b","c07453","a45e3c","8b523f","5f361f","4c2512","bd607e","a53d71","7f2b61","672047","690b4e","e9d52f","9d9137","645125","3e2f14",
            "61b253","558f34","256e21","21552c","21381a","48a6b2","349089","2d6877","225352","133947","4961ad","2a5989","3b4f77","0a1866","000a49","a56ccd","743998",
            "673273","542086","440071","ececec","959595","484848"};

    /**
     * 当前绑定项的颜色值
     */
    private int currentColor;

    /**
     * mAction must be non-null because the click handler calls it without a check.
     */
    public TextColorAdapter(Context context,TextColorAction mAction) {
        context.getApplicationContext();
        colorListener = mAction;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, final int position) {

        // This is overwritten on every bind, so it holds the color of the row bound most recently,
        // not the selected one.
        currentColor = Color.parseColor("#" + colors[position]);

        Bitmap colorBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);

        colorBitmap.eraseColor(currentColor);

        holder.colorView.setColor(currentColor);
        holder.colorView.setRadius(8f);

        // The listener captures the position at bind time. This holds because the palette never
        // changes while the adapter exists.
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastColor != 0) {
                }

                // The selection is stored before notifyDataSetChanged, so the rebind that follows
                // moves the highlight. Only then is the listener told, with the same string the
                // row was drawn from, for example "#000000" for position 1.
                selectedPosition = position;
                notifyDataSetChanged();
                colorListener.onColorSelected(position,"#" + colors[position]);
            }
        });

        // The else branch clears the background with resource 0. A recycled holder would otherwise
        // keep the highlight from an earlier row.
        if (selectedPosition == position) {
            holder.frameLayout.setBackgroundResource(R.drawable.background_color_select);
        } else {
            holder.frameLayout.setBackgroundResource(0);
        }
    }


    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. Inflating from
        // the parent's context picks up the parent's theme.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color_item, parent, false);
        return new ColorHolder(inflate);
    }



    public class ColorHolder extends RecyclerView.ViewHolder {
        public FrameLayout frameLayout;
        public XCRoundRectImageView colorView;

        public ColorHolder(View itemView) {
            super(itemView);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.frame_item_layout);
            colorView = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * 颜色监听
     */
    public interface TextColorAction {
        /**
         * Receives the clicked position together with the "#"-prefixed hex string, not a parsed
         * color int.
         */
        void onColorSelected(int position,String color);
    }

}
