/*
 * Lists the kinds of entry the filter strip can show; FilterResourceHelper switches on them.
 */
package com.camera.function.main.filter.helper;

/**
 * Filters of the filter strip. STORE is the entry that opens the filter store, LUT a filter of a
 * downloaded pack (a lookup table file).
 */
public enum FilterType {
    NONE,
    STORE,
    GRAY,
    SEPIA,
    NEGATIVE,
    WARM,
    COOL,
    VIGNETTE_FILTER,
    LUT
}
