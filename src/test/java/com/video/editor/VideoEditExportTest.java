package com.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.base.common.ShareActivity;
import com.filter.mp4compose.composer.DeviceEncoder;
import com.filter.mp4compose.composer.DeviceExtractor;
import com.filter.mp4compose.composer.FrameBufferObjectOutputSurface;
import com.filter.mp4compose.composer.Mp4ComposerEngine;
import com.video.editor.testing.HostMedia;
import com.video.editor.util.DraftConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEncoder.Codec.class, DeviceEncoder.Egl.class, DeviceEncoder.EglExt.class, DeviceEncoder.Muxer.class, DeviceExtractor.class})
public class VideoEditExportTest {

    @Test
    public void editsAndExports() {
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true);
        File b = HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 3, true);
        VideoEditActivity edit = VideoEditTestSupport.open(a, b);
        assertEquals(2, VideoEditActivity.getVideoBeanList().size());

        edit.splitCurrentClip(1000);
        idleFor(200);
        assertEquals(3, VideoEditActivity.getVideoBeanList().size());
        edit.swapClips(VideoEditActivity.getVideoBeanList(), 0, 2);
        assertEquals(b.getPath(), VideoEditActivity.getVideoBeanList().get(0).getSourcePath());
        edit.applySpeed(2f, 0, 1000);
        edit.addFilter("Sepia", 0, 1000);
        edit.addFxFilter("HotLine", 500, 1500);
        edit.onRatioChanged("1:1", 1f);
        edit.saveDraft();
        assertTrue(new File(DraftConfig.draftPath).exists());

        edit.export();
        idleFor(200);
        Intent progress = shadowOf(edit).getNextStartedActivity();
        assertNotNull(progress);
        VideoProgressActivity export = Robolectric.buildActivity(VideoProgressActivity.class, progress).setup().get();
        long until = System.currentTimeMillis() + 60000;
        while (!export.isFinishing() && System.currentTimeMillis() < until) idleFor(100);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(export).getResultCode());
        // the composer's final output (on Android 10+ in the app's files): the three clips (5 s,
        // the first second at double speed) with their sound, on the square canvas
        HostMedia.Info result = HostMedia.probe(new File(Mp4ComposerEngine.outputPath));
        assertTrue(result.hasVideo);
        assertTrue(result.hasAudio);
        assertEquals(result.width, result.height);
        assertEquals(4500, result.durationMs, 500);
        // back in the editor, the video joins the works and the share page opens on it
        shadowOf(edit).receiveResult(progress, android.app.Activity.RESULT_OK, null);
        Intent share = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("extra_output"));
        assertEquals("CoolVideoEditor", saved.getParentFile().getName());
        assertEquals(4500, HostMedia.probe(saved).durationMs, 500);
    }
}
