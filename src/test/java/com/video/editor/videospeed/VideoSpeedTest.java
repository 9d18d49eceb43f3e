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

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoSpeedTest {

    @Test
    public void playsTheChosenVideoTwiceAsFastIntoANewVideo() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/run.mp4"), 6, true);
        HostMedia.add(source);

        VideoSpeedSelectActivity select = Robolectric.buildActivity(VideoSpeedSelectActivity.class).setup().visible().get();
        RecyclerView videos = select.findViewById(R.id.video_list);
        idleUntil(() -> videos.getAdapter() != null && videos.getChildCount() > 0);
        videos.getChildAt(0).findViewById(R.id.video_thumb).performClick();
        Intent start = nextStarted(select);
        assertEquals(source.getPath(), start.getStringExtra("input_file_path"));

        VideoSpeedActivity speed = Robolectric.buildActivity(VideoSpeedActivity.class, start).setup().visible().get();
        idleFor(1500);
        // a long swipe to the left moves the scale to its fastest mark
        View scale = speed.findViewById(R.id.speedview);
        long now = SystemClock.uptimeMillis();
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, -5000, 10, 0));
        assertEquals("2.0x", ((TextView) speed.findViewById(R.id.speed_number)).getText().toString());
        speed.findViewById(R.id.btn_trim).performClick();

        HostMedia.Info out = output(nextStarted(speed));
        assertEquals(3000, out.durationMs, 300);
    }
}
