/*
 * These tests drive the convert screens. The first lists only the videos that cannot be edited,
 * and one of them is converted to MP4 through the quality dialog. The second converts a song from
 * the music tab to FLAC. Each result is checked by reading the output back, using its name, MIME
 * type, height, leading bytes or length.
 */
package com.video.editor.convert;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.nextStarted;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.video.editor.testing.HostMedia;
import com.video.music.Ui;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    @Test
    public void listsTheVideosThatCannotBeEditedAndConvertsOneToMp4() {
        // An AVI and an MP4 are both added. The list should keep only the one that cannot be
        // edited.
        File avi = HostMedia.video(HostMedia.storage("Movies/old.avi"), 2, false);
        File mp4 = HostMedia.video(HostMedia.storage("DCIM/Camera/new.mp4"), 2, false);
        HostMedia.addAll(avi, mp4);

        UnableEditVideoListActivity list = Robolectric.buildActivity(UnableEditVideoListActivity.class).setup().visible().get();
        RecyclerView videos = list.findViewById(R.id.video_list);
        idleUntil(() -> videos.getAdapter() != null && videos.getChildCount() > 0);
        // Only one of the two added videos may be listed.
        assertEquals(1, videos.getAdapter().getItemCount());
        videos.getChildAt(0).findViewById(R.id.item_view).performClick();
        Intent convert = nextStarted(list);
        assertEquals(TransVideoActivity.class.getName(), convert.getComponent().getClassName());
        // The row must open the AVI in the converter.
        assertEquals(avi.getPath(), convert.getStringExtra("saved_media_file"));

        TransVideoActivity trans = Robolectric.buildActivity(TransVideoActivity.class, convert).setup().get();
        // Gives the converter time to load the clip before its button is tapped.
        idleFor(1500);
        trans.findViewById(R.id.btn_trans).performClick();
        Dialog quality = ShadowDialog.getLatestDialog();
        ((IndicatorSeekBar) quality.findViewById(R.id.quality_seekbar)).setProgress(1f);
        quality.findViewById(R.id.text_ok).performClick();

        HostMedia.Info out = output(nextStarted(trans));
        assertTrue(out.file.getName(), out.file.getName().endsWith(".mp4"));
        assertEquals("video/mp4", out.mime);
        assertEquals(720, out.height);
        // The converted file must keep the 2 second length, within 300 ms.
        assertEquals(2000, out.durationMs, 300);
    }

    @Test
    public void convertsASongFromTheMusicTabToTheChosenFormat() throws Exception {
        Ui.setUp();
        File song = HostMedia.storage("Music/tune.mp3");
        song.getParentFile().mkdirs();
        HostMedia.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440", "-t", "3", song.getPath());
        HostMedia.add(song);

        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class).setup().get();
        ((ViewPager) convert.findViewById(R.id.viewpage)).setCurrentItem(1);
        RecyclerView[] list = new RecyclerView[1];
        Ui.waitFor(() -> {
            for (Fragment fragment : convert.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MusicConvertFragment && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.recyclerview);
                }
            }
            return list[0] != null && list[0].getChildCount() == 1;
        });
        // listened to first, then chosen
        list[0].getChildAt(0).performClick();
        // The row is tapped once to listen, then its use button is tapped to open the format
        // dialog.
        list[0].getChildAt(0).findViewById(R.id.tv_use).performClick();
        Dialog formats = ShadowDialog.getLatestDialog();
        formats.findViewById(R.id.select_flac).performClick();
        ((EditText) formats.findViewById(R.id.edittext)).setText("tune flac");
        formats.findViewById(R.id.save).performClick();
        // The conversion runs in the background, and the success toast marks its end.
        Ui.waitFor(() -> "Converted music successfully".equals(Ui.toast()));

        // The name "tune flac" becomes tune_flac, and the .flac extension comes from the chosen
        // format.
        File out = HostMedia.storage("Music/CoolVideoEditor/tune_flac.flac");
        // A FLAC stream starts with the ASCII marker "fLaC", so this checks that the format really
        // changed.
        assertEquals("fLaC", new String(Files.readAllBytes(out.toPath()), 0, 4, "US-ASCII"));
        assertEquals(3000, HostMedia.probe(out).durationMs, 100);
    }
}
