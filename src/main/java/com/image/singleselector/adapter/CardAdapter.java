/*
 * Shows a list of media file paths as full-size zoomable cards in a RecyclerView. For each
 * position, onBindViewHolder decides whether the path is an image or a video and shows a play
 * icon, with zoom turned off, for editable videos. It then loads the picture: GIFs and video
 * frames go through Glide, while still images have their bounds read first and are then either
 * decoded downsampled or handed to Glide. On Android Q and later every load uses a content URI
 * from SaveBitmapUtils instead of the raw path. Taps and icon clicks are turned into local
 * broadcasts, and the Glide options built in the constructor are reused for every bind.
 */
package com.image.singleselector.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.FileUtils;
import com.image.singleselector.R;
import com.image.singleselector.view.imagezoom.ImageViewTouch;
import com.image.singleselector.view.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    /**
     * The constructor replaces this list with the caller's list object, so changes the caller
     * makes to that list appear on the next bind.
     */
    private ArrayList<String> items = new ArrayList<String>();

    /**
     * Overwritten on every bind, so it holds whichever position was bound last; the listeners use
     * the local copy taken below instead.
     */
    private String currentPath;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageViewTouch imageView;
        public ImageView videoIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView =  itemView.findViewById(R.id.imageView);
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            videoIcon =  itemView.findViewById(R.id.video_icon);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception is swallowed, so a bad item leaves the card partly bound instead of
        // crashing the list.
        try {
            currentPath = items.get(position);
            if (currentPath != null) {
                // Captured by the listeners below, because by the time they fire currentPath may
                // already belong to another position.
                final String path = currentPath;
                // Both branches set the icon and zoom state because holders are recycled; without
                // the else branch, a card that once showed a video would keep its icon and stay
                // unzoomable.
                if (!SaveBitmapUtils.isImage(currentPath) && SaveBitmapUtils.isNormalEditVideo(currentPath)) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.videoIcon.setBackgroundResource(R.drawable.video_icon);

                    holder.imageView.setScaleEnabled(false);
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.videoIcon.setBackgroundResource(0);
                    holder.imageView.setScaleEnabled(true);
                }

                try {
                    if (SaveBitmapUtils.isImage(currentPath)) {
                        if(SaveBitmapUtils.isGif(currentPath)) {
                            // Size in whole megabytes by integer division, so a 53,000,000-byte
                            // GIF gives 50, is not above the limit and takes the normal options;
                            // only GIFs of at least 51 MB get the still, cropped options.
                            if((FileUtils.getLength(currentPath) / 1024 / 1024) > 50) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // thumbnail(0.1f) shows a tenth-size version first while the
                                    // full load runs.
                                    Glide.with(context).applyDefaultRequestOptions(gifGlideOptions).load(SaveBitmapUtils.getImageContentUri(context,currentPath)).thumbnail(0.1f).into(holder.imageView);
                                } else{
                                    Glide.with(context).applyDefaultRequestOptions(gifGlideOptions).load(currentPath).thumbnail(0.1f).into(holder.imageView);
                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Glide.with(context).applyDefaultRequestOptions(glideOptions).load(SaveBitmapUtils.getImageContentUri(context,currentPath)).thumbnail(0.1f).into(holder.imageView);
                                } else {
                                    Glide.with(context).applyDefaultRequestOptions(glideOptions).load(currentPath).thumbnail(0.1f).into(holder.imageView);
                                }
                            }
                        } else{
                            // Cancels any Glide load still pending for this recycled view, so it
                            // cannot overwrite the bitmap set directly below.
                            Glide.with(context).clear(holder.imageView);
                            // Read only the bounds first, then decode very large images downsampled
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // With inJustDecodeBounds set, only the width and height in
                                // options matter here; any returned bitmap is ignored.
                                SaveBitmapUtils.readBitmapFromPathOptionsByQ(context,currentPath,options);
                            } else {
                                BitmapFactory.decodeFile(currentPath, options);
                            }
                            // Tiers are chosen by the longer side, so a
                            // 4000x12000 image gets sample size 8. Sample size 2 turns 4000x3000
                            // into 2000x1500.
                            int maxSide = Math.max(options.outWidth, options.outHeight);
                            if (maxSide >= 3500 && maxSide < 5000) {
                                options.inJustDecodeBounds = false;
                                options.inSampleSize = 2;
                                Bitmap bitmap;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    bitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(context,currentPath,options);
                                } else {
                                    bitmap = BitmapFactory.decodeFile(currentPath, options);
                                    // Only the pre-Q branches read the EXIF degree and rotate; the
                                    // Q branches show whatever readBitmapFromPathOptionsByQ
                                    // returns.
                                    int degree = ConfigUtils.readPictureDegree(context, currentPath);
                                    bitmap = ConfigUtils.rotaingBitmap(degree, bitmap);
                                }
                                holder.imageView.setImageBitmap(bitmap);
                            } else if (maxSide >= 5000 && maxSide < 10000) {
                                options.inJustDecodeBounds = false;
                                options.inSampleSize = 4;
                                Bitmap bitmap;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    bitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(context, currentPath, options);
                                } else {
                                    bitmap = BitmapFactory.decodeFile(currentPath, options);
                                    int degree = ConfigUtils.readPictureDegree(context, currentPath);
                                    bitmap = ConfigUtils.rotaingBitmap(degree, bitmap);
                                }
                                holder.imageView.setImageBitmap(bitmap);
                            } else if (maxSide >= 10000 && maxSide < 20000) {
                                options.inJustDecodeBounds = false;
                                options.inSampleSize = 8;
                                Bitmap bitmap;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    bitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(context, currentPath, options);
                                } else {
                                    bitmap = BitmapFactory.decodeFile(currentPath, options);
                                    int degree = ConfigUtils.readPictureDegree(context, currentPath);
                                    bitmap = ConfigUtils.rotaingBitmap(degree, bitmap);
                                }
                                holder.imageView.setImageBitmap(bitmap);
                            } else if (options.outWidth < 20000 && options.outHeight < 20000){
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Glide.with(context).applyDefaultRequestOptions(glideOptions).load(SaveBitmapUtils.getImageContentUri(context,currentPath)).thumbnail(0.1f).into(holder.imageView);
                                } else {
                                    Glide.with(context).applyDefaultRequestOptions(glideOptions).load(currentPath).thumbnail(0.1f).into(holder.imageView);
                                }
                            } else {
                                options.inJustDecodeBounds = false;
                                // Images with a side of 20000 or more are cut sixteenfold, so
                                // 24000x8000 decodes as 1500x500.
                                options.inSampleSize = 16;
                                Bitmap bitmap;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    bitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(context, currentPath, options);
                                } else {
                                    bitmap = BitmapFactory.decodeFile(currentPath, options);
                                    int degree = ConfigUtils.readPictureDegree(context, currentPath);
                                    bitmap = ConfigUtils.rotaingBitmap(degree, bitmap);
                                }
                                holder.imageView.setImageBitmap(bitmap);
                            }
                        }
                    } else {
                        // Non-image paths are treated as video, and Glide shows a single frame
                        // chosen by the frame time in glideOptions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Glide.with(context).applyDefaultRequestOptions(glideOptions).load(SaveBitmapUtils.getVideoContentUri(context,currentPath)).thumbnail(0.1f).into(holder.imageView);
                        } else {
                            Glide.with(context).applyDefaultRequestOptions(glideOptions).load(currentPath).thumbnail(0.1f).into(holder.imageView);
                        }
                    }
                } catch (Exception ignored) {

                }

                // For editable videos, every touch event sends the dismiss broadcast and returns
                // true, so ImageViewTouch never gets pan or zoom gestures. Every other path
                // returns false and keeps normal gesture handling.
                holder.imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!SaveBitmapUtils.isImage(path)) {
                            if (SaveBitmapUtils.isNormalEditVideo(path)) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("dismiss_share_anima"));
                                return true;
                            }
                        }
                        return false;
                    }
                });

                holder.imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {

                    @Override
                    public void onSingleTap() {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("dismiss_share_anima"));
                    }
                });

                // The icon is visible only for editable videos, so this broadcast comes only from
                // those cards.
                holder.videoIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("play_video"));
                    }
                });
            }
        } catch (Exception ignored){

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_item, parent, false);
        CardAdapter.ViewHolder vh = new CardAdapter.ViewHolder(v);
        return vh;
    }

    /**
     * Configured once in the constructor and shared by every bind, so it must not be changed while
     * loads are running.
     */
    private RequestOptions glideOptions = new RequestOptions();

    private RequestOptions gifGlideOptions = new RequestOptions();

    private Context context;

    public CardAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;

        // frame(1000L) picks the video frame at 1000 microseconds, and DiskCacheStrategy.ALL
        // caches both the source data and the decoded result.
        glideOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL);

        // Adds centerCrop, and dontAnimate makes Glide show an animated GIF as a still first
        // frame.
        gifGlideOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate();
    }

    /**
     * Does not notify the RecyclerView, so the caller must call a notify method afterwards or the
     * old cards stay on screen.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

}
