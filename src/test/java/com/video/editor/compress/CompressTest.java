/*
 * These Robolectric tests drive the compress screens end to end: each builds a real media file
 * with the HostMedia helpers, opens the screen, and taps the controls as a user would. The
 * compressed output is then read back through the started intent. The video tests check the size
 * and length of the result. The picture tests check the width, the extension and how much the file
 * shrank. A local tap helper sends real touch events, so the save button's touch path can be
 * tested while the encode is still running.
 */
package com.video.editor.compress;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.nextStarted;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.testing.HostMedia;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class CompressTest {

    /**
     * Runs the full flow: the compress list, then the compressor, then the quality dialog. The
     * step from list to compressor is taken from the started intent, not from a hand-built one.
     */
    @Test
    public void compressesAVideoAtTheChosenResolution() {
        // The source is a 320x180 clip, which is 16:9, so the scaling check below has an exact
        // ratio to work from.
        File source = HostMedia.storage("DCIM/Camera/holiday.mp4");
        source.getParentFile().mkdirs();
        // Makes a 3 second test pattern at 10 fps, with a 440 Hz tone encoded as AAC. That gives
        // the output both a video and an audio track to carry through.
        HostMedia.ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x180:rate=10", "-f", "lavfi", "-i", "sine=frequency=440",
                "-c:a", "aac", "-t", "3", "-pix_fmt", "yuv420p", source.getPath());
        HostMedia.add(source);
        // the compress screen lists the phone's videos; a row opens the compressor
        CompressActivity lists = Robolectric.buildActivity(CompressActivity.class).setup().visible().get();
        RecyclerView videos = lists.findViewById(R.id.video_list);
        // The list fills in the background, so the test waits until at least one row is laid out
        // before tapping it.
        idleUntil(() -> videos.getAdapter() != null && videos.getChildCount() > 0);
        videos.getChildAt(0).findViewById(R.id.item_view).performClick();
        Intent start = nextStarted(lists);
        // The row must hand over the path of the clip that was made above, under the
        // "saved_media_file" extra.
        assertEquals(source.getPath(), start.getStringExtra("saved_media_file"));
        VideoCompressActivity compress = Robolectric.buildActivity(VideoCompressActivity.class, start).setup().get();
        // Gives the compress screen time to load the clip before the compress button is tapped.
        idleFor(1500);

        compress.findViewById(R.id.btn_compress).performClick();
        // Both bars are set to their lowest value. The assertions below expect the 480P output
        // from that setting.
        Dialog quality = ShadowDialog.getLatestDialog();
        ((IndicatorSeekBar) quality.findViewById(R.id.quality_seekbar)).setProgress(0f);
        ((IndicatorSeekBar) quality.findViewById(R.id.bitrate_seekbar)).setProgress(0f);
        quality.findViewById(R.id.text_ok).performClick();

        // The result is read from the intent that the compressor starts once it is done.
        HostMedia.Info out = output(nextStarted(compress));
        // 480P: the short side becomes 480, the long side keeps the 16:9 ratio at an even size
        assertEquals(480, out.height);
        // 480 × 320 / 180 = 853.33, and the nearest even width is 854.
        assertEquals(854, out.width);
        // The length must stay at 3 seconds, give or take 300 ms, so the trim covers the whole
        // clip.
        assertEquals(3000, out.durationMs, 300);
    }

    /** A one-second clip still gets its trim bar and compress button. */
    @Test
    public void compressesAOneSecondClip() {
        // The clip is one second long, which is the shortest case the trim bar must still handle.
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/short.mp4"), 1, false);
        HostMedia.add(source);
        VideoCompressActivity compress = Robolectric.buildActivity(VideoCompressActivity.class,
                new Intent().putExtra("saved_media_file", source.getPath())).setup().get();
        // The test waits on the button itself, not on a fixed delay, because the button only shows
        // once the clip has been set up.
        idleUntil(() -> compress.findViewById(R.id.btn_compress).getVisibility() == android.view.View.VISIBLE);

        compress.findViewById(R.id.btn_compress).performClick();
        // The dialog's default choices are accepted unchanged. Only the length is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
        assertEquals(1000, output(nextStarted(compress)).durationMs, 300);
    }

    /** In London the clock read 01:00 at the epoch, yet the trim still starts at the clip's start. */
    @Test
    public void compressesTheWholeClipInAZoneAheadOfUtcIn1970() {
        // The default zone is global to the JVM, so the old one is saved here and put back in the
        // finally block. Without that, later tests would run in London time.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/London"));
        try {
            File source = HostMedia.video(HostMedia.storage("DCIM/Camera/london.mp4"), 3, false);
            HostMedia.add(source);
            VideoCompressActivity compress = Robolectric.buildActivity(VideoCompressActivity.class,
                    new Intent().putExtra("saved_media_file", source.getPath())).setup().get();
            // The screen works out its trim times while the London zone is in force. The 3000 ms
            // check below catches a one-hour offset that would cut the clip.
            idleFor(1500);

            compress.findViewById(R.id.btn_compress).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
            assertEquals(3000, output(nextStarted(compress)).durationMs, 300);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void compressesAPictureAtTheChosenQuality() {
        // A 640x480 JPEG goes through the image list and then the image compressor.
        File source = HostMedia.image(HostMedia.storage("DCIM/Camera/flower.jpg"), 640, 480);
        HostMedia.add(source);
        CompressActivity lists = Robolectric.buildActivity(CompressActivity.class).setup().visible().get();
        RecyclerView pictures = lists.findViewById(R.id.image_list);
        idleUntil(() -> pictures.getAdapter() != null && pictures.getChildCount() > 0);
        pictures.getChildAt(0).findViewById(R.id.item_view).performClick();
        Intent start = nextStarted(lists);
        assertEquals(source.getPath(), start.getStringExtra("saved_media_file"));
        ImageCompressActivity compress = Robolectric.buildActivity(ImageCompressActivity.class, start).setup().get();
        // The compressor shows the size of its first encode. That text is kept so the test can
        // tell when a new encode has finished.
        idleFor(500);
        TextView sizeText = compress.findViewById(R.id.current_size_text);
        String before = sizeText.getText().toString();

        SeekBar quality = compress.findViewById(R.id.quality_sb);
        quality.setProgress(100);
        // Setting the progress alone does not trigger a re-encode. The listener's stop-tracking
        // call stands in for the user lifting a finger.
        shadowOf(quality).getOnSeekBarChangeListener().onStopTrackingTouch(quality);
        // A changed size text means the encode at the new quality has finished, so save is only
        // tapped after that.
        idleUntil(() -> !sizeText.getText().toString().equals(before));
        compress.findViewById(R.id.btn_save).performClick();

        HostMedia.Info out = output(nextStarted(compress));
        assertEquals(640, out.width);
        assertTrue(out.file.getName().endsWith(".jpg"));
        // The output must be under three quarters of the source. For example, a 40000 byte source
        // must give fewer than 30000 bytes, using integer division.
        assertTrue(out.size + " vs " + source.length(), out.size < source.length() * 3 / 4);
    }

    /** A tap on save while the picture is still being encoded does not save a half-made file. */
    @Test
    public void savesThePictureOnlyOnceItIsEncoded() {
        File source = HostMedia.image(HostMedia.storage("DCIM/Camera/tree.jpg"), 640, 480);
        HostMedia.add(source);
        ImageCompressActivity compress = Robolectric.buildActivity(ImageCompressActivity.class,
                new Intent().putExtra("saved_media_file", source.getPath())).setup().visible().get();
        idleFor(500);
        TextView sizeText = compress.findViewById(R.id.current_size_text);
        String before = sizeText.getText().toString();

        SeekBar quality = compress.findViewById(R.id.quality_sb);
        quality.setProgress(100);
        shadowOf(quality).getOnSeekBarChangeListener().onStopTrackingTouch(quality);
        // This first tap lands while the encode at the new quality is still running.
        tap(compress.findViewById(R.id.btn_save));
        // No activity may start from that early tap.
        assertNull(shadowOf(compress).getNextStartedActivity());
        idleUntil(() -> !sizeText.getText().toString().equals(before));
        // After the encode has finished, a second tap must save and open the result.
        tap(compress.findViewById(R.id.btn_save));

        HostMedia.Info out = output(nextStarted(compress));
        assertTrue(out.size + " vs " + source.length(), out.size < source.length() * 3 / 4);
    }

    /**
     * A real touch on a view only posts its click instead of running it at once. That is why the
     * main looper is idled at the end.
     */
    private static void tap(android.view.View view) {
        long now = android.os.SystemClock.uptimeMillis();
        // The down and up events share one time, and both land at point (1, 1) inside the view, so
        // the view sees a single quick tap.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
