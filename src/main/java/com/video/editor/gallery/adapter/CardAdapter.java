/*
 * Binds a list of media file paths to full-size cards that show either a zoomable picture or a
 * video frame with a play icon. Each bind of a non-null path picks a loading route from the file
 * kind, the platform level and, for still pictures, the pixel size read in a bounds-only pass.
 * GIFs, small pictures and videos go through Glide, while large pictures are decoded by hand with
 * a power-of-two sample size. Below Android Q files load by path, and hand-decoded pictures are
 * rotated by the degree ConfigUtils reports; from Q on they load through content URIs. Touches are
 * not acted on here but passed on as local broadcasts for the hosting screen.
 */
package com.video.editor.gallery.adapter;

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
import com.image.singleselector.view.imagezoom.ImageViewTouch;
import com.image.singleselector.view.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

import nice.video.editor.R;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    /**
     * Path of the item bound most recently. It is overwritten on every bind, so anything that runs
     * later must not read it.
     */
    private String currentPath;
    private Context context;
    /**
     * Used for normal pictures, GIFs up to the size limit, and videos. For video sources Glide
     * takes the frame at 1000 microseconds, and both source data and transformed results are
     * cached on disk.
     */
    private RequestOptions imageOptions = new RequestOptions();
    /**
     * Used only for GIFs above the size limit. It has the same frame and cache settings plus
     * center crop and dontAnimate, which makes Glide return a static image instead of an
     * animation.
     */
    private RequestOptions largeGifOptions = new RequestOptions();

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageViewTouch image;
        public ImageView videoIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageViewTouch) itemView.findViewById(R.id.imageView);
            // FIT_TO_SCREEN makes the zoom view show the whole image when it first appears. Zoom
            // itself is switched on or off for each item in onBindViewHolder.
            image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            image.setScaleType(ImageView.ScaleType.CENTER);
            videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
        }
    }

    /**
     * The list is stored by reference, not copied, so later changes to it show up after a refresh.
     * Both option sets are configured once here and reused by every bind.
     */
    public CardAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        imageOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL);
        largeGifOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().dontAnimate();
    }

    /**
     * Its initializer runs before the constructor body, so the constructor argument always
     * replaces this empty list. getItemCount calls size() on it, so it must not be null.
     */
    private ArrayList<String> paths = new ArrayList<>();

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            currentPath = paths.get(position);
            if (currentPath != null) {
                // Only a path that is not a picture and passes isNormalEditVideo gets the play
                // icon and has zoom turned off; every other path is treated as a zoomable picture.
                // Both branches set all three properties because a recycled holder may still carry
                // the other kind's state.
                if (!SaveBitmapUtils.isImage(currentPath) && SaveBitmapUtils.isNormalEditVideo(currentPath)) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.videoIcon.setBackgroundResource(R.drawable.video_icon);
                    holder.image.setScaleEnabled(false);
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.videoIcon.setBackgroundResource(0);
                    holder.image.setScaleEnabled(true);
                }

                try {
                    if (SaveBitmapUtils.isImage(currentPath)) {
                        if (SaveBitmapUtils.isGif(currentPath)) {
                            long picSize = FileUtils.getLength(currentPath);
                            // Integer division rounds down to whole MiB, so the limit admits files
                            // just under 51 MiB. For example, 53,000,000 bytes gives 50 and takes
                            // imageOptions, while 54,000,000 gives 51 and takes largeGifOptions.
                            if ((picSize / 1024 / 1024) <= 50) {
                                // From Q on the file is passed to Glide as a content URI built by
                                // SaveBitmapUtils, below Q as a plain path. thumbnail(0.1f) shows
                                // a tenth-size load first, until the full request finishes.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Glide.with(context)
                                            .applyDefaultRequestOptions(imageOptions)
                                            .load(SaveBitmapUtils.getImageContentUri(context, currentPath))
                                            .thumbnail(0.1f)
                                            .into(holder.image);
                                } else {
                                    Glide.with(context)
                                            .applyDefaultRequestOptions(imageOptions)
                                            .load(currentPath)
                                            .thumbnail(0.1f)
                                            .into(holder.image);
                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Glide.with(context)
                                            .applyDefaultRequestOptions(largeGifOptions)
                                            .load(SaveBitmapUtils.getImageContentUri(context, currentPath))
                                            .thumbnail(0.1f)
                                            .into(holder.image);
                                } else {
                                    Glide.with(context)
                                            .applyDefaultRequestOptions(largeGifOptions)
                                            .load(currentPath)
                                            .thumbnail(0.1f)
                                            .into(holder.image);
                                }
                            }
                        } else {
                            // Cancels any Glide request still targeting this recycled view, so a
                            // late result cannot overwrite the bitmap set by hand below.
                            Glide.with(context).clear(holder.image);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, decodeFile fills only outWidth and
                            // outHeight and allocates no pixels, so measuring the file is cheap.
                            options.inJustDecodeBounds = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                SaveBitmapUtils.readBitmapFromPathOptionsByQ(context, currentPath, options);
                            } else {
                                BitmapFactory.decodeFile(currentPath, options);
                            }

                            // The band is chosen by the longer side. 4000x3000 with sample 2
                            // decodes to 2000x1500, and 4000x12000 gets sample 8.
                            int maxSide = Math.max(options.outWidth, options.outHeight);
                            // Bands are half-open: a longer side of 5000 falls into the sample-4
                            // band and 10000 into the sample-8 band.
                            if (maxSide >= 3500 && maxSide < 5000) {
                                // Clearing the flag makes the same options object perform the real
                                // decode at the sample size chosen for this band.
                                options.inJustDecodeBounds = false;
                                options.inSampleSize = 2;

                                Bitmap bitmap;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    bitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(context, currentPath, options);
                                } else {
                                    // Only this pre-Q route corrects orientation, reading the
                                    // stored degree and rotating the decoded bitmap with
                                    // ConfigUtils.
                                    Bitmap origin = BitmapFactory.decodeFile(currentPath, options);
                                    int screenDegree = ConfigUtils.readPictureDegree(context, currentPath);    //获取这张图片旋转的角度
                                    bitmap = ConfigUtils.rotaingBitmap(screenDegree, origin);
                                }
                                holder.image.setImageBitmap(bitmap);
                            } else if (maxSide >= 5000 && maxSide < 10000) {
                                options.inJustDecodeBounds = false;
                                options.inSampleSize = 4;

                                Bitmap bitmap;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    bitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(context, currentPath, options);
                                } else {
                                    Bitmap origin = BitmapFactory.decodeFile(currentPath, options);
                                    int screenDegree = ConfigUtils.readPictureDegree(context, currentPath);    //获取这张图片旋转的角度
                                    bitmap = ConfigUtils.rotaingBitmap(screenDegree, origin);
                                }
                                holder.image.setImageBitmap(bitmap);
                            } else if (maxSide >= 10000 && maxSide < 20000) {
                                options.inJustDecodeBounds = false;
                                options.inSampleSize = 8;

                                Bitmap bitmap;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    bitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(context, currentPath, options);
                                } else {
                                    Bitmap origin = BitmapFactory.decodeFile(currentPath, options);
                                    int screenDegree = ConfigUtils.readPictureDegree(context, currentPath);    //获取这张图片旋转的角度
                                    bitmap = ConfigUtils.rotaingBitmap(screenDegree, origin);
                                }
                                holder.image.setImageBitmap(bitmap);
                            } else if (options.outWidth < 20000 && options.outHeight < 20000) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Glide.with(context)
                                            .applyDefaultRequestOptions(imageOptions)
                                            .load(SaveBitmapUtils.getImageContentUri(context, currentPath))
                                            .thumbnail(0.1f)
                                            .into(holder.image);
                                } else {
                                    Glide.with(context)
                                            .applyDefaultRequestOptions(imageOptions)
                                            .load(currentPath)
                                            .thumbnail(0.1f)
                                            .into(holder.image);
                                }
                            } else {
                                // At 20000 pixels or more on either side the sample is 16, so
                                // 24000x6000 decodes to 1500x375.
                                options.inJustDecodeBounds = false;
                                options.inSampleSize = 16;

                                Bitmap bitmap;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    bitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(context, currentPath, options);
                                } else {
                                    Bitmap origin = BitmapFactory.decodeFile(currentPath, options);
                                    int screenDegree = ConfigUtils.readPictureDegree(context, currentPath);    //获取这张图片旋转的角度
                                    bitmap = ConfigUtils.rotaingBitmap(screenDegree, origin);
                                }
                                holder.image.setImageBitmap(bitmap);
                            }
                        }
                    } else {
                        // Any path that is not a picture is loaded as a video, so Glide shows the
                        // frame set in imageOptions. From Q on it loads through a video content
                        // URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Glide.with(context)
                                    .applyDefaultRequestOptions(imageOptions)
                                    .load(SaveBitmapUtils.getVideoContentUri(context, currentPath))
                                    .thumbnail(0.1f)
                                    .into(holder.image);
                        } else {
                            Glide.with(context)
                                    .applyDefaultRequestOptions(imageOptions)
                                    .load(currentPath)
                                    .thumbnail(0.1f)
                                    .into(holder.image);
                        }
                    }
                } catch (Exception e) {
                }

                // the listener must check the path of this item, not the last bound one
                final String path = currentPath;
                // For video items this returns true, which consumes the touch so the zoom view
                // never receives it. The broadcast is then sent for every event of the gesture,
                // not just once per tap. Pictures return false, so ImageViewTouch still handles
                // pinch and pan.
                holder.image.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!SaveBitmapUtils.isImage(path) && SaveBitmapUtils.isNormalEditVideo(path)) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("dismiss_share_anima"));
                        } else {
                            return false;
                        }
                        return true;
                    }
                });

                // Taps on pictures reach this single-tap callback of the zoom view, so a picture
                // tap sends the same dismiss broadcast as touching a video item.
                holder.image.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
                    @Override
                    public void onSingleTap() {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("dismiss_share_anima"));
                    }
                });

                holder.videoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent carries no path or position, so the receiver learns only that
                        // the play icon was pressed.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("play_video"));
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        // attachToRoot is false so that RecyclerView adds the view itself while the inflated
        // layout params still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_view_card_item, parent, false);

        return new ViewHolder(v);
    }

    /**
     * Replaces the list by reference without notifying, so the caller must call a notify method
     * afterwards for the list to redraw.
     */
    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }
}
