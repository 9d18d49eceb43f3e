/*
 * Builds a picture file and opens the viewer on it with a start rect and scale type. After waiting
 * for the image it checks, in order, scale 1 at rest, scale above 1.5 after a pinch, and finishing
 * after a single tap. pinch and event build two-pointer MotionEvents by hand so the gesture
 * reaches the view directly.
 */
package com.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.base.common.imageanim.PicViewActivity;
import com.base.common.imageanim.PinchImageView;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** Viewing a picture full screen and zooming it with two fingers. */
@RunWith(RobolectricTestRunner.class)
public class PicViewActivityTest {

    @Test
    public void opensThePictureAndZoomsOnPinch() throws Exception {
        File picture = HostMedia.image(HostMedia.storage("DCIM/CoolVideoEditor/Cool_IMG_1.jpg"), 320, 240);
        Intent intent = new Intent()
                .putExtra("image_file", picture.getAbsolutePath())
                .putExtra("rect", new Rect(10, 10, 110, 85))
                .putExtra("scaleType", ImageView.ScaleType.CENTER_CROP);
        PicViewActivity activity = Robolectric.buildActivity(PicViewActivity.class, intent).setup().visible().get();
        PinchImageView image = activity.findViewById(R.id.pic);
        // A 480 by 800 frame set by hand gives the image room to fit and keeps the touch points
        // inside the view.
        image.layout(0, 0, 480, 800);
        // Polls up to 50 times, 100 ms apart, giving the image up to 5 seconds; each round also
        // runs main-looper work that may set it.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        // Lets 500 ms of posted work finish so the scale is read at rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, image.getOuterScale(), 0.01f);

        pinch(image, 100, 300);
        // The fingers end three times as far apart as they began, 100 to 300 px; the check only
        // needs more than 1.5.
        assertTrue(image.getOuterScale() > 1.5f);

        // a single tap closes the viewer (after its fade)
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 240, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    /** Two fingers on a vertical line at x=240, from gap apart to gap2 apart. */
    private static void pinch(PinchImageView view, int gap, int gap2) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, props, 400, gap));
        // Pointer index 1 is packed into the action bits so the second finger counts as a new
        // pointer.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, 400, gap));
        for (int i = 1; i <= 10; i++) {
            // The gap grows in ten equal steps, 120, 140 and so on to 300, one event every 20 ms.
            int g = gap + (gap2 - gap) * i / 10;
            view.dispatchTouchEvent(event(t + i * 20, MotionEvent.ACTION_MOVE, 2, props, 400, g));
        }
        view.dispatchTouchEvent(event(t + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, 400, gap2));
        view.dispatchTouchEvent(event(t + 240, MotionEvent.ACTION_UP, 1, props, 400, gap2));
    }

    private static MotionEvent event(long t, int action, int count, MotionEvent.PointerProperties[] props, float cy, int gap) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 240;
        coords[0].y = cy - gap / 2f;
        coords[1].x = 240;
        coords[1].y = cy + gap / 2f;
        // The count picks how many of the two coords are used; the fingers sit symmetric about cy
        // (400 in every call), so gap 100 puts them at 350 and 450.
        return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
