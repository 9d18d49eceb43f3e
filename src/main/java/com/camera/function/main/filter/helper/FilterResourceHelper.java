/*
 * Gives each filter type the label and thumbnail the filter strip shows, and builds the strip
 * entries for a downloaded pack. Every method is static and keeps no state. Built-in types get
 * fixed labels and drawables. Pack filters are all LUT entries, and their count comes from
 * FilterShop.
 */
package com.camera.function.main.filter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.camera.function.main.FilterShop.FilterShop;
import com.camera.s9.camera.R;

import java.util.ArrayList;

public class FilterResourceHelper {

    public static boolean isLutFilter(FilterType type) {
        return type == FilterType.LUT;
    }

    /** One LUT entry for each filter of a downloaded pack. */
    public static ArrayList<FilterType> getFilterTypes(String pack) {
        ArrayList<FilterType> types = new ArrayList<>();
        // The count is asked for again on every pass of the loop. The entries are all the same, so
        // callers tell them apart by position.
        for (int i = 0; i < FilterShop.getFilterCount(pack); i++) {
            types.add(FilterType.LUT);
        }
        return types;
    }

    public static String getFilterName(FilterType type) {
        switch (type) {
            case GRAY:
                return "Mono";
            case SEPIA:
                return "Sepia";
            case NEGATIVE:
                return "Negative";
            case WARM:
                return "Warm";
            case COOL:
                return "Cool";
            case VIGNETTE_FILTER:
                return "Vignette";
            case NONE:
                return "Original";
            // STORE and LUT have no label here, so they come back as their enum names.
            default:
                return type.name();
        }
    }

    public static Bitmap getThumbnail(Context context, FilterType type) {
        int res;
        switch (type) {
            case GRAY:
                res = R.drawable.color_mono;
                break;
            case SEPIA:
                res = R.drawable.color_sepia;
                break;
            case NEGATIVE:
                res = R.drawable.color_negative;
                break;
            case WARM:
                res = R.drawable.color_valencia;
                break;
            case COOL:
                res = R.drawable.color_aqua;
                break;
            // NONE, VIGNETTE_FILTER, STORE and LUT all share the plain thumbnail.
            default:
                res = R.drawable.color_none;
                break;
        }
        // A new bitmap is decoded on every call, and the caller owns it.
        return BitmapFactory.decodeResource(context.getResources(), res);
    }
}
