package com.video.editor.videotrimandcrop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.video.editor.bean.VideoEditInfo;
import com.video.editor.testing.HostMedia;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the video tool tests share: running the main looper while the tools' worker threads and
 * ffmpeg jobs finish, and reading back the screen a tool opens when it is done.
 */
public final class ToolsTestSupport {

    private ToolsTestSupport() {
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, at most 60 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the looper for the given time, e.g. while a player prepares. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits for the activity to start the next screen and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The file a finished tool hands to the share screen ("extra_output"), probed. */
    public static HostMedia.Info output(Intent shareIntent) {
        String path = shareIntent.getStringExtra("extra_output");
        assertNotNull(path);
        HostMedia.Info info = HostMedia.probe(new File(path));
        assertNotNull("no media at " + path, info);
        return info;
    }

    /** A finger put down on the bar's handle (the hit rectangle it keeps under that name), moved once by dx and lifted. */
    public static void swipeHandle(View bar, String handle, int dx) {
        Rect at = new Rect((Rect) ReflectionHelpers.getField(bar, handle));
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at.centerX() + dx, at.centerY(), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at.centerX() + dx, at.centerY(), 0));
    }

    /** The eight frames of a tool's trim strip (its adapter in the field {@code adapter}) once all came. */
    public static List<VideoEditInfo> strip(Activity tool, String adapter) {
        List<VideoEditInfo> frames = ReflectionHelpers.getField(ReflectionHelpers.getField(tool, adapter), "videoInfos");
        idleUntil(() -> frames.size() == 8);
        return frames;
    }
}
