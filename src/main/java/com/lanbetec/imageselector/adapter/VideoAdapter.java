/*
 * Shows a grid of video entries, each with a thumbnail, a duration label and a selection overlay,
 * and handles taps that select an entry. onBindViewHolder loads the thumbnail through Glide using
 * the shared requestOptions, sets the overlay, and installs a click handler. That handler first
 * checks several default SharedPreferences flags against the size of the static
 * ImageSelectorActivity.selectedImages and may refuse the tap with a toast. If it passes, an
 * unselected mp4, mkv or ts file that exists is marked selected, appended to this adapter's
 * selectedImages and reported to the OnImageSelectListener; any other extension opens a dialog
 * that broadcasts a conversion request.
 */
package com.lanbetec.imageselector.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.lanbetec.imageselector.ImageSelectorActivity;
import com.lanbetec.imageselector.R;
import com.video.editor.gallery.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表 RecyclerView 数据适配器
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Image> images;
    public ArrayList<Image> selectedImages = new ArrayList<>();
    private OnImageSelectListener imageSelectListener;
    private int selectedPosition = -1;
    private List selectedPositions = new ArrayList();
    String fileExtension;
    private RequestOptions requestOptions = new RequestOptions();

    /**
     * Builds the thumbnail options that every bind applies to its Glide loads: frame(1000) takes
     * the video frame at 1000 microseconds, results are decoded at 200x200 with center crop,
     * cached on disk and shown without animation.
     */
    public VideoAdapter(Context context, int image_width, boolean isShowCamera) {
        selectedImages.clear();
        this.context = context;
        inflater = LayoutInflater.from(context);
        requestOptions.frame(1000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.ic_video_thumb_default)
                .override(200, 200);
    }

    /**
     * 选中一张图片并通知监听器
     */
    private void addSelectedImage(Image image) {
        // The count passed to the listener is the list size after the add, so the first selection
        // reports 1.
        selectedImages.add(image);
        if (imageSelectListener != null) {
            imageSelectListener.onImageSelected(image, true, selectedImages.size());
        }
    }

    /**
     * Shows a cancel or convert dialog for a file with an unsupported extension. Convert dismisses
     * the dialog and sends the local broadcast "goto_convert_video_format" with the path under
     * "convert_video_path", so only receivers registered through LocalBroadcastManager in this
     * process get it.
     */
    private void showConvertTipDialog(Context finalContext, final String path) {
        View view = View.inflate(finalContext, R.layout.dialog_convert_tip, null);
        TextView tvCancel = view.findViewById(R.id.cancel);
        TextView tvConvert = view.findViewById(R.id.convert);
        final Dialog dialog = new Dialog(finalContext);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform title divider by its qualified name and makes it transparent; when
        // the dialog has no such view, this step is skipped.
        View dividerView = dialog.findViewById(
                finalContext.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The accent colour of both buttons depends on the package-name check in
        // JudgePackNameUtils.
        String packagename = finalContext.getPackageName();
        if (JudgePackNameUtils.isNiceVideoEditorPackName(packagename)) {
            tvCancel.setTextColor(finalContext.getResources().getColor(R.color.nice_accent_color));
            tvConvert.setTextColor(finalContext.getResources().getColor(R.color.nice_accent_color));
        } else {
            tvCancel.setTextColor(finalContext.getResources().getColor(R.color.theme_default_accent_color));
            tvConvert.setTextColor(finalContext.getResources().getColor(R.color.theme_default_accent_color));
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent("goto_convert_video_format");
                intent.putExtra("convert_video_path", path);
                LocalBroadcastManager.getInstance(finalContext).sendBroadcast(intent);
            }
        });

        // The window width and gravity are set after show(), at 330dp converted to pixels with the
        // height wrapping the content. Back dismisses the dialog but a touch outside does not. Any
        // exception here is swallowed, so the dialog may not appear.
        try {
            dialog.show();
            WindowManager.LayoutParams layoutparams = dialog.getWindow().getAttributes();
            layoutparams.width = Math.round(ConvertUtils.dp2px(330f));
            layoutparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutparams.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutparams);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 until setImages has supplied a list.
        return images == null ? 0 : images.size();
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (images == null || images.size() <= 0) {
            return;
        }

        final Image image = images.get(position);
        // Writes the current adapter position back into the entry on every bind.
        image.setSelectedPosition(position);

        try {
            // From Android Q on, the file path is resolved to a content Uri, an image or a video
            // Uri depending on SaveBitmapUtils.isImage; older versions load the raw path.
            // thumbnail(0.1f) shows a 10% size preview first. Exceptions and OutOfMemoryError are
            // swallowed, so the cell keeps its placeholder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (SaveBitmapUtils.isImage(image.getPath())) {
                    Glide.with(context).applyDefaultRequestOptions(requestOptions).load(SaveBitmapUtils.getImageContentUri(context, image.getPath())).thumbnail(0.1f).into(holder.imageView);
                } else {
                    Glide.with(context).applyDefaultRequestOptions(requestOptions).load(SaveBitmapUtils.getVideoContentUri(context, image.getPath())).thumbnail(0.1f).into(holder.imageView);
                }

            } else {
                Glide.with(context).applyDefaultRequestOptions(requestOptions).load(image.getPath()).thumbnail(0.1f).into(holder.imageView);
            }

        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

        holder.videoLengthView.setVisibility(View.VISIBLE);
        holder.videoLengthView.setText(LongToTimeUtils.timeParse(image.getDuration()));

        if (holder.itemView != null) {
            // The listener is replaced on each bind and captures this bind's position and image.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The guards run in order on every tap, each reading default
                    // SharedPreferences; the first that matches shows a toast and ends the tap. In
                    // cutout or replace video mode, any existing selection in
                    // ImageSelectorActivity blocks another one.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_video_cutout", false)
                            && ImageSelectorActivity.selectedImages.size() > 0) {
                        try {
                            // Toast failures are swallowed, for example when there is no top
                            // activity.
                            ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Only select 1 video", ToastDialogUtils.Toast_LENGTH);
                        } catch (Exception e) {
                        }

                        return;
                    }
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_video_replace", false)
                            && ImageSelectorActivity.selectedImages.size() > 0) {
                        try {
                            ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Only select 1 video", ToastDialogUtils.Toast_LENGTH);
                        } catch (Exception e) {
                        }

                        return;
                    }
                    // In image cutout mode every tap here is refused, whatever the selection
                    // count.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_image_cutout", false)) {
                        try {
                            ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Only select 1 photo", ToastDialogUtils.Toast_LENGTH);
                        } catch (Exception e) {
                        }

                        return;
                    }
                    // These three modes exclude each other: is_from_theme wins over
                    // is_from_themetemplate, and is_from_template is checked only when neither is
                    // set.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_from_theme", false)) {

                        if (ImageSelectorActivity.selectedImages.size() > 0) {
                            try {
                                ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Only select 1 video or 1 photo", ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception e) {
                            }
                            return;
                        }
                    } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_from_themetemplate", false)) {
                        if (ImageSelectorActivity.selectedImages.size() > 0) {
                            try {
                                ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Only select 1 video or at most 15 photos", ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception e) {
                            }

                            return;
                        }
                    } else {
                        // 判断是不是从模板过来，如果是，则选择的图片视频个数有限制
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_from_template", false)) {
                            // The limit is template_video_size, default 1. With a limit of 3 and 3
                            // entries already selected, 3 > 2 refuses the tap; with 2 selected,
                            // the tap passes.
                            int count = PreferenceManager.getDefaultSharedPreferences(context).getInt("template_video_size", 1);
                            if (ImageSelectorActivity.selectedImages.size() > count - 1) {
                                try {
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Only select " + count + " video or " + count + " photo", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception e) {
                                }

                                return;
                            }
                        }
                    }


                    // A tap on an already selected entry does nothing; deselection goes only
                    // through unselectItem.
                    if (!image.isSelected()) {
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_video_replace", false)) {

                            // Because the entry is unselected here, a visible mask means the bind
                            // pass found the file shorter than replace_video_duration.
                            if (holder.maskingView.getVisibility() == View.VISIBLE) {
                                try {
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "The video is too short to import", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception e) {
                                }

                                return;
                            }

                            // The same entry is reread from the list by position, hiding the outer
                            // image.
                            Image image = images.get(position);
                            File file = new File(image.getPath());

                            // The extension is the text after the last dot and is compared
                            // ignoring case, so "/a/b.MP4" gives "MP4" and is accepted. A path
                            // with no dot yields the whole path, which fails the check and opens
                            // the convert dialog.
                            fileExtension = image.getPath().substring(image.getPath().lastIndexOf(".") + 1, image.getPath().length());
                            if (!fileExtension.equalsIgnoreCase("mp4") && !fileExtension.equalsIgnoreCase("mkv") && !fileExtension.equalsIgnoreCase("ts")) {
                                showConvertTipDialog(context, image.path);
                            } else {
                                if (file.exists()) {
                                    // The position is recorded and the entry marked and reported,
                                    // and then only this item is rebound so its selected overlay
                                    // appears.
                                    selectedPosition = position;
                                    selectedPositions.add(selectedPosition);
                                    image.setSelected(true);
                                    addSelectedImage(image);
                                    notifyItemChanged(selectedPosition);
                                } else {
                                    try {
                                        ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "File not found or invalid", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } else {

                            // Same steps as the replace branch, but without the duration mask
                            // check.
                            Image image = images.get(position);
                            File file = new File(image.getPath());

                            fileExtension = image.getPath().substring(image.getPath().lastIndexOf(".") + 1, image.getPath().length());
                            if (!fileExtension.equalsIgnoreCase("mp4") && !fileExtension.equalsIgnoreCase("mkv") && !fileExtension.equalsIgnoreCase("ts")) {
                                showConvertTipDialog(context, image.path);
                            } else {
                                if (file.exists()) {
                                    selectedPosition = position;
                                    selectedPositions.add(selectedPosition);
                                    image.setSelected(true);
                                    addSelectedImage(image);
                                    notifyItemChanged(selectedPosition);
                                } else {
                                    try {
                                        ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "File not found or invalid", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        // In replace mode the real duration is read from the file's metadata on every bind and
        // compared with replace_video_duration. For example, a required 5000 against a file of
        // 3000 masks the cell. If reading fails, including missing duration metadata that makes
        // Long.valueOf throw, an error toast is shown and the duration stays 0.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_video_replace", false)) {

            long current_video_duration = PreferenceManager.getDefaultSharedPreferences(context).getLong("replace_video_duration", 0);

            long duration_on_device = 0;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    retriever.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, image.getPath()));
                } else {
                    retriever.setDataSource(image.getPath());
                }
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration_on_device = Long.valueOf(time);
                retriever.release();
            } catch (Exception e) {

                try {
                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), context.getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                } catch (Exception e1) {
                }
            }

            if (duration_on_device < current_video_duration) {
                // Only visibility changes here; the tap handler reads this visibility to refuse
                // the entry.
                holder.maskingView.setVisibility(View.VISIBLE);
            } else {
                // Selected entries get the overlay drawable chosen by the package-name check, with
                // the background cleared.
                if (this.images.get(position).isSelected()) {
                    String packagename = context.getPackageName();
                    if (JudgePackNameUtils.isNiceVideoEditorPackName(packagename)) {
                        holder.maskingView.setImageResource(R.drawable.nice_video_selected);
                    } else {
                        holder.maskingView.setImageResource(R.drawable.video_selected);
                    }
                    holder.maskingView.setBackgroundResource(0);
                    holder.maskingView.setVisibility(View.VISIBLE);
                } else {
                    // Unselected cells clear both the drawable and the background and hide the
                    // overlay, so a recycled holder shows no leftover mark.
                    holder.maskingView.setBackgroundResource(0);
                    holder.maskingView.setImageResource(0);
                    holder.maskingView.setVisibility(View.GONE);
                }
            }
        } else {
            if (this.images.get(position).isSelected()) {
                String packagename = context.getPackageName();
                if (JudgePackNameUtils.isNiceVideoEditorPackName(packagename)) {
                    holder.maskingView.setImageResource(R.drawable.nice_video_selected);
                } else {
                    holder.maskingView.setImageResource(R.drawable.video_selected);
                }
                holder.maskingView.setBackgroundResource(0);
                holder.maskingView.setVisibility(View.VISIBLE);
            } else {
                holder.maskingView.setBackgroundResource(0);
                holder.maskingView.setImageResource(0);
                holder.maskingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false, because RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.adapter_images_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Keeps the caller's list by reference and redraws every item.
     */
    public void setImages(ArrayList<Image> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * Clears only the entry's flag and rebinds it. selectedImages and selectedPositions are left
     * unchanged, so the caller has to keep them in step.
     */
    public void unselectItem(int position) {
        Image image = images.get(position);
        image.setSelected(false);
        notifyItemChanged(position);
    }

    /**
     * Caches the child view lookups once per inflated cell so that binds do not search the tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView selectView;
        ImageView maskingView;
        TextView videoLengthView;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            selectView = (ImageView) view.findViewById(R.id.iv_select);
            maskingView = (ImageView) view.findViewById(R.id.iv_masking);
            videoLengthView = (TextView) view.findViewById(R.id.video_length);
        }
    }

    public interface OnItemClickListener {

    }

    /**
     * selectCount is the size of this adapter's selectedImages after the change.
     */
    public interface OnImageSelectListener {
        void onImageSelected(Image image, boolean isSelected, int selectCount);
    }

    public void setOnImageSelectListener(OnImageSelectListener imageSelectListener) {
        this.imageSelectListener = imageSelectListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }
}
