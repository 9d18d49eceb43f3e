package com.video.editor.videotrimandcrop;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.nextStarted;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.video.editor.testing.HostMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VideoRemoveWaterMarkActivityTest {

    private ActivityController<VideoRemoveWaterMarkActivityDemo> controller;

    /** utilcode measures this test's screen, as the app's start has it do; the screen opens as the first in the app's run (which adds the first region). */
    @Before
    public void measureThisScreen() {
        Utils.init(RuntimeEnvironment.getApplication());
        setStaticField(VideoRemoveWaterMarkActivityDemo.class, "isFirstLoad", true);
    }

    /** Ends the screen, its player and its one-time set-up flag, so the next test's screen sets up anew (unless the test closed it). */
    @After
    public void endScreen() {
        if (!controller.get().isDestroyed()) controller.destroy();
    }

    @Test
    public void removesTheWatermarkInTheRegionDrawnOverIt() throws Exception {
        // 160x120, with a white logo at x 112..148, y 84..108
        File source = HostMedia.storage("DCIM/Camera/logo.mp4");
        source.getParentFile().mkdirs();
        HostMedia.ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "3",
                "-vf", "drawbox=x=112:y=84:w=36:h=24:color=white:t=fill", "-pix_fmt", "yuv420p", source.getPath());
        VideoRemoveWaterMarkActivityDemo screen = open(source);

        // once the video is probed, the first region (the whole video's time) is added and its box shown
        WaterMarkImageView1 panel = screen.findViewById(R.id.crop_panel_1);
        idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        View window = screen.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // the box starts 2 px inside the video's place on the screen; its corners are dragged around the logo
        RectF box = panel.getCropRect();
        float left = box.left - 2, top = box.top - 2, scale = (box.width() + 4) / 160;
        drag(panel, box.left, box.top, left + 110 * scale, top + 82 * scale);
        drag(panel, box.right, box.bottom, left + 150 * scale, top + 110 * scale);
        screen.findViewById(R.id.btn_export).performClick();

        HostMedia.Info out = output(nextStarted(screen));
        assertEquals(160, out.width);
        assertEquals(120, out.height);
        assertEquals(3000, out.durationMs, 300);
        byte[] before = luma(source), after = luma(out.file);
        assertTrue("logo still there", mean(after, 116, 88, 144, 104) < mean(before, 116, 88, 144, 104) - 40);
        assertEquals("the rest changed", mean(before, 0, 0, 100, 80), mean(after, 0, 0, 100, 80), 4);
    }

    /** On a 640dp screen the first region's box, corners and all, shows within the video's frame. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void regionBoxShowsWholeOnA640dpScreen() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/sign.mp4"), 2, false);
        VideoRemoveWaterMarkActivityDemo screen = open(source);

        // once loaded, "Add a region" shows; the box is set up with the video's place
        idleUntil(() -> screen.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        RectF box = ((WaterMarkImageView1) screen.findViewById(R.id.crop_panel_1)).getCropRect();
        int frame = screen.findViewById(R.id.video_frame).getHeight();
        assertTrue(box + " in " + frame, box.top >= 0 && box.bottom <= frame);
    }

    /** When the phone's retriever gives no first frame, the one ffmpeg grabs sets the video's place: a wide video takes the width. */
    @Test
    public void aFrameGrabbedByFfmpegSetsTheVideosPlace() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/wide.mp4"), 3, false);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), HostMedia.add(source)),
                new IllegalArgumentException("setDataSource failed"));
        VideoRemoveWaterMarkActivityDemo screen = open(source);
        assertEquals(ScreenUtils.getScreenWidth(), screen.findViewById(R.id.surface_view).getLayoutParams().width);
    }

    /** A clip of one second loads like any other; one that can't be probed says so. */
    @Test
    public void aOneSecondClipLoadsAndAnUnreadableOneFails() throws Exception {
        VideoRemoveWaterMarkActivityDemo screen = open(HostMedia.video(HostMedia.storage("DCIM/Camera/wink.mp4"), 1, false));
        idleUntil(() -> screen.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        controller.destroy();

        // a listed video whose file was damaged since
        File broken = HostMedia.video(HostMedia.storage("DCIM/Camera/broken.mp4"), 2, false);
        HostMedia.add(broken);
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        controller = Robolectric.buildActivity(VideoRemoveWaterMarkActivityDemo.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoRemoveWaterMarkActivityDemo.class).putExtra("input_file_path", broken.getPath()));
        VideoRemoveWaterMarkActivityDemo failed = controller.setup().visible().get();
        idleUntil(() -> failed.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, failed.findViewById(R.id.btn_add).getVisibility());
    }

    /** The first tap on play plays, on opening the screen and on coming back to it from playing. */
    @Test
    public void theFirstTapOnPlayPlays() {
        VideoRemoveWaterMarkActivityDemo screen = open(HostMedia.video(HostMedia.storage("DCIM/Camera/play.mp4"), 2, false));
        idleUntil(() -> screen.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btn_play).performClick();
        assertTrue(((SimpleExoPlayer) getField(screen, "player")).getPlayWhenReady());
        controller.pause().stop().restart().resume();
        screen.findViewById(R.id.btn_play).performClick();
        assertTrue(((SimpleExoPlayer) getField(screen, "player")).getPlayWhenReady());
    }

    /** Closing the screen while its strip still extracts a minute of video's frames ends the extraction. */
    @Test
    public void closingEndsTheStripsExtraction() throws Exception {
        VideoRemoveWaterMarkActivityDemo screen = open(HostMedia.video(HostMedia.storage("DCIM/Camera/long.mp4"), 60, false));
        idleUntil(() -> screen.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        Thread extraction = getField(screen, "frameExtractThread");
        controller.destroy();
        extraction.join(1000);
        assertFalse(extraction.isAlive());
    }

    /** The screen on the video, as the home screen opens it; endScreen ends it. */
    private VideoRemoveWaterMarkActivityDemo open(File source) {
        HostMedia.add(source);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoRemoveWaterMarkActivityDemo.class)
                .putExtra("input_file_path", source.getPath());
        controller = Robolectric.buildActivity(VideoRemoveWaterMarkActivityDemo.class, start);
        return controller.setup().visible().get();
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The frame at 1.5 s, one byte of luma per pixel. */
    private static byte[] luma(File video) throws Exception {
        File raw = File.createTempFile("frame", ".gray");
        HostMedia.ffmpeg("-ss", "1.5", "-i", video.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", raw.getPath());
        return Files.readAllBytes(raw.toPath());
    }

    private static double mean(byte[] frame, int x0, int y0, int x1, int y1) {
        double sum = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                sum += frame[y * 160 + x] & 0xff;
            }
        }
        return sum / ((x1 - x0) * (y1 - y0));
    }
}
