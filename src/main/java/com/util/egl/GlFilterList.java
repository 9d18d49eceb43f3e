/*
 * Keeps the timed periods of one layer. On each call it picks the periods that cover the time,
 * lets prepare tell each filter the time, and returns the filters in add order. Subclasses change
 * only what prepare tells the filter. The clip list given to setVideoBeans reaches every filter,
 * whether its period was added before or after that call.
 */
package com.util.egl;

import com.bean.VideoBean;
import com.filter.more.filter.GlFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The filters of one editing layer, each over its own period of the timeline. At a given time
 * every period that contains it applies, in the order the periods were added. The editor adds
 * periods on the UI thread while the render thread reads them, so the list is copy-on-write.
 */
public class GlFilterList {
    /**
     * Handed out live by getPeriods; the editor removes and retimes periods in it by index.
     */
    protected final List<GlFilterPeriod> periods = new CopyOnWriteArrayList<>();
    protected Vector<VideoBean> videoBeans;

    public void addPeriod(GlFilterPeriod period) {
        // A period added after setVideoBeans still gets the clips.
        if (videoBeans != null) {
            period.getFilter().setVideoList(videoBeans);
        }
        periods.add(period);
    }

    public List<GlFilterPeriod> getPeriods() {
        return periods;
    }

    public void clear() {
        periods.clear();
    }

    /**
     * The clips of the timeline, handed on to every filter of the list.
     */
    public void setVideoBeans(Vector<VideoBean> videoBeans) {
        this.videoBeans = videoBeans;
        for (GlFilterPeriod period : periods) {
            period.getFilter().setVideoList(videoBeans);
        }
    }

    /**
     * The filters that apply at the given time (milliseconds), each told the time, in drawing
     * order.
     */
    public List<GlFilter> getFilters(long time) {
        // A new list on every call, empty when no period covers the time, so callers may sort it
        // freely.
        List<GlFilter> filters = new ArrayList<>();
        for (GlFilterPeriod period : periods) {
            if (period.contains(time)) {
                prepare(period, time);
                filters.add(period.getFilter());
            }
        }
        return filters;
    }

    /**
     * Sets the filter of an active period up for the given time.
     */
    protected void prepare(GlFilterPeriod period, long time) {
        period.getFilter().setTime(time);
    }
}
