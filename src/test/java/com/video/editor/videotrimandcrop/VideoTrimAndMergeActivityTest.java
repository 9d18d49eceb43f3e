/*
 * Drives VideoTrimAndMergeActivity through trimming two clips of one six-second video and saving
 * their join into one output, which ShareActivity receives. A second case checks that a clip under
 * a second still shows its trim controls once loading ends. After the first swipe, range changes
 * are fed through the activity's own callbacks rather than pixel drags, so the expected durations
 * follow directly from the millisecond values passed.
 */
package com.video.editor.videotrimandcrop;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.nextStarted;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.output;
import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;
import android.view.View;

import com.base.common.ShareActivity;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimAndMergeActivityTest {

    @Test
    public void trimsTwoClipsAndMergesThemIntoOneVideo() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/party.mp4"), 6, true);
        HostMedia.add(source);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoTrimAndMergeActivity.class)
                .putExtra("input_file_path", source.getPath());
        VideoTrimAndMergeActivity merge = Robolectric.buildActivity(VideoTrimAndMergeActivity.class, start).setup().get();
        idleFor(1500);

        // clip 1's left handle swiped 80 px in one move: its range starts where it is lifted
        VideoTrimRangeBar1 bar = merge.findViewById(R.id.trim_rangebar_1);
        ToolsTestSupport.swipeHandle(bar, "leftHandleRect", 80);
        // Unlike the single-trim case, the duration comes from the bar itself through
        // getmDuration. The expected start is 80 px times that duration over the range width,
        // truncated, hence the 1 ms tolerance.
        assertEquals(80 * bar.getmDuration() / (int) getField(bar, "rangeWidth"), (long) getField(merge, "range1Start"), 1);
        // The 5000 ms expected at the end counts clip 1 from 0, as reported here, not from the
        // swiped start.
        merge.onRange1Changed(0);

        merge.findViewById(R.id.btn_add).performClick();
        // Pressing add must reveal the second clip's layout; the clip-2 callbacks below act on
        // that second range.
        assertEquals(View.VISIBLE, merge.findViewById(R.id.video_trim_layout2).getVisibility());
        // clip 1 keeps 0-2 s, clip 2 keeps 3-6 s: what the two range bars report when dragged
        merge.onTrimEnd1Moved(2000);
        merge.onLeftHandleChanged3(3000);
        merge.onRangeTouchEnd();
        idleFor(500);
        merge.findViewById(R.id.btn_save).performClick();

        Intent share = nextStarted(merge);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        HostMedia.Info out = output(share);
        // Clip 1's 2000 ms plus clip 2's 3000 ms give 5000 ms, checked within 400 ms.
        assertEquals(5000, out.durationMs, 400);
    }

    /** A clip of under a second loads: the spinner gives way to its range bar and the add button. */
    @Test
    public void shortClipShowsItsTrimControls() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/blink.mp4"), 0.8, false);
        HostMedia.add(source);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoTrimAndMergeActivity.class)
                .putExtra("input_file_path", source.getPath());
        VideoTrimAndMergeActivity merge = Robolectric.buildActivity(VideoTrimAndMergeActivity.class, start).setup().get();

        // This polls rather than idling a fixed time. The add button turning visible marks the
        // load as ended, and by then the bar must show and the spinner must be gone.
        idleUntil(() -> merge.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, merge.findViewById(R.id.trim_rangebar_1).getVisibility());
        assertEquals(View.GONE, merge.findViewById(R.id.progress).getVisibility());
    }
}
