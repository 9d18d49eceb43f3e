/*
 * Robolectric tests for MusicTrimAndMergeActivity, opened on a generated song passed as the
 * "input_file_path" extra. openSong runs before each test: it opens the screen, waits for the add
 * button and dismisses the first-open tip, so later ShadowDialog lookups find the test's own
 * dialog. The tests then drag the two range bars, save through the rename dialog, check the intent
 * handed to ShareMusicActivity, and reopen the screen on other songs.
 */
package com.video.editor.musictrimandmerge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.common.ShareMusicActivity;
import com.video.editor.testing.HostMedia;
import com.video.editor.videotrimandcrop.ToolsTestSupport;
import com.video.music.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import nice.video.editor.R;

/** Trimming pieces of a song and merging them into one music file. */
@RunWith(RobolectricTestRunner.class)
public class MusicTrimAndMergeActivityTest {

    private MusicTrimAndMergeActivity activity;

    @Before
    public void openSong() {
        Ui.setUp();
        // With this 6 s song, keeping the first half (3 s) and the last third (2 s) gives the 5000
        // ms that the merge test asserts.
        File song = HostMedia.audio(HostMedia.storage("Music/tune.mp3"), 6);
        HostMedia.add(song);
        activity = Robolectric.buildActivity(MusicTrimAndMergeActivity.class,
                new Intent().putExtra("input_file_path", song.getPath())).setup().get();
        Ui.waitFor(() -> activity.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        // the tip shown on the first open
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    /**
     * The drag span a bar's handles travel: screen width less 80 dp, e.g. 1080 px at density 3
     * gives 1080 - 240 = 840 px.
     */
    private static float rangeWidth(View bar) {
        return bar.getResources().getDisplayMetrics().widthPixels - 80 * bar.getResources().getDisplayMetrics().density;
    }

    @Test
    public void mergesTheFirstHalfWithTheLastThird() {
        activity.findViewById(R.id.btn_add).performClick();
        MusicCropRangeBar1 first = activity.findViewById(R.id.trim_rangebar_1);
        MusicCropRangeBar2 second = activity.findViewById(R.id.trim_rangebar_2);
        // The second bar must be laid out before its handle rectangle gives a usable centre to
        // touch.
        Ui.waitFor(() -> second.getWidth() > 0);
        Rect firstRight = first.rightHandleHitRect;
        // Moving the first bar's right handle back half the span makes the first piece end at the
        // song's middle.
        Ui.drag(first, firstRight.exactCenterX(), firstRight.exactCenterY(), -rangeWidth(first) / 2);
        Rect secondLeft = second.leftHandleRect;
        // Moving the second bar's left handle forward two thirds of the span makes the second
        // piece start at two thirds, keeping the last third.
        Ui.drag(second, secondLeft.exactCenterX(), secondLeft.exactCenterY(), rangeWidth(second) * 2 / 3);

        activity.findViewById(R.id.btn_save).performClick();
        // The tip was dismissed in openSong, so the latest dialog is the rename prompt that save
        // opened.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_msg)).setText("merged");
        rename.findViewById(R.id.confirm).performClick();
        // Saving finishes asynchronously, so the test polls until the share screen's intent
        // appears.
        Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareMusicActivity.class.getName(), share.getComponent().getClassName());
        File merged = HostMedia.storage("Music/CoolVideoEditor/merged.mp3");
        assertEquals(merged.getPath(), share.getStringExtra("share_music_input_path"));
        assertEquals(5000, Ui.durationMs(merged), 300);
    }

    @Test
    public void aPieceEndsWhereItsHandleIsLifted() {
        MusicCropRangeBar1 first = activity.findViewById(R.id.trim_rangebar_1);
        Ui.waitFor(() -> first.rightHandleHitRect.width() > 0);
        // the right handle swiped 100 px back in one move
        ToolsTestSupport.swipeHandle(first, "rightHandleHitRect", -100);
        long duration = getField(first, "duration");
        // Expected end = duration - 100 * duration / rangeWidth, e.g. 6000 - 100 * 6000 / 600 =
        // 5000 ms; the 1 ms tolerance covers integer division.
        assertEquals(duration - 100 * duration / (int) getField(first, "rangeWidth"), (long) getField(activity, "bar1EndMs"), 1);
    }

    @Test
    public void aSecondSongOpenedLaterShowsItsOwnLength() {
        // The first screen is closed before the 3 s song opens, so both labels must show 00:03
        // rather than the earlier song's length.
        activity.finish();
        File other = HostMedia.audio(HostMedia.storage("Music/other.mp3"), 3);
        HostMedia.add(other);
        MusicTrimAndMergeActivity second = Robolectric.buildActivity(MusicTrimAndMergeActivity.class,
                new Intent().putExtra("input_file_path", other.getPath())).setup().get();
        TextView length = second.findViewById(R.id.trim_time_1);
        Ui.waitFor(() -> length.getText().toString().startsWith("00:03"));
        assertTrue(((TextView) second.findViewById(R.id.trim_end_time_1)).getText().toString().startsWith("00:03"));
    }

    @Test
    public void aSongUnderASecondGetsItsTrimControls() {
        activity.finish();
        // A half-second song, below one whole second, must still get its add button and first
        // range bar.
        File shortSong = HostMedia.audio(HostMedia.storage("Music/short.mp3"), 0.5);
        HostMedia.add(shortSong);
        MusicTrimAndMergeActivity second = Robolectric.buildActivity(MusicTrimAndMergeActivity.class,
                new Intent().putExtra("input_file_path", shortSong.getPath())).setup().get();

        Ui.waitFor(() -> second.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, second.findViewById(R.id.trim_rangebar_1).getVisibility());
    }

    @Test
    public void theSavedMusicPlaysOnTheFirstTapOfPlay() {
        activity.findViewById(R.id.btn_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The share screen is built from the very intent that the save started, as the app would
        // open it.
        ActivityController<ShareMusicActivity> share = Robolectric.buildActivity(ShareMusicActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        TextView position = share.get().findViewById(R.id.music_position_text);

        share.get().findViewById(R.id.btn_play).performClick();
        // a second in: "00:01.x" and on
        Ui.waitFor(() -> position.getText().toString().compareTo("00:01") > 0);
        // Tearing the share screen down through its lifecycle stops its playback before the next
        // test.
        share.pause().stop().destroy();
    }
}
