/*
 * Maps a FilterType to a new, uninitialised filter. The colour types each get a plain
 * fragment-shader filter on their own asset, the vignette gets its own class, and every other type
 * gets a pass-through. init must still run on the GL thread before the filter draws, as
 * FilterGroup does at its next sync.
 */
package com.camera.function.main.filter.helper;

import android.content.Context;

import com.camera.function.main.filter.base.AbsFilter;
import com.camera.function.main.filter.base.PassThroughFilter;
import com.camera.function.main.filter.base.SimpleFragmentShaderFilter;
import com.camera.function.main.filter.effect.mx.VignetteFilter;

public class FilterFactory {

    /**
     * A new filter for the type; NONE, STORE and LUT (which needs its table, see LutFilter) give
     * a pass-through.
     */
    public static AbsFilter createFilter(FilterType type, Context context) {
        // Every call builds a new instance, so no two callers share one filter's GL program.
        switch (type) {
            case GRAY:
                return new SimpleFragmentShaderFilter(context, "filter/fsh/color/gray.glsl");
            case SEPIA:
                return new SimpleFragmentShaderFilter(context, "filter/fsh/color/sepia.glsl");
            case NEGATIVE:
                return new SimpleFragmentShaderFilter(context, "filter/fsh/color/negative.glsl");
            case WARM:
                return new SimpleFragmentShaderFilter(context, "filter/fsh/color/warm.glsl");
            case COOL:
                return new SimpleFragmentShaderFilter(context, "filter/fsh/color/cool.glsl");
            case VIGNETTE_FILTER:
                return new VignetteFilter(context);
            default:
                return new PassThroughFilter(context);
        }
    }
}
