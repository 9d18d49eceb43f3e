/*
 * Tests MusicCropActivity on a six-second song. The cases cover cropping to the half the handles
 * leave, cropping a file in the app's own storage, the end time shown after a swipe, how taps,
 * holds and drags on the range panel move it, and refusing a too-short range along with muting.
 * Each case starts from openSong, which sets the fields shared by the cases and helpers. openSong
 * then waits until the activity's copy in crop/input.mp3 matches the song's size and the right
 * handle's hit rect has a width.
 */
package com.video.musiccrop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.base.common.utils.LongToTimeUtils;
import com.video.editor.testing.HostMedia;
import com.video.editor.videotrimandcrop.ToolsTestSupport;
import com.video.music.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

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
        // Drags aim at the centre of rightHandleHitRect, which has no area until its width is
        // positive.
        Ui.waitFor(() -> privateCopy.length() == song.length() && rangeBar.rightHandleHitRect.width() > 0);
    }

    /** Drags the right handle by dx pixels. */
    private void dragRightHandle(float dx) {
        // Each drag starts at the exact centre of the handle's hit rect, so the whole move counts
        // as dragging that handle.
        Rect right = rangeBar.rightHandleHitRect;
        Ui.drag(rangeBar, right.exactCenterX(), right.exactCenterY(), dx);
    }

    @Test
    public void cropsTheRangeLeftByTheHandles() {
        // the range spans the screen less 80dp: pulling the right handle halfway keeps about 3 s
        int rangeWidth = activity.getResources().getDisplayMetrics().widthPixels
                - Math.round(80 * activity.getResources().getDisplayMetrics().density);
        // Moving the right handle from the end back to the middle of a 6000 ms range keeps about
        // 3000 ms. Math.round makes the pixel width an int here, whereas rangeWidth() below keeps
        // it a float.
        dragRightHandle(-rangeWidth / 2f);

        activity.findViewById(R.id.btn_crop).performClick();
        Ui.waitFor(activity::isFinishing);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File cropped = new File(result.getStringExtra("music_crop_output_path"));
        // The output goes to crop/ in the app's external files, and its extension follows the
        // input's, as the .wav case shows.
        assertEquals(new File(activity.getExternalFilesDir(null), "crop/output.mp3"), cropped);
        assertEquals(3000, Ui.durationMs(cropped), 300);
        // The default of 0 in getFloatExtra makes the check fail if the volume extra is missing; 1
        // is the volume when the icon was never tapped.
        assertEquals(1f, result.getFloatExtra("music_crop_output_path_volume", 0), 0);
    }

    /** The width of the range the handles span: the screen less 80dp. */
    private float rangeWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels
                - 80 * activity.getResources().getDisplayMetrics().density;
    }

    @Test
    public void cropsAFileKeptInTheAppsOwnStorage() {
        // Unlike the song from openSong, this file is not added to the host media; it lies in the
        // app's own external files.
        File own = HostMedia.audio(new File(activity.getExternalFilesDir(null), "own.wav"), 6);
        MusicCropActivity ownCrop = Robolectric.buildActivity(MusicCropActivity.class,
                new Intent().putExtra("music_crop_input_path", own.getPath())).setup().get();
        MusicCropRangeBar bar = ownCrop.findViewById(R.id.audio_trim_rangebar);
        Ui.waitFor(() -> bar.rightHandleHitRect.width() > 0);
        Rect right = bar.rightHandleHitRect;
        Ui.drag(bar, right.exactCenterX(), right.exactCenterY(), -rangeWidth() / 2);

        ownCrop.findViewById(R.id.btn_crop).performClick();
        Ui.waitFor(ownCrop::isFinishing);

        // A .wav input gives crop/output.wav, cut to about 3000 ms within 300 ms.
        assertEquals(3000, Ui.durationMs(new File(ownCrop.getExternalFilesDir(null), "crop/output.wav")), 300);
    }

    @Test
    public void theEndShownIsWhereTheHandleIsLifted() {
        // the right handle swiped 100 px back in one move
        ToolsTestSupport.swipeHandle(rangeBar, "rightHandleHitRect", -100);
        // The label must show trimEnd formatted by LongToTimeUtils.timeParse, so it reflects the
        // value left at the end of the swipe.
        assertEquals(LongToTimeUtils.timeParse(getField(activity, "trimEnd")), ((TextView) activity.findViewById(R.id.trim_end_time)).getText().toString());
    }

    @Test
    public void aQuickTapOnTheRangeDoesNotLetAPlainDragMoveItLater() {
        dragRightHandle(-rangeWidth() / 2);
        int left = rangeBar.getScrollPanelLeft();
        int right = rangeBar.getScrollPanelRight();
        // The rect is copied, so both touches start where the panel was before either drag, even
        // if the bar updates panelHitRect.
        Rect panel = new Rect(rangeBar.panelHitRect);

        // A drag of 0 px acts as a quick tap on the panel. Idling 500 ms lets any delayed reaction
        // to the tap run before the real drag.
        Ui.drag(rangeBar, panel.exactCenterX(), panel.exactCenterY(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A quarter of the range width to the right is enough to move the panel if the tap had
        // left it movable; both edges must stay where they were.
        Ui.drag(rangeBar, panel.exactCenterX(), panel.exactCenterY(), rangeWidth() / 4);

        assertEquals(left, rangeBar.getScrollPanelLeft());
        assertEquals(right, rangeBar.getScrollPanelRight());
    }

    @Test
    public void aRangeHeldAndDraggedPastTheEndKeepsItsLength() {
        dragRightHandle(-rangeWidth() / 2);
        int left = rangeBar.getScrollPanelLeft();
        int width = rangeBar.getScrollPanelRight() - left;
        Rect panel = rangeBar.panelHitRect;
        float x = panel.exactCenterX();
        float y = panel.exactCenterY();
        // half the range width reaches the end: this goes a quarter of it further
        float dx = rangeWidth() * 3 / 4;

        long time = SystemClock.uptimeMillis();
        rangeBar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling 500 ms with the finger down makes this a hold before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int step = 1; step <= 4; step++) {
            // Four moves of dx / 4 each arrive 520 to 580 ms after the down, and the up follows at
            // 600 ms at the full dx.
            rangeBar.dispatchTouchEvent(MotionEvent.obtain(time, time + 500 + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 4, y, 0));
        }
        rangeBar.dispatchTouchEvent(MotionEvent.obtain(time, time + 600, MotionEvent.ACTION_UP, x + dx, y, 0));

        // The width must stay within 1 px and the left edge must have moved right, so the panel is
        // pushed against the end rather than squeezed.
        assertEquals(width, rangeBar.getScrollPanelRight() - rangeBar.getScrollPanelLeft(), 1);
        assertTrue(rangeBar.getScrollPanelLeft() > left);
    }

    @Test
    public void refusesARangeUnderHalfASecondAndMutesOnTheVolumeIcon() {
        // Pulling the right handle back by the whole bar width leaves a range under the 0.5 s the
        // crop accepts.
        dragRightHandle(-rangeBar.getWidth());

        activity.findViewById(R.id.btn_crop).performClick();

        assertEquals("Leave at least 0.5s on both sides", Ui.toast());
        // The crop is refused and the activity keeps running.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.music_volume_icon).performClick();
        activity.findViewById(R.id.back_up).performClick();
        assertTrue(activity.isFinishing());
        // The default here is 1, so a missing extra fails the check. 0 is the volume after one tap
        // on the volume icon, and leaving through back_up still returns it.
        assertEquals(0f, shadowOf(activity).getResultIntent().getFloatExtra("music_crop_output_path_volume", 1), 0);
    }
}
