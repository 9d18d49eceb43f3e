/*
 * Fills a RecyclerView with one row per folder: a display name, an item count and a thumbnail of
 * the folder's first entry. The row whose index equals selectedPosition shows a check icon. A
 * click stores that row's adapter position in selectedPosition, rebinds every row so only that row
 * keeps the check, and then passes the folder to the registered OnFolderSelectListener. The folder
 * list is held by reference, and setFolders swaps it without refreshing, so the caller decides
 * when to notify.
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

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    /**
     * Caches the four child views of R.layout.adapter_folder so binding does not search the row
     * each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView selectView;
        TextView folderNameView;
        TextView folderSizeView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            selectView = itemView.findViewById(R.id.iv_select);
            folderNameView = itemView.findViewById(R.id.tv_folder_name);
            folderSizeView = itemView.findViewById(R.id.tv_folder_size);
        }
    }

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Folder> folders;
    /**
     * Index of the checked row; it starts at 0, so the first folder is checked until a click or
     * the caller changes it.
     */
    public int selectedPosition;
    /**
     * Shared Glide defaults for every thumbnail, filled once in the constructor.
     */
    private RequestOptions options = new RequestOptions();
    private String tag = FolderAdapter.class.getName();
    public FolderAdapter(Context context, ArrayList<Folder> folders) {
        this.context = context;
        this.folders = folders;
        inflater = LayoutInflater.from(context);
        // Takes the video frame at 1000 (Glide reads frame times in microseconds), caches on disk,
        // crops to fill, skips the fade, shows the default thumb while loading and decodes at 200
        // by 200 pixels.
        options.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.ic_image_thumb_default).override(200, 200);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Folder folder = folders.get(position);
        ArrayList<Image> images = folder.getImages();
        String name = folder.getName();
        Log.d(tag, "FolderAdapter onBindViewHolder: mFolder.size = " + folders.size());
        // Each of the two checked names is shown as "All videos"; any other folder name is shown
        // unchanged.
        if (name.equals("All Pictures"))
            name = "All videos";
        if (name.equals("所有图片")) {
            name = "All videos";
        }
        holder.folderNameView.setText(name);
        // Visibility is set on every bind because holders are recycled and would otherwise keep
        // the check of an earlier row.
        holder.selectView.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.GONE);
        // The package-name check only chooses which check drawable is drawn.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
            holder.selectView.setImageResource(R.drawable.nice_ic_folder_select);
        } else {
            holder.selectView.setImageResource(R.drawable.ic_folder_select);
        }
        if (images != null && !images.isEmpty()) {
            // Both branches give the same text; for example, 3 entries give "3 videos".
            if(images.size()==1){
                holder.folderSizeView.setText(images.size() + " videos");
            }else {

                holder.folderSizeView.setText(images.size() + " videos");
            }
            Log.d(tag, "onBindViewHolder: images.get(0).getPath() = " +images.get(0).getPath() );
            // Exceptions while building or starting the load are caught and dropped, so the row
            // keeps its text and placeholder.
            try {
                // On Android 10 and above the path is turned into a content Uri, image or video by
                // the path's type; older versions load the path string directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(SaveBitmapUtils.isImage(images.get(0).getPath())){
                        Glide.with(context)
                                .applyDefaultRequestOptions(options)
                                .load(SaveBitmapUtils.getImageContentUri(context,images.get(0).getPath()))
                                .into(holder.imageView);
                    }else {
                        Glide.with(context)
                                .applyDefaultRequestOptions(options)
                                .load(SaveBitmapUtils.getVideoContentUri(context,images.get(0).getPath()))
                                .into(holder.imageView);
                    }
                }else {
                    Glide.with(context)
                            .applyDefaultRequestOptions(options)
                            .load(images.get(0).getPath())
                            .into(holder.imageView);
                }
            } catch (Exception e) {
            }
        } else {
            // A null or empty folder shows the none_picture string in place of a count.
            holder.folderSizeView.setText(
                    context.getResources().getString(R.string.none_picture)
            );
            // Clearing the bitmap stops a recycled holder from showing the previous folder's
            // thumbnail.
            holder.imageView.setImageBitmap(null);
        }
        View view = holder.itemView;
        if (view != null){
            // Each bind replaces the listener, and folder is captured per bind, so a recycled row
            // reports the folder it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's current position, not the one captured at
                    // bind; notifyDataSetChanged then rebinds all rows, hiding the old check and
                    // showing the new one before the listener runs.
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onFolderSelected(folder);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        Log.d(tag, "getItemCount: this " + this);
        Log.d(tag, "getItemCount: mFolders.size " + (folders == null ? 0 : folders.size()));
        // A null list counts as empty, so the adapter can be attached before folders are loaded.
        return folders == null ? 0 : folders.size();
    }

    /**
     * Only replaces the reference; the rows keep showing the old data until the caller triggers a
     * notify.
     */
    public void setFolders(ArrayList<Folder> folders) {
        this.folders = folders;
    }

    private OnFolderSelectListener listener;

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Called after selectedPosition is stored and the rows are refreshed.
     */
    public interface OnFolderSelectListener {

        void onFolderSelected(Folder folder);
    }

}
