/*
 * Backs a grid of local videos: setImages supplies Image entries, onBindViewHolder loads a
 * thumbnail with Glide, shows the formatted duration and draws a check mask on selected items, and
 * tapping an unselected row flags it and appends it to selectedImages. Selection state sits on
 * each Image, so the bind-time mask and the click guard read the same flag. New picks are reported
 * through OnImageSelectListener with the running count, while deselectItem clears only the flag.
 * Two preferences together with VideoSelectActivity's list can restrict taps to one video.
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
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ActivityUtils;
import com.lanbetec.imageselector.R;
import com.lanbetec.imageselector.VideoSelectActivity;
import com.video.editor.gallery.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表adapter
 */
public class LocalVideoAdapter extends RecyclerView.Adapter<LocalVideoAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Image> images;  // 视频列表
    /**
     * Any value of 0 or below lifts the cap, since the click check tests maxSelectCount <= 0
     * first.
     */
    private int maxSelectCount;   // 最大选择数量,0为不限制
    public ArrayList<Image> selectedImages = new ArrayList<>();  // 选中的视频
    private LocalVideoAdapter.OnImageSelectListener selectListener;
    private LayoutInflater inflater;
    /**
     * Position of the latest click selection; -1 until the first one.
     */
    private int selectedPosition = -1;
    /**
     * Each clicked position is appended in click order; nothing here removes entries.
     */
    private List selectedPositions = new ArrayList<>();

    /**
     * No list is set yet, so the grid shows nothing until setImages is called.
     */
    public LocalVideoAdapter(Context context, int maxSelectCount, boolean showCamera) {
        selectedImages.clear();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxSelectCount = maxSelectCount;

        // Field initializers for both RequestOptions run before this body, so they are non-null
        // here, and Glide changes an unlocked RequestOptions in place. frame(1000) asks for the
        // frame 1000 microseconds into each video, decoded at 200x200 pixels.
        thumbOptions.frame(1000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_image_thumb_default)
                .override(200, 200);//缩略图大小,单位为pix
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
        // A null list reports 0 rows.
        return images == null ? 0 : images.size();
    }

    /**
     * Returns the live list; its Image objects carry the flags this adapter sets.
     */
    public ArrayList<Image> getImages() {
        return images;
    }

    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    @Override
    public void onBindViewHolder(final LocalVideoAdapter.ViewHolder holder, final int position) {
        // Guards images.get against an unset or empty list.
        if (images != null && images.size() > 0) {
            final Image image = images.get(position);
            // Stores the row index on the Image, rewritten on each bind.
            image.setSelectedPosition(position);
            try {
                // From API 29 the path becomes a content Uri via
                // SaveBitmapUtils.getVideoContentUri; earlier releases give Glide the file path.
                // thumbnail(0.1f) draws a tenth-size pass first, and any exception or
                // OutOfMemoryError is swallowed so binding continues.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Glide.with(context).applyDefaultRequestOptions(thumbOptions).load(SaveBitmapUtils.getVideoContentUri(context, image.getPath())).thumbnail(0.1f).into(holder.thumbnail);
                } else {
                    Glide.with(context).applyDefaultRequestOptions(thumbOptions).load(image.getPath()).thumbnail(0.1f).into(holder.thumbnail);
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }
            // The label is made visible on every bind and filled by timeParse from the Image's
            // duration.
            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setText(LongToTimeUtils.timeParse(image.getDuration()));
            if (holder.itemView != null) {
                // A fresh listener per bind captures this bind's position and Image.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Either is_video_cutout or is_video_replace turns on single-video mode:
                        // once VideoSelectActivity.selectedImages holds an entry, a tap only shows
                        // a toast and returns.
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_video_cutout", false)
                                || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_video_replace", false)) {
                            if (VideoSelectActivity.selectedImages.size() > 0) {
                                try {
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Only select 1 video", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception ignored) {
                                }
                                return;
                            }
                        }
                        // An already selected video ignores the tap; clearing happens only in
                        // deselectItem.
                        if (!image.isSelected()) {// 不能重复选择同一个文件
                            if (images.size() > 0) {
                                // The list may have been replaced by setImages since binding, so
                                // the position is checked again.
                                if (images.size() > position) {
                                    try {
                                        Image temp = images.get(position);
                                        File file = new File(temp.getPath());
                                        // A missing file shows the not-found toast and ends the
                                        // click.
                                        if (file.exists()) {
                                            // Reads as maxSelectCount <= 0 || (size under the cap
                                            // && not selected); with a cap of 2 and two picked, 2
                                            // < 2 fails and the limit toast shows.
                                            if (maxSelectCount <= 0
                                                    || selectedImages.size() < maxSelectCount && !temp.isSelected()) {

                                                selectedPosition = position;
                                                selectedPositions.add(selectedPosition);
                                                // Flagging before addSelected and notifyItemChanged
                                                // lets both the listener and the rebind see the new
                                                // state.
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
                                        // Any exception in the checks above, such as a null path,
                                        // ends in the same not-found toast.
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
                // Both branches reset the mask fully, since a recycled view may still show the
                // previous row's check.
                if (images.get(position).isSelected()) {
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

    // 设置视频列表
    public void setImages(ArrayList<Image> images) {
        // Keeps the caller's list, not a copy, and rebinds every row.
        this.images = images;
        notifyDataSetChanged();
    }

    // 取消指定位置的选择
    public void deselectItem(int position) {
        // Clears only the flag and redraws the row; selectedImages keeps the entry and the
        // listener is not called. Bad positions are caught and ignored.
        try {
            images.get(position).setSelected(false);
            notifyItemChanged(position);
        } catch (Exception ignored) {
        }
    }

    // 设置视频选择时的回调
    public void setOnImageSelectListener(LocalVideoAdapter.OnImageSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Reports isSelect true and the list size after the append, such as 1 for the first pick.
     */
    private void addSelected(Image temp) {
        selectedImages.add(temp);
        if (selectListener != null) {
            selectListener.onSelectChanged(temp, true, selectedImages.size());
        }
    }

    // 视频选择回调接口
    public interface OnImageSelectListener {
        /**
         * 视频选择回调
         *
         * @param image    选中的视频
         * @param isSelect true:选中，false:取消选中
         */
        void onSelectChanged(Image image, boolean isSelect, int size);
    }

}
