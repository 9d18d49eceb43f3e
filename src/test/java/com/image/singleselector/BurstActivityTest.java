/*
 * Drives a burst shot end to end under Robolectric. A cover image is placed in DCIM and three
 * frame files go into a folder of the app's external files dir that shares the cover's base name.
 * The production image viewer is opened on the cover through DataHolder, and its burst button's
 * intent is replayed into BurstActivity. There the first shot is selected and saved as a new IMG_
 * file, and all frames are then turned into a GIF. The viewer stays alive throughout, so its card
 * list shows the saved frame without being rebuilt.
 */
package com.image.singleselector;

import static com.lanbetec.imageselector.VideoSelectActivityTest.idle;
import static com.lanbetec.imageselector.VideoSelectActivityTest.row;
import static com.lanbetec.imageselector.VideoSelectActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.gallery.ShowProductionImageActivity;
import com.video.editor.gallery.entry.DataHolder;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BurstActivityTest {

    /** A burst shot in the works: its frames are browsed, one is saved, then all become a GIF. */
    @Test
    public void savesAFrameAndAGifOfABurst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The cover is 64x48 and named video_burst_1, the same name as the frames folder created
        // next.
        File cover = HostMedia.image(HostMedia.storage("DCIM/CoolVideoEditor/video_burst_1.jpg"), 64, 48);
        HostMedia.add(cover);
        File frames = new File(context.getExternalFilesDir(null), "video_burst_1");
        // The widths are 30 + 10 * i, so 40, 50 and 60 pixels for frames 1 to 3, all 30 high; the
        // distinct widths let the GIF's first frame be identified later.
        for (int i = 1; i <= 3; i++) {
            HostMedia.image(new File(frames, i + ".jpg"), 30 + 10 * i, 30);
        }

        // The viewer is started with an empty intent, so the static selected paths are its only
        // input and must be set before it is built.
        DataHolder.setSelectedPaths(new ArrayList<>(Arrays.asList(cover.getAbsolutePath())));
        ShowProductionImageActivity viewer = Robolectric.buildActivity(ShowProductionImageActivity.class, new Intent()).setup().get();
        idle();
        View burstButton = viewer.findViewById(nice.video.editor.R.id.burst_btn);
        assertEquals(View.VISIBLE, burstButton.getVisibility());
        burstButton.performClick();
        // The burst button only starts an activity; its recorded intent is then built into a real
        // BurstActivity.
        Intent open = shadowOf(viewer).getNextStartedActivity();
        BurstActivity burst = Robolectric.buildActivity(BurstActivity.class, open).setup().get();
        RecyclerView thumbs = burst.findViewById(R.id.image_list);
        // the last frame first
        assertEquals(3, thumbs.getAdapter().getItemCount());
        // Because the list shows the last frame first, row 2 is frame 1.jpg, which is why the
        // saved file's length is compared with 1.jpg below.
        row(thumbs, 2).findViewById(R.id.ic_thumb).performClick();
        idle();
        assertEquals(View.VISIBLE, row(thumbs, 2).findViewById(R.id.ic_thumb_select).getVisibility());

        File dcim = HostMedia.storage("DCIM/CoolVideoEditor");
        burst.findViewById(R.id.save_select_btn).performClick();
        idle();
        // The IMG_ prefix keeps the cover, which is also a .jpg in this folder, out of the count.
        File[] saved = dcim.listFiles((dir, name) -> name.startsWith("IMG_") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertEquals(new File(frames, "1.jpg").length(), saved[0].length());
        // the viewer takes the saved frame in front
        RecyclerView cards = viewer.findViewById(nice.video.editor.R.id.recyclerview);
        // The two cards are the cover and the newly saved frame.
        assertEquals(2, cards.getAdapter().getItemCount());

        burst.findViewById(R.id.btn_gif).performClick();
        View gifLayout = burst.findViewById(R.id.show_gif_layout);
        // The GIF is built off the main thread, so the test polls until its layout shows instead
        // of idling once.
        waitFor(() -> gifLayout.getVisibility() == View.VISIBLE);
        // (Robolectric makes a folder of each public path that is asked for: files only)
        File[] gifs = dcim.listFiles(file -> file.isFile() && file.getName().endsWith(".gif"));
        assertEquals(1, gifs.length);
        // its first frame is the last shot
        assertEquals(60, HostMedia.probe(gifs[0]).width);
    }
}
