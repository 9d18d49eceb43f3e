/*
 * Backs a RecyclerView of white balance modes shown as icons. Each item string names a mode and
 * picks its plain drawable, or its selected drawable when it matches the mode stored in default
 * SharedPreferences, which is read again on every bind. When nothing is stored, "auto" counts as
 * the saved mode. Binding turns each icon toward targetRotation with a short animation. A click
 * marks all rows for rebinding and then calls the registered listener with the row and its
 * bind-time position.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.ui.PreferenceKeys;
import com.camera.s9.camera.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter for white balance modes. The mode saved under PreferenceKeys.getWhiteBalancePrefKey() is drawn
 * with its selected icon.
 */
public class WhiteBalanceAdapter extends RecyclerView.Adapter {
    private List<String> items;
    private OnItemClickListener itemClickListener;
    private Context context;
    private Map<String, Integer> icons = new HashMap<String, Integer>();
    private float targetRotation;
    /**
     * Must hold a key for every key in icons, because the selected branch unboxes its value to an
     * int and a missing entry would throw NullPointerException.
     */
    private Map<String, Integer> selectedIcons = new HashMap<String, Integer>();
    private SharedPreferences preferences;

    public WhiteBalanceAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        //Add more icons
        icons.put("auto", R.drawable.wb_auto);
        icons.put("cloudy-daylight", R.drawable.wb_cloudy_daylight);
        icons.put("daylight", R.drawable.wb_daylight);
        icons.put("incandescent", R.drawable.wb_incandescent);
        icons.put("manual-cct", R.drawable.wb_manual_cct);
        icons.put("shade", R.drawable.wb_shade);
        icons.put("twilight", R.drawable.wb_twilight);
        icons.put("warm-fluorescent", R.drawable.wb_warm_fluorescent);

        selectedIcons.put("auto", R.drawable.wb_auto_slt);
        selectedIcons.put("cloudy-daylight", R.drawable.wb_cloudy_daylight_slt);
        selectedIcons.put("daylight", R.drawable.wb_daylight_slt);
        selectedIcons.put("incandescent", R.drawable.wb_incandescent_slt);
        selectedIcons.put("manual-cct", R.drawable.wb_manual_cct_slt);
        selectedIcons.put("shade", R.drawable.wb_shade_slt);
        selectedIcons.put("twilight", R.drawable.wb_twilight_slt);
        selectedIcons.put("warm-fluorescent", R.drawable.wb_warm_fluorescent_slt);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Only differences beyond 181 degrees are folded. With targetRotation 0 and a current rotation
     * of 180, the difference -180 is kept, so the icon turns half a turn back to 0.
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
     * Returns the map itself, so changes a caller makes alter which modes binding draws and wires.
     */
    public Map<String, Integer> getIcons() {
        return icons;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            String item = items.get(position);
            // Modes with no icon entry are shown blank and cannot be clicked.
            if (icons.get(item) != null) {

                // Example: if "daylight" is saved, only that row gets wb_daylight_slt. With
                // nothing saved, the "auto" row is the one highlighted.
                if ((preferences.getString(PreferenceKeys.getWhiteBalancePrefKey(), "auto")).equals(item)) {
                    ((ViewHolder) holder).icon.setImageResource(selectedIcons.get(item));

                } else {
                    ((ViewHolder) holder).icon.setImageResource(icons.get(item));
                }

                rotateView(((ViewHolder) holder).icon);
                if (itemClickListener != null && holder.itemView != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The rebind runs on a later layout pass, after onItemClick returns,
                            // so a mode the listener saves is highlighted on the redraw.
                            notifyDataSetChanged();
                            itemClickListener.onItemClick(holder.itemView, position);
                        }
                    });

                }
            } else {
                ((ViewHolder) holder).icon.setImageDrawable(null);
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.item_white_balance, parent, false);
        return new ViewHolder(inflatedView);
    }

    /**
     * Caches the item_white_balance icon view so binding does not search the row each time.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        ViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.iv_white_balance);
        }
    }

    /**
     * Receives the clicked row's root view and the position it had when bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
