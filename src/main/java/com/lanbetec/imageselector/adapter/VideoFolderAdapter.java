/*
 * Shows folders of videos as rows, each with a name, a video count, a cover from the folder's
 * first entry and a check mark on the chosen row. Tapping a row stores its position in
 * selectedPosition, redraws every row so only that row keeps the mark, and passes the Folder to
 * the OnFolderSelectListener. The folder list comes from the constructor and is kept by reference,
 * and getItemCount reports 0 while it is null.
 */
package com.lanbetec.imageselector.adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanbetec.imageselector.R;
import com.video.editor.gallery.entry.Folder;
import com.video.editor.gallery.entry.Image;

import java.util.ArrayList;

/**
 * 视频文件夹列表数据适配器
 */
public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Folder> folders;
    private OnFolderSelectListener folderSelectListener;
    /**
     * Starts at 0, so the first row is marked until a tap changes it.
     */
    public int selectedPosition;
    private RequestOptions requestOptions = new RequestOptions();
    private String tag = VideoFolderAdapter.class.getName();

    public VideoFolderAdapter(Context context, ArrayList<Folder> folders) {
        this.context = context;
        this.folders = folders;
        inflater = LayoutInflater.from(context);

        // Uses the same thumbnail settings as the video grid, but with the image placeholder.
        requestOptions.frame(1000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.ic_image_thumb_default)
                .override(200, 200);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The whole bind is wrapped in a try, so any exception, such as a null folder name, leaves
        // the row partly bound without a click handler.
        try {
            final Folder folder = folders.get(position);
            final ArrayList<Image> images = folder.getImages();
            String name = folder.getName();
            Log.d(tag, "FolderAdapter onBindViewHolder: mFolder.size = " + folders.size());
            // Both the English and the Chinese aggregate folder labels are shown as "All videos".
            if (name.equals("All Pictures")) {
                name = "All videos";
            } else if (name.equals("所有图片")) {
                name = "All videos";
            }

            holder.folderNameView.setText(name);
            holder.selectView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
                holder.selectView.setImageResource(R.drawable.nice_ic_folder_select);
            } else {
                holder.selectView.setImageResource(R.drawable.ic_folder_select);
            }
            // An empty or null folder shows the none_picture text and clears the cover.
            if (images == null || images.isEmpty()) {
                holder.folderSizeView.setText(context.getResources().getString(R.string.none_picture));
                holder.imageView.setImageBitmap(null);
            } else {

                // The count is singular only for exactly one entry: 1 gives "1 video" and 4 gives
                // "4 videos".
                if (images.size() == 1) {
                    holder.folderSizeView.setText(images.size() + " video");
                } else {
                    holder.folderSizeView.setText(images.size() + " videos");
                }

                Log.d(tag, "onBindViewHolder: images.get(0).getPath() = " + images.get(0).getPath());
                try {
                    // From Android Q on, the first entry's path is resolved to a video content
                    // Uri; older versions load the raw path. Load errors are swallowed, leaving
                    // the placeholder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Glide.with(context).applyDefaultRequestOptions(requestOptions).load(SaveBitmapUtils.getVideoContentUri(context, images.get(0).getPath())).into(holder.imageView);
                    } else {
                        Glide.with(context).applyDefaultRequestOptions(requestOptions).load(images.get(0).getPath()).into(holder.imageView);
                    }

                } catch (Exception e) {

                }


            }

            if (holder.itemView != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time rather than captured at bind. The full
                        // refresh is needed so that the previously marked row hides its check
                        // mark.
                        selectedPosition = holder.getAdapterPosition();
                        notifyDataSetChanged();
                        if (folderSelectListener != null) {
                            folderSelectListener.onFolderSelected(folder);
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The logged size uses the same null check as the return value, so a null list counts as
        // 0.
        Log.d(tag, "getItemCount: this " + this);
        Log.d(tag, "getItemCount: mFolders.size " + (folders == null ? 0 : folders.size()));
        return folders == null ? 0 : folders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView selectView;
        TextView folderNameView;
        TextView folderSizeView;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            selectView = (ImageView) view.findViewById(R.id.iv_select);
            folderNameView = (TextView) view.findViewById(R.id.tv_folder_name);
            folderSizeView = (TextView) view.findViewById(R.id.tv_folder_size);
        }
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(Folder folder);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnFolderSelectListener(OnFolderSelectListener folderSelectListener) {
        this.folderSelectListener = folderSelectListener;
    }
}
