/*
 * Runs VideoTrimActivity under Robolectric on a video added to the host media. The first case
 * checks that handle positions become a trim range and that pressing trim starts ShareActivity
 * with a new video. The second checks that the frame strip holds distinct images. Each case passes
 * the source path under "input_file_path" in the launch intent and sets the activity up before
 * touching its views.
 */
package com.video.editor.videotrimandcrop;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.nextStarted;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.base.common.ShareActivity;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void trimsTheRangeBetweenTheHandlesIntoANewVideo() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/trip.mp4"), 6, true);
        HostMedia.add(source);
        Intent start = new Intent(context, VideoTrimActivity.class).putExtra("input_file_path", source.getPath());
        VideoTrimActivity trim = Robolectric.buildActivity(VideoTrimActivity.class, start).setup().get();
        idleFor(1500);

        // the left handle swiped 80 px in one move: the range starts where it is lifted
        View bar = trim.findViewById(R.id.trim_rangebar);
        ToolsTestSupport.swipeHandle(bar, "leftHandleRect", 80);
        // The expected start scales the 80 px by video duration over range width. For example, a
        // 6000 ms video on a 480 px range gives 80 * 6000 / 480 = 1000 ms. The long product is
        // divided as integers and truncated, and the 1 ms tolerance absorbs that.
        assertEquals(80 * (long) getField(trim, "videoDurationMs") / (int) getField(bar, "rangeWidth"), (long) getField(trim, "trimStartMs"), 1);

        // what the range bar reports while its handles are dragged
        trim.onLeftHandleMoved(1000);
        // Handles at 1000 and 4000 ms leave 3000 ms, which the output's duration must match within
        // 300 ms.
        trim.onRightHandleMoved(4000);
        trim.findViewById(R.id.btn_trim).performClick();

        // The intent the trim button started must target ShareActivity before its output is
        // inspected.
        Intent share = nextStarted(trim);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        HostMedia.Info out = output(share);
        assertEquals(3000, out.durationMs, 300);
        assertEquals(160, out.width);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the frames with their pixels
    public void stripShowsFramesFromAlongTheVideo() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/walk.mp4"), 4, false);
        HostMedia.add(source);
        Intent start = new Intent(context, VideoTrimActivity.class).putExtra("input_file_path", source.getPath());
        VideoTrimActivity trim = Robolectric.buildActivity(VideoTrimActivity.class, start).setup().get();
        List<VideoEditInfo> frames = ToolsTestSupport.strip(trim, "trimAdapter");
        // Comparing the first and eighth entries needs at least eight frames; identical bitmaps
        // would mean the strip repeats one picture instead of showing different points of the
        // video.
        assertFalse(frames.get(0).bitmap.sameAs(frames.get(7).bitmap));
    }
}
