/*
 * Lists media folders, each row showing a name, an item count, a cover from the folder's first
 * Image and a check icon on the chosen row. selectedPosition is the only selection state: a tap
 * stores the row's current adapter position, redraws every row so only that row keeps the icon,
 * then passes the Folder to OnFolderSelectListener. The folder list is the reference given to the
 * constructor.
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

public class PhotoFolderAdapter extends RecyclerView.Adapter<PhotoFolderAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Folder> folders;  // 图片文件夹列表
    private OnFolderSelectListener folderSelectListener;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first folder shows the check icon before any tap; being public, callers
     * can also set it directly.
     */
    public int selectedPosition;
    private String tag = PhotoFolderAdapter.class.getName();

    public PhotoFolderAdapter(Context context, ArrayList<Folder> folders) {
        this.context = context;
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);

        // The field initializer has already created thumbOptions, and Glide changes it in place;
        // covers are centre-cropped to 200x200 pixels without animation.
        thumbOptions.frame(1000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.ic_image_thumb_default)
                .override(200, 200);//缩略图大小,单位为pix
    }

    private RequestOptions thumbOptions = new RequestOptions();

    @Override
    public PhotoFolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_folder, parent, false);
        return new PhotoFolderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoFolderAdapter.ViewHolder holder, final int position) {
        // The whole bind runs in one try: an exception at any step, such as a null folder name,
        // leaves the row partly bound and is dropped.
        try {
            final Folder folder = folders.get(position);
            ArrayList<Image> images = folder.getImages();

            String folderName = folder.getName();
            Log.d(tag, "FolderAdapter onBindViewHolder: mFolder.size = " + folders.size());
            // Both the English and the Chinese all-images names are shown as All photos; other
            // names pass through unchanged.
            if (folderName.equals("All Pictures")) {
                folderName = "All photos";
            } else if (folderName.equals("所有图片")) {
                folderName = "All photos";
            }
            holder.nameText.setText(folderName);

            // Visibility is set on each bind, so a recycled row drops a stale check icon.
            holder.selectIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

            if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
                holder.selectIcon.setImageResource(R.drawable.nice_ic_folder_select);
            } else {
                holder.selectIcon.setImageResource(R.drawable.ic_folder_select);
            }

            if (images != null && !images.isEmpty()) {

                // Singular only for exactly one: 1 gives "1 photo", 5 gives "5 photos".
                if (images.size() == 1) {
                    holder.sizeText.setText(images.size() + " photo");
                } else {
                    holder.sizeText.setText(images.size() + " photos");
                }
                Log.d(tag, "onBindViewHolder: images.get(0).getPath() = " + images.get(0).getPath());

                try {
                    // From API 29 the cover path becomes a content Uri, using the image or video
                    // lookup by SaveBitmapUtils.isImage; earlier releases load the path directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (SaveBitmapUtils.isImage(images.get(0).getPath())) {
                            Glide.with(context).applyDefaultRequestOptions(thumbOptions).load(SaveBitmapUtils.getImageContentUri(context, images.get(0).getPath())).into(holder.thumbnail);
                        } else {
                            Glide.with(context).applyDefaultRequestOptions(thumbOptions).load(SaveBitmapUtils.getVideoContentUri(context, images.get(0).getPath())).into(holder.thumbnail);
                        }
                    } else {
                        Glide.with(context).applyDefaultRequestOptions(thumbOptions).load(images.get(0).getPath()).into(holder.thumbnail);
                    }
                } catch (Exception ignored) {

                }

            } else {
                // A null or empty folder shows the none_picture string and clears any bitmap left
                // by a recycled row.
                holder.sizeText.setText(context.getResources().getString(R.string.none_picture));
                holder.thumbnail.setImageBitmap(null);
            }

            if (holder.itemView != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition reads the row's position at tap time, and
                        // notifyDataSetChanged rebinds every row so the previous check icon hides
                        // before the listener runs.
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

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectIcon;
        TextView nameText;
        TextView sizeText;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_image);
            selectIcon = itemView.findViewById(R.id.iv_select);
            nameText = itemView.findViewById(R.id.tv_folder_name);
            sizeText = itemView.findViewById(R.id.tv_folder_size);
        }

    }

    @Override
    public int getItemCount() {
        // Logs the adapter instance and folder count on each call.
        Log.d(tag, "getItemCount: this " + this);
        Log.d(tag, "getItemCount: mFolders.size " + (folders == null ? 0 : folders.size()));
        return folders == null ? 0 : folders.size();
    }

    // 设置文件夹选择时的回调
    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.folderSelectListener = listener;
    }

    // 文件夹选择回调接口
    public interface OnFolderSelectListener {
        /**
         * 文件夹选择回调
         *
         * @param folder 选择的文件夹
         */
        void onFolderSelected(Folder folder);
    }

}
