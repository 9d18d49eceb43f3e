/*
 * Plays and shares an extracted music file through ShareMusicActivity, which receives the file's
 * path in the "share_music_input_path" extra. Each test first creates the audio file with
 * HostMedia and registers it with HostMedia.add, so the activity can resolve the file through the
 * media store. Tests check the title and size labels, the chooser-wrapped send intent, and that
 * playback resumes where it was after the activity goes to the background and returns.
 */
package com.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** Sharing a finished music file. */
@RunWith(RobolectricTestRunner.class)
public class ShareMusicActivityTest {

    @Test
    public void showsTheMusicAndSharesItThroughTheMediaStore() {
        File music = HostMedia.audio(HostMedia.storage("Music/CoolVideoEditor/Extracted_1.mp3"), 3);
        // The Uri returned here is what the share intent must carry, so the activity has to share
        // the media-store entry rather than a file path.
        Uri stored = HostMedia.add(music);

        ShareMusicActivity activity = Robolectric.buildActivity(ShareMusicActivity.class,
                new Intent().putExtra("share_music_input_path", music.getAbsolutePath())).setup().get();
        assertEquals("Extracted_1.mp3", ((TextView) activity.findViewById(R.id.music_title)).getText().toString());
        // Only the " KB" suffix is checked, so the exact size figure does not matter.
        assertTrue(((TextView) activity.findViewById(R.id.music_size)).getText().toString().endsWith(" KB"));

        activity.findViewById(R.id.more_share).performClick();
        // The share button starts a chooser whose EXTRA_INTENT holds the real ACTION_SEND intent,
        // so the type and stream are read from that inner intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playsOnFromWhereItWasAfterComingBack() {
        File music = HostMedia.audio(HostMedia.storage("Music/CoolVideoEditor/Extracted_2.mp3"), 3);
        HostMedia.add(music);
        ActivityController<ShareMusicActivity> controller = Robolectric.buildActivity(ShareMusicActivity.class,
                new Intent().putExtra("share_music_input_path", music.getAbsolutePath())).setup();
        ShareMusicActivity activity = controller.get();
        // Lets the work queued during setup finish before the play button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // Takes the activity through the full background and foreground cycle on the same
        // instance, so any position kept in fields survives while the player is paused and
        // resumed.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // About 1000 ms are played before leaving and 500 ms after returning, about 1500 in all;
        // the floor of 1400 allows for timing slack and fails if playback starts again from zero.
        assertTrue(((SeekBar) activity.findViewById(R.id.music_sb)).getProgress() >= 1400);
    }
}
