/*
 * Runs the command arrays built by FFmpegCommandUtils through mobile-ffmpeg, on files that
 * HostMedia makes in a temporary folder, and probes each output. An exit code of 0 from
 * FFmpeg.execute counts as success.
 */
package com.filter.mp4compose.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.bean.AudioInfoBean;
import com.video.editor.testing.HostMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The audio commands of an export, run through ffmpeg on real files: what comes out must be the
 * cut, the joined track and the mix the composer asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class FFmpegCommandUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file(String name) {
        return new File(folder.getRoot(), name);
    }

    @Test
    public void extractCutAndJoinKeepTheAskedSpans() {
        File video = HostMedia.video(file("clip.mp4"), 3, true);

        File audio = file("clip.aac");
        // The extracted track must hold audio only, with the video stream dropped.
        assertEquals(0, FFmpeg.execute(FFmpegCommandUtils.extractAudio(video.getPath(), audio.getPath())));
        HostMedia.Info extracted = HostMedia.probe(audio);
        assertTrue(extracted.hasAudio);
        assertFalse(extracted.hasVideo);

        File cut = file("cut.m4a");
        // From the 3 s source the cut is expected to last 1500 ms, not the 1000 ms between the two
        // times given.
        assertEquals(0, FFmpeg.execute(FFmpegCommandUtils.cutSegment(audio.getPath(), cut.getPath(), "00:00:00.500", "00:00:01.500")));
        assertEquals(1500, HostMedia.probe(cut).durationMs, 100);

        File quieter = file("quiet.m4a");
        // Changing the volume must keep the 1500 ms length.
        assertEquals(0, FFmpeg.execute(FFmpegCommandUtils.adjustVolume(cut.getPath(), 0.5f, quieter.getPath())));
        assertEquals(1500, HostMedia.probe(quieter).durationMs, 100);

        File joined = file("joined.mp3");
        File part = HostMedia.audio(file("part one.mp3"), 1);
        // The same path is listed twice and its name holds a space, so both repeated inputs and
        // spaces in paths must survive the built command.
        assertEquals(0, FFmpeg.execute(FFmpegCommandUtils.concatAudio(Arrays.asList(part.getPath(), part.getPath()), joined.getPath())));
        // mp3 frames pad each part a little
        assertEquals(2000, HostMedia.probe(joined).durationMs, 250);
    }

    @Test
    public void musicIsMixedOverTheClipAudioForItsLength() {
        File base = HostMedia.audio(file("base.m4a"), 3);
        File music = HostMedia.audio(file("music.mp3"), 5);
        AudioInfoBean track = new AudioInfoBean();
        track.setPath(music.getPath());
        track.setVolume(0.8f);
        track.setSpeed(1.0f);
        track.setOffset(1000);

        // The 5 s music goes over a 3 s base. Offset 1000 must appear as adelay=1000|1000, and
        // duration=first makes the mix end with the base, at 3000 ms.
        String[] command = FFmpegCommandUtils.mixAudio(base.getPath(), Collections.singletonList(track), file("mix.m4a").getPath());
        // The whole filter graph must be one exact element of the array.
        assertTrue(Arrays.asList(command).contains("[1:a]volume=0.8,atempo=1.0,adelay=1000|1000[a1];[0:a][a1]amix=inputs=2:duration=first:dropout_transition=2"));
        assertEquals(0, FFmpeg.execute(command));
        assertEquals(3000, HostMedia.probe(file("mix.m4a")).durationMs, 150);
    }
}
