package com.video.editor.videotrimandcrop;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.nextStarted;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoCropActivityTest {

    @Test
    public void cropsTheVideoToASquare() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/beach.mp4"), 3, true);
        HostMedia.add(source);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoCropActivity.class)
                .putExtra("input_file_path", source.getPath());
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, start).setup().visible().get();
        idleFor(1500);

        crop.findViewById(R.id.crop_1_1).performClick();
        crop.findViewById(R.id.btn_ok).performClick();
        crop.findViewById(R.id.btn_crop).performClick();

        HostMedia.Info out = output(nextStarted(crop));
        assertEquals(out.width, out.height, 2);
        assertTrue(out.height <= 120 && out.height > 60);
        assertEquals(3000, out.durationMs, 300);
    }
}
