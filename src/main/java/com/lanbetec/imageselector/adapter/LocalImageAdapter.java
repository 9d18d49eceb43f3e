/*
 * Backs a grid of local photos: setImages supplies the list, onBindViewHolder loads each thumbnail
 * with Glide and draws a check mask on selected items, and a tap on an unselected item flags it
 * and appends it to selectedImages. Selection state lives on each Image through setSelected and
 * isSelected, so the mask drawn at bind time and the click guard read the same flag. Each new pick
 * is reported through OnImageSelectListener with the running count, while deselectItem clears only
 * the flag. A preference together with PhotoSelectActivity's shared list can restrict taps to one
 * photo.
 */
package com.lanbetec.imageselector.adapter;

import android.content.Context;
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
import com.lanbetec.imageselector.PhotoSelectActivity;
import com.lanbetec.imageselector.R;
import com.video.editor.gallery.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 媒体列表adapter
 */
public class LocalImageAdapter extends RecyclerView.Adapter<LocalImageAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Image> images;  // 媒体列表
    /**
     * Any value of 0 or below lifts the cap, because the click check tests maxSelectCount <= 0
     * before anything else.
     */
    private int maxSelectCount;   // 最大选择数量,0为不限制
    public ArrayList<Image> selectedImages = new ArrayList<>();  // 选中的图片
    private OnImageSelectListener selectListener;
    private LayoutInflater inflater;
    /**
     * Position of the most recent click selection; stays -1 until the first one.
     */
    private int selectedPosition = -1;
    /**
     * Every position selected by a click is appended here in click order; nothing in this adapter
     * removes entries.
     */
    private List selectedPositions = new ArrayList<>();

    /**
     * The adapter starts with no list, so getItemCount returns 0 until setImages is called.
     */
    public LocalImageAdapter(Context context, int maxSelectCount, boolean showCamera) {
        selectedImages.clear();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxSelectCount = maxSelectCount;

        // The RequestOptions field initializers run before this body even though they are declared
        // below, so both fields are non-null here; Glide updates an unlocked RequestOptions in
        // place, so the chain's return value is not stored. frame(1000) picks the frame 1000
        // microseconds into a video, and override decodes at 200x200 pixels.
        thumbOptions.frame(1000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_image_thumb_default)
                .override(200, 200);//缩略图大小,单位为pix
        // Same base settings as thumbOptions, plus centerCrop and dontAnimate.
        gifOptions.frame(1000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_image_thumb_default)
                .centerCrop()
                .dontAnimate()
                .override(200, 200);//缩略图大小,单位为pix
    }

    private RequestOptions thumbOptions = new RequestOptions();
    private RequestOptions gifOptions = new RequestOptions();


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_images_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows nothing before setImages.
        return images == null ? 0 : images.size();
    }

    /**
     * Returns the live list, not a copy; its Image objects carry the selected flags and positions
     * written by this adapter.
     */
    public ArrayList<Image> getImages() {
        return images;
    }

    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // RecyclerView only binds when getItemCount is above 0, so this guard only matters if the
        // list changes without a notify call.
        if (images != null && images.size() > 0) {
            final Image image = images.get(position);
            // Writes the row index onto the Image itself, overwritten on every bind.
            image.setSelectedPosition(position);
            // Any exception or OutOfMemoryError from the thumbnail load is swallowed, so the
            // label, click listener and mask steps below still run.
            try {
                // On API 29 and above the path is turned into a content Uri through
                // SaveBitmapUtils before loading; older releases hand Glide the raw file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (SaveBitmapUtils.isGif(image.getPath())) {
                        // Integer division truncates: 52,428,800 bytes gives 50 and stays on
                        // thumbOptions, while 53,477,376 bytes gives 51 and switches to the
                        // centre-cropped, non-animated gifOptions.
                        if ((FileUtils.getLength(image.getPath())) / 1024 / 1024 > 50) {// 大于50M 的GIF
                            Glide.with(context).applyDefaultRequestOptions(gifOptions).load(SaveBitmapUtils.getImageContentUri(context, image.getPath())).thumbnail(0.1f).into(holder.thumbnail);
                        } else {
                            Glide.with(context).applyDefaultRequestOptions(thumbOptions).load(SaveBitmapUtils.getImageContentUri(context, image.getPath())).thumbnail(0.1f).into(holder.thumbnail);
                        }
                    } else {
                        // thumbnail(0.1f) shows a tenth-size pass first while the full-size
                        // request resolves.
                        Glide.with(context).applyDefaultRequestOptions(thumbOptions).load(SaveBitmapUtils.getImageContentUri(context, image.getPath())).thumbnail(0.1f).into(holder.thumbnail);
                    }
                } else {
                    if (SaveBitmapUtils.isGif(image.getPath())) {
                        if ((FileUtils.getLength(image.getPath())) / 1024 / 1024 > 50) {// 大于50M 的GIF
                            Glide.with(context).applyDefaultRequestOptions(gifOptions).load(image.getPath()).thumbnail(0.1f).into(holder.thumbnail);
                        } else {
                            Glide.with(context).applyDefaultRequestOptions(thumbOptions).load(image.getPath()).thumbnail(0.1f).into(holder.thumbnail);
                        }
                    } else {
                        Glide.with(context).applyDefaultRequestOptions(thumbOptions).load(image.getPath()).thumbnail(0.1f).into(holder.thumbnail);
                    }
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }
            // Photos hide the item layout's duration label.
            holder.durationText.setVisibility(View.GONE);
            if (holder.itemView != null) {
                // A new listener is attached on every bind, capturing this bind's position and
                // Image.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When is_image_cutout is true and PhotoSelectActivity already holds any
                        // photo, the tap only shows a toast and stops, so that mode allows one
                        // photo.
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_image_cutout", false)) {
                            if (PhotoSelectActivity.sharedSelectedImages.size() > 0) {
                                try {
                                    // The toast is anchored to the top activity's decor view; any
                                    // failure getting it is ignored.
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Only select 1 photo", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception ignored) {
                                }
                                return;
                            }
                        }
                        // Tapping an item that is already selected does nothing; in this adapter
                        // the flag is cleared only by deselectItem.
                        if (!image.isSelected()) {// 不能重复选择同一个文件
                            if (images.size() > 0) {
                                // Re-checks the captured position against the current list, which
                                // setImages may have replaced since this row was bound.
                                if (images.size() > position) {
                                    try {
                                        Image temp = images.get(position);
                                        File file = new File(temp.getPath());
                                        // A path missing on disk shows the not-found toast and
                                        // selects nothing.
                                        if (file.exists()) {
                                            // && binds tighter than ||, so this reads
                                            // maxSelectCount <= 0 || (under the cap && not
                                            // selected). With maxSelectCount 3 and three items
                                            // already chosen, 3 < 3 fails and the else branch
                                            // shows the limit toast.
                                            if (maxSelectCount <= 0
                                                    || selectedImages.size() < maxSelectCount && !temp.isSelected()) {

                                                selectedPosition = position;
                                                selectedPositions.add(selectedPosition);
                                                // The flag is set before addSelected and the row
                                                // refresh, so the listener and the rebind both see
                                                // the item as selected.
                                                temp.setSelected(true);
                                                addSelected(temp);
                                                notifyItemChanged(selectedPosition);

                                            } else {
                                                if (!temp.isSelected()) {
                                                    try {
                                                        ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Already selected " + maxSelectCount + " videos", ToastDialogUtils.Toast_LENGTH);
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            }
                                        } else {
                                            try {
                                                ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "File not found or invalid", ToastDialogUtils.Toast_LENGTH);
                                            } catch (Exception ignored) {
                                            }
                                            return;
                                        }
                                    } catch (Exception e) {
                                        // Any exception while checking the file, such as new File
                                        // on a null path, ends in the same not-found toast.
                                        try {
                                            ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "File not found or invalid", ToastDialogUtils.Toast_LENGTH);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
            try {
                // Recycled views keep their last mask, so both branches set image, background and
                // visibility explicitly.
                if (images.get(position).isSelected()) {
                    // The check drawable depends on the app's package name, as judged by
                    // JudgePackNameUtils.
                    if(JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
                        holder.maskView.setImageResource(R.drawable.nice_video_selected);
                    } else {
                        holder.maskView.setImageResource(R.drawable.video_selected);
                    }
                    holder.maskView.setBackgroundResource(0);
                    holder.maskView.setVisibility(View.VISIBLE);
                } else {
                    holder.maskView.setBackgroundResource(0);
                    holder.maskView.setImageResource(0);
                    holder.maskView.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectIcon;
        ImageView maskView;
        LinearLayout zoomOutLayout;
        TextView durationText;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_image);
            selectIcon = itemView.findViewById(R.id.iv_select);
            maskView = itemView.findViewById(R.id.iv_masking);
            zoomOutLayout = itemView.findViewById(R.id.image_zoom_out);
            durationText = itemView.findViewById(R.id.video_length);
        }
    }

    // 设置媒体列表
    public void setImages(ArrayList<Image> images) {
        // Keeps the caller's list itself and redraws every row; binding later writes selection
        // flags and positions into its Image objects.
        this.images = images;
        notifyDataSetChanged();
    }

    // 取消指定位置的选择
    public void deselectItem(int position) {
        // Only the Image's flag is cleared and its row redrawn; selectedImages is not touched and
        // no listener call is made. An out-of-range position or unset list is swallowed by the
        // catch.
        try {
            images.get(position).setSelected(false);
            notifyItemChanged(position);
        } catch (Exception ignored) {
        }
    }

    // 设置媒体选择时的回调
    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Appends the item and reports isSelect true with the new size, for example 2 after the second
     * pick.
     */
    private void addSelected(Image temp) {
        selectedImages.add(temp);
        if (selectListener != null) {
            selectListener.onSelectChanged(temp, true, selectedImages.size());
        }
    }

    // 图片选择回调接口
    public interface OnImageSelectListener {
        /**
         * 媒体选择回调
         *
         * @param image    选中的图片
         * @param isSelect true:选中，false:取消选中
         */
        void onSelectChanged(Image image, boolean isSelect, int size);
    }

}
