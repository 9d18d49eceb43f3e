/*
 * Shows the movie's photos in a horizontal strip that slides up from the bottom. In the strip the
 * user can delete photos or ask for more. When the menu is closed, it reports whether the list
 * changed. show() copies the current list into shown. Deletions and addPhotos change items, which
 * is the screen's own list. On close, items is compared with that snapshot, and the PhotoCallback
 * gets a copy only when the two differ. setItemList, addPhotos and show all reach the adapter, so
 * they need onFinishInflate to have run first.
 */
package com.hw.photomovie.sample.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hw.photomovie.R;
import com.hw.photomovie.sample.DemoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo menu: the movie's photos in order, each with a delete mark, and an add button that
 * asks the screen (broadcast "request_add_photo") for more. Closing it hands a changed list on to
 * the photo callback.
 */
public class MoviePhotoView extends RelativeLayout {

    /** Closes the menu; DemoActivity clicks it to close the menu as a user would. */
    public View closeButton;

    /**
     * Shared with the caller after setItemList, so every deletion or addition here also changes
     * the caller's list.
     */
    private List<String> items = new ArrayList<>();

    /**
     * Snapshot of items taken by show(); the close button compares against it to decide whether
     * anything changed.
     */
    private final List<String> shown = new ArrayList<>();

    private PhotoCallback callback;

    private RecyclerView recyclerView;

    public MoviePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface PhotoCallback {
        void onPhotosChanged(List<String> photos);
    }

    /** The list is the screen's own, changed in place. */
    public void setItemList(List<String> itemList) {
        // Null is replaced by an empty list, so the adapter and the close check never see null.
        items = itemList != null ? itemList : new ArrayList<String>();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void addPhotos(List<String> photos) {
        if (photos != null) {
            // Appends to the shared list, so the new photos land at the end, after the existing
            // ones.
            items.addAll(photos);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setPhotoCallback(PhotoCallback callback) {
        this.callback = callback;
    }

    public void show() {
        // Taking the snapshot here means the change check on close covers only edits made while
        // this menu was open.
        shown.clear();
        shown.addAll(items);
        // Starts one menu height below its place and then animates up to 0 over 400 ms, fading in
        // at the same time.
        setTranslationY(getResources().getDimensionPixelSize(R.dimen.demo_menu_height));
        setVisibility(VISIBLE);
        // The view's animator keeps the last listener set, so hide's listener is cleared here;
        // otherwise it would set the view GONE when this show animation ends.
        animate().setDuration(400).alpha(1.0f).translationY(0).setListener(null).start();
        // mutate() keeps the alpha change (80 of 255) from reaching other views that draw the same
        // background resource.
        getBackground().mutate().setAlpha(80);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void hide() {
        // Slides down by the view's own height while fading out; the view turns GONE only when the
        // animation ends, so it stays visible while it slides.
        animate().setDuration(400).alpha(0.0f).translationY(getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        }).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.recyclerview);
        // Lays the photos out left to right in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_photo, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                // Each cell loads its photo from the path at that position in items.
                Glide.with(getContext()).load(items.get(position)).into((ImageView) holder.itemView.findViewById(R.id.photo_img));
                holder.itemView.findViewById(R.id.shoot_delete).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's current adapter position rather than the bound one,
                        // because earlier deletions shift positions without rebinding every cell.
                        items.remove(holder.getAdapterPosition());
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        findViewById(R.id.ib_add_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks for more photos; the menu's list changes when the screen later calls
                // addPhotos.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("request_add_photo"));
            }
        });
        closeButton = findViewById(R.id.ib_photo_commit);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the menu and puts the demo screen's bottom bar back, since the menu
                // replaces it while open.
                hide();
                if (getContext() instanceof DemoActivity) {
                    ((DemoActivity) getContext()).bottomView.setVisibility(VISIBLE);
                }
                // List equality depends on order. For example, with snapshot [a, b, c], deleting b
                // gives [a, c], and the callback fires. The callback gets a copy, so later edits
                // here do not change what it received.
                if (callback != null && !items.equals(shown)) {
                    callback.onPhotosChanged(new ArrayList<>(items));
                }
            }
        });
    }
}
