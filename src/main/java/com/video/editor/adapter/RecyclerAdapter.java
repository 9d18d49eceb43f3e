/*
 * Shows each clip of a shared VideoBean vector as a thumbnail tile: image files are decoded and
 * turned upright by their stored rotation, and videos show a frame taken at the clip's start time.
 * Every tile but the last carries an add-transition button, and taps on that button or on the tile
 * go to the AddTransitionClickListener. Dragging a tile calls onMove, which has VideoEditActivity
 * (the context captured in onCreateViewHolder) swap neighbouring clips one step at a time.
 * removeItem and onMove both change the same vector that the caller passed in.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.bean.VideoBean;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.editor.VideoEditActivity;
import com.video.editor.listener.MyItemTouchCallback;

import java.util.Vector;

import nice.video.editor.R;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder>
        implements MyItemTouchCallback.ItemTouchAdapter {
    /**
     * Held by reference, since the constructor only assigns it, so removals and swaps made here
     * show up in the caller's vector and the other way round.
     */
    private Vector<VideoBean> videos;
    private Context context;
    private AddTransitionClickListener transitionClickListener;
    /**
     * Starts at 0, so the first tile has the border until setSelectedPosition or a tile tap
     * changes it.
     */
    private int selectedPosition;
    private RequestOptions requestOptions = new RequestOptions();
    private int itemLayoutId;

    public RecyclerAdapter(int id,Vector<VideoBean> videos) {
        this.videos = videos;
        itemLayoutId = id ;
        // Glide options: frame at 1000 microseconds, cache everything on disk, centre-crop to
        // 200x200 and no fade animation.
        requestOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().override(200,200);
    }

    @Override
    public void removeItem(int position) {
        // Vector.remove shifts every later clip down one index; a position outside the vector
        // throws before any notify is sent.
        videos.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // The whole bind sits in a try, so an exception anywhere leaves this holder partly bound
        // without any report.
        try {
            String filePath;

            // A clip that already has a rendered output path shows that file, and otherwise shows
            // its source.
            if (videos.get(position).getOutputPath() != null) {
                filePath = videos.get(position).getOutputPath();
            }
            else {
                filePath = videos.get(position).getSourcePath();
            }

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            // The inner try keeps a failed thumbnail from skipping the transition button and
            // selection border set below.
            try {
                // On Android 10 and later, paths outside the app's own package folder are read
                // through content helpers (readBitmapFromPathByQ, getVideoContentUri), while paths
                // inside it are opened directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    if (!filePath.contains(context.getPackageName())) {
                        if (SaveBitmapUtils.isImage(filePath)) {
                            Bitmap bitmap = SaveBitmapUtils.readBitmapFromPathByQ(context, filePath);
                            int degree = ConfigUtils.readPictureDegree(context, filePath);
                                /*在这里调用图片旋转方法 degree为要选择的角度*/
                            bitmap = ConfigUtils.rotaingBitmap(degree, bitmap);
                            holder.clipImage.setImageBitmap(bitmap);
                        } else {
                            retriever.setDataSource(context,SaveBitmapUtils.getVideoContentUri(context,filePath));
                            // getFrameAtTime takes microseconds, so the start time is treated as
                            // milliseconds: a start of 1500 asks for the frame at 1,500,000
                            // microseconds.
                            Bitmap bitmap = retriever.getFrameAtTime(videos.get(position).getStartTime() * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                            if (bitmap == null) {
                                // The fallback asks for 2000 microseconds with the default option,
                                // which picks the nearest sync frame.
                                bitmap = retriever.getFrameAtTime(2000L);
                            }
                            holder.clipImage.setImageBitmap(bitmap);
                        }
                    } else {
                        retriever.setDataSource(filePath);
                        Bitmap bitmap = retriever.getFrameAtTime(videos.get(position).getStartTime() * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                        if (bitmap == null) {
                            bitmap = retriever.getFrameAtTime(2000L);
                        }
                        holder.clipImage.setImageBitmap(bitmap);
                    }
                } else {
                    // Before Android 10 the path is opened straight from the file system for both
                    // images and videos.
                    if (SaveBitmapUtils.isImage(filePath)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        int degree = ConfigUtils.readPictureDegree(context, filePath);
                                /*在这里调用图片旋转方法 degree为要选择的角度*/
                        bitmap = ConfigUtils.rotaingBitmap(degree, bitmap);
                        holder.clipImage.setImageBitmap(bitmap);
                    } else {
                        retriever.setDataSource(filePath);
                        Bitmap bitmap = retriever.getFrameAtTime(videos.get(position).getStartTime() * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                        if (bitmap == null) {
                            bitmap = retriever.getFrameAtTime(2000L);
                        }
                        holder.clipImage.setImageBitmap(bitmap);
                    }
                }
                retriever.release();
            } catch (Exception ei) {
            }

            // A transition sits between a clip and the one after it, so the last clip gets no
            // button: with 3 clips, positions 0 and 1 show it and position 2 hides it.
            if (position >= this.getItemCount() - 1) {
                holder.addTransitionIcon.setVisibility(View.GONE);
                holder.addTransitionCircle.setVisibility(View.GONE);
            } else {
                holder.addTransitionIcon.setVisibility(View.VISIBLE);
                holder.addTransitionCircle.setVisibility(View.VISIBLE);
            }
            // A clip with a chosen transition shows that transition's icon in place of the plus
            // icon.
            if (videos.get(position).hasTransition()) {
                holder.addTransitionIcon.setImageResource(videos.get(position).getTransitionResId());
            }
            else {
                holder.addTransitionIcon.setImageResource(R.drawable.ic_add_transition);
            }

            holder.addTransitionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the holder's current adapter position at click time; a
                    // null listener throws here, outside the try block.
                    transitionClickListener.onAddTransitionClick(holder.getAdapterPosition());
                }
            });

            // getAdapterPosition gives the tile's position at tap time, which stays correct after
            // drags; no notify is sent here, so redrawing borders is left to the listener, for
            // example by calling setSelectedPosition.
            holder.clipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    transitionClickListener.onItemSelected(selectedPosition);
                }
            });

            // Rebinding clears the border on every tile that is not selected, because recycled
            // holders may still carry it.
            if (position == selectedPosition) {
                holder.clipLayout.setBackgroundResource(R.drawable.video_item_border);
            }
            else {
                holder.clipLayout.setBackgroundResource(0);
            }
        }
        catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is stored so onBindViewHolder and onMove can use it; onMove casts it to
        // VideoEditActivity.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout clipLayout;
        public ImageView clipImage;
        public ImageView addTransitionIcon;
        public ImageView addTransitionCircle;

        public MyViewHolder(@NonNull View view) {
            super(view);

            clipLayout = view.findViewById(R.id.img_clip_item_layout);
            clipImage = view.findViewById(R.id.img_clip_item);
            addTransitionIcon = view.findViewById(R.id.iv_add_transition);
            addTransitionCircle = view.findViewById(R.id.iv_add_transition_circle);
        }
    }


    /**
     * onItemSelected fires on a tile tap and onAddTransitionClick fires on the plus button, each
     * with the current adapter position.
     */
    public interface AddTransitionClickListener {
        void onItemSelected(int position);
        void onAddTransitionClick(int position);
    }

    public void setTransitionClickListener(AddTransitionClickListener transitionClickListener){
        this.transitionClickListener = transitionClickListener;
    }

    /**
     * A full rebind is needed so that the previously bordered tile loses its border.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public void onMove(int fromPosition, int toPosition) {
        try {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; ++i) {
                    if (context instanceof VideoEditActivity)
                        ((VideoEditActivity) context).swapClips(videos,i,i+1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; --i) {
                    if (context instanceof VideoEditActivity)
                        ((VideoEditActivity) context).swapClips(videos,i, i-1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        } catch (Exception z) {
        }
    }

}
