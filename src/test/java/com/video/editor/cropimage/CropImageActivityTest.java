/*
 * This test opens the crop screen the way the frame editor does: it passes a picture path, the
 * size of the editable area and a flag saying it came from the frame. It then saves at once. The
 * saved path is read from the default shared preferences, and the picture there is probed for its
 * shape.
 */
package com.video.editor.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    @Test
    public void cropsThePictureToTheRatioOfTheEditableArea() {
        // as VideoTitleFrameFragment.openCropImage starts it, for a square editable area
        File picture = HostMedia.image(HostMedia.storage("Pictures/photo.png"), 320, 240);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("extra_file_path", picture.getPath())
                .putExtra("extra_area_width", 300)
                .putExtra("extra_area_height", 300)
                .putExtra("extra_from_frame", true);
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, start).setup().visible().get();
        // Lets the screen lay out and load the picture before saving.
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.btn_save).performClick();

        // The crop screen hands back its result under this preferences key, not in an intent.
        String path = PreferenceManager.getDefaultSharedPreferences(screen).getString("final_crop_image_path", null);
        assertNotNull(path);
        HostMedia.Info out = HostMedia.probe(new File(path));
        assertNotNull(out);
        // The crop must be square, allowing 2 pixels for rounding.
        assertEquals(out.width, out.height, 2);
        // More than 180 of the 240 rows must be kept, so the crop keeps most of the picture's
        // height.
        assertTrue("only " + out.height + " of 240 rows", out.height > 180);
        assertTrue(screen.isFinishing());
    }
}
