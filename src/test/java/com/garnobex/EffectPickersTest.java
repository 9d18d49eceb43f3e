/*
 * Hosts each picker fragment in a bare FragmentActivity, clicks grid items and records every
 * listener callback as a string in events, which the assertions compare in exact order. The main
 * looper is idled by hand after each step. waitFor polls for work that finishes off the main
 * thread, such as downloads from the local MaterialServer. Whether a folder exists under the app's
 * external files dir decides whether a click downloads first or chooses at once.
 */
package com.garnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.filter.more.R;
import com.video.editor.server.MaterialServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The effect, material, frame and countdown choices of the animation panel. */
@RunWith(RobolectricTestRunner.class)
public class EffectPickersTest {

    /**
     * The assertions remove from or clear this list between steps, so each step sees only its own
     * callbacks.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Set only by the tests that start a server; otherwise it stays null and stopServer skips it.
     */
    private MaterialServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void effectIsChosenThenAdjustedAndReset() {
        EffectFragment fragment = EffectFragment.createEffectFragment();
        fragment.setOnEffectItemClickListener(new EffectFragment.EffectItemClickListener() {
            public void onEffectSelected(int index) { events.add("effect " + index); }
            public void onScaleChanged(int index, float scale) { events.add("scale " + index + " " + scale); }
            public void onSpeedChanged(int index, float speed) { events.add("speed " + index + " " + speed); }
            public void onOpacityChanged(int index, float opacity) { events.add("opacity " + index + " " + opacity); }
        });
        FragmentActivity activity = host(fragment);
        RecyclerView grid = activity.findViewById(R.id.effect_recyclerview);

        // The first click on an item only selects it; the adjust panel stays hidden until the same
        // item is clicked again.
        grid.getChildAt(3).performClick();
        idle();
        assertEquals("effect 3", events.remove(0));
        View adjust = activity.findViewById(R.id.adjust_view);
        assertEquals(View.GONE, adjust.getVisibility());

        // choosing it again opens its adjust panel
        grid.getChildAt(3).performClick();
        idle();
        assertEquals(View.VISIBLE, adjust.getVisibility());
        ((SeekBar) activity.findViewById(R.id.scale_seekbar)).setProgress(75);
        ((SeekBar) activity.findViewById(R.id.speed_seekbar)).setProgress(5);
        ((SeekBar) activity.findViewById(R.id.opacity_seekbar)).setProgress(25);
        // Progress 75, 5 and 25 on the scale, speed and opacity bars are expected to report 1.5,
        // 1.5 and 0.25.
        assertEquals(List.of("scale 3 1.5", "speed 3 1.5", "opacity 3 0.25"), events);
        events.clear();

        // deleting the effect in the editor resets its values and closes the panel
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("delete_gl_effect"));
        idle();
        // The reset is checked as an exact sequence, so scale and speed being reported twice
        // before opacity is part of what is expected.
        assertEquals(List.of("scale 3 1.0", "speed 3 1.0", "scale 3 1.0", "speed 3 1.0", "opacity 3 1.0"), events);
        assertEquals(View.GONE, adjust.getVisibility());
    }

    @Test
    public void frameIsDownloadedOnceThenChosen() throws Exception {
        server = MaterialServer.start(RuntimeEnvironment.getApplication());
        FrameFragment fragment = FrameFragment.createFrameFragment();
        fragment.setOnFrameItemClickListener(index -> events.add("frame " + index));
        FragmentActivity activity = host(fragment);
        RecyclerView grid = activity.findViewById(R.id.effect_recyclerview);
        // The download badge on item 2 marks it as not yet on disk, while item 0 is chosen on its
        // first click.
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_download).getVisibility());

        grid.getChildAt(0).performClick();
        idle();
        assertEquals(List.of("frame 0"), events);

        grid.getChildAt(2).performClick();
        // The download finishes off the main thread, so the test polls until the second event
        // arrives instead of idling once.
        waitFor(() -> events.size() == 2);
        assertEquals("frame 2", events.get(1));
        File frameDir = new File(activity.getExternalFilesDir(null), "frame/frame_2");
        assertTrue(new File(frameDir, "1.png").isFile());

        // once on disk it is chosen without the server
        server.stop();
        // Cleared so that stopServer does not stop it a second time.
        server = null;
        grid.getChildAt(2).performClick();
        idle();
        assertEquals("frame 2", events.get(2));
    }

    @Test
    public void frameWhoseDownloadIsNoArchiveClosesItsDialog() throws Exception {
        server = MaterialServer.start(RuntimeEnvironment.getApplication());
        FrameFragment fragment = FrameFragment.createFrameFragment();
        fragment.setOnFrameItemClickListener(index -> events.add("frame " + index));
        // the server answers with a picture where the pack should be, so it cannot be unpacked
        fragment.frameUrls[2] = "https://media.example/video_editor/frame/frame_2.png";
        FragmentActivity activity = host(fragment);
        ((RecyclerView) activity.findViewById(R.id.effect_recyclerview)).getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // A failed unpack must dismiss the progress dialog and report no choice, as the empty
        // events list shows.
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void materialAndCountdownOnDiskAreChosenWithoutDownload() throws Exception {
        // no server is up: a download would fail and report nothing
        MaterialFragment material = MaterialFragment.newInstance();
        material.setOnItemClickListener(index -> events.add("material " + index));
        FragmentActivity activity = host(material);
        // The folder is made after hosting but before the click, so the disk is checked at click
        // time.
        new File(activity.getExternalFilesDir(null), "material/material_4").mkdirs();
        RecyclerView grid = activity.findViewById(R.id.effect_recyclerview);
        grid.getChildAt(4).performClick();
        idle();

        CountDownFragment countDown = CountDownFragment.newInstance();
        countDown.setItemClickListener(index -> events.add("countdown " + index));
        // The countdown fragment replaces the material one in the same container, so the grid is
        // looked up again.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, countDown).commitNow();
        idle();
        new File(activity.getExternalFilesDir(null), "countdown/countdown_7").mkdirs();
        grid = activity.findViewById(R.id.effect_recyclerview);
        grid.getChildAt(7).performClick();
        idle();
        // Item 0 is reported with no folder made and no server running, so it needs no download.
        grid.getChildAt(0).performClick();
        idle();

        assertEquals(List.of("material 4", "countdown 7", "countdown 0"), events);
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return activity;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Waits at most 200 x 25 ms = 5 s and does not fail by itself; the caller's next
        // assertions fail if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    private static void idle() {
        // Runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
