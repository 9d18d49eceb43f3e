/*
 * Returns the active animation filters sorted by their AnimationFilter order, with any other
 * filter counting as order 0, so higher orders draw later and cover lower ones.
 */
package com.util.egl;

import com.filter.more.animationFilter.AnimationFilter;
import com.filter.more.filter.GlFilter;

import java.util.Collections;
import java.util.List;

/**
 * Animation layers (effects, materials, frames, countdowns), drawn from the lowest order to the
 * highest so that higher layers cover lower ones.
 */
public class GlAnimationFilterList extends GlFilterList {

    @Override
    public List<GlFilter> getFilters(long time) {
        List<GlFilter> filters = super.getFilters(time);
        // Sorting the fresh list from the base class leaves the periods untouched. The sort is
        // stable, so equal orders keep the order their periods were added in.
        Collections.sort(filters, (a, b) -> Integer.compare(order(a), order(b)));
        return filters;
    }

    private static int order(GlFilter filter) {
        return filter instanceof AnimationFilter ? ((AnimationFilter) filter).getOrder() : 0;
    }
}
