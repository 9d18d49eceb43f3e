/*
 * Shows text-bubble shapes as tiles and reports the tapped position together with its asset path
 * to a listener. Position 0 is a "none" tile with an empty path. Every other position loads a
 * bitmap from the asset path at the same index of bubblePaths. On a tablet only the first 60 of
 * the 75 entries are listed, while other devices list all of them. The adapter keeps one selected
 * position and rebinds all rows on a tap to move the highlight.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ConfigUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

import nice.video.editor.R;

public class TextBubbleItemAdapter extends RecyclerView.Adapter<TextBubbleItemAdapter.BubbleHolder> {
    /**
     * Holds 75 entries: the empty slot 0 plus 74 asset paths, so shape_n sits at index n. The
     * listener receives the string from this array at the tapped position.
     */
    public static final String bubblePaths[] = new String[]{
            "",
            "bubble/shape_1.png",
            "bubble/shape_2.png",
            "bubble/shape_3.png",
            "bubble/shape_4.png",
            "bubble/shape_5.png",
            "bubble/shape_6.png",
            "bubble/shape_7.png",
            "bubble/shape_8.png",
            "bubble/shape_9.png",
            "bubble/shape_10.png",
            "bubble/shape_11.png",
            "bubble/shape_12.png",
            "bubble/shape_13.png",
            "bubble/shape_14.png",
            "bubble/shape_15.png",
            "bubble/shape_16.png",
            "bubble/shape_17.png",
            "bubble/shape_18.png",
            "bubble/shape_19.png",
            "bubble/shape_20.png",
            "bubble/shape_21.png",
            "bubble/shape_22.png",
            "bubble/shape_23.png",
            "bubble/shape_24.png",
            "bubble/shape_25.png",
            "bubble/shape_26.png",
            "bubble/shape_27.png",
            "bubble/shape_28.png",
            "bubble/shape_29.png",
            "bubble/shape_30.png",
            "bubble/shape_31.png",
            "bubble/shape_32.png",
            "bubble/shape_33.png",
            "bubble/shape_34.png",
            "bubble/shape_35.png",
            "bubble/shape_36.png",
            "bubble/shape_37.png",
            "bubble/shape_38.png",
            "bubble/shape_39.png",
            "bubble/shape_40.png",
            "bubble/shape_41.png",
            "bubble/shape_42.png",
            "bubble/shape_43.png",
            "bubble/shape_44.png",
            "bubble/shape_45.png",
            "bubble/shape_46.png",
            "bubble/shape_47.png",
            "bubble/shape_48.png",
            "bubble/shape_49.png",
            "bubble/shape_50.png",
            "bubble/shape_51.png",
            "bubble/shape_52.png",
            "bubble/shape_53.png",
            "bubble/shape_54.png",
            "bubble/shape_55.png",
            "bubble/shape_56.png",
            "bubble/shape_57.png",
            "bubble/shape_58.png",
            "bubble/shape_59.png",
            "bubble/shape_60.png",
            "bubble/shape_61.png",
            "bubble/shape_62.png",
            "bubble/shape_63.png",
            "bubble/shape_64.png",
            "bubble/shape_65.png",
            "bubble/shape_66.png",
            "bubble/shape_67.png",
            "bubble/shape_68.png",
            "bubble/shape_69.png",
            "bubble/shape_70.png",
            "bubble/shape_71.png",
            "bubble/shape_72.png",
            "bubble/shape_73.png",
            "bubble/shape_74.png"
    };

    public static final int bubbleSizes[] = new int[]{
            112, 112,
            260, 170,
            66, 77,
            306, 200,
            85, 95,
            210, 150,
            20, 64,
            390, 150,
            57, 93,
            280, 140,
            75, 28,
            320, 220,
            24, 28,
            410, 200,
            50, 50,
            340, 160,
            56, 60,
            300, 120,
            35, 45,
            320, 120,
            92, 78,
            250, 130,
            55, 75,
            271, 181,
            26, 70,
            270, 180,
            26, 70,
            270, 180,
            60, 60,
            300, 230,
            42, 46,
            356, 116,
            52, 34,
            356, 116,
            35, 46,
            310, 95,
            41, 36,
            360, 154,
            50, 52,
            315, 175,
            55, 48,
            310, 140,
            70, 54,
            284, 140,
            59, 65,
            330, 130,
            64, 65,
            300, 170,
            16, 70,
            350, 170,
            57, 48,
            300, 160,
            50, 55,
            320, 160,
            65, 72,
            300, 100,
            46, 95,
            350, 110,
            42, 50,
            350, 110,
            42, 53,
            350, 90,
            94, 46,
            300, 84,
            45, 45,
            350, 110,
            35, 46,
            360, 110,
            22, 20,
            310, 80,
            90, 46,
            350, 60,
            82, 68,
            290, 120,
            88, 40,
            280, 120,
            30, 20,
            370, 120,
            66, 125,
            314, 190,
            54, 47,
            320, 188,
            74, 72,
            290, 170,
            70, 93,
            320, 190,
            20, 32,
            390, 160,
            20, 70,
            390, 130,
            34, 42,
            390, 105,
            20, 40,
            390, 110,
            40, 20,
            390, 120,
            38, 8,
            360, 100,
            40, 12,
            360, 80,
            52, 30,
            390, 110,
            18, 35,
            390, 140,
            50, 66,
            330, 160,
            25, 75,
            370, 80,
            28, 80,
            390, 80,
            107, 40,
            280, 66,
            40, 28,
            390, 66,
            47, 34,
            360, 70,
            48, 44,
            380, 70,
            84, 25,
            390, 200,
            30, 60,
            340, 230,
            62, 46,
            390, 210,
            122, 73,
            330, 204,
            60, 20,
            426, 216,
            106, 104,
            236, 260,
            60, 30,
            400, 264,
            95, 40,
            350, 284,
            24, 22,
            410, 200,
            35, 60,
            360, 224,
            88, 22,
            390, 264,
            88, 36,
            380, 250,
            31, 111,
            240, 250,
            95, 40,
            380, 150,
            88, 24,
            390, 264
    };

    private OnTextBubbleItemClickListener clickListener;
    private Context context;
    /**
     * Starts at 0, so the none tile is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public TextBubbleItemAdapter(Context context) {
        this.context = context;
    }

    public void setOnBubbleItemClickListener(OnTextBubbleItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BubbleHolder bubbleHolder, final int position) {
        if (position == 0) {
            bubbleHolder.image.setImageResource(R.drawable.ic_text_art_none);
        } else {
            // The bitmap is loaded from assets again on every bind, and this adapter keeps no copy
            // between binds. Position 0 never reaches this call, so the empty path is never
            // loaded.
            Bitmap bitmap = StickerListAdapter.loadAssetBitmap(context, bubblePaths[position]);
            bubbleHolder.image.setImageBitmap(bitmap);
        }

        View view = bubbleHolder.itemView;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap changes neither the selection nor the highlight.
                    if (clickListener != null) {
                        // Position 0 passes the empty string from slot 0 of bubblePaths.
                        clickListener.onBubbleClick(position, bubblePaths[position]);
                        selectedPosition = position;
                        // Rebinds every row so the previous highlight is cleared and the new one
                        // is drawn.
                        notifyDataSetChanged();
                    }
                }
            });
        }
        if (selectedPosition == position) {
            bubbleHolder.selectView.setBackgroundResource(R.drawable.background_color_select);
        } else {
            // Resource id 0 removes the background, which clears a highlight left on a recycled
            // row.
            bubbleHolder.selectView.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        // for pad
        if(ConfigUtils.isTablet()) {
            // Tablets list a fixed 60 rows, positions 0 to 59, all within bubblePaths, so the last
            // 15 paths get no row there.
            return 60;
        }
        return bubblePaths.length;
    }

    @NonNull
    @Override
    public BubbleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_bubble_item_layout, viewGroup, false);
        return new BubbleHolder(view);
    }

    /**
     * position and path always come from the same index of bubblePaths.
     */
    public interface OnTextBubbleItemClickListener {
        void onBubbleClick(int position, String path);
    }

    /**
     * Sizes the tile background and the selection overlay once, when the holder is created.
     * Recycled holders keep that size without repeating the work.
     */
    static class BubbleHolder  extends RecyclerView.ViewHolder {
        View background;
        ImageView image;
        View selectView;
        public BubbleHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.bubble_item_bg);
            image = itemView.findViewById(R.id.bubble_item);
            selectView = itemView.findViewById(R.id.bubble_item_select);

            // The cast requires the view's parent in the inflated layout to be a FrameLayout. The
            // width fits four tiles into the screen width minus 50 dp. For example, a 720 px wide
            // screen at density 2 gives (720 - 100) / 4 = 155 px wide and 100 px tall.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) background.getLayoutParams();
            params.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50.0F)) / 4;
            params.height = ConvertUtils.dp2px(50.0F);
            background.setLayoutParams(params);

            // The selection overlay gets the same size as the background, so it covers the tile
            // exactly.
            FrameLayout.LayoutParams selectParams = (FrameLayout.LayoutParams) selectView.getLayoutParams();
            selectParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50.0F)) / 4;
            selectParams.height = ConvertUtils.dp2px(50.0F);
            selectView.setLayoutParams(selectParams);
        }
    }

    /**
     * A value outside the listed positions, such as -1, leaves no row highlighted. Every row is
     * rebound so the change shows at once.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
