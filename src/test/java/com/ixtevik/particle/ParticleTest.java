package com.ixtevik.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the particles of the effect panel move, frame by frame (each setScreenSize is one frame).
 */
@RunWith(RobolectricTestRunner.class)
public class ParticleTest {
    private static final int[] TEXTURES = {1};
    private static final int[] SIZES = {64};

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
        assertEquals(x, flake.getCurrentX(), 10f / 6 * 1080 / 1920 + 1e-3f);

        // At speed 1000 a flake lives 5 to 11 ms: the next frame starts a new one at the top.
        flake.setSpeedScale(1000f);
        Thread.sleep(50);
        flake.setScreenSize(1080, 1920);
        Thread.sleep(50);
        flake.setScreenSize(1080, 1920);
        assertTrue(flake.getCurrentY() > 9f);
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
        assertEquals(x, star.getCurrentX(), 1e-4f);
        assertEquals(y, star.getCurrentY(), 1e-4f);
        assertNotEquals(scale, star.getScale(), 1e-4f);
    }
}
