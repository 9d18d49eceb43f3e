/*
 * A sliding bottom menu that lists FilterItems in a horizontal RecyclerView and previews each one
 * on its icon through the same matrix, converted to Android's ColorMatrix. The list and its
 * adapter are set up in onFinishInflate, so setItemList works only after inflation. A tap stores
 * the position, redraws the check marks and passes the item to the FilterCallback.
 */
package com.hw.photomovie.sample.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.photomovie.R;
import com.hw.photomovie.sample.DemoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter menu: a row of filters, each shown as a swatch seen through it; a tap picks it for the
 * movie.
 */
public class MovieFilterView extends RelativeLayout {

    private final List<FilterItem> items = new ArrayList<>();

    /**
     * Index into items of the checked filter; it starts at 0, so the first entry is marked before
     * any tap.
     */
    private int selected;

    private FilterCallback callback;

    private RecyclerView recyclerView;

    public MovieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface FilterCallback {
        void onFilterSelect(FilterItem item);
    }

    public void setItemList(List<FilterItem> itemList) {
        items.clear();
        if (itemList != null) {
            items.addAll(itemList);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setFilterCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public void show() {
        // Starts one menu height below its place, then slides up and fades in.
        setTranslationY(getResources().getDimensionPixelSize(R.dimen.demo_menu_height));
        setVisibility(VISIBLE);
        // Clearing the listener drops the one a pending hide set, so that hide's end cannot make
        // the menu GONE after it is shown again.
        animate().setDuration(400).alpha(1.0f).translationY(0).setListener(null).start();
        // mutate gives this view its own background drawable, so the alpha does not reach other
        // users of the same drawable.
        getBackground().mutate().setAlpha(80);
    }

    public void hide() {
        // Slides down by its own height while fading; visibility becomes GONE only when the
        // animation ends.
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
        // The children exist only after inflation, so the list is set up here rather than in the
        // constructor.
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_filter, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                FilterItem item = items.get(position);
                ImageView image = holder.itemView.findViewById(R.id.filter_img);
                image.setImageResource(item.imgRes);
                image.setColorFilter(new ColorMatrixColorFilter(toColorMatrix(item.colorMatrix)));
                ((TextView) holder.itemView.findViewById(R.id.filter_txt)).setText(item.name);
                // Every row is bound again after a selection change, so only the selected row
                // shows its check.
                holder.itemView.findViewById(R.id.filter_check).setVisibility(position == selected ? VISIBLE : GONE);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's position at tap time is used, since the position it was
                        // bound with can be out of date after changes.
                        selected = holder.getAdapterPosition();
                        notifyDataSetChanged();
                        if (callback != null) {
                            callback.onFilterSelect(items.get(selected));
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        findViewById(R.id.ib_filter_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // The back button also brings back DemoActivity's bottom bar, but only when the
                // context is that activity.
                if (getContext() instanceof DemoActivity) {
                    ((DemoActivity) getContext()).bottomView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /** The GL matrix (column-major, on 0..1) as Android's 4x5 row matrix on 0..255. */
    private static ColorMatrix toColorMatrix(float[] m) {
        // Each row gives one of r, g, b or alpha, and offsets are scaled by 255 because Android
        // works on 0..255. For the invert matrix, m[0] is -1 and m[12] is 1, so the red row is -1,
        // 0, 0, 0, 255 and r' = 255 - r.
        return new ColorMatrix(new float[]{
                m[0], m[4], m[8], 0, m[12] * 255,
                m[1], m[5], m[9], 0, m[13] * 255,
                m[2], m[6], m[10], 0, m[14] * 255,
                0, 0, 0, 1, 0});
    }
}
