/*
 * Binds a grid of media items with Glide thumbnails and a selection mask, and adds items to
 * selectedImages when tapped. Before any pick, each click reads mode flags from the default
 * SharedPreferences and the static ImageSelectorActivity.selectedImages list, and may refuse with
 * a toast. So the limits depend on the stored mode, not on this adapter alone. An accepted click
 * on an unselected, existing file sets its flag, records the position, redraws the row and reports
 * the new count to the OnImageSelectListener. deselectItem clears an item's flag, and setImages
 * replaces the whole list with a full refresh.
 */
package com.lanbetec.imageselector.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.lanbetec.imageselector.ImageSelectorActivity;
import com.lanbetec.imageselector.R;
import com.video.editor.gallery.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageVideoAdapter extends RecyclerView.Adapter<ImageVideoAdapter.ViewHolder> {

    /**
     * Caches the child views of R.layout.adapter_images_item for reuse across binds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectView;
        ImageView maskView;
        LinearLayout zoomOutLayout ;

        TextView videoLengthView ;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            selectView = itemView.findViewById(R.id.iv_select);
            maskView = itemView.findViewById(R.id.iv_masking);
            zoomOutLayout = itemView.findViewById(R.id.image_zoom_out);

            videoLengthView = itemView.findViewById(R.id.video_length) ;

        }
    }

    private LayoutInflater inflater;
    private Context context;
    /**
     * Picked items in pick order; public, so callers work on this same list.
     */
    public ArrayList<Image> selectedImages;
    private List selectedPositions;
    /**
     * Cap from the constructor; zero or below disables it, since the click check needs maxSelect >
     * 0.
     */
    private int maxSelect;
    /**
     * Position of the most recent pick, -1 before any.
     */
    private int selectedPosition;
    private ArrayList<Image> images;
    private RequestOptions imageOptions = new RequestOptions();
    /**
     * Adds centerCrop and dontAnimate to what imageOptions does; used only for GIFs over 50 MB.
     */
    private RequestOptions gifOptions = new RequestOptions();

    public ImageVideoAdapter(Context context, int maxSelect, boolean isVideoReplace) {
        selectedImages = new ArrayList<>();
        selectedImages.clear();
        selectedPositions = new ArrayList();
        selectedPosition = -1;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.maxSelect = maxSelect;
        // Both option sets take the video frame at 1000 microseconds, cache on disk, show the
        // default thumb while loading and decode at 200 by 200 pixels.
        imageOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_image_thumb_default).override(200, 200);
        gifOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_image_thumb_default).centerCrop().dontAnimate().override(200, 200);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (images != null && images.size() > 0) {
            final Image item = images.get(position);
            // Records on the item the row position it was last bound to.
            item.setSelectedPosition(position);
            // Any exception or OutOfMemoryError from the loads below is swallowed, so the row
            // keeps its placeholder.
            try {
                // From Android 10 each path is loaded through the content Uri from
                // getImageContentUri; earlier versions load the path string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (SaveBitmapUtils.isGif(item.getPath())){
                        // Integer division turns bytes into whole megabytes: 52,428,800 bytes
                        // gives 50 and uses imageOptions, while 62,914,560 bytes gives 60 and uses
                        // gifOptions.
                        long length = FileUtils.getLength(item.getPath()) / 1024 / 1024 ;
                        if (length > 50){
                            Glide.with(context)
                                    .applyDefaultRequestOptions(gifOptions)
                                    .load(SaveBitmapUtils.getImageContentUri(context,item.getPath()))
                                    .thumbnail(0.1f)
                                    .into(holder.imageView);
                        }else {
                            Glide.with(context)
                                    .applyDefaultRequestOptions(imageOptions)
                                    .load(SaveBitmapUtils.getImageContentUri(context,item.getPath()))
                                    .thumbnail(0.1f)
                                    .into(holder.imageView);
                        }
                    }else {
                        Glide.with(context)
                                .applyDefaultRequestOptions(imageOptions)
                                .load(SaveBitmapUtils.getImageContentUri(context,item.getPath()))
                                .thumbnail(0.1f)
                                .into(holder.imageView);
                    }
                }else{
                    // Same size split as above, but loading by path for versions before Android
                    // 10.
                    if (SaveBitmapUtils.isGif(item.getPath())){
                        long length = FileUtils.getLength(item.getPath()) / 1024 / 1024 ;
                        if (length > 50){
                            Glide.with(context)
                                    .applyDefaultRequestOptions(gifOptions)
                                    .load(item.getPath())
                                    .thumbnail(0.1f)
                                    .into(holder.imageView);
                        }else {
                            Glide.with(context)
                                    .applyDefaultRequestOptions(imageOptions)
                                    .load(item.getPath())
                                    .thumbnail(0.1f)
                                    .into(holder.imageView);
                        }
                    }else {
                        Glide.with(context)
                                .applyDefaultRequestOptions(imageOptions)
                                .load(item.getPath())
                                .thumbnail(0.1f)
                                .into(holder.imageView);
                    }
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }

            // Always hidden here, so this grid shows no duration label.
            holder.videoLengthView.setVisibility(View.GONE);
            View view = holder.itemView;
            if (view != null){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole handler is wrapped, so any exception, including one from the
                        // missing-file toast, ends the click silently.
                        try {
                            // Selection limits depend on the mode the picker was opened in
                            SharedPreferences df = PreferenceManager.getDefaultSharedPreferences(context);
                            // In the is_video_cutout mode every click is refused with a toast,
                            // whatever is selected.
                            boolean isVideoCutout = df.getBoolean("is_video_cutout", false);
                            if (isVideoCutout){
                                try {
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                            "Only select 1 video", ToastDialogUtils.Toast_LENGTH);
                                }catch (Exception e){

                                }
                                return;
                            }
                            // is_video_replace refuses every click in the same way.
                            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_video_replace", false)){
                                try {
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                            "Only select 1 video", ToastDialogUtils.Toast_LENGTH);
                                }catch (Exception e){

                                }
                                return;
                            }
                            // is_image_cutout allows a click only while the shared
                            // ImageSelectorActivity.selectedImages list is empty, one pick in
                            // total.
                            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_image_cutout", false)){
                                if (ImageSelectorActivity.selectedImages.size() > 0){
                                    try {
                                        ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Only select 1 photo", ToastDialogUtils.Toast_LENGTH);
                                    }catch (Exception e){

                                    }
                                    return;
                                }
                            }
                            // is_from_theme, is_from_themetemplate and is_from_template form an
                            // else-if chain: only the first true flag is checked.
                            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_from_theme", false)){
                                // One item already in the shared list blocks any further pick.
                                if (ImageSelectorActivity.selectedImages.size() > 0) {
                                    try {
                                        ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Only select 1 video or 1 photo", ToastDialogUtils.Toast_LENGTH);
                                    }catch (Exception e){

                                    }
                                    return;
                                }
                            } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_from_themetemplate", false)){
                                // result becomes 1 as soon as any picked item is not an image, so
                                // a picked video blocks further picks.
                                int result = 0;
                                if (ImageSelectorActivity.selectedImages.size() > 0) {
                                    for (int i = 0; i < ImageSelectorActivity.selectedImages.size(); i++){
                                        if (!SaveBitmapUtils.isImage(ImageSelectorActivity.selectedImages.get(i).getPath())) {
                                            result = 1;
                                            break;
                                        }
                                    }
                                    if (result == 1 ){
                                        try {
                                            ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                    "Only select 1 video or at most 15 photos", ToastDialogUtils.Toast_LENGTH);
                                        }catch (Exception e){

                                        }
                                        return;
                                    }
                                    // With 14 picked the click passes and becomes the fifteenth;
                                    // with 15 it is refused.
                                    if (ImageSelectorActivity.selectedImages.size() > 14) {
                                        try {
                                            ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                    "Only select 1 video or at most 15 photos", ToastDialogUtils.Toast_LENGTH);
                                        }catch (Exception e){

                                        }
                                        return;
                                    }
                                }
                            } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_from_template", false)){
                                // The allowed count comes from template_video_size, default 1.
                                int templateVideoNumCount = PreferenceManager.getDefaultSharedPreferences(context).getInt("template_video_size", 1);
                                int currentSize = ImageSelectorActivity.selectedImages.size();
                                // With a count of 3, sizes 0 to 2 pass and size 3 is refused; with
                                // the default 1 only the first pick passes.
                                if (currentSize > templateVideoNumCount - 1 ){
                                    try {
                                        ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Only select " + templateVideoNumCount + " video or " + templateVideoNumCount + " photo" , ToastDialogUtils.Toast_LENGTH);
                                    }catch (Exception e){

                                    }
                                    return;
                                }
                            }
                            // After the mode checks, only unselected items can be picked.
                            if (!item.isSelected()) {
                                Image image = images.get(position);
                                File file = new File(image.getPath());
                                if (file.exists()){
                                    // The cap counts this adapter's list, not the shared one; at
                                    // the cap the click does nothing and shows no message.
                                    if (maxSelect > 0 && (selectedImages.size() >= maxSelect || image.isSelected())) {
                                        // limit reached: the selection stays as it is
                                    } else {
                                        // The flag is set before notifyItemChanged so the rebind
                                        // draws the selected mask.
                                        selectedPosition = position;
                                        selectedPositions.add(selectedPosition);
                                        image.setSelected(true);
                                        addSelectedImage(image);
                                        notifyItemChanged(selectedPosition);
                                    }
                                }else {
                                    // This toast has no catch of its own; a failure falls to the
                                    // outer catch.
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                            "File not found or invalid", ToastDialogUtils.Toast_LENGTH);
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                });
            }

            // In the is_video_replace mode every row shows the mask whatever its selection state,
            // and no drawable is set for it here.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_video_replace", false)){
                holder.maskView.setVisibility(View.VISIBLE);
            }else {
                // Selected rows get a tick drawable chosen by the package-name check and no
                // background; other rows clear both and hide the mask, since holders are recycled.
                if(images.get(position).isSelected()){
                    if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
                        holder.maskView.setImageResource(R.drawable.nice_video_selected);
                    } else {
                        holder.maskView.setImageResource(R.drawable.video_selected);
                    }
                    holder.maskView.setBackgroundResource(0);
                    holder.maskView.setVisibility(View.VISIBLE);
                }else{
                    holder.maskView.setBackgroundResource(0);
                    holder.maskView.setImageResource(0);
                    holder.maskView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_images_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view) ;
        return viewHolder;
    }

    /**
     * Replaces the list reference and rebinds all rows; selectedImages and selectedPositions are
     * left as they are.
     */
    public void setImages(ArrayList<Image> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * 选中相应的图片
     */
    private void addSelectedImage(Image image) {
        selectedImages.add(image);
        if (listener != null) {
            listener.onImageSelected(image, true, selectedImages.size());
        }
    }

    /**
     * Returns the live list, so the caller's changes show on the next bind.
     */
    public ArrayList<Image> getImages(){
        return images ;
    }

    /**
     * Needs a non-null list and a position in range; clears only the item's flag and redraws its
     * row, leaving selectedImages and selectedPositions untouched.
     */
    public void deselectItem(int position){
        images.get(position).setSelected(false);
        notifyItemChanged(position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return images == null ? 0 : images.size();
    }

    private OnImageSelectListener listener;

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
    }


    /**
     * The third argument receives the selection count after the add, for example 2 for the second
     * pick, not a limit.
     */
    public interface OnImageSelectListener {

        void onImageSelected(Image image, boolean isSelected, int maxSize);
    }

    /**
     * item click事件
     */
    public interface OnItemClickListener {
    }
}
