/*
 * These tests drive the works gallery and its viewer. The gallery groups the phone's media into
 * fixed folders and one folder per directory. Opening an item starts the viewer, which pages
 * through that folder and can play, share, delete and favorite it. One test holds the AsyncTask
 * work back, so the viewer can be scrolled while a delete is waiting. Favorites live in the static
 * ImageSingleSelectorUtils.selectedImages, which carries over between viewers. That list is
 * cleared before it is relied on.
 */
package com.video.editor.gallery;

import static com.lanbetec.imageselector.VideoSelectActivityTest.idle;
import static com.lanbetec.imageselector.VideoSelectActivityTest.row;
import static com.lanbetec.imageselector.VideoSelectActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.VideoActivity;
import com.video.editor.gallery.entry.DataHolder;
import com.video.editor.gallery.utils.ImageSingleSelectorUtils;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class WorksGalleryTest {

    /** Browse the works by folder, open a video, share it, play it, delete it. */
    @Test
    public void opensSharesPlaysAndDeletesAWork() throws Exception {
        // Three files are made: a video and a photo in the app's folder, and one picture outside
        // it.
        File video = HostMedia.video(HostMedia.storage("DCIM/CoolVideoEditor/v1.mp4"), 2, true);
        File photo = HostMedia.image(HostMedia.storage("DCIM/CoolVideoEditor/p1.jpg"), 64, 48);
        File other = HostMedia.image(HostMedia.storage("Pictures/p2.png"), 48, 64);
        HostMedia.addAll(other, photo, video);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSingleSelectorUtils.startProduction(home, 1, true, 0, null);
        // startProduction starts the gallery for a result. That intent is taken and used to build
        // the gallery.
        Intent start = shadowOf(home).getNextStartedActivityForResult().intent;
        ImageProductionActivity gallery = Robolectric.buildActivity(ImageProductionActivity.class, start).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rv_image);
        RecyclerView folders = gallery.findViewById(R.id.rv_folder);
        // all pictures (videos too) under one date header
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("All Pictures", ((TextView) gallery.findViewById(R.id.tv_folder_name)).getText().toString());
        // my favorites, all pictures, all videos, then each directory
        assertEquals(5, folders.getAdapter().getItemCount());

        gallery.findViewById(R.id.btn_folder).performClick();
        // Row 3 is the first directory after the three fixed rows.
        TextView folderName = row(folders, 3).findViewById(R.id.tv_folder_name);
        assertEquals("CoolVideoEditor", folderName.getText().toString());
        // The folder holds a video and a photo, yet its size text reads "2 photos".
        assertEquals("2 photos", ((TextView) row(folders, 3).findViewById(R.id.tv_folder_size)).getText().toString());
        row(folders, 3).performClick();
        // This folder has the header plus its two files.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // Row 0 is the header, so row 1 is the first file, the video. Its badge shows its 2
        // seconds.
        assertEquals("00:02.0", ((TextView) row(grid, 1).findViewById(R.id.video_duration)).getText().toString());

        // open the video: the viewer pages through the folder from there
        row(grid, 1).performClick();
        Intent show = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShowProductionImageActivity.class.getName(), show.getComponent().getClassName());
        // The position counts only the folder's files, not the header, so the video is at 0.
        assertEquals(0, show.getIntExtra("select_position", -1));
        ShowProductionImageActivity viewer = Robolectric.buildActivity(ShowProductionImageActivity.class, show).setup().get();
        idle();
        RecyclerView cards = viewer.findViewById(R.id.recyclerview);
        // The viewer shows one card for each of the folder's two files.
        assertEquals(2, cards.getAdapter().getItemCount());

        row(cards, 0).findViewById(R.id.video_icon).performClick();
        idle();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // Playback is handed the absolute path of the video.
        assertEquals(video.getAbsolutePath(), play.getStringExtra("saved_media_file"));

        viewer.findViewById(R.id.share).performClick();
        // the viewer takes taps on its buttons 500 ms apart
        Thread.sleep(600);
        viewer.findViewById(R.id.more_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must resolve back to the video's path.
        assertEquals(video.getAbsolutePath(), pathOf(stream));

        // Another 600 ms passes, so that the delete tap lands outside the 500 ms window as well.
        Thread.sleep(600);
        viewer.findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must use the video-specific delete message.
        assertEquals(viewer.getString(R.string.delete_video), ((TextView) dialog.findViewById(R.id.delete_msg)).getText().toString());
        dialog.findViewById(R.id.delete).performClick();
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertFalse(video.exists());
        assertTrue(photo.exists());
        // Once the video is deleted, its stream no longer resolves to a row, so pathOf returns
        // null.
        assertEquals(null, pathOf(stream));
    }

    /** The delete runs slowly; meanwhile the user swipes on: the work that was shown is deleted. */
    @Test
    public void deletesTheWorkShownWhenDeleteWasTapped() throws Exception {
        File first = HostMedia.image(HostMedia.storage("DCIM/CoolVideoEditor/a.jpg"), 64, 48);
        File second = HostMedia.image(HostMedia.storage("DCIM/CoolVideoEditor/b.jpg"), 48, 64);
        HostMedia.addAll(first, second);
        // The viewer is fed both paths directly, without going through the gallery.
        DataHolder.setSelectedPaths(new ArrayList<>(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath())));
        Intent show = new Intent().putExtra("select_image_from_where", "select_image_from_gallery");
        ShowProductionImageActivity viewer = Robolectric.buildActivity(ShowProductionImageActivity.class, show).setup().get();
        idle();
        RecyclerView cards = viewer.findViewById(R.id.recyclerview);
        cards.smoothScrollToPosition(1);
        // Two seconds lets the smooth scroll settle on the second card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<Runnable> background = new ArrayList<>();
        // From here on, AsyncTask work is collected rather than run, so the delete can be held
        // back.
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        viewer.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        idle();
        // The confirmed delete must have queued exactly one background task.
        assertEquals(1, background.size());
        cards.smoothScrollToPosition(0);
        // The user moves back to the first card while the delete is still waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The held delete only runs now, after the scroll. It must still remove the file that was
        // shown when delete was tapped.
        background.get(0).run();
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertTrue(first.exists());
        assertFalse(second.exists());
    }

    /** The only favorite is taken off and the viewer left: the favorites stay empty. */
    @Test
    public void removedLastFavoriteStaysRemoved() throws Exception {
        File photo = HostMedia.image(HostMedia.storage("DCIM/CoolVideoEditor/p1.jpg"), 64, 48);
        HostMedia.add(photo);
        // The favorites list is static, so it is cleared first to keep earlier tests from changing
        // the counts.
        ImageSingleSelectorUtils.selectedImages.clear();
        DataHolder.setSelectedPaths(new ArrayList<>(Arrays.asList(photo.getAbsolutePath())));
        Intent show = new Intent().putExtra("select_image_from_where", "select_image_from_gallery");
        ActivityController<ShowProductionImageActivity> viewer = Robolectric.buildActivity(ShowProductionImageActivity.class, show).setup();
        viewer.get().findViewById(R.id.favorite).performClick();
        assertEquals(1, ImageSingleSelectorUtils.selectedImages.size());
        // The first viewer is torn down fully before a second one opens on the same photo.
        viewer.pause().stop().destroy();

        viewer = Robolectric.buildActivity(ShowProductionImageActivity.class, show).setup();
        // A tap in a new viewer takes the photo back off the list.
        viewer.get().findViewById(R.id.favorite).performClick();
        assertEquals(0, ImageSingleSelectorUtils.selectedImages.size());
        viewer.pause().stop().destroy();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSingleSelectorUtils.startProduction(home, 1, true, 0, null);
        Intent start = shadowOf(home).getNextStartedActivityForResult().intent;
        ImageProductionActivity gallery = Robolectric.buildActivity(ImageProductionActivity.class, start).setup().get();
        RecyclerView folders = gallery.findViewById(R.id.rv_folder);
        waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getItemCount() > 0);
        gallery.findViewById(R.id.btn_folder).performClick();
        // Row 0 is the favorites folder, and it must show the none-picture text.
        assertEquals(gallery.getString(R.string.none_picture), ((TextView) row(folders, 0).findViewById(R.id.tv_folder_size)).getText().toString());
    }

    /**
     * Looks up the DATA column for a content URI. It returns null when the URI no longer matches a
     * row, and the try block closes the cursor.
     */
    private static String pathOf(Uri uri) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
