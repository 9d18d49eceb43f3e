/*
 * Pairs one filter with a span of the timeline in milliseconds; the span can be moved after
 * creation, while the filter stays the same.
 */
package com.util.egl;

import com.filter.more.filter.GlFilter;

/**
 * A filter applied over a span of the timeline, from startTime to endTime in milliseconds, both
 * included.
 */
public class GlFilterPeriod {
    private long startTime;
    private long endTime;
    private final GlFilter filter;

    public GlFilterPeriod(long startTime, long endTime, GlFilter filter) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.filter = filter;
    }

    public boolean contains(long time) {
        // Both ends count: 1000..2000 holds 1000 and 2000 but not 2001. A period whose end is
        // before its start holds no time.
        return time >= startTime && time <= endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public GlFilter getFilter() {
        return filter;
    }
}
