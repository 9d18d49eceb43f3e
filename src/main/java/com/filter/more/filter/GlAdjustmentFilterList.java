package com.filter.more.filter;

import com.util.egl.GlFilterList;

/**
 * The adjustment filters (brightness, contrast, white balance, ...). Each adjustment covers the
 * whole timeline, so all of them apply together, one after another.
 */
public class GlAdjustmentFilterList extends GlFilterList {
}
