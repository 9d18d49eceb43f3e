/*
 * Lets tests record the screen under Robolectric. Tests list the three shadow classes in @Config
 * and answer the consent request with grantedCapture(). They then follow what the screen launches
 * with started(), or with recordFor2s(), which also checks the saved file. The projection manager
 * shadow turns an OK result into a projection, and the projection's virtual display is created by
 * Robolectric's display manager. The recorder shadow refuses to prepare without an output folder,
 * notes the time in start, and in stop writes an ffmpeg clip as long as the recording ran.
 * recordFor2s relies on that stop to find a real file to probe.
 */
package com.video.editor.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import com.base.common.ShareActivity;
import com.video.editor.testing.HostMedia;
import com.video.music.Ui;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

import nice.video.editor.R;

/**
 * Test side of the phone's screen capture: Robolectric has no MediaProjection, and its
 * MediaRecorder writes nothing. Here the projection the user grants mirrors the screen into a
 * virtual display of Robolectric's display manager, and the recorder's encoder opens its output
 * file as it is prepared and leaves a real MP4 there (the test pattern, with sound, as long as the
 * recording ran).
 */
public final class ScreenDevice {

    private ScreenDevice() {
    }

    /** What the system's consent dialog hands back when the user allows capture. */
    public static Intent grantedCapture() {
        // Any non-null intent will do, because the projection manager shadow checks only that the
        // data is present and that the result code is RESULT_OK.
        return new Intent("android.media.projection.GRANTED");
    }

    /** The next activity the screen starts (of that class, or with no class), as soon as it does. */
    public static Intent started(Activity screen, Class<?> activity) {
        // A one-element array lets the lambda hand its match out, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        Ui.waitFor(() -> {
            Intent next;
            // Drains the started intents in order and drops any that do not match. A later call
            // therefore sees only activities started after the match.
            while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
                String name = next.getComponent() == null ? null : next.getComponent().getClassName();
                // With a null class, the match is an intent that has no component, such as an
                // implicit home intent.
                if (activity == null ? name == null : activity.getName().equals(name)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Lets the recording run 2 s, stops it with the record button and returns the intent of the share
     * page it opens: the recording lies in the phone's camera folder, with picture and sound, about 2 s.
     */
    public static Intent recordFor2s(Activity screen) {
        long started = System.currentTimeMillis();
        // Waits on wall-clock time, so the encoder shadow's stop measures about 2 s from start.
        Ui.waitFor(() -> System.currentTimeMillis() - started >= 2000);
        screen.findViewById(R.id.screen_record_btn).performClick();
        Intent share = started(screen, ShareActivity.class);
        File recording = new File(share.getStringExtra("extra_output"));
        assertEquals(HostMedia.storage("DCIM/CoolVideoEditor"), recording.getParentFile());
        HostMedia.Info video = HostMedia.probe(recording);
        assertTrue(video.hasVideo && video.hasAudio);
        // the tap lands a little later on a busy machine
        assertTrue("recorded " + video.durationMs + " ms", video.durationMs >= 1800 && video.durationMs < 4000);
        return share;
    }

    @Implements(MediaProjectionManager.class)
    public static class ProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            // A cancelled consent or missing result data gives no projection.
            if (resultCode != Activity.RESULT_OK || resultData == null) {
                return null;
            }
            // Builds the projection through Robolectric without running its constructor.
            return Shadow.newInstanceOf(MediaProjection.class);
        }
    }

    @Implements(MediaProjection.class)
    public static class Projection {
        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
            // The display manager takes the surface before the flags, the opposite of the
            // projection's parameter order.
            return displays.createVirtualDisplay(name, width, height, dpi, surface, flags, callback, handler);
        }

        /**
         * Does nothing, so stopping the projection has no effect on the virtual display.
         */
        @Implementation
        protected void stop() {
        }
    }

    @Implements(MediaRecorder.class)
    public static class Encoder extends ShadowMediaRecorder {
        /**
         * Wall-clock milliseconds when start() ran, from which stop() measures the clip's length.
         */
        private long startedAt;

        /** The encoder opens its output file as it is prepared, which fails where its folder is missing. */
        @Implementation
        @Override
        protected void prepare() {
            // Checks only that the parent folder exists. A null output path is passed on to
            // Robolectric unchecked.
            if (getOutputPath() != null && !new File(getOutputPath()).getParentFile().isDirectory()) {
                throw new IllegalStateException("cannot open " + getOutputPath());
            }
            super.prepare();
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            startedAt = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // At least 1 ms, so an immediate stop still writes a 0.001 s clip.
            double seconds = Math.max(1, System.currentTimeMillis() - startedAt) / 1000.0;
            // Rounds down to even numbers, which yuv420p needs: 721x1281 becomes 720x1280.
            int width = getVideoWidth() / 2 * 2;
            int height = getVideoHeight() / 2 * 2;
            // Uses the recorder's own frame rate, and -f mp4 sets the container whatever the
            // output name ends with.
            HostMedia.ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=" + getVideoFrameRate(),
                    "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=22050", "-c:a", "aac",
                    "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", "-f", "mp4", getOutputPath());
        }
    }
}
