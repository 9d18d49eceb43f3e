/*
 * Checks GlFilterList and its transition, effect and animation subclasses on two points: which
 * filters getFilters returns at a millisecond of the timeline, and what time it sets on them.
 * filter() builds real filters by type name, and shaderTime repeats the millisecond-to-shader
 * formula that setTime is expected to use, so results are compared with it. The base list uses
 * absolute time with both bounds inclusive; the effect list counts from its period's start; the
 * transition list runs from 0 to 1 over its period; the animation list sorts by order.
 */
package com.util.egl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.filter.more.animationFilter.AnimationFilter;
import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * Which filters of a layer apply at a time of the timeline, and what time they are told: the rules
 * the player and the export draw every frame by.
 */
@RunWith(RobolectricTestRunner.class)
public class GlFilterListTest {

    private static GlFilter filter(String type) {
        return FilterType.createGlFilter(type, "", RuntimeEnvironment.getApplication());
    }

    /** GlFilter.setTime's own mapping of milliseconds to the shader time. */
    private static float shaderTime(long ms) {
        // Worked example: 2500 ms gives 2500 / 600 = 4.1667, times 2π, times 0.05, about 1.309.
        return (ms / 600.0f) * 2.0f * 3.14159f * 0.05f;
    }

    @Test
    public void periodsApplyInsideTheirBoundsInTheOrderAdded() {
        GlFilterList list = new GlFilterList();
        GlFilter sepia = filter("SEPIA");
        GlFilter invert = filter("INVERT");
        list.addPeriod(new GlFilterPeriod(1000, 2000, sepia));
        list.addPeriod(new GlFilterPeriod(1500, 3000, invert));

        // 999 is out, 1000 and 2000 are in, so both bounds are inclusive; at 2000 both periods
        // apply, in the order they were added.
        assertEquals(Collections.emptyList(), list.getFilters(999));
        assertEquals(Collections.singletonList(sepia), list.getFilters(1000));
        assertEquals(Arrays.asList(sepia, invert), list.getFilters(2000));
        assertEquals(Collections.singletonList(invert), list.getFilters(2001));
        assertEquals(Collections.singletonList(invert), list.getFilters(3000));
        assertEquals(Collections.emptyList(), list.getFilters(3001));
        list.getFilters(2500);
        // The base list passes the absolute 2500 ms, not the 1000 ms since invert's period began.
        assertEquals(shaderTime(2500), invert.time, 1e-6f);

        list.clear();
        assertEquals(Collections.emptyList(), list.getFilters(1500));
    }

    /** Moving effects keep their time past six seconds: it does not start again from zero. */
    @Test
    public void movingEffectsKeepTheirTimePastSixSeconds() {
        // 6500 ms is past six seconds; each effect must give the plain formula's value, about
        // 3.403, with no wrap back toward zero.
        for (String type : new String[]{"SNOWY2", "SNOWY", "SNOWY4", "CIRCLES1"}) {
            GlFilter effect = filter(type);
            effect.setTime(6500);
            assertEquals(type, shaderTime(6500), effect.time, 1e-5f);
        }
    }

    @Test
    public void effectsCountTimeFromTheStartOfTheirPeriod() {
        GlFxFilterList effects = new GlFxFilterList();
        GlFilter zoom = filter("SCALE");
        effects.addPeriod(new GlFilterPeriod(4000, 9000, zoom));
        effects.getFilters(6000);
        // 6000 - 4000 = 2000 ms into the period is what the effect is told.
        assertEquals(shaderTime(2000), zoom.time, 1e-6f);
    }

    @Test
    public void transitionsRunFromZeroToOneOverTheirPeriod() {
        GlTransitionFilterList transitions = new GlTransitionFilterList();
        GlFilter passThrough = new GlFilter();
        GlFilter wipe = filter("TRANSITION_WIPE_UP");
        // The pass-through period spans any test time; 10_000_000_000 needs the long suffix.
        transitions.addPeriod(new GlFilterPeriod(0, 10_000_000_000L, passThrough));
        transitions.addPeriod(new GlFilterPeriod(3000, 4000, wipe));

        assertFalse(transitions.isTransitionAt(2999));
        assertEquals(Collections.singletonList(passThrough), transitions.getFilters(2999));
        assertTrue(transitions.isTransitionAt(3000));
        transitions.getFilters(3000);
        assertEquals(0f, wipe.time, 1e-6f);
        transitions.getFilters(3250);
        // (3250 - 3000) / (4000 - 3000) = 0.25 of the way through the transition.
        assertEquals(0.25f, wipe.time, 1e-6f);
        assertEquals(Arrays.asList(passThrough, wipe), transitions.getFilters(4000));
        assertEquals(1f, wipe.time, 1e-6f);
        // isTransitionAt holds only from 3000 to 4000 inclusive, although the pass-through filter
        // still applies at 4001.
        assertFalse(transitions.isTransitionAt(4001));
    }

    @Test
    public void animationLayersDrawFromLowestOrderUp() {
        GlAnimationFilterList layers = new GlAnimationFilterList();
        AnimationFilter top = new AnimationFilter(RuntimeEnvironment.getApplication());
        // top is added first with the higher order, so the result coming out bottom first shows
        // the sorting is by order and not by when it was added.
        top.setOrder(2);
        AnimationFilter bottom = new AnimationFilter(RuntimeEnvironment.getApplication());
        bottom.setOrder(1);
        layers.addPeriod(new GlFilterPeriod(0, 5000, top));
        layers.addPeriod(new GlFilterPeriod(0, 5000, bottom));

        assertEquals(Arrays.asList(bottom, top), layers.getFilters(100));
    }
}
