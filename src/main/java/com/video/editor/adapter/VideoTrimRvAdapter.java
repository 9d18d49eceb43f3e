/*
 * Supplies a fixed strip of eight thumbnail rows whose widths and bitmaps come from VideoEditInfo
 * entries added one at a time. addInfo appends an entry and rebinds the row at that entry's index.
 * Rows past the end of the list are bound without a width or bitmap, so they keep whatever a
 * recycled holder last showed.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

public class VideoTrimRvAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<VideoEditInfo> videoInfos = new ArrayList<>();

    /**
     * The count is fixed at eight, so the new entry's row already exists and notifying it as
     * changed rebinds it. Entries past index 7 are stored but have no row.
     */
    public void addInfo(VideoEditInfo info) {
        videoInfos.add(info);
        notifyItemChanged(videoInfos.size() - 1);
    }

    /**
     * Sends no notification, so rows keep their current thumbnails. Later binds skip them until
     * new entries arrive.
     */
    public void clear() {
        videoInfos.clear();
    }


    public VideoTrimRvAdapter(Context context, int widthPixels) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Last position bound, shared by all holders; the holder constructor logs this value, not its
     * own position.
     */
    private int position;
    private String logTag =VideoTrimRvAdapter.class.getName();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoHolder videoHolder = (VideoHolder) holder;
        this.position = position;

        Log.d(logTag, "onBindViewHolder: position = " + position);
        Log.d(logTag, "onBindViewHolder: lists.size = " + videoInfos.size());

        // The cast needs thumb_layout to be the row's root view, the direct child of RecyclerView.
        // Example: with three entries, positions 0 to 2 take their entry's thumbWidth and bitmap,
        // while 3 to 7 only get the top margin changed on their params.
        RecyclerView.LayoutParams lps = (RecyclerView.LayoutParams) videoHolder.thumbLayout.getLayoutParams();
        lps.topMargin = DisplayUtil.dp2px(5);
        if (videoInfos.size() - 1 >= position) {
            lps.width = videoInfos.get(position).thumbWidth;
            videoHolder.thumbLayout.setLayoutParams(lps);

            FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) videoHolder.thumbImage.getLayoutParams();
            videoHolder.thumbImage.setLayoutParams(thumbParams);
            videoHolder.thumbImage.setImageBitmap(videoInfos.get(position).getBitmap());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VideoHolder(this.inflater.inflate(R.layout.music_thumb_item_layout, viewGroup, false));

    }

    @Override
    public int getItemCount() {
        return 8;
    }

    public final class VideoHolder extends RecyclerView.ViewHolder {

        public FrameLayout thumbLayout;
        public ImageView thumbImage;

        VideoHolder(View view) {
            super(view);
            this.thumbImage = (ImageView)view.findViewById(R.id.thumb);
            this.thumbLayout = (FrameLayout)view.findViewById(R.id.thumb_layout);
            Log.d(logTag, "VideoHolder: position = " + position);

        }
    }
}
