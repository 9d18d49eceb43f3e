/*
 * Moves snow and star particles one frame per setScreenSize call, using real sleeps as the time
 * between frames, and reads back their position and scale. The speed scale is changed in one test
 * and set back to 1 after each test through a separate flake. The middle test builds the player's
 * drawing stage with an animation layer on a real EGL surface and uses the static
 * ParticleProgram.firstFrame flag to see whether the particle program ran for a given time.
 */
package com.ixtevik.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.base.common.utils.ConfigUtils;
import com.filter.more.animationFilter.AnimationFilter;
import com.filter.more.filter.GlFilter;
import com.util.egl.DecoderOutputSurface;
import com.util.egl.EncoderSurface;
import com.util.egl.GlAnimationFilterList;
import com.util.egl.GlFilterList;
import com.util.egl.GlFilterPeriod;
import com.util.egl.Resolution;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

/**
 * How the particles of the effect panel move, frame by frame (each setScreenSize is one frame).
 */
@RunWith(RobolectricTestRunner.class)
public class ParticleTest {
    /**
     * One texture with size 64, given as both size arrays of every particle.
     */
    private static final int[] TEXTURES = {1};
    private static final int[] SIZES = {64};

    /**
     * Undoes the 1000x speed of the snow test through a new flake, which reaches later tests only
     * if the scale is shared between flakes.
     */
    @After
    public void resetSpeed() {
        new SnowParticle(TEXTURES, SIZES, SIZES).setSpeedScale(1f);
    }

    @Test
    public void snowFallsAndStartsAgainAtTheTopWhenItsTimeIsUp() throws InterruptedException {
        SnowParticle flake = new SnowParticle(TEXTURES, SIZES, SIZES);
        flake.setScreenSize(1080, 1920);
        float top = flake.getCurrentY();
        float x = flake.getCurrentX();
        // The view is 10 units high (the view distance); flakes start at or above its top edge.
        assertTrue(top >= 10f);
        Thread.sleep(300);
        flake.setScreenSize(1080, 1920);
        assertTrue(flake.getCurrentY() < top);
        // The allowed sideways drift is 10 / 6 * 1080 / 1920 = 0.9375 units, plus 1e-3 for float
        // error, over the 300 ms frame.
        assertEquals(x, flake.getCurrentX(), 10f / 6 * 1080 / 1920 + 1e-3f);

        // At speed 1000 a flake lives 5 to 11 ms: the next frame starts a new one at the top.
        flake.setSpeedScale(1000f);
        // Both 50 ms gaps are far past a 5 to 11 ms life, so the second frame must show a flake
        // restarted near the top, above 9 of the 10 units.
        Thread.sleep(50);
        flake.setScreenSize(1080, 1920);
        Thread.sleep(50);
        flake.setScreenSize(1080, 1920);
        assertTrue(flake.getCurrentY() > 9f);
    }

    @Test
    public void theChosenEffectIsDrawnOverThePreview() {
        // The preview's drawing stage, as the player view sets it up, with the animation layer.
        ConfigUtils.sEffectItemPosition = 17;
        // A current EGL context is needed before the filters and the surface below create GL
        // objects.
        EncoderSurface screen = new EncoderSurface(new Surface(new SurfaceTexture(0)));
        screen.makeCurrent();
        // The effect is given a period of 0 to 5000 ms inside the animation list, which the
        // surface draws on top as extra filters.
        GlAnimationFilterList animations = new GlAnimationFilterList();
        AnimationFilter snow = new AnimationFilter(RuntimeEnvironment.getApplication());
        snow.setLabel("effect");
        snow.setFrameTime(0);
        snow.setSequenceTime(5000);
        animations.addPeriod(new GlFilterPeriod(0, 5000, snow));
        DecoderOutputSurface preview = new DecoderOutputSurface(new GlFilter(), new GlFilterList());
        preview.setExtraFilters(animations);
        // 1080x1920 and 540x960 share the 0.5625 aspect ratio passed to drawImage.
        preview.setResolution(new Resolution(1080, 1920));
        preview.applyResolution(new Resolution(540, 960));
        preview.setup();

        ParticleProgram.firstFrame = true;
        // 6000 ms is past the effect's 0 to 5000 ms period, so nothing clears the flag; at 100 ms
        // the particle program draws and sets it to false.
        preview.drawImage(6000, new Vector<>(), 0, 0.5625f);
        assertTrue(ParticleProgram.firstFrame);
        preview.drawImage(100, new Vector<>(), 0, 0.5625f);
        assertFalse(ParticleProgram.firstFrame);
    }

    @Test
    public void starsTwinkleWhereTheyAre() throws InterruptedException {
        StarParticle star = new StarParticle(TEXTURES, SIZES, SIZES);
        star.setScreenSize(1080, 1920);
        float x = star.getCurrentX();
        float y = star.getCurrentY();
        float scale = star.getScale();
        Thread.sleep(400);
        star.setScreenSize(1080, 1920);
        // Over 400 ms the star keeps its position to within 1e-4 but changes its scale.
        assertEquals(x, star.getCurrentX(), 1e-4f);
        assertEquals(y, star.getCurrentY(), 1e-4f);
        assertNotEquals(scale, star.getScale(), 1e-4f);
    }
}
