/*
 * Tells each active effect filter the time measured from the start of its period, not the absolute
 * time.
 */
package com.util.egl;

/**
 * Effect filters. An effect's animation starts from its own beginning, so each filter is told the
 * time since the start of its period.
 */
public class GlFxFilterList extends GlFilterList {

    @Override
    protected void prepare(GlFilterPeriod period, long time) {
        // A period 2000..5000 at time 3500 gives the filter 1500.
        period.getFilter().setTime(time - period.getStartTime());
    }
}
