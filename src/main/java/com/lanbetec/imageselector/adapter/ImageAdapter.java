/*
 * Shows a grid of media items, each with a Glide thumbnail, a duration label for editable videos,
 * and a mask over selected items. Clicking an unselected item whose file exists marks it selected
 * and appends it to selectedImages and selectedPositions. It then redraws that row and reports the
 * new count to the OnImageSelectListener. Items are never unselected here. When maxSelect is
 * positive and already reached, a toast reports the limit instead. The inflater and context are
 * created lazily from the parent first passed to onCreateViewHolder.
 */
package com.lanbetec.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ActivityUtils;
import com.lanbetec.imageselector.R;
import com.video.editor.gallery.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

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
     * Items in the order they were picked; public and returned as is by getSelectedImages, so
     * callers share this very list.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * Raw list of the picked row positions, stored as boxed integers in pick order.
     */
    private List selectedPositions = new ArrayList();
    /**
     * Selection cap; zero or below means no cap, because the click check requires maxSelect > 0.
     */
    private int maxSelect;
    private int selectedPosition;
    private ArrayList<Image> images;
    private RequestOptions options = new RequestOptions();

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null or empty list binds nothing, leaving the recycled row as it was.
        if (images != null && images.size() > 0) {
            final Image item = images.get(position);
            // Records on the item the row position it was last bound to.
            item.setSelectedPosition(position);
            // Load failures, including running out of memory while decoding, are swallowed so one
            // bad file does not crash the grid; thumbnail(0.1f) first shows a copy at a tenth of
            // the size.
            try {
                Glide.with(context)
                        .applyDefaultRequestOptions(options)
                        .load(item.getPath())
                        .thumbnail(0.1f)
                        .into(holder.imageView);
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
            String filePathStr = images.get(position).getPath();
            // The label appears only for non-image paths that pass isNormalEditVideo, formatted by
            // timeParse from the item's duration; other rows hide it so recycled rows show no
            // stale duration.
            if (filePathStr != null && !SaveBitmapUtils.isImage(filePathStr) && SaveBitmapUtils.isNormalEditVideo(filePathStr)){
                holder.videoLengthView.setVisibility(View.VISIBLE);
                holder.videoLengthView.setText(LongToTimeUtils.timeParse(item.getDuration()));
            }
            else {
                holder.videoLengthView.setVisibility(View.GONE);
            }
            View view = holder.itemView;
            if (view != null){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks on already-selected items do nothing, so the selection only
                        // grows.
                        if (!item.isSelected()) {
                            Image image = images.get(position);
                            File file = new File(image.getPath());
                            // A path whose file no longer exists is refused with a toast and
                            // nothing is recorded.
                            if (file.exists()){
                                // With maxSelect 3 and three items picked, the fourth click only
                                // toasts; with maxSelect 0 the check is skipped and every existing
                                // file can be added.
                                if (maxSelect > 0 && (selectedImages.size() >= maxSelect || image.isSelected())) {
                                    if (!image.isSelected()) {
                                        try {
                                            // The toast is attached to the top activity's decor
                                            // view; if that lookup throws, the message is dropped.
                                            ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                    "Already selected " + maxSelect + " videos", ToastDialogUtils.Toast_LENGTH);
                                        }catch (Exception e){

                                        }
                                    }
                                } else {
                                    // The flag is set before notifyItemChanged so the rebind draws
                                    // the selected mask.
                                    selectedPosition = position;
                                    selectedPositions.add(selectedPosition);
                                    image.setSelected(true);
                                    addSelectedImage(image);
                                    notifyItemChanged(selectedPosition);
                                }
                            }else {
                                try {
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                            "File not found or invalid", ToastDialogUtils.Toast_LENGTH);
                                }catch (Exception e){

                                }
                            }
                        }
                    }
                });
            }
            // The mask is set both ways on every bind because holders are recycled.
            if(images.get(position).isSelected()){
                holder.maskView.setImageResource(R.drawable.video_selected);
                holder.maskView.setVisibility(View.VISIBLE);
            }else{
                holder.maskView.setImageResource(0);
                holder.maskView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With lazy creation the context comes from the first parent, and later parents reuse it.
        if (inflater == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.adapter_images_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 选中相应的图片
     */
    private void addSelectedImage(Image image) {
        // The listener receives the count after the add, for example 1 for the first pick, in the
        // parameter named maxSize.
        selectedImages.add(image);
        if (listener != null) {
            listener.onImageSelected(image, true, selectedImages.size());
        }
    }

    public ArrayList<Image> getSelectedImages(){
        return selectedImages ;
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

    public interface OnImageSelectListener {

        void onImageSelected(Image image, boolean isSelected, int maxSize);
    }

}
