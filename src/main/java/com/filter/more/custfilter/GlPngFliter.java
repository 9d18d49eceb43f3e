/*
 * Colour filter that decodes its lookup table from the assets and hands the bitmap to
 * GlLookUpTableFilter through the super call; loadLut is static because it must run before the
 * instance exists.
 */
package com.filter.more.custfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlLookUpTableFilter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Colour filter from a lookup table image in the assets, named by the filter (for example
 * "filter_landiao" loads filter_landiao.png).
 */
public class GlPngFliter extends GlLookUpTableFilter {

    public GlPngFliter(Context context, String assetName) {
        super(loadLut(context, assetName));
    }

    private static Bitmap loadLut(Context context, String assetName) {
        try (InputStream is = context.getAssets().open(assetName + ".png")) {
            // decodeStream returns null for data it cannot decode, and that null goes straight to
            // the superclass.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            throw new IllegalArgumentException("no lookup table " + assetName, e);
        }
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.PNG;
    }
}
