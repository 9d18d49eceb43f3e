package com.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static com.video.editor.VideoEditTestSupport.click;
import static com.video.editor.VideoEditTestSupport.tap;

import android.content.Intent;
import android.widget.EditText;


import com.base.common.ShareActivity;
import com.base.common.utils.ConfigUtils;
import com.filter.more.filter.GlFilter;
import com.filter.more.stickerfilter.StickerFilter;
import com.filter.more.transition.GlTransitionWipeLeft;
import com.filter.mp4compose.composer.DeviceEncoder;
import com.filter.mp4compose.composer.DeviceExtractor;
import com.filter.mp4compose.composer.FrameBufferObjectOutputSurface;
import com.filter.mp4compose.composer.Mp4Composer;
import com.filter.mp4compose.composer.Mp4ComposerEngine;
import com.util.egl.GlFilterList;
import com.util.egl.GlFilterPeriod;
import com.video.editor.testing.HostMedia;
import com.video.editor.util.DraftConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEncoder.Codec.class, DeviceEncoder.Egl.class, DeviceEncoder.EglExt.class, DeviceEncoder.Muxer.class, DeviceExtractor.class})
public class VideoEditExportTest {

    @After
    public void releaseSurfaces() {
        VideoEditTestSupport.releaseSurfaces();
    }

    @Test
    public void editsAndExports() {
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true);
        File b = HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 3, true);
        VideoEditActivity edit = VideoEditTestSupport.open(a, b);
        VideoEditTestSupport.showSurface(edit);
        assertEquals(2, VideoEditActivity.getVideoBeanList().size());

        edit.splitCurrentClip(1000);
        idleFor(200);
        assertEquals(3, VideoEditActivity.getVideoBeanList().size());
        edit.swapClips(VideoEditActivity.getVideoBeanList(), 0, 2);
        assertEquals(b.getPath(), VideoEditActivity.getVideoBeanList().get(0).getSourcePath());
        edit.applySpeed(2f, 0, 5000);
        edit.addFilter("Sepia", 0, 1000);
        edit.addFxFilter("HotLine", 500, 1500);
        edit.onRatioChanged("1:1", 1f);
        idleFor(200);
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
        // the composer's final output (on Android 10+ in the app's files): the three clips (5 s at
        // double speed) with their sound, on the square canvas
        HostMedia.Info result = HostMedia.probe(new File(Mp4ComposerEngine.outputPath));
        assertTrue(result.hasVideo);
        assertTrue(result.hasAudio);
        assertEquals(result.width, result.height);
        assertEquals(2500, result.durationMs, 300);
        // back in the editor, the video joins the works and the share page opens on it
        shadowOf(edit).receiveResult(progress, android.app.Activity.RESULT_OK, null);
        Intent share = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("extra_output"));
        assertEquals("CoolVideoEditor", saved.getParentFile().getName());
        assertEquals(2500, HostMedia.probe(saved).durationMs, 300);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // room for the player beside the canvas panel
    public void exportTakesTheCanvasShape() {
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        VideoEditTestSupport.showSurface(edit);
        click(edit, R.id.tv_canvas_text);
        click(edit, R.id.fl_9_16);
        click(edit, R.id.canvas_confirm);

        VideoEditTestSupport.export(edit);
        // the two 4:3 clips on the 9:16 canvas: a portrait video of their length
        HostMedia.Info result = HostMedia.probe(new File(Mp4ComposerEngine.outputPath));
        assertEquals(9 / 16f, result.width / (float) result.height, 0.02f);
        assertEquals(4000, result.durationMs, 300);
    }

    @Test
    public void textTransitionAndEffectReachTheComposer() {
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        click(edit, R.id.tv_sticker_text);
        click(edit, R.id.rl_addtext);
        ((EditText) edit.findViewById(R.id.ed_content)).setText("Hello");
        click(edit, R.id.iv_confirm);
        VideoEditTestSupport.pickEffect(edit, 5);
        edit.hidePanel();
        VideoEditTestSupport.openTransitions(edit);
        tap(edit.findViewById(R.id.transition_rv), 3, R.id.transition_item_layout);
        edit.hidePanel();

        edit.export();
        Intent progress = shadowOf(edit).getNextStartedActivity();
        VideoProgressActivity export = Robolectric.buildActivity(VideoProgressActivity.class, progress).setup().get();
        Mp4Composer composer = export.mp4Composer;
        // the transition over the last second of the first clip and the first of the second
        GlFilterPeriod transition = ((GlFilterList) getField(composer, "effectFilters")).getPeriods().get(0);
        assertTrue(transition.getFilter() instanceof GlTransitionWipeLeft);
        assertEquals(1000, transition.getStartTime());
        assertEquals(3000, transition.getEndTime());
        // the text over its three seconds, and the effect over its own
        GlFilter text = ((GlFilterList) getField(composer, "effectFilters2")).getPeriods().get(0).getFilter();
        assertTrue(text instanceof StickerFilter);
        assertEquals(3000L, (long) getField(text, "sequenceTime") - (long) getField(text, "frameTime"));
        GlFilter effect = ((GlFilterList) getField(composer, "filterList8")).getPeriods().get(0).getFilter();
        assertEquals("effect", getField(effect, "label"));
        assertEquals(ConfigUtils.sEffectEndTime, (long) getField(effect, "sequenceTime"));
        assertEquals(5, ConfigUtils.sEffectItemPosition);
        long until = System.currentTimeMillis() + 60000;
        while (!export.isFinishing() && System.currentTimeMillis() < until) idleFor(100);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(export).getResultCode());
    }
}
