/*
 * Opens the photo picker the way callers do, through ImageSelectorUtils.openPhoto from a bare
 * activity, and builds the recorded intent into PhotoSelectActivity. Each test waits for the
 * asynchronous media load to fill the grid, picks photos by tapping grid rows, confirms, and reads
 * the paths from the result's select_result list. The first test narrows to a folder and checks
 * that taps past the limit are refused. The second sets the is_image_cutout preference before the
 * picker is built and checks that the picker then takes only one photo, which is shown in its
 * static sharedSelectedImages list.
 */
package com.lanbetec.imageselector;

import static com.lanbetec.imageselector.VideoSelectActivityTest.idle;
import static com.lanbetec.imageselector.VideoSelectActivityTest.row;
import static com.lanbetec.imageselector.VideoSelectActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ToastDialogUtils;
import com.lanbetec.imageselector.utils.ImageSelectorUtils;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    /** The photo picker that the photo movie and the editor open: up to 2 photos of a folder. */
    @Test
    public void selectsPhotosUpToTheLimitAndHandsThePathsBack() throws Exception {
        // Three photos go in Pictures and one in DCIM/Camera, so "All photos" lists four and the
        // Pictures folder lists three.
        File p1 = HostMedia.image(HostMedia.storage("Pictures/p1.jpg"), 64, 48);
        File p2 = HostMedia.image(HostMedia.storage("Pictures/p2.png"), 48, 64);
        File p3 = HostMedia.image(HostMedia.storage("Pictures/p3.jpg"), 32, 32);
        File other = HostMedia.image(HostMedia.storage("DCIM/Camera/o.jpg"), 32, 32);
        HostMedia.addAll(p1, p2, p3, other);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code is 1003 and the limit is 2 photos.
        ImageSelectorUtils.openPhoto(caller, 1003, false, 2);
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectActivity.class.getName(), request.getComponent().getClassName());
        PhotoSelectActivity activity = Robolectric.buildActivity(PhotoSelectActivity.class, request).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_image);
        RecyclerView folders = activity.findViewById(R.id.rv_folder);
        // Media loads on another thread, so the grid is polled until all four photos arrive.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("All photos", ((TextView) activity.findViewById(R.id.tv_folder_name)).getText().toString());

        activity.findViewById(R.id.btn_folder).performClick();
        // newest first: the Camera photo came in last, so Pictures is the third row
        row(folders, 2).performClick();
        idle();
        assertEquals(3, grid.getAdapter().getItemCount());
        // p3, p2, p1: three taps, but the third is over the limit
        row(grid, 2).performClick();
        row(grid, 0).performClick();
        row(grid, 1).performClick();
        idle();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.image_preview)).getAdapter().getItemCount());
        // With a limit, the label shows the count over the limit.
        assertEquals("Confirm(2/2)", ((TextView) activity.findViewById(R.id.tv_confirm)).getText().toString());

        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(p1.getAbsolutePath(), p3.getAbsolutePath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result"));
    }

    /** A cutout (the editor sets is_image_cutout) takes one photo whatever the limit. */
    @Test
    public void aCutoutTakesOnePhoto() throws Exception {
        HostMedia.addAll(HostMedia.image(HostMedia.storage("Pictures/p1.jpg"), 32, 32),
                HostMedia.image(HostMedia.storage("Pictures/p2.jpg"), 32, 32));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The preference is written before the picker is built, so it is in place when the picker
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(caller).edit().putBoolean("is_image_cutout", true).apply();
        // The limit of 6 is passed, but with the cutout flag only one photo may be picked.
        ImageSelectorUtils.openPhoto(caller, 1123, false, 6);
        PhotoSelectActivity activity = Robolectric.buildActivity(PhotoSelectActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_image);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        row(grid, 0).performClick();
        row(grid, 1).performClick();
        idle();
        // The refused second tap shows the "Only select 1 photo" message in ToastDialogUtils'
        // static popup.
        assertEquals("Only select 1 photo",
                ((TextView) ToastDialogUtils.mPopupWindow.getContentView().findViewById(com.base.common.R.id.msg)).getText().toString());
        assertEquals(1, PhotoSelectActivity.sharedSelectedImages.size());
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result").size());
    }
}
