/*
 * Shows one row per folder with its name, an item count and a small thumbnail of its first item,
 * and reports a tapped row to the listener registered through setOnFolderSelectListener. The count
 * text uses video wording only when the folder name equals the all_videos string and picture
 * wording otherwise, in a singular or plural form. From Android Q on, thumbnails load through
 * image or video content URIs chosen by SaveBitmapUtils.isImage; below Q they load by path. An
 * empty or null item list shows the none text and a blank thumbnail.
 */
package com.video.editor.gallery.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.SaveBitmapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.editor.gallery.entry.Folder;
import com.video.editor.gallery.entry.Image;
import com.video.editor.gallery.utils.ImageSingleSelectorUtils;

import java.util.ArrayList;

import nice.video.editor.R;

public class ProductionFolderAdapter extends RecyclerView.Adapter<ProductionFolderAdapter.ViewHolder> {

    private ArrayList<Folder> folders;
    private boolean singleSelect;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Applied to every thumbnail. Glide takes the video frame at 1000 microseconds, caches source
     * and result on disk, shows a default placeholder while loading, and decodes for a 200x200
     * target.
     */
    private RequestOptions options = new RequestOptions();
    private OnFolderSelectListener folderSelectListener;

    public interface OnFolderSelectListener {
        void onFolderSelected(Folder folder);
    }

    /**
     * folders is stored by reference and may be null, in which case getItemCount reports no rows.
     */
    public ProductionFolderAdapter(Context context, ArrayList<Folder> folders, boolean singleSelect, int
            folderSelectedPosition) {
        this.context = context;
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);
        this.singleSelect = singleSelect;
        options.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_video_thumb_default)
                .override(200, 200);
    }

    /**
     * Holds the tapped row's adapter position, written just before every row is asked to rebind.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Folder folder = folders.get(position);
        ArrayList<Image> images;
        // Row 0 counts and previews the shared ImageSingleSelectorUtils.selectedImages list
        // instead of the folder's own images. Only row 0 shows the album text and favorite tag,
        // and other rows hide them because views are recycled.
        if (position == 0) {
            images = ImageSingleSelectorUtils.selectedImages;
            holder.albumText.setVisibility(View.VISIBLE);
            holder.favoriteTag.setVisibility(View.VISIBLE);
        } else {
            images = folder.getImages();
            holder.albumText.setVisibility(View.GONE);
            holder.favoriteTag.setVisibility(View.GONE);
        }
        holder.folderName.setText(folder.getName());
        // A null or empty list gets the none text and no thumbnail. One item gets the singular
        // word and more items the plural, so 3 items give "3 " followed by the more_video or
        // more_picture string.
        if (images != null && !images.isEmpty()) {
            if (images.size() == 1) {
                // The video wording needs the name to equal the localized all_videos string
                // exactly; every other folder name gets the picture wording.
                if (folder.getName().equals(context.getResources().getString(R.string.all_videos))) {
                    holder.folderSize.setText(images.size() + " " + context.getResources().getString(R.string.single_video));
                } else {
                    holder.folderSize.setText(images.size() + " " + context.getResources().getString(R.string.single_picture));
                }
                // The thumbnail comes from the first item's path. Any load exception is swallowed,
                // so the row still gets its click listener.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (SaveBitmapUtils.isImage(images.get(0).getPath())) {
                            Glide.with(context)
                                    .applyDefaultRequestOptions(options)
                                    .load(SaveBitmapUtils.getImageContentUri(context, images.get(0).getPath()))
                                    .into(holder.thumb);
                        } else {
                            Glide.with(context)
                                    .applyDefaultRequestOptions(options)
                                    .load(SaveBitmapUtils.getVideoContentUri(context, images.get(0).getPath()))
                                    .into(holder.thumb);
                        }
                    } else {
                        if (SaveBitmapUtils.isImage(images.get(0).getPath())) {
                            Glide.with(context)
                                    .applyDefaultRequestOptions(options)
                                    .load(images.get(0).getPath())
                                    .into(holder.thumb);
                        } else {
                            Glide.with(context)
                                    .applyDefaultRequestOptions(options)
                                    .load(images.get(0).getPath())
                                    .into(holder.thumb);
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                if (folder.getName().equals(context.getResources().getString(R.string.all_videos))) {
                    holder.folderSize.setText(images.size() + " " + context.getResources().getString(R.string.more_video));
                } else {
                    holder.folderSize.setText(images.size() + " " + context.getResources().getString(R.string.more_picture));
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (SaveBitmapUtils.isImage(images.get(0).getPath())) {
                            Glide.with(context)
                                    .applyDefaultRequestOptions(options)
                                    .load(SaveBitmapUtils.getImageContentUri(context, images.get(0).getPath()))
                                    .into(holder.thumb);
                        } else {
                            Glide.with(context)
                                    .applyDefaultRequestOptions(options)
                                    .load(SaveBitmapUtils.getVideoContentUri(context, images.get(0).getPath()))
                                    .into(holder.thumb);
                        }
                    } else {
                        // Below Q both pictures and videos load straight from the path, so no
                        // isImage check is needed here.
                        Glide.with(context)
                                .applyDefaultRequestOptions(options)
                                .load(images.get(0).getPath())
                                .into(holder.thumb);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            if (folder.getName().equals(context.getResources().getString(R.string.all_videos))) {
                holder.folderSize.setText(context.getResources().getString(R.string.none_video));
            } else {
                holder.folderSize.setText(context.getResources().getString(R.string.none_picture));
            }
            // Clearing cancels any load still aimed at this recycled view, and the null bitmap
            // removes the previous folder's thumbnail.
            Glide.with(context).clear(holder.thumb);
            holder.thumb.setImageBitmap(null);
        }
        View itemView = holder.itemView;
        if (itemView != null) {
            // The listener is replaced on every bind and captures this bind's folder.
            // notifyDataSetChanged only asks for all rows to rebind; the registered listener, if
            // any, is then called with that captured folder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current place, which can differ from the
                    // position passed to this bind after the list changes.
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    if (folderSelectListener != null) {
                        folderSelectListener.onFolderSelected(folder);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.single_adapter_folder, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Each click reads this field when it happens, so the listener can be set or replaced at any
     * time, and a null listener just skips the callback.
     */
    public void setOnFolderSelectListener(OnFolderSelectListener folderSelectListener) {
        this.folderSelectListener = folderSelectListener;
    }

    /**
     * Static, so it holds no reference to the adapter. The child views are looked up once per
     * inflated row and reused across binds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        ImageView favoriteTag;
        TextView folderName;
        TextView folderSize;
        LinearLayout albumText;

        public ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_image);
            folderName = itemView.findViewById(R.id.tv_folder_name);
            folderSize = itemView.findViewById(R.id.tv_folder_size);
            albumText = itemView.findViewById(R.id.album_text);
            favoriteTag = itemView.findViewById(R.id.favorite_tag);
        }
    }
}
