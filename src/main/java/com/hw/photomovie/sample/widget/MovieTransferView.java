/*
 * Shows the available transitions in a horizontal strip that slides up from the bottom, with a
 * check mark on the one in use. The chosen key is stored in the default SharedPreferences, and
 * every bind reads it back from there, so a selection made here shows up in the marks and is also
 * passed to the TransferCallback. The back button only hides the menu; a selection is reported
 * immediately, not when the menu closes. setItemList and show reach the adapter, so they need
 * onFinishInflate to have run.
 */
package com.hw.photomovie.sample.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.preference.PreferenceManager;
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
 * The transition menu. The chosen transition is kept as "transfer_item_name" in the default
 * preferences, where the duration menu looks up the times saved for it.
 */
public class MovieTransferView extends RelativeLayout {

    /**
     * A private copy: setItemList replaces its contents, so later changes to the caller's list are
     * not seen here.
     */
    private final List<TransferItem> items = new ArrayList<>();

    private TransferCallback callback;

    private RecyclerView recyclerView;

    public MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface TransferCallback {
        void onTransferSelect(TransferItem item);
    }

    public void setItemList(List<TransferItem> itemList) {
        items.clear();
        if (itemList != null) {
            items.addAll(itemList);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setTransferCallback(TransferCallback callback) {
        this.callback = callback;
    }

    /**
     * Same slide-up animation as the photo menu. Clearing the listener stops a previous hide()
     * from setting the view GONE at the end of this show.
     */
    public void show() {
        setTranslationY(getResources().getDimensionPixelSize(R.dimen.demo_menu_height));
        setVisibility(VISIBLE);
        animate().setDuration(400).alpha(1.0f).translationY(0).setListener(null).start();
        getBackground().mutate().setAlpha(80);
        // Rebinds so the check marks follow the preference, which may have changed since the menu
        // was last open.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void hide() {
        animate().setDuration(400).alpha(0.0f).translationY(getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        }).start();
    }

    private String selectedKey() {
        // Falls back to "LeftRight" when nothing has been saved, so that entry is marked on first
        // use.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getString("transfer_item_name", "LeftRight");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_transfer, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                TransferItem item = items.get(position);
                ((ImageView) holder.itemView.findViewById(R.id.transfer_img)).setImageResource(item.imgRes);
                ((TextView) holder.itemView.findViewById(R.id.transfer_txt)).setText(item.name);
                // Exactly one check is shown when the list holds the saved key once. If no entry
                // matches the saved key, no check is shown.
                holder.itemView.findViewById(R.id.transfer_check).setVisibility(item.key.equals(selectedKey()) ? VISIBLE : GONE);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TransferItem chosen = items.get(holder.getAdapterPosition());
                        // apply() updates the in-memory preferences at once, so the rebind on the
                        // next line already sees the new key.
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("transfer_item_name", chosen.key).apply();
                        // Rebinds every cell, which moves the check mark from the old entry to the
                        // chosen one.
                        notifyDataSetChanged();
                        if (callback != null) {
                            callback.onTransferSelect(chosen);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        findViewById(R.id.ib_transfer_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports nothing; the chosen transition was already passed on when its
                // cell was tapped.
                hide();
                if (getContext() instanceof DemoActivity) {
                    ((DemoActivity) getContext()).bottomView.setVisibility(VISIBLE);
                }
            }
        });
    }
}
