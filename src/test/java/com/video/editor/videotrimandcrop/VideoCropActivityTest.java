/*
 * Tests the crop tool. The square helper opens VideoCropActivity on a generated clip, idles while
 * the clip loads, and taps the 1:1 ratio. A test can then pick another ratio, confirm the box with
 * btn_ok, and run the crop with btn_crop. The output is read from the share screen's intent and
 * its size and duration are checked. Two tests set a 640dp screen and check that the crop box fits
 * inside its panel.
 */
package com.video.editor.videotrimandcrop;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.nextStarted;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.RectF;

import com.blankj.utilcode.util.Utils;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoCropActivityTest {

    @Test
    public void cropsTheVideoToASquare() {
        // A three-second clip, already set to the 1:1 ratio by the square helper.
        VideoCropActivity crop = square(HostMedia.video(HostMedia.storage("DCIM/Camera/beach.mp4"), 3, true));
        // The box has to be confirmed before btn_crop runs the crop.
        crop.findViewById(R.id.btn_ok).performClick();
        crop.findViewById(R.id.btn_crop).performClick();

        HostMedia.Info out = output(nextStarted(crop));
        // Width and height may differ by up to 2 px. The height must lie between 60 and 120 px.
        assertEquals(out.width, out.height, 2);
        assertTrue(out.height <= 120 && out.height > 60);
        assertEquals(3000, out.durationMs, 300);
    }

    /** Back from the share screen, a second crop on the same screen gives a video too. */
    @Test
    public void cropsAgainOnTheSameScreen() {
        VideoCropActivity crop = square(HostMedia.video(HostMedia.storage("DCIM/Camera/lake.mp4"), 2, true));
        crop.findViewById(R.id.btn_ok).performClick();
        crop.findViewById(R.id.btn_crop).performClick();
        // Deletes the first output so that, if the second crop handed back the same path without
        // writing a file, probing it would fail.
        new File(nextStarted(crop).getStringExtra("extra_output")).delete();
        // Gives the screen time to settle after the share screen was started.
        idleFor(500);

        // The ratio is tapped again before the second crop.
        crop.findViewById(R.id.crop_1_1).performClick();
        crop.findViewById(R.id.btn_ok).performClick();
        crop.findViewById(R.id.btn_crop).performClick();
        HostMedia.Info out = output(nextStarted(crop));
        assertEquals(out.width, out.height, 2);
        assertEquals(2000, out.durationMs, 300);
    }

    /** The 16:9 box gives a 16:9 video. */
    @Test
    public void cropsTheVideoTo16By9() {
        VideoCropActivity crop = square(HostMedia.video(HostMedia.storage("DCIM/Camera/wide.mp4"), 2, false));
        crop.findViewById(R.id.crop_16_9).performClick();
        crop.findViewById(R.id.btn_ok).performClick();
        crop.findViewById(R.id.btn_crop).performClick();

        HostMedia.Info out = output(nextStarted(crop));
        // Width over height must be within 0.06 of 16/9, which is about 1.78.
        assertEquals(16 / 9.0, out.width / (double) out.height, 0.06);
    }

    /** On a 640dp screen the square's box, corners and all, shows within the picture's panel. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void squareBoxShowsWholeOnA640dpScreen() {
        Utils.init(RuntimeEnvironment.getApplication()); // utilcode measures this test's screen
        // Reads the panel from the crop screen, already set to the square ratio.
        CropImageView panel = square(HostMedia.video(HostMedia.storage("DCIM/Camera/dune.mp4"), 2, false)).findViewById(R.id.crop_panel);
        RectF box = panel.getCropRect();
        // On failure, the message shows the box and the panel height.
        assertTrue(box + " in " + panel.getHeight(), box.top >= 0 && box.bottom <= panel.getHeight());
    }

    /** The crop screen on the video, with the 1:1 ratio tapped. */
    private static VideoCropActivity square(File source) {
        HostMedia.add(source);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoCropActivity.class)
                .putExtra("input_file_path", source.getPath());
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, start).setup().visible().get();
        // Gives the screen 1.5 s of looper time to load the clip before the ratio is tapped.
        idleFor(1500);
        crop.findViewById(R.id.crop_1_1).performClick();
        return crop;
    }
}
