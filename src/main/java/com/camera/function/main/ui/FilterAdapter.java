/*
 * Builds the row list for a horizontal filter picker and binds each row to a thumbnail and a name.
 * The constructor stores the base filter list and calls loadFilters. loadFilters copies the base
 * list, then appends up to eight downloaded groups, each in a fixed order and only when its
 * preference flag is 1. It records where each group starts, and fills two parallel lists of names
 * and thumbnail paths from FilterShop in that same group order. onBindViewHolder draws LUT rows
 * from those paths and other rows from FilterResourceHelper, and highlights selectedPosition.
 * Clicks move the selection and report to OnFilterChangeListener.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.FilterShop.FilterShop;
import com.camera.function.main.filter.helper.FilterResourceHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.s9.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    /**
     * Base filters passed to the constructor; they always occupy positions 0 to filters.size() - 1
     * of filterTypes.
     */
    private List<FilterType> filters;
    /**
     * Starts at 2, the same value resetSelection restores.
     */
    private int selectedPosition = 2;
    private Context context;
    /**
     * Full adapter list: the base filters followed by each enabled group; rebuilt in place by
     * loadFilters.
     */
    private List<FilterType> filterTypes;
    private OnFilterChangeListener filterChangeListener;
    /**
     * Each *Start field is the index in filterTypes where that group begins; it is assigned only
     * when the group is enabled during loadFilters, and starts at 0.
     */
    private int portraitBStart;
    private int portraitMStart;
    private int seasideAStart;
    private int foodieAStart;
    private int stillLifeCStart;
    private int architectureMStart;
    private int outsideVStart;
    private int seasonStart;
    /**
     * lutNames and lutPaths are parallel lists: entry i of each comes from the same group and file
     * position, and loadFilters throws if their sizes differ.
     */
    private List<String> lutNames;
    private ArrayList<String> lutPaths;
    private Random random = new Random();

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Looks up the four child views once here so binding does not search the layout again for
        // each row.
        View inflate = LayoutInflater.from(context).inflate(
                R.layout.filter_item_layout, parent, false);
        FilterHolder holder = new FilterHolder(inflate);
        holder.thumbImage = inflate.findViewById(R.id.filter_thumb_image);
        holder.nameText = inflate.findViewById(R.id.filter_thumb_name);
        holder.root = inflate.findViewById(R.id.filter_root);
        holder.primeIcon = inflate.findViewById(R.id.prime_icon);
        return holder;
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, final int position) {
        final FilterType type = filterTypes.get(position);
        // STORE rows show only the fixed store icon; the name is made INVISIBLE rather than GONE,
        // so the row keeps its text space.
        if (type == FilterType.STORE) {
            if (holder.thumbImage != null) {
                holder.thumbImage.setImageResource(R.drawable.ic_filter_store_free);
            }
            if (holder.nameText != null) {
                holder.nameText.setVisibility(View.INVISIBLE);
            }
            if (holder.primeIcon != null) {
                holder.primeIcon.setVisibility(View.GONE);
            }
        } else {
            if (holder.primeIcon != null) {
                holder.primeIcon.setVisibility(View.GONE);
            }
            if (holder.thumbImage != null) {
                // LUT rows depend on lutPaths, which holds only the appended groups; other types
                // use bundled thumbnails.
                if (FilterResourceHelper.isLutFilter(type)) {
                    // lutPaths index 0 corresponds to the first row after the base list
                    holder.thumbImage.setImageBitmap(BitmapFactory.decodeFile(lutPaths.get(position - filters.size())));
                } else {
                    holder.thumbImage.setImageBitmap(FilterResourceHelper.getThumbnail(context, type));
                }
            }
            if (holder.nameText != null) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(FilterResourceHelper.getFilterName(type));
            }

            // Colour is set in both branches because recycled holders keep the colour from their
            // previous row.
            if (position == selectedPosition) {
                if (holder.nameText != null) {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.primary_color));
                }
            } else {
                if (holder.nameText != null) {
                    holder.nameText.setTextColor(Color.WHITE);
                }
            }
        }

        if (holder.root != null) {
            // A new listener is set on every bind, so the captured position always belongs to the
            // row currently shown.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 never becomes the selected row, but the listener below is still
                    // told about the click.
                    if (position != 0) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }

                    if (filterChangeListener != null) {
                        filterChangeListener.onFilterSelected(position, filterTypes.get(position));
                        filterChangeListener.onFilterClicked(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 before any list exists.
        return filterTypes == null ? 0 : filterTypes.size();
    }

    public FilterType getFilterType(int position) {
        return filterTypes.get(position);
    }

    /**
     * The index is into the LUT list, not an adapter position; entry 0 pairs with the first row
     * after the base list.
     */
    public String getLutName(int position) {
        return lutNames.get(position);
    }

    /**
     * Maps a group key to its start index in filterTypes; an unknown key returns 0. Example: with
     * 5 base filters, portrait_b enabled with 3 types and seaside_a enabled with 4, portrait_b
     * gives 5 and seaside_a gives 8.
     */
    public int getFilterOffset(String offsetName) {
        int offset;
        if ("portrait_b".equals(offsetName)) {
            offset = portraitBStart;
        } else if ("portrait_m".equals(offsetName)) {
            offset = portraitMStart;
        } else if ("seaside_a".equals(offsetName)) {
            offset = seasideAStart;
        } else if ("foodie_a".equals(offsetName)) {
            offset = foodieAStart;
        } else if ("stilllife_c".equals(offsetName)) {
            offset = stillLifeCStart;
        } else if ("architecture_m".equals(offsetName)) {
            offset = architectureMStart;
        } else if ("outside_v".equals(offsetName)) {
            offset = outsideVStart;
        } else if ("season".equals(offsetName)) {
            offset = seasonStart;
        } else {
            offset = 0;
        }
        return offset;
    }

    public void resetSelection() {
        selectedPosition = 2;
        // Redraws every row because both the old and the new highlighted row must change colour.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    /**
     * No range check is made; any position that matches no row leaves no row highlighted.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Needs filters and context to be set first. It can be called again to rebuild; it reuses the
     * existing list, so the adapter keeps the same list object.
     */
    public void loadFilters() {
        if (this.filterTypes == null) {
            this.filterTypes = new ArrayList<>();
        } else {
            this.filterTypes.clear();
        }

        this.filterTypes.addAll(filters);

        SharedPreferences defaultSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        // Each flag defaults to 0, and only the value 1 enables its group.
        int type_color_a = defaultSharedPreferences.getInt("portrait_b", 0);
        int type_color_b = defaultSharedPreferences.getInt("portrait_m", 0);
        int type_color_c = defaultSharedPreferences.getInt("seaside_a", 0);
        int type_color_d = defaultSharedPreferences.getInt("foodie_a", 0);
        int type_color_e = defaultSharedPreferences.getInt("stilllife_c", 0);
        int type_color_f = defaultSharedPreferences.getInt("architecture_m", 0);
        int type_color_g = defaultSharedPreferences.getInt("outside_v", 0);
        int type_color_h = defaultSharedPreferences.getInt("season", 0);

        ArrayList<FilterType> filters1 = type_color_a == 1 ? FilterResourceHelper.getFilterTypes("portrait_b") : null;
        ArrayList<FilterType> filters2 = type_color_b == 1 ? FilterResourceHelper.getFilterTypes("portrait_m") : null;
        ArrayList<FilterType> filters3 = type_color_c == 1 ? FilterResourceHelper.getFilterTypes("seaside_a") : null;
        ArrayList<FilterType> filters4 = type_color_d == 1 ? FilterResourceHelper.getFilterTypes("foodie_a") : null;
        ArrayList<FilterType> filters5 = type_color_e == 1 ? FilterResourceHelper.getFilterTypes("stilllife_c") : null;
        ArrayList<FilterType> filters6 = type_color_f == 1 ? FilterResourceHelper.getFilterTypes("architecture_m") : null;
        ArrayList<FilterType> filters7 = type_color_g == 1 ? FilterResourceHelper.getFilterTypes("outside_v") : null;
        ArrayList<FilterType> filters8 = type_color_h == 1 ? FilterResourceHelper.getFilterTypes("season") : null;

        // Start is read before addAll, so it equals the index of the group's first entry. The
        // eight groups are appended in a fixed order, which the LUT name/path loops below repeat.
        if (filters1 != null) {
            portraitBStart = this.filterTypes.size();
            this.filterTypes.addAll(filters1);
        }

        if (filters2 != null) {
            portraitMStart = this.filterTypes.size();
            this.filterTypes.addAll(filters2);
        }

        if (filters3 != null) {
            seasideAStart = this.filterTypes.size();
            this.filterTypes.addAll(filters3);
        }

        if (filters4 != null) {
            foodieAStart = this.filterTypes.size();
            this.filterTypes.addAll(filters4);
        }

        if (filters5 != null) {
            stillLifeCStart = this.filterTypes.size();
            this.filterTypes.addAll(filters5);
        }

        if (filters6 != null) {
            architectureMStart = this.filterTypes.size();
            this.filterTypes.addAll(filters6);
        }

        if (filters7 != null) {
            outsideVStart = this.filterTypes.size();
            this.filterTypes.addAll(filters7);
        }

        if (filters8 != null) {
            seasonStart = this.filterTypes.size();
            this.filterTypes.addAll(filters8);
        }

        // Names and paths are both rebuilt from scratch on each call, unlike filterTypes, which is
        // cleared.
        lutNames = new ArrayList<>();
        lutPaths = new ArrayList<>();
        File filesDir = context.getFilesDir();
        String[] type_color_a_names = null;
        String[] type_color_b_names = null;
        String[] type_color_c_names = null;
        String[] type_color_d_names = null;
        String[] type_color_e_names = null;
        String[] type_color_f_names = null;
        String[] type_color_g_names = null;
        String[] type_color_h_names = null;
        String[] type_color_a_paths = null;
        String[] type_color_b_paths = null;
        String[] type_color_c_paths = null;
        String[] type_color_d_paths = null;
        String[] type_color_e_paths = null;
        String[] type_color_f_paths = null;
        String[] type_color_g_paths = null;
        String[] type_color_h_paths = null;

        if (type_color_a == 1) {
            type_color_a_names = FilterShop
                    .getLocalFilePaths(filesDir.getAbsolutePath(), "portrait_b");
            type_color_a_paths = FilterShop
                    .getThumbPaths(filesDir.getAbsolutePath(), "portrait_b");
        }

        if (type_color_b == 1) {
            type_color_b_names = FilterShop
                    .getLocalFilePaths(filesDir.getAbsolutePath(), "portrait_m");
            type_color_b_paths = FilterShop
                    .getThumbPaths(filesDir.getAbsolutePath(), "portrait_m");
        }

        if (type_color_c == 1) {
            type_color_c_names = FilterShop
                    .getLocalFilePaths(filesDir.getAbsolutePath(), "seaside_a");
            type_color_c_paths = FilterShop
                    .getThumbPaths(filesDir.getAbsolutePath(), "seaside_a");
        }

        if (type_color_d == 1) {
            type_color_d_names = FilterShop
                    .getLocalFilePaths(filesDir.getAbsolutePath(), "foodie_a");
            type_color_d_paths = FilterShop
                    .getThumbPaths(filesDir.getAbsolutePath(), "foodie_a");
        }

        if (type_color_e == 1) {
            type_color_e_names = FilterShop
                    .getLocalFilePaths(filesDir.getAbsolutePath(), "stilllife_c");
            type_color_e_paths = FilterShop
                    .getThumbPaths(filesDir.getAbsolutePath(), "stilllife_c");
        }

        if (type_color_f == 1) {
            type_color_f_names = FilterShop
                    .getLocalFilePaths(filesDir.getAbsolutePath(), "architecture_m");
            type_color_f_paths = FilterShop
                    .getThumbPaths(filesDir.getAbsolutePath(), "architecture_m");
        }

        if (type_color_g == 1) {
            type_color_g_names = FilterShop
                    .getLocalFilePaths(filesDir.getAbsolutePath(), "outside_v");
            type_color_g_paths = FilterShop
                    .getThumbPaths(filesDir.getAbsolutePath(), "outside_v");
        }

        if (type_color_h == 1) {
            type_color_h_names = FilterShop
                    .getLocalFilePaths(filesDir.getAbsolutePath(), "season");
            type_color_h_paths = FilterShop
                    .getThumbPaths(filesDir.getAbsolutePath(), "season");
        }

        // Groups are added in the same order as the filter types above, which keeps LUT index i
        // aligned with the row filters.size() + i used in binding.
        if (type_color_a_names != null) {
            Collections.addAll(lutNames, type_color_a_names);
            Collections.addAll(lutPaths, type_color_a_paths);
        }

        if (type_color_b_names != null) {
            Collections.addAll(lutNames, type_color_b_names);
            Collections.addAll(lutPaths, type_color_b_paths);
        }

        if (type_color_c_names != null) {
            Collections.addAll(lutNames, type_color_c_names);
            Collections.addAll(lutPaths, type_color_c_paths);
        }

        if (type_color_d_names != null) {
            Collections.addAll(lutNames, type_color_d_names);
            Collections.addAll(lutPaths, type_color_d_paths);
        }

        if (type_color_e_names != null) {
            Collections.addAll(lutNames, type_color_e_names);
            Collections.addAll(lutPaths, type_color_e_paths);
        }

        if (type_color_f_names != null) {
            Collections.addAll(lutNames, type_color_f_names);
            Collections.addAll(lutPaths, type_color_f_paths);
        }

        if (type_color_g_names != null) {
            Collections.addAll(lutNames, type_color_g_names);
            Collections.addAll(lutPaths, type_color_g_paths);
        }

        if (type_color_h_names != null) {
            Collections.addAll(lutNames, type_color_h_names);
            Collections.addAll(lutPaths, type_color_h_paths);
        }

        // Names and paths from different FilterShop calls must pair one to one, so differing
        // counts stop loading with an exception.
        if (lutNames.size() != lutPaths.size()) {
            throw new RuntimeException("Lut filter count exception!");
        }
    }

    public interface OnFilterChangeListener {
        /**
         * Receives the clicked adapter position and the type at that position; it is called before
         * onFilterClicked.
         */
        void onFilterSelected(int filtersIndex, FilterType type);

        void onFilterClicked(int position);
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        TextView nameText;
        FrameLayout root;
        ImageView primeIcon;

        public FilterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fields are assigned before loadFilters because it reads both filters and context.
     */
    public FilterAdapter(Context context, List<FilterType> filters) {
        this.filters = filters;
        this.context = context;
        loadFilters();
        random.nextInt(2);
    }
}
