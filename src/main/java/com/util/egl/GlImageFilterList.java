package com.util.egl;

/**
 * Filters that draw the picture of an image clip over the span where that clip plays.
 */
public class GlImageFilterList extends GlFilterList {
}
