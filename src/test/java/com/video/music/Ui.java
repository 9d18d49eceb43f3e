/*
 * Shared helpers for the music tests. setUp resets global state, waitFor advances the paused main
 * looper while worker threads run, drag synthesises a finger gesture, and toast and durationMs
 * read outcomes. setUp pauses the choreographer, so frames come only when waitFor or idleFor moves
 * the clock. Tests therefore call setUp before building any activity. PhonePlayer is a MediaPlayer
 * shadow that tests opt into through @Config.
 */
package com.video.music;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.Utils;
import com.video.editor.testing.HostMedia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import nice.video.editor.R;

/** What the music tests do on the screen: wait for background work, drag, read the toast. */
public final class Ui {

    private Ui() {
    }

    /**
     * Before a test: frames come only as the clock advances (the screens redraw every few ms
     * while music plays, and frames that moved the clock themselves would keep the looper busy for
     * ever); utilcode knows this test's application, as its provider tells it when the app
     * starts on a phone; no toast is left from an earlier test.
     */
    public static void setUp() {
        ShadowChoreographer.setPaused(true);
        Utils.init(RuntimeEnvironment.getApplication());
        // The popup is held in a static field; clearing it makes toast() read the shadow toast
        // until a new popup is shown.
        ToastDialogUtils.mPopupWindow = null;
    }

    /**
     * The player as a phone's: stop() before anything was prepared throws IllegalStateException,
     * where Robolectric's lets it pass. For tests with {@code @Config(shadows = Ui.PhonePlayer.class)}.
     */
    @Implements(MediaPlayer.class)
    public static class PhonePlayer extends ShadowMediaPlayer {

        @Implementation
        @Override
        protected void _stop() {
            // These are the ShadowMediaPlayer states where nothing is prepared or the player
            // failed; any other state stops as usual.
            if (getState() == State.IDLE || getState() == State.INITIALIZED || getState() == State.ERROR) {
                throw new IllegalStateException("stop() in state " + getState());
            }
            super._stop();
        }
    }

    /** Runs the main looper (its clock advancing) until the condition holds, as worker threads finish. */
    public static void waitFor(BooleanSupplier condition) {
        // Each try idles 50 ms of looper time and sleeps 20 ms of real time so worker threads
        // progress. After 1200 tries, about 60 s of looper time, the test fails.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            if (tries > 1200) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Drags on the view from (x, y) by dx, as a finger would. */
    public static void drag(View view, float x, float y, float dx) {
        // All events share this down time; event times step by 20 ms, and the up comes at 120 ms.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // the finger stops at the end before it lifts: a last move at the same place
        for (int step = 1; step <= 5; step++) {
            // x advances a quarter of dx per step, and step 5 repeats the end. For example, from x
            // 500 with dx -400 the moves reach 400, 300, 200, 100, 100.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x + dx * Math.min(step, 4) / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Idling 20 ms runs whatever main-thread work the gesture queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The text of the toast that ToastDialogUtils shows (a popup, or a plain toast where that fails). */
    public static String toast() {
        if (ToastDialogUtils.mPopupWindow == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // The popup's content view shows the message in R.id.msg.
        return ((TextView) ToastDialogUtils.mPopupWindow.getContentView().findViewById(R.id.msg)).getText().toString();
    }

    /** Duration of a media file in ms, as ffprobe reads it. */
    public static long durationMs(File file) {
        HostMedia.Info info = HostMedia.probe(file);
        if (info == null) {
            // fail throws, so a null info never reaches the return.
            fail("no media: " + file);
        }
        return info.durationMs;
    }
}
