/*
 * Shows a fixed strip of 8 split thumbnails, filled in order as addItem appends entries. Binding
 * sizes a filled slot from its entry's thumbWidth, adds a 5 dp top margin and shows its bitmap.
 * Slots past the last added entry are left as they are, with no image cleared and no size reset.
 * After clearItems every slot falls in that untouched case until entries are added again.
 */
package com.video.editor.adapter;

import android.content.Context;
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

public class VideoSplitRvAdapter extends RecyclerView.Adapter {

    private int position;
    private LayoutInflater inflater;
    private int itemCount;
    private List<VideoEditInfo> editInfos = new ArrayList<>();

    private String logTag = VideoSplitRvAdapter.class.getName();

    public VideoSplitRvAdapter(Context context, int maxCount) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(inflater.inflate(R.layout.video_thumb_split_item_layout, parent, false));
    }

    public void addItem(VideoEditInfo info) {
        editInfos.add(info);
        // Notifies only the new index. An entry added as the ninth or later falls outside the 8
        // slots and is never shown.
        notifyItemChanged(editInfos.size() - 1);
    }

    // Fixed number of thumbnail slots
    @Override
    public int getItemCount() {
        // Logs itemCount and the list size on every call; the returned count ignores both.
        Log.d(logTag, "getItemCount: itemCount = " + itemCount);
        Log.d(logTag, "getItemCount: lists.size = " + editInfos.size());
        return 8;
    }

    public void clearItems() {
        // Sends no change notice, so shown slots keep their images until they are rebound.
        editInfos.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoHolder videoHolder = (VideoHolder) holder;
        this.position = position;
        Log.d(logTag, "onBindViewHolder: position = " + position);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) videoHolder.thumbLayout.getLayoutParams();

        // There is no else branch, so a reused holder bound past the last entry keeps its previous
        // image and width.
        if (editInfos.size() - 1 >= position) {
            params.width = editInfos.get(position).thumbWidth;
            params.topMargin = DisplayUtil.dpToPx(5);

            videoHolder.thumbLayout.setLayoutParams(params);

            FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) videoHolder.thumbView.getLayoutParams();
            // Sets the image's params back unchanged.
            videoHolder.thumbView.setLayoutParams(thumbParams);

            videoHolder.thumbView.setImageBitmap(editInfos.get(position).getBitmap());

        }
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
