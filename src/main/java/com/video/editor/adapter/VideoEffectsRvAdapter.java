/*
 * Shows a fixed strip of 16 thumbnail slots, filled in order as addItem appends entries. Each
 * entry's bitmap is also kept in a separate list so that recycleBitmaps can free it later. Binding
 * sizes a filled slot from its entry and blanks any slot past the last entry.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

public class VideoEffectsRvAdapter extends RecyclerView.Adapter {

    private int position;
    private LayoutInflater inflater;
    private List<VideoEditInfo> editInfos = new ArrayList<>();
    /**
     * Holds each added entry's bitmap in add order. Only recycleBitmaps empties it; clearItems
     * does not.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    private String logTag = VideoEffectsRvAdapter.class.getName();

    public VideoEffectsRvAdapter(Context context, int maxCount) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(inflater.inflate(R.layout.video_effect_item_layout, parent, false));
    }

    public void addItem(VideoEditInfo info) {
        editInfos.add(info);
        bitmaps.add(info.bitmap);
        // Only the new index is notified because the slot count is fixed at 16. An entry added as
        // the 17th or later falls outside the shown slots.
        notifyItemChanged(editInfos.size() - 1);
    }

    /**
     * Sends no change notice, so shown slots keep their images until they are rebound. It leaves
     * the bitmaps list alone, so recycleBitmaps can still reach bitmaps of cleared entries.
     */
    public void clearItems() {
        editInfos.clear();
    }

    public void recycleBitmaps() {
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) != null) {
                if (bitmaps.get(i) != null) {
                    bitmaps.get(i).recycle();
                    bitmaps.set(i, null);
                }
            }
        }
        bitmaps.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoHolder videoHolder = (VideoHolder) holder;
        this.position = position;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) videoHolder.thumbLayout.getLayoutParams();

        // The count stays 16, so a slot past the added items has its image cleared.
        if (editInfos.size() - 1 >= position) {
            // A filled slot takes its width from the entry but a fixed height and top margin, so
            // slot widths can differ while the strip height stays the same.
            params.width = editInfos.get(position).thumbWidth;
            params.height = DisplayUtil.dpToPx(34);
            params.topMargin = DisplayUtil.dpToPx(3);

            videoHolder.thumbLayout.setLayoutParams(params);

            FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) videoHolder.thumbView.getLayoutParams();
            // Writes the image's own params back unchanged; no value is altered here.
            videoHolder.thumbView.setLayoutParams(thumbParams);

            videoHolder.thumbView.setImageBitmap(editInfos.get(position).getBitmap());

        } else {
            videoHolder.thumbView.setImageBitmap(null);
        }
    }

    // Fixed number of thumbnail slots
    @Override
    public int getItemCount() {
        return 16;
    }

    public final class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public FrameLayout thumbLayout;

        VideoHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.thumb);
            thumbLayout = view.findViewById(R.id.thumb_layout);

            Log.d(logTag, "VideoHolder: position = " + position);
        }
    }
}
