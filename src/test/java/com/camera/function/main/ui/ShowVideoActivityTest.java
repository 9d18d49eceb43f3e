/*
 * Shows a recorded video in ShowVideoActivity, which receives the file path and a time value in
 * its extras. Before each test HostMedia is installed, a video is made in DCIM/CoolVideoEditor
 * under a VID_ name like the camera's, and it is registered with the media store. One test reads
 * the activity's private ExoPlayer field by reflection and checks playback and the frame's size;
 * the other clicks the GIF button and waits for a GIF to appear in the same folder.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.camera.s9.camera.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.video.editor.testing.HostMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** The preview of a recorded video: it plays, and it can be turned into a GIF. */
@RunWith(RobolectricTestRunner.class)
public class ShowVideoActivityTest {
    private File folder;
    private File video;

    @Before
    public void recordedVideo() {
        // install runs before any media is created, so the files below are made through it.
        HostMedia.install();
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "CoolVideoEditor");
        video = HostMedia.video(new File(folder, "VID_20260101_120000_000.mp4"), 1, true);
        HostMedia.add(video);
    }

    private ShowVideoActivity show() {
        // The same "saved_media_file" extra the camera passes after recording.
        Intent intent = new Intent().putExtra("saved_media_file", video.getAbsolutePath()).putExtra("video_time", 1);
        return Robolectric.buildActivity(ShowVideoActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheRecording() throws Exception {
        ShowVideoActivity activity = show();
        // 300 ms of simulated time lets the player prepare and reach the ready state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The player is read from a private field named "player", so renaming that field breaks
        // this test.
        Field field = ShowVideoActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        SimpleExoPlayer player = (SimpleExoPlayer) field.get(activity);
        assertNotNull(player);
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        // The duration must be 1000 ms within 100 ms either way.
        assertEquals(1000, player.getDuration(), 100);
        // the frame keeps the video's 160x120 shape
        View frame = activity.findViewById(R.id.video_frame);
        assertEquals(ConvertUtils.dp2px(260), frame.getLayoutParams().width);
        // 120 / 160 = 0.75, so the frame is 260 dp wide and three quarters of that high.
        assertEquals(Math.round(ConvertUtils.dp2px(260) * 0.75f), frame.getLayoutParams().height);
    }

    @Test
    public void turnsTheRecordingIntoAGif() throws Exception {
        ShowVideoActivity activity = show();
        activity.findViewById(R.id.gif_layout).performClick();

        File gif = null;
        // Up to 200 rounds of 50 ms real sleep, about 10 s, because the GIF is written off the
        // main thread; the main looper is idled each round so results posted back can run.
        for (int i = 0; i < 200 && gif == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            File[] gifs = folder.listFiles((dir, name) -> name.endsWith(".gif"));
            gif = gifs != null && gifs.length > 0 ? gifs[0] : null;
        }

        assertNotNull("no GIF in " + folder, gif);
        HostMedia.Info info = HostMedia.probe(gif);
        assertNotNull(info);
        // 40 x 30 is a quarter of the 160 x 120 video on each side, keeping its 4:3 shape.
        assertEquals(40, info.width);
        assertEquals(30, info.height);
    }
}
