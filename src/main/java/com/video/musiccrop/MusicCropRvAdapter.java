/*
 * Supplies the single item of the thumbnail list: an image of a track's thumbnail, sized to that
 * MusicInfo's width. getItemCount returns 1, so only the first added MusicInfo is bound, while
 * recycleThumbs and clearItems work on the whole list. The thumbnail is hidden while the
 * record-audio permission is granted.
 */
package com.video.musiccrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.video.music.R;

import java.util.ArrayList;
import java.util.List;

public class MusicCropRvAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;
    private List<MusicInfo> items;

    public MusicCropRvAdapter(Context context, int autoLoad) {
        this.items = new ArrayList();
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Notifies the index just added; with the count fixed at 1, only a change at index 0 affects
     * what is shown.
     */
    public void addItem(MusicInfo item) {
        this.items.add(item);
        this.notifyItemChanged(this.items.size() - 1);
    }

    public void clearItems() {
        this.items.clear();
    }

    /**
     * Recycles each thumbnail that is still live and drops the reference, so a later bind sets a
     * null image instead of a recycled bitmap.
     */
    public void recycleThumbs() {
        for(int i = 0; i < this.items.size(); ++i) {
            if(this.items.get(i).getThumbnail() != null && !this.items.get(i).getThumbnail().isRecycled()) {
                this.items.get(i).getThumbnail().recycle();
                this.items.get(i).setThumbnail((Bitmap)null);
            }
        }

    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicCropRvAdapter.VideoHolder videoHolder = (MusicCropRvAdapter.VideoHolder)holder;
        ViewGroup.MarginLayoutParams parentParams = (RecyclerView.LayoutParams)videoHolder.thumbLayout.getLayoutParams();
        parentParams.topMargin = ConvertUtils.dp2px(5.0F);
        // A position past the end of the list, as before any item is added, leaves the view's
        // width and image unchanged; only the top margin is applied.
        if(this.items.size() - 1 >= position) {
            parentParams.width = this.items.get(position).getWidth();
            videoHolder.thumbLayout.setLayoutParams(parentParams);
            android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) videoHolder.thumbImage.getLayoutParams();
            videoHolder.thumbImage.setLayoutParams(params);
            videoHolder.thumbImage.setImageBitmap(this.items.get(position).getThumbnail());
            // The image is shown only when the record-audio permission is not granted.
            if(PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                videoHolder.thumbImage.setVisibility(ImageView.GONE);
            } else {
                videoHolder.thumbImage.setVisibility(ImageView.VISIBLE);
            }
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(this.layoutInflater.inflate(R.layout.music_thumb_item_layout, parent, false));
    }

    public int getItemCount() {
        return 1;
    }

    public final class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout thumbLayout;

        VideoHolder(View itemView) {
            super(itemView);
            this.thumbImage = itemView.findViewById(R.id.thumb);
            this.thumbLayout = itemView.findViewById(R.id.thumb_layout);
        }
    }
}
