/*
 * Draws a 40x40 opaque red sticker through each entrance and exit animation onto a new 300x300
 * bitmap and measures the highest alpha it left there. An entrance must draw about half faded 250
 * ms after the sticker's start and draw nothing 600 ms after it. An exit must draw nothing at 2500
 * ms and about half faded 250 ms before the end. canvas() replaces the shared target bitmap each
 * time it is called, and maxAlpha reads that bitmap, so each measurement must use the canvas from
 * the latest canvas() call.
 */
package com.raltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * A sticker shown from 1 s to 5 s of a video, with 500 ms entrance and exit animations, drawn as the
 * sticker views draw it: drawFrame(bitmap, canvas, paint, matrix, centre, start, end, now, duration).
 * An entrance draws the sticker half faded halfway through and is over after its duration; an exit
 * draws nothing until its last 500 ms, then the sticker half faded halfway through them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntranceExitAnimationsTest {

    private static final long START = 1000;
    private static final long END = 5000;
    private static final int DURATION = 500;

    @Test
    public void entrancesPlayAtTheStartOnly() {
        // Each entrance is built with 0; the null paint and zero centre are passed to every
        // drawFrame call.
        for (BaseAnimation in : List.of(new Animation_Fade_In(0), new Animation_Slide_Fade_In_L2R(0),
                new Animation_Slide_Fade_In_R2L(0), new Animation_Slide_Fade_In_T2B(0),
                new Animation_Slide_Fade_In_B2T(0), new Animation_Scale_Fade_In_S2B(0),
                new Animation_Scale_Fade_In_B2S(0))) {
            String name = in.getClass().getSimpleName();
            assertHalfFaded(name, in, START + DURATION / 2);
            Canvas canvas = canvas();
            // 1600 ms is 100 ms after the 500 ms entrance from 1000 ms has ended, so drawFrame
            // must return false and leave the bitmap clear.
            assertFalse(name, in.drawFrame(sticker(), canvas, null, matrix(), new float[2], START, END, START + DURATION + 100, DURATION));
            assertEquals(name, 0, maxAlpha(canvas));
        }
    }

    @Test
    public void exitsPlayAtTheEndOnly() {
        for (BaseAnimation out : List.of(new Animation_Fade_Out(0), new Animation_Slide_Fade_Out_L2R(0),
                new Animation_Slide_Fade_Out_R2L(0), new Animation_Slide_Fade_Out_T2B(0),
                new Animation_Slide_Fade_Out_B2T(0), new Animation_Scale_Fade_Out_S2B(0),
                new Animation_Scale_Fade_Out_B2S(0))) {
            String name = out.getClass().getSimpleName();
            Canvas canvas = canvas();
            // 2500 ms is before the exit's last 500 ms (4500 to 5000), so nothing may be drawn.
            assertFalse(name, out.drawFrame(sticker(), canvas, null, matrix(), new float[2], START, END, START + 1500, DURATION));
            assertEquals(name, 0, maxAlpha(canvas));
            // END - 250 = 4750 ms, halfway through the exit.
            assertHalfFaded(name, out, END - DURATION / 2);
        }
    }

    private void assertHalfFaded(String name, BaseAnimation animation, long now) {
        Canvas canvas = canvas();
        assertTrue(name, animation.drawFrame(sticker(), canvas, null, matrix(), new float[2], START, END, now, DURATION));
        int alpha = maxAlpha(canvas);
        // An alpha between 80 and 180 brackets half of 255, about 128, with room for the eased
        // curves and the slides that move the sticker.
        assertTrue(name + " alpha " + alpha, alpha > 80 && alpha < 180);
    }

    /**
     * The bitmap behind the latest canvas, shared by canvas() and maxAlpha.
     */
    private Bitmap target;

    private Canvas canvas() {
        target = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        return new Canvas(target);
    }

    private int maxAlpha(Canvas canvas) {
        int max = 0;
        // Sampling every second pixel still covers the 40 pixel sticker many times over.
        for (int y = 0; y < target.getHeight(); y += 2) {
            for (int x = 0; x < target.getWidth(); x += 2) {
                max = Math.max(max, Color.alpha(target.getPixel(x, y)));
            }
        }
        return max;
    }

    private static Bitmap sticker() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Opaque red means that any alpha below 255 comes from the animation's fade.
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private static Matrix matrix() {
        Matrix matrix = new Matrix();
        // (300 - 40) / 2 = 130 places the sticker in the middle of the 300x300 bitmap.
        matrix.postTranslate(130, 130);
        return matrix;
    }
}
