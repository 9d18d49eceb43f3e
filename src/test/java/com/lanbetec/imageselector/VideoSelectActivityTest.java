/*
 * Picks videos from the phone's media under Robolectric and also holds the row, idle and waitFor
 * helpers that the other selector tests import. Each test builds VideoSelectActivity from an
 * intent, waits for the off-thread loader to fill the grid, then taps rows and reads labels and
 * the result's select_result list. Selections are kept in the static
 * VideoSelectActivity.selectedImages list, which is emptied when the activity is destroyed, so
 * every test ends by destroying its controller. The tests also cover confirming with nothing
 * selected and picking a file that was deleted after the scan.
 */
package com.lanbetec.imageselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ToastDialogUtils;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectActivityTest {

    /** The phone's videos: two in DCIM/Camera, one in Movies; selected in a folder, previewed, confirmed. */
    @Test
    public void selectsVideosFromAFolderAndHandsThePathsBack() throws Exception {
        // Going by the "00:02.0" label of b below, the number is the video length in seconds.
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 1, true);
        File b = HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 2, false);
        File c = HostMedia.video(HostMedia.storage("Movies/c.mp4"), 1, false);
        HostMedia.addAll(a, b, c);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code is 7 and the limit is 0, and with that limit the confirm label shows
        // only a count.
        VideoSelectActivity.start(caller, 7, false, 0);
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        ActivityController<VideoSelectActivity> controller = Robolectric.buildActivity(VideoSelectActivity.class, request).setup();
        VideoSelectActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.rv_image);
        RecyclerView folders = activity.findViewById(R.id.rv_folder);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // all videos, then one folder per directory
        assertEquals(3, folders.getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());

        activity.findViewById(R.id.btn_folder).performClick();
        idle();
        // newest first: Movies' video came in last
        View cameraRow = row(folders, 2);
        assertEquals("Camera", ((TextView) cameraRow.findViewById(R.id.tv_folder_name)).getText().toString());
        assertEquals("2 videos", ((TextView) cameraRow.findViewById(R.id.tv_folder_size)).getText().toString());
        cameraRow.performClick();
        idle();
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.tv_folder_name)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());

        // Within Camera, row 0 is b and row 1 is a. The taps pick a and then b, the tap on the
        // preview drops a, and the second tap on row 1 picks a again, so the final order is b then
        // a.
        row(grid, 1).performClick();
        idle();
        row(grid, 0).performClick();
        idle();
        assertEquals("00:02.0", ((TextView) row(grid, 0).findViewById(R.id.video_length)).getText().toString());
        RecyclerView preview = activity.findViewById(R.id.image_preview);
        assertEquals(2, preview.getAdapter().getItemCount());
        assertEquals("Confirm(2)", ((TextView) activity.findViewById(R.id.tv_confirm)).getText().toString());
        // a tap on a preview takes that video out again
        row(preview, 0).performClick();
        idle();
        assertEquals(1, preview.getAdapter().getItemCount());
        row(grid, 1).performClick();
        idle();

        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // in the order they were picked
        ArrayList<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(Arrays.asList(b.getAbsolutePath(), a.getAbsolutePath()), paths);
        // Destroying clears the static selection, which would otherwise carry into the next test.
        controller.pause().stop().destroy();
    }

    /** With nothing picked, the confirm button is off and the bar's button only asks for a video. */
    @Test
    public void confirmingNothingKeepsTheSelectorOpen() throws Exception {
        HostMedia.add(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 1, false));
        // The limit is given as a raw extra without going through start, so the label shows 1/3.
        Intent request = new Intent().putExtra("max_select_count", 3);
        ActivityController<VideoSelectActivity> controller = Robolectric.buildActivity(VideoSelectActivity.class, request).setup();
        VideoSelectActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.rv_image);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);

        assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());
        // With nothing selected, this button shows a message and leaves the selector open instead
        // of finishing.
        activity.findViewById(R.id.go_to_collage).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(ToastDialogUtils.mPopupWindow.isShowing());
        assertEquals("Select at least one video",
                ((TextView) ToastDialogUtils.mPopupWindow.getContentView().findViewById(com.base.common.R.id.msg)).getText().toString());

        row(grid, 0).performClick();
        idle();
        assertEquals("Confirm(1/3)", ((TextView) activity.findViewById(R.id.tv_confirm)).getText().toString());
        // the selection is shared while the selector is open, and dropped with it
        assertEquals(1, VideoSelectActivity.selectedImages.size());
        controller.pause().stop().destroy();
        // Destroying the selector empties the shared list.
        assertEquals(0, VideoSelectActivity.selectedImages.size());
    }

    /** A video deleted after the media store listed it is refused with a word, not picked. */
    @Test
    public void refusesAVideoDeletedSinceTheScan() throws Exception {
        File gone = HostMedia.video(HostMedia.storage("DCIM/Camera/gone.mp4"), 1, false);
        HostMedia.add(gone);
        ActivityController<VideoSelectActivity> controller = Robolectric.buildActivity(VideoSelectActivity.class, new Intent()).setup();
        VideoSelectActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.rv_image);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        // The file is deleted only after the grid has listed it, so the row still exists to be
        // tapped.
        assertTrue(gone.delete());

        row(grid, 0).performClick();
        idle();
        assertEquals("File not found or invalid",
                ((TextView) ToastDialogUtils.mPopupWindow.getContentView().findViewById(com.base.common.R.id.msg)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());
        assertEquals(0, VideoSelectActivity.selectedImages.size());
        controller.pause().stop().destroy();
    }

    /**
     * Returns the view of a laid-out row. Idling first lets pending adapter updates and layout
     * run; findViewHolderForAdapterPosition returns null for a row that is not laid out, which
     * would make the itemView access throw.
     */
    public static View row(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Runs the tasks queued on the main looper right away, such as clicks that were posted,
     * adapter updates and loader callbacks.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loaders run on their own thread and post back to the main looper. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition gets 10 seconds, checked every 20 ms. Each sleep gives the loader thread
        // time to work, and each idle delivers what it posted; an AssertionError fails the test
        // once the deadline has passed.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }
}
