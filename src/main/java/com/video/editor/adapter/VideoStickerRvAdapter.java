/*
 * Shows a list of 40 phone-frame stickers, one row per index, and reports the chosen one to the
 * rest of the app by local broadcast. Each orientation has three drawable tables that share one
 * index: the icon drawn in the list, the sticker, and its background. The static isVertical flag
 * picks which set is read. Clicking a row stores it in selectedPosition, rebinds every row so only
 * that one shows the selection frame, and broadcasts the sticker and background ids of the active
 * orientation. Index 0 is the none entry: it has a smaller none icon and sends id 0 for both
 * broadcast extras.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

import nice.video.editor.R;

/**
 * Every row has the same view type, so one VideoHolder layout serves all 40 positions. The row
 * count, the icon tables and the sticker tables must stay the same length, or a bind or a click
 * reads past an array end.
 */
public class VideoStickerRvAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row. It starts at 0, the none entry, and is public, so callers can
     * change it directly without the rebind that setSelectedPosition triggers.
     */
    public int selectedPosition = 0;

    public VideoStickerRvAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Static, so one orientation is shared by every instance of this adapter; setVertical changes
     * it for all of them but refreshes only the instance it is called on.
     */
    public static boolean isVertical = false;

    /**
     * Filled by the instance initializer below, which runs before the constructor body. The 40
     * slots match the 40 entries of the sticker tables.
     */
    private int[] horizontalIcons = new int[40];
    private int[] verticalIcons = new int[40];
    /**
     * Entry 0 is the id 0 rather than a drawable, so picking the none row broadcasts 0. Entries 1
     * to 39 line up with the icons at the same index.
     */
    private int[] horizontalStickers = {0, R.drawable.phone_h_1, R.drawable.phone_h_2, R.drawable.phone_h_3, R.drawable.phone_h_4, R.drawable.phone_h_5, R.drawable.phone_h_6, R.drawable.phone_h_7, R.drawable.phone_h_8, R.drawable.phone_h_9, R.drawable.phone_h_10, R.drawable.phone_h_11, R.drawable.phone_h_12, R.drawable.phone_h_13, R.drawable.phone_h_14, R.drawable.phone_h_15, R.drawable.phone_h_16, R.drawable.phone_h_17, R.drawable.phone_h_18, R.drawable.phone_h_19, R.drawable.phone_h_20, R.drawable.phone_h_21, R.drawable.phone_h_22, R.drawable.phone_h_23, R.drawable.phone_h_24, R.drawable.phone_h_25, R.drawable.phone_h_26, R.drawable.phone_h_27, R.drawable.phone_h_28, R.drawable.phone_h_29, R.drawable.phone_h_30, R.drawable.phone_h_31, R.drawable.phone_h_32, R.drawable.phone_h_33, R.drawable.phone_h_34, R.drawable.phone_h_35, R.drawable.phone_h_36, R.drawable.phone_h_37, R.drawable.phone_h_38, R.drawable.phone_h_39};
    /**
     * Backgrounds paired with horizontalStickers by index; the click handler reads both at the
     * same position.
     */
    private int[] horizontalStickerBgs = {0, R.drawable.phone_h_bg_1, R.drawable.phone_h_bg_2, R.drawable.phone_h_bg_3, R.drawable.phone_h_bg_4, R.drawable.phone_h_bg_5, R.drawable.phone_h_bg_6, R.drawable.phone_h_bg_7, R.drawable.phone_h_bg_8, R.drawable.phone_h_bg_9, R.drawable.phone_h_bg_10, R.drawable.phone_h_bg_11, R.drawable.phone_h_bg_12, R.drawable.phone_h_bg_13, R.drawable.phone_h_bg_14, R.drawable.phone_h_bg_15, R.drawable.phone_h_bg_16, R.drawable.phone_h_bg_17, R.drawable.phone_h_bg_18, R.drawable.phone_h_bg_19, R.drawable.phone_h_bg_20, R.drawable.phone_h_bg_21, R.drawable.phone_h_bg_22, R.drawable.phone_h_bg_23, R.drawable.phone_h_bg_24, R.drawable.phone_h_bg_25, R.drawable.phone_h_bg_26, R.drawable.phone_h_bg_27, R.drawable.phone_h_bg_28, R.drawable.phone_h_bg_29, R.drawable.phone_h_bg_30, R.drawable.phone_h_bg_31, R.drawable.phone_h_bg_32, R.drawable.phone_h_bg_33, R.drawable.phone_h_bg_34, R.drawable.phone_h_bg_35, R.drawable.phone_h_bg_36, R.drawable.phone_h_bg_37, R.drawable.phone_h_bg_38, R.drawable.phone_h_bg_39};
    /**
     * Vertical counterparts of the two horizontal tables, indexed the same way, with 0 again in
     * the none slot.
     */
    private int[] verticalStickers = {0, R.drawable.phone_v_1, R.drawable.phone_v_2, R.drawable.phone_v_3, R.drawable.phone_v_4, R.drawable.phone_v_5, R.drawable.phone_v_6, R.drawable.phone_v_7, R.drawable.phone_v_8, R.drawable.phone_v_9, R.drawable.phone_v_10, R.drawable.phone_v_11, R.drawable.phone_v_12, R.drawable.phone_v_13, R.drawable.phone_v_14, R.drawable.phone_v_15, R.drawable.phone_v_16, R.drawable.phone_v_17, R.drawable.phone_v_18, R.drawable.phone_v_19, R.drawable.phone_v_20, R.drawable.phone_v_21, R.drawable.phone_v_22, R.drawable.phone_v_23, R.drawable.phone_v_24, R.drawable.phone_v_25, R.drawable.phone_v_26, R.drawable.phone_v_27, R.drawable.phone_v_28, R.drawable.phone_v_29, R.drawable.phone_v_30, R.drawable.phone_v_31, R.drawable.phone_v_32, R.drawable.phone_v_33, R.drawable.phone_v_34, R.drawable.phone_v_35, R.drawable.phone_v_36, R.drawable.phone_v_37, R.drawable.phone_v_38, R.drawable.phone_v_39};
    private int[] verticalStickerBgs = {0, R.drawable.phone_v_bg_1, R.drawable.phone_v_bg_2, R.drawable.phone_v_bg_3, R.drawable.phone_v_bg_4, R.drawable.phone_v_bg_5, R.drawable.phone_v_bg_6, R.drawable.phone_v_bg_7, R.drawable.phone_v_bg_8, R.drawable.phone_v_bg_9, R.drawable.phone_v_bg_10, R.drawable.phone_v_bg_11, R.drawable.phone_v_bg_12, R.drawable.phone_v_bg_13, R.drawable.phone_v_bg_14, R.drawable.phone_v_bg_15, R.drawable.phone_v_bg_16, R.drawable.phone_v_bg_17, R.drawable.phone_v_bg_18, R.drawable.phone_v_bg_19, R.drawable.phone_v_bg_20, R.drawable.phone_v_bg_21, R.drawable.phone_v_bg_22, R.drawable.phone_v_bg_23, R.drawable.phone_v_bg_24, R.drawable.phone_v_bg_25, R.drawable.phone_v_bg_26, R.drawable.phone_v_bg_27, R.drawable.phone_v_bg_28, R.drawable.phone_v_bg_29, R.drawable.phone_v_bg_30, R.drawable.phone_v_bg_31, R.drawable.phone_v_bg_32, R.drawable.phone_v_bg_33, R.drawable.phone_v_bg_34, R.drawable.phone_v_bg_35, R.drawable.phone_v_bg_36, R.drawable.phone_v_bg_37, R.drawable.phone_v_bg_38, R.drawable.phone_v_bg_39};

    {
        // The same none icon sits at index 0 of both icon tables, so that row looks the same in
        // either orientation.
        horizontalIcons[0] = R.drawable.ic_overlay_mask_none;
        horizontalIcons[1] = R.drawable.ic_phone_h_1;
        horizontalIcons[2] = R.drawable.ic_phone_h_2;
        horizontalIcons[3] = R.drawable.ic_phone_h_3;
        horizontalIcons[4] = R.drawable.ic_phone_h_4;
        horizontalIcons[5] = R.drawable.ic_phone_h_5;
        horizontalIcons[6] = R.drawable.ic_phone_h_6;
        horizontalIcons[7] = R.drawable.ic_phone_h_7;
        horizontalIcons[8] = R.drawable.ic_phone_h_8;
        horizontalIcons[9] = R.drawable.ic_phone_h_9;
        horizontalIcons[10] = R.drawable.ic_phone_h_10;
        horizontalIcons[11] = R.drawable.ic_phone_h_11;
        horizontalIcons[12] = R.drawable.ic_phone_h_12;
        horizontalIcons[13] = R.drawable.ic_phone_h_13;
        horizontalIcons[14] = R.drawable.ic_phone_h_14;
        horizontalIcons[15] = R.drawable.ic_phone_h_15;
        horizontalIcons[16] = R.drawable.ic_phone_h_16;
        horizontalIcons[17] = R.drawable.ic_phone_h_17;
        horizontalIcons[18] = R.drawable.ic_phone_h_18;
        horizontalIcons[19] = R.drawable.ic_phone_h_19;
        horizontalIcons[20] = R.drawable.ic_phone_h_20;
        horizontalIcons[21] = R.drawable.ic_phone_h_21;
        horizontalIcons[22] = R.drawable.ic_phone_h_22;
        horizontalIcons[23] = R.drawable.ic_phone_h_23;
        horizontalIcons[24] = R.drawable.ic_phone_h_24;
        horizontalIcons[25] = R.drawable.ic_phone_h_25;
        horizontalIcons[26] = R.drawable.ic_phone_h_26;
        horizontalIcons[27] = R.drawable.ic_phone_h_27;
        horizontalIcons[28] = R.drawable.ic_phone_h_28;
        horizontalIcons[29] = R.drawable.ic_phone_h_29;
        horizontalIcons[30] = R.drawable.ic_phone_h_30;
        horizontalIcons[31] = R.drawable.ic_phone_h_31;
        horizontalIcons[32] = R.drawable.ic_phone_h_32;
        horizontalIcons[33] = R.drawable.ic_phone_h_33;
        horizontalIcons[34] = R.drawable.ic_phone_h_34;
        horizontalIcons[35] = R.drawable.ic_phone_h_35;
        horizontalIcons[36] = R.drawable.ic_phone_h_36;
        horizontalIcons[37] = R.drawable.ic_phone_h_37;
        horizontalIcons[38] = R.drawable.ic_phone_h_38;
        horizontalIcons[39] = R.drawable.ic_phone_h_39;

        verticalIcons[0] = R.drawable.ic_overlay_mask_none;
        verticalIcons[1] = R.drawable.ic_phone_v_1;
        verticalIcons[2] = R.drawable.ic_phone_v_2;
        verticalIcons[3] = R.drawable.ic_phone_v_3;
        verticalIcons[4] = R.drawable.ic_phone_v_4;
        verticalIcons[5] = R.drawable.ic_phone_v_5;
        verticalIcons[6] = R.drawable.ic_phone_v_6;
        verticalIcons[7] = R.drawable.ic_phone_v_7;
        verticalIcons[8] = R.drawable.ic_phone_v_8;
        verticalIcons[9] = R.drawable.ic_phone_v_9;
        verticalIcons[10] = R.drawable.ic_phone_v_10;
        verticalIcons[11] = R.drawable.ic_phone_v_11;
        verticalIcons[12] = R.drawable.ic_phone_v_12;
        verticalIcons[13] = R.drawable.ic_phone_v_13;
        verticalIcons[14] = R.drawable.ic_phone_v_14;
        verticalIcons[15] = R.drawable.ic_phone_v_15;
        verticalIcons[16] = R.drawable.ic_phone_v_16;
        verticalIcons[17] = R.drawable.ic_phone_v_17;
        verticalIcons[18] = R.drawable.ic_phone_v_18;
        verticalIcons[19] = R.drawable.ic_phone_v_19;
        verticalIcons[20] = R.drawable.ic_phone_v_20;
        verticalIcons[21] = R.drawable.ic_phone_v_21;
        verticalIcons[22] = R.drawable.ic_phone_v_22;
        verticalIcons[23] = R.drawable.ic_phone_v_23;
        verticalIcons[24] = R.drawable.ic_phone_v_24;
        verticalIcons[25] = R.drawable.ic_phone_v_25;
        verticalIcons[26] = R.drawable.ic_phone_v_26;
        verticalIcons[27] = R.drawable.ic_phone_v_27;
        verticalIcons[28] = R.drawable.ic_phone_v_28;
        verticalIcons[29] = R.drawable.ic_phone_v_29;
        verticalIcons[30] = R.drawable.ic_phone_v_30;
        verticalIcons[31] = R.drawable.ic_phone_v_31;
        verticalIcons[32] = R.drawable.ic_phone_v_32;
        verticalIcons[33] = R.drawable.ic_phone_v_33;
        verticalIcons[34] = R.drawable.ic_phone_v_34;
        verticalIcons[35] = R.drawable.ic_phone_v_35;
        verticalIcons[36] = R.drawable.ic_phone_v_36;
        verticalIcons[37] = R.drawable.ic_phone_v_37;
        verticalIcons[38] = R.drawable.ic_phone_v_38;
        verticalIcons[39] = R.drawable.ic_phone_v_39;
    }


    @Override
    public int getItemCount() {
        // The horizontal table sets the count for both orientations, which holds only while the
        // vertical tables keep the same 40 entries.
        return horizontalStickers.length;
    }

    /**
     * Rebinds every row, because each icon is looked up from the flag at bind time. The selected
     * index is kept, so the same slot stays highlighted after a switch.
     */
    public void setVertical(boolean vertical) {
        isVertical = vertical;
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetChanged rebinds all rows, which clears the old highlight and draws the new one.
     * No broadcast is sent from here, unlike a tap.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Every step runs inside a try whose catch discards any exception, so a failed cast or
        // lookup leaves the row only partly bound.
        try {
            if (isVertical) {
                ((VideoHolder) holder).image.setImageResource(verticalIcons[position]);
            } else {
                ((VideoHolder) holder).image.setImageResource(horizontalIcons[position]);
            }

            // Both branches set the size because holders are recycled. A holder last bound to
            // position 0 would keep its 30dp icon at another position if the else branch did not
            // restore 50dp.
            if (position == 0) {
                FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) ((VideoHolder) holder).image.getLayoutParams();
                imgParams.width = ConvertUtils.dp2px(30.0F);
                imgParams.height = ConvertUtils.dp2px(30.0F);
                ((VideoHolder) holder).image.setLayoutParams(imgParams);
            } else {
                FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) ((VideoHolder) holder).image.getLayoutParams();
                imgParams.width = ConvertUtils.dp2px(50.0F);
                imgParams.height = ConvertUtils.dp2px(50.0F);
                ((VideoHolder) holder).image.setLayoutParams(imgParams);
            }
            // The listener captures this bind's position and is replaced on every rebind, so it
            // always uses the position the holder was last bound to.
            if (((VideoHolder) holder).itemView != null) {
                ((VideoHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is updated and all rows are rebound before the ids are
                        // read. The tables do not depend on this, so the order only affects what
                        // the list shows.
                        selectedPosition = position;
                        notifyDataSetChanged();
                        int stickerPath;
                        int stickerBgPath;
                        // Example: with isVertical true, a tap on row 5 broadcasts
                        // verticalStickers[5] and verticalStickerBgs[5]. A tap on row 0 broadcasts
                        // 0 and 0 in either orientation.
                        if (isVertical) {
                            stickerPath = verticalStickers[position];
                            stickerBgPath = verticalStickerBgs[position];
                        } else {
                            stickerPath = horizontalStickers[position];
                            stickerBgPath = horizontalStickerBgs[position];
                        }

                        // Both extras are int drawable ids. Only receivers registered with
                        // LocalBroadcastManager for this action, inside the same process, get the
                        // broadcast.
                        Intent intent = new Intent("select_video_sticker_item");
                        intent.putExtra("select_video_sticker_path", stickerPath);
                        intent.putExtra("select_video_sticker_bg_path", stickerBgPath);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    }
                });
            }
            // Both branches set the same layout background; only selectView differs. It gets the
            // frame drawable when selected and 0 otherwise, which clears its background.
            if (selectedPosition == position) {
                ((VideoHolder) holder).itemLayout.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                ((VideoHolder) holder).selectView.setBackgroundResource(R.drawable.bg_item_text_style_select);
            } else {
                ((VideoHolder) holder).itemLayout.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                ((VideoHolder) holder).selectView.setBackgroundResource(0);
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Inflates the single row layout; attachToRoot is false because RecyclerView adds the view
     * itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(this.inflater.inflate(R.layout.video_sticker_item_layout, parent, false));
    }

    /**
     * Looks up the four views once and sizes the background and selection views at creation time.
     * The screen width is therefore read per holder, and later changes do not reach holders that
     * already exist.
     */
    public final class VideoHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public ImageView image;
        public View selectView;
        public ImageView bgImage;

        VideoHolder(View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.item_layout);
            this.bgImage = view.findViewById(R.id.sticker_image_bg);
            this.image = view.findViewById(R.id.sticker_image);
            this.selectView = view.findViewById(R.id.sticker_image_select);
            // The cast requires sticker_image_bg to sit inside a FrameLayout; with any other
            // parent this constructor throws.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgImage.getLayoutParams();
            // Worked example: if ScreenUtils.getScreenWidth() returns 1080 and ConvertUtils.dp2px(50.0F) returns
            // 150, the width is (1080 - 150) / 4 = 232. Integer division drops the remainder of 2.
            params.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50.0F)) / 4;
            params.height = ConvertUtils.dp2px(50.0F);
            bgImage.setLayoutParams(params);

            // The selection frame gets the same quarter-width, 50dp-high box as the background
            // view.
            FrameLayout.LayoutParams selectParams = (FrameLayout.LayoutParams) selectView.getLayoutParams();
            selectParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50.0F)) / 4;
            selectParams.height = ConvertUtils.dp2px(50.0F);
            selectView.setLayoutParams(selectParams);
        }
    }
}
