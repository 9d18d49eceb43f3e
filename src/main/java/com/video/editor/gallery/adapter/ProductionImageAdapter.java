/*
 * Shows a gallery grid of images and videos grouped under date headers, and tracks which items the
 * user has selected. loadImages flattens a source list on a background thread into one list that
 * mixes header items (view type 0) and media items (view type 1), swaps it in on the main thread,
 * redraws and broadcasts "show_folder_image". Binding sends each position to a header or media
 * binder, and the media binder loads a Glide thumbnail and sets the video, burst and selection
 * overlays. A long click turns on selectionMode; after that, clicks toggle membership in the
 * shared selectedImages list, and every toggle reports the new count through the long-click
 * listener.
 */
package com.video.editor.gallery.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ProgressLoadingDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.FileUtils;
import com.video.editor.gallery.entry.Image;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import nice.video.editor.R;

public class ProductionImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Glide defaults for most thumbnails: frame(1000L) asks the video decoder for the frame at
     * 1000 microseconds, every result is disk-cached, and the image is decoded at 200x200 px.
     */
    private RequestOptions thumbOptions;
    /**
     * Same as thumbOptions plus centerCrop and dontAnimate; used only for GIFs whose size in whole
     * megabytes is over 50.
     */
    private RequestOptions largeGifOptions;
    private Context context;
    private ArrayList<Image> images;
    /**
     * Shared selection state that the click handlers, the overlays and the listener counts all
     * read; it survives loadImages, which replaces only images.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>();
    public boolean progressEnabled = true;
    /**
     * Decides whether a plain click toggles selection or goes to itemClickListener; long click
     * sets it to true.
     */
    public boolean selectionMode;
    private long loadEndTime;
    private long loadStartTime;
    /**
     * Adapter positions that are drawn as selected without being added to selectedImages.
     */
    private ArrayList<Integer> highlightPositions;

    public ProductionImageAdapter(Context context, int viewType, boolean selectionEnabled) {
        new Random();
        thumbOptions = new RequestOptions();
        largeGifOptions = new RequestOptions();
        this.context = context;
        inflater = LayoutInflater.from(context);
        new SimpleDateFormat("mm:ss");
        thumbOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_video_thumb_default).override(200, 200);
        largeGifOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_video_thumb_default).centerCrop().dontAnimate().override(200, 200);
    }

    /**
     * A null list counts as empty, so the adapter can be attached before loadImages has delivered.
     */
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    /**
     * Reads the type stored on the item itself: 0 for date headers and 1 for media, as set in
     * loadImages.
     */
    public int getItemViewType(int position) {
        return images.get(position).viewType;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guarding here keeps a bind that arrives while the list is empty from indexing into it.
        if (images != null && images.size() > 0) {
            Image image = images.get(position);
            if (getItemViewType(position) == 0) {
                if (holder instanceof TimeViewHolder) {
                    bindTimeHeader(image, holder, position);
                }
            } else if (holder instanceof ViewHolder) {
                bindImageHolder(image, holder, position);
            }
        }
    }

    /**
     * Any type other than 0 gets the media layout.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.time_header_view, parent, false);
            return new TimeViewHolder(view);
        }
        view = inflater.inflate(R.layout.production_adapter_images_item, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Neither clear method notifies the adapter or the listener, so visible checkmarks change only
     * when those rows are next bound.
     */
    public void clearSelectedImages() {
        if (selectedImages != null && selectedImages.size() > 0) {
            selectedImages.clear();
        }
    }


    /**
     * Returns the live list; changes made by callers show up in the adapter without any
     * notification.
     */
    public ArrayList<Image> getImages() {
        return images;
    }

    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Binds one media cell, and because RecyclerView reuses holders it resets every overlay on
     * each call. Each Glide load first applies thumbOptions or largeGifOptions as defaults on the
     * request manager, then adds a 10% thumbnail pass before the full request. Exceptions from the
     * loading branch are swallowed, so a bad path leaves only the placeholder and binding goes on.
     */
    private void bindImageHolder(final Image image, final RecyclerView.ViewHolder holder, final int position) {
        String path = image.path;
        ViewHolder viewHolder = (ViewHolder) holder;

        if (viewHolder.thumbnail != null && path != null) {
            try {
                // On API 29 and above, files are loaded through content URIs that SaveBitmapUtils
                // resolves: the image URI when isImage matches, otherwise the video URI. Below 29
                // the raw path is handed to Glide for every kind of file.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (SaveBitmapUtils.isImage(path)) {
                        if (SaveBitmapUtils.isGif(path)) {
                            // Integer division rounds down to whole megabytes. A 52,428,800-byte
                            // GIF gives exactly 50, which is not greater than 50, so it uses
                            // thumbOptions. 55,000,000 bytes gives 52 and takes largeGifOptions.
                            if (FileUtils.getLength(path) / 1024 / 1024 > 50) {
                                RequestManager tempRequestManager = Glide.with(context);
                                tempRequestManager.applyDefaultRequestOptions(largeGifOptions);

                                RequestBuilder<Drawable> tempRequestBuilder = tempRequestManager.load(SaveBitmapUtils.getImageContentUri(context, path));
                                tempRequestBuilder.thumbnail(0.1f);
                                tempRequestBuilder.into(((ViewHolder) holder).thumbnail);
                            } else {
                                RequestManager tempRequestManager = Glide.with(context);
                                tempRequestManager.applyDefaultRequestOptions(thumbOptions);

                                RequestBuilder<Drawable> tempRequestBuilder = tempRequestManager.load(SaveBitmapUtils.getImageContentUri(context, path));
                                tempRequestBuilder.thumbnail(0.1f);
                                tempRequestBuilder.into(((ViewHolder) holder).thumbnail);
                            }
                        } else {
                            RequestManager tempRequestManager = Glide.with(context);
                            tempRequestManager.applyDefaultRequestOptions(thumbOptions);

                            RequestBuilder<Drawable> tempRequestBuilder = tempRequestManager.load(SaveBitmapUtils.getImageContentUri(context, path));
                            tempRequestBuilder.thumbnail(0.1f);
                            tempRequestBuilder.into(((ViewHolder) holder).thumbnail);
                        }
                    } else {
                        RequestManager tempRequestManager = Glide.with(context);
                        tempRequestManager.applyDefaultRequestOptions(thumbOptions);

                        RequestBuilder<Drawable> tempRequestBuilder = tempRequestManager.load(SaveBitmapUtils.getVideoContentUri(context, path));
                        tempRequestBuilder.thumbnail(0.1f);
                        tempRequestBuilder.into(((ViewHolder) holder).thumbnail);
                    }
                } else {
                    // The pre-29 branch only separates GIFs by size; images and videos share the
                    // last branch.
                    if (SaveBitmapUtils.isGif(path)) {
                        if (FileUtils.getLength(path) / 1024 / 1024 > 50) {
                            RequestManager tempRequestManager = Glide.with(context);
                            tempRequestManager.applyDefaultRequestOptions(largeGifOptions);

                            RequestBuilder<Drawable> tempRequestBuilder = tempRequestManager.load(path);
                            tempRequestBuilder.thumbnail(0.1f);
                            tempRequestBuilder.into(((ViewHolder) holder).thumbnail);
                        } else {
                            RequestManager tempRequestManager = Glide.with(context);
                            tempRequestManager.applyDefaultRequestOptions(thumbOptions);

                            RequestBuilder<Drawable> tempRequestBuilder = tempRequestManager.load(path);
                            tempRequestBuilder.thumbnail(0.1f);
                            tempRequestBuilder.into(((ViewHolder) holder).thumbnail);
                        }
                    } else {
                        RequestManager tempRequestManager = Glide.with(context);
                        tempRequestManager.applyDefaultRequestOptions(thumbOptions);

                        RequestBuilder<Drawable> tempRequestBuilder = tempRequestManager.load(path);
                        tempRequestBuilder.thumbnail(0.1f);
                        tempRequestBuilder.into(((ViewHolder) holder).thumbnail);
                    }
                }
            } catch (Exception e) {

            }
        }

        /*Reset the visibility*/
        if (((ViewHolder) holder).selectIcon != null) {
            ((ViewHolder) holder).selectIcon.setVisibility(selectedImages.contains(image) ? View.VISIBLE : View.GONE);
        }
        // Visibility comes from selection membership, so a holder recycled from a selected row
        // does not keep its mask.
        if (((ViewHolder) holder).maskView != null) {
            ((ViewHolder) holder).maskView.setVisibility(selectedImages.contains(image) ? View.VISIBLE : View.GONE);
        }

        // Only paths that isNormalEditVideo matches get the video background, duration and icon.
        // Other non-image paths and all images clear all three, so a reused cell never shows a
        // stale duration.
        if (path != null && !SaveBitmapUtils.isImage(path)) {
            //normal video
            if (SaveBitmapUtils.isNormalEditVideo(path)) {
                if (((ViewHolder) holder).videoBackground != null) {
                    ((ViewHolder) holder).videoBackground.setVisibility(View.VISIBLE);
                }
                // Formatted by LongToTimeUtils.timeParse from the duration copied over in
                // loadImages.
                long duration = image.duration;
                if (((ViewHolder) holder).durationText != null) {
                    ((ViewHolder) holder).durationText.setText(LongToTimeUtils.timeParse(duration));
                }
                if (((ViewHolder) holder).videoIcon != null) {
                    ((ViewHolder) holder).videoIcon.setVisibility(View.VISIBLE);
                }

            } else {
                if (((ViewHolder) holder).videoBackground != null) {
                    ((ViewHolder) holder).videoBackground.setVisibility(View.GONE);
                }
                if (((ViewHolder) holder).durationText != null) {
                    ((ViewHolder) holder).durationText.setText("");
                }
                if (((ViewHolder) holder).videoIcon != null) {
                    ((ViewHolder) holder).videoIcon.setVisibility(View.GONE);
                }
            }
        } else {
            if (((ViewHolder) holder).videoBackground != null) {
                ((ViewHolder) holder).videoBackground.setVisibility(View.GONE);
            }
            if (((ViewHolder) holder).durationText != null) {
                ((ViewHolder) holder).durationText.setText("");
            }
            if (((ViewHolder) holder).videoIcon != null) {
                ((ViewHolder) holder).videoIcon.setVisibility(View.GONE);
            }
        }

        // The burst label depends only on the file path containing "video_burst_", not on the
        // media type.
        if (path.contains("video_burst_")) {
            if (((ViewHolder) holder).burstLabel != null) {
                ((ViewHolder) holder).burstLabel.setVisibility(View.VISIBLE);
            }
        } else {
            if (((ViewHolder) holder).burstLabel != null) {
                ((ViewHolder) holder).burstLabel.setVisibility(View.GONE);
            }

        }

        // Listeners are reattached on every bind so that they capture the current image and holder
        // instead of the item the holder showed before.
        if (((ViewHolder) holder).itemView != null) {
            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap toggles membership and updates the overlay directly,
                    // without rebinding the row.
                    if (selectionMode) {
                        if (selectedImages.contains(image)) {
                            deselectImage(image);
                            setSelectedState((ViewHolder) holder, false);
                        } else {
                            selectImage(image);
                            setSelectedState((ViewHolder) holder, true);
                        }
                    } else if (itemClickListener != null) {
                        // getAdapterPosition gives the holder's current position, which can differ
                        // from the position captured at bind time after the list changes.
                        itemClickListener.onItemClick(image, holder.getAdapterPosition());
                    }
                }
            });

            if (((ViewHolder) holder).itemView != null) {
                ((ViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only this handler sets selectionMode in this class; the field is public,
                        // so callers can clear it.
                        selectionMode = true;
                        if (selectedImages.contains(image)) {
                            deselectImage(image);
                            setSelectedState((ViewHolder) holder, false);
                        } else {
                            selectImage(image);
                            setSelectedState((ViewHolder) holder, true);
                        }
                        return true;
                    }
                });
            }
        }

        // Runs after the selection reset, so a listed position shows checked even when its image
        // is not in selectedImages.
        if (highlightPositions != null) {
            int size = highlightPositions.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (position == highlightPositions.get(i)) {
                        setSelectedState((ViewHolder) holder, true);
                    }
                }
            }
        }

    }

    /**
     * Upper-cases the first character if it is a lowercase ASCII letter.
     */
    public String capitalize(final String str) {
        // The caller must pass a non-empty string because arr[0] is read unconditionally.
        // Subtracting 32 maps an ASCII lowercase letter to its uppercase form, so "abc" becomes
        // 'a' (97) minus 32, which is 'A' (65), giving "Abc".
        char[] arr = str.toCharArray();
        if (arr[0] >= 'a' && arr[0] <= 'z') {
            arr[0] -= 32;
        }
        return new String(arr);
    }

    /**
     * Expects image.date in the "MMM dd yyyy" form that loadImages writes, so splitting on spaces
     * gives month, day and year at indexes 0, 1 and 2.
     */
    private void bindTimeHeader(final Image image, final RecyclerView.ViewHolder holder, final int position) {
        ((TimeViewHolder) holder).timeText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        // Headers for the current year drop the year and show only month and day. Other years show
        // the full date string.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (image.date != null) {
            String imageDate = image.date;
            String[] dates = imageDate.split(" ");

            //Determine if the date is this year
            if (dates[2].equals(String.valueOf(currentYear))) {
                ((TimeViewHolder) holder).timeText.setText(capitalize(dates[0]) + " " + dates[1]);
            } else {
                ((TimeViewHolder) holder).timeText.setText(capitalize(imageDate));
            }
        }
    }

    /**
     * Has no null checks, unlike bindImageHolder, so both selectIcon and maskView must exist in
     * the layout.
     */
    private void setSelectedState(ViewHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.maskView.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Called only after a contains check, so the list gains no duplicates. With two items already
     * selected, selecting a third reports (image, true, 3).
     */
    private void selectImage(Image image) {
        selectedImages.add(image);
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(image, true, selectedImages.size());
        }
    }

    /**
     * Reports the size after removal, so deselecting one of three reports (image, false, 2).
     */
    private void deselectImage(Image image) {
        selectedImages.remove(image);
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(image, false, selectedImages.size());
        }
    }

    /**
     * Replaces the adapter contents asynchronously. onPreExecute may show a dialog, doInBackground
     * builds the new list off the main thread, and onPostExecute assigns images on the main thread
     * before notifying.
     */
    public void loadImages(final ArrayList<Image> sourceImages) {

        new AsyncTask<Void, Void, ArrayList<Image>>() {
            @Override
            protected ArrayList<Image> doInBackground(Void... voids) {
                try {
                    // The pattern must keep yielding three space-separated parts, because
                    // bindTimeHeader indexes the third part as the year. Locale.ENGLISH fixes the
                    // month abbreviations.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
                    ArrayList<Image> images = new ArrayList<>();
                    images.clear();
                    int length = sourceImages.size();
                    //dates that already have a header item
                    ArrayList<String> dates = new ArrayList<>();
                    dates.clear();
                    for (int i = 0; i < length; i++) {
                        Image image = sourceImages.get(i);
                        // image.time is multiplied by 1000 before building a Date, so it is read
                        // as seconds.
                        String date = sdf.format(new Date((long) (image.time * 1000L)));
                        //add date item
                        if (!dates.contains(date)) {
                            // A header is added only the first time a date string appears, so
                            // same-day items need to be adjacent in sourceImages to fall under one
                            // header. For example, two images from day A and one from day B, in
                            // that order, give [headerA, img1, img2, headerB, img3], five items in
                            // all.
                            Image dateImage = new Image();
                            dateImage.setViewType(0);
                            dateImage.setPath("time_item");
                            dateImage.setDate(date);
                            images.add(dateImage);
                            dates.add(date);
                        }
                        //add image
                        Image imageItem = new Image();
                        imageItem.setViewType(1);
                        imageItem.setTime(image.time);
                        imageItem.setDuration(image.duration);
                        imageItem.setName(image.name);
                        imageItem.setPath(image.path);
                        images.add(imageItem);
                    }
                    // Items are fresh copies carrying time, duration, name and path; the date
                    // field is left unset on media items because only headers read it.
                    return images;
                } catch (Exception error) {
                    // do nothing
                }
                // A null result tells onPostExecute that building failed, and it then leaves the
                // current list in place.
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<Image> result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        //success
                        ProgressLoadingDialogUtils.dismissProgressDialog();
                        // Assigning on the main thread just before notifyDataSetChanged keeps the
                        // count and binding reads in step with the new list.
                        images = result;
                        notifyDataSetChanged();

                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_folder_image"));
                        loadEndTime = System.currentTimeMillis();
                        progressEnabled = true;
                    } else {
                        // After a failure, progressEnabled is set back to true and the dialog is
                        // dismissed, the same as after success.
                        progressEnabled = true;
                        ProgressLoadingDialogUtils.dismissProgressDialog();
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    // The dialog appears only for more than 10,000 source items while
                    // progressEnabled is true. onPostExecute calls dismiss in every case, whether
                    // or not the dialog was shown.
                    if (sourceImages.size() > 10000) {
                        if (progressEnabled) {
                            try {
                                ProgressLoadingDialogUtils.showProgressDialog(context, "Loading...");
                            } catch (Exception error) {
                                // do nothing
                            }
                        }
                    }
                    loadStartTime = System.currentTimeMillis();
                } catch (Exception error) {
                    // do nothing
                }
            }
        }.execute();
    }

    public void clearSelection() {
        selectedImages.clear();
    }

    public void setProgressEnabled(final boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    /**
     * Stores the caller's list reference; it is read at bind time, so changes reach the rows only
     * when they rebind.
     */
    public void setHighlightPositions(ArrayList<Integer> highlightPositions) {
        this.highlightPositions = highlightPositions;
    }

    /**
     * Receives the tapped item when selectionMode is off.
     */
    public interface OnItemClickListener {
        void onItemClick(Image image, int position);
    }

    /**
     * Fires on every selection toggle, from a click or a long click, with the selection size after
     * the change.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(Image image, boolean isSelected, int selectedImagesCount);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }


    /**
     * Looks up every overlay view once at creation. findViewById gives null for ids missing from
     * the inflated layout, which the bind code checks before most uses.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView durationText;
        ImageView videoIcon;
        ImageView selectIcon;
        View maskView;
        View videoBackground;
        ImageView burstLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_image);
            selectIcon = (ImageView) itemView.findViewById(R.id.select_icon);
            maskView = itemView.findViewById(R.id.mask_view);
            durationText = (TextView) itemView.findViewById(R.id.video_duration);
            videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
            videoBackground = itemView.findViewById(R.id.video_bg);
            burstLabel = (ImageView) itemView.findViewById(R.id.burst_label);
        }
    }

    /**
     * Inherits all media fields, and runs their lookups against the header layout too, where any
     * id that layout lacks resolves to null. Only timeText is read for headers.
     */
    static class TimeViewHolder extends ViewHolder {
        TextView timeText;

        public TimeViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time_header);
        }
    }
}
