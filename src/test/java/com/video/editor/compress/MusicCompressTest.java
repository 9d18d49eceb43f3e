/*
 * These tests cover the music tab of the compress screen. One compresses a song to a new bit rate
 * and checks the file that results. The others check that the tab's player starts on the first tap
 * and is released when the screen goes away. Rows are found by polling the fragment manager for
 * the music fragment's list. The polling helper returns once the list shows the expected number of
 * songs.
 */
package com.video.editor.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.video.editor.testing.HostMedia;
import com.video.music.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

/** Compressing a music file of the phone to another bit rate, from the music tab of the compress screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicCompressTest {

    /**
     * The legacy looper runs each message as it is sent: the dialog's dismiss listener runs inside
     * Save's dismiss(), before Save starts the thread that compresses, every time. (Ui.setUp is
     * for the paused looper; utilcode gets the app here.)
     */
    @Test
    @LooperMode(LooperMode.Mode.LEGACY)
    public void compressesASongToTheChosenBitRate() {
        // Gives the utility library the application, since the paused-looper Ui.setUp is not used
        // here.
        Utils.init(RuntimeEnvironment.getApplication());
        File song = HostMedia.storage("Music/long song.mp3");
        song.getParentFile().mkdirs();
        // Makes a 3 second stereo tone at 320 kbps. A drop to 96 kbps can then be measured
        // clearly.
        HostMedia.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100", "-ac", "2", "-b:a", "320k", "-t", "3", song.getPath());
        HostMedia.add(song);

        CompressActivity compress = Robolectric.buildActivity(CompressActivity.class).setup().get();
        ((ViewPager) compress.findViewById(R.id.viewpage)).setCurrentItem(2);
        // A one-element array holds the list, because the lambda can only capture effectively
        // final locals.
        RecyclerView[] list = new RecyclerView[1];
        Ui.waitFor(() -> {
            for (Fragment fragment : compress.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MusicCompressFragment && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.recyclerview);
                }
            }
            // The test waits for exactly one row, which is the single song added above.
            return list[0] != null && list[0].getChildCount() == 1;
        });

        // listened to first, then chosen
        list[0].getChildAt(0).performClick();
        list[0].getChildAt(0).findViewById(R.id.tv_use).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.bit_96).performClick();
        ((EditText) options.findViewById(R.id.edittext)).setText("small song");
        options.findViewById(R.id.save).performClick();
        // Compression runs on a thread, and the success toast is the signal that the file is
        // written.
        Ui.waitFor(() -> "Compressed music successfully".equals(Ui.toast()));

        // spaces in the name become underscores
        HostMedia.Info compressed = HostMedia.probe(HostMedia.storage("Music/CoolVideoEditor/small_song.mp3"));
        assertTrue(compressed.hasAudio);
        assertEquals(3000, compressed.durationMs, 100);
        // A 96 kbps choice must give about 96000 bit/s, within 8000.
        assertEquals(96000, compressed.bitRate, 8000);
    }

    /** The list of the music tab, once it shows the given number of songs. */
    private static RecyclerView musicListOf(CompressActivity compress, int songs) {
        ((ViewPager) compress.findViewById(R.id.viewpage)).setCurrentItem(2);
        // The same lookup as in the first test, but with the expected row count as a parameter. A
        // count of 0 waits for a tab that has loaded with no songs.
        RecyclerView[] list = new RecyclerView[1];
        Ui.waitFor(() -> {
            for (Fragment fragment : compress.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MusicCompressFragment && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.recyclerview);
                }
            }
            return list[0] != null && list[0].getChildCount() == songs;
        });
        return list[0];
    }

    @Test
    @Config(shadows = Ui.PhonePlayer.class)
    public void aSongOnThePhonePlaysAtTheFirstTap() {
        // Every MediaPlayer that is created is recorded, so the test can look at the one the tab
        // uses.
        Ui.setUp();
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        HostMedia.add(HostMedia.audio(HostMedia.storage("Music/tune.mp3"), 2));
        RecyclerView list = musicListOf(Robolectric.buildActivity(CompressActivity.class).setup().get(), 1);

        list.getChildAt(0).performClick();
        // The last player created is taken to be the one that the row tap started.
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    @Config(shadows = Ui.PhonePlayer.class)
    public void theMusicTabLeftWithoutPlayingReleasesItsPlayer() {
        // No song is added, so the tab loads empty and nothing is ever played.
        Ui.setUp();
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<CompressActivity> compress = Robolectric.buildActivity(CompressActivity.class).setup();
        musicListOf(compress.get(), 0);

        // The screen is taken through its full teardown.
        compress.pause().stop().destroy();
        // END is the shadow's state after release(), so the tab's player must have been freed even
        // though it never played.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
    }
}
