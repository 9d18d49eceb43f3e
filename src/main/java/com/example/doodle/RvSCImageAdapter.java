/*
 * Shows a strip of image thumbnails and puts a prime badge on some of them, depending on the app
 * package and two stored preference flags; it also highlights the tapped item. Binding sets the
 * image, the badge, the click handler and the highlight. A tap on an allowed item clears every
 * selection flag, sets the tapped one, rebinds all rows and reports the position. In the two
 * camera packages, a tap on a badged item instead sends a local "show_prime_view" broadcast and
 * leaves the selection as it was.
 */
package com.example.doodle;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.JudgePackNameUtils;

import java.util.ArrayList;
import java.util.List;

public class RvSCImageAdapter extends RecyclerView.Adapter<MySCViewHolder> {

    private Context context;
    private List<Integer> images;
    /**
     * Holds one flag per image, created in the constructor. A row's highlight comes from its flag,
     * apart from a one-time case for position 0 handled below.
     */
    private List<Boolean> selectedFlags; // 选中标志数组
    private OnRecyclerItemClickListener itemClickListener;

    public RvSCImageAdapter(Context context, List<Integer> images) {
        this.context = context;
        this.images = images;

        // 初始化选中标志数组
        selectedFlags = new ArrayList<>();
        for (int i = 0; i < this.images.size(); i++) {
            selectedFlags.add(false);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    @Override
    public void onBindViewHolder(@NonNull MySCViewHolder holder, int position) {
        // Any Exception or OutOfMemoryError thrown while binding is swallowed, which leaves the
        // row only partly bound.
        try {
            holder.imageView.setImageResource(images.get(position));
            if (JudgePackNameUtils.isPhotoEditorPackName(context.getPackageName())) {
                // If either preference is true, every badge is hidden. Both are read with a
                // default of false, so an unset preference counts as false and the position rule
                // below decides.
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                    // In the photo editor package only positions 0 and 1 stay free. With 12
                    // images, for example, the badge appears on positions 2 to 11.
                    if (position > 1) {
                        holder.primeIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.primeIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.primeIcon.setVisibility(View.GONE);
                }
            } else if (JudgePackNameUtils.isHwCameraPackName(context.getPackageName())
                || JudgePackNameUtils.isS10CameraPackName(context.getPackageName())) {
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                    // The camera packages badge the last ten items. With 30 images, size - 11 is
                    // 19, so positions 20 to 29 get the badge.
                    if (position > images.size() - 11) {
                        holder.primeIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.primeIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.primeIcon.setVisibility(View.GONE);
                }
            } else {
                holder.primeIcon.setVisibility(View.GONE);
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        if (JudgePackNameUtils.isHwCameraPackName(context.getPackageName())
                                || JudgePackNameUtils.isS10CameraPackName(context.getPackageName())) {
                            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                                    && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                                // This check uses the position captured at bind time. The
                                // selection code below uses the holder's current layout position,
                                // which the listener declares under the same name.
                                if (position > images.size() - 11) {
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_prime_view"));
                                    return;
                                }
                            }
                        }
                        int position = holder.getLayoutPosition();

                        // 重置所有 item 的选中状态为 false
                        for (int j = 0; j < selectedFlags.size(); j++) {
                            selectedFlags.set(j, false);
                        }

                        // 设置当前 item 的选中状态为 true
                        selectedFlags.set(position, true);
                        notifyDataSetChanged();

                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

            if (holder.itemView != null) {
                ImageView bg = (ImageView)holder.backgroundView;
                // Tags the item view with its highlight view, so code that holds only the item
                // view can reach the highlight through getTag.
                holder.itemView.setTag(bg);
            }

            if (selectedFlags.get(position)) {
                holder.backgroundView.setVisibility(View.VISIBLE);
            } else {
                // Before any tap, position 0 is highlighted only on its first bind after
                // construction. After that initialized stays 1, so a later rebind of position 0
                // with no flag set hides the highlight.
                if (initialized == 0 && position == 0) {
                    holder.backgroundView.setVisibility(View.VISIBLE);
                    initialized = 1;
                } else {
                    holder.backgroundView.setVisibility(View.GONE);
                }
            }

            if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
                holder.backgroundView.setBackgroundResource(R.drawable.nice_bg_image_green);
            } else {
                holder.backgroundView.setBackgroundResource(R.drawable.bg_image_green);
            }
        } catch (Exception | OutOfMemoryError e) {

        }
    }

    @NonNull
    @Override
    public MySCViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sc_image_item, parent, false);
        return new MySCViewHolder(view);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stays 0 until position 0 has been highlighted once by default; nothing in this class sets it
     * back.
     */
    int initialized = 0;
}
