/*
 * Tests the trim screen for a screen recording. Each test writes a real MP4 into the shared camera
 * folder with ffmpeg and registers it with HostMedia. It then opens the trim activity with the
 * file's path as the "saved_media_file" extra and waits until the screen has loaded the clip. The
 * first test drags the right handle to halve the range, picks the lowest quality, and checks the
 * output named by the share intent. The other two check that a clip under a second can still be
 * trimmed and that a name containing a space trims.
 */
package com.video.editor.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.base.common.ShareActivity;
import com.video.editor.testing.HostMedia;
import com.video.editor.view.VideoTrimRangeBar;
import com.video.music.Ui;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import nice.video.editor.R;

/** Trimming a screen recording to the range the handles leave, at a chosen quality. */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoTrimActivityTest {

    @Test
    public void trimsTheRecordingToTheFirstHalfAt640p() {
        Ui.setUp();
        File recording = HostMedia.storage("DCIM/CoolVideoEditor/RecordedVideo_20260101_120000.mp4");
        recording.getParentFile().mkdirs();
        // Writes a 4 s portrait clip, 240x426 at 10 fps, with an AAC tone, so that both streams
        // exist for the output checks.
        HostMedia.ffmpeg("-f", "lavfi", "-i", "testsrc=size=240x426:rate=10", "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=22050",
                "-c:a", "aac", "-t", "4", "-pix_fmt", "yuv420p", recording.getPath());
        // Registering the file feeds the retriever, extractor and player shadows before the
        // activity reads it.
        HostMedia.add(recording);

        RecordVideoTrimActivity trim = Robolectric.buildActivity(RecordVideoTrimActivity.class,
                new Intent().putExtra("saved_media_file", recording.getPath())).setup().get();
        VideoTrimRangeBar rangeBar = trim.findViewById(R.id.trim_rangebar);
        TextView end = trim.findViewById(R.id.trim_end_time);
        // Waits until the end time has left its placeholder and the range bar has been laid out,
        // because the drag below needs real pixel positions.
        Ui.waitFor(() -> !"00:00".equals(end.getText().toString()) && rangeBar.getWidth() > 0);

        // the right handle pulled back over half of the range
        float rangeWidth = trim.getResources().getDisplayMetrics().widthPixels - 80 * trim.getResources().getDisplayMetrics().density;
        // Grabs the handle 4 px inside the right edge of the scroll panel, at y 10, and drags it
        // leftward by half the width.
        Ui.drag(rangeBar, rangeBar.getScrollPanelRight() + 4, 10, -rangeWidth / 2);

        trim.findViewById(R.id.btn_trim).performClick();
        Dialog quality = ShadowDialog.getLatestDialog();
        ((IndicatorSeekBar) quality.findViewById(R.id.quality_seekbar)).setProgress(0);
        quality.findViewById(R.id.text_ok).performClick();
        // The trim finishes asynchronously, so its end is detected as the start of the next
        // activity.
        Ui.waitFor(() -> shadowOf(trim).peekNextStartedActivity() != null);

        Intent share = shadowOf(trim).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File trimmed = new File(share.getStringExtra("extra_output"));
        // The trimmed output must land in the same camera folder as the recording.
        assertEquals(HostMedia.storage("DCIM/CoolVideoEditor"), trimmed.getParentFile());
        HostMedia.Info video = HostMedia.probe(trimmed);
        assertTrue(video.hasVideo && video.hasAudio);
        assertEquals(640, video.width);
        // Expects 2000 ms with 300 ms of tolerance for where the dragged handle lands.
        assertEquals(2000, video.durationMs, 300);
    }

    @Test
    public void offersTrimmingForARecordingOfLessThanASecond() {
        Ui.setUp();
        // A 0.8 s clip with audio, which is the under-a-second case this test covers.
        File recording = HostMedia.video(HostMedia.storage("DCIM/CoolVideoEditor/RecordedVideo_20260101_120100.mp4"), 0.8, true);
        HostMedia.add(recording);

        RecordVideoTrimActivity trim = Robolectric.buildActivity(RecordVideoTrimActivity.class,
                new Intent().putExtra("saved_media_file", recording.getPath())).setup().get();
        // The trim button becoming visible shows that the clip has loaded, and the range bar must
        // then be visible as well.
        Ui.waitFor(() -> trim.findViewById(R.id.btn_trim).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, trim.findViewById(R.id.trim_rangebar).getVisibility());
    }

    @Test
    public void trimsARecordingWhoseNameHasASpace() {
        Ui.setUp();
        File recording = HostMedia.video(HostMedia.storage("DCIM/CoolVideoEditor/My recording.mp4"), 3, true);
        HostMedia.add(recording);

        RecordVideoTrimActivity trim = Robolectric.buildActivity(RecordVideoTrimActivity.class,
                new Intent().putExtra("saved_media_file", recording.getPath())).setup().get();
        Ui.waitFor(() -> trim.findViewById(R.id.btn_trim).getVisibility() == View.VISIBLE);
        trim.findViewById(R.id.btn_trim).performClick();
        // Confirms the quality dialog at its default setting.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
        Ui.waitFor(() -> shadowOf(trim).peekNextStartedActivity() != null);

        Intent share = shadowOf(trim).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Only a video stream is required of the trimmed output here.
        assertTrue(HostMedia.probe(new File(share.getStringExtra("extra_output"))).hasVideo);
    }
}
