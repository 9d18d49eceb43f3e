package com.video.musiccrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.video.editor.testing.HostMedia;
import com.video.music.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import nice.video.editor.R;

/** Cropping a music file to the range the handles leave. */
@RunWith(RobolectricTestRunner.class)
public class MusicCropActivityTest {

    private File song;
    private MusicCropActivity activity;
    private MusicCropRangeBar rangeBar;

    @Before
    public void openSong() {
        Ui.setUp();
        song = HostMedia.audio(HostMedia.storage("Music/song.mp3"), 6);
        HostMedia.add(song);
        Intent intent = new Intent().putExtra("music_crop_input_path", song.getPath());
        activity = Robolectric.buildActivity(MusicCropActivity.class, intent).setup().get();
        rangeBar = activity.findViewById(R.id.audio_trim_rangebar);
        File privateCopy = new File(activity.getExternalFilesDir(null), "crop/input.mp3");
        Ui.waitFor(() -> privateCopy.length() == song.length() && rangeBar.rightHandleHitRect.width() > 0);
    }

    /** Drags the right handle by dx pixels. */
    private void dragRightHandle(float dx) {
        Rect right = rangeBar.rightHandleHitRect;
        Ui.drag(rangeBar, right.exactCenterX(), right.exactCenterY(), dx);
    }

    @Test
    public void cropsTheRangeLeftByTheHandles() {
        // the range spans the screen less 80dp: pulling the right handle halfway keeps about 3 s
        int rangeWidth = activity.getResources().getDisplayMetrics().widthPixels
                - Math.round(80 * activity.getResources().getDisplayMetrics().density);
        dragRightHandle(-rangeWidth / 2f);

        activity.findViewById(R.id.btn_crop).performClick();
        Ui.waitFor(activity::isFinishing);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File cropped = new File(result.getStringExtra("music_crop_output_path"));
        assertEquals(new File(activity.getExternalFilesDir(null), "crop/output.mp3"), cropped);
        assertEquals(3000, Ui.durationMs(cropped), 300);
        assertEquals(1f, result.getFloatExtra("music_crop_output_path_volume", 0), 0);
    }

    @Test
    public void refusesARangeUnderHalfASecondAndMutesOnTheVolumeIcon() {
        dragRightHandle(-rangeBar.getWidth());

        activity.findViewById(R.id.btn_crop).performClick();

        assertEquals("Leave at least 0.5s on both sides", Ui.toast());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.music_volume_icon).performClick();
        activity.findViewById(R.id.back_up).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0f, shadowOf(activity).getResultIntent().getFloatExtra("music_crop_output_path_volume", 1), 0);
    }
}
