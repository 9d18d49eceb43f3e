/*
 * Tests the video-to-GIF tool under Robolectric. Each test makes a clip with HostMedia and opens
 * VideoToGifActivity, either from the picker list or from a hand-built intent. It then gives the
 * screen looper time to load the clip and presses the convert button. The ToolsTestSupport helpers
 * run the main looper until the next screen starts and probe the file named in its "extra_output"
 * extra. The cases are a normal conversion, the one-minute limit and a one-second clip.
 */
package com.video.editor.videophototogif;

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
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ToastDialogUtils;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoToGifTest {

    @Test
    public void turnsTheChosenVideoIntoAGif() {
        // A two-second clip is made under DCIM/Camera, and HostMedia.add registers it so the
        // picker's list can find it.
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/cat.mp4"), 2, false);
        HostMedia.add(source);

        VideoToGifSelectActivity select = Robolectric.buildActivity(VideoToGifSelectActivity.class).setup().visible().get();
        RecyclerView videos = select.findViewById(R.id.video_list);
        // The list fills asynchronously, so the test waits until there is an adapter and at least
        // one laid-out row. Without this wait, getChildAt(0) could return null.
        idleUntil(() -> videos.getAdapter() != null && videos.getChildCount() > 0);
        videos.getChildAt(0).findViewById(R.id.video_thumb).performClick();
        // The intent the picker starts is reused as-is, so the chosen path reaches the GIF screen
        // exactly as the app passes it.
        Intent start = nextStarted(select);

        VideoToGifActivity gif = Robolectric.buildActivity(VideoToGifActivity.class, start).setup().get();
        // Runs the looper for 1.5 s so the screen can load the clip before the button is pressed.
        idleFor(1500);
        gif.findViewById(R.id.btn_compress).performClick();
        // The convert button opens a quality dialog, and the conversion only starts from that
        // dialog's OK button.
        Dialog quality = ShadowDialog.getLatestDialog();
        quality.findViewById(R.id.text_ok).performClick();

        // Waits for the share screen to start, then probes the file it was handed.
        HostMedia.Info out = output(nextStarted(gif));
        assertTrue(out.file.getName(), out.file.getName().endsWith(".gif"));
        assertEquals("image/gif", out.mime);
        assertTrue(out.hasVideo);
    }

    @Test
    public void aClipLongerThanAMinuteIsRefusedWithTheToolsMessage() {
        // 61 seconds is one second past the one-minute limit the message names.
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/long.mp4"), 61, false);
        HostMedia.add(source);
        // Skips the picker and passes the path under "input_file_path", the same extra the picker
        // uses.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoToGifActivity.class)
                .putExtra("input_file_path", source.getPath());
        VideoToGifActivity gif = Robolectric.buildActivity(VideoToGifActivity.class, start).setup().visible().get();
        idleFor(1500);

        gif.findViewById(R.id.btn_compress).performClick();

        // The refusal appears in ToastDialogUtils' static popup window, so the text is read from
        // that window's msg view.
        TextView message = ToastDialogUtils.mPopupWindow.getContentView().findViewById(R.id.msg);
        assertEquals("Please limit the video time to one minute", message.getText().toString());
        // A refused clip must open neither the quality dialog nor any next screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(gif).getNextStartedActivity());
    }

    @Test
    public void aOneSecondClipStillShowsTheGifButton() {
        File source = HostMedia.video(HostMedia.storage("DCIM/Camera/wink.mp4"), 1, false);
        HostMedia.add(source);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoToGifActivity.class)
                .putExtra("input_file_path", source.getPath());
        VideoToGifActivity gif = Robolectric.buildActivity(VideoToGifActivity.class, start).setup().visible().get();

        // Polls for the button instead of waiting a fixed time, because it only appears once the
        // clip has loaded.
        idleUntil(() -> gif.findViewById(R.id.btn_compress).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, gif.findViewById(R.id.trim_rangebar).getVisibility());
    }
}
