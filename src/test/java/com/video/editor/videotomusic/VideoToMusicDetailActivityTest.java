/*
 * Tests the video-to-music tool. It sets a trim range through the range bar's callbacks, presses
 * extract, and waits for the screen to finish itself instead of starting a share screen. The
 * result is then looked up on disk under the public Music directory in CoolVideoEditor, as a file
 * named Extracted_… .mp3. That file is probed to check that it holds only audio and lasts as long
 * as the range. A further test checks that the range survives a stop and restart. Another checks
 * that a one-second clip still gets its controls.
 */
package com.video.editor.videotomusic;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoToMusicDetailActivityTest {

    @Test
    public void extractsTheSoundOfTheChosenRangeToAnMp3() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/concert.mp4"), 5, true);
        HostMedia.add(source);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoToMusicDetailActivity.class)
                .putExtra("input_file_path", source.getPath());
        // The screen is only set up, not made visible. This tool's flow does not need a laid-out
        // window.
        VideoToMusicDetailActivity extract = Robolectric.buildActivity(VideoToMusicDetailActivity.class, start).setup().get();
        idleFor(1500);

        // The range runs from 1000 ms to 3000 ms, so the extracted sound should last 2000 ms.
        extract.onLeftHandleMoved(1000);
        extract.onRightHandleMoved(3000);
        extract.findViewById(R.id.btn_extract).performClick();
        // The tool ends by finishing its own activity, so isFinishing is the only signal that the
        // export is done.
        idleUntil(extract::isFinishing);

        // The output is found by its folder, prefix and extension, because no intent carries its
        // path.
        File[] music = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "CoolVideoEditor")
                .listFiles((dir, name) -> name.startsWith("Extracted_") && name.endsWith(".mp3"));
        assertNotNull(music);
        // Exactly one file is expected, so a single click produced a single file.
        assertEquals(1, music.length);
        HostMedia.Info out = HostMedia.probe(music[0]);
        assertTrue(out.hasAudio);
        // The sound must be saved without the picture.
        assertFalse(out.hasVideo);
        assertEquals(2000, out.durationMs, 300);
    }

    @Test
    public void theChosenRangeIsKeptWhenTheScreenComesBack() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/choir.mp4"), 5, true);
        HostMedia.add(source);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoToMusicDetailActivity.class)
                .putExtra("input_file_path", source.getPath());
        ActivityController<VideoToMusicDetailActivity> screen = Robolectric.buildActivity(VideoToMusicDetailActivity.class, start).setup();
        VideoToMusicDetailActivity extract = screen.get();
        idleFor(1500);
        extract.onLeftHandleMoved(1000);
        extract.onRightHandleMoved(3000);

        // Stops and restarts the same activity. The range set above must still hold after resume.
        screen.pause().stop().restart().start().resume();
        // The test waits for the extract button after the restart, since the screen may reload the
        // clip on resume.
        idleUntil(() -> extract.findViewById(R.id.btn_extract).getVisibility() == View.VISIBLE);
        extract.findViewById(R.id.btn_extract).performClick();
        idleUntil(extract::isFinishing);

        File[] music = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "CoolVideoEditor")
                .listFiles((dir, name) -> name.startsWith("Extracted_") && name.endsWith(".mp3"));
        // A 2000 ms result shows that the 1–3 s range, rather than the whole five-second clip, was
        // used after the restart.
        assertEquals(1, music.length);
        assertEquals(2000, HostMedia.probe(music[0]).durationMs, 300);
    }

    @Test
    public void aOneSecondClipStillShowsTheExtractButton() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/beep.mp4"), 1, false);
        HostMedia.add(source);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoToMusicDetailActivity.class)
                .putExtra("input_file_path", source.getPath());
        VideoToMusicDetailActivity extract = Robolectric.buildActivity(VideoToMusicDetailActivity.class, start).setup().get();

        // Polls until loading has shown the button, then checks that the range bar is shown too.
        idleUntil(() -> extract.findViewById(R.id.btn_extract).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, extract.findViewById(R.id.trim_rangebar).getVisibility());
    }
}
