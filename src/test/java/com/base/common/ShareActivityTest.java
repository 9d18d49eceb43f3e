/*
 * Robolectric tests for sharing a saved video and capturing frames from its player. The first test
 * places a two-second video in shared storage and registers it with the media store. It checks
 * that the share button sends the media store Uri inside a chooser, and that tapping the preview
 * opens the player on the same path. The second test opens the player directly. It keeps one
 * capture with Save, then cancels a second capture the moment its dialog appears. It checks that
 * the kept file is untouched and no second file remains.
 */
package com.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** Sharing a finished video and playing it from the share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void sharesTheSavedVideoThroughTheMediaStoreAndPlaysIt() {
        // The 2 matches the 00:02.0 the player later shows for this file.
        File video = HostMedia.video(HostMedia.storage("DCIM/CoolVideoEditor/Cool_VID_1.mp4"), 2, true);
        // The Uri returned here is what the share intent must carry, so sharing goes through the
        // media store entry and not a plain file path.
        Uri stored = HostMedia.add(video);

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("extra_output", video.getAbsolutePath())).setup().get();
        share.findViewById(R.id.more_share).performClick();

        // getNextStartedActivity takes the recorded starts in order, so the chooser comes out
        // first and the player intent after it.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so type and stream are checked
        // on the inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // tapping the preview opens the player on the same file
        share.findViewById(R.id.profile_image).performClick();
        Intent play = shadowOf(share).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra("saved_media_file"));

        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        // Runs the main-thread work posted while the player started, so the duration text is
        // filled in before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView duration = player.findViewById(R.id.video_duration_text);
        // Two seconds, shown as minutes, seconds and tenths.
        assertEquals("00:02.0", duration.getText().toString());
        assertNotNull(player.findViewById(R.id.surface_view));
    }

    @Test
    public void captureClosedAsSoonAsItShowsLeavesTheKeptCaptureAlone() throws Exception {
        File video = HostMedia.video(HostMedia.storage("DCIM/CoolVideoEditor/Cool_VID_1.mp4"), 2, true);
        HostMedia.add(video);
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("saved_media_file", video.getAbsolutePath())).setup().get();
        File folder = video.getParentFile();

        // a first capture kept with Save
        player.findViewById(R.id.btn_shoot).performClick();
        // Advances the main looper clock 300 ms so the capture dialog opened by the shutter is
        // showing before its Save button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowDialog.getLatestDialog().findViewById(R.id.shoot_save).performClick();
        // The name filter counts only captures and leaves out the video in the same folder.
        File[] kept = folder.listFiles((dir, name) -> name.startsWith("Cool_IMG_"));
        assertEquals(1, kept.length);

        // captures are named by the second: a next one, closed with Back the moment it shows
        Thread.sleep(1000);
        player.findViewById(R.id.btn_shoot).performClick();
        // Closing right after the click and again after 300 ms covers a dialog that appears at
        // once as well as one that appears after the delay.
        closeShownDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        closeShownDialog();
        // The one-second sleep gives the second capture a different name. A count of one therefore
        // means the cancelled capture left no file and did not remove the kept one.
        assertTrue(kept[0].isFile());
        assertEquals(1, folder.listFiles((dir, name) -> name.startsWith("Cool_IMG_")).length);
    }

    /**
     * Cancels the latest dialog only if it is showing, which goes through its cancel path as Back
     * would. It then drains the main looper so the cancel handling runs before the caller checks
     * files.
     */
    private static void closeShownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
