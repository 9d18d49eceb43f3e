/*
 * Backs a RecyclerView of feature toggles. Each item string, such as "hdr_on" or "timer_3s", picks
 * an icon from a fixed map, while the item's position picks its text from a parallel label array.
 * Binding also turns the icon toward targetRotation with a short animation and records each row's
 * li_adapter view in a list that callers read through getItemViews. A click marks every row for
 * rebinding and then hands the clicked row and its bind-time position to the registered
 * OnItemClickListener.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.MarqueeTextView;
import com.camera.s9.camera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private OnItemClickListener itemClickListener;
    private Context context;
    /**
     * Maps item strings of the form feature_state to drawables. Several states of one feature may
     * share a drawable, as settings_off and settings_on do, and an item with no key here leaves
     * its row's icon, label and click handler untouched.
     */
    private Map<String, Integer> icons = new HashMap<String, Integer>();
    /**
     * Indexed by adapter position, not by item string, so the items list must keep features in
     * this order. Position 2 shows more_pro whatever its state, and a list longer than these 13
     * entries has no label for the extra rows.
     */
    private int[] labels = {R.string.settings, R.string.more_hdr, R.string.more_pro, R.string.more_grid, R.string.more_touch, R.string.more_timer, R.string.more_sound, R.string.more_vignette, R.string.more_tilt_shift, R.string.more_reduction, R.string.more_food, R.string.more_collage, R.string.more_night_scene};
    private float targetRotation;
    /**
     * Holds one li_adapter view per position and is filled as rows are bound.
     */
    private ArrayList<View> itemViews = new ArrayList<>();
    private View inflatedView;

    public MoreAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        //Add more icons
        icons.put("settings_off", R.drawable.ic_settings);
        icons.put("settings_on", R.drawable.ic_settings);

        icons.put("hdr_off", R.drawable.ic_more_hdr_off);
        icons.put("hdr_on", R.drawable.ic_more_hdr_on);
        icons.put("hdr_useless", R.drawable.ic_more_hdr_useless);

        icons.put("pro_off", R.drawable.ic_more_pro_off);
        icons.put("pro_on", R.drawable.ic_more_pro_on);

        icons.put("grid_none", R.drawable.ic_more_grid_off);
        icons.put("grid_square", R.drawable.ic_more_grid_square);
        icons.put("grid_3x3", R.drawable.ic_more_grid_3x3);

        icons.put("touch_off", R.drawable.ic_more_touch_off);
        icons.put("touch_on", R.drawable.ic_more_touch_on);

        icons.put("timer_0s", R.drawable.ic_more_timer_off);
        icons.put("timer_3s", R.drawable.ic_more_timer_3s);
        icons.put("timer_5s", R.drawable.ic_more_timer_5s);
        icons.put("timer_10s", R.drawable.ic_more_timer_10s);
        icons.put("timer_15s", R.drawable.ic_more_timer_15s);

        icons.put("sound_off", R.drawable.ic_more_sound_off);
        icons.put("sound_on", R.drawable.ic_more_sound_on);

        icons.put("vignette_off", R.drawable.ic_more_vignette_off);
        icons.put("vignette_on", R.drawable.ic_more_vignette_on);

        icons.put("tilt_shift_off", R.drawable.ic_more_tilt_shift_off);
        icons.put("tilt_line_shift", R.drawable.ic_more_linetilt_on);
        icons.put("tilt_shift_on", R.drawable.ic_more_tilt_shift_on);

        icons.put("reduction_off", R.drawable.ic_more_reduction_off);
        icons.put("reduction_on", R.drawable.ic_more_reduction_on);

        icons.put("food_off", R.drawable.ic_more_food_off);
        icons.put("food_on", R.drawable.ic_more_food_on);
        icons.put("food_useless", R.drawable.ic_more_food_useless);

        icons.put("collage_on", R.drawable.ic_more_collage_on);
        icons.put("collage_off", R.drawable.ic_more_collage_off);
        icons.put("collage_useless", R.drawable.ic_more_collage_useless);

        icons.put("night_off", R.drawable.ic_more_night_off);
        icons.put("night_on", R.drawable.ic_more_night_on);
        icons.put("night_useless", R.drawable.ic_more_night_useless);

        PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Turns v by the signed difference to targetRotation, folded the other way once it passes 181
     * degrees either way. With targetRotation 0 and a current rotation of 270, the difference -270
     * becomes 90, so the view turns 90 degrees to 360 over 100 ms instead of 270 degrees back.
     */
    private void rotateView(View v) {
        float diffDegrees = targetRotation - v.getRotation();

        if (diffDegrees > 181)
            diffDegrees = diffDegrees - 360;
        else if (diffDegrees < -181)
            diffDegrees = diffDegrees + 360;

        v.animate().rotationBy(diffDegrees).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }


    /**
     * Returns the field itself rather than a copy, so its entries change as rows are rebound.
     */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /**
     * Only rows bound after this call get a click handler, since onBindViewHolder skips wiring
     * while the listener is null.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String item = items.get(position);
        if (holder instanceof ViewHolder) {
            if (icons.get(item) != null) {


                ((ViewHolder) holder).icon.setImageResource(icons.get(item));
                ((ViewHolder) holder).label.setText(context.getResources().getString(labels[position]));
                rotateView(((ViewHolder) holder).icon);
                // The handler captures the position from this bind, so it reports where the row
                // was when last bound.
                if (itemClickListener != null && holder.itemView != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // RecyclerView rebinds on a later layout pass, not inside this call,
                            // so changes the listener makes to items before returning are what the
                            // redrawn rows show.
                            notifyDataSetChanged();
                            itemClickListener.onItemClick(holder.itemView, position);
                        }
                    });

                }
            }
        }
        // Keeps the bound row's li_adapter view at its position; positions not yet bound hold the
        // first view bound so the list covers every item.
        View itemView = holder.itemView.findViewById(R.id.li_adapter);
        while (itemViews.size() < items.size()) {
            itemViews.add(itemView);
        }
        itemViews.set(position, itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field as the last inflated row.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.item_more, parent, false);
        return new ViewHolder(inflatedView);
    }

    /**
     * Caches the icon and label views of an item_more row so binding does not search the row each
     * time.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        MarqueeTextView label;

        ViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.iv_more);
            label = v.findViewById(R.id.tv_name);
        }
    }

    /**
     * Receives the clicked row's root view and the position it had when bound.
     */
    public interface OnItemClickListener {

        void onItemClick(View v, int position);
    }
}
