/*
 * Gives each active transition the absolute time and also its progress through the period as
 * intensity, and reports whether a transition filter is active at a time.
 */
package com.util.egl;

import com.filter.more.transition.GlBaseTransitionFilter;

/**
 * Transitions between clips. A transition over a period is told its progress, 0 at the start of
 * the period and 1 at its end; the image it leaves (its from image) is the last frame drawn before
 * the period, which the decoder surface hands it as its framebuffer.
 */
public class GlTransitionFilterList extends GlFilterList {

    @Override
    protected void prepare(GlFilterPeriod period, long time) {
        super.prepare(period, time);
        long length = period.getEndTime() - period.getStartTime();
        // A period 4000..6000 at time 5000 gives 0.5, and gives 1 at 6000 because ends are
        // included. A zero-length period gives 1 instead of dividing by zero.
        float progress = length > 0 ? (float) (time - period.getStartTime()) / length : 1f;
        period.getFilter().setIntensity(progress);
    }

    /**
     * Whether a transition (not a pass-through filter) runs at the given time.
     */
    public boolean isTransitionAt(long time) {
        for (GlFilterPeriod period : periods) {
            // Pass-through filters in the list do not count as transitions.
            if (period.contains(time) && period.getFilter() instanceof GlBaseTransitionFilter) {
                return true;
            }
        }
        return false;
    }
}
