/*
 * A RecyclerView adapter that shows one thumbnail per slot, with pixel widths supplied by the
 * caller. setItemCount must come first: it fills the slot list with nulls. updateItem then puts a
 * VideoEditInfo into the slot given by its index and refreshes that item. onBindViewHolder sizes
 * each item from itemWidths, at a fixed 40 dp height, and shows the slot's bitmap or clears the
 * image. getTotalWidth adds up the same widths.
 */
package com.video.editor.videotrimandcrop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

public class RemoveWaterMarkProgressRvAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * One entry per item, null until updateItem fills it.
     */
    private List<VideoEditInfo> videoInfos = new ArrayList<>();
    private int itemCount;
    /**
     * Per-position pixel widths; the caller's list is stored as is, not copied.
     */
    private List<Integer> itemWidths;

    public RemoveWaterMarkProgressRvAdapter(final Context context, int videoLength) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Uses videoEditInfo.index as the position; an index outside the slots from setItemCount makes
     * set throw, the catch swallows it, and the update is dropped.
     */
    public void updateItem(VideoEditInfo videoEditInfo, int rotation) {
        try {
            int position = videoEditInfo.index + 0;
            videoInfos.set(position, videoEditInfo);
            notifyItemChanged(position);
        } catch (Exception e) {
        }
    }

    /**
     * Empties the slots without changing itemCount or notifying the RecyclerView.
     */
    public void clearItems() {
        videoInfos.clear();
    }

    /**
     * Returns 0 before setItemWidths has been called.
     */
    public int getTotalWidth() {
        int width = 0;
        if (itemWidths != null) {
            for (int i = 0; i < itemWidths.size(); i++) {
                width += itemWidths.get(i);
            }
        }
        return width;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Rebuilds the slots as itemCount nulls; it does not notify the RecyclerView.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        videoInfos.clear();
        for (int i = 0; i < itemCount; i++) {
            videoInfos.add(null);
        }
    }

    public void setItemWidths(List<Integer> items) {
        itemWidths = items;
    }


    public void setSelectable(boolean isSelectable) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any exception here, such as unset widths, is swallowed and leaves the recycled view as
        // it was.
        try {
            VideoHolder holder = (VideoHolder) viewHolder;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.thumbLayout.getLayoutParams();
            // update top margin
            params.topMargin = DisplayUtil.dip2px(context, 0);

            // update item size
            params.width = itemWidths.get(position);
            params.height = ConvertUtils.dp2px(40);

            holder.thumbLayout.setLayoutParams(params);

            // A null slot clears the image, so a recycled holder does not keep an older thumbnail.
            VideoEditInfo videoInfo = videoInfos.get(position);
            // update thumb bitmap
            if (videoInfo != null)
                holder.thumbView.setImageBitmap(videoInfo.bitmap);
            else
                holder.thumbView.setImageBitmap(null);
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        // Inflated against the parent for layout params but not attached, as RecyclerView
        // requires.
        return new VideoHolder(inflater.inflate(R.layout.video_thumb_item_layout, viewGroup, false));
    }

    public final class VideoHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public ImageView transView;
        public LinearLayout thumbLayout;

        VideoHolder(View view) {
            super(view);

            thumbView = view.findViewById(R.id.thumb);
            transView = view.findViewById(R.id.trans);
            thumbLayout = view.findViewById(R.id.thumb_layout);
        }
    }
}
