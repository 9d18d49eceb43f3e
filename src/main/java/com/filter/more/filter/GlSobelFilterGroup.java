/*
 * Groups a single 3x3 texture-sampling filter and reports itself as the SOBEL filter type.
 */
package com.filter.more.filter;

public class GlSobelFilterGroup extends GlFilterGroup{

    public GlSobelFilterGroup() {
        addFilter(new GlThreex3TextureSamplingFilter(""));
    }
    @Override
    public FilterType getFilterType() {
        return FilterType.SOBEL;
    }
}
