/*
 * Tests the speed tool under Robolectric. It drives the speed scale with synthetic touches and
 * sets the trim range through the same callbacks the range bar calls. It then checks the saved
 * video's duration, which reflects both the speed and the range. A clip is made with HostMedia,
 * and the screen is opened from the picker or from a direct intent with "input_file_path". The
 * ToolsTestSupport helpers wait for the share screen and probe its output file. The last test
 * restarts the screen to check that a second save uses the new handle values.
 */
package com.video.editor.videospeed;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.nextStarted;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.output;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoSpeedTest {

    @Test
    public void playsTheChosenVideoTwiceAsFastIntoANewVideo() {
        // A six-second clip, so a 2x speed-up should give about three seconds.
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/run.mp4"), 6, true);
        HostMedia.add(source);

        VideoSpeedSelectActivity select = Robolectric.buildActivity(VideoSpeedSelectActivity.class).setup().visible().get();
        RecyclerView videos = select.findViewById(R.id.video_list);
        idleUntil(() -> videos.getAdapter() != null && videos.getChildCount() > 0);
        videos.getChildAt(0).findViewById(R.id.video_thumb).performClick();
        Intent start = nextStarted(select);
        // Confirms the extra name that the other tests use when they build the intent themselves.
        assertEquals(source.getPath(), start.getStringExtra("input_file_path"));

        VideoSpeedActivity speed = Robolectric.buildActivity(VideoSpeedActivity.class, start).setup().visible().get();
        idleFor(1500);
        // a long swipe to the left moves the scale to its fastest mark
        View scale = speed.findViewById(R.id.speedview);
        // Both events share the same down time. The up event lands far to the left 100 ms later,
        // well past the scale's last mark.
        long now = SystemClock.uptimeMillis();
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, -5000, 10, 0));
        // The label is checked before saving, so a failed swipe is reported here rather than as a
        // wrong duration.
        assertEquals("2.0x", ((TextView) speed.findViewById(R.id.speed_number)).getText().toString());
        speed.findViewById(R.id.btn_trim).performClick();

        HostMedia.Info out = output(nextStarted(speed));
        // A 6000 ms clip at 2x gives 3000 ms, with 300 ms of tolerance for encoding.
        assertEquals(3000, out.durationMs, 300);
    }

    @Test
    public void aOneSecondClipStillShowsTheSpeedControls() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/blink.mp4"), 1, false);
        HostMedia.add(source);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoSpeedActivity.class)
                .putExtra("input_file_path", source.getPath());
        VideoSpeedActivity speed = Robolectric.buildActivity(VideoSpeedActivity.class, start).setup().visible().get();

        // The trim button only shows once loading is done, so the test polls for it.
        idleUntil(() -> speed.findViewById(R.id.btn_trim).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, speed.findViewById(R.id.trim_rangebar).getVisibility());
    }

    @Test
    public void aSecondSaveOfAPartOfTheClipGivesTheNewChoice() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/walk.mp4"), 6, true);
        HostMedia.add(source);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoSpeedActivity.class)
                .putExtra("input_file_path", source.getPath());
        // The controller is kept so the screen can later be paused, stopped and resumed on the
        // same activity instance.
        ActivityController<VideoSpeedActivity> screen = Robolectric.buildActivity(VideoSpeedActivity.class, start).setup().visible();
        VideoSpeedActivity speed = screen.get();
        idleFor(1500);
        View scale = speed.findViewById(R.id.speedview);
        long now = SystemClock.uptimeMillis();
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, -5000, 10, 0));

        // 2 s to 4 s at 2x: 2 + 1 + 2 s
        speed.onLeftHandleMoved(2000);
        // The handles are set directly through the range bar's callbacks, with values in
        // milliseconds.
        speed.onRightHandleMoved(4000);
        speed.findViewById(R.id.btn_trim).performClick();
        // A 5000 ms result confirms that only the chosen range was sped up, not the whole clip.
        assertEquals(5000, output(nextStarted(speed)).durationMs, 300);

        // back from the share screen, still at 2x: 1 s to 5 s gives 1 + 2 + 1 s
        screen.pause().stop().restart().start().resume();
        idleFor(1500);
        // The chosen speed must survive the restart, otherwise the second duration would not
        // match.
        assertEquals("2.0x", ((TextView) speed.findViewById(R.id.speed_number)).getText().toString());
        speed.onLeftHandleMoved(1000);
        speed.onRightHandleMoved(5000);
        speed.findViewById(R.id.btn_trim).performClick();
        // A result of 5000 ms here would mean the first save's handles were still in use.
        assertEquals(4000, output(nextStarted(speed)).durationMs, 300);
    }
}
