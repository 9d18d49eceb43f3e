/*
 * Backs a RecyclerView of scene modes shown as icons only. Each item string names a scene and
 * picks its plain drawable, or its selected drawable when it equals the scene stored in default
 * SharedPreferences. When nothing is stored, "auto" counts as the saved scene. Binding turns each
 * icon toward targetRotation with a short animation. A click marks every row for rebinding before
 * calling the registered listener, so a scene the listener saves is the one highlighted on the
 * redraw.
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
 * RecyclerView adapter for the scene picker. The scene saved under PreferenceKeys.getScenePrefKey() is drawn
 * with its selected icon.
 */
public class SceneAdapter extends RecyclerView.Adapter {
    private List<String> items;
    private OnItemClickListener itemClickListener;
    private Context context;
    /**
     * Plain drawable for each scene name. A name missing here is drawn blank and cannot be
     * clicked.
     */
    private Map<String, Integer> icons = new HashMap<String, Integer>();
    private float targetRotation;
    /**
     * Must hold a key for every key in icons, because the selected branch unboxes its value to an
     * int and a missing entry would throw NullPointerException.
     */
    private Map<String, Integer> selectedIcons = new HashMap<String, Integer>();

    /**
     * Read on every bind, so each redraw shows the scene saved at that moment.
     */
    private SharedPreferences preferences;

    public SceneAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        //Add more icons
        icons.put("action", R.drawable.scn_action);
        icons.put("ar", R.drawable.scn_ar);
        icons.put("auto", R.drawable.scn_auto);
        icons.put("backlight", R.drawable.scn_backlight);
        icons.put("beach", R.drawable.scn_beach);
        icons.put("candlelight", R.drawable.scn_candlelight);
        icons.put("fireworks", R.drawable.scn_fireworks);
        icons.put("flowers", R.drawable.scn_flowers);
        icons.put("landscape", R.drawable.scn_landscape);
        icons.put("night", R.drawable.scn_night);
        icons.put("night-portrait", R.drawable.scn_night_portrait);
        icons.put("party", R.drawable.scn_party);
        icons.put("portrait", R.drawable.scn_portrait);
        icons.put("steadyphoto", R.drawable.scn_steadyphoto);
        icons.put("snow", R.drawable.scn_snow);
        icons.put("sports", R.drawable.scn_sports);
        icons.put("sunset", R.drawable.scn_sunset);
        icons.put("theatre", R.drawable.scn_theatre);

        selectedIcons.put("action", R.drawable.scn_action_slt);
        selectedIcons.put("ar", R.drawable.scn_ar_slt);
        selectedIcons.put("auto", R.drawable.scn_auto_slt);
        selectedIcons.put("backlight", R.drawable.scn_backlight_slt);
        selectedIcons.put("beach", R.drawable.scn_beach_slt);
        selectedIcons.put("candlelight", R.drawable.scn_candlelight_slt);
        selectedIcons.put("fireworks", R.drawable.scn_fireworks_slt);
        selectedIcons.put("flowers", R.drawable.scn_flowers_slt);
        selectedIcons.put("landscape", R.drawable.scn_landscape_slt);
        selectedIcons.put("night", R.drawable.scn_night_slt);
        selectedIcons.put("night-portrait", R.drawable.scn_night_portrait_slt);
        selectedIcons.put("party", R.drawable.scn_party_slt);
        selectedIcons.put("portrait", R.drawable.scn_portrait_slt);
        selectedIcons.put("steadyphoto", R.drawable.scn_steadyphoto_slt);
        selectedIcons.put("snow", R.drawable.scn_snow_slt);
        selectedIcons.put("sports", R.drawable.scn_sports_slt);
        selectedIcons.put("sunset", R.drawable.scn_sunset_slt);
        selectedIcons.put("theatre", R.drawable.scn_theatre_slt);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Example: with targetRotation 90 and a current rotation of -180, the difference 270 exceeds
     * 181 and becomes -90. The icon ends at -270, which looks the same as 90, after a quarter turn
     * rather than three.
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
     * Returns the map itself, so callers can check which scene names have icons. Any change they
     * make alters what binding draws.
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
        String item = items.get(position);

        if (holder instanceof ViewHolder) {
            if (icons.get(item) != null) {
                // Example: with no scene saved, "auto" is the value compared, so the "auto" row
                // gets scn_auto_slt and every other row gets its plain icon.
                if ((preferences.getString(PreferenceKeys.getScenePrefKey(), "auto")).equals(item)) {
                    ((ViewHolder) holder).icon.setImageResource(selectedIcons.get(item));

                } else {
                    ((ViewHolder) holder).icon.setImageResource(icons.get(item));
                }

                rotateView(((ViewHolder) holder).icon);
                if (itemClickListener != null && holder.itemView != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The rebind happens on a later layout pass, after onItemClick
                            // returns, so a preference the listener writes is what the redrawn
                            // rows compare against.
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
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.item_scene, parent, false);
        return new ViewHolder(inflatedView);
    }

    /**
     * Caches the item_scene icon view so binding does not search the row each time.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        ViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.iv_scene);
        }
    }

    /**
     * Receives the clicked row's root view and the position it had when bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
