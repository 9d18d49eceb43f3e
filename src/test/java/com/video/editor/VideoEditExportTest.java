/*
 * Exercises VideoEditActivity's edits and their export through Mp4Composer, with shadows on
 * DeviceEncoder's codec, EGL and muxer classes and on DeviceExtractor. Tests make clips on host
 * storage with HostMedia and open the editor through VideoEditTestSupport. Each then edits by
 * calling activity methods or clicking panels, exports, and checks either the composer's filter
 * lists, read by reflection, or the file at Mp4ComposerEngine.outputPath. Most tests call
 * DeviceEncoder.installCodecs and set FrameBufferObjectOutputSurface.frameWaitMs to 5 before
 * opening the editor. releaseSurfaces runs after every test.
 */
package com.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static com.video.editor.VideoEditTestSupport.click;
import static com.video.editor.VideoEditTestSupport.tap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;


import com.base.common.ShareActivity;
import com.base.common.utils.ConfigUtils;
import com.filter.more.filter.GlFilter;
import com.filter.more.filter.TestFliter;
import com.filter.more.stickerfilter.StickerFilter;
import com.filter.more.transition.GlTransitionWipeLeft;
import com.filter.mp4compose.composer.DeviceEncoder;
import com.filter.mp4compose.composer.DeviceExtractor;
import com.filter.mp4compose.composer.FrameBufferObjectOutputSurface;
import com.filter.mp4compose.composer.Mp4Composer;
import com.filter.mp4compose.composer.Mp4ComposerEngine;
import com.util.egl.DecoderOutputSurface;
import com.util.egl.GlFilterList;
import com.util.egl.GlFilterPeriod;
import com.video.editor.testing.HostMedia;
import com.video.editor.util.DraftConfig;
import com.video.editor.view.GlPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEncoder.Codec.class, DeviceEncoder.Egl.class, DeviceEncoder.EglExt.class, DeviceEncoder.Muxer.class, DeviceExtractor.class})
public class VideoEditExportTest {

    // Runs after every test, failed ones included.
    @After
    public void releaseSurfaces() {
        VideoEditTestSupport.releaseSurfaces();
    }

    @Test
    public void editsAndExports() {
        // Without installed codecs the compose fails, as
        // anExportWithNoEncoderFailsWithoutTheSharePage shows.
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        // A 2 s and a 3 s clip, both made with sound.
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true);
        File b = HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 3, true);
        VideoEditActivity edit = VideoEditTestSupport.open(a, b);
        VideoEditTestSupport.showSurface(edit);
        assertEquals(2, VideoEditActivity.getVideoBeanList().size());

        // Splitting the current clip at 1000 ms turns 2 entries into 3.
        edit.splitCurrentClip(1000);
        idleFor(200);
        assertEquals(3, VideoEditActivity.getVideoBeanList().size());
        // Swapping entries 0 and 2 puts b's clip first, which the next line checks.
        edit.swapClips(VideoEditActivity.getVideoBeanList(), 0, 2);
        assertEquals(b.getPath(), VideoEditActivity.getVideoBeanList().get(0).getSourcePath());
        // Double speed over 0 to 5000 ms of the 5 s of clips gives the 2500 ms duration expected
        // after export.
        edit.applySpeed(2f, 0, 5000);
        edit.addFilter("Sepia", 0, 1000);
        edit.addFxFilter("HotLine", 500, 1500);
        // The 1:1 ratio is what makes the output square, with width equal to height.
        edit.onRatioChanged("1:1", 1f);
        idleFor(200);
        // Saving a draft must write the file at DraftConfig.draftPath.
        edit.saveDraft();
        assertTrue(new File(DraftConfig.draftPath).exists());

        edit.export();
        idleFor(200);
        Intent progress = shadowOf(edit).getNextStartedActivity();
        assertNotNull(progress);
        VideoProgressActivity export = Robolectric.buildActivity(VideoProgressActivity.class, progress).setup().get();
        // Polls for up to 60 s of wall time, idling 100 ms each round; a timeout shows up as a
        // wrong result code on the next line.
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
        // The copy lands in a CoolVideoEditor folder and keeps the exported duration.
        assertEquals("CoolVideoEditor", saved.getParentFile().getName());
        assertEquals(2500, HostMedia.probe(saved).durationMs, 300);
    }

    @Test
    public void anExportWithNoEncoderFailsWithoutTheSharePage() {
        // no DeviceEncoder.installCodecs(): the host has no encoder, so the compose fails
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        VideoProgressActivity export = VideoEditTestSupport.export(edit);
        // The failed compose ends the progress screen with RESULT_CANCELED; passing that back must
        // open no share page.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(export).getResultCode());
        shadowOf(edit).receiveResult(export.getIntent(), shadowOf(export).getResultCode(), null);
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the start's screen
    public void exportTakesTheCanvasShape() {
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        VideoEditTestSupport.showSurface(edit);
        // Opens the canvas panel, picks the 9:16 tile and confirms it.
        click(edit, R.id.tv_canvas_text);
        click(edit, R.id.fl_9_16);
        click(edit, R.id.canvas_confirm);

        VideoEditTestSupport.export(edit);
        // the two 4:3 clips on the 9:16 canvas: a portrait video of their length
        HostMedia.Info result = HostMedia.probe(new File(Mp4ComposerEngine.outputPath));
        // 9/16 is 0.5625, checked within 0.02; the length must be 4000 ms within 300 ms.
        assertEquals(9 / 16f, result.width / (float) result.height, 0.02f);
        assertEquals(4000, result.durationMs, 300);
    }

    @Test
    public void textureBackgroundReachesThePlayerAndTheExport() {
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        VideoEditActivity edit = VideoEditTestSupport.openTwo();
        VideoEditTestSupport.showSurface(edit);
        click(edit, R.id.tv_canvas_text);
        click(edit, R.id.btn_background);
        tap(edit.findViewById(R.id.list_texture), 2, R.id.iv_bg_texture);
        // the first texture (after blur and gallery) is the player's picture background, mode 2
        TestFliter preview = ((DecoderOutputSurface) getField(edit.findViewById(R.id.player_view_mp), "decoderSurface")).getTestFilter();
        assertEquals(2, (int) getField(preview, "blendMode"));
        assertNotNull(getField(preview, "blendBitmap"));
        click(edit, R.id.canvas_confirm);
        // and the one the export decodes from the assets
        assertNotNull(getField(VideoEditTestSupport.export(edit).mp4Composer, "overlayBitmap"));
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
        // Effect position 5, which ConfigUtils.sEffectItemPosition must still hold when the
        // composer is checked.
        VideoEditTestSupport.pickEffect(edit, 5);
        edit.hidePanel();
        VideoEditTestSupport.openTransitions(edit);
        // Picks the transition at position 3, which must turn out to be the wipe-left transition.
        tap(edit.findViewById(R.id.transition_rv), 3, R.id.transition_item_layout);
        edit.hidePanel();

        // Exports by hand rather than through the helper, so the composer's filter lists can be
        // read before the export finishes.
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
        GlFilter text = ((GlFilterList) getField(composer, "stickerFilters")).getPeriods().get(0).getFilter();
        assertTrue(text instanceof StickerFilter);
        // sequenceTime minus frameTime is the sticker's span, which must be 3000 ms.
        assertEquals(3000L, (long) getField(text, "sequenceTime") - (long) getField(text, "frameTime"));
        GlFilter effect = ((GlFilterList) getField(composer, "animationFilters")).getPeriods().get(0).getFilter();
        assertEquals("effect", getField(effect, "label"));
        // The effect filter's sequenceTime must equal the shared ConfigUtils.sEffectEndTime.
        assertEquals(ConfigUtils.sEffectEndTime, (long) getField(effect, "sequenceTime"));
        assertEquals(5, ConfigUtils.sEffectItemPosition);
        long until = System.currentTimeMillis() + 60000;
        while (!export.isFinishing() && System.currentTimeMillis() < until) idleFor(100);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(export).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved frame decoded with its pixels
    public void scaleSpreadZoomsTheSavedVideo() {
        // each frame the composer hands the encoder: a white box in a black border of an eighth
        DeviceEncoder.installCodecs("color=black:s=%dx%d,drawbox=x=iw/8:y=ih/8:w=iw*3/4:h=ih*3/4:c=white:t=fill");
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        VideoEditActivity edit = VideoEditTestSupport.open(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true));
        GlPlayerView player = edit.findViewById(R.id.player_view_mp);
        VideoEditTestSupport.showSurface(edit);
        click(edit, R.id.tv_scale_text);
        spread(edit, player);
        // The spread moves the fingers from half the player's width apart to one and a half widths
        // apart, three times the distance, so the zoom must exceed 2.
        assertTrue(player.textureView.getScaleX() > 2);
        click(edit, R.id.scale_confirm);

        VideoEditTestSupport.export(edit);
        // the saved frame's corner is the box's white, not the border's black: zoomed in
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(Mp4ComposerEngine.outputPath);
        // The pixel at (4, 4) of the frame at 0.5 s must be white, not the border's black, so the
        // export is zoomed like the player.
        assertTrue(Color.red(retriever.getFrameAtTime(500000).getPixel(4, 4)) > 200);
        // Scale again and cancel: the next export is at 1, as the player is
        click(edit, R.id.tv_scale_text);
        click(edit, R.id.scale_cancel);
        // Cancel resets both the player's scale and the stored scale_value to 1; the preference
        // default of 0 makes a missing value fail.
        assertEquals(1f, player.textureView.getScaleX(), 0);
        assertEquals(1f, PreferenceManager.getDefaultSharedPreferences(edit).getFloat("scale_value", 0), 0);
    }

    @Test
    public void aPinchAfterCancelStartsFromTheShownSize() {
        VideoEditActivity edit = VideoEditTestSupport.open(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true));
        GlPlayerView player = edit.findViewById(R.id.player_view_mp);
        VideoEditTestSupport.showSurface(edit);
        click(edit, R.id.tv_scale_text);
        spread(edit, player);
        // The zoom from the first spread, which the second spread from size 1 must reproduce
        // within 0.01.
        float once = player.textureView.getScaleX();
        click(edit, R.id.scale_cancel);
        click(edit, R.id.tv_scale_text);
        spread(edit, player);
        // the same spread from the size 1 that the player shows, not from the cancelled zoom
        assertEquals(once, player.textureView.getScaleX(), 0.01f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the start's screen
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved frames decoded with their pixels
    public void overlayDraggedOnThePlayerShowsThereInTheSavedVideo() {
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        // A 4 s clip with sound, and a 2 s, 10 fps, 160x120 all-red clip made by ffmpeg to serve
        // as the overlay.
        File clip = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 4, true), red = HostMedia.storage("DCIM/Camera/red.mp4");
        HostMedia.ffmpeg("-f", "lavfi", "-i", "color=red:s=160x120:r=10", "-t", "2", "-pix_fmt", "yuv420p", red.getPath());
        HostMedia.add(red);
        VideoEditActivity edit = VideoEditTestSupport.open(clip);
        VideoEditTestSupport.showSurface(edit);
        click(edit, R.id.tv_overlay_text);
        click(edit, R.id.add_video);
        VideoEditTestSupport.pick(edit, red);
        // The overlay's corner points in window pixels; the pair at indices 8 and 9 is where the
        // drag starts.
        float[] at = VideoEditActivity.getVideoInfoList().get(0).getTextureView().getCornerPoints();
        VideoEditTestSupport.drag(edit.findViewById(R.id.sticker_layout), at[8], at[9], at[8] + 50, at[9] + 40);
        // where it lies in the picture (the player's container, in the middle of the player)
        View picture = ((GlPlayerView) edit.findViewById(R.id.player_view_mp)).getContainerLayout();
        // The overlay's left, right, top and bottom as fractions of the player's container, from
        // the points at indices 0, 2, 1 and 5.
        float[] place = {(at[0] - picture.getLeft()) / picture.getWidth(), (at[2] - picture.getLeft()) / picture.getWidth(),
                (at[1] - picture.getTop()) / picture.getHeight(), (at[5] - picture.getTop()) / picture.getHeight()};
        // After the 50x40 drag the overlay must start past a quarter of the picture on both axes
        // and still end inside it.
        assertTrue(place[0] > 0.25f && place[1] < 1 && place[2] > 0.25f && place[3] < 1);
        click(edit, R.id.iv_overlay_confirm);

        VideoEditTestSupport.export(edit);
        // its two seconds from the start: the saved rows and columns through its middle are red
        // where it lay in the picture, black after it (ffmpeg keeps its last picture 1 s more)
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(Mp4ComposerEngine.outputPath);
        Bitmap frame = retriever.getFrameAtTime(1000000);
        // x and y are the saved frame's pixel coordinates of the overlay's middle, from the
        // fractions in place.
        int w = frame.getWidth(), h = frame.getHeight(), x = (int) (w * (place[0] + place[1]) / 2), y = (int) (h * (place[2] + place[3]) / 2);
        int[] row = new int[w], column = new int[h];
        frame.getPixels(row, 0, w, 0, y, w, 1);
        frame.getPixels(column, 0, 1, x, 0, 1, h);
        // The first and last red pixels along the row and the column, as fractions, must match
        // place within 0.02.
        assertEquals(place[0], red(row, true) / (float) w, 0.02f);
        assertEquals(place[1], red(row, false) / (float) w, 0.02f);
        assertEquals(place[2], red(column, true) / (float) h, 0.02f);
        assertEquals(place[3], red(column, false) / (float) h, 0.02f);
        // At 3.5 s the red clip has ended, 2 s plus the 1 s ffmpeg holds its last picture, so the
        // pixel is no longer red.
        assertTrue(Color.red(retriever.getFrameAtTime(3500000).getPixel(x, y)) < 60);
    }

    @Test
    public void aNewEditsPictureTakesItsClipsShape() {
        // Leaves the previous edit with its second clip selected before the new edit opens.
        VideoEditTestSupport.openTwo().selectVideoAt(1);
        VideoEditActivity edit = VideoEditTestSupport.open(HostMedia.video(HostMedia.storage("DCIM/Camera/c.mp4"), 2, true));
        VideoEditTestSupport.showSurface(edit);
        // its one clip's 4:3, not the whole player that the last edit's second clip left it
        View picture = ((GlPlayerView) edit.findViewById(R.id.player_view_mp)).getContainerLayout();
        assertEquals(4 / 3f, picture.getWidth() / (float) picture.getHeight(), 0.02f);
    }

    @Test
    public void overlaySoundIsInTheSavedVideo() throws Exception {
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        File pip = HostMedia.video(HostMedia.storage("DCIM/Camera/pip.mp4"), 2, true);
        HostMedia.add(pip);
        VideoEditActivity edit = VideoEditTestSupport.open(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 4, false));
        VideoEditTestSupport.showSurface(edit);
        click(edit, R.id.tv_overlay_text);
        click(edit, R.id.add_video);
        VideoEditTestSupport.pick(edit, pip);
        click(edit, R.id.iv_overlay_confirm);

        VideoEditTestSupport.export(edit);
        // the silent clip's saved video sounds the overlay's tone in its first second
        assertTrue(savedSoundPeak("0", "1") > 300);
    }

    @Test
    public void aClipTrimmedAtItsStartExportsItsKeptPart() {
        exportTrimmed(500, 2000);
        // 1.5 s, a frame each 100 ms from 0.5 s on (the host draws no pixels: a saved frame shows
        // by its length). The frames decoded from the key frame at 0 up to 0.5 s made it longer,
        // and so did the end, padded up to the file's 2 s.
        assertEquals(1500, HostMedia.probe(new File(Mp4ComposerEngine.outputPath)).durationMs, 100);
    }

    @Test
    public void aClipTrimmedAtItsEndExportsItsLastFrame() {
        exportTrimmed(0, 1500);
        // the picture: 15 frames, 0 to 1.4 s. The frame at the trim's end ended the clip without
        // draining the encoder, which kept the last one (1.4 s)
        File video = new File(Mp4ComposerEngine.outputPath + ".video.mp4");
        HostMedia.ffmpeg("-i", Mp4ComposerEngine.outputPath, "-an", "-c", "copy", video.getPath());
        // The picture alone, with sound dropped and video copied, must last 1500 ms within 50 ms.
        assertEquals(1500, HostMedia.probe(video).durationMs, 50);
    }

    /** Exports one 2 s clip kept from start to end (ms of its file) through the Trim panel. */
    private static void exportTrimmed(int start, int end) {
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        VideoEditActivity edit = VideoEditTestSupport.open(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true));
        VideoEditTestSupport.showSurface(edit);
        VideoEditTestSupport.trimFirst(edit, start, end);
        VideoEditTestSupport.export(edit);
    }

    @Test
    public void aSilentClipTrimmedAtItsStartKeepsTheNextClipsSoundInStep() throws Exception {
        DeviceEncoder.installCodecs();
        FrameBufferObjectOutputSurface.frameWaitMs = 5;
        VideoEditActivity edit = VideoEditTestSupport.open(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, false),
                HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 2, true));
        VideoEditTestSupport.showSurface(edit);
        // The silent first clip keeps 0.5 s to 2 s, so the second clip starts at 1.5 s of the
        // saved video.
        VideoEditTestSupport.trimFirst(edit, 500, 2000);

        VideoEditTestSupport.export(edit);
        // the second clip's tone from 1.5 s on, where its picture starts (not after 2 s of silence)
        assertTrue(savedSoundPeak("1.6", "0.3") > 300);
    }

    /** The loudest sample of the saved video's sound over the seconds from the given time. */
    private static int savedSoundPeak(String from, String seconds) throws Exception {
        // The window of sound is decoded to signed 16-bit little-endian mono samples in a side
        // file.
        File pcm = new File(Mp4ComposerEngine.outputPath + ".pcm");
        HostMedia.ffmpeg("-i", Mp4ComposerEngine.outputPath, "-ss", from, "-t", seconds, "-f", "s16le", "-ac", "1", pcm.getPath());
        byte[] sound = java.nio.file.Files.readAllBytes(pcm.toPath());
        int peak = 0;
        // Each sample joins the unsigned low byte with the high byte shifted up; bytes 0x2C, 0x01
        // give 300. The absolute value is taken in int, so -32768 gives 32768.
        for (int i = 0; i + 1 < sound.length; i += 2) peak = Math.max(peak, Math.abs((short) (sound[i + 1] << 8 | sound[i] & 0xff)));
        return peak;
    }

    /** The first (or last) red one of the pixels. */
    private static int red(int[] pixels, boolean first) {
        // Returns -1 when no pixel has red above 200 and green below 60.
        int found = -1;
        for (int i = 0; i < pixels.length; i++) {
            // For first, the found >= 0 check stops later matches from overwriting the first one;
            // for last, every match overwrites it, leaving the last.
            if (Color.red(pixels[i]) > 200 && Color.green(pixels[i]) < 60 && (found < 0 || !first)) found = i;
        }
        return found;
    }

    /** Two fingers on the middle of the player, spread from half its width to three times that. */
    private static void spread(VideoEditActivity edit, View player) {
        int[] at = new int[2];
        player.getLocationInWindow(at);
        // half is a quarter of the width, so the two fingers start half the player's width apart,
        // centred on its middle.
        float x = at[0] + player.getWidth() / 2f, y = at[1] + player.getHeight() / 2f, half = player.getWidth() / 4f;
        // Puts pointer index 1 into the action bits, so the pointer down and up events refer to
        // the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(edit, MotionEvent.ACTION_DOWN, 1, x, y, half);
        touch(edit, MotionEvent.ACTION_POINTER_DOWN | second, 2, x, y, half);
        // Ten moves with offset half + half·i/5: at i = 10 the offset is 3·half, three times the
        // starting spread.
        for (int i = 1; i <= 10; i++) touch(edit, MotionEvent.ACTION_MOVE, 2, x, y, half + half * i / 5f);
        touch(edit, MotionEvent.ACTION_POINTER_UP | second, 2, x, y, 3 * half);
        touch(edit, MotionEvent.ACTION_UP, 1, x, y, 3 * half);
    }

    /** A touch of the first (at x - half) or both fingers (the second at x + half), through the window. */
    private static void touch(VideoEditActivity edit, int action, int fingers, float x, float y, float half) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = i == 0 ? x - half : x + half;
            at[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        // Sent to the decor view, so the event is routed through the window to the player as a
        // real touch would be; each touch then idles 20 ms.
        edit.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        idleFor(20);
    }
}
