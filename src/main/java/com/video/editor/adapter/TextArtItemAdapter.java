/*
 * Shows text-art styles as selectable tiles and reports the tapped position to a listener.
 * Position 0 is a "none" tile, and every other position indexes ART_IMAGES directly, so the
 * position the listener receives matches the array index. The adapter tracks one selected position
 * and rebinds all rows on a tap to move the highlight.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

import nice.video.editor.R;

public class TextArtItemAdapter extends RecyclerView.Adapter<TextArtItemAdapter.ArtHolder> {
    /**
     * Slot 0 holds 0 and is never used as a drawable, because onBindViewHolder shows
     * ic_text_art_none for that position instead. The array's length, 24, is the item count.
     */
    public static final int[] ART_IMAGES = new int[]{
            0,
            R.drawable.ic_text_art_1,
            R.drawable.ic_text_art_2,
            R.drawable.ic_text_art_3,
            R.drawable.ic_text_art_4,
            R.drawable.ic_text_art_5,
            R.drawable.ic_text_art_6,
            R.drawable.ic_text_art_7,
            R.drawable.ic_text_art_8,
            R.drawable.ic_text_art_9,
            R.drawable.ic_text_art_10,
            R.drawable.ic_text_art_11,
            R.drawable.ic_text_art_12,
            R.drawable.ic_text_art_13,
            R.drawable.ic_text_art_14,
            R.drawable.ic_text_art_15,
            R.drawable.ic_text_art_16,
            R.drawable.ic_text_art_17,
            R.drawable.ic_text_art_18,
            R.drawable.ic_text_art_19,
            R.drawable.ic_text_art_20,
            R.drawable.ic_text_art_21,
            R.drawable.ic_text_art_22,
            R.drawable.ic_text_art_23
    };

    private OnTextArtItemClickListener clickListener;
    private Context context;
    /**
     * Starts at 0, so the none tile is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public TextArtItemAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnTextArtItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ArtHolder artHolder, final int position) {
        if (position == 0) {
            artHolder.image.setImageResource(R.drawable.ic_text_art_none);
        } else {
            artHolder.image.setImageResource(ART_IMAGES[position]);
        }

        View view = artHolder.itemView;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap changes nothing, not even the highlight.
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                        selectedPosition = position;
                        // Rebinds every row so the old highlight is cleared and the new one is
                        // drawn.
                        notifyDataSetChanged();
                    }
                }
            });
        }
        if (selectedPosition == position) {
            artHolder.selectView.setBackgroundResource(R.drawable.background_color_select);
        } else {
            // Resource id 0 removes the background, which clears a highlight left on a recycled
            // row.
            artHolder.selectView.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return ART_IMAGES.length;
    }

    @NonNull
    @Override
    public ArtHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_bubble_item_layout, viewGroup, false);
        return new ArtHolder(view);
    }

    public interface OnTextArtItemClickListener {
        void onItemClick(int position);
    }

    static class ArtHolder  extends RecyclerView.ViewHolder {
        View background;
        ImageView image;
        View selectView;
        public ArtHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.bubble_item_bg);
            image = itemView.findViewById(R.id.bubble_item);
            selectView = itemView.findViewById(R.id.bubble_item_select);

            // The cast requires the view's parent in the inflated layout to be a FrameLayout. The
            // width fits four tiles into the screen width minus 50 dp. For example, a 1080 px wide
            // screen at density 3 gives (1080 - 150) / 4 = 232 px wide (integer division) and 150
            // px tall.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) background.getLayoutParams();
            params.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50.0F)) / 4;
            params.height = ConvertUtils.dp2px(50.0F);
            background.setLayoutParams(params);

            // The selection overlay gets the same size as the tile, so it covers the tile exactly.
            FrameLayout.LayoutParams selectParams = (FrameLayout.LayoutParams) selectView.getLayoutParams();
            selectParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50.0F)) / 4;
            selectParams.height = ConvertUtils.dp2px(50.0F);
            selectView.setLayoutParams(selectParams);
        }
    }
}
