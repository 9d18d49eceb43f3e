/*
 * Drives the extract-music flow end to end. The list screen starts the video selector for a result
 * at once, and the test answers with one picked path. The screen then opens the detail screen with
 * that path. The detail screen copies the video into the app's own storage before its extract
 * button is used. The outcome is checked in the shared music folder: one new audio-only file of
 * about 3 s.
 */
package com.video.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanbetec.imageselector.VideoSelectActivity;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** Extracting the music of a video picked in the video selector. */
@RunWith(RobolectricTestRunner.class)
public class ExtractMusicActivityTest {

    @Test
    public void theMusicOfThePickedVideoIsSavedAsAMusicFile() {
        Ui.setUp();
        File video = HostMedia.video(HostMedia.storage("DCIM/Camera/clip.mp4"), 3, true);
        HostMedia.add(video);

        ExtractMusicActivity extract = Robolectric.buildActivity(ExtractMusicActivity.class).setup().get();
        Intent select = shadowOf(extract).getNextStartedActivityForResult().intent;
        assertEquals(VideoSelectActivity.class.getName(), select.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(video.getPath());
        shadowOf(extract).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        Intent open = shadowOf(extract).getNextStartedActivity();
        assertEquals(video.getPath(), open.getStringExtra("extract_file_path"));
        ExtractMusicDetailActivity detail = Robolectric.buildActivity(ExtractMusicDetailActivity.class, open).setup().get();
        File privateCopy = new File(detail.getExternalFilesDir(null), "CoolVideoEditor/extract/input.mp4");
        // Equal lengths mean the private copy is complete, not merely begun, before extraction is
        // asked for.
        Ui.waitFor(() -> privateCopy.length() == video.length());
        detail.findViewById(R.id.btn_exteact).performClick();
        Ui.waitFor(detail::isFinishing);

        assertEquals("Extracted music successfully", Ui.toast());
        assertTrue(extract.isFinishing());
        // Only files named Extracted_*.mp3 count, so the length check below fails if the flow
        // saved none or several.
        File[] saved = HostMedia.storage("Music/CoolVideoEditor").listFiles((dir, name) -> name.startsWith("Extracted_") && name.endsWith(".mp3"));
        assertEquals(1, saved.length);
        HostMedia.Info music = HostMedia.probe(saved[0]);
        assertTrue(music.hasAudio && !music.hasVideo);
        // The extracted music must last 3000 ms, within 200.
        assertEquals(3000, music.durationMs, 200);
    }
}
