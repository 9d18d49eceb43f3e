/*
 * This test checks that the downloads screen lists only the videos that match the download naming
 * in the app's own folder. Deleting a row through the confirm dialog must remove that file from
 * storage and leave other videos alone.
 */
package com.video.editor.download;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadDetailActivityTest {

    @Test
    public void listsTheDownloadedVideosAndDeletesOne() {
        // Only this file sits in the app's folder with the downloaded-file name pattern. The
        // camera clip next to it must not be listed.
        File downloaded = HostMedia.video(HostMedia.storage("DCIM/CoolVideoEditor/Downloaded_20240101_120000.mp4"), 2, false);
        File own = HostMedia.video(HostMedia.storage("DCIM/Camera/mine.mp4"), 2, false);
        HostMedia.addAll(downloaded, own);

        DownloadDetailActivity downloads = Robolectric.buildActivity(DownloadDetailActivity.class).setup().visible().get();
        RecyclerView list = downloads.findViewById(R.id.video_list);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // Each row shows the file's name as its title.
        assertEquals(downloaded.getName(), ((TextView) list.getChildAt(0).findViewById(R.id.video_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.video_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        // The delete runs in the background, so the test waits until the file is gone.
        idleUntil(() -> !downloaded.exists());
        // A further idle lets any work that follows the delete finish before the other file is
        // checked.
        idleFor(500);

        assertFalse(downloaded.exists());
        // The camera clip must not be deleted along with the download.
        assertTrue(own.exists());
    }
}
